// Stand-in for Minecraft's ItemStack (class_1799): an item, a count and the damage taken.
package net.minecraft;

public class class_1799 {

    public static final class_1799 field_8037 = new class_1799(class_1802.field_8162, 0);

    private final class_1792 item;
    private final int count;
    private int damage;

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean method_7960() { return item == class_1802.field_8162 || count <= 0; }
    public boolean method_31574(class_1792 other) { return item == other; }
    public int method_7947() { return count; }
    public class_2561 method_7964() { return item.method_7848(); }
    /**
     * Only the item's durability counts; the game's ItemStack also treats unbreakable stacks as
     * not damageable.
     */
    public boolean method_7963() { return item.maxDamage() > 0; }
    public int method_7936() { return item.maxDamage(); }
    public int method_7919() { return damage; }
    public void method_7974(int damage) { this.damage = damage; }
}
