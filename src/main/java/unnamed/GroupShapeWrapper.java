/*
 * Presents a tracked-change element as a group of annotated content, giving its author, id, date
 * and whether it is an insertion or a deletion. getChildren walks the element's children once and
 * wraps each known kind (runs, hyperlinks, simple fields, nested tracked changes, bookmark starts,
 * range starts) in a matching adapter, then caches the array. The parse context passed to the
 * two-argument constructor is handed to every adapter that accepts one. With the one-argument
 * constructor that context stays null.
 */
package unnamed;

import java.util.Date;

public final class GroupShapeWrapper extends GroupShapeBase {
    private Annotated[] children = null;
    private TrackedChange source;
    @Deprecated
    private DocumentContext parseContext;

    public GroupShapeWrapper(TrackedChange source) {
        this.source = source;
    }

    public GroupShapeWrapper(TrackedChange source, DocumentContext parseContext) {
        this.source = source;
        this.parseContext = parseContext;
    }

    @Override
    public final String getAuthorName() {
        final TrackedChange source = this.source;
        return this.source.getAuthor();
    }

    @Override
    public final Long getTimeBase() {
        final TrackedChange source = this.source;
        final SimpleElement element = this.source.getId();
        // An element with no id gives null instead of a number.
        return (element != null) ? element.getLongValue() : null;
    }

    @Override
    public final Annotated[] getChildren() {
        final Annotated[] children;
        if (this.children != null) {
            children = this.children;
        }
        else {
            final DocumentContext parseContext = this.parseContext;
            final TrackedChange source = this.source;
            final XmlElement[] elements = this.source.childElements();
            final int length = elements.length;
            final java.util.ArrayList list = new java.util.ArrayList<Annotated>(length);
            // Children keep their document order; any element not matching one of the six types is
            // skipped, so [Run, other, BookmarkStart] gives two entries.
            for (int i = 0; i < length; ++i) {
                final XmlElement element = elements[i];
                if (element instanceof Run) {
                    list.add(new ParagraphContents((Run)element, this.parseContext));
                }
                else if (element instanceof HyperlinkElement) {
                    list.add(new Hyperlink((HyperlinkElement)element, this.parseContext));
                }
                else if (element instanceof SimpleField) {
                    list.add(new GroupProperties((SimpleField)element, this.parseContext));
                }
                else if (element instanceof TrackedChange) {
                    // A nested tracked change is wrapped recursively and gets the same parse
                    // context.
                    list.add(new GroupShapeWrapper((TrackedChange)element, this.parseContext));
                }
                else if (element instanceof BookmarkStart) {
                    list.add(new ExtentWrapper((BookmarkStart)element));
                }
                else if (element instanceof RangeStartMarker) {
                    list.add(new PictureBounds((RangeStartMarker)element));
                }
            }
            // The cached field is set in the same step as the copy. An element with no matching
            // children gives a zero-length array, which is non-null and so is still cached, and
            // later calls do not rescan.
            list.toArray(this.children = new Annotated[list.size()]);
            children = this.children;
        }
        return children;
    }

    @Override
    public final Shape4[] getShapes() {
        final TrackedChange source = this.source;
        // Unlike getChildren, nothing is cached here: each call builds new ParagraphContents
        // objects. A null runs array gives null, not an empty array.
        final Run[] runs = this.source.getRevisionRuns();
        final ParagraphContents[] shapes;
        if (runs == null) {
            shapes = null;
        }
        else {
            final int length = runs.length;
            shapes = new ParagraphContents[length];
            for (int i = 0; i < length; ++i) {
                final Run run = runs[i];
                shapes[i] = new ParagraphContents(run, this.parseContext);
            }
        }
        return shapes;
    }

    @Override
    public final boolean isInsertion() {
        final TrackedChange source = this.source;
        return this.source.isInsertion();
    }

    @Override
    public final Date getDate() {
        final TrackedChange source = this.source;
        final DateValue timestamp = this.source.getDate();
        // A missing date attribute gives null; otherwise the DateValue is converted to a
        // java.util.Date on each call.
        return (timestamp == null) ? null : timestamp.toDate();
    }

    @Override
    public final boolean isDeletion() {
        final TrackedChange source = this.source;
        return this.source.isDeletion();
    }
}
