/*
 * Holds the mod's settings in one shared instance plus three static lists (notes, gambling entries
 * and profiles), each kept in its own JSON file. load() should run before settings are read,
 * because it may swap the shared instance for one parsed from disk, and it ends by writing every
 * file back. Each mutator changes memory first and then calls save(), which rewrites all four
 * files. Profiles copy a fixed set of HUD settings out of the live instance and back into it.
 */
package com.jaldazo.config;

import com.jaldazo.data.ConfigProfile;
import com.jaldazo.data.GamblingEntry;
import com.jaldazo.data.Note;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Persists user preferences and data to config directory as JSON.
 * Includes HUD toggles, notes, gambling history and config profiles.
 */
public class DonutConfig {

    /**
     * Pretty printing writes the files indented over several lines.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * All four files live in a jaldazo folder inside the game's config directory.
     */
    private static final Path DIR  = FabricLoader.getInstance().getConfigDir().resolve("jaldazo");
    private static final File CFG_FILE    = DIR.resolve("config.json").toFile();
    private static final File NOTES_FILE     = DIR.resolve("notes.json").toFile();
    private static final File GAMBLE_FILE    = DIR.resolve("gambling.json").toFile();
    private static final File PROFILES_FILE  = DIR.resolve("profiles.json").toFile();

    // Singleton instance
    private static DonutConfig INSTANCE = new DonutConfig();

    // ---- Config fields ----
    public String apiKey = "";
    /**
     * Gson writes these public instance fields of INSTANCE to config.json; by Gson's default rules
     * it skips the static lists below, which go to their own files.
     */
    public int lastGridIndex = 0;
    public String lastPriceInput = "";
    public boolean gamblingCapture = false;

    // HUD toggles
    public boolean hudEnabled          = true;
    /**
     * Because the class has a no-argument constructor, Gson runs these initializers before filling
     * in parsed values, so a setting missing from an older config.json keeps the default written
     * here.
     */
    public boolean inventoryPanelEnabled = true;
    public int     inventoryPanelX       = 4;
    public int     inventoryPanelY       = 4;
    public boolean radarEnabled          = true;   // entity radar on HUD
    public boolean radarRotates          = true;
    public int     radarRange            = 64;     // blocks
    public int     radarSize             = 100;    // px
    public int     radarX               = -110;
    public int     radarY               = -110;
    public boolean proximityAlertsEnabled = true;
    public int     alertRange            = 40;   // blocks
    public int     dangerRange           = 20;   // blocks
    public boolean totemPopAlertEnabled  = true;
    public boolean killFeedEnabled       = true;
    public int     killFeedDurationSec   = 6;
    public boolean banTimerEnabled       = true;
    public long    banEndTimeMs          = 0;    // time in ms when the ban expires
    public boolean showCoords            = true;
    public boolean showFps               = true;
    public boolean showPing              = true;
    public boolean showCompass           = true;
    public boolean armorWarningEnabled   = true;
    public int     armorWarnPercent      = 20;   // warn below this % durability
    public boolean amethystTimerEnabled  = true;
    public int     amethystWarnHours     = 4;

    // ---- Runtime data lists ----
    private static List<Note> notes = new ArrayList<>();
    private static List<GamblingEntry> gambling = new ArrayList<>();
    private static List<ConfigProfile> profiles = new ArrayList<>();

    // ---- Accessors ----
    public static DonutConfig get() { return INSTANCE; }
    /**
     * The getters return the live lists, so changes made through them are written out only when
     * something later calls save().
     */
    public static List<Note> getNotes() { return notes; }
    public static List<GamblingEntry> getGambling() { return gambling; }
    public static List<ConfigProfile> getProfiles() { return profiles; }

    /**
     * New notes are inserted at index 0, so the list and notes.json stay newest first; any single
     * change rewrites all four files, not just the one it touched.
     */
    public static void addNote(Note n) { notes.add(0, n); save(); }
    public static void removeNote(int i) {
        // An out-of-range index is ignored and nothing is saved.
        if (i >= 0 && i < notes.size()) { notes.remove(i); save(); }
    }
    /**
     * Gambling entries are also kept newest first; clearing writes an empty array to
     * gambling.json.
     */
    public static void addGambling(GamblingEntry e) { gambling.add(0, e); save(); }
    public static void clearGambling() { gambling.clear(); save(); }
    /**
     * Profiles are appended, so unlike notes they keep creation order.
     */
    public static void addProfile(ConfigProfile p) { profiles.add(p); save(); }
    public static void removeProfile(int i) {
        if (i >= 0 && i < profiles.size()) { profiles.remove(i); save(); }
    }

    /** Create a profile snapshot from the current HUD settings */
    public static ConfigProfile snapshot(String name) {
        // The copy covers 21 HUD and alert settings. The API key, panel and radar positions,
        // banEndTimeMs, lastGridIndex, lastPriceInput and gamblingCapture are left out, so
        // applying a profile never moves panels or changes the key. The profile is only built
        // here; addProfile stores and saves it.
        DonutConfig c = INSTANCE;
        ConfigProfile p = new ConfigProfile(name);
        p.hudEnabled              = c.hudEnabled;
        p.inventoryPanelEnabled   = c.inventoryPanelEnabled;
        p.showCoords              = c.showCoords;
        p.showFps                 = c.showFps;
        p.showPing                = c.showPing;
        p.showCompass             = c.showCompass;
        p.armorWarningEnabled     = c.armorWarningEnabled;
        p.armorWarnPercent        = c.armorWarnPercent;
        p.proximityAlertsEnabled  = c.proximityAlertsEnabled;
        p.alertRange              = c.alertRange;
        p.dangerRange             = c.dangerRange;
        p.totemPopAlertEnabled    = c.totemPopAlertEnabled;
        p.killFeedEnabled         = c.killFeedEnabled;
        p.killFeedDurationSec     = c.killFeedDurationSec;
        p.radarEnabled            = c.radarEnabled;
        p.radarRotates            = c.radarRotates;
        p.radarRange              = c.radarRange;
        p.radarSize               = c.radarSize;
        p.amethystTimerEnabled    = c.amethystTimerEnabled;
        p.amethystWarnHours       = c.amethystWarnHours;
        p.banTimerEnabled         = c.banTimerEnabled;
        return p;
    }

    /** Apply a profile snapshot to the live config */
    public static void loadProfile(ConfigProfile p) {
        // This mirrors snapshot field for field, so a setting added to one must be added to the
        // other and to ConfigProfile, or profiles will not carry it.
        DonutConfig c = INSTANCE;
        c.hudEnabled              = p.hudEnabled;
        c.inventoryPanelEnabled   = p.inventoryPanelEnabled;
        c.showCoords              = p.showCoords;
        c.showFps                 = p.showFps;
        c.showPing                = p.showPing;
        c.showCompass             = p.showCompass;
        c.armorWarningEnabled     = p.armorWarningEnabled;
        c.armorWarnPercent        = p.armorWarnPercent;
        c.proximityAlertsEnabled  = p.proximityAlertsEnabled;
        c.alertRange              = p.alertRange;
        c.dangerRange             = p.dangerRange;
        c.totemPopAlertEnabled    = p.totemPopAlertEnabled;
        c.killFeedEnabled         = p.killFeedEnabled;
        c.killFeedDurationSec     = p.killFeedDurationSec;
        c.radarEnabled            = p.radarEnabled;
        c.radarRotates            = p.radarRotates;
        c.radarRange              = p.radarRange;
        c.radarSize               = p.radarSize;
        c.amethystTimerEnabled    = p.amethystTimerEnabled;
        c.amethystWarnHours       = p.amethystWarnHours;
        c.banTimerEnabled         = p.banTimerEnabled;
        save();
    }

    public static void load() {
        // The folder is created first so that the final save() has a directory to write into.
        DIR.toFile().mkdirs();

        // Each file is optional. A missing file, or one that parses to null, keeps the in-memory
        // value. Each of the first three reads catches its own error, so a broken file keeps its
        // in-memory value and the later files are still read.
        try {
            // A successful parse replaces INSTANCE with a new object, so a reference obtained from
            // get() before load() keeps pointing at the old settings.
            if (CFG_FILE.exists()) {
                try (Reader r = new FileReader(CFG_FILE)) {
                    // An empty file or the JSON literal null parses to null, which the check below
                    // turns into keeping the defaults.
                    DonutConfig loaded = GSON.fromJson(r, DonutConfig.class);
                    if (loaded != null) INSTANCE = loaded;
                } catch (Exception e) {
                    System.err.println("[JaldaZo] Failed to load config: " + e.getMessage());
                }
            }
            if (NOTES_FILE.exists()) {
                try (Reader r = new FileReader(NOTES_FILE)) {
                    Type t = new TypeToken<List<Note>>(){}.getType();
                    List<Note> loaded = GSON.fromJson(r, t);
                    if (loaded != null) notes = loaded;
                } catch (Exception e) {
                    System.err.println("[JaldaZo] Failed to load config: " + e.getMessage());
                }
            }
            if (GAMBLE_FILE.exists()) {
                try (Reader r = new FileReader(GAMBLE_FILE)) {
                    Type t = new TypeToken<List<GamblingEntry>>(){}.getType();
                    List<GamblingEntry> loaded = GSON.fromJson(r, t);
                    if (loaded != null) gambling = loaded;
                } catch (Exception e) {
                    System.err.println("[JaldaZo] Failed to load config: " + e.getMessage());
                }
            }
            // Errors here reach the outer catch instead; being the last read, that skips no other
            // file.
            if (PROFILES_FILE.exists()) {
                try (Reader r = new FileReader(PROFILES_FILE)) {
                    Type t = new TypeToken<List<ConfigProfile>>(){}.getType();
                    List<ConfigProfile> loaded = GSON.fromJson(r, t);
                    if (loaded != null) profiles = loaded;
                }
            }
        } catch (Exception e) {
            System.err.println("[JaldaZo] Failed to load config: " + e.getMessage());
        }
        // Writing back creates any missing files with defaults, and it also overwrites a file that
        // failed to parse with the in-memory values, so its unreadable content is lost.
        save();
    }

    public static void save() {
        // The directory is created again here so saving also works if the folder was removed after
        // load().
        DIR.toFile().mkdirs();
        try {
            // The four files are written in order inside one try. FileWriter truncates each file
            // on opening, and an error in one file stops the files after it from being written in
            // that round, while the earlier ones stay updated.
            try (Writer w = new FileWriter(CFG_FILE)) { GSON.toJson(INSTANCE, w); }
            try (Writer w = new FileWriter(NOTES_FILE))    { GSON.toJson(notes, w); }
            try (Writer w = new FileWriter(GAMBLE_FILE))   { GSON.toJson(gambling, w); }
            try (Writer w = new FileWriter(PROFILES_FILE)) { GSON.toJson(profiles, w); }
        } catch (Exception e) {
            System.err.println("[JaldaZo] Failed to save config: " + e.getMessage());
        }
    }
}
