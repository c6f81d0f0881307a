/*
 * Wraps the WordprocessingML compat element and exposes each of its on/off children through an
 * OnOff getter, plus its repeatable compatSetting children as a list of CompatSetting. The first
 * time the class is initialized, its static block registers each of those children with
 * XmlElementFactory under a "compat-" key: the flags map to OnOff and compatSetting maps to
 * CompatSetting. After construction, each call to a getter looks up its child by local name in the
 * wrapped node and wraps the match, or returns null when there is none. The only state the methods
 * share is the node and context fields that the constructor sets.
 */
package unnamed;

import java.util.List;

/**
 * Wrapper for the WordprocessingML compat element. Each getter reads one named child on demand.
 * Nothing is cached, so the getters always reflect the current state of the wrapped node.
 */
public class CompatSettings extends XmlElement {
    static {
        // This block runs once, when the class is initialized, so these keys are not registered
        // with XmlElementFactory before CompatSettings is loaded. Each key is the parent's local
        // name "compat", a hyphen, then the child's local name, all in the WordprocessingML main
        // namespace. A child added to the getters below needs a matching line here in the same
        // form.
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-useSingleBorderforContiguousCells", unnamed.OnOff.TYPE);
        // The getters below follow this registration order with two shifts. The first five keys
        // (useSingleBorderforContiguousCells through spaceForUL) have their getters after
        // getFootnoteLayoutLikeWW8. The group from shapeLayoutLikeWW8 onward has its getters after
        // getCompatSettings. Every key in the block is distinct, so no two lines compete for the
        // same key.
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-wpJustification", unnamed.OnOff.TYPE);
        // noTabHangInd belongs to the opening group of five. Its getter sits among the four that
        // directly follow getUseSingleBorderforContiguousCells, in the same relative order as
        // these lines.
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-noTabHangInd", unnamed.OnOff.TYPE);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-noLeading", unnamed.OnOff.TYPE);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-spaceForUL", unnamed.OnOff.TYPE);
        // Worked example of the key form: getNoColumnBalance reads the child "noColumnBalance".
        // Putting the parent name "compat" and a hyphen in front gives exactly
        // "compat-noColumnBalance", the string registered on this line.
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-noColumnBalance", unnamed.OnOff.TYPE);
        // The key keeps the child's exact mixed case. "SingleByteDoubleByte" here must match the
        // string in getBalanceSingleByteDoubleByteWidth character for character.
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-balanceSingleByteDoubleByteWidth", unnamed.OnOff.TYPE);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-noExtraLineSpacing", unnamed.OnOff.TYPE);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-doNotLeaveBackslashAlone", unnamed.OnOff.TYPE);
        // ulTrailSpace and wrapTrailSpaces, further down, are different children with separate
        // keys and separate getters. Renaming one does not affect the other.
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-ulTrailSpace", unnamed.OnOff.TYPE);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-doNotExpandShiftReturn", unnamed.OnOff.TYPE);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-spacingInWholePoints", unnamed.OnOff.TYPE);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-lineWrapLikeWord6", unnamed.OnOff.TYPE);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-printBodyTextBeforeHeader", unnamed.OnOff.TYPE);
        // From noColumnBalance through footnoteLayoutLikeWW8, these lines run in the same order as
        // the first run of getters. That makes it easy to check each key against its getter string
        // side by side.
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-printColBlack", unnamed.OnOff.TYPE);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-wpSpaceWidth", unnamed.OnOff.TYPE);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-showBreaksInFrames", unnamed.OnOff.TYPE);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-subFontBySize", unnamed.OnOff.TYPE);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-suppressBottomSpacing", unnamed.OnOff.TYPE);
        // suppressTopSpacing here and suppressTopSpacingWP two lines below are separate keys. One
        // name being a prefix of the other does not matter, because each key is the whole string.
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-suppressTopSpacing", unnamed.OnOff.TYPE);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-suppressSpacingAtTopOfPage", unnamed.OnOff.TYPE);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-suppressTopSpacingWP", unnamed.OnOff.TYPE);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-suppressSpBfAfterPgBrk", unnamed.OnOff.TYPE);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-swapBordersFacingPages", unnamed.OnOff.TYPE);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-convMailMergeEsc", unnamed.OnOff.TYPE);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-truncateFontHeightsLikeWP6", unnamed.OnOff.TYPE);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-mwSmallCaps", unnamed.OnOff.TYPE);
        // All flag lines share the same namespace URI and the same OnOff.TYPE target. Only the
        // child name changes from line to line, so that name is the only part a new line needs to
        // vary.
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-usePrinterMetrics", unnamed.OnOff.TYPE);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-doNotSuppressParagraphBorders", unnamed.OnOff.TYPE);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-wrapTrailSpaces", unnamed.OnOff.TYPE);
        // footnoteLayoutLikeWW8 and shapeLayoutLikeWW8 are registered next to each other, but
        // their getters are far apart. getFootnoteLayoutLikeWW8 ends the first run of getters, and
        // getShapeLayoutLikeWW8 follows getCompatSettings.
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-footnoteLayoutLikeWW8", unnamed.OnOff.TYPE);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-shapeLayoutLikeWW8", unnamed.OnOff.TYPE);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-alignTablesRowByRow", unnamed.OnOff.TYPE);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-forgetLastTabAlignment", unnamed.OnOff.TYPE);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-adjustLineHeightInTable", unnamed.OnOff.TYPE);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-autoSpaceLikeWord95", unnamed.OnOff.TYPE);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-noSpaceRaiseLower", unnamed.OnOff.TYPE);
        // "HTML" is upper case inside this key and must stay identical to the string used in
        // getDoNotUseHTMLParagraphAutoSpacing.
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-doNotUseHTMLParagraphAutoSpacing", unnamed.OnOff.TYPE);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-layoutRawTableWidth", unnamed.OnOff.TYPE);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-layoutTableRowsApart", unnamed.OnOff.TYPE);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-useWord97LineBreakRules", unnamed.OnOff.TYPE);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-doNotBreakWrappedTables", unnamed.OnOff.TYPE);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-doNotSnapToGridInCell", unnamed.OnOff.TYPE);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-selectFldWithFirstOrLastChar", unnamed.OnOff.TYPE);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-applyBreakingRules", unnamed.OnOff.TYPE);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-doNotWrapTextWithPunct", unnamed.OnOff.TYPE);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-doNotUseEastAsianBreakRules", unnamed.OnOff.TYPE);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-useWord2002TableStyleRules", unnamed.OnOff.TYPE);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-growAutofit", unnamed.OnOff.TYPE);
        // useFELayout keeps the capitals "FE" in both this key and its getter string.
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-useFELayout", unnamed.OnOff.TYPE);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-useNormalStyleForList", unnamed.OnOff.TYPE);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-doNotUseIndentAsNumberingTabStop", unnamed.OnOff.TYPE);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-useAltKinsokuLineBreakRules", unnamed.OnOff.TYPE);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-allowSpaceOfSameStyleInTable", unnamed.OnOff.TYPE);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-doNotSuppressIndentation", unnamed.OnOff.TYPE);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-doNotAutofitConstrainedTables", unnamed.OnOff.TYPE);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-autofitToFirstFixedWidthCell", unnamed.OnOff.TYPE);
        // From underlineTabInNumList through cachedColBalance, these registrations match the order
        // of the run of getters that ends just before getCompatSettings.
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-underlineTabInNumList", unnamed.OnOff.TYPE);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-displayHangulFixedWidth", unnamed.OnOff.TYPE);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-splitPgBreakAndParaMark", unnamed.OnOff.TYPE);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-doNotVertAlignCellWithSp", unnamed.OnOff.TYPE);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-doNotBreakConstrainedForcedTable", unnamed.OnOff.TYPE);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-doNotVertAlignInTxbx", unnamed.OnOff.TYPE);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-useAnsiKerningPairs", unnamed.OnOff.TYPE);
        // This is the last OnOff key. Counting the unnumbered first line, the block registers 65
        // flags, and each one has exactly one getter below.
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-cachedColBalance", unnamed.OnOff.TYPE);
        // compatSetting is the only child registered as CompatSetting rather than OnOff, because
        // it carries name, uri and val attributes instead of an on/off flag.
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "compat-compatSetting", unnamed.CompatSetting.TYPE);
    }

    /**
     * Holds the given node by reference with no parent link. Reads go straight to that node, so
     * changes made to it elsewhere show up here.
     */
    public CompatSettings(XmlNode node) {
        // node is not checked for null here. Both fields are assigned directly instead of through
        // a super(node) call as IntegerSetting uses.
        context = null;
        this.node = node;
    }

    /**
     * A missing child gives null, and a present child always gives a wrapper whatever its value,
     * so null means "absent", not "off". Each call builds a fresh OnOff over the same node, so
     * compare results by content rather than identity. The remaining getters follow this same
     * rule.
     */
    public final OnOff getNoColumnBalance() {
        // The lookup uses the bare local name, since the "compat-" prefix belongs only to the
        // factory keys. Example: on a compat node holding just an empty noColumnBalance child,
        // this returns an OnOff even though that child has no val attribute, while
        // getPrintColBlack on the same node returns null.
        XmlNode xmlChildNode = childByName("noColumnBalance");
        // The wrapper is built with new rather than through XmlElementFactory. This getter's
        // result therefore does not depend on which type the static block registered for the key.
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getBalanceSingleByteDoubleByteWidth() {
        // When a getter is added by copying one of these, both the method name and this string
        // must change. A missed string leaves two getters reading the same child.
        XmlNode xmlChildNode = childByName("balanceSingleByteDoubleByteWidth");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getNoExtraLineSpacing() {
        XmlNode xmlChildNode = childByName("noExtraLineSpacing");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getDoNotLeaveBackslashAlone() {
        XmlNode xmlChildNode = childByName("doNotLeaveBackslashAlone");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getUlTrailSpace() {
        // This string must not be confused with "wrapTrailSpaces" in getWrapTrailSpaces. The two
        // names share a fragment but are separate children.
        XmlNode xmlChildNode = childByName("ulTrailSpace");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getDoNotExpandShiftReturn() {
        XmlNode xmlChildNode = childByName("doNotExpandShiftReturn");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getSpacingInWholePoints() {
        XmlNode xmlChildNode = childByName("spacingInWholePoints");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getLineWrapLikeWord6() {
        XmlNode xmlChildNode = childByName("lineWrapLikeWord6");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getPrintBodyTextBeforeHeader() {
        XmlNode xmlChildNode = childByName("printBodyTextBeforeHeader");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getPrintColBlack() {
        XmlNode xmlChildNode = childByName("printColBlack");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getWpSpaceWidth() {
        XmlNode xmlChildNode = childByName("wpSpaceWidth");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getShowBreaksInFrames() {
        XmlNode xmlChildNode = childByName("showBreaksInFrames");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getSubFontBySize() {
        XmlNode xmlChildNode = childByName("subFontBySize");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getSuppressBottomSpacing() {
        XmlNode xmlChildNode = childByName("suppressBottomSpacing");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getSuppressTopSpacing() {
        // The lookup string is the full name "suppressTopSpacing". The WP variant is read only by
        // getSuppressTopSpacingWP.
        XmlNode xmlChildNode = childByName("suppressTopSpacing");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getSuppressSpacingAtTopOfPage() {
        XmlNode xmlChildNode = childByName("suppressSpacingAtTopOfPage");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    /**
     * This is a separate child from suppressTopSpacing and is read under its own full name.
     */
    public final OnOff getSuppressTopSpacingWP() {
        XmlNode xmlChildNode = childByName("suppressTopSpacingWP");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getSuppressSpBfAfterPgBrk() {
        XmlNode xmlChildNode = childByName("suppressSpBfAfterPgBrk");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getSwapBordersFacingPages() {
        XmlNode xmlChildNode = childByName("swapBordersFacingPages");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getConvMailMergeEsc() {
        XmlNode xmlChildNode = childByName("convMailMergeEsc");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getTruncateFontHeightsLikeWP6() {
        // The digit in "WP6" is part of the child name and appears the same way in the
        // registration key.
        XmlNode xmlChildNode = childByName("truncateFontHeightsLikeWP6");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getMwSmallCaps() {
        XmlNode xmlChildNode = childByName("mwSmallCaps");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getUsePrinterMetrics() {
        XmlNode xmlChildNode = childByName("usePrinterMetrics");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getDoNotSuppressParagraphBorders() {
        XmlNode xmlChildNode = childByName("doNotSuppressParagraphBorders");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getWrapTrailSpaces() {
        XmlNode xmlChildNode = childByName("wrapTrailSpaces");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getFootnoteLayoutLikeWW8() {
        // getFootnoteLayoutLikeWW8 ends the run of getters that mirrors the registrations from
        // noColumnBalance onward. The next getter jumps back to the first registered key.
        XmlNode xmlChildNode = childByName("footnoteLayoutLikeWW8");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    /**
     * The child name must match the registered suffix exactly, including the lower-case "f" in
     * "forContiguous".
     */
    public final OnOff getUseSingleBorderforContiguousCells() {
        XmlNode xmlChildNode = childByName("useSingleBorderforContiguousCells");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getWpJustification() {
        // wpJustification, noTabHangInd, noLeading and spaceForUL are the four children registered
        // right after useSingleBorderforContiguousCells. Their getters follow that one here in the
        // same order.
        XmlNode xmlChildNode = childByName("wpJustification");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getNoTabHangInd() {
        XmlNode xmlChildNode = childByName("noTabHangInd");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getNoLeading() {
        XmlNode xmlChildNode = childByName("noLeading");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getSpaceForUL() {
        XmlNode xmlChildNode = childByName("spaceForUL");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getUnderlineTabInNumList() {
        // This starts the run of getters that matches registrations underlineTabInNumList through
        // cachedColBalance line for line.
        XmlNode xmlChildNode = childByName("underlineTabInNumList");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getDisplayHangulFixedWidth() {
        XmlNode xmlChildNode = childByName("displayHangulFixedWidth");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getSplitPgBreakAndParaMark() {
        XmlNode xmlChildNode = childByName("splitPgBreakAndParaMark");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getDoNotVertAlignCellWithSp() {
        XmlNode xmlChildNode = childByName("doNotVertAlignCellWithSp");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getDoNotBreakConstrainedForcedTable() {
        XmlNode xmlChildNode = childByName("doNotBreakConstrainedForcedTable");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getDoNotVertAlignInTxbx() {
        XmlNode xmlChildNode = childByName("doNotVertAlignInTxbx");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getUseAnsiKerningPairs() {
        XmlNode xmlChildNode = childByName("useAnsiKerningPairs");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getCachedColBalance() {
        // cachedColBalance is the last flag both in this run of getters and in the OnOff part of
        // the static block.
        XmlNode xmlChildNode = childByName("cachedColBalance");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    /**
     * compatSetting may repeat under compat, so it is returned as a list of CompatSetting wrappers
     * instead of a single child.
     */
    public final List<CompatSetting> getCompatSettings() {
        // Unlike the single-child getters, the wrapper type here comes from the class token passed
        // in. It must stay CompatSetting.class to agree with the List<CompatSetting> return type
        // and the CompatSetting.TYPE registration. What zero matching children yields is decided
        // by childrenAs.
        return childrenAs("compatSetting", CompatSetting.class);
    }

    public final OnOff getShapeLayoutLikeWW8() {
        // getShapeLayoutLikeWW8 opens the final run of getters, which follows the registration
        // order from shapeLayoutLikeWW8 through autofitToFirstFixedWidthCell.
        XmlNode xmlChildNode = childByName("shapeLayoutLikeWW8");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getAlignTablesRowByRow() {
        XmlNode xmlChildNode = childByName("alignTablesRowByRow");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getForgetLastTabAlignment() {
        XmlNode xmlChildNode = childByName("forgetLastTabAlignment");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getAdjustLineHeightInTable() {
        XmlNode xmlChildNode = childByName("adjustLineHeightInTable");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getAutoSpaceLikeWord95() {
        XmlNode xmlChildNode = childByName("autoSpaceLikeWord95");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getNoSpaceRaiseLower() {
        XmlNode xmlChildNode = childByName("noSpaceRaiseLower");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getDoNotUseHTMLParagraphAutoSpacing() {
        // As in the registration key, "HTML" is all capitals here. Changing its case in only one
        // of the two places would break the match between the getter and the registered name.
        XmlNode xmlChildNode = childByName("doNotUseHTMLParagraphAutoSpacing");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getLayoutRawTableWidth() {
        XmlNode xmlChildNode = childByName("layoutRawTableWidth");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getLayoutTableRowsApart() {
        XmlNode xmlChildNode = childByName("layoutTableRowsApart");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getUseWord97LineBreakRules() {
        XmlNode xmlChildNode = childByName("useWord97LineBreakRules");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getDoNotBreakWrappedTables() {
        XmlNode xmlChildNode = childByName("doNotBreakWrappedTables");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getDoNotSnapToGridInCell() {
        // doNotSnapToGridInCell is read as a single child, like the other flags. Its presence
        // alone makes the result non-null, whatever its value says.
        XmlNode xmlChildNode = childByName("doNotSnapToGridInCell");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getSelectFldWithFirstOrLastChar() {
        XmlNode xmlChildNode = childByName("selectFldWithFirstOrLastChar");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getApplyBreakingRules() {
        XmlNode xmlChildNode = childByName("applyBreakingRules");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getDoNotWrapTextWithPunct() {
        XmlNode xmlChildNode = childByName("doNotWrapTextWithPunct");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getDoNotUseEastAsianBreakRules() {
        // "EastAsian" keeps both capitals in the lookup string and the registration key.
        XmlNode xmlChildNode = childByName("doNotUseEastAsianBreakRules");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getUseWord2002TableStyleRules() {
        XmlNode xmlChildNode = childByName("useWord2002TableStyleRules");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getGrowAutofit() {
        XmlNode xmlChildNode = childByName("growAutofit");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getUseFELayout() {
        XmlNode xmlChildNode = childByName("useFELayout");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getUseNormalStyleForList() {
        XmlNode xmlChildNode = childByName("useNormalStyleForList");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getDoNotUseIndentAsNumberingTabStop() {
        XmlNode xmlChildNode = childByName("doNotUseIndentAsNumberingTabStop");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getUseAltKinsokuLineBreakRules() {
        // The lookup string matches the registration key "compat-useAltKinsokuLineBreakRules" once
        // the prefix is dropped.
        XmlNode xmlChildNode = childByName("useAltKinsokuLineBreakRules");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getAllowSpaceOfSameStyleInTable() {
        XmlNode xmlChildNode = childByName("allowSpaceOfSameStyleInTable");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getDoNotSuppressIndentation() {
        XmlNode xmlChildNode = childByName("doNotSuppressIndentation");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getDoNotAutofitConstrainedTables() {
        // Here "Autofit" is capitalized mid-name, while getAutofitToFirstFixedWidthCell and
        // getGrowAutofit spell the fragment differently. Each string must follow its own child's
        // spelling.
        XmlNode xmlChildNode = childByName("doNotAutofitConstrainedTables");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    public final OnOff getAutofitToFirstFixedWidthCell() {
        // The string begins with lower-case "autofit" even though the method name capitalizes it.
        // Only the string has to match the element's local name and the registration key.
        XmlNode xmlChildNode = childByName("autofitToFirstFixedWidthCell");
        return xmlChildNode != null ? new OnOff(xmlChildNode) : null;
    }

    /**
     * Local name of the wrapped element. The "compat-" prefix on the registration keys above
     * matches it.
     */
    private static final String[] ELEMENT_NAMES = { "compat" };

    /**
     * This is the class token a containing element passes to XmlElementFactory.register, as the
     * static block does with OnOff.TYPE and CompatSetting.TYPE.
     */
    public static final Class<?> TYPE = CompatSettings.class;
}
