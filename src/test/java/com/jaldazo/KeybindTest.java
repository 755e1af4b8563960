/*
 * Keys are pressed on the client and then ticked. The tests check that G opens DonutScreen only
 * when no other screen is open, and that the H, R, P and Y toggles flip config flags and save
 * them.
 */
package com.jaldazo;

import com.jaldazo.config.DonutConfig;
import com.jaldazo.gui.DonutScreen;
import net.minecraft.class_2561;
import net.minecraft.class_437;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;

import static com.jaldazo.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;
import static org.lwjgl.glfw.GLFW.*;

class KeybindTest {

    @BeforeEach void setUp() {
        reset();
        join(player());
    }

    /**
     * Key presses are handled on the tick, so each press is followed by one.
     */
    private static void press(int key) {
        client.pressKey(key, 0);
        client.tick();
    }

    @Test void gOpensScreenOnlyWithoutAnother() {
        press(GLFW_KEY_G);
        assertInstanceOf(DonutScreen.class, client.field_1755);
        // The dim background is drawn once, first, so the panel sits above it.
        var fills = client.renderFrame().fills;
        // The first fill is the dim translucent black, so everything else is drawn over it.
        assertEquals(0xAA000000, fills.get(0).color());
        assertEquals(1, fills.stream().filter(f -> f.color() == 0xAA000000).count());

        // G is pressed with no screen open, but another screen opens before the tick. The other
        // screen stays, so whether a screen is open is checked when the key is handled.
        class_437 other = new class_437(class_2561.method_43470("Chat")) {};
        client.method_1507(null);
        client.pressKey(GLFW_KEY_G, 0);
        client.method_1507(other);
        client.tick();
        assertSame(other, client.field_1755);
    }

    @Test void togglesSaveAndYFollowsHud() throws Exception {
        DonutConfig c = DonutConfig.get();
        press(GLFW_KEY_H);
        assertFalse(c.hudEnabled);
        // The toggle is written to config.json at once.
        assertTrue(Files.readString(CONFIG.resolve("config.json")).contains("\"hudEnabled\": false"));
        press(GLFW_KEY_R);
        press(GLFW_KEY_P);
        assertFalse(c.radarEnabled || c.proximityAlertsEnabled);

        // With a mix of on and off, Y turns all four on; pressed again with all on, it turns them
        // all off.
        c.amethystTimerEnabled = false;
        c.radarEnabled = true;
        press(GLFW_KEY_Y);
        assertTrue(c.hudEnabled && c.radarEnabled && c.proximityAlertsEnabled && c.amethystTimerEnabled);
        press(GLFW_KEY_Y);
        assertFalse(c.hudEnabled || c.radarEnabled || c.proximityAlertsEnabled || c.amethystTimerEnabled);
    }
}
