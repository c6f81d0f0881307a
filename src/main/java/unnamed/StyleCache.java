package unnamed;

/**
 * The styles last applied in a document, so the style lists can show them as current.
 */
public final class StyleCache {
    public SectionSettings paragraphStyle;
    public SectionSettings characterStyle;
    public SectionSettings tableStyle;
}
