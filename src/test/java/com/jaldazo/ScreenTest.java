/*
 * Each test starts from the default settings with empty notes, gambling and profile lists, joins a
 * world with one local player and opens the mod's screen with G. The tests pick a tab by its
 * sidebar label, click drawn texts at their positions and type into fields found by their
 * placeholders. They then check both the text of the next frame and DonutConfig's in-memory values
 * or the JSON files it writes. The client is one static instance shared by every test, so the
 * reset in setUp is what keeps one test's lists, screen and world from reaching the next.
 */
package com.jaldazo;

import com.jaldazo.config.DonutConfig;
import com.jaldazo.data.GamblingEntry;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;

import static com.jaldazo.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;
import static org.lwjgl.glfw.GLFW.*;

/** The screen's tabs, driven by clicks, keys and typing as the stand-in client delivers them. */
class ScreenTest {

    @BeforeEach void setUp() {
        reset();
        join(player());
        openScreen();
    }

    @Test void calculatorTab() throws Exception {
        tab("Calculator");
        // The assertions expect the 4x4 choice to count 4 spawners, so 2.5M per spawner gives a
        // total of 10.00M, and the choice to be stored as grid index 2.
        click("4x4");
        type("e.g. 2.5M, 500K, 1B", "2.5M");
        String s = text();
        assertTrue(s.contains("Per spawner: 2.50M") && s.contains("Total: 10.00M") && s.contains("(4 spawners)"), s);
        assertEquals(2, DonutConfig.get().lastGridIndex);

        // The price field still has focus after typing, so these keys reach it, and "abc" makes
        // the input fail to parse.
        client.pressKey(GLFW_KEY_A, GLFW_MOD_CONTROL);
        for (char c : "abc".toCharArray()) client.typeChar(c);
        assertTrue(text().contains("Invalid — try: 2.5M, 500K, 1B"));
        client.pressKey(GLFW_KEY_A, GLFW_MOD_CONTROL);

        // The last price is read back from config.json when the screen is made, as after a restart.
        Files.writeString(CONFIG.resolve("config.json"), "{\"lastPriceInput\":\"$1,2B\"}");
        DonutConfig.load();
        openScreen();
        tab("Calculator");
        assertTrue(text().contains("Total: 12.00B"), text());
    }

    @Test void notesTab() throws Exception {
        tab("Notes");
        // With both price fields empty, adding shows a hint and no note.
        click("+ Add Note");
        assertTrue(text().contains("Enter at least a bought or sold price."));

        // The "e.g. 1.5M" field holds the bought price and "e.g. 2M" the sold one, so the profit
        // is 2M - 1.5M = +500.0K.
        type("e.g. 1.5M", "1.5M");
        type("e.g. 2M", "2M");
        click("+ Add Note");
        String s = text();
        assertTrue(s.contains("Buy: 1.5M") && s.contains("Sell: 2M") && s.contains("+500.0K"), s);
        assertFalse(s.contains("Enter at least"));
        // The note is written to notes.json at once, with the sold price kept as the typed text.
        assertTrue(Files.readString(CONFIG.resolve("notes.json")).contains("\"soldFor\": \"2M\""));

        // type finds the fields by their placeholders again, so adding a note is expected to leave
        // them empty; 3M bought and 2M sold gives -1.00M.
        type("e.g. 1.5M", "3M");
        type("e.g. 2M", "2M");
        click("+ Add Note");
        assertTrue(text().contains("-1.00M"));
        // The first "X" drawn removes the 3M note, as the remaining 1.5M note shows, so the newer
        // note comes first.
        click("X");
        assertEquals(1, DonutConfig.getNotes().size());
        assertEquals("1.5M", DonutConfig.getNotes().get(0).boughtFor);

        // A sold price alone is enough for a note, so the loop adds four notes, five in all, of
        // which rows 1-4 are shown.
        for (int i = 0; i < 4; i++) { type("e.g. 2M", "" + i); click("+ Add Note"); }
        assertTrue(text().contains("1-4/5"));
        // The index -1 picks the last "▼" drawn; after two clicks the view reaches rows 2-5, the
        // end of the list.
        click("▼", -1);
        click("▼", -1);
        assertTrue(text().contains("2-5/5"));
        click("Clear All");
        assertTrue(text().contains("No notes yet."));
    }

    @Test void gamblingTabCapturesChatAndManualEntries() throws Exception {
        tab("Gambling");
        // Capture is off after reset, so payment lines in chat are not logged.
        client.receiveChat("Steve paid you $1.5M");
        assertTrue(DonutConfig.getGambling().isEmpty());

        click("○ Capture OFF");
        assertTrue(DonutConfig.get().gamblingCapture);
        client.receiveChat("Steve paid you $1.5M");
        client.receiveChat("You paid Alex $500K.");
        // Index 1 holds the Steve payment, so the later Alex line sits at index 0. In is 1.5M, Out
        // is 500K, and Net is 1.5M - 500K = +1.00M.
        GamblingEntry in = DonutConfig.getGambling().get(1);
        assertEquals("Steve", in.player);
        assertTrue(in.isReceived());
        assertEquals(1_500_000, in.amount);
        String s = text();
        assertTrue(s.contains("In: 1.50M") && s.contains("Out: 500.0K") && s.contains("Net: +1.00M"), s);

        click("+Win");
        assertTrue(text().contains("Fill in player & amount."));
        type("Player name", "Bob");
        // The failed click keeps both fields and the amount field's focus, which is why the
        // backspace below removes the "x".
        type("e.g. 1.5M", "x");
        click("-Loss");
        assertTrue(text().contains("Invalid amount."));
        client.pressKey(GLFW_KEY_BACKSPACE, 0);
        client.typeChar('3');
        client.typeChar('M');
        // A 3M loss to Bob raises Out from 500K to 3.50M.
        click("-Loss");
        s = text();
        assertTrue(s.contains("Out: 3.50M") && s.contains("Net: 2.00M") && s.contains("Bob"), s);
        assertTrue(Files.readString(CONFIG.resolve("gambling.json")).contains("\"player\": \"Bob\""));

        // The fields keep "Bob" and "3M" after a successful entry, so each click adds one more
        // win: 2 from chat + 1 loss + 4 wins = 7 entries.
        for (int i = 0; i < 4; i++) click("+Win");
        assertTrue(text().contains("1-6/7"));
        click("▼", -1);
        assertTrue(text().contains("2-7/7"));
        click("Clear Log");
        assertTrue(text().contains("No payments logged yet."));
    }

    @Test void settingsTabsChangeConfigAndTheHudFollows() throws Exception {
        DonutConfig c = DonutConfig.get();
        tab("HUD");
        // The toggle sits 394 px right of its label; Coordinates is on by default, and turning it
        // off rewrites config.json at once.
        toggle("Coordinates");
        assertFalse(c.showCoords);
        assertTrue(Files.readString(CONFIG.resolve("config.json")).contains("\"showCoords\": false"));
        tab("Combat");
        var slider = find("Alert Range", 0);
        // The slider bar lies 14 px below its label; dragging it 207 px right from the label's
        // left edge sets alertRange to 80.
        client.drag(slider.x(), slider.y() + 14, slider.x() + 207);
        assertEquals(80, c.alertRange);
        assertTrue(text().contains("80 blocks"));
        toggle("Kill Feed");
        // Turning Kill Feed off hides its Feed Duration row.
        assertFalse(text().contains("Feed Duration"));
        tab("Radar");
        toggle("Enable Radar");
        tab("Timers");
        toggle("Ban Timer");
        assertFalse(c.radarEnabled || c.banTimerEnabled || c.killFeedEnabled);

        join(player(), other("Alex", 60, 0));
        // Closing the screen lets the frame show the HUD; the proximity alert still shows with
        // radar, ban timer and kill feed off, and the coordinates line is gone.
        client.method_1507(null);
        String hud = text();
        assertTrue(hud.contains("PLAYER NEARBY") && !hud.contains("XYZ") && !hud.contains("nearby"), hud);
    }

    @Test void configProfilesTab() throws Exception {
        tab("Configs");
        assertTrue(text().contains("No saved configs yet."));
        // Saving with an empty name still makes a profile, listed as "Config 1".
        click("Save Current");
        type("Profile name...", "PvP");
        click("Save Current");
        String s = text();
        assertTrue(s.contains("Config 1") && s.contains("PvP") && s.contains("HUD Radar Prox Ameth"), s);
        assertTrue(Files.readString(CONFIG.resolve("profiles.json")).contains("\"name\": \"PvP\""));

        DonutConfig.get().radarRange = 150;
        DonutConfig.get().hudEnabled = false;
        // Both profiles were saved with the defaults, so loading the second (PvP) brings back
        // range 64 and the HUD on.
        click("Load", 1);
        assertEquals(64, DonutConfig.get().radarRange);
        assertTrue(DonutConfig.get().hudEnabled);
        // The first "Del" removes "Config 1", so profiles are listed in the order they were saved.
        click("Del");
        assertEquals("PvP", DonutConfig.getProfiles().get(0).name);
    }

    @Test void creditsTab() {
        tab("Credits");
        String s = text();
        assertTrue(s.contains("CREDITS") && s.contains("Owner / Developer") && s.contains("Minecraft 1.21.4"), s);
    }

    @Test void sidebarAndContentScrollPerTab() {
        // x 210 is over the sidebar, as in TestHost.tab; a positive amount scrolls up, and three
        // steps down reach its end.
        client.scroll(210, 200, 1);
        client.scroll(210, 200, 1);
        assertFalse(text().contains("[?] Credits"));
        client.scroll(210, 200, -1);
        client.scroll(210, 200, -1);
        client.scroll(210, 200, -1);
        String s = text();
        assertTrue(s.contains("[?] Credits") && !s.contains("[C] Calculator") && s.contains("▲ scroll ▲"), s);

        tab("Combat");
        // x 600 is over the content; each tab keeps its own scroll offset, so Combat is still
        // scrolled down after a visit to HUD.
        client.scroll(600, 200, -1);
        assertTrue(text().endsWith("▲"));
        tab("HUD");
        assertFalse(text().endsWith("▲"));
        tab("Combat");
        assertTrue(text().endsWith("▲"));
        client.scroll(600, 200, 1);
    }

    @Test void textFieldEditingKeys() {
        tab("Notes");
        type("Optional label", "buy 2.5M  ");
        // Ctrl+Backspace removes the trailing spaces and the word before them, leaving "buy " with
        // the cursor drawn as "_".
        client.pressKey(GLFW_KEY_BACKSPACE, GLFW_MOD_CONTROL);
        assertTrue(text().contains("buy _"));
        client.pressKey(GLFW_KEY_BACKSPACE, 0);
        // After a plain backspace leaves "buy", Ctrl+C with nothing selected copies the whole
        // field.
        client.pressKey(GLFW_KEY_C, GLFW_MOD_CONTROL);
        assertEquals("buy", client.field_1774.method_1460());
        client.field_1774.method_1455("\tX\n");
        // Pasting "\tX\n" adds only the X, so tab and newline are dropped.
        client.pressKey(GLFW_KEY_V, GLFW_MOD_CONTROL);
        assertTrue(text().contains("buyX_"));
        client.pressKey(GLFW_KEY_X, GLFW_MOD_CONTROL);
        assertEquals("buyX", client.field_1774.method_1460());
        client.typeChar('z');
        // Ctrl+A leaves "z" on the clipboard, which shows that the earlier Ctrl+X emptied the
        // field.
        client.pressKey(GLFW_KEY_A, GLFW_MOD_CONTROL);
        assertEquals("z", client.field_1774.method_1460());
        assertTrue(text().contains("Optional label") || text().contains("_"));

        // The first Escape only releases the focused field and keeps the screen open; the second
        // closes it.
        client.pressKey(GLFW_KEY_ESCAPE, 0);
        assertNotNull(client.field_1755);
        client.pressKey(GLFW_KEY_ESCAPE, 0);
        assertNull(client.field_1755);
    }
}
