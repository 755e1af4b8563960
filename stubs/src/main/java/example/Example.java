// Example on the host stand-in: the client starts through the stand-in loader (fabric.mod.json, the
// mixin agent, onInitializeClient), joins a world with a few items and one other player, and prints
// the text of one HUD frame, then of the screen that G opens.
package example;

import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_310;
import net.minecraft.class_746;
import org.lwjgl.glfw.GLFW;

public class Example {

    public static void main(String[] args) {
        class_310 client = class_310.start();

        class_746 player = new class_746("Player");
        player.method_31548().method_5447(0, new class_1799(class_1802.field_8288, 2));
        player.method_31548().method_5447(1, new class_1799(class_1802.field_8301, 16));
        player.method_31548().method_5447(2, new class_1799(class_1802.field_8367, 3));
        class_1657 other = new class_1657("Alex");
        other.setPos(25, 0, 10);
        client.joinWorld(player, other);
        client.tick();

        System.out.println("== HUD frame ==");
        System.out.println(client.renderFrame().text());

        client.pressKey(GLFW.GLFW_KEY_G, 0);
        client.tick();
        System.out.println("== Screen after G ==");
        System.out.println(client.renderFrame().text());
    }
}
