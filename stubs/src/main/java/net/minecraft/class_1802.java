// Stand-in for Minecraft's Items (class_1802): the items the mod counts.
package net.minecraft;

public class class_1802 {

    public static final class_1792 field_8162  = new class_1792("Air", 0);
    public static final class_1792 field_8288  = new class_1792("Totem of Undying", 0);
    public static final class_1792 field_8301  = new class_1792("End Crystal", 0);
    public static final class_1792 field_23141 = new class_1792("Respawn Anchor", 0);
    public static final class_1792 field_8367  = new class_1792("Enchanted Golden Apple", 0);
}
