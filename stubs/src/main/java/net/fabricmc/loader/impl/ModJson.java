// Stand-in for the Fabric loader: finds and reads every fabric.mod.json on the class path.
package net.fabricmc.loader.impl;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/** Reads the fabric.mod.json files the system class loader can see. */
final class ModJson {

    private ModJson() {
    }

    /** Every fabric.mod.json on the class path, parsed, in class path order. */
    static List<JsonObject> readAll() {
        List<JsonObject> mods = new ArrayList<>();
        try {
            Enumeration<URL> urls = ClassLoader.getSystemResources("fabric.mod.json");
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    mods.add(JsonParser.parseReader(reader).getAsJsonObject());
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot read fabric.mod.json", e);
        }
        return mods;
    }

    /**
     * The strings of an array in a mod's json. An entry may be a plain string
     * or an object; for an object, the value under objectKey is used.
     */
    static List<String> strings(JsonElement array, String objectKey) {
        List<String> values = new ArrayList<>();
        if (array == null || !array.isJsonArray()) {
            return values;
        }
        for (JsonElement entry : array.getAsJsonArray()) {
            if (entry.isJsonObject()) {
                values.add(entry.getAsJsonObject().get(objectKey).getAsString());
            } else {
                values.add(entry.getAsString());
            }
        }
        return values;
    }
}
