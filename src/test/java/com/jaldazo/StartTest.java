/*
 * Starting the client runs the mod as the loader would, and these tests check what that start
 * leaves behind: the four JSON files, the mod's key bindings with their language entries, and the
 * HUD. A totem test checks that entity status events reach TotemTracker through the woven mixin,
 * for the local player and for others. The Mod Menu entrypoint must build the mod's screen so that
 * closing it returns to the parent screen.
 */
package com.jaldazo;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jaldazo.config.DonutConfig;
import com.jaldazo.features.TotemTracker;
import com.jaldazo.gui.DonutScreen;
import com.terraformersmc.modmenu.api.ModMenuApi;
import net.fabricmc.loader.impl.StubLoader;
import net.minecraft.class_1309;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_437;
import net.minecraft.class_746;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.List;

import static com.jaldazo.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

/** The start through fabric.mod.json and the agent, the woven mixin, key names and Mod Menu. */
class StartTest {

    @BeforeEach void setUp() { reset(); }

    @Test void startLoadsConfigRegistersKeysAndHud() {
        for (String f : List.of("config", "notes", "gambling", "profiles"))
            assertTrue(Files.exists(CONFIG.resolve(f + ".json")), f);
        // Counts the bindings whose translation key starts with "key.jaldazo."; the mod is
        // expected to register five.
        assertEquals(5, class_304.all().stream().filter(k -> k.method_1431().startsWith("key.jaldazo.")).count());
        join(player());
        assertTrue(text().startsWith("JaldaZo"));
    }

    @Test void totemStatusReachesTrackerThroughTheMixin() {
        class_746 me = player();
        // The two totems in slot 0 are what the alert reports as remaining.
        give(me, 0, class_1802.field_8288, 2);
        join(me, other("Alex", 50, 0));
        int pops = TotemTracker.getSelfTotemPops();

        // Status 2 on the player and status 35 on a non-player entity leave the count unchanged;
        // only status 35 on the local player counts a pop.
        me.method_5711((byte) 2);
        new class_1309("Zombie").method_5711((byte) 35);
        assertEquals(pops, TotemTracker.getSelfTotemPops());

        me.method_5711((byte) 35);
        assertEquals(pops + 1, TotemTracker.getSelfTotemPops());
        String hud = text();
        assertTrue(hud.contains("! TOTEM POPPED !") && hud.contains("2 totems remain"), hud);
        // The alert flag is read at each frame, so clearing it hides the banner at once.
        DonutConfig.get().totemPopAlertEnabled = false;
        assertFalse(text().contains("TOTEM POPPED"));

        // Index 1 of the world's player list is Alex, who joined after the local player.
        client.field_1687.method_18456().get(1).method_5711((byte) 35);
        assertEquals("Alex popped a totem!", TotemTracker.getRecentOtherPopInfo());
    }

    @Test void langFileNamesEveryKeyAndCategory() throws Exception {
        JsonObject lang;
        try (var in = new InputStreamReader(getClass().getResourceAsStream("/assets/jaldazo/lang/en_us.json"))) {
            lang = new Gson().fromJson(in, JsonObject.class);
        }
        for (class_304 k : class_304.all()) {
            // Each binding needs an entry for its name key and for its category key.
            assertTrue(lang.has(k.method_1431()), k.method_1431());
            assertTrue(lang.has(k.method_1423()), k.method_1423());
        }
    }

    @Test void modMenuFactoryOpensScreenOverParent() {
        // This empty screen plays Mod Menu's own list as the parent.
        class_437 parent = new class_437(class_2561.method_43470("Mods")) {};
        client.method_1507(parent);
        ModMenuApi api = StubLoader.getEntrypoints("modmenu", ModMenuApi.class).get(0);
        client.method_1507(api.getModConfigScreenFactory().create(parent));
        assertInstanceOf(DonutScreen.class, client.field_1755);
        click("[X]");
        // The [X] button goes back to the screen that was passed in rather than closing to no
        // screen.
        assertSame(parent, client.field_1755);
    }
}
