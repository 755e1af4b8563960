// Stand-in for Minecraft's PlayerEntity (class_1657): a living entity with an inventory.
package net.minecraft;

public class class_1657 extends class_1309 {

    private final class_1661 inventory = new class_1661();

    public class_1657(String name) { super(name); }

    public class_1661 method_31548() { return inventory; }
}
