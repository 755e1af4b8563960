/*
 * Once per client tick, the stack sizes of four item types are summed over every inventory slot,
 * the offhand included. The sums go into locals and are then published to static fields. The
 * getters and the totem predicates read whatever the last tick published, and all four counts are
 * 0 when there is no player.
 */
package com.jaldazo.features;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_310;

/**
 * Counts totems, end crystals, respawn anchors and enchanted golden apples over the local
 * player's whole inventory, once per client tick.
 */
@Environment(EnvType.CLIENT)
public class InventoryTracker {

    private static int totemCount = 0;
    private static int crystalCount = 0;
    private static int anchorCount = 0;
    private static int gappleCount = 0;

    public static void register() {
        ClientTickEvents.END_CLIENT_TICK.register(InventoryTracker::onTick);
    }

    private static void onTick(class_310 client) {
        // The totals are built in locals and assigned together at the end, so a getter never sees
        // a half-summed count.
        int totems = 0, crystals = 0, anchors = 0, gapples = 0;
        // Without a player every count is 0.
        if (client.field_1724 != null) {
            class_1661 inv = client.field_1724.method_31548();
            for (int i = 0; i < inv.method_5439(); i++) {
                class_1799 stack = inv.method_5438(i);
                // The else-if chain counts each stack toward at most one type.
                if (stack.method_31574(class_1802.field_8288))       totems   += stack.method_7947();
                else if (stack.method_31574(class_1802.field_8301))  crystals += stack.method_7947();
                else if (stack.method_31574(class_1802.field_23141)) anchors  += stack.method_7947();
                else if (stack.method_31574(class_1802.field_8367))  gapples  += stack.method_7947();
            }
        }
        totemCount = totems; crystalCount = crystals; anchorCount = anchors; gappleCount = gapples;
    }

    public static int getTotemCount() { return totemCount; }
    public static int getCrystalCount() { return crystalCount; }
    public static int getAnchorCount() { return anchorCount; }
    public static int getGappleCount() { return gappleCount; }

    /**
     * Together with isTotemLow this gives three cases: 0 totems is none, 1 or 2 is low, and 3 or
     * more is neither.
     */
    public static boolean hasNoTotems() { return totemCount == 0; }
    /** One or two totems, the panel's yellow. */
    public static boolean isTotemLow() { return totemCount > 0 && totemCount < 3; }
}
