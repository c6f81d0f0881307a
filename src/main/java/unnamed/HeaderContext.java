package unnamed;

import java.util.ArrayList;

/**
 * Where the headers and footers of each section stand in the header story: six ranges a section,
 * in the order even header, header, even footer, footer, first-page header, first-page footer.
 */
public final class HeaderContext {
    public static final int STORIES_PER_SECTION = 6;

    private final ArrayList<CharRange> ranges = new ArrayList<CharRange>();

    /** Records the next story's range; a loader calls this six times a section. */
    public final void addStory(int start, int end) {
        ranges.add(new CharRange(start, end));
    }

    public final int getSectionCount() {
        return ranges.size() / STORIES_PER_SECTION;
    }

    /** The story's range, or null when the section has no such header or footer. */
    public final CharRange getStory(int section, int story) {
        int index = section * STORIES_PER_SECTION + story;
        return section < 0 || index >= ranges.size() ? null : ranges.get(index);
    }

    /** Moves the ranges after position by delta, after the header story changed there. */
    public final void shift(int position, int delta) {
        for (int i = 0; i < ranges.size(); i++) {
            CharRange range = ranges.get(i);
            int start = range.getStart() >= position ? range.getStart() + delta : range.getStart();
            int end = range.getEnd() >= position ? range.getEnd() + delta : range.getEnd();
            if (start != range.getStart() || end != range.getEnd()) {
                ranges.set(i, new CharRange(start, end));
            }
        }
    }
}
