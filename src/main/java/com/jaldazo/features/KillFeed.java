package com.jaldazo.features;

import com.jaldazo.config.DonutConfig;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

/**
 * Recent kills by the local player, newest first. Each fades out over the feed duration.
 */
@Environment(EnvType.CLIENT)
public class KillFeed {

    public record KillEntry(String playerName, long time) {
        /** 255 when the kill is added, falling to 0 once durationSec has passed. */
        public int alpha(int durationSec) {
            long duration = durationSec * 1000L;
            long left = duration - (System.currentTimeMillis() - time);
            return left <= 0 ? 0 : (int) (255 * left / duration);
        }
    }

    private static final List<KillEntry> entries = new ArrayList<>();

    public static void register() {
        // Entries that have faded are dropped on the tick.
        ClientTickEvents.END_CLIENT_TICK.register(client ->
            entries.removeIf(e -> e.alpha(DonutConfig.get().killFeedDurationSec) <= 0));
    }

    public static void addKill(String playerName) {
        entries.add(0, new KillEntry(playerName, System.currentTimeMillis()));
    }

    public static List<KillEntry> getEntries() { return entries; }
}
