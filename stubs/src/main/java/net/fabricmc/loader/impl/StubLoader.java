// Stand-in for the Fabric loader: creates the mods' entrypoints and starts the client ones.
package net.fabricmc.loader.impl;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;

/** The loader's host-side part. Mixins are woven by MixinAgent. */
public final class StubLoader {

    private StubLoader() {
    }

    /** Calls onInitializeClient on every "client" entrypoint, in class path order. */
    public static void startClient() {
        for (ClientModInitializer initializer : getEntrypoints("client", ClientModInitializer.class)) {
            initializer.onInitializeClient();
        }
    }

    /**
     * Creates a new instance of each entrypoint class listed under key in
     * every fabric.mod.json on the class path. Each class needs a no-arg constructor.
     */
    public static <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> entrypoints = new ArrayList<>();
        for (JsonObject mod : ModJson.readAll()) {
            JsonObject all = mod.getAsJsonObject("entrypoints");
            if (all == null) {
                continue;
            }
            for (String className : ModJson.strings(all.get(key), "value")) {
                try {
                    Class<?> cls = Class.forName(className, true, ClassLoader.getSystemClassLoader());
                    entrypoints.add(type.cast(cls.getDeclaredConstructor().newInstance()));
                } catch (ReflectiveOperationException | ClassCastException e) {
                    throw new IllegalStateException("Cannot create entrypoint " + key + " -> " + className, e);
                }
            }
        }
        return entrypoints;
    }
}
