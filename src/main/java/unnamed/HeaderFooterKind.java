package unnamed;

/** Which of a section's headers or footers: even pages, the other pages, or the first page. */
public enum HeaderFooterKind {
    HeaderFooterEvenPages,
    HeaderFooterPrimary,
    HeaderFooterFirstPage
}
