// Stand-in for Minecraft's ClientPlayNetworkHandler (class_634): the player list.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class class_634 {

    private final Map<UUID, class_640> entries = new HashMap<>();

    public class_640 method_2871(UUID uuid) { return entries.get(uuid); }

    /**
     * In this stub, entries come only from joinWorld, each with a fixed ping of 42, unlike the
     * game, where server packets add, update and remove them.
     */
    void add(class_1657 player, int latency) { entries.put(player.method_5667(), new class_640(latency)); }
}
