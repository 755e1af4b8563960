package com.jaldazo.features;

import com.jaldazo.config.DonutConfig;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_310;

/**
 * Starts a 48 hour ban countdown when the local player dies. The end time is kept in the config,
 * so the countdown survives a restart.
 */
@Environment(EnvType.CLIENT)
public class BanTimer {

    private static final long BAN_DURATION_MS = 48L * 3_600_000;

    /** A death is counted once, on the tick the player goes from alive to dead. */
    private static boolean wasDead = false;

    public static void register() {
        ClientTickEvents.END_CLIENT_TICK.register(BanTimer::onTick);
    }

    private static void onTick(class_310 client) {
        if (client.field_1724 == null) return;
        boolean dead = client.field_1724.method_29504();
        if (dead && !wasDead && DonutConfig.get().banTimerEnabled) {
            DonutConfig.get().banEndTimeMs = System.currentTimeMillis() + BAN_DURATION_MS;
            DonutConfig.save();
        }
        wasDead = dead;
    }

    public static boolean isBanned() { return System.currentTimeMillis() < DonutConfig.get().banEndTimeMs; }

    public static String getCountdownString() {
        long s = Math.max(0, DonutConfig.get().banEndTimeMs - System.currentTimeMillis()) / 1000;
        return (s / 3600) + "h " + (s / 60 % 60) + "m " + (s % 60) + "s";
    }
}
