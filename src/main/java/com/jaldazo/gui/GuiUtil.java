/*
 * Holds the GUI palette as 0xAARRGGBB ints and a few static drawing helpers that build every shape
 * from axis-aligned rectangles passed to ctx.method_25294 as two corner points (x1, y1, x2, y2).
 * fillRounded and borderRounded fake rounded corners by leaving the four corner pixels out.
 * drawToggle and drawSlider combine those two with the palette and the TGL_ and SLIDER_ sizes. The
 * class keeps no state.
 */
package com.jaldazo.gui;

import net.minecraft.class_332;

/**
 * Minimal flat-design drawing helpers for the GUI.
 */
public class GuiUtil {

    // ── Palette ───────────────────────────────────────────────────────────────
    public static final int BG          = 0xFF070009;
    public static final int PANEL       = 0xFF0D000F;
    public static final int SIDEBAR     = 0xFF080010;
    public static final int BORDER      = 0xFF3D0055;
    /**
     * DIVIDER and ROW_HOVER have a low alpha byte (0x22 and 0x0E), so they only tint whatever is
     * drawn beneath them, while the other palette entries are fully opaque.
     */
    public static final int DIVIDER     = 0x22CC66FF;
    public static final int ACCENT      = 0xFFAA00FF;
    public static final int ACCENT_DIM  = 0xFF440066;
    public static final int HEADER_BG   = 0xFF040006;
    public static final int TAB_ACTIVE  = 0xFF1A0028;
    public static final int TAB_HOVER   = 0xFF110018;
    public static final int ROW_HOVER   = 0x0ECC88FF;
    public static final int TGL_ON      = 0xFF7700BB;
    public static final int TGL_OFF     = 0xFF1A0022;
    public static final int KNOB        = 0xFFEEDDFF;
    public static final int TEXT        = 0xFFEEDDFF;
    public static final int TEXT_DIM    = 0xFF9977BB;
    public static final int TEXT_ACCENT = 0xFFCC66FF;
    public static final int TEXT_ON     = 0xFFBB44FF;
    public static final int TEXT_VALUE  = 0xFFCC88FF;
    public static final int SECTION     = 0xFFBB88FF;
    public static final int SLIDER_BG   = 0xFF1A0022;
    public static final int SLIDER_FILL = 0xFF7700BB;
    public static final int DANGER      = 0xFFEE3333;
    public static final int WARNING     = 0xFFFFAA00;
    public static final int GOOD        = 0xFF44CC88;

    // ── Toggle dimensions ─────────────────────────────────────────────────────
    public static final int TGL_W = 40;
    /**
     * TGL_H also sets the knob sizes: drawToggle uses a TGL_H - 6 = 12 pixel square knob, and
     * drawSlider uses a knob TGL_H - 4 = 14 pixels tall.
     */
    public static final int TGL_H = 18;

    // ── Slider dimensions ─────────────────────────────────────────────────────
    public static final int SLIDER_H = 4;

    // ── Drawing helpers ───────────────────────────────────────────────────────

    public static void fillRounded(class_332 ctx, int x, int y, int w, int h, int c) {
        // A shape 2 pixels or less in either direction has no room to drop its corners, so it is
        // filled as a plain rectangle.
        if (w <= 2 || h <= 2) {
            ctx.method_25294(x, y, x + w, y + h, c);
            return;
        }
        // Two overlapping rectangles, one inset a pixel left and right and one inset a pixel top
        // and bottom, cover everything except the four corner pixels; for 40x18 they span columns
        // x+1..x+39 at full height and rows y+1..y+17 at full width.
        ctx.method_25294(x + 1, y,     x + w - 1, y + h,     c);
        ctx.method_25294(x,     y + 1, x + w,     y + h - 1, c);
    }

    /**
     * Four one-pixel strips outline the same corner-less shape that fillRounded fills, with no
     * strip touching a corner pixel.
     */
    public static void borderRounded(class_332 ctx, int x, int y, int w, int h, int c) {
        ctx.method_25294(x + 1, y,         x + w - 1, y + 1,     c);
        ctx.method_25294(x + 1, y + h - 1, x + w - 1, y + h,     c);
        ctx.method_25294(x,     y + 1,     x + 1,     y + h - 1, c);
        ctx.method_25294(x + w - 1, y + 1, x + w,     y + h - 1, c);
    }

    public static void drawToggle(class_332 ctx, int x, int y, boolean on) {
        fillRounded(ctx, x, y, TGL_W, TGL_H, on ? TGL_ON : TGL_OFF);
        borderRounded(ctx, x, y, TGL_W, TGL_H, on ? 0xFFBB44FF : 0xFF330044);
        // The knob has a 3-pixel margin in either state: off puts it at x+3, and on puts it at
        // x+40-15 = x+25, so the 12-wide knob ends at x+37.
        int kx = on ? x + TGL_W - 15 : x + 3;
        int knobSize = TGL_H - 6;
        fillRounded(ctx, kx, y + 3, knobSize, knobSize, KNOB);
    }

    /**
     * t is the filled fraction, and both the fill width and the knob offset scale with it; only a
     * negative fill width is clamped, to 0.
     */
    public static void drawSlider(class_332 ctx, int x, int y, int w, float t) {
        int trackY = y + 6;
        // Track
        ctx.method_25294(x, trackY, x + w, trackY + SLIDER_H, SLIDER_BG);
        // Fill
        int fillW = Math.max(0, (int)(t * w));
        if (fillW > 0) ctx.method_25294(x, trackY, x + fillW, trackY + SLIDER_H, SLIDER_FILL);
        // Knob
        int kx = x + (int)(t * (w - 10));
        // The 14-pixel knob from trackY-5 to trackY+9 is centred on the 4-pixel track
        // (trackY..trackY+4), as both have their centre at trackY+2.
        int ky = trackY - 5;
        fillRounded(ctx, kx, ky, 10, TGL_H - 4, KNOB);
        borderRounded(ctx, kx, ky, 10, TGL_H - 4, 0xFF9966BB);
    }
}
