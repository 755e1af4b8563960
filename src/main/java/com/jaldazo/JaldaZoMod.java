package com.jaldazo;

import com.jaldazo.config.DonutConfig;
import com.jaldazo.features.AmethystTracker;
import com.jaldazo.features.BanTimer;
import com.jaldazo.features.ChatParser;
import com.jaldazo.features.InventoryTracker;
import com.jaldazo.features.KillFeed;
import com.jaldazo.features.ProximityTracker;
import com.jaldazo.features.SessionTracker;
import com.jaldazo.features.TotemTracker;
import com.jaldazo.hud.DonutHud;
import com.jaldazo.keybind.DonutKeybinds;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * DonutSMP Helper — client-side utility mod.
 * Features: inventory panel, proximity alerts, totem pop alerts,
 *           session tracker, kill/death feed, amethyst timer,
 *           ban timer, HUD overlay.
 */
@Environment(EnvType.CLIENT)
public class JaldaZoMod implements ClientModInitializer {

    public static final String MOD_ID = "jaldazo";

    /**
     * Config is loaded before anything registers, so code that reads DonutConfig during
     * registration sees persisted values, not field defaults. Feature modules register after
     * keybinds and chat parsing, and the HUD registers last.
     */
    @Override
    public void onInitializeClient() {
        // Load persisted config + data
        DonutConfig.load();

        // Keybinds
        DonutKeybinds.register();

        // Core
        InventoryTracker.register();

        // Proximity + chat features
        ProximityTracker.register();
        ChatParser.register();

        // Feature modules
        SessionTracker.register();
        TotemTracker.register();
        AmethystTracker.register();
        KillFeed.register();
        BanTimer.register();

        // HUD
        DonutHud.register();
    }
}
