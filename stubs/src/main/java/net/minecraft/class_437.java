// Stand-in for Minecraft's Screen (class_437): the fields and the input and drawing methods that the
// mod overrides, with the game's defaults (Escape closes, closing returns to no screen).
package net.minecraft;

import org.lwjgl.glfw.GLFW;

public abstract class class_437 {

    protected final class_2561 field_22785;
    protected class_310 field_22787;
    protected class_327 field_22793;
    public int field_22789;
    public int field_22790;

    protected class_437(class_2561 title) { this.field_22785 = title; }

    /** The host's init: sets the client, text renderer and size, then calls the screen's own init. */
    public final void method_25423(class_310 client, int width, int height) {
        field_22787 = client;
        field_22793 = client.field_1772;
        field_22789 = width;
        field_22790 = height;
        method_25426();
    }

    protected void method_25426() {}
    public void method_25420(class_332 ctx, int mouseX, int mouseY, float delta) { method_57734(); }
    protected void method_57734() {}
    /** As in the game, the base render draws the background first. */
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        method_25420(ctx, mouseX, mouseY, delta);
    }

    public boolean method_25402(double mouseX, double mouseY, int button) { return false; }
    public boolean method_25403(double mouseX, double mouseY, int button, double dx, double dy) { return false; }
    public boolean method_25406(double mouseX, double mouseY, int button) { return false; }
    public boolean method_25401(double mouseX, double mouseY, double hAmount, double vAmount) { return false; }
    public boolean method_25400(char chr, int modifiers) { return false; }

    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (keyCode == GLFW.GLFW_KEY_ESCAPE && method_25422()) {
            method_25419();
            return true;
        }
        return false;
    }

    public boolean method_25421() { return true; }
    public boolean method_25422() { return true; }
    public void method_25419() { field_22787.method_1507(null); }
}
