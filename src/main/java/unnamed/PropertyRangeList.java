package unnamed;

import java.util.ArrayList;

/**
 * Runs of a story's character properties beside its formats: the marks a loader keeps, such as
 * revision marks (197 a deletion, 323 and 324 the author and time of an insertion). Each run
 * reaches from its start to the next run's start.
 */
public class PropertyRangeList {

    /** One run, walked in text order; past the last run the cursor is at the end. */
    public final class Cursor {
        private final int index;

        Cursor(int index) {
            this.index = index;
        }

        public final boolean isEnd() {
            return index >= starts.size();
        }

        public final PropertySet getProperties() {
            return properties.get(index);
        }

        public final Cursor next() {
            return new Cursor(index + 1);
        }
    }

    private final ArrayList<Integer> starts = new ArrayList<Integer>();
    private final ArrayList<PropertySet> properties = new ArrayList<PropertySet>();

    /** The cursor on the run that holds position, or on the first run after it. */
    public final Cursor cursorAt(int position) {
        int index = 0;
        while (index + 1 < starts.size() && starts.get(index + 1) <= position) {
            index++;
        }
        return new Cursor(index);
    }
}
