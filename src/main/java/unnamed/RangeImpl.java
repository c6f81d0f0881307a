package unnamed;

/**
 * A story of a DocumentEditor whose text is held in memory.
 */
public final class RangeImpl extends Story {
    private final StringBuilder text = new StringBuilder();

    public RangeImpl(DocumentEditor document, int type) {
        super(document, type);
    }

    @Override
    protected final StringBuilder text() {
        return text;
    }

    @Override
    public final void dispose() {
        super.dispose();
        text.setLength(0);
    }
}
