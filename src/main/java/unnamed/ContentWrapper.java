/*
 * Holds one ParagraphShape passed at construction and hands it back through getSource; the
 * reference cannot change after construction.
 */
package unnamed;

public final class ContentWrapper implements Wrapper {
    private final ParagraphShape source;
    
    public ContentWrapper(ParagraphShape source) {
        this.source = source;
    }
    
    /**
     * Get source
     * @return source ParagraphShape
     * @see ParagraphShape
     */
    public final ParagraphShape getSource() {
        return source;
    }
    
}
