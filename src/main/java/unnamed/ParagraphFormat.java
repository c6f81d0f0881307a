package unnamed;

/**
 * The indents of the paragraph at the writer's caret, in points, as the ruler shows them: the
 * first line's indent, the hanging indent of the lines after it and the right indent.
 */
public final class ParagraphFormat {
    private final float firstLineIndent;
    private final float hangingIndent;
    private final float rightIndent;

    public ParagraphFormat(float firstLineIndent, float hangingIndent, float rightIndent) {
        this.firstLineIndent = firstLineIndent;
        this.hangingIndent = hangingIndent;
        this.rightIndent = rightIndent;
    }

    public float getFirstLineIndent() {
        return firstLineIndent;
    }

    public float getHangingIndent() {
        return hangingIndent;
    }

    public float getRightIndent() {
        return rightIndent;
    }
}
