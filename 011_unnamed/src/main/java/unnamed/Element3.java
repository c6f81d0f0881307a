package unnamed;

import java.util.ArrayList;

/**
 * One story of a DocumentEditor (slot 0 the main text, 1 footnotes, 2 headers and footers, 3
 * comments, 4 endnotes, 5 text boxes, 6 header text boxes). The text uses '\r' for a paragraph
 * end, '\f' for a page or section break, and 0x13/0x14/0x15 around fields. Edits queue an
 * ElementChange for the views and tell the paragraph listeners.
 */
public abstract class Element3 {
    protected final DocumentEditor document;
    protected final int type;
    private final RangeLock rangeLock = new RangeLock();
    private final FieldEvents fieldEvents = new FieldEvents();
    private final ParaEvents paraEvents = new ParaEvents();
    private ArrayList<ElementChange> changeQueue = new ArrayList<ElementChange>();
    private ArrayList<Integer> breaks;
    private SectionTable sectionTable;
    private HeaderContext headerContext;
    private ShapeList shapes;
    private BitmapHolder bitmapHolder;

    protected Element3(DocumentEditor document, int type) {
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

    /** Inserts text at position; a paragraph mark in it tells the paragraph listeners. */
    public final void insert(int position, CharSequence chars) {
        text().insert(position, chars);
        CharRange range = new CharRange(position, position + chars.length());
        applyChange(new ElementChange(this, range, 3));
        for (int i = 0; i < chars.length(); i++) {
            if (chars.charAt(i) == '\r' || chars.charAt(i) == '\f') {
                paraEvents.fire(new ParaEvents.Args(range), this);
                break;
            }
        }
        document.markPageDirty();
    }

    public final void append(CharSequence chars) {
        insert(getLength(), chars);
    }

    public final void delete(int start, int end) {
        String removed = text().substring(start, end);
        text().delete(start, end);
        CharRange range = new CharRange(start, start);
        applyChange(new ElementChange(this, range, 3));
        if (removed.indexOf('\r') >= 0 || removed.indexOf('\f') >= 0) {
            paraEvents.fire(new ParaEvents.Args(range), this);
        }
        document.markPageDirty();
    }

    /** Replaces start to end with chars, as one change. */
    public final void replace(int start, int end, CharSequence chars) {
        text().replace(start, end, chars.toString());
        applyChange(new ElementChange(this, new CharRange(start, start + chars.length()), 3));
    }

    public final void applyChange(ElementChange change) {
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

    public final WriteLock writeLock() {
        return rangeLock.acquireWrite(0);
    }

    public final ReadLock readLock() {
        return rangeLock.acquireReadAt(0);
    }

    /** The sections (page setups) of this story, created on first use. */
    public final SectionTable getSectionTable() {
        if (sectionTable == null) {
            sectionTable = new SectionTable();
        }
        return sectionTable;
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

    public final ShapeList getShapes() {
        if (shapes == null) {
            shapes = new ShapeList();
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
