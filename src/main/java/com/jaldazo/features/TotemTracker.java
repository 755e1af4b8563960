package com.jaldazo.features;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Tracks totem pops for the local player and for other players.
 */
@Environment(EnvType.CLIENT)
public class TotemTracker {

    /**
     * Counts and timestamps are never reset here, so they accumulate for as long as the class
     * stays loaded.
     */
    private static int selfTotemPops = 0;
    private static long lastSelfPopTimeMs = 0;

    /** Last other player that popped a totem (for display). */
    private static String lastOtherPopPlayer = null;
    private static long lastOtherPopTimeMs = 0;

    /** Show the alert for a few seconds, then hide it. */
    private static boolean showSelfAlert = false;
    private static long selfAlertStartMs = 0;
    private static final long ALERT_DURATION_MS = 3000;

    public static void register() {
        // Nothing to register.
    }

    /**
     * Records a totem pop by the local player and starts the alert.
     */
    public static void onSelfTotemPop() {
        selfTotemPops++;
        lastSelfPopTimeMs = System.currentTimeMillis();
        showSelfAlert = true;
        // Each pop restarts the alert window, so a second pop within 3 seconds extends the alert
        // to a full 3 seconds from that pop.
        selfAlertStartMs = System.currentTimeMillis();
    }

    /**
     * Records a totem pop by another player.
     */
    public static void onOtherPlayerTotemPop(String playerName) {
        lastOtherPopPlayer = playerName;
        lastOtherPopTimeMs = System.currentTimeMillis();
    }

    public static boolean shouldShowSelfAlert() {
        if (!showSelfAlert) return false;
        // Expiry happens only when this is polled. The comparison is strict, so the alert is still
        // shown at exactly 3000 ms.
        if (System.currentTimeMillis() - selfAlertStartMs > ALERT_DURATION_MS) {
            showSelfAlert = false;
            return false;
        }
        return true;
    }

    /** Returns another player's totem info string, or null if nothing recent. */
    public static String getRecentOtherPopInfo() {
        if (lastOtherPopPlayer == null) return null;
        long age = System.currentTimeMillis() - lastOtherPopTimeMs;
        // This uses its own fixed 5000 ms window, separate from ALERT_DURATION_MS. The name stays
        // stored after the window ends, and this keeps returning null until the next pop.
        if (age > 5000) return null;
        return lastOtherPopPlayer + " popped a totem!";
    }

    public static int getSelfTotemPops() { return selfTotemPops; }
    public static long getLastSelfPopTimeMs() { return lastSelfPopTimeMs; }
}
