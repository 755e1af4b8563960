/*
 * Draws a fixed 560×350 panel with eleven tabs over a dimmed background. Clicks, drags, wheel
 * steps and key presses become changes to the configuration, notes, payment log and API requests.
 * Each render pass clears the button, input and slider target lists, and every drawing helper adds
 * a target for the widget it paints, so the input handlers act on the layout of the frame last
 * drawn. State that must survive closing and reopening lives in static fields: the constructor
 * copies it into instance fields, and saveSession copies it back when the screen closes. All text
 * fields share one static map keyed by field name, keystrokes go to whichever key has focus, and
 * API callbacks only store result strings that later frames draw.
 */
package com.jaldazo.gui;

import com.jaldazo.api.DonutAPI;
import com.jaldazo.config.DonutConfig;
import com.jaldazo.data.ConfigProfile;
import com.jaldazo.data.GamblingEntry;
import com.jaldazo.data.Note;
import com.jaldazo.util.PriceParser;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.IntConsumer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;
import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public class DonutScreen extends class_437 {

    // ── Panel layout ─────────────────────────────────────────────────────────
    // Panel is fixed size, centered on screen
    private static final int PW  = 560;   // total panel width
    private static final int PH  = 350;   // total panel height
    /**
     * Vertical and horizontal split of the panel: the header band is 36 px tall and the sidebar
     * 122 px wide. Each tab row takes TAB_H plus TAB_GAP, so 33 px, and CPAD is the inner margin
     * on every side of the content rectangle.
     */
    private static final int HEADER_H = 36;
    private static final int SIDEBAR_W = 122;
    private static final int TAB_H    = 31;
    private static final int TAB_GAP  = 2;
    private static final int CPAD     = 12;

    /**
     * TAB_LABELS and TAB_ICONS are parallel arrays indexed by tab id, and the switch in
     * renderContent maps the same ids 0 to 10 to tab painters, so adding a tab needs an entry in
     * both arrays and a matching case there.
     */
    private static final String[] TAB_LABELS = {
        "Calculator","Notes","Player","Leaderboard","Gambling",
        "Combat","HUD","Radar","Timers","Configs","Credits"
    };
    private static final String[] TAB_ICONS = {
        "[C]","[N]","[P]","[L]","[$]","[!]","[H]","[O]","[T]","[S]","[?]"
    };
    /**
     * TAB_COUNT sizes the per-tab scroll array and sets the upper bound for sidebar scrolling.
     */
    private static final int TAB_COUNT = TAB_LABELS.length;

    // ── Palette ──────────────────────────────────────────────────────────────
    private static final int C_BG      = 0xFF070009;
    /**
     * Colors are packed as 0xAARRGGBB with alpha in the top byte, so C_DIVIDER, with alpha 0x22,
     * draws as a faint translucent line over whatever lies beneath, while the other palette
     * entries are fully opaque.
     */
    private static final int C_PANEL   = 0xFF0D000F;
    private static final int C_SIDEBAR = 0xFF080010;
    private static final int C_HEADER  = 0xFF040006;
    private static final int C_BORDER  = 0xFF3D0055;
    private static final int C_DIVIDER = 0x22CC66FF;
    private static final int C_ACCENT  = 0xFFAA00FF;
    private static final int C_ACCENT_DIM = 0xFF440066;
    private static final int C_TAB_ACT = 0xFF1A0028;
    private static final int C_TAB_HOV = 0xFF110018;
    private static final int C_TEXT    = 0xFFEEDDFF;
    private static final int C_DIM     = 0xFF9977BB;
    private static final int C_SECTION = 0xFFBB88FF;
    private static final int C_VALUE   = 0xFFCC88FF;
    private static final int C_GOOD    = 0xFF44CC88;
    private static final int C_BAD     = 0xFFEE3333;
    private static final int C_CARD    = 0xFF0F0016;
    private static final int C_INPUT_BG = 0xFF0A0012;
    private static final int C_INPUT_BOR = 0xFF2A0040;
    private static final int C_BTN_BG   = 0xFF0F0016;
    private static final int C_BTN_BOR  = 0xFF330055;
    private static final int C_BTN_HOV_BG = 0xFF220033;
    private static final int C_BTN_HOV_B  = 0xFFAA00FF;

    // ── Static session state ─────────────────────────────────────────────────
    private static int  S_tab     = 0;
    /**
     * Static fields outlive each screen instance, so the open tab, scroll offsets, typed text,
     * focus, page offsets and result strings are still there when a new DonutScreen is built later
     * in the same run.
     */
    private static int  S_sideOff = 0;
    /**
     * One remembered vertical scroll offset per tab, indexed by tab id and written when a tab is
     * left, on wheel scrolling and in saveSession.
     */
    private static final int[] S_scrollY = new int[TAB_COUNT];
    /**
     * Every text field reads and writes this map through inp() and setInp(), and focus holds one
     * of its keys or null.
     */
    private static final Map<String,String> S_inputs = new LinkedHashMap<>();
    private static String S_focus = null;
    /**
     * Index of the first shown entry in the note list and in the payment log, which are paged four
     * and six entries at a time.
     */
    private static int    S_noteSc = 0, S_gambSc = 0;
    private static String S_noteErr = "", S_gambErr = "";
    private static String S_apiStat = "";
    /**
     * S_lookA and S_statA hold the single-player results and the left compare column, and S_statB
     * holds the right column. The API callbacks write these static fields, so a reply that
     * completes after the screen has closed is still shown on reopening.
     */
    private static String S_lookA = "", S_lookB = "";
    private static String S_statA = "", S_statB = "";
    /**
     * Selects the Player tab view: 0 shows single-player lookup and stats, 1 shows the two-player
     * comparison.
     */
    private static int    S_plrSub = 0;
    /**
     * When true, the API key is drawn in clear and its editable field plus Save button appear
     * beneath it.
     */
    private static boolean S_apiVis = false;
    /**
     * S_lbCat is the last requested leaderboard category and S_lbRes its display text, one entry
     * per line.
     */
    private static String S_lbRes = "", S_lbCat = "";
    /**
     * doCalc rewrites both strings on every calculator frame. At most one of them is non-empty,
     * and the lines of S_calcRes are separated by newlines.
     */
    private static String S_calcRes = "", S_calcErr = "";

    static {
        // Every text field key is created empty up front, so the constructor's direct get() calls
        // on apiKey and calcPrice always find a value.
        S_inputs.put("calcPrice","");
        S_inputs.put("noteLabel",""); S_inputs.put("noteBought",""); S_inputs.put("noteSold","");
        S_inputs.put("apiKey","");
        S_inputs.put("lookupA",""); S_inputs.put("lookupB","");
        S_inputs.put("gamblePlayer",""); S_inputs.put("gambleAmount","");
        S_inputs.put("profileName","");
    }

    // ── Instance state ───────────────────────────────────────────────────────
    private final class_437 parent;
    /**
     * Working copies of the static session values, loaded in the constructor and written back by
     * saveSession. selTab also selects the S_scrollY slot.
     */
    private int selTab, sideOff, scrollY;
    private String focus;
    private int noteSc, gambSc;
    private String noteErr, gambErr;
    /**
     * px and py stay zero until method_25426 runs, and every drawing call and hit test is offset
     * from them.
     */
    private int px, py;   // panel top-left
    /**
     * Cursor position from the latest render, used by the drawing helpers to choose hover colors.
     */
    private int mouseX, mouseY;

    /**
     * Hit regions rebuilt on every render. On a click, buttons are tested before text inputs;
     * sliders are tested only on a drag. activeDrag keeps the slider captured by a left-button
     * drag until release.
     */
    private final List<ClickTarget>  btnClicks   = new ArrayList<>();
    private final List<ClickTarget>  inputClicks = new ArrayList<>();
    private final List<SliderTarget> sliders     = new ArrayList<>();
    private SliderTarget activeDrag = null;

    // ── Helpers ──────────────────────────────────────────────────────────────
    record ClickTarget(int x, int y, int w, int h, Runnable action) {
        /**
         * Edges are inclusive, so a target of width w answers to w + 1 pixels across. For example,
         * x 10 with w 20 covers 10 through 30.
         */
        boolean hit(double mx, double my) {
            return mx >= x && mx <= x + w && my >= y && my <= y + h;
        }
    }

    record SliderTarget(int x, int y, int w, int min, int max, IntConsumer setter) {
        /**
         * The grab area reaches 6 px past each end of the track, from 4 px above its y to 22 px
         * below it.
         */
        boolean hit(double mx, double my) {
            return mx >= x - 6 && mx <= x + w + 6 && my >= y - 4 && my <= y + 22;
        }
        void applyMouse(double mx) {
            // Maps cursor x to a fraction of the track, clamped to 0..1, then to the nearest
            // integer in min..max. With x 100, w 200, min 10 and max 150, a cursor at 200 gives t
            // 0.5 and the setter receives 10 + round(0.5 × 140) = 80.
            float t = (float) Math.max(0, Math.min(1, (mx - x) / w));
            setter.accept(min + Math.round(t * (max - min)));
        }
    }

    public DonutScreen(class_437 parent) {
        super(class_2561.method_43470("JaldaZo"));
        this.parent  = parent;
        // Restores the last tab, sidebar offset, that tab's scroll, focus, page offsets and error
        // texts from the static session, so reopening shows the same view.
        this.selTab  = S_tab;
        this.sideOff = S_sideOff;
        this.scrollY = S_scrollY[S_tab];
        this.focus   = S_focus;
        this.noteSc  = S_noteSc; this.gambSc = S_gambSc;
        this.noteErr = S_noteErr; this.gambErr = S_gambErr;
        // The API key and price fields are seeded from config only when they are empty, so text
        // typed earlier in this session but not yet saved wins over the stored one. The entries
        // must exist in S_inputs, because get() is used here instead of inp().
        if (S_inputs.get("apiKey").isEmpty())
            S_inputs.put("apiKey", DonutConfig.get().apiKey);
        if (S_inputs.get("calcPrice").isEmpty())
            S_inputs.put("calcPrice", DonutConfig.get().lastPriceInput);
    }

    private void saveSession() {
        // Copies working state back to the statics. Only the current tab's scroll is stored here,
        // because other tabs already stored theirs when they were left. method_25419 calls this
        // before leaving.
        S_tab = selTab; S_sideOff = sideOff; S_scrollY[selTab] = scrollY;
        S_focus = focus; S_noteSc = noteSc; S_gambSc = gambSc;
        S_noteErr = noteErr; S_gambErr = gambErr;
    }

    /**
     * Unknown keys read as empty, so a field drawn under a new key works without an entry in the
     * static block.
     */
    private String inp(String k) { return S_inputs.getOrDefault(k, ""); }
    private void setInp(String k, String v) { S_inputs.put(k, v); }

    private void t(class_332 ctx, String s, int x, int y, int col) {
        ctx.method_51433(field_22793, s, x, y, col, true);
    }
    /**
     * Subtracts half the measured width from cx so the text is centered on it. For example, a 40
     * px string at cx 200 starts at 180.
     */
    private void tC(class_332 ctx, String s, int cx, int y, int col) {
        ctx.method_51433(field_22793, s, cx - field_22793.method_1727(s) / 2, y, col, true);
    }

    // ── init ─────────────────────────────────────────────────────────────────
    @Override protected void method_25426() {
        // Center the panel
        px = (field_22789 - PW) / 2;
        // Recomputed each time method_25426 runs. With field_22789 at 960 and field_22790 at 540,
        // the panel's top-left lands at (200, 95).
        py = (field_22790 - PH) / 2;
    }

    @Override public void method_25420(class_332 ctx, int mx, int my, float delta) {
        // Dim everything behind panel
        ctx.method_25294(0, 0, field_22789, field_22790, 0xAA000000);
    }

    @Override protected void method_57734() {}

    @Override
    public void method_25394(class_332 ctx, int mx, int my, float delta) {
        // The cursor is cached for the helpers, and all three target lists are emptied so only
        // widgets drawn in this frame can be hit. Tabs that are not selected therefore leave no
        // targets behind.
        this.mouseX = mx; this.mouseY = my;
        btnClicks.clear(); inputClicks.clear(); sliders.clear();

        // The base render draws the background, so it runs before the panel, which sits above it.
        super.method_25394(ctx, mx, my, delta);
        renderPanel(ctx);
    }

    // ── Main panel ────────────────────────────────────────────────────────────
    private void renderPanel(class_332 ctx) {
        // Drop shadow
        ctx.method_25294(px + 4, py + 4, px + PW + 4, py + PH + 4, 0x66110022);
        // Background
        ctx.method_25294(px, py, px + PW, py + PH, C_BG);
        // Border lines
        ctx.method_25294(px, py, px + PW, py + 1, C_BORDER);
        // Four 1 px strips along the panel edges form the border. The shadow drawn before them is
        // the same rectangle shifted 4 px right and down.
        ctx.method_25294(px, py + PH - 1, px + PW, py + PH, C_BORDER);
        ctx.method_25294(px, py, px + 1, py + PH, C_BORDER);
        ctx.method_25294(px + PW - 1, py, px + PW, py + PH, C_BORDER);

        // The order also matters for clicks: header targets register first, then sidebar, then
        // content, and method_25402 runs the first hit in that order.
        renderHeader(ctx);
        renderSidebar(ctx);
        renderContent(ctx);
    }

    // ── Header ────────────────────────────────────────────────────────────────
    private void renderHeader(class_332 ctx) {
        ctx.method_25294(px, py, px + PW, py + HEADER_H, C_HEADER);
        ctx.method_25294(px, py + HEADER_H - 1, px + PW, py + HEADER_H, C_BORDER);

        // Left accent strip
        ctx.method_25294(px, py, px + 4, py + HEADER_H, C_ACCENT);

        // Title
        t(ctx, "JaldaZo", px + 14, py + 8, C_ACCENT);
        // The subtitle starts 8 px after the measured width of the title and names the selected
        // tab.
        t(ctx, "v2.0  |  " + TAB_LABELS[selTab],
            px + 14 + field_22793.method_1727("JaldaZo") + 8, py + 9, C_DIM);
        t(ctx, "ESC to close & save", px + 14, py + 21, 0xFF440055);

        // Close button
        int cx2 = px + PW - 22, cy2 = py + 11;
        // The hover highlight spans cx2 − 2 to cx2 + 14, while the click target is 22×22 starting
        // at cx2 − 4. The click runs method_25419, which saves the session and config before
        // leaving.
        boolean hov = mouseX >= cx2 - 2 && mouseX <= cx2 + 14 && mouseY >= cy2 - 2 && mouseY <= cy2 + 14;
        if (hov) ctx.method_25294(cx2 - 3, cy2 - 3, cx2 + 13, cy2 + 13, 0x44FF3333);
        t(ctx, "[X]", cx2, cy2, hov ? C_BAD : 0xFF441155);
        btnClicks.add(new ClickTarget(cx2 - 4, cy2 - 4, 22, 22, this::method_25419));
    }

    // ── Sidebar with arrow scroll ─────────────────────────────────────────────
    private int visTabs() {
        // Nine of the eleven tabs fit, so sideOff ranges from 0 to 2.
        return 9;
    }

    private void renderSidebar(class_332 ctx) {
        ctx.method_25294(px, py + HEADER_H, px + SIDEBAR_W, py + PH, C_SIDEBAR);
        ctx.method_25294(px + SIDEBAR_W - 1, py + HEADER_H, px + SIDEBAR_W, py + PH, C_BORDER);

        int vis = visTabs();
        // Clamped every frame, so an offset restored from the session or changed by the arrow
        // lambdas stays within 0..TAB_COUNT − vis.
        sideOff = Math.max(0, Math.min(sideOff, TAB_COUNT - vis));

        // Up arrow
        if (sideOff > 0) {
            int ay = py + HEADER_H + 2;
            boolean hov = mouseX >= px + 4 && mouseX <= px + SIDEBAR_W - 4
                    && mouseY >= ay && mouseY <= ay + 13;
            if (hov) ctx.method_25294(px + 4, ay, px + SIDEBAR_W - 4, ay + 13, C_TAB_HOV);
            tC(ctx, "▲ scroll ▲", px + SIDEBAR_W / 2, ay + 3, hov ? C_TEXT : 0xFF440055);
            btnClicks.add(new ClickTarget(px + 4, ay, SIDEBAR_W - 8, 13, () -> sideOff--));
        }

        // Down arrow
        if (sideOff + vis < TAB_COUNT) {
            int ay = py + PH - 15;
            boolean hov = mouseX >= px + 4 && mouseX <= px + SIDEBAR_W - 4
                    && mouseY >= ay && mouseY <= ay + 13;
            if (hov) ctx.method_25294(px + 4, ay, px + SIDEBAR_W - 4, ay + 13, C_TAB_HOV);
            tC(ctx, "▼ scroll ▼", px + SIDEBAR_W / 2, ay + 3, hov ? C_TEXT : 0xFF440055);
            btnClicks.add(new ClickTarget(px + 4, ay, SIDEBAR_W - 8, 13, () -> sideOff++));
        }

        // Rows start 15 px lower while the up arrow occupies the top strip. With sideOff 1, row i
        // begins at py + 36 + 15 + i × 33.
        int startY = py + HEADER_H + (sideOff > 0 ? 15 : 2);

        for (int i = 0; i < vis; i++) {
            int ti = i + sideOff;
            if (ti >= TAB_COUNT) break;
            int ty = startY + i * (TAB_H + TAB_GAP);
            boolean active = selTab == ti;
            // The active tab ignores hover so it keeps its highlight and accent strip.
            boolean hover  = !active && mouseX >= px + 4 && mouseX <= px + SIDEBAR_W - 4
                    && mouseY >= ty && mouseY <= ty + TAB_H;

            if (active) ctx.method_25294(px + 4, ty, px + SIDEBAR_W - 4, ty + TAB_H, C_TAB_ACT);
            else if (hover) ctx.method_25294(px + 4, ty, px + SIDEBAR_W - 4, ty + TAB_H, C_TAB_HOV);
            if (active) ctx.method_25294(px + 4, ty, px + 7, ty + TAB_H, C_ACCENT);

            int col = active ? C_TEXT : hover ? 0xFFDDCCFF : C_DIM;
            t(ctx, TAB_ICONS[ti] + " " + TAB_LABELS[ti], px + 10, ty + 11, col);

            btnClicks.add(new ClickTarget(px + 4, ty, SIDEBAR_W - 8, TAB_H, () -> {
                // Scroll is remembered per tab. The current offset is stored under the old tab,
                // and the new tab resumes where it was left.
                // Focus is dropped, as the focused field may not be drawn on the new tab.
                S_scrollY[selTab] = scrollY;
                selTab = ti; focus = null;
                scrollY = S_scrollY[ti];
            }));
        }
    }

    // ── Content area ──────────────────────────────────────────────────────────
    private int cX() { return px + SIDEBAR_W + CPAD; }
    /**
     * Content rectangle: left edge px + 134, top py + 48, width 560 − 122 − 24 = 414 and height
     * 350 − 36 − 24 = 290.
     */
    private int cY() { return py + HEADER_H + CPAD; }
    private int cW() { return PW - SIDEBAR_W - CPAD * 2; }
    private int cH() { return PH - HEADER_H - CPAD * 2; }

    private void renderContent(class_332 ctx) {
        int cx = cX(), cy = cY(), cw = cW(), ch = cH();

        // The rectangle passed here is the content area widened by 2 px on each side. The matching
        // method_44380 call follows once the selected tab has been drawn.
        ctx.method_44379(cx - 2, cy - 2, cx + cw + 2, cy + ch + 2);
        // Tabs draw from dy, the top edge shifted up by scrollY. Scrolling 28 px therefore moves
        // every widget and its hit target up 28 px together.
        int dy = cy - scrollY;

        switch (selTab) {
            case 0 -> tabCalc(ctx, cx, dy, cw);
            case 1 -> tabNotes(ctx, cx, dy, cw);
            case 2 -> tabPlayer(ctx, cx, dy, cw);
            case 3 -> tabLeaderboard(ctx, cx, dy, cw);
            case 4 -> tabGambling(ctx, cx, dy, cw);
            case 5 -> tabCombat(ctx, cx, dy, cw);
            case 6 -> tabHud(ctx, cx, dy, cw);
            case 7 -> tabRadar(ctx, cx, dy, cw);
            case 8 -> tabTimers(ctx, cx, dy, cw);
            case 9 -> tabConfigs(ctx, cx, dy, cw);
            case 10 -> tabCredits(ctx, cx, dy, cw);
        }

        ctx.method_44380();
        // The ▲ marker is drawn after the closing call, at the content top, whenever the tab is
        // scrolled down.
        if (scrollY > 0) t(ctx, "▲", cx + cw - 8, cy, C_DIM);
    }

    // ── CALCULATOR ───────────────────────────────────────────────────────────
    private static final int[] GRID_SIZES = {1,2,4,8,16,32,64};
    /**
     * GRID_LBLS[i] labels GRID_SIZES[i] spawners. DonutConfig.lastGridIndex indexes both arrays,
     * so it must stay within 0..6.
     */
    private static final String[] GRID_LBLS = {"1x1","2x2","4x4","8x8","16x16","32x32","64x64"};

    private void tabCalc(class_332 ctx, int x, int y, int w) {
        DonutConfig cfg = DonutConfig.get();
        y = hdr(ctx, x, y, w, "SPAWNER PRICE CALCULATOR");
        t(ctx, "Price each:", x, y + 3, C_DIM);
        // The label takes 82 px, and the input fills the rest of the content width.
        inp(ctx, "calcPrice", x + 82, y, w - 82, "e.g. 2.5M, 500K, 1B");
        y += 24;

        // Recomputed every frame, so the result follows each keystroke without a separate change
        // hook.
        doCalc();
        if (!S_calcErr.isEmpty()) {
            t(ctx, S_calcErr, x, y, C_BAD); y += 14;
        } else if (!S_calcRes.isEmpty()) {
            for (String ln : S_calcRes.split("\n")) {
                t(ctx, ln, x, y, C_TEXT); y += 13;
            }
            y += 4;
        }

        y = hdr(ctx, x, y, w, "GRID SIZE");
        int bw = 50, bh = 17, gap = 4;
        // Grid buttons are 50×17 with 4 px gaps: indices 0–3 form the first row and 4–6 the
        // second. A click stores the index, saves the config and recomputes.
        for (int i = 0; i < 4; i++) {
            int bx = x + i * (bw + gap);
            boolean sel = cfg.lastGridIndex == i;
            ctx.method_25294(bx - 1, y - 1, bx + bw + 1, y + bh + 1, sel ? C_ACCENT : C_BTN_BOR);
            ctx.method_25294(bx, y, bx + bw, y + bh, sel ? C_ACCENT_DIM : C_BTN_BG);
            tC(ctx, GRID_LBLS[i], bx + bw / 2, y + 4, sel ? C_TEXT : C_DIM);
            int idx = i;
            btnClicks.add(new ClickTarget(bx, y, bw, bh, () -> {
                cfg.lastGridIndex = idx; DonutConfig.save(); doCalc();
            }));
        }
        y += bh + 5;
        // Subtracting 4 restarts the column at zero for the second row, so index 5 sits at x + 54.
        for (int i = 4; i < GRID_LBLS.length; i++) {
            int bx = x + (i - 4) * (bw + gap);
            boolean sel = cfg.lastGridIndex == i;
            ctx.method_25294(bx - 1, y - 1, bx + bw + 1, y + bh + 1, sel ? C_ACCENT : C_BTN_BOR);
            ctx.method_25294(bx, y, bx + bw, y + bh, sel ? C_ACCENT_DIM : C_BTN_BG);
            tC(ctx, GRID_LBLS[i], bx + bw / 2, y + 4, sel ? C_TEXT : C_DIM);
            int idx = i;
            btnClicks.add(new ClickTarget(bx, y, bw, bh, () -> {
                cfg.lastGridIndex = idx; DonutConfig.save(); doCalc();
            }));
        }
    }

    private void doCalc() {
        // Copies the raw text into the config on every call. It reaches storage only when a later
        // DonutConfig.save() runs, such as on a grid click or on closing.
        String in = inp("calcPrice");
        DonutConfig.get().lastPriceInput = in;
        if (in.isBlank()) { S_calcRes = ""; S_calcErr = ""; return; }
        // A negative result from PriceParser.parse is treated as invalid input and replaced by the
        // error text.
        double p = PriceParser.parse(in);
        if (p < 0) { S_calcErr = "Invalid — try: 2.5M, 500K, 1B"; S_calcRes = ""; return; }
        S_calcErr = "";
        // Example: "2.5M" with grid index 2 gives tot 4, so the lines read Grid 4x4 (4 spawners),
        // the formatted unit price, and four times that price. tot 1 drops the plural s.
        int tot = GRID_SIZES[DonutConfig.get().lastGridIndex];
        S_calcRes = "Grid: " + GRID_LBLS[DonutConfig.get().lastGridIndex]
            + "  (" + tot + " spawner" + (tot == 1 ? "" : "s") + ")\n"
            + "Per spawner: " + PriceParser.format(p) + "\n"
            + "§aTotal: " + PriceParser.format(p * tot);
    }

    // ── NOTES ─────────────────────────────────────────────────────────────────
    private void tabNotes(class_332 ctx, int x, int y, int w) {
        y = hdr(ctx, x, y, w, "PRICE NOTES  (buy/sell tracker)");
        // Three columns start at x, w/3 + 6 and 2w/3 + 6. With w 414 that is x, x + 144 and x +
        // 282, and each field is (414 − 12)/3 = 134 px wide, the last one 2 px narrower.
        int col1 = x, col2 = x + w / 3 + 6, col3 = x + w * 2 / 3 + 6;
        t(ctx, "Label", col1, y, C_SECTION);
        t(ctx, "Bought", col2, y, C_SECTION);
        t(ctx, "Sold", col3, y, C_SECTION);
        y += 11;
        int fw = (w - 12) / 3;
        inp(ctx, "noteLabel",  col1, y, fw, "Optional label");
        inp(ctx, "noteBought", col2, y, fw, "e.g. 1.5M");
        inp(ctx, "noteSold",   col3, y, fw - 2, "e.g. 2M");
        y += 22;

        btn(ctx, "+ Add Note", x, y, 88, 18, this::addNote);
        // Clear All is drawn by hand in red tones rather than through btn(). Its target empties
        // the notes list, saves, and resets the page offset and the error text.
        int clX = x + w - 80;
        boolean clH = mouseX >= clX && mouseX <= clX + 78 && mouseY >= y && mouseY <= y + 18;
        ctx.method_25294(clX - 1, y - 1, clX + 79, y + 19, clH ? 0xFF550000 : 0xFF2A0000);
        ctx.method_25294(clX, y, clX + 78, y + 18, clH ? 0xFF330000 : 0xFF150000);
        tC(ctx, "Clear All", clX + 39, y + 5, clH ? 0xFFFF6666 : 0xFF884444);
        btnClicks.add(new ClickTarget(clX, y, 78, 18, () -> {
            DonutConfig.getNotes().clear(); DonutConfig.save(); noteSc = 0; noteErr = "";
        }));
        y += 24;

        // noteErr is set by addNote and cleared by a successful add or by Clear All.
        if (!noteErr.isEmpty()) { t(ctx, noteErr, x, y, C_BAD); y += 13; }
        ctx.method_25294(x, y + 3, x + w, y + 4, C_DIVIDER); y += 10;

        List<Note> notes = DonutConfig.getNotes();
        if (notes.isEmpty()) {
            t(ctx, "No notes yet. Fill in the fields above then press  + Add Note.", x, y, C_DIM);
            return;
        }

        // Shows up to four notes starting at noteSc, on a 44 px pitch. With 6 notes and noteSc 2,
        // notes 2 through 5 appear.
        int vis = Math.min(4, notes.size() - noteSc);
        for (int i = 0; i < vis; i++) {
            int ni = i + noteSc;
            Note note = notes.get(ni);
            int cy2 = y + i * 44;
            ctx.method_25294(x, cy2, x + w - 2, cy2 + 40, C_CARD);
            ctx.method_25294(x, cy2, x + 3, cy2 + 40, C_ACCENT);

            // A missing or empty label falls back to "Note", and missing or empty prices fall back
            // to "-".
            String lbl = (note.label != null && !note.label.isEmpty()) ? note.label : "Note";
            t(ctx, lbl, x + 8, cy2 + 4, C_TEXT);
            if (note.timestamp != null)
                t(ctx, note.timestamp, x + w - 64, cy2 + 4, C_DIM);

            String b = (note.boughtFor != null && !note.boughtFor.isEmpty()) ? note.boughtFor : "-";
            String s = (note.soldFor  != null && !note.soldFor.isEmpty())  ? note.soldFor  : "-";
            t(ctx, "Buy: §d" + b, x + 8,     cy2 + 18, C_DIM);
            t(ctx, "Sell: §a" + s, x + w / 2, cy2 + 18, C_DIM);

            // Profit is drawn only when both prices are present. Any exception from getProfitRaw
            // or formatPrice leaves that card without a profit figure.
            if (!b.equals("-") && !s.equals("-")) {
                try {
                    double profit = note.getProfitRaw();
                    t(ctx, (profit >= 0 ? "+" : "-") + Note.formatPrice(Math.abs(profit)),
                        x + w - 80, cy2 + 18, profit >= 0 ? C_GOOD : C_BAD);
                } catch (Exception ignored) {}
            }

            int dx = x + w - 18, dy2 = cy2 + 13;
            boolean dh = mouseX >= dx && mouseX <= dx + 14 && mouseY >= dy2 && mouseY <= dy2 + 13;
            ctx.method_25294(dx - 1, dy2 - 1, dx + 15, dy2 + 14, dh ? 0xFF440000 : 0xFF220000);
            tC(ctx, "X", dx + 7, dy2 + 3, dh ? C_BAD : 0xFF663344);
            // ni is captured for each card. After a removal, if the offset now points at or past
            // the end, it steps back by one. For example, with 5 notes at offset 4, deleting note
            // 4 leaves 4 notes, so noteSc drops to 3.
            btnClicks.add(new ClickTarget(dx, dy2, 14, 13, () -> {
                DonutConfig.removeNote(ni);
                if (noteSc > 0 && noteSc >= DonutConfig.getNotes().size()) noteSc--;
            }));
        }

        // The pager appears with more than four notes, and its down arrow stops at offset size −
        // 4. Seven notes allow offsets 0..3, and at offset 3 the label reads 4-7/7.
        if (notes.size() > 4) {
            int pgY = y + vis * 44 + 4;
            t(ctx, (noteSc + 1) + "-" + Math.min(noteSc + 4, notes.size()) + "/" + notes.size(),
                x, pgY, C_DIM);
            btn(ctx, "▲", x + w - 38, pgY - 1, 18, 14, () -> { if (noteSc > 0) noteSc--; });
            btn(ctx, "▼", x + w - 18, pgY - 1, 18, 14, () -> { if (noteSc < notes.size() - 4) noteSc++; });
        }
    }

    private void addNote() {
        // At least one price is required and the label is optional. Prices are stored exactly as
        // typed, not parsed, and the timestamp uses the local month/day and hour:minute.
        String b = inp("noteBought"), s = inp("noteSold");
        if (b.isEmpty() && s.isEmpty()) {
            noteErr = "Enter at least a bought or sold price.";
            return;
        }
        String ts = LocalDateTime.now()
            .format(DateTimeFormatter.ofPattern("MM/dd HH:mm"));
        String lbl = inp("noteLabel");
        DonutConfig.addNote(new Note(lbl.isEmpty() ? "Note" : lbl, b, s, ts));
        // After a successful add, all three fields are emptied and the list returns to its first
        // page.
        setInp("noteLabel",""); setInp("noteBought",""); setInp("noteSold","");
        noteErr = ""; noteSc = 0;
    }

    // ── PLAYER ────────────────────────────────────────────────────────────────
    private void tabPlayer(class_332 ctx, int x, int y, int w) {
        y = hdr(ctx, x, y, w, "API KEY");
        t(ctx, "Key:", x, y + 4, C_DIM);
        String k = inp("apiKey");
        // The masked view shows one asterisk per character, capped at 36, so a 40-character key
        // shows 36 stars.
        String disp = S_apiVis ? k : "*".repeat(Math.min(k.length(), 36));
        t(ctx, disp.isEmpty() ? "§8(not set)" : disp, x + 38, y + 4, C_TEXT);
        btn(ctx, S_apiVis ? "Hide" : "Show", x + w - 116, y, 52, 16,
            () -> { S_apiVis = !S_apiVis; if ("apiKey".equals(focus)) focus = null; });
        // Verify stores and saves the typed key before calling DonutAPI.validateKey. The callback
        // only rewrites S_apiStat, which later frames display.
        btn(ctx, "Verify", x + w - 60, y, 52, 16, () -> {
            DonutConfig.get().apiKey = inp("apiKey");
            DonutConfig.save();
            S_apiStat = "Checking...";
            DonutAPI.validateKey(inp("apiKey"), ok ->
                S_apiStat = ok ? "§aValid" : "§cInvalid"
            );
        });
        y += 22;
        if (S_apiVis) {
            inp(ctx, "apiKey", x, y, w - 72, "Paste API key here");
            btn(ctx, "Save", x + w - 68, y, 68, 16, () -> {
                DonutConfig.get().apiKey = inp("apiKey");
                DonutConfig.save(); S_apiVis = false;
                if ("apiKey".equals(focus)) focus = null;
            });
            y += 38;
        }
        if (!S_apiStat.isEmpty()) { t(ctx, "Status: " + S_apiStat, x, y, C_DIM); y += 14; }
        ctx.method_25294(x, y + 2, x + w, y + 3, C_DIVIDER); y += 10;

        // Two equal sub-tab buttons separated by a 4 px gap. Switching in either direction clears
        // every lookup and stat string through resetPlr.
        int stW = (w - 4) / 2;
        ctx.method_25294(x, y, x + stW, y + 18, S_plrSub == 0 ? C_TAB_ACT : C_BTN_BG);
        ctx.method_25294(x + stW + 4, y, x + stW * 2 + 4, y + 18, S_plrSub == 1 ? C_TAB_ACT : C_BTN_BG);
        if (S_plrSub == 0) ctx.method_25294(x, y, x + stW, y + 2, C_ACCENT);
        else               ctx.method_25294(x + stW + 4, y, x + stW * 2 + 4, y + 2, C_ACCENT);
        tC(ctx, "Single Player", x + stW / 2, y + 5, S_plrSub == 0 ? C_TEXT : C_DIM);
        tC(ctx, "Compare Two", x + stW + 4 + stW / 2, y + 5, S_plrSub == 1 ? C_TEXT : C_DIM);
        btnClicks.add(new ClickTarget(x, y, stW, 18, () -> { S_plrSub = 0; resetPlr(); }));
        btnClicks.add(new ClickTarget(x + stW + 4, y, stW, 18, () -> { S_plrSub = 1; resetPlr(); }));
        y += 24;

        // The single view feeds lookupA to Lookup and lookupB to Stats, while the compare view
        // reuses the same two keys for player A and player B.
        if (S_plrSub == 0) {
            t(ctx, "Lookup:", x, y + 3, C_DIM);
            inp(ctx, "lookupA", x + 55, y, w - 132, "Username");
            btn(ctx, "Lookup", x + w - 68, y, 68, 16, this::doLookupA); y += 22;
            t(ctx, "Stats:", x, y + 3, C_DIM);
            inp(ctx, "lookupB", x + 55, y, w - 132, "Username");
            btn(ctx, "Stats", x + w - 68, y, 68, 16, this::doStatsA); y += 22;
            ctx.method_25294(x, y + 2, x + w, y + 3, C_DIVIDER); y += 8;
            if (!S_lookA.isEmpty()) {
                t(ctx, "§8Lookup:", x, y, C_DIM); y += 12;
                for (String l : S_lookA.split("\n")) { t(ctx, l, x + 8, y, C_TEXT); y += 12; }
                y += 4;
            }
            if (!S_statA.isEmpty()) {
                t(ctx, "§8Stats:", x, y, C_DIM); y += 12;
                for (String l : S_statA.split("\n")) { t(ctx, l, x + 8, y, C_TEXT); y += 12; }
            }
            if (S_lookA.isEmpty() && S_statA.isEmpty())
                t(ctx, "Enter a username and press Lookup or Stats.", x, y, C_DIM);
        } else {
            t(ctx, "Player A:", x, y + 3, C_DIM);
            inp(ctx, "lookupA", x + 62, y, w / 2 - 66, "Username");
            t(ctx, "Player B:", x + w / 2 + 4, y + 3, C_DIM);
            inp(ctx, "lookupB", x + w / 2 + 66, y, w / 2 - 68, "Username");
            y += 22;
            btn(ctx, "Compare Stats", x + w / 2 - 55, y, 110, 16, this::doCompare);
            y += 24;
            ctx.method_25294(x, y + 2, x + w, y + 3, C_DIVIDER); y += 8;
            if (S_statA.isEmpty() && S_statB.isEmpty()) {
                t(ctx, "Enter both names then press Compare Stats.", x, y, C_DIM);
            } else {
                // An empty string becomes an empty array, so the row count comes from the other
                // column alone. Five lines on the left and one on the right draw five rows.
                String[] la = S_statA.isEmpty() ? new String[0] : S_statA.split("\n");
                String[] lb = S_statB.isEmpty() ? new String[0] : S_statB.split("\n");
                int rows = Math.max(la.length, lb.length);
                for (int i = 0; i < rows; i++) {
                    if (i < la.length) t(ctx, la[i], x, y, C_TEXT);
                    if (i < lb.length) t(ctx, lb[i], x + w / 2 + 8, y, C_TEXT);
                    y += 13;
                }
            }
        }
    }

    private void resetPlr() { S_lookA = ""; S_lookB = ""; S_statA = ""; S_statB = ""; }

    /**
     * An empty name fails early with a message. Otherwise "Loading..." shows until the callback
     * replaces it with a red error or with "name [rank]" and the location on a second line.
     */
    private void doLookupA() {
        String u = inp("lookupA");
        if (u.isEmpty()) { S_lookA = "Enter a username."; return; }
        S_lookA = "Loading...";
        DonutAPI.lookupPlayer(u, r -> {
            if (!r.ok()) { S_lookA = "§c" + r.error(); return; }
            DonutAPI.LookupResult res = r.result();
            S_lookA = res.username() + " [" + res.rank() + "]\n" + res.location();
        });
    }

    /**
     * Reads lookupB, the Stats field, and writes S_statA as four newline-separated lines.
     */
    private void doStatsA() {
        String u = inp("lookupB");
        if (u.isEmpty()) { S_statA = "Enter a username."; return; }
        S_statA = "Loading...";
        DonutAPI.getStats(u, r -> {
            if (!r.ok()) { S_statA = "§c" + r.error(); return; }
            DonutAPI.StatsResult s = r.result();
            S_statA = "Money: §d" + DonutAPI.formatMoney(s.money())
                + "  §8Shards: §5" + DonutAPI.formatMoney(s.shards())
                + "\nKills: §a" + s.kills() + "  §8Deaths: §c" + s.deaths()
                + "\nPlaytime: " + s.playtime()
                + "\nMobs: " + s.mobs_killed();
        });
    }

    /**
     * Both requests start together and write separate strings, so either may finish first. A
     * missing name writes its message only to S_statA and leaves S_statB unchanged.
     */
    private void doCompare() {
        String ua = inp("lookupA"), ub = inp("lookupB");
        if (ua.isEmpty() || ub.isEmpty()) { S_statA = "Enter both names."; return; }
        S_statA = "Loading..."; S_statB = "Loading...";
        DonutAPI.getStats(ua, r -> {
            if (!r.ok()) { S_statA = "§c" + r.error(); return; }
            DonutAPI.StatsResult a = r.result();
            S_statA = ua + "\n§d" + DonutAPI.formatMoney(a.money())
                + "\n§aKills: " + a.kills() + "\n§cDeaths: " + a.deaths()
                + "\n" + a.playtime();
        });
        DonutAPI.getStats(ub, r -> {
            if (!r.ok()) { S_statB = "§c" + r.error(); return; }
            DonutAPI.StatsResult b = r.result();
            S_statB = ub + "\n§d" + DonutAPI.formatMoney(b.money())
                + "\n§aKills: " + b.kills() + "\n§cDeaths: " + b.deaths()
                + "\n" + b.playtime();
        });
    }

    // ── LEADERBOARD ───────────────────────────────────────────────────────────
    private void tabLeaderboard(class_332 ctx, int x, int y, int w) {
        y = hdr(ctx, x, y, w, "LEADERBOARD");
        // cats holds the category keys sent to the API and lbls their captions, in matching order.
        // The five buttons share the width minus four 4 px gaps, so (414 − 16)/5 = 79 px each.
        String[] cats = {"money","kills","deaths","mobs_killed","playtime"};
        String[] lbls = {"Money","Kills","Deaths","Mob Kills","Playtime"};
        int bw = (w - (cats.length - 1) * 4) / cats.length;

        for (int i = 0; i < cats.length; i++) {
            int bx = x + i * (bw + 4);
            boolean sel = S_lbCat.equals(cats[i]);
            ctx.method_25294(bx - 1, y - 1, bx + bw + 1, y + 17, sel ? C_ACCENT : C_BTN_BOR);
            ctx.method_25294(bx, y, bx + bw, y + 16, sel ? C_ACCENT_DIM : C_BTN_BG);
            tC(ctx, lbls[i], bx + bw / 2, y + 4, sel ? C_TEXT : C_DIM);
            String cat = cats[i];
            btnClicks.add(new ClickTarget(bx, y, bw, 16, () -> loadLb(cat)));
        }
        y += 24;
        ctx.method_25294(x, y, x + w, y + 1, C_DIVIDER); y += 8;

        if (!S_lbRes.isEmpty()) {
            // The category header appears whenever one was chosen, including with the no-key and
            // loading messages.
            if (!S_lbCat.isEmpty()) { t(ctx, "Top 10 — " + S_lbCat, x, y, C_ACCENT); y += 16; }
            int lines = 0;
            for (String line : S_lbRes.split("\n")) {
                int col = C_TEXT;
                // The first three ranks are recognized by the "#n " prefix that loadLb writes and
                // get their own colors.
                if (line.startsWith("#1 ")) col = 0xFFFFD700;
                else if (line.startsWith("#2 ")) col = 0xFFCCCCCC;
                else if (line.startsWith("#3 ")) col = 0xFFCC8833;
                t(ctx, line, x, y, col); y += 13;
                // The counter rises after each drawn line and the loop stops once it passes 12, so
                // at most 13 lines appear.
                if (++lines > 12) break;
            }
        } else {
            t(ctx, "Pick a category above to load the leaderboard.", x, y, C_DIM); y += 14;
            if (DonutConfig.get().apiKey.isEmpty())
                t(ctx, "§c(Set your API key in the Player tab first)", x, y, 0xFF884444);
        }
    }

    private void loadLb(String cat) {
        // The check reads the saved config key, so a key typed but not yet verified, saved or
        // closed does not count. No request is made, but the category is still recorded so its
        // button highlights.
        if (DonutConfig.get().apiKey.isEmpty()) {
            S_lbRes = "No API key — set it in Player tab.";
            S_lbCat = cat;
            return;
        }
        S_lbCat = cat; S_lbRes = "Loading " + cat + "...";
        // Each entry becomes "#position  username  value" on its own line, and trim removes the
        // final newline.
        DonutAPI.getLeaderboard(cat, 1, r -> {
            if (!r.ok()) { S_lbRes = "§cError: " + r.error(); return; }
            StringBuilder sb = new StringBuilder();
            for (DonutAPI.LeaderboardEntry e : r.result())
                sb.append("#").append(e.position()).append("  ")
                    .append(e.username()).append("  ").append(e.value()).append("\n");
            S_lbRes = sb.toString().trim();
        });
    }

    // ── GAMBLING ──────────────────────────────────────────────────────────────
    private void tabGambling(class_332 ctx, int x, int y, int w) {
        DonutConfig cfg = DonutConfig.get();
        y = hdr(ctx, x, y, w, "GAMBLING / PAYMENT TRACKER");

        // Color and caption follow the capture flag as read at draw time. The click flips the flag
        // and saves.
        boolean cap = cfg.gamblingCapture;
        ctx.method_25294(x - 1, y - 1, x + 131, y + 17, cap ? 0xFF002211 : C_BTN_BOR);
        ctx.method_25294(x, y, x + 130, y + 16, cap ? 0xFF003318 : C_BTN_BG);
        t(ctx, cap ? "§a● CAPTURE ON" : "§8○ Capture OFF", x + 6, y + 4, C_TEXT);
        btnClicks.add(new ClickTarget(x, y, 130, 16, () -> {
            cfg.gamblingCapture = !cfg.gamblingCapture; DonutConfig.save();
        }));
        t(ctx, cap ? "§8Capturing payments from chat" : "§8Auto-capture paused",
            x + 140, y + 4, C_DIM);
        btn(ctx, "Clear Log", x + w - 66, y, 66, 16, () -> {
            DonutConfig.clearGambling(); gambSc = 0; gambErr = "";
        });
        y += 24;

        t(ctx, "Manual:", x, y + 3, C_DIM);
        inp(ctx, "gamblePlayer", x + 55, y, 116, "Player name");
        inp(ctx, "gambleAmount", x + 181, y, 96, "e.g. 1.5M");
        // Win and Loss pass the type strings "RECEIVED" and "SENT" to addGamble.
        btn(ctx, "+Win", x + 287, y, 58, 16, () -> addGamble("RECEIVED"));
        btn(ctx, "-Loss", x + 353, y, 60, 16, () -> addGamble("SENT"));
        y += 22;
        if (!gambErr.isEmpty()) { t(ctx, gambErr, x, y, C_BAD); y += 13; }

        List<GamblingEntry> ents = DonutConfig.getGambling();
        // Totals sum amounts split by isReceived. Net is shown as a sign plus the absolute value:
        // 3M in and 5M out show the formatted 2M in red.
        double tIn  = ents.stream().filter(GamblingEntry::isReceived)
            .mapToDouble(e -> e.amount).sum();
        double tOut = ents.stream().filter(e -> !e.isReceived())
            .mapToDouble(e -> e.amount).sum();
        double net  = tIn - tOut;
        ctx.method_25294(x, y, x + w, y + 18, C_CARD);
        t(ctx, "In: §a"  + PriceParser.format(tIn),  x + 8,   y + 5, C_DIM);
        t(ctx, "Out: §c" + PriceParser.format(tOut), x + 140, y + 5, C_DIM);
        t(ctx, "Net: " + (net >= 0 ? "§a+" : "§c") + PriceParser.format(Math.abs(net)),
            x + 290, y + 5, C_DIM);
        y += 22;

        ctx.method_25294(x, y, x + w, y + 1, C_DIVIDER); y += 6;
        if (ents.isEmpty()) {
            t(ctx, "No payments logged yet.", x, y, C_DIM); y += 13;
            t(ctx, "Auto-captures: \"X paid you $1M\"  or  \"You paid X $1M\"",
                x, y, 0xFF332244);
        } else {
            // Up to six entries from gambSc on a 20 px pitch. The pager works like the notes
            // pager, with 6 in place of 4.
            int vis = Math.min(6, ents.size() - gambSc);
            for (int i = 0; i < vis; i++) {
                GamblingEntry e = ents.get(i + gambSc);
                boolean recv = e.isReceived();
                int ey = y + i * 20;
                ctx.method_25294(x, ey - 1, x + w - 2, ey + 15, C_CARD);
                ctx.method_25294(x, ey - 1, x + 4, ey + 15, recv ? C_GOOD : C_BAD);
                t(ctx, recv ? "§a▲" : "§c▼", x + 7, ey + 3, C_TEXT);
                t(ctx, e.player != null ? e.player : "?", x + 20, ey + 3, C_TEXT);
                t(ctx, (recv ? "+" : "-") + PriceParser.format(e.amount),
                    x + 180, ey + 3, recv ? C_GOOD : C_BAD);
                if (e.timestamp != null) t(ctx, e.timestamp, x + 320, ey + 3, C_DIM);
            }
            if (ents.size() > 6) {
                int pgY = y + vis * 20 + 4;
                t(ctx, (gambSc + 1) + "-" + Math.min(gambSc + 6, ents.size())
                    + "/" + ents.size(), x, pgY, C_DIM);
                btn(ctx, "▲", x + w - 38, pgY - 1, 18, 14,
                    () -> { if (gambSc > 0) gambSc--; });
                btn(ctx, "▼", x + w - 18, pgY - 1, 18, 14,
                    () -> { if (gambSc < ents.size() - 6) gambSc++; });
            }
        }
    }

    private void addGamble(String type) {
        String player = inp("gamblePlayer"), amt = inp("gambleAmount");
        // Both fields are required, and the amount must parse to zero or more. On success the
        // entry is stamped with local time, the error is cleared, and the log returns to its first
        // page; the typed fields keep their text.
        if (player.isEmpty() || amt.isEmpty()) {
            gambErr = "Fill in player & amount.";
            return;
        }
        double a = PriceParser.parse(amt);
        if (a < 0) {
            gambErr = "Invalid amount.";
            return;
        }
        DonutConfig.addGambling(GamblingEntry.manual(type, player, a,
            LocalDateTime.now().format(
                DateTimeFormatter.ofPattern("MM/dd HH:mm"))));
        gambErr = "";
        gambSc = 0;
    }

    // ── COMBAT ────────────────────────────────────────────────────────────────
    private void tabCombat(class_332 ctx, int x, int y, int w) {
        // Each tog and sld call returns the next row's y so rows stack. Setters write straight
        // into the config object and are saved on each change.
        DonutConfig c = DonutConfig.get();
        y = hdr(ctx, x, y, w, "THREAT DETECTION");

        y = tog(ctx, x, y, w, "Proximity Alerts", "Warn when players approach", c.proximityAlertsEnabled, v -> c.proximityAlertsEnabled = v);
        y = sld(ctx, x, y, w, "Alert Range",  c.alertRange,  10, 150, v -> c.alertRange = v, "blocks");
        y = sld(ctx, x, y, w, "Danger Range", c.dangerRange,  5,  60, v -> c.dangerRange = v, "blocks");

        y = div(ctx, x, y, w);
        y = hdr(ctx, x, y, w, "COMBAT ALERTS");

        y = tog(ctx, x, y, w, "Totem Pop Alert", "Flash when a totem pops", c.totemPopAlertEnabled, v -> c.totemPopAlertEnabled = v);
        y = tog(ctx, x, y, w, "Kill Feed",       "Show recent kills on screen", c.killFeedEnabled, v -> c.killFeedEnabled = v);
        // The duration slider is drawn only while the kill feed is on. Its returned y is dropped
        // because nothing follows it.
        if (c.killFeedEnabled)
            sld(ctx, x, y, w, "Feed Duration", c.killFeedDurationSec, 3, 15, v -> c.killFeedDurationSec = v, "sec");
    }

    // ── HUD ───────────────────────────────────────────────────────────────────
    private void tabHud(class_332 ctx, int x, int y, int w) {
        DonutConfig c = DonutConfig.get();
        y = hdr(ctx, x, y, w, "INFORMATION");

        y = tog(ctx, x, y, w, "Inventory Panel", "Show totem / crystal counts", c.inventoryPanelEnabled, v -> c.inventoryPanelEnabled = v);
        y = tog(ctx, x, y, w, "Coordinates",    "Show your X Y Z position",    c.showCoords,             v -> c.showCoords = v);
        y = tog(ctx, x, y, w, "FPS Counter",    "Show frames per second",      c.showFps,                v -> c.showFps = v);
        y = tog(ctx, x, y, w, "Server Ping",    "Show latency in ms",          c.showPing,               v -> c.showPing = v);
        y = tog(ctx, x, y, w, "Compass",        "Show N/S/E/W facing direction", c.showCompass,           v -> c.showCompass = v);

        y = div(ctx, x, y, w);
        y = hdr(ctx, x, y, w, "SURVIVAL");

        y = tog(ctx, x, y, w, "Armor Warning", "Alert when armor durability is low", c.armorWarningEnabled, v -> c.armorWarningEnabled = v);
        // The percentage slider appears only while the armor warning is on and is the last row of
        // this tab.
        if (c.armorWarningEnabled)
            sld(ctx, x, y, w, "Warn Below", c.armorWarnPercent, 5, 50, v -> c.armorWarnPercent = v, "%");
    }

    // ── RADAR ─────────────────────────────────────────────────────────────────
    private void tabRadar(class_332 ctx, int x, int y, int w) {
        DonutConfig c = DonutConfig.get();
        y = hdr(ctx, x, y, w, "RADAR");

        y = tog(ctx, x, y, w, "Enable Radar",       "Show nearby player minimap", c.radarEnabled,  v -> c.radarEnabled = v);
        y = tog(ctx, x, y, w, "Rotate with View",   "Radar rotates with your camera", c.radarRotates, v -> c.radarRotates = v);
        y = sld(ctx, x, y, w, "Detection Range",    c.radarRange, 32, 200, v -> c.radarRange = v, "blocks");
        // Radar Size is the last row, so its return value is not kept.
        sld(ctx, x, y, w, "Radar Size",          c.radarSize,  60, 180, v -> c.radarSize  = v, "px");
    }

    // ── TIMERS ────────────────────────────────────────────────────────────────
    private void tabTimers(class_332 ctx, int x, int y, int w) {
        DonutConfig c = DonutConfig.get();
        y = hdr(ctx, x, y, w, "AMETHYST ITEMS");

        y = tog(ctx, x, y, w, "Amethyst Timers", "Track 72h expiry on amethyst items", c.amethystTimerEnabled, v -> c.amethystTimerEnabled = v);
        // Warn Before stays visible even when the timer toggle is off, unlike the conditional
        // sliders on the Combat and HUD tabs.
        y = sld(ctx, x, y, w, "Warn Before",  c.amethystWarnHours, 1, 24, v -> c.amethystWarnHours = v, "hours");

        y += 4;
        y = hdr(ctx, x, y, w, "BAN TIMER");
        tog(ctx, x, y, w, "Ban Timer", "48h countdown after death", c.banTimerEnabled, v -> c.banTimerEnabled = v);
    }

    // ── CONFIGS ───────────────────────────────────────────────────────────────
    private void tabConfigs(class_332 ctx, int x, int y, int w) {
        y = hdr(ctx, x, y, w, "CONFIG PROFILES");
        t(ctx, "Save and load complete settings snapshots.", x, y, C_DIM); y += 16;

        t(ctx, "Name:", x, y + 3, C_DIM);
        inp(ctx, "profileName", x + 42, y, w - 120, "Profile name...");
        // A blank name becomes "Config N", where N is one past the current count, so two saved
        // profiles give "Config 3". DonutConfig.snapshot builds the profile, which is stamped with
        // local time, added, and the name field is then cleared.
        btn(ctx, "Save Current", x + w - 70, y, 70, 16, () -> {
            String name = inp("profileName").trim();
            if (name.isEmpty()) name = "Config " + (DonutConfig.getProfiles().size() + 1);
            String ts = LocalDateTime.now()
                .format(DateTimeFormatter.ofPattern("MM/dd HH:mm"));
            ConfigProfile p = DonutConfig.snapshot(name);
            p.created = ts;
            DonutConfig.addProfile(p);
            setInp("profileName","");
        });
        y += 24;
        ctx.method_25294(x, y + 2, x + w, y + 3, C_DIVIDER); y += 10;

        List<ConfigProfile> profiles = DonutConfig.getProfiles();
        if (profiles.isEmpty()) {
            t(ctx, "No saved configs yet.", x, y, C_DIM); y += 13;
            t(ctx, "Configure your settings then press Save Current.", x, y, 0xFF332244);
            return;
        }
        // Profiles are not paged. Each card takes 44 px, and the content scroll reveals cards
        // below the visible height.
        for (int i = 0; i < profiles.size(); i++) {
            ConfigProfile p = profiles.get(i);
            int cy2 = y + i * 44;
            ctx.method_25294(x, cy2, x + w - 2, cy2 + 40, C_CARD);
            ctx.method_25294(x, cy2, x + 3, cy2 + 40, 0xFF6600AA);
            t(ctx, p.name, x + 8, cy2 + 5, C_TEXT);
            if (p.created != null && !p.created.isEmpty())
                t(ctx, p.created, x + w - 66, cy2 + 5, C_DIM);
            // The summary lists the enabled flags, and trim removes the trailing space left when
            // the last flag is off.
            String sum = (p.hudEnabled ? "HUD ":"") + (p.radarEnabled ? "Radar ":"")
                + (p.proximityAlertsEnabled ? "Prox ":"") + (p.amethystTimerEnabled ? "Ameth":"");
            t(ctx, "§8" + sum.trim(), x + 8, cy2 + 18, C_DIM);
            btn(ctx, "Load", x + w - 88, cy2 + 11, 44, 16, () -> DonutConfig.loadProfile(p));
            int dx = x + w - 36, dby = cy2 + 11;
            boolean dh = mouseX >= dx && mouseX <= dx + 32 && mouseY >= dby && mouseY <= dby + 16;
            ctx.method_25294(dx - 1, dby - 1, dx + 33, dby + 17, dh ? 0xFF550000 : 0xFF220000);
            ctx.method_25294(dx, dby, dx + 32, dby + 16, 0xFF150000);
            tC(ctx, "Del", dx + 16, dby + 4, dh ? C_BAD : 0xFF773344);
            // idx is captured per card, so Del removes the profile at that position in
            // DonutConfig's list.
            int idx = i;
            btnClicks.add(new ClickTarget(dx, dby, 32, 16, () -> DonutConfig.removeProfile(idx)));
        }
    }

    // ── CREDITS ───────────────────────────────────────────────────────────────
    private void tabCredits(class_332 ctx, int x, int y, int w) {
        y = hdr(ctx, x, y, w, "CREDITS");
        y += 8;
        tC(ctx, "§5§lJaldaZo", x + w / 2, y, C_ACCENT); y += 18;
        tC(ctx, "§8A feature-rich mod for DonutSMP", x + w / 2, y, C_DIM); y += 22;
        ctx.method_25294(x + 20, y, x + w - 20, y + 1, C_DIVIDER); y += 12;

        // Owner card
        ctx.method_25294(x, y, x + w - 2, y + 48, C_CARD);
        // Each 48 px card advances y by 56 px. The name is centered on a dark box padded 4 px
        // beyond either side of its measured width.
        ctx.method_25294(x, y, x + 3, y + 48, C_ACCENT);
        ctx.method_25294(x + 3, y, x + w - 2, y + 2, C_ACCENT_DIM);
        t(ctx, "§5Owner / Developer", x + 8, y + 6, C_ACCENT);
        int tw = field_22793.method_1727("SampleOwner");
        ctx.method_25294(x + w / 2 - tw / 2 - 4, y + 4, x + w / 2 + tw / 2 + 4, y + 18, 0xFF1A0028);
        tC(ctx, "§dSampleOwner", x + w / 2, y + 6, 0xFFDD88FF);
        ctx.method_25294(x + 8, y + 20, x + w - 8, y + 21, C_DIVIDER);
        t(ctx, "§8Role:  §7Lead Developer & Owner", x + 8, y + 26, C_DIM);
        t(ctx, "§8Built JaldaZo from the ground up", x + 8, y + 37, 0xFF440055);
        y += 56;

        // Developer card
        ctx.method_25294(x, y, x + w - 2, y + 48, C_CARD);
        ctx.method_25294(x, y, x + 3, y + 48, 0xFF4400AA);
        ctx.method_25294(x + 3, y, x + w - 2, y + 2, 0xFF220044);
        t(ctx, "§9Developer", x + 8, y + 6, 0xFF8866FF);
        tw = field_22793.method_1727("SampleDev");
        ctx.method_25294(x + w / 2 - tw / 2 - 4, y + 4, x + w / 2 + tw / 2 + 4, y + 18, 0xFF0A0020);
        tC(ctx, "§bSampleDev", x + w / 2, y + 6, 0xFFAABBFF);
        ctx.method_25294(x + 8, y + 20, x + w - 8, y + 21, C_DIVIDER);
        t(ctx, "§8Role:  §7Developer", x + 8, y + 26, C_DIM);
        t(ctx, "§8Contributed to the project", x + 8, y + 37, 0xFF220033);
        y += 56;

        ctx.method_25294(x + 20, y, x + w - 20, y + 1, C_DIVIDER); y += 10;
        tC(ctx, "§8Made for the DonutSMP community", x + w / 2, y, 0xFF330044); y += 13;
        tC(ctx, "§8v2.0  |  Minecraft 1.21.4  |  Fabric", x + w / 2, y, 0xFF220033);
    }

    // ── Widget helpers ────────────────────────────────────────────────────────
    private int hdr(class_332 ctx, int x, int y, int w, String title) {
        // Draws a section title with a divider 11 px below it and returns y + 19, the top of the
        // next row.
        t(ctx, title, x, y, C_SECTION);
        ctx.method_25294(x, y + 11, x + w, y + 12, C_DIVIDER);
        return y + 19;
    }

    private int div(class_332 ctx, int x, int y, int w) {
        // Draws a 1 px divider 4 px down; callers continue 12 px lower.
        ctx.method_25294(x, y + 4, x + w, y + 5, C_DIVIDER);
        return y + 12;
    }

    private int tog(class_332 ctx, int x, int y, int w, String label, String desc,
                    boolean value, Consumer<Boolean> setter) {
        // Rows with a description are 34 px tall, others 26 px. The toggle is right-aligned and
        // vertically centered, and the next row starts 3 px below. A click passes the negation of
        // the value read when drawn, then saves.
        int rowH = (desc != null && !desc.isEmpty()) ? 34 : 26;
        boolean hover = mouseX >= x - 4 && mouseX <= x + w + 4 && mouseY >= y && mouseY <= y + rowH;
        if (hover) ctx.method_25294(x - 4, y, x + w + 4, y + rowH, GuiUtil.ROW_HOVER);

        t(ctx, label, x, y + 7, C_TEXT);
        if (desc != null && !desc.isEmpty()) t(ctx, desc, x, y + 18, C_DIM);

        int tx = x + w - GuiUtil.TGL_W, ty = y + (rowH - GuiUtil.TGL_H) / 2;
        GuiUtil.drawToggle(ctx, tx, ty, value);
        btnClicks.add(new ClickTarget(tx - 4, ty - 4, 48, 26, () -> {
            setter.accept(!value); DonutConfig.save();
        }));
        return y + rowH + 3;
    }

    private int sld(class_332 ctx, int x, int y, int w, String label, int value,
                    int min, int max, IntConsumer setter, String unit) {
        t(ctx, label, x, y + 2, C_TEXT);
        String vs = value + " " + unit;
        // The value text is right-aligned by subtracting its measured width from the row's right
        // edge.
        t(ctx, vs, x + w - field_22793.method_1727(vs), y + 2, C_VALUE);

        int sy = y + 14;
        // The knob fraction is (value − min)/(max − min), so 40 on a 10..150 range gives about
        // 0.21. Every value applied while dragging is saved at once, and release saves again.
        GuiUtil.drawSlider(ctx, x, sy, w, (float)(value - min) / (max - min));
        sliders.add(new SliderTarget(x, sy, w, min, max, v -> {
            setter.accept(v); DonutConfig.save();
        }));
        return y + 42;
    }

    private void inp(class_332 ctx, String key, int x, int y, int w, String ph) {
        // foc decides the border color, the trailing underscore cursor, and whether the
        // placeholder shows. The placeholder appears only when the field is empty and unfocused.
        boolean foc = key.equals(focus);
        String val = inp(key);
        ctx.method_25294(x - 1, y - 1, x + w + 1, y + 17, foc ? C_ACCENT : C_INPUT_BOR);
        ctx.method_25294(x, y, x + w, y + 16, C_INPUT_BG);

        String trunc = (val.isEmpty() && !foc) ? "§8" + ph : val + (foc ? "_" : "");
        // Characters are removed from the end until the width, measured with each § code pair
        // stripped, fits within w − 4. The placeholder keeps its §8 prefix while being shortened.
        while (field_22793.method_1727(trunc.replaceAll("§.", "")) > w - 4 && trunc.length() > 0)
            trunc = trunc.length() > 1 ? trunc.substring(0, trunc.length() - 1) : "";

        t(ctx, trunc, x + 3, y + 4,
            (val.isEmpty() && !foc) ? 0xFF332244 : C_TEXT);
        // A click on the box only sets focus; the text is then edited through method_25400 and
        // method_25404.
        inputClicks.add(new ClickTarget(x, y, w, 16, () -> focus = key));
    }

    private void btn(class_332 ctx, String label, int x, int y, int w, int h, Runnable action) {
        // Hover swaps the border and fill colors. The label is centered horizontally and placed (h
        // − 8)/2 from the top, and the target covers exactly the drawn box.
        boolean hov = mouseX >= x && mouseX <= x + w && mouseY >= y && mouseY <= y + h;
        ctx.method_25294(x - 1, y - 1, x + w + 1, y + h + 1, hov ? C_BTN_HOV_B : C_BTN_BOR);
        ctx.method_25294(x, y, x + w, y + h, hov ? C_BTN_HOV_BG : C_BTN_BG);
        tC(ctx, label, x + w / 2, y + (h - 8) / 2, hov ? C_TEXT : C_DIM);
        btnClicks.add(new ClickTarget(x, y, w, h, action));
    }

    // ── Interaction ──────────────────────────────────────────────────────────
    @Override
    public boolean method_25402(double mx, double my, int button) {
        // Only the left button is handled. Button targets beat inputs, the first hit runs and ends
        // the search, and a left click on nothing clears focus before the base handler runs.
        if (button == 0) {
            for (ClickTarget ct : btnClicks) {
                if (ct.hit(mx, my)) { ct.action().run(); return true; }
            }
            for (ClickTarget ct : inputClicks) {
                if (ct.hit(mx, my)) { ct.action().run(); return true; }
            }
            focus = null;
        }
        return super.method_25402(mx, my, button);
    }

    @Override
    public boolean method_25403(double mx, double my, int btn, double dx, double dy) {
        // A captured slider follows the cursor x for the rest of a left drag, even outside its
        // grab area. Otherwise the first slider whose area holds the cursor is captured and set at
        // once.
        if (activeDrag != null && btn == 0) { activeDrag.applyMouse(mx); return true; }
        for (SliderTarget st : sliders) {
            if (st.hit(mx, my)) { activeDrag = st; st.applyMouse(mx); return true; }
        }
        return super.method_25403(mx, my, btn, dx, dy);
    }

    @Override
    public boolean method_25406(double mx, double my, int btn) {
        // Release ends the capture and saves once more.
        if (activeDrag != null && btn == 0) { DonutConfig.save(); activeDrag = null; }
        return super.method_25406(mx, my, btn);
    }

    @Override
    public boolean method_25401(double mx, double my, double hx, double vy) {
        // sign is 1, −1 or 0 from the vertical wheel delta, and only the x coordinate picks the
        // region. Over the sidebar it moves sideOff against the wheel within 0..2; over the
        // content it moves scrollY 14 px per step, floored at zero and stored for the tab.
        int sign = (int) Math.signum(vy);
        if (mx >= px && mx <= px + SIDEBAR_W) {
            sideOff = Math.max(0, Math.min(sideOff - sign, TAB_COUNT - visTabs()));
            return true;
        }
        if (mx >= px + SIDEBAR_W && mx <= px + PW) {
            scrollY = Math.max(0, scrollY - sign * 14);
            S_scrollY[selTab] = scrollY;
            return true;
        }
        return super.method_25401(mx, my, hx, vy);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // While a field has focus, every key press is consumed, so ESC and Enter only drop focus
        // and any other unhandled key does nothing.
        if (focus != null) {
            boolean ctrl = (modifiers & GLFW.GLFW_MOD_CONTROL) != 0;
            String cur = inp(focus);

            if (keyCode == GLFW.GLFW_KEY_BACKSPACE) {
                if (!cur.isEmpty()) {
                    // Ctrl+Backspace — delete last word
                    if (ctrl) {
                        // Trailing spaces are stripped first, then everything up to and including
                        // the last remaining space is kept. "buy 2.5M " becomes "buy ", and a
                        // single word clears the field.
                        String trimmed = cur.stripTrailing();
                        int lastSpace = trimmed.lastIndexOf(' ');
                        setInp(focus, lastSpace >= 0 ? cur.substring(0, lastSpace + 1) : "");
                    } else {
                        setInp(focus, cur.substring(0, cur.length() - 1));
                    }
                }
                return true;
            }

            if (keyCode == GLFW.GLFW_KEY_ESCAPE ||
                    keyCode == GLFW.GLFW_KEY_ENTER ||
                    keyCode == GLFW.GLFW_KEY_KP_ENTER) {
                focus = null; return true;
            }

            // Ctrl+V — Paste from clipboard
            if (ctrl && keyCode == GLFW.GLFW_KEY_V) {
                assert field_22787 != null;
                String clip = field_22787.field_1774.method_1460();
                if (clip != null) {
                    // Only paste printable chars, strip control characters
                    StringBuilder sb = new StringBuilder(cur);
                    for (char ch : clip.toCharArray()) {
                        if (ch >= 32 && ch != 127) sb.append(ch);
                    }
                    setInp(focus, sb.toString());
                }
                return true;
            }

            // Ctrl+C — Copy current input to clipboard
            if (ctrl && keyCode == GLFW.GLFW_KEY_C) {
                assert field_22787 != null;
                if (!cur.isEmpty()) field_22787.field_1774.method_1455(cur);
                return true;
            }

            // Ctrl+X — Cut (copy then clear)
            if (ctrl && keyCode == GLFW.GLFW_KEY_X) {
                assert field_22787 != null;
                if (!cur.isEmpty()) {
                    field_22787.field_1774.method_1455(cur);
                    setInp(focus, "");
                }
                return true;
            }

            // Ctrl+A — copy everything to clipboard and clear (no selection rendering)
            if (ctrl && keyCode == GLFW.GLFW_KEY_A) {
                assert field_22787 != null;
                // Copies the whole text, even when empty, and then clears the field.
                field_22787.field_1774.method_1455(cur);
                setInp(focus, "");
                return true;
            }

            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_25400(char chr, int mods) {
        // Printable characters are appended at the end; characters below 32, or any input without
        // focus, go to the base handler.
        if (focus != null && chr >= 32) {
            setInp(focus, inp(focus) + chr);
            return true;
        }
        return super.method_25400(chr, mods);
    }

    @Override public boolean method_25421() { return false; }

    @Override
    public void method_25419() {
        // Copies the typed API key into the config before saving, so a key typed in the visible
        // field is kept even without pressing Save. Control then returns to parent.
        saveSession();
        DonutConfig.get().apiKey = inp("apiKey");
        DonutConfig.save();
        assert field_22787 != null;
        field_22787.method_1507(parent);
    }
}
