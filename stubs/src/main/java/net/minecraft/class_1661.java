// Stand-in for Minecraft's PlayerInventory (class_1661): slots 0-35 main, 36-39 armor (feet to
// head), 40 the off hand.
package net.minecraft;

import java.util.Arrays;

public class class_1661 {

    private final class_1799[] slots = new class_1799[41];

    public class_1661() { Arrays.fill(slots, class_1799.field_8037); }

    public int method_5439() { return slots.length; }
    public class_1799 method_5438(int slot) { return slots[slot]; }
    public void method_5447(int slot, class_1799 stack) { slots[slot] = stack; }
    public class_1799 method_7372(int armorSlot) { return slots[36 + armorSlot]; }
}
