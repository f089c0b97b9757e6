package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.Test;

public class HistoryEntryTest {

    @Test
    public void sortsNewestFirst() {
        HistoryEntry old = new HistoryEntry("old", new Date(1000), null, null);
        HistoryEntry mid = new HistoryEntry("mid", new Date(2000), null, null);
        HistoryEntry last = new HistoryEntry("new", new Date(3000), null, null);
        List<HistoryEntry> entries = new ArrayList<>(Arrays.asList(mid, old, last));
        Collections.sort(entries);
        assertEquals(Arrays.asList(last, mid, old), entries);
    }

    @Test
    public void jsonKeepsListsAndDropsEmptyOnes() {
        HistoryEntry entry = new HistoryEntry("Ann", new Date(42), new ArrayList<>(Arrays.asList("+15550100")), new ArrayList<>());
        HistoryEntry back = HistoryEntry.fromJson(entry.toJson());
        assertEquals("Ann", back.name);
        assertEquals(new Date(42), back.date);
        assertEquals(Arrays.asList("+15550100"), back.phones);
        assertNull(back.emails);
    }
}
