// Stand-in for Minecraft's TextRenderer (class_327): every glyph is 6 px wide and formatting codes
// take no width.
package net.minecraft;

public class class_327 {

    public int method_1727(String text) { return strip(text).length() * 6; }

    static String strip(String text) { return text.replaceAll("§.", ""); }
}
