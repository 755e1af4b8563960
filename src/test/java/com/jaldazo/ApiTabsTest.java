/*
 * Each test resets, joins a player and opens the mod screen, then drives the Player and
 * Leaderboard tabs with clicks and typed text. waitFor blocks until the screen shows the text that
 * the API replies produce. The tests check lookups, stats, comparison, key errors and the top-ten
 * leaderboard.
 */
package com.jaldazo;

import com.jaldazo.config.DonutConfig;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static com.jaldazo.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;
import static org.lwjgl.glfw.GLFW.*;

/** The Player and Leaderboard tabs against the DonutSMP API stand-in that TestHost starts. */
class ApiTabsTest {

    @BeforeEach void setUp() {
        reset();
        join(player());
        openScreen();
    }

    /** Shows the key field, replaces its text with key and saves it. */
    private static void saveKey(String key) {
        click("Show");
        var label = find("Key:", 0);
        // The key field sits 5 right of and 23 below the top-left of the "Key:" label. Ctrl+A
        // selects the old text, so the typed characters replace it.
        client.click(label.x() + 5, label.y() + 23);
        client.pressKey(GLFW_KEY_A, GLFW_MOD_CONTROL);
        for (char c : key.toCharArray()) client.typeChar(c);
        client.pressKey(GLFW_KEY_ENTER, 0);
        click("Save");
    }

    @Test void playerTabVerifiesLooksUpAndComparesStats() {
        tab("Player");
        click("Single Player");
        saveKey(API_KEY);
        // Save stores the key in the config straight away.
        assertEquals(API_KEY, DonutConfig.get().apiKey);
        click("Verify");
        waitFor("Status: Valid");

        fill("Lookup:", "steve");
        click("Lookup");
        waitFor("Steve [VIP]");
        assertTrue(text().contains("spawn"));
        fill("Stats:", "Alex");
        click("Stats");
        // waitFor returns the screen text that contained the match, so the checks below read that
        // same text.
        String s = waitFor("Money: 2.75B");
        assertTrue(s.contains("Shards: 1.3K") && s.contains("Kills: 845  Deaths: 13")
            && s.contains("Playtime: 446400") && s.contains("Mobs: 2311"), s);

        click("Compare Two");
        click("Compare Stats");
        s = waitFor("Kills: 845");
        assertTrue(s.contains("steve") && s.contains("Alex") && s.contains("1.50B") && s.contains("2.75B"), s);
    }

    @Test void playerTabErrors() {
        tab("Player");
        click("Single Player");
        saveKey(API_KEY);
        fill("Lookup:", "Nobody");
        click("Lookup");
        waitFor("Player not found.");

        // A wrong key saves as normal but fails Verify, and the lookup then shows the key error.
        saveKey("wrong");
        click("Verify");
        waitFor("Status: Invalid");
        fill("Lookup:", "steve");
        click("Lookup");
        waitFor("Invalid / missing API key.");
        click("[X]");
        // Closing the screen leaves the wrong key in the config.
        assertEquals("wrong", DonutConfig.get().apiKey);
    }

    @Test void leaderboardTabLoadsTopTen() {
        tab("Leaderboard");
        click("Money");
        // Without a key the tab shows this message and sends no request.
        assertTrue(text().contains("No API key — set it in Player tab."));

        // Setting the key on the config object alone, without saving, is enough for the tab.
        DonutConfig.get().apiKey = API_KEY;
        click("Kills");
        String s = waitFor("#10");
        assertTrue(s.contains("Top 10 — kills") && s.contains("#1  Alex  845"), s);
        click("Money");
        s = waitFor("#1  Alex  2.75B");
        // indexOf checks the row order: Steve's 1.50B comes before Grace's 980.00M.
        assertTrue(s.indexOf("#2  Steve  1.50B") < s.indexOf("#3  Grace  980.00M"), s);
        // Exactly ten rows are shown, so "#11" never appears.
        assertTrue(s.contains("#10  Henry  12.00M") && !s.contains("#11"), s);
    }
}
