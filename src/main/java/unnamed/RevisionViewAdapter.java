package unnamed;

/**
 * The revisionView flags of the settings, one getter per attribute in the element's order:
 * formatting, markup, comments, insDel and inkAnnotations. Each is null when left out.
 */
public final class RevisionViewAdapter extends ParagraphFlags {
    private final RevisionView source;

    public RevisionViewAdapter(RevisionView source) {
        this.source = source;
    }

    private static Boolean toBoolean(OnOffValue value) {
        return value == null ? null : value.getBoolean();
    }

    @Override
    public final Boolean isWidowControl() {
        return toBoolean(source.getFormatting());
    }

    @Override
    public final Boolean isKeepNext() {
        return toBoolean(source.getMarkup());
    }

    @Override
    public final Boolean isKeepLines() {
        return toBoolean(source.getComments());
    }

    @Override
    public final Boolean isPageBreakBefore() {
        return toBoolean(source.getInsDel());
    }

    @Override
    public final Boolean isSuppressAutoHyphens() {
        return toBoolean(source.getInkAnnotations());
    }
}
