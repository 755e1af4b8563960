/*
 * Draws the in-game overlay from a HudRenderCallback that register() installs, once per HUD
 * render. render draws nothing when there is no player or world, when hudEnabled is off, or when a
 * screen is open. Otherwise it calls the panel renderers whose DonutConfig flags are on, and it
 * calls the above-hotbar warnings every time. Each panel reads live state from the tracker classes
 * and draws it as filled rectangles plus text. Text colour comes either as an ARGB int or as §
 * formatting codes built into the string. Each panel is drawn over the ones before it.
 */
package com.jaldazo.hud;

import com.jaldazo.config.DonutConfig;
import com.jaldazo.features.AmethystTracker;
import com.jaldazo.features.BanTimer;
import com.jaldazo.features.InventoryTracker;
import com.jaldazo.features.KillFeed;
import com.jaldazo.features.ProximityTracker;
import com.jaldazo.features.TotemTracker;

import java.util.Collection;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_640;
import net.minecraft.class_746;
import net.minecraft.class_9779;

/**
 * Renders all HUD overlays for JaldaZo.
 */
@Environment(EnvType.CLIENT)
public class DonutHud {

    // ── Colour palette ────────────────────────────────────────────────────────
    private static final int BG         = 0xAA0D0D18;
    /**
     * BG and BG_SIDE carry alpha 0xAA and 0xBB, so panels stay see-through; the other colours are
     * opaque.
     */
    private static final int BG_SIDE    = 0xBB080810;
    private static final int BORDER     = 0xFF252540;
    private static final int ACCENT     = 0xFFAA00FF;   // purple
    private static final int TEXT       = 0xFFDDDDEE;
    private static final int TEXT_DIM   = 0xFF555577;
    /**
     * coloredNum matches colours by exact int value against these constants, so only RED, YELLOW,
     * GREEN, SHARD_COL, MONEY_COL, PURPLE and TEXT_DIM get their own § code.
     */
    private static final int MONEY_COL  = 0xFFFFD700;   // gold
    private static final int SHARD_COL  = 0xFF88BBFF;   // light blue
    private static final int GREEN      = 0xFF33CC66;
    private static final int YELLOW     = 0xFFFFAA00;
    private static final int RED        = 0xFFFF3333;
    private static final int PURPLE     = 0xFFBB88FF;
    private static final int TOTEM_COL  = 0xFFCCBBFF;
    private static final int CRYSTAL_C  = 0xFF88FFEE;
    /**
     * PAD is the inner margin of a panel, and LINE is the text row height; most rows advance by
     * LINE + 2 = 12 pixels.
     */
    private static final int PAD        = 5;
    private static final int LINE       = 10;

    public static void register() {
        HudRenderCallback.EVENT.register(DonutHud::render);
    }

    private static void render(class_332 ctx, class_9779 ticker) {
        class_310 client = class_310.method_1551();
        // Both the player and the world are used further down, so rendering stops before any panel
        // is drawn when either one is missing.
        if (client.field_1724 == null || client.field_1687 == null) return;
        if (!DonutConfig.get().hudEnabled) return;
        // Don't render over menus/screens
        if (client.field_1755 != null) return;

        class_327 tr = client.field_1772;
        int sw = client.method_22683().method_4486();
        int sh = client.method_22683().method_4502();
        DonutConfig cfg = DonutConfig.get();

        // Draw order sets the layering: the proximity banner and the totem-pop flash come last so
        // they sit over the panels.
        if (cfg.inventoryPanelEnabled)  renderInventoryPanel(ctx, tr, client, sw, sh, cfg);
        if (cfg.killFeedEnabled)        renderKillFeed(ctx, tr, sw, sh, cfg);
        if (cfg.radarEnabled)           renderRadar(ctx, tr, client, sw, sh, cfg);
        if (cfg.amethystTimerEnabled && AmethystTracker.hasAmethystItems()) renderAmethystPanel(ctx, tr, sw, sh, cfg);

        renderAboveHotbarWarnings(ctx, tr, client, sw, sh, cfg);

        if (cfg.proximityAlertsEnabled && ProximityTracker.isInWarning()) {
            renderProximityBanner(ctx, tr, sw, sh);
        }
        // shouldShowSelfAlert clears TotemTracker's alert flag once 3000 ms have passed, so
        // calling it each frame is what ends the flash.
        if (cfg.totemPopAlertEnabled && TotemTracker.shouldShowSelfAlert()) renderTotemPopFlash(ctx, tr, sw, sh);
    }

    // ── Inventory Panel ───────────────────────────────────────────────────────

    private static void renderInventoryPanel(class_332 ctx, class_327 tr, class_310 client, int sw, int sh, DonutConfig cfg) {
        // The panel position is in absolute pixels from the top-left corner, unlike the radar,
        // which is placed by offsets from the bottom-right.
        int x = cfg.inventoryPanelX, y = cfg.inventoryPanelY;

        int totems   = InventoryTracker.getTotemCount();
        int crystals = InventoryTracker.getCrystalCount();
        int anchors  = InventoryTracker.getAnchorCount();
        int gapples  = InventoryTracker.getGappleCount();

        // Count extra lines for optional overlays
        int extraLines = 0;
        if (cfg.showCoords)    extraLines++;
        if (cfg.showFps || cfg.showPing) extraLines++;
        if (cfg.showCompass)   extraLines++;
        if (cfg.armorWarningEnabled) extraLines++;

        // The base height of 65 + PAD fits the title row (13 px) and four item rows (4 × 12 px).
        // Each extra line adds 12, plus 4 for the divider; with coords and compass on, ph = 65 + 4
        // + 24 + 5 = 98. A line is reserved whenever armorWarningEnabled is on, even when no armor
        // row is drawn.
        int pw = 118, ph = 65 + (extraLines > 0 ? 4 + extraLines * (LINE + 2) : 0) + PAD;

        ctx.method_25294(x, y, x + pw, y + ph, BG);
        // A 2-pixel accent stripe covers the left edge, so border strips are drawn only on the
        // top, bottom and right.
        ctx.method_25294(x, y, x + 2, y + ph, ACCENT);
        ctx.method_25294(x,          y,          x + pw,      y + 1,      BORDER);
        ctx.method_25294(x,          y + ph - 1, x + pw,      y + ph,     BORDER);
        ctx.method_25294(x + pw - 1, y,          x + pw,      y + ph,     BORDER);

        int ty = y + PAD;
        ctx.method_51433(tr, "JaldaZo", x + PAD + 2, ty, ACCENT, true);
        ty += LINE + 3;

        // Totem count colour: 0 is red, 1–2 yellow, 3 or more green. coloredNum turns it into a
        // §c, §e or §a prefix, which colours the number inside the otherwise TEXT-coloured line.
        int totemColor = totems == 0 ? RED : totems < 3 ? YELLOW : GREEN;
        ctx.method_51433(tr, "Totems   " + coloredNum(totems, totemColor), x + PAD + 2, ty, TEXT, false); ty += LINE + 2;
        ctx.method_51433(tr, "Crystals " + coloredNum(crystals, CRYSTAL_C), x + PAD + 2, ty, TEXT, false); ty += LINE + 2;
        // 0xFFAAAAAA and CRYSTAL_C match none of coloredNum's cases, so anchors and crystals come
        // out with the default §f.
        ctx.method_51433(tr, "Anchors  " + coloredNum(anchors, 0xFFAAAAAA),  x + PAD + 2, ty, TEXT, false); ty += LINE + 2;
        int gapColor = gapples == 0 ? TEXT_DIM : MONEY_COL;
        ctx.method_51433(tr, "E-Gaps   " + coloredNum(gapples, gapColor),   x + PAD + 2, ty, TEXT, false); ty += LINE + 2;

        if (extraLines > 0) {
            // Draw a thin divider line
            ctx.method_25294(x + 4, ty + 2, x + pw - 4, ty + 3, 0x22FFFFFF);
            ty += 6;
        }

        // ── Coordinates ───────────────────────────────────────────────────────
        if (cfg.showCoords && client.field_1724 != null) {
            int bx = client.field_1724.method_31477();
            int by = client.field_1724.method_31478();
            int bz = client.field_1724.method_31479();
            String coords = bx + "  " + by + "  " + bz;
            ctx.method_51433(tr, "XYZ " + coords, x + PAD + 2, ty, 0xFFAABBCC, false); ty += LINE + 2;
        }

        // ── FPS + Ping ─────────────────────────────────────────────────────────
        if (cfg.showFps || cfg.showPing) {
            String line = "";
            if (cfg.showFps) {
                int fps = client.method_47599();
                // FPS colour: 60 and up green, 30–59 yellow, below 30 red; §r resets the
                // formatting so the ping part that follows is not coloured by it.
                String fpsColor = fps >= 60 ? "§a" : fps >= 30 ? "§e" : "§c";
                line += "FPS " + fpsColor + fps + "§r";
            }
            if (cfg.showFps && cfg.showPing) line += "  ";
            if (cfg.showPing && client.method_1562() != null) {
                // A missing entry gives ping -1, which shows as a grey "?"; known pings are green
                // below 80 ms, yellow below 150 ms and red from there on.
                class_640 entry = client.method_1562().method_2871(client.field_1724.method_5667());
                int ping = entry != null ? entry.method_2959() : -1;
                String pingColor = ping < 0 ? "§7" : ping < 80 ? "§a" : ping < 150 ? "§e" : "§c";
                line += "Ping " + pingColor + (ping < 0 ? "?" : ping + "ms");
            }
            ctx.method_51433(tr, line, x + PAD + 2, ty, TEXT, false); ty += LINE + 2;
        }

        // ── Compass ────────────────────────────────────────────────────────────
        if (cfg.showCompass && client.field_1724 != null) {
            float yaw = client.field_1724.method_36454();
            String dir = getCompassDir(yaw);
            ctx.method_51433(tr, "Facing  §e" + dir, x + PAD + 2, ty, TEXT, false); ty += LINE + 2;
        }

        // ── Armor Durability ──────────────────────────────────────────────────
        if (cfg.armorWarningEnabled && client.field_1724 != null) {
            float minArmor = getMinArmorPercent(client.field_1724);
            // minArmor stays 1.0 when no counted piece is damaged, and in that case no armor row
            // is drawn.
            if (minArmor < 1.0f) {
                int pct = (int)(minArmor * 100);
                // Below 15% is red, below the configured armorWarnPercent is yellow, otherwise
                // green; with armorWarnPercent 30, minArmor 0.2 shows a yellow "20%".
                int armorColor = minArmor < 0.15f ? RED : minArmor < cfg.armorWarnPercent / 100f ? YELLOW : GREEN;
                ctx.method_51433(tr, "Armor  " + coloredNum(pct, armorColor) + "%", x + PAD + 2, ty, TEXT, false);
            }
        }
    }

    // ── Kill Feed (top-right) ─────────────────────────────────────────────────

    private static void renderKillFeed(class_332 ctx, class_327 tr, int sw, int sh, DonutConfig cfg) {
        List<KillFeed.KillEntry> kills = KillFeed.getEntries();
        if (kills.isEmpty()) return;

        // Entries stack downward from y = 4 in a 130-pixel column kept 4 pixels from the right
        // edge.
        int pw = 130, x = sw - pw - 4, y = 4;
        int dur = cfg.killFeedDurationSec;

        for (KillFeed.KillEntry entry : kills) {
            // alpha runs 0–255 from the entry's fade over dur seconds; a fully faded entry is
            // skipped without advancing y, so later entries move up into its slot.
            int alpha = entry.alpha(dur);
            if (alpha <= 0) continue;

            // The background alpha is 136/255 of the text alpha, shifted into the top ARGB byte:
            // alpha 255 gives 0x88 and alpha 128 gives 68; the RGB parts are then ORed in.
            int bgAlpha  = (136 * alpha / 255) << 24;
            int textAlpha = alpha << 24;

            ctx.method_25294(x, y, x + pw, y + LINE + 4, bgAlpha | 0x000000);
            // Red side accent
            ctx.method_25294(x + pw - 2, y, x + pw, y + LINE + 4, textAlpha | 0xFF0000);

            String killText = "x " + entry.playerName();
            ctx.method_51433(tr, killText, x + PAD, y + 2, textAlpha | 0xDDDDEE, true);
            // Rows step by LINE + 6 = 16 while each box is LINE + 4 = 14 tall, leaving a 2-pixel
            // gap.
            y += LINE + 6;
        }
    }

    // ── Radar (bottom-right) ──────────────────────────────────────────────────

    private static void renderRadar(class_332 ctx, class_327 tr, class_310 client, int sw, int sh, DonutConfig cfg) {
        int size = cfg.radarSize;
        int x = sw + cfg.radarX, y = sh + cfg.radarY; // radarX/Y are negative offsets from bottom-right

        // Background
        ctx.method_25294(x, y, x + size, y + size, 0xBB050510);
        ctx.method_25294(x, y, x + size, y + 1, ACCENT);
        ctx.method_25294(x, y + size - 1, x + size, y + size, BORDER);
        ctx.method_25294(x, y, x + 1, y + size, BORDER);
        ctx.method_25294(x + size - 1, y, x + size, y + size, BORDER);

        // cx and cy are the radar centre, where the local player's marker sits; with size 80 at x
        // = 550 they land at x = 590.
        int cx = x + size / 2, cy = y + size / 2;

        // Draw radar ring
        drawRadarRing(ctx, cx, cy, size / 2 - 3);

        // N label
        ctx.method_51433(tr, "N", cx - 2, y + 2, TEXT_DIM, false);

        // Nearby player dots
        List<ProximityTracker.NearbyPlayer> players = ProximityTracker.getNearbyPlayers();
        // scale converts blocks to pixels so that radarRange reaches 6 pixels short of the
        // half-width: size 80 with range 50 gives (40 - 6) / 50 = 0.68 pixels per block.
        float scale = (size / 2.0f - 6) / cfg.radarRange;
        float yaw = client.field_1724 != null ? client.field_1724.method_36454() : 0f;
        float yawRad = (float) Math.toRadians(yaw);
        float cos = (float) Math.cos(yawRad), sin = (float) Math.sin(yawRad);

        for (ProximityTracker.NearbyPlayer p : players) {
            if (p.distance() > cfg.radarRange) continue;
            // With radarRotates on, each world offset is turned by the player's yaw using the
            // standard 2D rotation; otherwise dx maps to screen x and dz to screen y unchanged.
            double rdx = cfg.radarRotates ? (p.dx() * cos + p.dz() * sin) : p.dx();
            double rdz = cfg.radarRotates ? (-p.dx() * sin + p.dz() * cos) : p.dz();
            int dotX = (int)(cx + rdx * scale);
            int dotZ = (int)(cy + rdz * scale);
            // Both coordinates are clamped to stay 3 pixels inside the frame, so a 3-pixel dot
            // never overlaps the border.
            dotX = Math.max(x + 3, Math.min(x + size - 3, dotX));
            dotZ = Math.max(y + 3, Math.min(y + size - 3, dotZ));
            // Distance checks run in order: within dangerRange is red, else within alertRange
            // yellow, else green.
            int dotColor = p.distance() <= cfg.dangerRange ? RED : p.distance() <= cfg.alertRange ? YELLOW : GREEN;
            ctx.method_25294(dotX - 1, dotZ - 1, dotX + 2, dotZ + 2, dotColor);
        }

        // Player marker (center)
        ctx.method_25294(cx - 1, cy - 3, cx + 2, cy + 4, 0xFFFFFFFF);
        ctx.method_25294(cx - 3, cy, cx + 4, cy + 1, 0xFFFFFFFF);

        // Label below radar
        String label = players.size() == 0 ? "§aClear"
                     : players.size() == 1 ? "§e1 nearby" : "§c" + players.size() + " nearby";
        ctx.method_51433(tr, label, x + 3, y + size + 2, TEXT, false);
    }

    /**
     * 32 single pixels at 11.25-degree steps trace a faint circle of radius r; the caller passes
     * size / 2 - 3.
     */
    private static void drawRadarRing(class_332 ctx, int cx, int cy, int r) {
        int segments = 32;
        for (int i = 0; i < segments; i++) {
            double a = 2 * Math.PI * i / segments;
            int px = (int)(cx + r * Math.cos(a));
            int py = (int)(cy + r * Math.sin(a));
            ctx.method_25294(px, py, px + 1, py + 1, 0x33FFFFFF);
        }
    }

    // ── Amethyst Timer Panel ──────────────────────────────────────────────────

    private static void renderAmethystPanel(class_332 ctx, class_327 tr, int sw, int sh, DonutConfig cfg) {
        Collection<AmethystTracker.TrackedItem> items = AmethystTracker.getTrackedItems();
        if (items.isEmpty()) return;

        // Height is 12 pixels for the title plus 12 per item, plus PAD on top and bottom: 3 items
        // give 12 × 4 + 10 = 58. The panel is anchored 32 pixels above the bottom-left corner.
        int pw = 148, ph = (LINE + 2) * (1 + items.size()) + PAD * 2;
        int x = 4, y = sh - ph - 32;

        ctx.method_25294(x, y, x + pw, y + ph, BG);
        ctx.method_25294(x, y, x + 2, y + ph, PURPLE);
        ctx.method_25294(x,          y,          x + pw,      y + 1,      BORDER);
        ctx.method_25294(x,          y + ph - 1, x + pw,      y + ph,     BORDER);
        ctx.method_25294(x + pw - 1, y,          x + pw,      y + ph,     BORDER);

        int ty = y + PAD;
        ctx.method_51433(tr, "Amethyst Timers", x + PAD + 2, ty, PURPLE, false); ty += LINE + 3;

        for (AmethystTracker.TrackedItem item : items) {
            // Expired items show red, items past their warning point yellow, the rest green.
            int color = item.isExpired() ? RED : item.isWarning() ? YELLOW : GREEN;
            String line = item.name() + " - " + item.getRemainingString();
            ctx.method_51433(tr, line, x + PAD + 2, ty, color, false); ty += LINE + 2;
        }
    }

    // ── Above-hotbar warnings ─────────────────────────────────────────────────

    private static void renderAboveHotbarWarnings(class_332 ctx, class_327 tr, class_310 client, int sw, int sh, DonutConfig cfg) {
        // Warnings stack upward from sh - 50; each banner drawn moves y up by LINE + 10 = 20
        // pixels so the next one sits above it.
        int y = sh - 50; // above the hotbar

        // Ban timer
        if (cfg.banTimerEnabled && BanTimer.isBanned()) {
            String line = "Banned: " + BanTimer.getCountdownString();
            int tw = tr.method_1727(line) + 12;
            int bx = (sw - tw) / 2;
            ctx.method_25294(bx, y - 2, bx + tw, y + LINE + 4, 0xBB330000);
            ctx.method_25294(bx, y - 2, bx + tw, y - 1, RED);
            ctx.method_25300(tr, "§c" + line, sw / 2, y + 1, RED);
            y -= LINE + 10;
        }

        // No totem warning (blinking)
        if (InventoryTracker.hasNoTotems()) {
            // The banner blinks on the world tick: it is visible for ticks 0–13 of each 20. y
            // moves only on visible frames, so the armor banner drops into this slot while it is
            // hidden.
            boolean visible = client.field_1687 != null && (client.field_1687.method_8510() % 20) < 14;
            if (visible) {
                String line = "! NO TOTEMS !";
                int tw = tr.method_1727(line) + 14;
                int bx = (sw - tw) / 2;
                ctx.method_25294(bx, y - 2, bx + tw, y + LINE + 4, 0xCC550000);
                ctx.method_25294(bx, y - 2, bx + tw, y - 1, RED);
                ctx.method_25300(tr, "§c§l" + line, sw / 2, y + 1, RED);
                y -= LINE + 10;
            }
        } else if (InventoryTracker.isTotemLow()) {
            // This warning is reached only when some totems remain, because the zero case takes
            // the branch above.
            String line = "Low Totems: " + InventoryTracker.getTotemCount();
            int tw = tr.method_1727(line) + 12;
            int bx = (sw - tw) / 2;
            ctx.method_25294(bx, y - 2, bx + tw, y + LINE + 4, 0xBB553300);
            ctx.method_25294(bx, y - 2, bx + tw, y - 1, YELLOW);
            ctx.method_25300(tr, "§e" + line, sw / 2, y + 1, YELLOW);
            y -= LINE + 10;
        }

        // Armor warning
        if (cfg.armorWarningEnabled && client.field_1724 != null) {
            float minArmor = getMinArmorPercent(client.field_1724);
            // The banner needs minArmor below the configured threshold and below 1.0; with
            // armorWarnPercent 25 it appears under 25%, and its bar turns red under 10%.
            if (minArmor < cfg.armorWarnPercent / 100f && minArmor < 1.0f) {
                int pct = (int)(minArmor * 100);
                String line = "Armor: " + pct + "%";
                int tw = tr.method_1727(line) + 12;
                int bx = (sw - tw) / 2;
                int barColor = minArmor < 0.1f ? RED : YELLOW;
                ctx.method_25294(bx, y - 2, bx + tw, y + LINE + 4, 0xBB332200);
                ctx.method_25294(bx, y - 2, bx + tw, y - 1, barColor);
                ctx.method_25300(tr, "§e" + line, sw / 2, y + 1, barColor);
            }
        }
    }

    // ── Proximity Banner ──────────────────────────────────────────────────────

    private static void renderProximityBanner(class_332 ctx, class_327 tr, int sw, int sh) {
        boolean danger = ProximityTracker.isInDanger();
        String name    = ProximityTracker.getClosestPlayerName();
        double dist    = ProximityTracker.getClosestDistance();

        String line1 = danger ? "DANGER" : "PLAYER NEARBY";
        // A missing name shows as "Unknown", and the distance is truncated to whole blocks.
        String line2 = (name != null ? name : "Unknown") + "  (" + (int)dist + " blocks)";

        // The banner width is the wider text line plus 20 pixels, centred horizontally at a fixed
        // y of 38.
        int pw = Math.max(tr.method_1727(line1), tr.method_1727(line2)) + 20;
        int ph = LINE * 2 + 6;
        int px = (sw - pw) / 2, py = 38; // top-center

        int bgColor = danger ? 0xCC5A0000 : 0xCC4A3A00;
        int border  = danger ? RED : YELLOW;

        ctx.method_25294(px, py, px + pw, py + ph, bgColor);
        ctx.method_25294(px, py, px + pw, py + 1, border);
        ctx.method_25294(px, py + ph - 1, px + pw, py + ph, border);

        ctx.method_25300(tr, "§l" + line1, sw / 2, py + 3, danger ? RED : YELLOW);
        ctx.method_25300(tr, line2, sw / 2, py + 3 + LINE + 1, TEXT);
    }

    // ── Totem Pop Flash ───────────────────────────────────────────────────────

    private static void renderTotemPopFlash(class_332 ctx, class_327 tr, int sw, int sh) {
        // A fixed 170×40 box is centred on screen; the remaining totem count is read from
        // InventoryTracker at draw time.
        int cx = sw / 2, cy = sh / 2;
        ctx.method_25294(cx - 85, cy - 18, cx + 85, cy + 22, 0xBB3B8600);
        ctx.method_25294(cx - 85, cy - 18, cx + 85, cy - 17, RED);
        ctx.method_25294(cx - 85, cy + 21, cx + 85, cy + 22, RED);
        ctx.method_25300(tr, "§c§l! TOTEM POPPED !", cx, cy - 11, RED);
        ctx.method_25300(tr, "§f" + InventoryTracker.getTotemCount() + " totems remain", cx, cy + 3, YELLOW);
    }

    // ── Utilities ─────────────────────────────────────────────────────────────

    /** Use simple colored number prefixes for MC text rendering. */
    private static String coloredNum(int value, int color) {
        // Only exact palette matches get a specific code; any other colour falls through to white.
        if (color == RED)      return "§c" + value;
        if (color == YELLOW)   return "§e" + value;
        if (color == GREEN)    return "§a" + value;
        if (color == SHARD_COL)return "§b" + value;
        if (color == MONEY_COL)return "§6" + value;
        if (color == PURPLE)   return "§d" + value;
        if (color == TEXT_DIM) return "§8" + value;
        return "§f" + value; // default white
    }

    private static String getCompassDir(float yaw) {
        // yaw 0 = South, 90 = West, 180 = North, 270 = East
        float y = ((yaw % 360) + 360) % 360;
        String[] dirs = {"S","SW","W","NW","N","NE","E","SE"};
        // Adding 22.5 centres each 45-degree sector on its direction: yaw 30 gives 52.5/45 → 1
        // (SW), and 350 gives 372.5/45 → 8, which % 8 wraps to 0 (S). The line before maps
        // negative yaw into 0..360, so -90 becomes 270 (E).
        int idx = (int)((y + 22.5f) / 45f) % 8;
        return dirs[idx];
    }

    /** Returns the minimum durability percentage across all equipped armor pieces (0.0 – 1.0). */
    private static float getMinArmorPercent(class_746 player) {
        float min = 1.0f;
        // Slots 0–3 of method_7372 are checked. A stack counts only if it passes all three tests,
        // and the last test keeps method_7936 positive so the division is defined. The percentage
        // is 1 - damage/max; damage 300 of 400 gives 0.25.
        for (int i = 0; i < 4; i++) {
            class_1799 armor = player.method_31548().method_7372(i);
            if (!armor.method_7960() && armor.method_7963() && armor.method_7936() > 0) {
                float pct = 1.0f - (float) armor.method_7919() / armor.method_7936();
                min = Math.min(min, pct);
            }
        }
        return min;
    }
}
