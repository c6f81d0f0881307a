/*
 * Registers handlers for comment range start and end and bookmark start and end with a reader;
 * Table and TableRow each call this on their first start.
 */
package unnamed;

public final class AnnotationHandlers {
    public static void registerRangeMarkers(ElementVisitor context, StreamReader reader, DocumentType options) {
        reader.registerHandler("commentRangeStart", new CommentRangeStartHandler(context));
        reader.registerHandler("commentRangeEnd", new CommentRangeEndHandler(context));
        reader.registerHandler("bookmarkStart", new BookmarkStartHandler(context, options));
        reader.registerHandler("bookmarkEnd", new BookmarkEndHandler(context, options));
    }
}
