/*
 * Builds the two format views of a Drawing lazily: getDefaultFormat wraps the drawing's inline
 * element in ParagraphProperties, and getFormat wraps its anchor in PageLayoutAdapter. Each
 * wrapper is created on the first successful call and reused after that, while a missing element
 * yields null and is looked up again on the next call.
 */
package unnamed;

public final class SectionAdapter extends FormatPair {

  @Deprecated
  public DocumentContext document;
  public Drawing section;
  public DefaultFormat columnsCache;

  public ParagraphFormat2 pageSetupCache;

  public SectionAdapter(DocumentContext document) {
    // section stays null here, so the public section field must be set before either getter runs.
    this.section = null;
    this.document = document;
    columnsCache = null;
    pageSetupCache = null;
  }

  public SectionAdapter(Drawing section, DocumentContext document) {
    this.section = section;
    this.document = document;
    columnsCache = null;
    pageSetupCache = null;
  }

  @Override
  public final DefaultFormat getDefaultFormat() {
    if (columnsCache != null) {
      return columnsCache;
    } else {
      Inline inline = section.getInline();
      if (inline==null) return null;
      columnsCache = new ParagraphProperties(inline, document);
      return columnsCache;
    }
  }

  @Override
  public final ParagraphFormat2 getFormat() {
    if (pageSetupCache != null) {
      return pageSetupCache;
    } else {
      AnchorElement anchor = section.getAnchor();
      if (anchor==null) return null;
      pageSetupCache = new PageLayoutAdapter(anchor, document);
      return pageSetupCache;
    }
  }

}
