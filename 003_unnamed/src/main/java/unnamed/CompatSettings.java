package unnamed;

import java.util.List;

/**
 * Wrapper for the WordprocessingML compat element. Each getter reads one named child on demand.
 * Nothing is cached, so the getters always reflect the current state of the wrapped node.
 */
public class CompatSettings extends Element4 {
    static {
        // This block runs once, when the class is initialized, so these keys are not registered
        // with ElementFactory2 before CompatSettings is loaded. Each key is the parent's local
        // name "compat", a hyphen, then the child's local name, all in the WordprocessingML main
        // namespace. A child added to the getters below needs a matching line here in the same
        // form.
        ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-useSingleBorderforContiguousCells", unnamed.OnOff.TYPE);
        ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-wpJustification", unnamed.OnOff.TYPE);
        ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-noTabHangInd", unnamed.OnOff.TYPE);
        ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-noLeading", unnamed.OnOff.TYPE);
        ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-spaceForUL", unnamed.OnOff.TYPE);
        ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-noColumnBalance", unnamed.OnOff.TYPE);
        ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-balanceSingleByteDoubleByteWidth", unnamed.OnOff.TYPE);
        ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-noExtraLineSpacing", unnamed.OnOff.TYPE);
        ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-doNotLeaveBackslashAlone", unnamed.OnOff.TYPE);
        ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-ulTrailSpace", unnamed.OnOff.TYPE);
        ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-doNotExpandShiftReturn", unnamed.OnOff.TYPE);
        ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-spacingInWholePoints", unnamed.OnOff.TYPE);
        ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-lineWrapLikeWord6", unnamed.OnOff.TYPE);
        ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-printBodyTextBeforeHeader", unnamed.OnOff.TYPE);
        ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-printColBlack", unnamed.OnOff.TYPE);
        ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-wpSpaceWidth", unnamed.OnOff.TYPE);
        ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-showBreaksInFrames", unnamed.OnOff.TYPE);
        ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-subFontBySize", unnamed.OnOff.TYPE);
        ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-suppressBottomSpacing", unnamed.OnOff.TYPE);
        ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-suppressTopSpacing", unnamed.OnOff.TYPE);
        ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-suppressSpacingAtTopOfPage", unnamed.OnOff.TYPE);
        ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-suppressTopSpacingWP", unnamed.OnOff.TYPE);
        ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-suppressSpBfAfterPgBrk", unnamed.OnOff.TYPE);
        ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-swapBordersFacingPages", unnamed.OnOff.TYPE);
        ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-convMailMergeEsc", unnamed.OnOff.TYPE);
        ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-truncateFontHeightsLikeWP6", unnamed.OnOff.TYPE);
        ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-mwSmallCaps", unnamed.OnOff.TYPE);
        ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-usePrinterMetrics", unnamed.OnOff.TYPE);
        ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-doNotSuppressParagraphBorders", unnamed.OnOff.TYPE);
        ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-wrapTrailSpaces", unnamed.OnOff.TYPE);
        ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-footnoteLayoutLikeWW8", unnamed.OnOff.TYPE);
        ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-shapeLayoutLikeWW8", unnamed.OnOff.TYPE);
        ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-alignTablesRowByRow", unnamed.OnOff.TYPE);
        ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-forgetLastTabAlignment", unnamed.OnOff.TYPE);
        ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-adjustLineHeightInTable", unnamed.OnOff.TYPE);
        ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-autoSpaceLikeWord95", unnamed.OnOff.TYPE);
        ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-noSpaceRaiseLower", unnamed.OnOff.TYPE);
        ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-doNotUseHTMLParagraphAutoSpacing", unnamed.OnOff.TYPE);
        ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-layoutRawTableWidth", unnamed.OnOff.TYPE);
        ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-layoutTableRowsApart", unnamed.OnOff.TYPE);
        ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-useWord97LineBreakRules", unnamed.OnOff.TYPE);
        ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-doNotBreakWrappedTables", unnamed.OnOff.TYPE);
        ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-doNotSnapToGridInCell", unnamed.OnOff.TYPE);
        ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-selectFldWithFirstOrLastChar", unnamed.OnOff.TYPE);
        ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-applyBreakingRules", unnamed.OnOff.TYPE);
        ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-doNotWrapTextWithPunct", unnamed.OnOff.TYPE);
        ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-doNotUseEastAsianBreakRules", unnamed.OnOff.TYPE);
        ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-useWord2002TableStyleRules", unnamed.OnOff.TYPE);
        ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-growAutofit", unnamed.OnOff.TYPE);
        ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-useFELayout", unnamed.OnOff.TYPE);
        ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-useNormalStyleForList", unnamed.OnOff.TYPE);
        ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-doNotUseIndentAsNumberingTabStop", unnamed.OnOff.TYPE);
        ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-useAltKinsokuLineBreakRules", unnamed.OnOff.TYPE);
        ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-allowSpaceOfSameStyleInTable", unnamed.OnOff.TYPE);
        ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-doNotSuppressIndentation", unnamed.OnOff.TYPE);
        ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-doNotAutofitConstrainedTables", unnamed.OnOff.TYPE);
        ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-autofitToFirstFixedWidthCell", unnamed.OnOff.TYPE);
        ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-underlineTabInNumList", unnamed.OnOff.TYPE);
        ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-displayHangulFixedWidth", unnamed.OnOff.TYPE);
        ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-splitPgBreakAndParaMark", unnamed.OnOff.TYPE);
        ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-doNotVertAlignCellWithSp", unnamed.OnOff.TYPE);
        ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-doNotBreakConstrainedForcedTable", unnamed.OnOff.TYPE);
        ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-doNotVertAlignInTxbx", unnamed.OnOff.TYPE);
        ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-useAnsiKerningPairs", unnamed.OnOff.TYPE);
        ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-cachedColBalance", unnamed.OnOff.TYPE);
        // compatSetting is the only child registered as CompatSetting rather than OnOff, because
        // it carries name, uri and val attributes instead of an on/off flag.
        ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-compatSetting", unnamed.CompatSetting.TYPE);
    }

    /**
     * Holds the given node by reference with no parent link. Reads go straight to that node, so
     * changes made to it elsewhere show up here.
     */
    public CompatSettings(XmlNode node) {
        parent = null;
        this.node = node;
    }

    /**
     * A missing child gives null, and a present child always gives a wrapper whatever its value,
     * so null means "absent", not "off". Each call builds a fresh OnOff over the same node, so
     * compare results by content rather than identity. The remaining getters follow this same
     * rule.
     */
    public final OnOff getNoColumnBalance() {
        XmlNode xmlChildNode = getChildByName("noColumnBalance");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getBalanceSingleByteDoubleByteWidth() {
        XmlNode xmlChildNode = getChildByName("balanceSingleByteDoubleByteWidth");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getNoExtraLineSpacing() {
        XmlNode xmlChildNode = getChildByName("noExtraLineSpacing");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getDoNotLeaveBackslashAlone() {
        XmlNode xmlChildNode = getChildByName("doNotLeaveBackslashAlone");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getUlTrailSpace() {
        XmlNode xmlChildNode = getChildByName("ulTrailSpace");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getDoNotExpandShiftReturn() {
        XmlNode xmlChildNode = getChildByName("doNotExpandShiftReturn");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getSpacingInWholePoints() {
        XmlNode xmlChildNode = getChildByName("spacingInWholePoints");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getLineWrapLikeWord6() {
        XmlNode xmlChildNode = getChildByName("lineWrapLikeWord6");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getPrintBodyTextBeforeHeader() {
        XmlNode xmlChildNode = getChildByName("printBodyTextBeforeHeader");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getPrintColBlack() {
        XmlNode xmlChildNode = getChildByName("printColBlack");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getWpSpaceWidth() {
        XmlNode xmlChildNode = getChildByName("wpSpaceWidth");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getShowBreaksInFrames() {
        XmlNode xmlChildNode = getChildByName("showBreaksInFrames");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getSubFontBySize() {
        XmlNode xmlChildNode = getChildByName("subFontBySize");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getSuppressBottomSpacing() {
        XmlNode xmlChildNode = getChildByName("suppressBottomSpacing");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getSuppressTopSpacing() {
        XmlNode xmlChildNode = getChildByName("suppressTopSpacing");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getSuppressSpacingAtTopOfPage() {
        XmlNode xmlChildNode = getChildByName("suppressSpacingAtTopOfPage");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    /**
     * This is a separate child from suppressTopSpacing and is read under its own full name.
     */
    public final OnOff getSuppressTopSpacingWP() {
        XmlNode xmlChildNode = getChildByName("suppressTopSpacingWP");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getSuppressSpBfAfterPgBrk() {
        XmlNode xmlChildNode = getChildByName("suppressSpBfAfterPgBrk");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getSwapBordersFacingPages() {
        XmlNode xmlChildNode = getChildByName("swapBordersFacingPages");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getConvMailMergeEsc() {
        XmlNode xmlChildNode = getChildByName("convMailMergeEsc");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getTruncateFontHeightsLikeWP6() {
        XmlNode xmlChildNode = getChildByName("truncateFontHeightsLikeWP6");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getMwSmallCaps() {
        XmlNode xmlChildNode = getChildByName("mwSmallCaps");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getUsePrinterMetrics() {
        XmlNode xmlChildNode = getChildByName("usePrinterMetrics");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getDoNotSuppressParagraphBorders() {
        XmlNode xmlChildNode = getChildByName("doNotSuppressParagraphBorders");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getWrapTrailSpaces() {
        XmlNode xmlChildNode = getChildByName("wrapTrailSpaces");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getFootnoteLayoutLikeWW8() {
        XmlNode xmlChildNode = getChildByName("footnoteLayoutLikeWW8");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    /**
     * The child name must match the registered suffix exactly, including the lower-case "f" in
     * "forContiguous".
     */
    public final OnOff getUseSingleBorderforContiguousCells() {
        XmlNode xmlChildNode = getChildByName("useSingleBorderforContiguousCells");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getWpJustification() {
        XmlNode xmlChildNode = getChildByName("wpJustification");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getNoTabHangInd() {
        XmlNode xmlChildNode = getChildByName("noTabHangInd");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getNoLeading() {
        XmlNode xmlChildNode = getChildByName("noLeading");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getSpaceForUL() {
        XmlNode xmlChildNode = getChildByName("spaceForUL");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getUnderlineTabInNumList() {
        XmlNode xmlChildNode = getChildByName("underlineTabInNumList");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getDisplayHangulFixedWidth() {
        XmlNode xmlChildNode = getChildByName("displayHangulFixedWidth");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getSplitPgBreakAndParaMark() {
        XmlNode xmlChildNode = getChildByName("splitPgBreakAndParaMark");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getDoNotVertAlignCellWithSp() {
        XmlNode xmlChildNode = getChildByName("doNotVertAlignCellWithSp");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getDoNotBreakConstrainedForcedTable() {
        XmlNode xmlChildNode = getChildByName("doNotBreakConstrainedForcedTable");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getDoNotVertAlignInTxbx() {
        XmlNode xmlChildNode = getChildByName("doNotVertAlignInTxbx");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getUseAnsiKerningPairs() {
        XmlNode xmlChildNode = getChildByName("useAnsiKerningPairs");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getCachedColBalance() {
        XmlNode xmlChildNode = getChildByName("cachedColBalance");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    /**
     * compatSetting may repeat under compat, so it is returned as a list of CompatSetting wrappers
     * instead of a single child.
     */
    public final List<CompatSetting> getCompatSettings() {
        return getElements("compatSetting", CompatSetting.class);
    }

    public final OnOff getShapeLayoutLikeWW8() {
        XmlNode xmlChildNode = getChildByName("shapeLayoutLikeWW8");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getAlignTablesRowByRow() {
        XmlNode xmlChildNode = getChildByName("alignTablesRowByRow");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getForgetLastTabAlignment() {
        XmlNode xmlChildNode = getChildByName("forgetLastTabAlignment");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getAdjustLineHeightInTable() {
        XmlNode xmlChildNode = getChildByName("adjustLineHeightInTable");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getAutoSpaceLikeWord95() {
        XmlNode xmlChildNode = getChildByName("autoSpaceLikeWord95");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getNoSpaceRaiseLower() {
        XmlNode xmlChildNode = getChildByName("noSpaceRaiseLower");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getDoNotUseHTMLParagraphAutoSpacing() {
        XmlNode xmlChildNode = getChildByName("doNotUseHTMLParagraphAutoSpacing");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getLayoutRawTableWidth() {
        XmlNode xmlChildNode = getChildByName("layoutRawTableWidth");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getLayoutTableRowsApart() {
        XmlNode xmlChildNode = getChildByName("layoutTableRowsApart");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getUseWord97LineBreakRules() {
        XmlNode xmlChildNode = getChildByName("useWord97LineBreakRules");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getDoNotBreakWrappedTables() {
        XmlNode xmlChildNode = getChildByName("doNotBreakWrappedTables");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getDoNotSnapToGridInCell() {
        XmlNode xmlChildNode = getChildByName("doNotSnapToGridInCell");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getSelectFldWithFirstOrLastChar() {
        XmlNode xmlChildNode = getChildByName("selectFldWithFirstOrLastChar");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getApplyBreakingRules() {
        XmlNode xmlChildNode = getChildByName("applyBreakingRules");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getDoNotWrapTextWithPunct() {
        XmlNode xmlChildNode = getChildByName("doNotWrapTextWithPunct");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getDoNotUseEastAsianBreakRules() {
        XmlNode xmlChildNode = getChildByName("doNotUseEastAsianBreakRules");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getUseWord2002TableStyleRules() {
        XmlNode xmlChildNode = getChildByName("useWord2002TableStyleRules");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getGrowAutofit() {
        XmlNode xmlChildNode = getChildByName("growAutofit");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getUseFELayout() {
        XmlNode xmlChildNode = getChildByName("useFELayout");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getUseNormalStyleForList() {
        XmlNode xmlChildNode = getChildByName("useNormalStyleForList");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getDoNotUseIndentAsNumberingTabStop() {
        XmlNode xmlChildNode = getChildByName("doNotUseIndentAsNumberingTabStop");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getUseAltKinsokuLineBreakRules() {
        XmlNode xmlChildNode = getChildByName("useAltKinsokuLineBreakRules");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getAllowSpaceOfSameStyleInTable() {
        XmlNode xmlChildNode = getChildByName("allowSpaceOfSameStyleInTable");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getDoNotSuppressIndentation() {
        XmlNode xmlChildNode = getChildByName("doNotSuppressIndentation");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getDoNotAutofitConstrainedTables() {
        XmlNode xmlChildNode = getChildByName("doNotAutofitConstrainedTables");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getAutofitToFirstFixedWidthCell() {
        XmlNode xmlChildNode = getChildByName("autofitToFirstFixedWidthCell");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    /**
     * Local name of the wrapped element. The "compat-" prefix on the registration keys above
     * matches it.
     */
    private static final String[] ELEMENT_NAMES = { "compat" };

    /**
     * This is the class token a containing element passes to ElementFactory2.register, as the
     * static block does with OnOff.TYPE and CompatSetting.TYPE.
     */
    public static final Class<?> TYPE = CompatSettings.class;
}
