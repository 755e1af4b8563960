// Stand-in for Minecraft's DrawContext (class_332): draws nothing, but keeps each text and fill of
// the frame so that a run can read the frame back.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class class_332 {

    public record DrawnText(String text, int x, int y, int color) {}
    public record Fill(int x1, int y1, int x2, int y2, int color) {}

    public final List<DrawnText> texts = new ArrayList<>();
    public final List<Fill> fills = new ArrayList<>();

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        fills.add(new Fill(x1, y1, x2, y2, color));
    }

    public int method_51433(class_327 tr, String text, int x, int y, int color, boolean shadow) {
        texts.add(new DrawnText(text, x, y, color));
        return x + tr.method_1727(text);
    }

    public void method_25300(class_327 tr, String text, int centerX, int y, int color) {
        method_51433(tr, text, centerX - tr.method_1727(text) / 2, y, color, true);
    }

    public void method_44379(int x1, int y1, int x2, int y2) {}
    public void method_44380() {}

    /** The frame's texts in drawing order, one a line, without formatting codes. */
    public String text() {
        return texts.stream().map(t -> class_327.strip(t.text())).collect(Collectors.joining("\n"));
    }
}
