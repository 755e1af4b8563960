/*
 * Each end of a client tick, the local player's inventory is scanned for stacks whose display name
 * contains "Amethyst". A name seen for the first time gets a TrackedItem stamped with the current
 * time, and names no longer present are dropped. TrackedItem measures what is left of the 72 hour
 * lifetime from that stamp and uses the config's amethystWarnHours for the warning window. Nothing
 * is tracked until register has been called.
 */
package com.jaldazo.features;

import com.jaldazo.config.DonutConfig;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_310;

/**
 * Tracks amethyst items in the inventory by name, each from when it is first seen, against their
 * 72 hour lifetime.
 */
@Environment(EnvType.CLIENT)
public class AmethystTracker {

    /**
     * 72 × 3,600,000 = 259,200,000 ms.
     */
    private static final long LIFETIME_MS = 72L * 3_600_000;

    public record TrackedItem(String name, long firstSeenMs) {

        /**
         * Goes negative once the lifetime has passed, which is what isExpired tests for.
         */
        private long remainingMs() { return firstSeenMs + LIFETIME_MS - System.currentTimeMillis(); }

        public boolean isExpired() { return remainingMs() <= 0; }

        /** Not yet expired, and within amethystWarnHours of it. */
        public boolean isWarning() {
            // With amethystWarnHours 4, an item seen 68 hours ago has 4 hours left, which is
            // 14,400,000 ms, so it counts as warning.
            return !isExpired() && remainingMs() <= DonutConfig.get().amethystWarnHours * 3_600_000L;
        }

        public String getRemainingString() {
            if (isExpired()) return "EXPIRED";
            // Integer division drops the seconds, so 3h 59m 30s is 239 minutes and gives "3h 59m".
            long minutes = remainingMs() / 60_000;
            return (minutes / 60) + "h " + (minutes % 60) + "m";
        }
    }

    /**
     * Keyed by display name, so two stacks with the same name share one timer. Insertion order
     * keeps the items in the order they were first seen.
     */
    private static final Map<String, TrackedItem> tracked = new LinkedHashMap<>();

    public static void register() {
        ClientTickEvents.END_CLIENT_TICK.register(AmethystTracker::onTick);
    }

    private static void onTick(class_310 client) {
        if (client.field_1724 == null) return;
        Set<String> present = new HashSet<>();
        class_1661 inv = client.field_1724.method_31548();
        for (int i = 0; i < inv.method_5439(); i++) {
            class_1799 stack = inv.method_5438(i);
            if (stack.method_7960()) continue;
            String name = stack.method_7964().getString();
            if (name.contains("Amethyst")) present.add(name);
        }
        // An item gone from the inventory is no longer tracked.
        tracked.keySet().retainAll(present);
        // putIfAbsent keeps the first-seen time of a name that is still present, so its countdown
        // is not restarted on every tick.
        for (String name : present)
            tracked.putIfAbsent(name, new TrackedItem(name, System.currentTimeMillis()));
    }

    /**
     * This is a live view of the map and changes on the next tick.
     */
    public static Collection<TrackedItem> getTrackedItems() { return tracked.values(); }

    public static boolean hasAmethystItems() { return !tracked.isEmpty(); }
}
