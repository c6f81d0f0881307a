/*
 * Declares one abstract getter per compat flag, each a Boolean that may be TRUE, FALSE or null,
 * and one getter that returns an XmlNamespace array. Subclasses supply every value. The class
 * holds no state and no logic, so callers can read the flags independently and in any order.
 */
package unnamed;

/**
 * The 65 compat flags are declared out of the schema's order: the 1st to 21st, then the 48th to
 * 65th, then getNamespaces, then the 22nd to 47th. Look a flag up by its name, not its position.
 */
public abstract class FlagSettings {

  /**
   * Every flag is a boxed Boolean. Unboxing a null result throws NullPointerException, so test for
   * null first.
   */
  public abstract Boolean getUseSingleBorderforContiguousCells();

  /**
   * The 2nd flag in schema order. Within this first block, position follows declaration order:
   * getNoLeading, two getters below, is the 4th, and getSuppressSpacingAtTopOfPage is the 21st.
   */
  public abstract Boolean getWpJustification();

  public abstract Boolean getNoTabHangInd();

  public abstract Boolean getNoLeading();

  public abstract Boolean getSpaceForUL();

  public abstract Boolean getNoColumnBalance();

  public abstract Boolean getBalanceSingleByteDoubleByteWidth();

  public abstract Boolean getNoExtraLineSpacing();

  public abstract Boolean getDoNotLeaveBackslashAlone();

  public abstract Boolean getUlTrailSpace();

  public abstract Boolean getDoNotExpandShiftReturn();

  public abstract Boolean getSpacingInWholePoints();

  public abstract Boolean getLineWrapLikeWord6();

  public abstract Boolean getPrintBodyTextBeforeHeader();

  public abstract Boolean getPrintColBlack();

  public abstract Boolean getWpSpaceWidth();

  public abstract Boolean getShowBreaksInFrames();

  public abstract Boolean getSubFontBySize();

  public abstract Boolean getSuppressBottomSpacing();

  public abstract Boolean getSuppressTopSpacing();

  public abstract Boolean getSuppressSpacingAtTopOfPage();

  /**
   * Starts the block of the 48th to 65th flags. It jumps from the 21st just above, so this getter
   * is the 48th, and getGrowAutofit is the 49th.
   */
  public abstract Boolean getUseWord2002TableStyleRules();

  public abstract Boolean getGrowAutofit();

  public abstract Boolean getUseFELayout();

  public abstract Boolean getUseNormalStyleForList();

  public abstract Boolean getDoNotUseIndentAsNumberingTabStop();

  public abstract Boolean getUseAltKinsokuLineBreakRules();

  public abstract Boolean getAllowSpaceOfSameStyleInTable();

  public abstract Boolean getDoNotSuppressIndentation();

  public abstract Boolean getDoNotAutofitConstrainedTables();

  public abstract Boolean getAutofitToFirstFixedWidthCell();

  public abstract Boolean getUnderlineTabInNumList();

  public abstract Boolean getDisplayHangulFixedWidth();

  public abstract Boolean getSplitPgBreakAndParaMark();

  public abstract Boolean getDoNotVertAlignCellWithSp();

  public abstract Boolean getDoNotBreakConstrainedForcedTable();

  public abstract Boolean getDoNotVertAlignInTxbx();

  public abstract Boolean getUseAnsiKerningPairs();

  /**
   * The 65th and last flag in schema order, although it is the 39th flag declared and more flags
   * follow the namespace getter.
   */
  public abstract Boolean getCachedColBalance();

  /**
   * The only member that is not a flag; it returns the declared XML namespaces.
   */
  public abstract XmlNamespace[] getNamespaces();

  /**
   * Resumes schema order at the 22nd flag and runs through the 47th at the end of the class. This
   * getter and getSuppressTopSpacing are separate abstract methods, so a subclass may return
   * different values for each.
   */
  public abstract Boolean getSuppressTopSpacingWP();

  public abstract Boolean getSuppressSpBfAfterPgBrk();

  public abstract Boolean getSwapBordersFacingPages();

  public abstract Boolean getConvMailMergeEsc();

  public abstract Boolean getTruncateFontHeightsLikeWP6();

  public abstract Boolean getMwSmallCaps();

  public abstract Boolean getUsePrinterMetrics();

  public abstract Boolean getDoNotSuppressParagraphBorders();

  public abstract Boolean getWrapTrailSpaces();

  public abstract Boolean getFootnoteLayoutLikeWW8();

  public abstract Boolean getShapeLayoutLikeWW8();

  public abstract Boolean getAlignTablesRowByRow();

  public abstract Boolean getForgetLastTabAlignment();

  public abstract Boolean getAdjustLineHeightInTable();

  public abstract Boolean getAutoSpaceLikeWord95();

  public abstract Boolean getNoSpaceRaiseLower();

  public abstract Boolean getDoNotUseHTMLParagraphAutoSpacing();

  public abstract Boolean getLayoutRawTableWidth();

  public abstract Boolean getLayoutTableRowsApart();

  public abstract Boolean getUseWord97LineBreakRules();

  public abstract Boolean getDoNotBreakWrappedTables();

  public abstract Boolean getDoNotSnapToGridInCell();

  public abstract Boolean getSelectFldWithFirstOrLastChar();

  public abstract Boolean getApplyBreakingRules();

  public abstract Boolean getDoNotWrapTextWithPunct();

  /**
   * The 47th flag. The 39 flags declared before getNamespaces and the 26 after it make up all 65.
   */
  public abstract Boolean getDoNotUseEastAsianBreakRules();
}
