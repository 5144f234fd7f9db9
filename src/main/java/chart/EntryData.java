package chart;

/**
 * Attached to each chart entry. An entry from a stored record carries the record's note; an
 * entry for a day without a record carries no note and may be marked interpolated.
 */
public class EntryData {
    private final String note;
    private final boolean interpolated;

    /**
     * For a stored record; the note may be null or empty.
     */
    public EntryData(String note) {
        this.note = note;
        this.interpolated = false;
    }

    /**
     * For an entry without a note. True marks a value filled in between two records.
     */
    public EntryData(boolean interpolated) {
        this.note = null;
        this.interpolated = interpolated;
    }

    public boolean isInterpolated() {
        return interpolated;
    }

    public String getNote() {
        return note;
    }
}
