/*
 * Text node that forwards its text and deleted-text flag to the wrapped RunText on each call,
 * caching nothing.
 */
package unnamed;

public final class TextRun extends TextContent {
        public RunText textRun;

        public TextRun(RunText textRun) {
            super();
            this.textRun = textRun;
        }

        @Override
        public final boolean isDeletedText() {
            return this.textRun.isDeletedText();
        }

        @Override
        public final String getText() {
            return this.textRun.getText();
        }
    }
