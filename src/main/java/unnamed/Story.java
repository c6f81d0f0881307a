package unnamed;

import java.util.ArrayList;

/**
 * One story of a DocumentEditor (slot 0 the main text, 1 footnotes, 2 headers and footers, 3
 * comments, 4 endnotes, 5 text boxes, 6 header text boxes). The text uses '\r' for a paragraph
 * end, '\f' for a page or section break, and 0x13/0x14/0x15 around fields. Edits queue an
 * ElementChange for the views and tell the paragraph listeners; inside a transaction of the
 * document's UndoManager they can be undone.
 */
public abstract class Story implements SubDocument {
    private static final int MAX_QUEUED_CHANGES = 256;

    protected final DocumentEditor document;
    protected final int type;
    private final RangeLock rangeLock = new RangeLock();
    private final FieldEvents fieldEvents = new FieldEvents();
    private final ParaEvents paraEvents = new ParaEvents();
    private ArrayList<ElementChange> changeQueue = new ArrayList<ElementChange>();
    private ArrayList<Integer> breaks;
    private SectionTable sectionTable;
    private HeaderContext headerContext;
    private StoryShapes shapes;
    private BitmapHolder bitmapHolder;
    private final StoryFormats formats = new StoryFormats();
    private final PropertyRangeList rangeList = new PropertyRangeList();
    private final PropertyBlockList blockList = new PropertyBlockList();

    protected Story(DocumentEditor document, int type) {
        this.document = document;
        this.type = type;
    }

    protected abstract StringBuilder text();

    public final int getType() {
        return type;
    }

    public final DocumentEditor getDocument() {
        return document;
    }

    public final String getText() {
        return text().toString();
    }

    /** Counts each of types in the story's text into counts, in the same order. */
    public final void countStatistics(StatisticType[] types, int[] counts) {
        String text = getText();
        for (int i = 0; i < types.length; i++) {
            counts[i] = types[i].count(text);
        }
    }

    public final int getLength() {
        return text().length();
    }

    /** Copies the characters from start to end (clipped to the text) and returns how many. */
    public final int getChars(int start, int end, char[] buffer, int offset) {
        int last = Math.min(end, getLength());
        if (start >= last) {
            return 0;
        }
        text().getChars(start, last, buffer, offset);
        return last - start;
    }

    /**
     * One edit of the text, recorded in the document's open transaction so that undo takes it
     * back and redo does it again.
     */
    private static final class TextEdit extends AbstractCommand {
        private final Story story;
        private final int position;
        private final String removed;
        private final String inserted;

        TextEdit(Story story, int position, String removed, String inserted) {
            this.story = story;
            this.position = position;
            this.removed = removed;
            this.inserted = inserted;
        }

        @Override
        public final void execute() {
            story.change(position, position + removed.length(), inserted);
        }

        @Override
        public final void undo() {
            story.change(position, position + inserted.length(), removed);
        }
    }

    /** Inserts text at position; a paragraph mark in it tells the paragraph listeners. */
    public final void insert(int position, CharSequence chars) {
        replace(position, position, chars);
    }

    public final void append(CharSequence chars) {
        insert(getLength(), chars);
    }

    public final void delete(int start, int end) {
        replace(start, end, "");
    }

    /** Replaces start to end with chars, as one undoable step when a transaction is open. */
    public final void replace(int start, int end, CharSequence chars) {
        String removed = text().substring(start, end);
        String inserted = chars.toString();
        change(start, end, inserted);
        UndoManager owner = document.getOwner();
        if (owner != null && owner.getTransaction() != null) {
            owner.addAction(new TextEdit(this, start, removed, inserted));
        }
    }

    private void change(int start, int end, String inserted) {
        String removed = text().substring(start, end);
        boolean paragraphStart = start > 0 && text().charAt(start - 1) == '\r' && end < text().length();
        text().replace(start, end, inserted);
        formats.replace(start, end, inserted.length(), paragraphStart);
        CharRange range = new CharRange(start, start + inserted.length());
        applyChange(new ElementChange(this, range, 3));
        if (hasParagraphEnd(removed) || hasParagraphEnd(inserted)) {
            paraEvents.fire(new ParaEvents.Args(range), this);
        }
        document.markPageDirty();
    }

    public final StoryFormats getFormats() {
        return formats;
    }

    /** A format change, undone by putting the earlier entries back. */
    private static final class FormatEdit extends AbstractCommand {
        private final Story story;
        private final int start;
        private final java.util.List<Object[]> before;
        private final java.util.List<Object[]> after;

        FormatEdit(Story story, int start, java.util.List<Object[]> before, java.util.List<Object[]> after) {
            this.story = story;
            this.start = start;
            this.before = before;
            this.after = after;
        }

        @Override
        public final void execute() {
            story.formats.put(start, after);
            story.applyChange(new ElementChange(story, new CharRange(start, start + after.size()), 3));
        }

        @Override
        public final void undo() {
            story.formats.put(start, before);
            story.applyChange(new ElementChange(story, new CharRange(start, start + before.size()), 3));
        }
    }

    /** Gives a StoryFormats attribute the value from start to end, as one undoable step. */
    public final void setFormat(int start, int end, int attribute, Object value) {
        java.util.List<Object[]> before = formats.copy(start, end);
        document.beginEdit(false);
        try {
            formats.set(start, end, attribute, value);
            FormatEdit edit = new FormatEdit(this, start, before, formats.copy(start, end));
            document.getOwner().addAction(edit);
            applyChange(new ElementChange(this, new CharRange(start, end), 3));
            document.markPageDirty();
        } finally {
            document.endEdit("format", false);
        }
    }

    private static boolean hasParagraphEnd(String text) {
        return text.indexOf('\r') >= 0 || text.indexOf('\f') >= 0;
    }

    /** Queues change; a queue that no view has taken for long becomes one change of the whole story. */
    public final void applyChange(ElementChange change) {
        if (changeQueue.size() >= MAX_QUEUED_CHANGES) {
            changeQueue.clear();
            changeQueue.add(new ElementChange(this, 0, getLength(), 4));
        }
        changeQueue.add(change);
    }

    /** The changes not yet laid out; a view takes them and clears the list. */
    public final ArrayList<ElementChange> getChangeQueue() {
        return changeQueue;
    }

    public final FieldEvents getFieldEvents() {
        return fieldEvents;
    }

    public final ParaEvents getParaEvents() {
        return paraEvents;
    }

    /** Locks the whole story for a change; waits while other threads read it. */
    public final WriteLock writeLock() {
        return rangeLock.acquireWrite(0);
    }

    /** Locks the whole story for reading; waits while another thread changes it. */
    public final ReadLock readLock() {
        return rangeLock.acquireReadAt(getLength());
    }

    /** The sections (page setups) of this story, created on first use. */
    public final SectionTable getSectionTable() {
        if (sectionTable == null) {
            sectionTable = new SectionTable(document);
        }
        return sectionTable;
    }

    @Override
    public final PropertyRangeList getRangeList() {
        return rangeList;
    }

    @Override
    public final PropertyBlockList getBlockList() {
        return blockList;
    }

    /** The story's pages as its page breaks divide it now. */
    public final LayoutNodeList getLayoutNodes() {
        return new LayoutNodeList(this);
    }

    /** Where each section's headers and footers stand in this (the header) story. */
    public final HeaderContext getHeaderContext() {
        if (headerContext == null) {
            headerContext = new HeaderContext();
        }
        return headerContext;
    }

    /** Alternating start and end offsets of ranges that a loader left to be laid out again; null when none. */
    public final ArrayList<Integer> getBreaks() {
        return breaks;
    }

    public final void addBreak(int start, int end) {
        if (breaks == null) {
            breaks = new ArrayList<Integer>();
        }
        breaks.add(start);
        breaks.add(end);
    }

    /** The fields of this story, or null when it holds none. */
    public final StoryPart getStoryPart() {
        return getText().indexOf(StoryPart.FIELD_BEGIN) < 0 ? null : new StoryPart(this);
    }

    public final StoryShapes getShapes() {
        if (shapes == null) {
            shapes = new StoryShapes();
        }
        return shapes;
    }

    /** The picture that stands for this story (a document's thumbnail), or null. */
    public final BitmapHolder getBitmapHolder() {
        return bitmapHolder;
    }

    public final void setBitmapHolder(BitmapHolder bitmapHolder) {
        this.bitmapHolder = bitmapHolder;
    }

    public void dispose() {
        fieldEvents.clear();
        paraEvents.clear();
        changeQueue.clear();
        if (shapes != null) {
            shapes.dispose();
        }
        if (bitmapHolder != null && !bitmapHolder.isRecycled()) {
            bitmapHolder.recycle();
        }
        bitmapHolder = null;
    }
}
