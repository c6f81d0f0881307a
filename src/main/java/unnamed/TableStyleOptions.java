/*
 * Adapts a CompatSettings object to the FlagSettings type. Each flag getter forwards to the
 * CompatSettings accessor of the same name and turns the OnOff it gets into a Boolean.
 * getNamespaces turns the settings' CompatSetting list into an XmlNamespace array by wrapping each
 * entry in a ResourceNameAdapter. The only state is the settings reference, stored once by the
 * constructor. No call order is needed after construction, and any getter may be called any number
 * of times.
 */
package unnamed;

import java.util.List;

/**
 * Exposes each compatibility flag of CompatSettings as a tri-state Boolean. The result is null
 * when the flag element is absent, otherwise the value's isOn(). Null and false are different
 * results, so callers must not fold an absent flag into false.
 */
public final class TableStyleOptions extends FlagSettings {
        /**
         * The single piece of state. The null initializer is always replaced by the constructor,
         * and nothing shown assigns the field again.
         */
        private CompatSettings options = null;

        /**
         * The properties argument is stored as options and must be non-null. Every getter
         * dereferences it without a check.
         */
        TableStyleOptions(CompatSettings properties) {
            // Java runs super() before the field assignment below, so options is still null while
            // the FlagSettings constructor runs.
            super();
            // Only the reference is stored, so this object and the caller share one
            // CompatSettings. Changes made to it through other references show up in later getter
            // calls.
            this.options = properties;
        }

        /**
         * Every flag getter below follows this pattern: one lookup on options, null passed
         * through, otherwise isOn(). Nothing is cached, so each call reflects the current
         * settings.
         */
        @Override
        public final Boolean getUseSingleBorderforContiguousCells() {
            // Left unassigned here. Both branches below assign it, so any new branch must assign
            // it too or the method will not compile.
            Boolean result;
            // This is the only call on options in this getter. If options were null, the
            // NullPointerException would be thrown here, before the null check below.
            OnOff value = this.options.getUseSingleBorderforContiguousCells();
            // Checks only the flag element, not its value. Absent gives null. Present with isOn()
            // false gives Boolean.FALSE, and present with isOn() true gives Boolean.TRUE.
            if (value == null) {
                result = null;
            } else {
                result = value.isOn();
            }
            // A caller that assigns this to a primitive boolean throws NullPointerException when
            // the flag is absent, because Java unboxes null that way.
            return result;
        }

        @Override
        public final Boolean getWpJustification() {
            Boolean result;
            // Reads only its own accessor. No getter in this class reads or combines another flag,
            // so the getters are independent and can be called in any order.
            OnOff value = this.options.getWpJustification();
            if (value == null) {
                result = null;
            } else {
                result = value.isOn();
            }
            return result;
        }

        @Override
        public final Boolean getNoTabHangInd() {
            Boolean result;
            OnOff value = this.options.getNoTabHangInd();
            if (value == null) {
                result = null;
            } else {
                result = value.isOn();
            }
            return result;
        }

        @Override
        public final Boolean getNoLeading() {
            Boolean result;
            // As in every getter here, the OnOff is obtained again on each call, so two calls can
            // differ if the settings change in between.
            OnOff value = this.options.getNoLeading();
            if (value == null) {
                result = null;
            } else {
                result = value.isOn();
            }
            return result;
        }

        @Override
        public final Boolean getSpaceForUL() {
            Boolean result;
            OnOff value = this.options.getSpaceForUL();
            if (value == null) {
                result = null;
            } else {
                result = value.isOn();
            }
            return result;
        }

        @Override
        public final Boolean getNoColumnBalance() {
            Boolean result;
            // Here the accessor name equals the getter name. If the two were paired wrongly, the
            // compiler would not notice, because every accessor returns the same OnOff type.
            OnOff value = this.options.getNoColumnBalance();
            if (value == null) {
                result = null;
            } else {
                result = value.isOn();
            }
            return result;
        }

        @Override
        public final Boolean getBalanceSingleByteDoubleByteWidth() {
            Boolean result;
            OnOff value = this.options.getBalanceSingleByteDoubleByteWidth();
            if (value == null) {
                result = null;
            } else {
                result = value.isOn();
            }
            return result;
        }

        @Override
        public final Boolean getNoExtraLineSpacing() {
            Boolean result;
            // The OnOff's isOn() alone decides the Boolean. No other field of the OnOff is
            // consulted.
            OnOff value = this.options.getNoExtraLineSpacing();
            if (value == null) {
                result = null;
            } else {
                result = value.isOn();
            }
            return result;
        }

        @Override
        public final Boolean getDoNotLeaveBackslashAlone() {
            Boolean result;
            OnOff value = this.options.getDoNotLeaveBackslashAlone();
            if (value == null) {
                result = null;
            } else {
                result = value.isOn();
            }
            return result;
        }

        @Override
        public final Boolean getUlTrailSpace() {
            Boolean result;
            OnOff value = this.options.getUlTrailSpace();
            if (value == null) {
                result = null;
            } else {
                result = value.isOn();
            }
            return result;
        }

        @Override
        public final Boolean getDoNotExpandShiftReturn() {
            Boolean result;
            // Same shape as the getters above. A present element with isOn() false still yields
            // FALSE, never null.
            OnOff value = this.options.getDoNotExpandShiftReturn();
            if (value == null) {
                result = null;
            } else {
                result = value.isOn();
            }
            return result;
        }

        @Override
        public final Boolean getSpacingInWholePoints() {
            Boolean result;
            OnOff value = this.options.getSpacingInWholePoints();
            if (value == null) {
                result = null;
            } else {
                result = value.isOn();
            }
            return result;
        }

        @Override
        public final Boolean getLineWrapLikeWord6() {
            Boolean result;
            OnOff value = this.options.getLineWrapLikeWord6();
            if (value == null) {
                result = null;
            } else {
                result = value.isOn();
            }
            return result;
        }

        @Override
        public final Boolean getPrintBodyTextBeforeHeader() {
            Boolean result;
            OnOff value = this.options.getPrintBodyTextBeforeHeader();
            if (value == null) {
                result = null;
            } else {
                result = value.isOn();
            }
            return result;
        }

        @Override
        public final Boolean getPrintColBlack() {
            Boolean result;
            OnOff value = this.options.getPrintColBlack();
            if (value == null) {
                result = null;
            } else {
                result = value.isOn();
            }
            return result;
        }

        @Override
        public final Boolean getWpSpaceWidth() {
            Boolean result;
            OnOff value = this.options.getWpSpaceWidth();
            if (value == null) {
                result = null;
            } else {
                result = value.isOn();
            }
            return result;
        }

        @Override
        public final Boolean getShowBreaksInFrames() {
            Boolean result;
            // No default is supplied when the element is absent. Choosing a fallback value is left
            // to the caller.
            OnOff value = this.options.getShowBreaksInFrames();
            if (value == null) {
                result = null;
            } else {
                result = value.isOn();
            }
            return result;
        }

        @Override
        public final Boolean getSubFontBySize() {
            Boolean result;
            OnOff value = this.options.getSubFontBySize();
            if (value == null) {
                result = null;
            } else {
                result = value.isOn();
            }
            return result;
        }

        @Override
        public final Boolean getSuppressBottomSpacing() {
            Boolean result;
            // The four suppress-spacing getters from here down each read their own accessor and
            // are never merged. For example, bottom spacing absent and top spacing on gives null
            // here and TRUE from getSuppressTopSpacing.
            OnOff value = this.options.getSuppressBottomSpacing();
            if (value == null) {
                result = null;
            } else {
                result = value.isOn();
            }
            return result;
        }

        @Override
        public final Boolean getSuppressTopSpacing() {
            Boolean result;
            // Independent of getSuppressBottomSpacing above, even though the two flags concern
            // related spacing.
            OnOff value = this.options.getSuppressTopSpacing();
            if (value == null) {
                result = null;
            } else {
                result = value.isOn();
            }
            return result;
        }

        @Override
        public final Boolean getSuppressSpacingAtTopOfPage() {
            Boolean result;
            // Read separately from getSuppressTopSpacing. Both may be present with different
            // values.
            OnOff value = this.options.getSuppressSpacingAtTopOfPage();
            if (value == null) {
                result = null;
            } else {
                result = value.isOn();
            }
            return result;
        }

        @Override
        public final Boolean getSuppressTopSpacingWP() {
            Boolean result;
            // A fourth distinct accessor. Nothing here reconciles it with the two top-spacing
            // getters above.
            OnOff value = this.options.getSuppressTopSpacingWP();
            if (value == null) {
                result = null;
            } else {
                result = value.isOn();
            }
            return result;
        }

        @Override
        public final Boolean getSuppressSpBfAfterPgBrk() {
            Boolean result;
            // Again only this accessor's OnOff is used, so an absent element here gives null even
            // when the other suppress flags are set.
            OnOff value = this.options.getSuppressSpBfAfterPgBrk();
            if (value == null) {
                result = null;
            } else {
                result = value.isOn();
            }
            return result;
        }

        @Override
        public final Boolean getSwapBordersFacingPages() {
            Boolean result;
            OnOff value = this.options.getSwapBordersFacingPages();
            if (value == null) {
                result = null;
            } else {
                result = value.isOn();
            }
            return result;
        }

        @Override
        public final Boolean getConvMailMergeEsc() {
            Boolean result;
            OnOff value = this.options.getConvMailMergeEsc();
            if (value == null) {
                result = null;
            } else {
                result = value.isOn();
            }
            return result;
        }

        @Override
        public final Boolean getTruncateFontHeightsLikeWP6() {
            Boolean result;
            OnOff value = this.options.getTruncateFontHeightsLikeWP6();
            if (value == null) {
                result = null;
            } else {
                result = value.isOn();
            }
            return result;
        }

        @Override
        public final Boolean getMwSmallCaps() {
            Boolean result;
            OnOff value = this.options.getMwSmallCaps();
            if (value == null) {
                result = null;
            } else {
                result = value.isOn();
            }
            return result;
        }

        @Override
        public final Boolean getUsePrinterMetrics() {
            Boolean result;
            OnOff value = this.options.getUsePrinterMetrics();
            if (value == null) {
                result = null;
            } else {
                result = value.isOn();
            }
            return result;
        }

        @Override
        public final Boolean getDoNotSuppressParagraphBorders() {
            Boolean result;
            OnOff value = this.options.getDoNotSuppressParagraphBorders();
            if (value == null) {
                result = null;
            } else {
                result = value.isOn();
            }
            return result;
        }

        @Override
        public final Boolean getWrapTrailSpaces() {
            Boolean result;
            OnOff value = this.options.getWrapTrailSpaces();
            if (value == null) {
                result = null;
            } else {
                result = value.isOn();
            }
            return result;
        }

        @Override
        public final Boolean getFootnoteLayoutLikeWW8() {
            Boolean result;
            // This flag and getShapeLayoutLikeWW8 below are read from two different accessors, so
            // one being on says nothing about the other.
            OnOff value = this.options.getFootnoteLayoutLikeWW8();
            if (value == null) {
                result = null;
            } else {
                result = value.isOn();
            }
            return result;
        }

        @Override
        public final Boolean getShapeLayoutLikeWW8() {
            Boolean result;
            // Independent of getFootnoteLayoutLikeWW8. Its null-or-isOn result comes only from
            // this accessor.
            OnOff value = this.options.getShapeLayoutLikeWW8();
            if (value == null) {
                result = null;
            } else {
                result = value.isOn();
            }
            return result;
        }

        @Override
        public final Boolean getAlignTablesRowByRow() {
            Boolean result;
            OnOff value = this.options.getAlignTablesRowByRow();
            if (value == null) {
                result = null;
            } else {
                result = value.isOn();
            }
            return result;
        }

        @Override
        public final Boolean getForgetLastTabAlignment() {
            Boolean result;
            // Like every flag getter, this one returns a fresh lookup each call and keeps nothing
            // in this object.
            OnOff value = this.options.getForgetLastTabAlignment();
            if (value == null) {
                result = null;
            } else {
                result = value.isOn();
            }
            return result;
        }

        @Override
        public final Boolean getAdjustLineHeightInTable() {
            Boolean result;
            OnOff value = this.options.getAdjustLineHeightInTable();
            if (value == null) {
                result = null;
            } else {
                result = value.isOn();
            }
            return result;
        }

        @Override
        public final Boolean getAutoSpaceLikeWord95() {
            Boolean result;
            OnOff value = this.options.getAutoSpaceLikeWord95();
            if (value == null) {
                result = null;
            } else {
                result = value.isOn();
            }
            return result;
        }

        @Override
        public final Boolean getNoSpaceRaiseLower() {
            Boolean result;
            OnOff value = this.options.getNoSpaceRaiseLower();
            if (value == null) {
                result = null;
            } else {
                result = value.isOn();
            }
            return result;
        }

        @Override
        public final Boolean getDoNotUseHTMLParagraphAutoSpacing() {
            Boolean result;
            OnOff value = this.options.getDoNotUseHTMLParagraphAutoSpacing();
            if (value == null) {
                result = null;
            } else {
                result = value.isOn();
            }
            return result;
        }

        @Override
        public final Boolean getLayoutRawTableWidth() {
            Boolean result;
            OnOff value = this.options.getLayoutRawTableWidth();
            if (value == null) {
                result = null;
            } else {
                result = value.isOn();
            }
            return result;
        }

        @Override
        public final Boolean getLayoutTableRowsApart() {
            Boolean result;
            OnOff value = this.options.getLayoutTableRowsApart();
            if (value == null) {
                result = null;
            } else {
                result = value.isOn();
            }
            return result;
        }

        @Override
        public final Boolean getUseWord97LineBreakRules() {
            Boolean result;
            // Only this flag's own element is read. No ordering or priority among the line-break
            // flags is applied here.
            OnOff value = this.options.getUseWord97LineBreakRules();
            if (value == null) {
                result = null;
            } else {
                result = value.isOn();
            }
            return result;
        }

        @Override
        public final Boolean getDoNotBreakWrappedTables() {
            Boolean result;
            OnOff value = this.options.getDoNotBreakWrappedTables();
            if (value == null) {
                result = null;
            } else {
                result = value.isOn();
            }
            return result;
        }

        @Override
        public final Boolean getDoNotSnapToGridInCell() {
            Boolean result;
            OnOff value = this.options.getDoNotSnapToGridInCell();
            if (value == null) {
                result = null;
            } else {
                result = value.isOn();
            }
            return result;
        }

        @Override
        public final Boolean getSelectFldWithFirstOrLastChar() {
            Boolean result;
            OnOff value = this.options.getSelectFldWithFirstOrLastChar();
            if (value == null) {
                result = null;
            } else {
                result = value.isOn();
            }
            return result;
        }

        @Override
        public final Boolean getApplyBreakingRules() {
            Boolean result;
            OnOff value = this.options.getApplyBreakingRules();
            if (value == null) {
                result = null;
            } else {
                result = value.isOn();
            }
            return result;
        }

        @Override
        public final Boolean getDoNotWrapTextWithPunct() {
            Boolean result;
            OnOff value = this.options.getDoNotWrapTextWithPunct();
            if (value == null) {
                result = null;
            } else {
                result = value.isOn();
            }
            return result;
        }

        @Override
        public final Boolean getDoNotUseEastAsianBreakRules() {
            Boolean result;
            OnOff value = this.options.getDoNotUseEastAsianBreakRules();
            if (value == null) {
                result = null;
            } else {
                result = value.isOn();
            }
            return result;
        }

        @Override
        public final Boolean getUseWord2002TableStyleRules() {
            Boolean result;
            // The null-or-isOn rule is the same for every flag. A change to that rule has to be
            // made in each getter, because they share no helper.
            OnOff value = this.options.getUseWord2002TableStyleRules();
            if (value == null) {
                result = null;
            } else {
                result = value.isOn();
            }
            return result;
        }

        @Override
        public final Boolean getGrowAutofit() {
            Boolean result;
            OnOff value = this.options.getGrowAutofit();
            if (value == null) {
                result = null;
            } else {
                result = value.isOn();
            }
            return result;
        }

        @Override
        public final Boolean getUseFELayout() {
            Boolean result;
            OnOff value = this.options.getUseFELayout();
            if (value == null) {
                result = null;
            } else {
                result = value.isOn();
            }
            return result;
        }

        @Override
        public final Boolean getUseNormalStyleForList() {
            Boolean result;
            OnOff value = this.options.getUseNormalStyleForList();
            if (value == null) {
                result = null;
            } else {
                result = value.isOn();
            }
            return result;
        }

        @Override
        public final Boolean getDoNotUseIndentAsNumberingTabStop() {
            Boolean result;
            OnOff value = this.options.getDoNotUseIndentAsNumberingTabStop();
            if (value == null) {
                result = null;
            } else {
                result = value.isOn();
            }
            return result;
        }

        @Override
        public final Boolean getUseAltKinsokuLineBreakRules() {
            Boolean result;
            OnOff value = this.options.getUseAltKinsokuLineBreakRules();
            if (value == null) {
                result = null;
            } else {
                result = value.isOn();
            }
            return result;
        }

        @Override
        public final Boolean getAllowSpaceOfSameStyleInTable() {
            Boolean result;
            // Nothing is cached, so holding this object does not keep a snapshot of the flag
            // values.
            OnOff value = this.options.getAllowSpaceOfSameStyleInTable();
            if (value == null) {
                result = null;
            } else {
                result = value.isOn();
            }
            return result;
        }

        @Override
        public final Boolean getDoNotSuppressIndentation() {
            Boolean result;
            OnOff value = this.options.getDoNotSuppressIndentation();
            if (value == null) {
                result = null;
            } else {
                result = value.isOn();
            }
            return result;
        }

        @Override
        public final Boolean getDoNotAutofitConstrainedTables() {
            Boolean result;
            OnOff value = this.options.getDoNotAutofitConstrainedTables();
            if (value == null) {
                result = null;
            } else {
                result = value.isOn();
            }
            return result;
        }

        @Override
        public final Boolean getAutofitToFirstFixedWidthCell() {
            Boolean result;
            OnOff value = this.options.getAutofitToFirstFixedWidthCell();
            if (value == null) {
                result = null;
            } else {
                result = value.isOn();
            }
            return result;
        }

        @Override
        public final Boolean getUnderlineTabInNumList() {
            Boolean result;
            // The result depends only on the current OnOff from options. A present element with
            // isOn() true gives TRUE.
            OnOff value = this.options.getUnderlineTabInNumList();
            if (value == null) {
                result = null;
            } else {
                result = value.isOn();
            }
            return result;
        }

        @Override
        public final Boolean getDisplayHangulFixedWidth() {
            Boolean result;
            OnOff value = this.options.getDisplayHangulFixedWidth();
            if (value == null) {
                result = null;
            } else {
                result = value.isOn();
            }
            return result;
        }

        @Override
        public final Boolean getSplitPgBreakAndParaMark() {
            Boolean result;
            OnOff value = this.options.getSplitPgBreakAndParaMark();
            if (value == null) {
                result = null;
            } else {
                result = value.isOn();
            }
            return result;
        }

        @Override
        public final Boolean getDoNotVertAlignCellWithSp() {
            Boolean result;
            OnOff value = this.options.getDoNotVertAlignCellWithSp();
            if (value == null) {
                result = null;
            } else {
                result = value.isOn();
            }
            return result;
        }

        @Override
        public final Boolean getDoNotBreakConstrainedForcedTable() {
            Boolean result;
            OnOff value = this.options.getDoNotBreakConstrainedForcedTable();
            if (value == null) {
                result = null;
            } else {
                result = value.isOn();
            }
            return result;
        }

        @Override
        public final Boolean getDoNotVertAlignInTxbx() {
            Boolean result;
            OnOff value = this.options.getDoNotVertAlignInTxbx();
            if (value == null) {
                result = null;
            } else {
                result = value.isOn();
            }
            return result;
        }

        @Override
        public final Boolean getUseAnsiKerningPairs() {
            Boolean result;
            OnOff value = this.options.getUseAnsiKerningPairs();
            if (value == null) {
                result = null;
            } else {
                result = value.isOn();
            }
            return result;
        }

        @Override
        public final Boolean getCachedColBalance() {
            Boolean result;
            // The last flag getter. Adding a flag means adding a getter of this same shape and a
            // matching declaration in FlagSettings.
            OnOff value = this.options.getCachedColBalance();
            if (value == null) {
                result = null;
            } else {
                result = value.isOn();
            }
            return result;
        }

        /**
         * Wraps each CompatSetting, in list order, in a ResourceNameAdapter and builds a new array
         * on every call.
         */
        @Override
        public final XmlNamespace[] getNamespaces() {
            // Each branch below assigns this again, so the null initializer never reaches the
            // return unchanged.
            XmlNamespace[] namespaces = null;
            // The list is fetched once, so the size and the elements below come from the same list
            // reference.
            List<CompatSetting> namespaceList = this.options.getCompatSettings();
            // A null list gives null, but an empty list gives a zero-length array. This differs
            // from TableRowInfo.getColumnRanges, which returns null for an empty list.
            if (namespaceList == null) {
                // Returns null without building an array, so callers must check for null before
                // reading the length.
                namespaces = null;
            } else {
                // The size is read once before the loop. For example, a list of 3 settings gives
                // an array of length 3, filled at indexes 0, 1 and 2.
                int n = namespaceList.size();
                // When n is 0 this is a zero-length array and the loop body never runs.
                namespaces = new XmlNamespace[n];
                for (int i = 0; i < n; ++i) {
                    CompatSetting item = namespaceList.get(i);
                    // Position i in the array always wraps list element i, so the list order is
                    // kept. Each element is passed to the adapter without a null check.
                    namespaces[i] = new ResourceNameAdapter(item);
                }
            }
            // A new array comes back on every call, so writing into it does not change the stored
            // settings or later results.
            return namespaces;
        }
    }
