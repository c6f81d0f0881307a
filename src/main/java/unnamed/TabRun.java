/*
 * Text node whose text is always a single tab character.
 */
package unnamed;

public final class TabRun extends TextContent {
        @Override
        public final String getText() {
            return "\t";
        }
    }
