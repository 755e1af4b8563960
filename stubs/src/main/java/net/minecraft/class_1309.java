// Stand-in for Minecraft's LivingEntity (class_1309), with the Entity members the mod calls: a name,
// a position, a facing, health and the entity status that the mod's mixin hooks.
package net.minecraft;

import java.util.UUID;

public class class_1309 {

    private final class_2561 name;
    private final UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private float yaw;
    private float health = 20f;

    public class_1309(String name) { this.name = class_2561.method_43470(name); }

    public class_2561 method_5477() { return name; }
    public UUID method_5667() { return uuid; }
    public double method_23317() { return x; }
    public double method_23318() { return y; }
    public double method_23321() { return z; }
    public int method_31477() { return (int) Math.floor(x); }
    public int method_31478() { return (int) Math.floor(y); }
    public int method_31479() { return (int) Math.floor(z); }
    public float method_36454() { return yaw; }
    public float method_6032() { return health; }
    public boolean method_29504() { return health <= 0f; }
    public void method_6033(float health) { this.health = health; }

    /** The server's entity status reaches the entity here (35: a totem of undying was used). */
    public void method_5711(byte status) {}

    // ---- Host side ----

    public void setPos(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public void setYaw(float yaw) { this.yaw = yaw; }
}
