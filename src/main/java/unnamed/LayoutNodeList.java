package unnamed;

/**
 * The pages of a story as its text breaks them: a new page begins after each '\f'.
 */
public final class LayoutNodeList {

    /** The text of one page, from its first position to the next page's. */
    public final class PageSpan {
        private final int startIndex;

        PageSpan(int startIndex) {
            this.startIndex = startIndex;
        }

        public final int getStartIndex() {
            return startIndex;
        }

        /** The page after this one; after the last page, one past the story's end. */
        public final PageSpan getNextSpan() {
            int pageBreak = text.indexOf('\f', startIndex);
            return new PageSpan(pageBreak < 0 ? text.length() + 1 : pageBreak + 1);
        }
    }

    private final String text;

    public LayoutNodeList(Story story) {
        this.text = story.getText();
    }

    /** The page that holds position. */
    public final PageSpan findSpan(int position) {
        int at = Math.max(0, Math.min(position, text.length()));
        return new PageSpan(text.lastIndexOf('\f', at - 1) + 1);
    }
}
