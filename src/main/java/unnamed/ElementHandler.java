package unnamed;

/**
 * Receives the elements of a part as it is read. The OOXML text readers go through a
 * StreamReader (handleStart/handleEnd, by tag path); the workbook readers get numeric element
 * ids with their attributes and pick the handler of each child. A handler overrides what its
 * reader calls; the rest does nothing.
 */
public interface ElementHandler {
    default void handleStart(final StreamReader reader) {
    }

    default void handleEnd(final StreamReader reader) {
    }

    default void ignoreText(final String text) {
    }

    default void startElement(final int elementId, final XmlNode attributes) {
    }

    default void endElement(final int elementId) {
    }

    default void characters(final String text) {
    }

    /** The handler for a child element, or null to skip it. */
    default ElementHandler getChildHandler(final int elementId) {
        return null;
    }
}
