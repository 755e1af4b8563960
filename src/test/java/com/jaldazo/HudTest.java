/*
 * Renders the HUD and reads what was drawn: raw keeps § colour codes, text strips them, and fills
 * hold the radar dots. The tests cover the inventory panel, hotbar warnings, the proximity banner
 * and radar, the kill feed, the amethyst panel and the ban timer. Each test resets the host and
 * clears KillFeed's static list so kills do not carry over between tests. The trackers only update
 * on a client tick, so after changing the inventory a test ticks before reading the HUD.
 */
package com.jaldazo;

import com.jaldazo.config.DonutConfig;
import com.jaldazo.features.AmethystTracker.TrackedItem;
import com.jaldazo.features.KillFeed;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_332;
import net.minecraft.class_746;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;

import static com.jaldazo.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

/** The HUD as the mod registers it, drawn by the stand-in client, and the trackers behind it. */
class HudTest {

    /**
     * ARGB colours compared against fill and text colours. Radar dots are 3×3 fills in these
     * colours.
     */
    private static final int RED = 0xFFFF3333, YELLOW = 0xFFFFAA00, GREEN = 0xFF33CC66;
    private static final long HOUR = 3_600_000;

    @BeforeEach void setUp() {
        reset();
        KillFeed.getEntries().clear();
    }

    /**
     * An item with max damage 100 takes damagePercent damage, so armored(90) leaves 10%. It goes
     * into slot 38, the chest slot in player inventory numbering.
     */
    private static class_746 armored(int damagePercent) {
        class_746 me = player();
        class_1799 chest = new class_1799(new class_1792("Diamond Chestplate", 100), 1);
        chest.method_7974(damagePercent);
        me.method_31548().method_5447(38, chest);
        return me;
    }

    @Test void inventoryPanelCountsColoursAndRows() {
        // Two totems show in yellow §e as low. The anchor sits in slot 40, the offhand, and is
        // still counted because every slot is scanned. Yaw 180 faces north.
        class_746 me = armored(90);
        give(me, 0, class_1802.field_8288, 2);
        give(me, 1, class_1802.field_8301, 5);
        give(me, 40, class_1802.field_23141, 1);
        give(me, 9, class_1802.field_8367, 1);
        me.setYaw(180);
        join(me);
        String hud = raw();
        for (String row : new String[] {"Totems   §e2", "Crystals §f5", "Anchors  §f1", "E-Gaps   §61",
                "XYZ 0  0  0", "FPS §a60§r  Ping §a42ms", "Facing  §eN", "Armor  §c10%"})
            assertTrue(hud.contains(row), row + "\n" + hud);

        // A third totem raises the count to 3 and turns it green §a, after a tick.
        give(me, 2, class_1802.field_8288, 1);
        client.tick();
        assertTrue(raw().contains("Totems   §a3"));

        DonutConfig c = DonutConfig.get();
        // Each line's flag hides only that line. Turning off inventoryPanelEnabled then removes
        // the panel, and turning off hudEnabled draws nothing at all.
        c.showCoords = false; c.showFps = false; c.showPing = false; c.showCompass = false;
        hud = text();
        assertFalse(hud.contains("XYZ") || hud.contains("FPS") || hud.contains("Facing"), hud);
        c.inventoryPanelEnabled = false;
        assertFalse(text().contains("Totems"));
        c.hudEnabled = false;
        assertEquals("", text());
    }

    @Test void aboveHotbarWarnings() {
        class_746 me = armored(90);
        give(me, 0, class_1802.field_8288, 2);
        join(me);
        String hud = text();
        assertTrue(hud.contains("Low Totems: 2") && hud.contains("Armor: 10%"), hud);

        // Emptying slot 0 removes both totems, so the next tick counts 0.
        me.method_31548().method_5447(0, class_1799.field_8037);
        client.tick();
        assertTrue(text().contains("! NO TOTEMS !"));
        for (int i = 0; i < 13; i++) client.tick();   // world time 14: the blink's hidden part
        assertFalse(text().contains("NO TOTEMS"));

        // With 10% left, a 5% threshold no longer warns.
        DonutConfig.get().armorWarnPercent = 5;
        assertFalse(text().contains("Armor: "));
    }

    @Test void proximityBannerAndRadarDots() {
        // The reset ranges are 40 for alert and 20 for danger, as the edge test shows. Alex at 15
        // is within danger and gets a red dot, Steve at 30 is within alert and gets a yellow dot,
        // and the banner names the nearest player.
        join(player(), other("Alex", 15, 0), other("Steve", 0, 30));
        class_332 frame = client.renderFrame();
        String hud = frame.text();
        assertTrue(hud.contains("DANGER") && hud.contains("Alex  (15 blocks)") && hud.contains("2 nearby"), hud);
        assertEquals(1, dots(frame, RED));
        assertEquals(1, dots(frame, YELLOW));

        join(player(), other("Steve", 0, 30));
        hud = text();
        assertTrue(hud.contains("PLAYER NEARBY") && hud.contains("Steve  (30 blocks)") && hud.contains("1 nearby"), hud);

        // 50 is past the alert range, so there is no banner, but it is still drawn as a green
        // radar dot.
        join(player(), other("Far", 50, 0), other("Gone", 100, 0));
        frame = client.renderFrame();
        assertFalse(frame.text().contains("NEARBY"));
        assertEquals(1, dots(frame, GREEN));   // the one at 100 is past the radar range
        join(player());
        assertTrue(text().contains("Clear"));
    }

    @Test void proximityRangeEdges() {
        // Both ranges include their edge: 40 warns and 20 is danger, while 40.5 is out.
        join(player(), other("Edge", 40, 0));
        assertTrue(text().contains("PLAYER NEARBY"));
        join(player(), other("Edge", 20, 0));
        assertTrue(text().contains("DANGER"));
        join(player(), other("Out", 40.5, 0));
        assertFalse(text().contains("NEARBY"));
        // With alerts off there is no banner, even at 5 blocks.
        DonutConfig.get().proximityAlertsEnabled = false;
        join(player(), other("Near", 5, 0));
        assertFalse(text().contains("DANGER"));
    }

    /**
     * A player 20 blocks east is drawn as a red dot. With rotation off the dot stays put after yaw
     * 90, and with rotation on it moves.
     */
    @Test void radarRotatesWithYaw() {
        class_746 me = player();
        join(me, other("East", 20, 0));
        int x = dotX(client.renderFrame());
        me.setYaw(90);
        DonutConfig.get().radarRotates = false;
        assertEquals(x, dotX(client.renderFrame()));
        DonutConfig.get().radarRotates = true;
        assertNotEquals(x, dotX(client.renderFrame()));
    }

    @Test void killFeedShowsOwnKillsAndFades() {
        join(player());
        // Only the line whose killer is the local player, "Player", is added; Steve's kill is
        // ignored.
        client.receiveChat("Alex was slain by Player using [Sword]");
        client.receiveChat("Bob was slain by Steve");
        assertEquals(1, KillFeed.getEntries().size());
        assertTrue(text().contains("x Alex"));

        long now = System.currentTimeMillis();
        // With a 6 second duration and 3000 ms gone, 255 × 3000 / 6000 = 127. The delta of 1
        // allows for milliseconds passing.
        assertEquals(255, new KillFeed.KillEntry("A", now).alpha(6));
        assertEquals(127, new KillFeed.KillEntry("A", now - 3000).alpha(6), 1);
        assertEquals(0, new KillFeed.KillEntry("A", now - 6000).alpha(6));

        // A kill 7000 ms old has alpha 0 and is dropped on the tick, which leaves only Alex.
        KillFeed.getEntries().add(new KillFeed.KillEntry("Old", now - 7000));
        client.tick();
        assertEquals(1, KillFeed.getEntries().size());
        KillFeed.getEntries().add(new KillFeed.KillEntry("Half", now - 3000));
        // The top byte of the drawn colour is the entry's alpha.
        assertEquals(127, find("x Half", 0).color() >>> 24, 1);
        // With a duration of 0, left is at most 0, so alpha returns 0 before any division by zero
        // and every entry is dropped.
        DonutConfig.get().killFeedDurationSec = 0;
        client.tick();
        assertFalse(text().contains("x Alex"));
    }

    @Test void amethystPanelTracksItemsInInventory() {
        class_746 me = player();
        // The item is first seen on the join tick, so the panel shows 72h 0m, or 71h 59m if a
        // millisecond has passed, in green as not yet warning.
        me.method_31548().method_5447(3, new class_1799(new class_1792("Amethyst Pickaxe", 0), 1));
        join(me);
        class_332.DrawnText row = find("Amethyst Pickaxe - ", 0);
        assertTrue(row.text().matches("Amethyst Pickaxe - (71h 59m|72h 0m)"), row.text());
        assertEquals(GREEN, row.color());

        DonutConfig.get().amethystTimerEnabled = false;
        assertFalse(text().contains("Amethyst Timers"));
        DonutConfig.get().amethystTimerEnabled = true;
        // Once the item leaves the inventory, the next tick stops tracking it and the panel
        // disappears.
        me.method_31548().method_5447(3, class_1799.field_8037);
        client.tick();
        assertFalse(text().contains("Amethyst"));
    }

    @Test void amethystExpiryAndWarningEdges() {
        long now = System.currentTimeMillis();
        // Exactly 72 hours old leaves 0 ms, which counts as expired, so it is not warning and
        // shows "EXPIRED".
        TrackedItem expired = new TrackedItem("A", now - 72 * HOUR);
        assertTrue(expired.isExpired());
        assertFalse(expired.isWarning());
        assertEquals("EXPIRED", expired.getRemainingString());
        // 68 hours and 30 seconds leaves 3h 59m 30s, shown as "3h 59m" and inside the warning
        // window; at 67 hours, 5 hours are left and it is outside.
        TrackedItem warn = new TrackedItem("A", now - 68 * HOUR - 30_000);
        assertTrue(warn.isWarning());
        assertEquals("3h 59m", warn.getRemainingString());
        assertFalse(new TrackedItem("A", now - 67 * HOUR).isWarning());
    }

    @Test void deathStartsSavedBanCountdown() throws Exception {
        class_746 me = player();
        join(me);
        // Health 0 makes the player dead on the next tick. That sets the end time 48 hours ahead
        // and saves it, and the HUD shows 47h 59m because seconds have already passed.
        me.method_6033(0);
        client.tick();
        long end = DonutConfig.get().banEndTimeMs;
        assertTrue(Math.abs(end - System.currentTimeMillis() - 48 * HOUR) < 5000);
        assertTrue(Files.readString(CONFIG.resolve("config.json")).contains("\"banEndTimeMs\": " + end));
        assertTrue(text().contains("Banned: 47h 59m"));

        // With the timer disabled, a death leaves banEndTimeMs at 0.
        DonutConfig.get().banEndTimeMs = 0;
        DonutConfig.get().banTimerEnabled = false;
        join(me = player());
        me.method_6033(0);
        client.tick();
        assertEquals(0, DonutConfig.get().banEndTimeMs);
    }

    /**
     * Counts the 3×3 fills of one colour, the radar's dots.
     */
    private static long dots(class_332 frame, int color) {
        return frame.fills.stream().filter(f -> f.color() == color && f.x2() - f.x1() == 3 && f.y2() - f.y1() == 3).count();
    }

    /**
     * Returns the x of the first red dot and throws when none was drawn.
     */
    private static int dotX(class_332 frame) {
        return frame.fills.stream().filter(f -> f.color() == RED && f.x2() - f.x1() == 3).findFirst().orElseThrow().x1();
    }
}
