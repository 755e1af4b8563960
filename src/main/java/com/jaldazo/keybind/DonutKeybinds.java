/*
 * Registers five client key bindings in one category and, at the end of every client tick, checks
 * each one to open DonutScreen or flip DonutConfig flags. Each toggle changes the shared config
 * object from DonutConfig.get() and then calls DonutConfig.save(). The fields are assigned before
 * the tick callback that reads them is registered, so they are set whenever that callback runs.
 */
package com.jaldazo.keybind;

import com.jaldazo.config.DonutConfig;
import com.jaldazo.gui.DonutScreen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_304;
import net.minecraft.class_3675;
import org.lwjgl.glfw.GLFW;

/**
 * vanilla keybinds so they show up in
 * Options → Controls.
 */
@Environment(EnvType.CLIENT)
public class DonutKeybinds {

    /**
     * These keep the registered bindings so the tick callback can check them, and stay null until
     * register() runs.
     */
    private static class_304 openGui;
    private static class_304 toggleHud;
    private static class_304 toggleRadar;
    private static class_304 toggleProximity;
    private static class_304 toggleAll;

    public static void register() {
        // Default keys are G, H, R, P and Y in order, and all five share the "category.jaldazo"
        // group.
        openGui = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.jaldazo.open_gui",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_G,
                "category.jaldazo"
        ));

        toggleHud = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.jaldazo.toggle_hud",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_H,
                "category.jaldazo"
        ));

        toggleRadar = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.jaldazo.toggle_radar",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_R,
                "category.jaldazo"
        ));

        toggleProximity = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.jaldazo.toggle_proximity",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_P,
                "category.jaldazo"
        ));

        toggleAll = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.jaldazo.toggle_all",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_Y,
                "category.jaldazo"
        ));

        // Each while loop repeats its body for as long as the binding's method_1436 returns true,
        // so a body may run more than once in one tick.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            while (openGui.method_1436()) {
                // The screen opens only when client.field_1755 is null; otherwise that pass does
                // nothing.
                if (client.field_1755 == null) {
                    client.method_1507(new DonutScreen(null));
                }
            }
            while (toggleHud.method_1436()) {
                // Saving after each flip stores the new value at once, and two passes in one tick
                // return the flag to where it started.
                DonutConfig.get().hudEnabled = !DonutConfig.get().hudEnabled;
                DonutConfig.save();
            }
            while (toggleRadar.method_1436()) {
                DonutConfig.get().radarEnabled = !DonutConfig.get().radarEnabled;
                DonutConfig.save();
            }
            while (toggleProximity.method_1436()) {
                DonutConfig.get().proximityAlertsEnabled = !DonutConfig.get().proximityAlertsEnabled;
                DonutConfig.save();
            }
            while (toggleAll.method_1436()) {
                // The new state comes from hudEnabled alone: with the HUD on and the radar off,
                // one pass sets all four flags to false, so mixed states become the inverse of the
                // HUD flag.
                boolean next = !DonutConfig.get().hudEnabled;
                DonutConfig cfg = DonutConfig.get();
                cfg.hudEnabled                 = next;
                cfg.radarEnabled               = next;
                cfg.proximityAlertsEnabled     = next;
                // No key of its own changes amethystTimerEnabled here, so only this toggle sets
                // it.
                cfg.amethystTimerEnabled       = next;
                DonutConfig.save();
            }
        });
    }
}
