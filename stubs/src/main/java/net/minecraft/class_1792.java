// Stand-in for Minecraft's Item (class_1792): a name and, for tools and armor, a durability.
package net.minecraft;

public class class_1792 {

    private final class_2561 name;
    private final int maxDamage;

    /** Host side: the game makes its items; a run makes the ones it needs, such as armor. */
    public class_1792(String name, int maxDamage) {
        this.name = class_2561.method_43470(name);
        this.maxDamage = maxDamage;
    }

    public class_2561 method_7848() { return name; }
    int maxDamage() { return maxDamage; }
}
