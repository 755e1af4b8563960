package com.jaldazo;

import com.jaldazo.config.DonutConfig;
import com.sun.net.httpserver.HttpServer;
import net.donutsmp.stub.DonutApiServer;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_746;
import org.lwjgl.glfw.GLFW;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static org.junit.jupiter.api.Assertions.fail;

/**
 * Starts the stand-in client once for all tests, the way the loader starts the mod, with a fresh
 * config folder and the DonutSMP API stand-in on a free port. Tests run in target/game.
 */
public final class TestHost {

    public static final String API_KEY = "test-key";
    public static final Path CONFIG = Path.of("config", "jaldazo");
    public static final class_310 client;

    static {
        try (Stream<Path> old = Files.exists(CONFIG) ? Files.walk(CONFIG) : Stream.empty()) {
            old.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            HttpServer api = DonutApiServer.start(0, API_KEY,
                Path.of(System.getProperty("basedir"), "stubs", "donutsmp-players.json"));
            System.setProperty("jaldazo.api", "http://127.0.0.1:" + api.getAddress().getPort());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        client = class_310.start();
    }

    /** Default settings (an empty config.json read back), empty lists, no screen, no world. */
    public static void reset() {
        try {
            Files.writeString(CONFIG.resolve("config.json"), "{}");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        DonutConfig.load();
        DonutConfig.getNotes().clear();
        DonutConfig.getGambling().clear();
        DonutConfig.getProfiles().clear();
        client.method_1507(null);
        client.field_1724 = null;
        client.field_1687 = null;
    }

    public static class_746 player() { return new class_746("Player"); }

    public static class_1657 other(String name, double x, double z) {
        class_1657 p = new class_1657(name);
        p.setPos(x, 0, z);
        return p;
    }

    public static void give(class_1657 p, int slot, class_1792 item, int count) {
        p.method_31548().method_5447(slot, new class_1799(item, count));
    }

    public static void join(class_746 me, class_1657... others) {
        client.joinWorld(me, others);
        client.tick();
    }

    /** The texts of one frame, formatting codes kept, one a line. */
    public static String raw() {
        return client.renderFrame().texts.stream().map(class_332.DrawnText::text).collect(Collectors.joining("\n"));
    }

    public static String text() { return client.renderFrame().text(); }

    /** Opens the mod's screen with G, as a player does. */
    public static void openScreen() {
        client.method_1507(null);
        client.pressKey(GLFW.GLFW_KEY_G, 0);
        client.tick();
    }

    /**
     * The n-th drawn text of a frame that reads exactly s (codes left out; n below 0 counts from the
     * end), else the n-th that holds it.
     */
    public static class_332.DrawnText find(String s, int n) {
        class_332 frame = client.renderFrame();
        var exact = frame.texts.stream().filter(t -> t.text().replaceAll("§.", "").equals(s)).toList();
        if (n < 0 && !exact.isEmpty()) return exact.get(exact.size() + n);
        if (exact.size() > n) return exact.get(n);
        return frame.texts.stream().filter(t -> t.text().contains(s)).skip(n).findFirst()
            .orElseGet(() -> fail("Not drawn: " + s + "\n" + frame.text()));
    }

    public static void click(String s) { click(s, 0); }

    public static void click(String s, int n) {
        class_332.DrawnText t = find(s, n);
        client.click(t.x() + 1, t.y() + 1);
    }

    /** Clicks the toggle on the row labelled label. */
    public static void toggle(String label) {
        class_332.DrawnText t = find(label, 0);
        client.click(t.x() + 394, t.y() + 5);
    }

    /** Opens a tab by its sidebar label, scrolling the sidebar when it is out of view. */
    public static void tab(String label) {
        for (int i = 0; i < 2; i++) client.scroll(210, 200, 1);
        if (!text().contains("] " + label)) for (int i = 0; i < 2; i++) client.scroll(210, 200, -1);
        click("] " + label);
    }

    /** Clicks the empty field that shows placeholder (focus first let go) and types value into it. */
    public static void type(String placeholder, String value) {
        client.pressKey(GLFW.GLFW_KEY_ENTER, 0);
        click(placeholder);
        for (char c : value.toCharArray()) client.typeChar(c);
    }

    /** Clicks the field right of label, clears it and types value into it. */
    public static void fill(String label, String value) {
        client.pressKey(GLFW.GLFW_KEY_ENTER, 0);
        class_332.DrawnText t = find(label, 0);
        client.click(t.x() + client.field_1772.method_1727(label) + 20, t.y() + 2);
        client.pressKey(GLFW.GLFW_KEY_A, GLFW.GLFW_MOD_CONTROL);
        for (char c : value.toCharArray()) client.typeChar(c);
    }

    /** Draws frames until one shows s, for answers that arrive from the API on another thread. */
    public static String waitFor(String s) {
        for (int i = 0; i < 100; i++) {
            String frame = text();
            if (frame.contains(s)) return frame;
            try { Thread.sleep(50); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        return fail("Never drawn: " + s + "\n" + text());
    }
}
