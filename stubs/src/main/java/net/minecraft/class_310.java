// Stand-in for Minecraft's client (MinecraftClient, intermediary class_310): only the members the
// mod calls, plus plain host-side methods that play the game's part (join, tick, frame, input).
package net.minecraft;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.loader.impl.StubLoader;

public class class_310 {

    private static final class_310 INSTANCE = new class_310();

    public class_746 field_1724;
    public class_638 field_1687;
    public class_437 field_1755;
    public final class_327 field_1772 = new class_327();
    public final class_309 field_1774 = new class_309();
    private final class_1041 window = new class_1041(960, 540);
    private class_634 networkHandler;
    private int mouseX, mouseY;

    public static class_310 method_1551() { return INSTANCE; }
    public class_1041 method_22683() { return window; }
    public int method_47599() { return 60; }
    public class_634 method_1562() { return networkHandler; }

    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) screen.method_25423(this, window.method_4486(), window.method_4502());
    }

    // ---- Host side ----

    /** Starts the client the way the game does: the loader calls the mod's client entrypoints. */
    public static class_310 start() {
        StubLoader.startClient();
        return INSTANCE;
    }

    /** Joins a world as the given player, with the other players in it, each listed with a ping. */
    public void joinWorld(class_746 player, class_1657... others) {
        field_1724 = player;
        field_1687 = new class_638();
        networkHandler = new class_634();
        field_1687.method_18456().add(player);
        networkHandler.add(player, 42);
        for (class_1657 other : others) {
            field_1687.method_18456().add(other);
            networkHandler.add(other, 42);
        }
    }

    public void tick() {
        if (field_1687 != null) field_1687.time++;
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    /** Draws one frame: the current screen, or else the HUD. What it drew can be read back. */
    public class_332 renderFrame() {
        class_332 ctx = new class_332();
        if (field_1755 != null) field_1755.method_25394(ctx, mouseX, mouseY, 0f);
        else HudRenderCallback.EVENT.invoker().onHudRender(ctx, new class_9779() {});
        return ctx;
    }

    /** A key press goes to the current screen, or else to the key bindings. */
    public void pressKey(int key, int modifiers) {
        if (field_1755 != null) field_1755.method_25404(key, 0, modifiers);
        else class_304.onKeyPressed(key);
    }

    public void typeChar(char chr) {
        if (field_1755 != null) field_1755.method_25400(chr, 0);
    }

    public void click(int x, int y) {
        mouseX = x; mouseY = y;
        if (field_1755 == null) return;
        field_1755.method_25402(x, y, 0);
        if (field_1755 != null) field_1755.method_25406(x, y, 0);
    }

    /** Presses at (x, y), drags to toX and releases there. */
    public void drag(int x, int y, int toX) {
        mouseX = toX; mouseY = y;
        field_1755.method_25402(x, y, 0);
        field_1755.method_25403(x, y, 0, 0, 0);
        field_1755.method_25403(toX, y, 0, toX - x, 0);
        field_1755.method_25406(toX, y, 0);
    }

    public void scroll(int x, int y, double amount) {
        if (field_1755 != null) field_1755.method_25401(x, y, 0, amount);
    }

    /** Delivers a line of chat from the server, as a game message. */
    public void receiveChat(String line) {
        ClientReceiveMessageEvents.GAME.invoker().onReceiveGameMessage(class_2561.method_43470(line), false);
    }
}
