package com.jaldazo.features;

import com.jaldazo.config.DonutConfig;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_1657;
import net.minecraft.class_310;
import net.minecraft.class_746;

/**
 * Follows every other player in the world, nearest first, once per client tick.
 */
@Environment(EnvType.CLIENT)
public class ProximityTracker {

    /** dx and dz are the player's x and z less the local player's. */
    public record NearbyPlayer(String name, double dx, double dz, double distance) {}

    private static List<NearbyPlayer> nearbyPlayers = List.of();

    public static void register() {
        ClientTickEvents.END_CLIENT_TICK.register(ProximityTracker::onTick);
    }

    private static void onTick(class_310 client) {
        List<NearbyPlayer> found = new ArrayList<>();
        class_746 self = client.field_1724;
        // Without a world there is nobody nearby.
        if (self != null && client.field_1687 != null) {
            for (class_1657 p : client.field_1687.method_18456()) {
                if (p == self) continue;
                double dx = p.method_23317() - self.method_23317();
                double dy = p.method_23318() - self.method_23318();
                double dz = p.method_23321() - self.method_23321();
                found.add(new NearbyPlayer(p.method_5477().getString(), dx, dz,
                    Math.sqrt(dx * dx + dy * dy + dz * dz)));
            }
        }
        found.sort(Comparator.comparingDouble(NearbyPlayer::distance));
        nearbyPlayers = found;
    }

    public static List<NearbyPlayer> getNearbyPlayers() { return nearbyPlayers; }

    public static String getClosestPlayerName() {
        return nearbyPlayers.isEmpty() ? null : nearbyPlayers.get(0).name();
    }

    public static double getClosestDistance() {
        return nearbyPlayers.isEmpty() ? 0 : nearbyPlayers.get(0).distance();
    }

    /** The nearest player is within alertRange, edge included. */
    public static boolean isInWarning() {
        return !nearbyPlayers.isEmpty() && getClosestDistance() <= DonutConfig.get().alertRange;
    }

    /** The nearest player is within dangerRange, edge included. */
    public static boolean isInDanger() {
        return !nearbyPlayers.isEmpty() && getClosestDistance() <= DonutConfig.get().dangerRange;
    }
}
