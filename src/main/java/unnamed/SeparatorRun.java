/*
 * Text node for a soft hyphen, rendered as the single character U+001F.
 */
package unnamed;

public final class SeparatorRun extends TextContent {
        @Override
        public final String getText() {
            return "\u001f";
        }
    }
