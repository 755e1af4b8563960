// Stand-in for Minecraft's KeyBinding (class_304): counts presses of its key until they are read.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_304 {

    private static final List<class_304> ALL = new ArrayList<>();

    private final String translationKey;
    private final int code;
    private final String category;
    private int timesPressed;

    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        this.translationKey = translationKey;
        this.code = code;
        this.category = category;
        ALL.add(this);
    }

    public boolean method_1436() {
        if (timesPressed == 0) return false;
        timesPressed--;
        return true;
    }

    public String method_1431() { return translationKey; }
    public String method_1423() { return category; }

    // ---- Host side ----

    /** Every binding made so far, as Options > Controls lists them. */
    public static List<class_304> all() { return ALL; }

    static void onKeyPressed(int code) {
        for (class_304 kb : ALL) if (kb.code == code) kb.timesPressed++;
    }
}
