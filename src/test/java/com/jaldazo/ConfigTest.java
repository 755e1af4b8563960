/*
 * Checks DonutConfig persistence. Values and lists saved by the add calls must come back on load
 * after memory is cleared. A config.json that can't be parsed must leave in-memory settings alone
 * while the other files are still read.
 */
package com.jaldazo;

import com.jaldazo.config.DonutConfig;
import com.jaldazo.data.ConfigProfile;
import com.jaldazo.data.GamblingEntry;
import com.jaldazo.data.Note;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;

import static com.jaldazo.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

class ConfigTest {

    @Test void settingsAndListsAreReadBackOnTheNextLoad() throws Exception {
        reset();
        DonutConfig.get().radarRange = 99;
        DonutConfig.addNote(new Note("Spawner", "1.5M", "2M", "01/02 03:04"));
        DonutConfig.addGambling(GamblingEntry.manual("SENT", "Bob", 2_000_000, "01/02 03:04"));
        // The snapshot is taken while radarRange is 99, so the profile holds 99.
        DonutConfig.addProfile(DonutConfig.snapshot("PvP"));

        // These changes are made only in memory and never saved, so the load below must restore
        // the saved values from the files.
        DonutConfig.get().radarRange = 1;
        DonutConfig.getNotes().clear();
        DonutConfig.getGambling().clear();
        DonutConfig.getProfiles().clear();
        // addNote has already written notes.json.
        assertTrue(Files.readString(CONFIG.resolve("notes.json")).contains("Spawner"));

        DonutConfig.load();
        assertEquals(99, DonutConfig.get().radarRange);
        assertEquals("2M", DonutConfig.getNotes().get(0).soldFor);
        GamblingEntry e = DonutConfig.getGambling().get(0);
        assertFalse(e.isReceived());
        // Saved as "SENT" with 2,000,000, so the entry reads back as not received with the same
        // amount.
        assertEquals(2_000_000, e.amount);
        ConfigProfile p = DonutConfig.getProfiles().get(0);
        assertEquals("PvP", p.name);
        assertEquals(99, p.radarRange);
    }

    @Test void brokenFileKeepsInMemoryValues() throws Exception {
        reset();
        DonutConfig.get().alertRange = 77;
        DonutConfig.addNote(new Note("Spawner", "1.5M", "2M", "01/02 03:04"));
        DonutConfig.getNotes().clear();
        // The file is overwritten with malformed JSON before load.
        Files.writeString(CONFIG.resolve("config.json"), "{ not json");
        DonutConfig.load();
        // The value set in memory survives because the failed parse does not replace it.
        assertEquals(77, DonutConfig.get().alertRange);
        // The files after the broken one are still read, so saving keeps their data.
        assertEquals("Spawner", DonutConfig.getNotes().get(0).label);
        assertTrue(Files.readString(CONFIG.resolve("notes.json")).contains("Spawner"));
    }
}
