/*
 * Maps the attributes and child elements of an anchored drawing onto the paragraph-format getters,
 * often reading an attribute whose name differs from the getter, such as the extent width for
 * getRightIndent. The constructor registers integer codes for five enum lookups, and the getters
 * that return those enums translate an element's index through them. Nested adapters at the end
 * wrap the effect extent and the wrapping elements, and each of their getters reads one distance
 * or wrap-side value. Horizontal and vertical position elements are fetched once into shared
 * fields that getOutlineLevel, getListLevel and the relative-to getters reuse.
 */
package unnamed;

/**
 * Read-only ParagraphFormat2 view over an AnchorElement. Several getters memoize in fields, and a null
 * field always means not read yet. A missing value is looked up again on every call, while a found
 * one is kept, so later changes to the anchor are not seen.
 */
public final class PageLayoutAdapter extends ParagraphFormat2 {

  /**
   * Every getter reads from this anchor element without checking it, so it must be non-null.
   */
  private AnchorElement source;

  /**
   * Passed to PropertyConverter by the graphic getters; nothing else in this class reads it.
   */
  @Deprecated
  private DocumentContext document;

  /**
   * Horizontal position cached by ensureParagraphProps and shared by getOutlineLevel and
   * getHorizontalRelativeTo. getFrameAlignment fetches the position from the source itself
   * instead.
   */
  PositionH paragraphProps;
  /**
   * Vertical counterpart, filled by ensureTableProps for getListLevel and getVerticalRelativeTo;
   * getVerticalPlacement reads the source directly.
   */
  PositionV tableProps;
  /**
   * Memo fields for single getters: leadingCache serves getRightIndent, trailingCache serves
   * getTabSpacing and bottomCache serves getHangingIndent.
   */
  private Long leadingCache;
  private Long trailingCache;
  private Long bottomCache;
  private String name;
  private String descriptionCache;

  /**
   * firstLineCache backs getOutlineLevel, hangingCache backs getListLevel, spacingCache backs
   * getFrameWidth and borderCache backs getToggles; descriptionCache above backs getDescription.
   */
  private Integer firstLineCache;
  private Integer hangingCache;
  private HorizontalRelativeTo horizontalRelativeCache;
  private VerticalRelativeTo verticalRelativeCache;
  private Long spacingCache;
  private ToggleSet borderCache;

  public PageLayoutAdapter(AnchorElement source, DocumentContext document) {
    // Each enum lookup is filled only while it is uninitialized, so only the first construction
    // does the work. The registered codes are what fromValue compares against; for example, a
    // horizontal relative-from index of 4 yields LEFT_MARGIN.
    if (!HorizontalRelativeTo.isInitialized()) {
      HorizontalRelativeTo.initializeLookup();
      HorizontalRelativeTo.PAGE_MARGIN.registerCode(0);
      HorizontalRelativeTo.PAGE_EDGE.registerCode(1);
      HorizontalRelativeTo.COLUMN.registerCode(2);
      HorizontalRelativeTo.CHARACTER.registerCode(3);
      HorizontalRelativeTo.LEFT_MARGIN.registerCode(4);
      HorizontalRelativeTo.RIGHT_MARGIN.registerCode(5);
      HorizontalRelativeTo.INSIDE_MARGIN.registerCode(6);
      HorizontalRelativeTo.OUTSIDE_MARGIN.registerCode(7);
    }
    if (!VerticalRelativeTo.isInitialized()) {
      VerticalRelativeTo.initializeLookup();
      VerticalRelativeTo.PAGE_MARGIN.registerCode(0);
      VerticalRelativeTo.PAGE_EDGE.registerCode(1);
      VerticalRelativeTo.PARAGRAPH.registerCode(2);
      VerticalRelativeTo.LINE.registerCode(3);
      VerticalRelativeTo.TOP_MARGIN.registerCode(4);
      VerticalRelativeTo.BOTTOM_MARGIN.registerCode(5);
      VerticalRelativeTo.INSIDE_MARGIN.registerCode(6);
      VerticalRelativeTo.OUTSIDE_MARGIN.registerCode(7);
    }
    // FrameAlignment and VerticalPlacement share the numbering 0 to 4, so an align index of 2
    // gives CENTER in both getFrameAlignment and getVerticalPlacement.
    if (!FrameAlignment.isInitialized()) {
      FrameAlignment.initializeLookup();
      FrameAlignment.LEFT.registerCode(0);
      FrameAlignment.RIGHT.registerCode(1);
      FrameAlignment.CENTER.registerCode(2);
      FrameAlignment.INSIDE.registerCode(3);
      FrameAlignment.OUTSIDE.registerCode(4);
    }
    if (!VerticalPlacement.isInitialized()) {
      VerticalPlacement.initializeLookup();
      VerticalPlacement.TOP.registerCode(0);
      VerticalPlacement.BOTTOM.registerCode(1);
      VerticalPlacement.CENTER.registerCode(2);
      VerticalPlacement.INSIDE.registerCode(3);
      VerticalPlacement.OUTSIDE.registerCode(4);
    }
    // Wrap-side codes used by the getSide methods of the three nested wrap adapters; index 3
    // yields LARGEST_SIDE_ONLY.
    if (!TextWrapSide.isInitialized()) {
      TextWrapSide.initializeLookup();
      TextWrapSide.BOTH_SIDES.registerCode(0);
      TextWrapSide.LEFT_SIDE_ONLY.registerCode(1);
      TextWrapSide.RIGHT_SIDE_ONLY.registerCode(2);
      TextWrapSide.LARGEST_SIDE_ONLY.registerCode(3);
    }
    this.source = source;
    this.document = document;
    // All cache fields start null, and the getters treat null as not yet found.
    paragraphProps = null;
    tableProps = null;
    leadingCache = null;
    trailingCache = null;
    bottomCache = null;
    name = null;
    descriptionCache = null;
    firstLineCache = null;
    hangingCache = null;
    horizontalRelativeCache = null;
    verticalRelativeCache = null;
    spacingCache = null;
    borderCache = null;
  }

  @SuppressWarnings("Duplicates")
  private void ensureParagraphProps () {
    // Asks the source again on every call while the cached element is still null, so a position
    // added later is picked up; once found, the element is kept.
    if (paragraphProps == null)
      paragraphProps = source.getPositionH();
  }

  @SuppressWarnings("Duplicates")
  private void ensureTableProps () {
    // Same retry rule for the vertical position.
    if (tableProps == null)
      tableProps = source.getPositionV();
  }

  @Override
  @SuppressWarnings("unchecked")
  public final Long getRightIndent () {
    // Reads the extent's cx attribute. The result is cached only when the extent exists. If cx is
    // absent, the cache is set to null, which the null check treats as unread, so an absent width
    // is looked up again on the next call.
    Long value = null;
    if (leadingCache != null) {
      value = leadingCache;
    } else {
      PageSizeSource extent = source.getExtent();
      if (extent != null) {
        ValueLongSource prop = extent.getCx();
        if (prop != null) {
          value = prop.getLongValue();
        }
        leadingCache = value;
      }
    }
    return value;
  }

  @Override
  @SuppressWarnings("unchecked")
  public final Long getLeftIndent () {
    // Left and first-line indent read the left and right distance attributes directly with no
    // caching, so they always reflect the current source.
    Distance prop = source.getDistL();
    return prop == null ? null : prop.getLongValue();
  }

  @Override
  @SuppressWarnings("unchecked")
  public final Long getFirstLineIndent () {
    Distance prop = source.getDistR();
    return prop == null ? null : prop.getLongValue();
  }

  @Override
  @SuppressWarnings("unchecked")
  public final Long getHangingIndent () {
    // Same pattern as getRightIndent, but the value is the docPr element's id attribute.
    Long value = null;
    if (bottomCache != null) {
      value = bottomCache;
    } else {
      TextSource doc = source.getDocPr();
      if (doc != null) {
        MarginSource prop = doc.getId();
        if (prop != null) {
          value = prop.getLongValue();
        }
        bottomCache = value;
      }
    }
    return value;
  }

  @Override
  @SuppressWarnings("unchecked")
  public final Long getTabSpacing () {
    // Height counterpart of getRightIndent: it reads the extent's cy attribute and caches it in
    // trailingCache.
    Long value = null;
    if (trailingCache != null) {
      value = trailingCache;
    } else {
      PageSizeSource size = source.getExtent();
      if (size != null) {
        ValueLongSource prop = size.getCy();
        if (prop != null) {
          value = prop.getLongValue();
        }
        trailingCache = value;
      }
    }
    return value;
  }

  @Override
  @SuppressWarnings("unchecked")
  public final ToggleSet getToggles () {
    // The CellBorders wrapper is cached rather than the raw locks element, so repeated calls
    // return the same wrapper instance. If either the frame properties or their locks are absent,
    // nothing is cached and null is returned.
    ToggleSet value = null;
    if (borderCache != null) {
      value = borderCache;
    } else {
      BorderSource prop = source.getCNvGraphicFramePr();
      if (prop != null) {
        BorderSpec spec = prop.getGraphicFrameLocks();
        if (spec != null) {
          value = new CellBorders(spec);
          borderCache = value;
        }
      }
    }
    return value;
  }

  @Override
  @SuppressWarnings("unchecked")
  public final ShadingFormat getShading () {
    // The graphic element is converted afresh on every call together with the document context; no
    // result is cached.
    PropsSource prop = source.getGraphic();
    return prop == null ? null : PropertyConverter.toShading(prop, document);
  }

  @Override
  @SuppressWarnings("unchecked")
  public final ImageHolder getImage () {
    PropsSource prop = source.getGraphic();
    return prop == null ? null : PropertyConverter.toImage(prop, document);
  }

  @Override
  @SuppressWarnings("unchecked")
  public final MatcherSet getMatchers () {
    PropsSource prop = source.getGraphic();
    return prop == null ? null : PropertyConverter.toMatchers(prop, document);
  }

  @Override
  @SuppressWarnings("unchecked")
  public final FormatBase.Margins getMargins () {
    EffectExtent prop = source.getEffectExtent();
    // A new CellMarginsAdapter is built on each call and reads the four sides of the effect extent
    // on demand.
    return prop == null ? null : new CellMarginsAdapter(prop);
  }

  @Override
  @SuppressWarnings({"unchecked", "Duplicates"})
  public final Boolean isKeepNext () {
    // The Boolean getters here each read a single on/off attribute with no cache: isKeepNext reads
    // allowOverlap and isKeepLines reads simplePos.
    BooleanValue prop = source.getAllowOverlap();
    return prop == null ? null : prop.getBooleanValue();
  }

  @Override
  @SuppressWarnings("unchecked")
  public final Boolean isKeepLines () {
    BooleanValue prop = source.getSimplePos();
    return prop == null ? null : prop.getBooleanValue();
  }

  @Override
  @SuppressWarnings("unchecked")
  public final Long getSpaceBefore () {
    // Space before and space after come from the simple position element's x and y; either is null
    // when that element or its coordinate is missing.
    Long value = null;
    PageMarginSource margin = source.getSimplePosElement();
    if (margin != null) {
      NumericSource prop = margin.getX();
      if (prop != null) {
        value = prop.getLongValue();
      }
    }
    return value;
  }

  @Override
  @SuppressWarnings("unchecked")
  public final Long getSpaceAfter () {
    Long value = null;
    PageMarginSource margin = source.getSimplePosElement();
    if (margin != null) {
      NumericSource prop = margin.getY();
      if (prop != null) {
        value = prop.getLongValue();
      }
    }
    return value;
  }

  @Override
  @SuppressWarnings("unchecked")
  public final Integer getOutlineLevel() {
    // The horizontal position offset is cached as an int only when the offset element exists. A
    // null field means the next call retries, both for the position and for its offset.
    Integer value = null;
    if (firstLineCache != null) {
      value = firstLineCache;
    } else {
      ensureParagraphProps();
      if (paragraphProps != null) {
        PosOffset prop = paragraphProps.getPosOffset();
        if (prop != null) {
          value = prop.getIntValue();
          firstLineCache = value;
        }
      }
    }
    return value;
  }

  @Override
  @SuppressWarnings("unchecked")
  public final Integer getListLevel() {
    // Vertical counterpart of getOutlineLevel, using tableProps and hangingCache.
    Integer value = null;
    if (hangingCache != null) {
      value = hangingCache;
    } else {
      ensureTableProps();
      if (tableProps != null) {
        PosOffset prop = tableProps.getPosOffset();
        if (prop != null) {
          value = prop.getIntValue();
          hangingCache = value;
        }
      }
    }
    return value;
  }

  @Override
  @SuppressWarnings("unchecked")
  public final FrameAlignment getFrameAlignment() {
    FrameAlignment value = null;
    // Not cached, and the position is fetched from the source each time rather than through
    // paragraphProps; an alignment index of 3 yields INSIDE.
    PositionH pos = source.getPositionH();
    if (pos != null) {
      PositionHAlign prop = pos.getAlign();
      if (prop != null) {
        PositionHAlign.HorizontalAlignment prop2 = prop.getAlignValue();
        if (prop2 != null) {
          value = FrameAlignment.fromValue(prop2.index);
        }
      }
    }
    return value;
  }

  @Override
  @SuppressWarnings("unchecked")
  public final VerticalPlacement getVerticalPlacement() {
    VerticalPlacement value = null;
    // Same shape as getFrameAlignment for the vertical position; index 1 yields BOTTOM.
    PositionV pos = source.getPositionV();
    if (pos != null) {
      PositionVAlign prop = pos.getAlign();
      if (prop != null) {
        PositionVAlign.VerticalAlignment prop2 = prop.getAlignValue();
        if (prop2 != null) {
          value = VerticalPlacement.fromValue(prop2.index);
        }
      }
    }
    return value;
  }

  @Override
  @SuppressWarnings("unchecked")
  public final HorizontalRelativeTo getHorizontalRelativeTo() {
    HorizontalRelativeTo value = null;
    // The converted enum is cached rather than the raw relative-from value. A relative-from index
    // of 1 gives PAGE_EDGE, which is stored and returned on later calls without touching the
    // source.
    if (horizontalRelativeCache != null) {
      value = horizontalRelativeCache;
    } else {
      ensureParagraphProps();
      if (paragraphProps != null) {
        RelativeFromH prop = paragraphProps.getRelativeFrom();
        if (prop != null) {
          RelativeFromH.HorizontalRelativeFrom value2 = prop.getAlignValue();
          if (value2 != null) {
            horizontalRelativeCache = HorizontalRelativeTo.fromValue(value2.index);
            value = horizontalRelativeCache;
          }
        }
      }
    }
    return value;
  }

  @Override
  @SuppressWarnings("unchecked")
  public final VerticalRelativeTo getVerticalRelativeTo() {
    // Vertical counterpart, cached in verticalRelativeCache; index 2 yields PARAGRAPH.
    VerticalRelativeTo value = null;
    if (verticalRelativeCache != null) {
      value = verticalRelativeCache;
    } else {
      ensureTableProps();
      if (tableProps != null) {
        RelativeFromV prop = tableProps.getRelativeFrom();
        if (prop != null) {
          RelativeFromV.VerticalRelativeFrom value2 = prop.getAlignValue();
          if (value2 != null) {
            verticalRelativeCache = VerticalRelativeTo.fromValue(value2.index);
            value = verticalRelativeCache;
          }
        }
      }
    }
    return value;
  }

  @Override
  @SuppressWarnings("unchecked")
  public final Long getFrameWidth() {
    Long value = null;
    if (spacingCache != null) {
      value = spacingCache;
    } else {
      // Reads relativeHeight. An absent attribute returns null at once without touching the cache.
      // A present one is stored, and if its long value is null the next call reads it again.
      LongValue prop = source.getRelativeHeight();
      if (prop == null) return null;
      value = prop.getLong();
      spacingCache = value;
    }
    return value;
  }

  @Override
  @SuppressWarnings({"unchecked", "Duplicates"})
  public final Boolean isFrameLocked() {
    // Uncached flag reads: isFrameLocked uses behindDoc, isOverlap uses hidden and
    // isSuppressAutoHyphens uses locked.
    BooleanValue prop = source.getBehindDoc();
    return prop == null ? null : prop.getBooleanValue();
  }

  @Override
  @SuppressWarnings({"unchecked", "Duplicates"})
  public final Boolean isOverlap() {
    BooleanValue prop = source.getHidden();
    return prop == null ? null : prop.getBooleanValue();
  }

  @Override
  @SuppressWarnings({"unchecked", "Duplicates"})
  public final Boolean isSuppressAutoHyphens() {
    BooleanValue prop = source.getLocked();
    return prop == null ? null : prop.getBooleanValue();
  }

  @Override
  @SuppressWarnings("unchecked")
  public final FrameWrap getFrameWrap() {
    // Each wrap getter builds a new nested adapter around its wrap element on every call and
    // returns null when that element is absent.
    WrapNone prop = source.getWrapNone();
    return prop == null ? null : new PlaceholderAdapter(prop);
  }

  @Override
  @SuppressWarnings("unchecked")
  public final TextBoxFrame getTextBoxFrame() {
    WrapSquare prop = source.getWrapSquare();
    return prop == null ? null : new MarginsAdapter(prop);
  }

  @Override
  @SuppressWarnings("unchecked")
  public final WrapBox getWrapBox() {
    WrapThrough prop = source.getWrapThrough();
    return prop == null ? null : new SpacingAdapter(prop);
  }

  @Override
  @SuppressWarnings("unchecked")
  public final FrameBox getFrameBox() {
    WrapTight prop = source.getWrapTight();
    return prop == null ? null : new BorderAdapter(prop);
  }

  @Override
  @SuppressWarnings("unchecked")
  public final FrameSpacing getFrameSpacing() {
    WrapTopAndBottom prop = source.getWrapTopAndBottom();
    return prop == null ? null : new IndentAdapter(prop);
  }

  @Override
  @SuppressWarnings("unchecked")
  public final Boolean isRightToLeft() {
    // Reads layoutInCell with the same null-for-absent rule as the other flags.
    BooleanValue prop = source.getLayoutInCell();
    if (prop == null) return null;
    return prop.getBooleanValue();
  }

  @Override
  @SuppressWarnings("unchecked")
  public final Long getSpacingTop() {
    // Top and bottom spacing read distT and distB directly on each call.
    Distance prop = source.getDistT();
    return prop == null ? null : prop.getLongValue();
  }

  @Override
  @SuppressWarnings("unchecked")
  public final Long getSpacingBottom() {
    Distance prop = source.getDistB();
    return prop == null ? null : prop.getLongValue();
  }

  @Override
  @SuppressWarnings("unchecked")
  public final String getDescription() {
    // The description is cached whenever docPr exists. A null description leaves the field null,
    // so it is read again on the next call.
    String value = null;
    if (descriptionCache != null) {
      value = descriptionCache;
    } else {
      TextSource prop = source.getDocPr();
      if (prop != null) {
        value = prop.getDescr();
        descriptionCache = value;
      }
    }
    return value;
  }

  /**
   * Reads each side of the effect extent on demand and returns null for a side that is absent;
   * nothing is cached, so it tracks the wrapped element.
   */
  public static final class CellMarginsAdapter extends FormatBase.Margins {

    private EffectExtent source;

    public CellMarginsAdapter(EffectExtent source) {
      this.source = source;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final Long getTop() {
      NumericSource prop = source.getTop();
      return prop == null ? null : prop.getLong();
    }

    @Override
    @SuppressWarnings("unchecked")
    public final Long getBottom() {
      NumericSource prop = source.getBottom();
      return prop == null ? null : prop.getLong();
    }

    @Override
    @SuppressWarnings("unchecked")
    public final Long getLeft() {
      NumericSource prop = source.getLeft();
      return prop == null ? null : prop.getLong();
    }

    @Override
    @SuppressWarnings("unchecked")
    public final Long getRight() {
      NumericSource prop = source.getRight();
      return prop == null ? null : prop.getLong();
    }

  }

  /**
   * Maps the top-and-bottom wrap's top distance to horizontal space and its bottom distance to
   * vertical space.
   */
  public static final class IndentAdapter extends FrameSpacing {

    private WrapTopAndBottom source;

    public IndentAdapter(WrapTopAndBottom source) {
      this.source = source;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final Long getHorizontalSpace() {
      Distance prop = source.getDistT();
      return prop == null ? null : prop.getLongValue();
    }

    @Override
    @SuppressWarnings("unchecked")
    public final Long getVerticalSpace() {
      Distance prop = source.getDistB();
      return prop == null ? null : prop.getLongValue();
    }

  }

  /**
   * Tight-wrap view: x and y come from the left and right distances, and the side index goes
   * through the TextWrapSide codes, so 0 yields BOTH_SIDES.
   */
  public static final class BorderAdapter extends FrameBox {

    private WrapTight source;

    public BorderAdapter(WrapTight source) {
      this.source = source;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final Long getX() {
      Distance prop = source.getDistL();
      return prop == null ? null : prop.getLongValue();
    }

    @Override
    @SuppressWarnings("unchecked")
    public final Long getY() {
      Distance prop = source.getDistR();
      return prop == null ? null : prop.getLongValue();
    }

    @Override
    @SuppressWarnings("unchecked")
    public final TextWrapSide getSide() {
      TextWrap.TextWrapType prop = source.getWrapText();
      return prop == null ? null : TextWrapSide.fromValue(prop.index);
    }

  }

  /**
   * Same mapping as BorderAdapter, applied to a wrap-through element.
   */
  public static final class SpacingAdapter extends WrapBox {

    private WrapThrough source;

    public SpacingAdapter(WrapThrough source) {
      this.source = source;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final Long getX() {
      Distance prop = source.getDistL();
      return prop == null ? null : prop.getLongValue();
    }

    @Override
    @SuppressWarnings("unchecked")
    public final Long getY() {
      Distance prop = source.getDistR();
      return prop == null ? null : prop.getLongValue();
    }

    @Override
    @SuppressWarnings("unchecked")
    public final TextWrapSide getSide() {
      TextWrap.TextWrapType prop = source.getWrapText();
      return prop == null ? null : TextWrapSide.fromValue(prop.index);
    }

  }

  /**
   * Square-wrap view that combines the x, y and side mapping of the tight and through adapters
   * with the top and bottom distances as horizontal and vertical space.
   */
  public static final class MarginsAdapter extends TextBoxFrame {

    private WrapSquare source;

    public MarginsAdapter(WrapSquare source) {
      this.source = source;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final Long getX() {
      Distance prop = source.getDistL();
      return prop == null ? null : prop.getLongValue();
    }

    @Override
    @SuppressWarnings("unchecked")
    public final Long getY() {
      Distance prop = source.getDistR();
      return prop == null ? null : prop.getLongValue();
    }

    @Override
    @SuppressWarnings("unchecked")
    public final TextWrapSide getSide() {
      TextWrap.TextWrapType prop = source.getWrapText();
      return prop == null ? null : TextWrapSide.fromValue(prop.index);
    }

    @Override
    @SuppressWarnings("unchecked")
    public final Long getHorizontalSpace() {
      Distance prop = source.getDistT();
      return prop == null ? null : prop.getLongValue();
    }

    @Override
    @SuppressWarnings("unchecked")
    public final Long getVerticalSpace() {
      Distance prop = source.getDistB();
      return prop == null ? null : prop.getLongValue();
    }

  }

  public static final class PlaceholderAdapter extends FrameWrap {

    /**
     * The argument is not stored, so the object carries no data; getFrameWrap yields it only when
     * the no-wrap element exists.
     */
    public PlaceholderAdapter(WrapNone source) {}

  }

}
