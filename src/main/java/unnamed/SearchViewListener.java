package unnamed;

/** What a find-and-replace input panel reports to its dialog. */
public interface SearchViewListener {
    void onKeywordChanged();

    void onDismiss();

    /** The find button of the panel: the hit before the current one. */
    void onFindPrevious();

    void onReplace();
}
