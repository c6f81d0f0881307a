package unnamed;

/**
 * Measures cell text for the renderers, at the text size last set.
 */
public interface TextMeasurer {

    void setTextSize(float size);

    float measureText(String text);

    float getLineHeight();

    /**
     * How many characters of text fit in maxWidth, counted from the start or, when measureForwards
     * is false, from the end. measuredWidth, if not null, receives their width in its first slot.
     */
    int breakText(String text, boolean measureForwards, float maxWidth, float[] measuredWidth);
}
