/*
 * Exposes a parsed settings element tree through the DocumentSettings getters. Each override reads
 * one child element of the SettingsElements held in properties and turns it into a boxed Boolean,
 * Long, Float or String, a registered enum constant, an array, or a new wrapper object. A missing
 * element, or a missing value inside one, comes back as null, so callers see null for "not
 * specified" rather than a default. The constructor fills the value and name registries of
 * CompressionMode, ZoomType, ViewType, LanguageCode, DirtyState and StyleSortField, and the
 * enum-returning getters resolve parsed indexes and language tags through them. No getter caches
 * anything, so arrays and wrappers are rebuilt on each call.
 */
package unnamed;

import java.util.List;

/**
 * Declared final, and every getter is also final, so subclassing cannot change how settings
 * elements map to DocumentSettings values.
 */
public final class SettingsAdapter extends DocumentSettings {

    /**
     * Read only by getTemplateName, which passes a relationship id string to its getRelationship
     * method.
     */
    private DocumentContext fontLookup;

    /**
     * The settings element that every getter reads; no getter caches a result, so each call reads
     * this tree afresh.
     */
    private SettingsElements properties;

    /**
     * Registration is guarded by isInitialized, so each enum's table is filled only by the first
     * constructor call that finds it empty; later instances skip straight to storing the settings
     * element.
     */
    public SettingsAdapter(SettingsElements setting, DocumentContext fontLookup) {
        // Register the enum values once before any lookup by value or name.
        if(!CompressionMode.isInitialized()) {
            // initRegistry runs before the register calls so they have a table to go into;
            // getCompressionMode later feeds enum indexes into this table, and 1 through 3 are the
            // ones registered.
            CompressionMode.initRegistry();
            CompressionMode.DONOT_COMPRESS.register(1);
            CompressionMode.COMPRESSPUNCTUATION.register(2);
            CompressionMode.COMPRESSPUNCTUATIONANDJAPANESEKANA.register(3);
        }
        if(!ZoomType.isInitialized()) {
            ZoomType.initRegistry();
            ZoomType.NONE.register(1);
            // Numbers are set explicitly rather than by listing order: BESTFIT takes 3 and
            // FULLPAGE takes 2, so an index of 3 reaching ZoomType.forValue in getZoom is the one
            // registered for BESTFIT.
            ZoomType.BESTFIT.register(3);
            ZoomType.FULLPAGE.register(2);
            ZoomType.TESTFIT.register(4);
        }
        if(!ViewType.isInitialized()) {
            ViewType.initRegistry();
            // ViewType numbers 1 to 6 are also assigned out of listing order; getViewType maps the
            // view element's index through them, so index 5 is the number registered for NORMAL.
            ViewType.NONE.register(1);
            ViewType.MASTERPAGES.register(4);
            ViewType.NORMAL.register(5);
            ViewType.OUTLINE.register(3);
            ViewType.PRINT.register(2);
            ViewType.WEB.register(6);
        }
        if(!LanguageCode.isInitialized()) {
            LanguageCode.initRegistry();
            // LanguageCode is keyed by tag strings rather than numbers; getLanguageCode and
            // getDefaultLanguage pass lang attribute text to forName, so "ja-JP" is the string
            // registered for LANG_JA_JP, and only these four tags are registered.
            LanguageCode.LANG_ZH_CN.register("zh-CN");
            LanguageCode.LANG_ZH_TW.register("zh-TW");
            LanguageCode.LANG_JA_JP.register("ja-JP");
            LanguageCode.LANG_KO_KR.register("ko-KR");
        }
        if(!DirtyState.isInitialized()) {
            DirtyState.initRegistry();
            // Both getDirtyState and getFormattingDirtyState look proof-state indexes up in this
            // two-entry table.
            DirtyState.CLEAN.register(1);
            DirtyState.DIRTY.register(2);
        }
        if(!StyleSortField.isInitialized()) {
            StyleSortField.initRegistry();
            // The six numbered SORTY constants take 7 through 12, after the named sort fields,
            // which hold 1 through 6; getSortKey resolves the sort method index against this
            // table.
            StyleSortField.SORTY_0000.register(7);
            StyleSortField.SORTY_0001.register(8);
            StyleSortField.SORTY_0002.register(9);
            StyleSortField.SORTY_0003.register(10);
            StyleSortField.SORTY_0004.register(11);
            StyleSortField.SORTY_0005.register(12);
            StyleSortField.SORTY_BASEDON.register(5);
            StyleSortField.SORTY_DEFAULT.register(3);
            StyleSortField.SORTY_FONT.register(4);
            StyleSortField.SORTY_NAME.register(1);
            StyleSortField.SORTY_PRIORITY.register(2);
            StyleSortField.SORTY_TYPE.register(6);
        }
        fontLookup = null;
        properties = setting;
        this.fontLookup = fontLookup;
    }

    /**
     * Reads the lang attribute of the no-line-breaks-before element, while getDocumentSubject
     * reads the val of that same element. The result is null when the element or its lang is
     * absent; otherwise it is whatever LanguageCode.forName returns for the text.
     */
    public @Override final LanguageCode getLanguageCode() {
        LanguageCode retval = null;
        LineBreakRules prop = properties.getNoLineBreaksBefore();
        if(prop != null) {
            TextRunValue value = prop.getLang();
            if(value != null) {
                retval = LanguageCode.forName(value.value());
            }
        }
        return retval;
    }
    /**
     * Reads the character spacing control's enumerated val and maps its enum index through the
     * CompressionMode table filled in the constructor; null when the element or its val is
     * missing.
     */
    public @Override final CompressionMode getCompressionMode() {
        CompressionMode retval = null;
        CharacterSpacingControl prop = properties.getCharacterSpacingControl();
        if(prop != null) {
            EnumValue value = prop.getVal();
            if(value != null) {
                retval = CompressionMode.forValue(value.getEnum().index);
            }
        }
        return retval;
    }

    /**
     * The Boolean getters here are tri-state: null when the element they read is absent, otherwise
     * that element's own OnOff value, passed through without negation. This one reads the
     * no-punctuation-kerning element.
     */
    public @Override final java.lang.Boolean isSaveFormsData() {
        java.lang.Boolean retval = null;
        OnOff prop = properties.getNoPunctuationKerning();
        retval = (prop != null) ? prop.getValue() : null;
        return retval;
    }
    /**
     * Reads the strict-first-and-last-chars element, the same one isPrintFormData reads, so the
     * two return equal values for one settings tree.
     */
    public @Override final java.lang.Boolean isTrackRevisions() {
        java.lang.Boolean retval = null;
        OnOff prop = properties.getStrictFirstAndLastChars();
        retval = (prop != null) ? prop.getValue() : null;
        return retval;
    }

    /**
     * Reads the even-and-odd-headers element.
     */
    public @Override final java.lang.Boolean isEmbedFonts() {
        java.lang.Boolean retval = null;
        OnOff prop = properties.getEvenAndOddHeaders();
        retval = (prop != null) ? prop.getValue() : null;
        return retval;
    }

    /**
     * Reads the track-revisions element.
     */
    public @Override final java.lang.Boolean isOddEvenPages() {
        java.lang.Boolean retval = null;
        OnOff prop = properties.getTrackRevisions();
        retval = (prop != null) ? prop.getValue() : null;
        return retval;
    }

    /**
     * The IntegerSetting getters go through the element's val and return its long value, null when
     * either the element or its val is missing. This one reads the horizontal drawing-grid-every
     * element.
     */
    public @Override final java.lang.Long getAutoHyphenationZone() {
        java.lang.Long retval = null;
        IntegerSetting prop = properties.getDisplayHorizontalDrawingGridEvery();
        if(prop != null) {
            SimpleElement val = prop.getVal();
            retval = (val != null) ? val.getLongValue() : null;
        }
        return retval;
    }
    /**
     * Same path as getAutoHyphenationZone, applied to the vertical drawing-grid-every element.
     */
    public @Override final java.lang.Long getConsecutiveHyphens() {
        java.lang.Long retval = null;
        IntegerSetting prop = properties.getDisplayVerticalDrawingGridEvery();
        if(prop != null) {
            SimpleElement val = prop.getVal();
            retval = (val != null) ? val.getLongValue() : null;
        }
        return retval;
    }

    /**
     * Maps the view element's value index through the ViewType table; null when the view element
     * or its value is missing.
     */
    public @Override final ViewType getViewType() {
        ViewType retval = null;
        ViewElement prop = properties.getView();
        if(prop != null) {
            StringEnum value = prop.getViewValue();
            if(value != null) {
                retval = ViewType.forValue(value.index);
            }
        }
        return retval;
    }

    /**
     * Reads the remove-personal-information element.
     */
    public @Override final java.lang.Boolean isHyphenationEnabled() {
        java.lang.Boolean retval = null;
        OnOff prop = properties.getRemovePersonalInformation();
        retval = (prop != null) ? prop.getValue() : null;
        return retval;
    }

    public @Override final java.lang.Boolean isDoNotHyphenateCaps() {
        java.lang.Boolean retval = null;
        OnOff prop = properties.getRemoveDateAndTime();
        retval = (prop != null) ? prop.getValue() : null;
        return retval;
    }

    /**
     * Reads the do-not-display-page-boundaries element and returns its value as is.
     */
    public @Override final java.lang.Boolean isShowBoundaries() {
        java.lang.Boolean retval = null;
        OnOff prop = properties.getDoNotDisplayPageBoundaries();
        retval = (prop != null) ? prop.getValue() : null;
        return retval;
    }

    /**
     * Reads the display-background-shape element.
     */
    public @Override final java.lang.Boolean isShowHidden() {
        java.lang.Boolean retval = null;
        OnOff prop = properties.getDisplayBackgroundShape();
        retval = (prop != null) ? prop.getValue() : null;
        return retval;
    }

    public @Override final java.lang.Boolean isFormatting() {
        java.lang.Boolean retval = null;
        OnOff prop = properties.getPrintPostScriptOverText();
        retval = (prop != null) ? prop.getValue() : null;
        return retval;
    }

    public @Override final java.lang.Boolean isDisplayBackground() {
        java.lang.Boolean retval = null;
        OnOff prop = properties.getPrintFractionalCharacterWidth();
        retval = (prop != null) ? prop.getValue() : null;
        return retval;
    }

    public @Override final java.lang.Boolean isPrintBackground() {
        java.lang.Boolean retval = null;
        OnOff prop = properties.getPrintFormsData();
        retval = (prop != null) ? prop.getValue() : null;
        return retval;
    }

    /**
     * Reads the embed-true-type-fonts element.
     */
    public @Override final java.lang.Boolean isDrawingGrid() {
        java.lang.Boolean retval = null;
        OnOff prop = properties.getEmbedTrueTypeFonts();
        retval = (prop != null) ? prop.getValue() : null;
        return retval;
    }

    public @Override final java.lang.Boolean isMirrorMargins() {
        java.lang.Boolean retval = null;
        OnOff prop = properties.getEmbedSystemFonts();
        retval = (prop != null) ? prop.getValue() : null;
        return retval;
    }

    public @Override final java.lang.Boolean isGutterAtTop() {
        java.lang.Boolean retval = null;
        OnOff prop = properties.getSaveSubsetFonts();
        retval = (prop != null) ? prop.getValue() : null;
        return retval;
    }

    public @Override final java.lang.Boolean isBookFold() {
        java.lang.Boolean retval = null;
        OnOff prop = properties.getSaveFormsData();
        retval = (prop != null) ? prop.getValue() : null;
        return retval;
    }

    public @Override final java.lang.Boolean isUseDisplay() {
        java.lang.Boolean retval = null;
        OnOff prop = properties.getMirrorMargins();
        retval = (prop != null) ? prop.getValue() : null;
        return retval;
    }

    public @Override final java.lang.Boolean isTabAtRight() {
        java.lang.Boolean retval = null;
        OnOff prop = properties.getAlignBordersAndEdges();
        retval = (prop != null) ? prop.getValue() : null;
        return retval;
    }

    public @Override final java.lang.Boolean isSplitPgBreak() {
        java.lang.Boolean retval = null;
        OnOff prop = properties.getBordersDoNotSurroundHeader();
        retval = (prop != null) ? prop.getValue() : null;
        return retval;
    }

    public @Override final java.lang.Boolean isSuppressTopSpacing() {
        java.lang.Boolean retval = null;
        OnOff prop = properties.getBordersDoNotSurroundFooter();
        retval = (prop != null) ? prop.getValue() : null;
        return retval;
    }

    /**
     * Reads the gutter-at-top element.
     */
    public @Override final java.lang.Boolean isNoLeading() {
        java.lang.Boolean retval = null;
        OnOff prop = properties.getGutterAtTop();
        retval = (prop != null) ? prop.getValue() : null;
        return retval;
    }

    public @Override final java.lang.Boolean isCompat() {
        java.lang.Boolean retval = null;
        OnOff prop = properties.getHideSpellingErrors();
        retval = (prop != null) ? prop.getValue() : null;
        return retval;
    }

    /**
     * Returns a ZoomSetting whenever the zoom element exists, even if both its value and its
     * percent are missing; each missing part leaves that field as the new object set it. For
     * example, a zoom element carrying only a percent yields an object whose scalePercent holds
     * that float and whose fitMode is untouched.
     */
    public @Override final ZoomSetting getZoom() {
        ZoomSetting retval = null;
        Zoom prop = properties.getZoom();
        if(prop != null) {
            // A fresh object on each call, so a caller changing it does not affect later calls.
            ZoomSetting zoom = new ZoomSetting();
            StringEnum value = prop.getZoomValue();
            if(value != null) {
                zoom.fitMode = ZoomType.forValue(value.index);
            }
            FontSizeElement val = prop.getPercent();
            if(val != null) {
                zoom.scalePercent = val.getFloat();
            }
            retval = zoom;
        }
        return retval;
    }
    /**
     * The DocumentDefaults getters read the element's default value choice and return its long
     * value, null when the element or the choice is missing. This one reads the default tab stop
     * element.
     */
    public @Override final java.lang.Long getDefaultTabWidth() {
        java.lang.Long retval = null;
        DocumentDefaults prop = properties.getDefaultTabStop();
        if(prop != null) {
            LongValueChoice value = prop.getDefaultValue();
            if(value != null) {
                retval = value.getLongValue();
            }
        }
        return retval;
    }
    /**
     * Reads the val of the no-line-breaks-after element; getDefaultLanguage reads the lang
     * attribute of the same element.
     */
    public @Override final java.lang.String getDocumentTitle() {
        java.lang.String retval = null;
        LineBreakRules prop = properties.getNoLineBreaksAfter();
        retval = (prop !=  null) ? prop.getVal() : null;
        return retval;
    }
    public @Override final java.lang.String getDocumentSubject() {
        java.lang.String retval = null;
        LineBreakRules prop = properties.getNoLineBreaksBefore();
        retval = (prop != null) ? prop.getVal() : null;
        return retval;
    }
    public @Override final LanguageCode getDefaultLanguage() {
        LanguageCode retval = null;
        LineBreakRules prop = properties.getNoLineBreaksAfter();
        if(prop != null) {
            TextRunValue value = prop.getLang();
            if(value != null) {
                retval = LanguageCode.forName(value.value());
            }
        }
        return retval;
    }

    /**
     * Reads the horizontal drawing grid spacing through the same DocumentDefaults path as
     * getDefaultTabWidth; getBottomMarginTwips reads the vertical spacing the same way.
     */
    public @Override final java.lang.Long getTopMarginTwips() {
        java.lang.Long retval = null;
        DocumentDefaults prop = properties.getDrawingGridHorizontalSpacing();
        if(prop != null) {
            LongValueChoice value = prop.getDefaultValue();
            if(value != null) {
                retval = value.getLongValue();
            }
        }
        return retval;
    }

    public @Override final java.lang.Long getBottomMarginTwips() {
        java.lang.Long retval = null;
        DocumentDefaults prop = properties.getDrawingGridVerticalSpacing();
        if(prop != null) {
            LongValueChoice value = prop.getDefaultValue();
            if(value != null) {
                retval = value.getLongValue();
            }
        }
        return retval;
    }

    /**
     * Reads the do-not-use-margins-for-drawing-grid-origin element.
     */
    public @Override final java.lang.Boolean isWordCompatible() {
        java.lang.Boolean retval = null;
        OnOff prop = properties.getDoNotUseMarginsForDrawingGridOrigin();
        retval = (prop == null) ? null : prop.getValue();
        return retval;
    }

    /**
     * Reads the horizontal drawing grid origin; getCharSpacing reads the vertical origin by the
     * same path.
     */
    public @Override final java.lang.Long getDefaultTabStopTwips() {
        java.lang.Long retval = null;
        DocumentDefaults prop = properties.getDrawingGridHorizontalOrigin();
        if(prop != null) {
            LongValueChoice value = prop.getDefaultValue();
            if(value != null) {
                retval = value.getLongValue();
            }
        }
        return retval;
    }

    public @Override final java.lang.Long getCharSpacing() {
        java.lang.Long retval = null;
        DocumentDefaults prop = properties.getDrawingGridVerticalOrigin();
        if(prop != null) {
            LongValueChoice value = prop.getDefaultValue();
            if(value != null) {
                retval = value.getLongValue();
            }
        }
        return retval;
    }

    public @Override final java.lang.Boolean isDisplayPageBoundary() {
        java.lang.Boolean retval = null;
        OnOff prop = properties.getDoNotShadeFormData();
        retval = (prop == null) ? null : prop.getValue();
        return retval;
    }

    public @Override final java.lang.Boolean isShowTextBoundaries() {
        java.lang.Boolean retval = null;
        OnOff prop = properties.getPrintTwoOnOne();
        retval = (prop == null) ? null : prop.getValue();
        return retval;
    }

    /**
     * Shares its source element with isTrackRevisions.
     */
    public @Override final java.lang.Boolean isPrintFormData() {
        java.lang.Boolean retval = null;
        OnOff prop = properties.getStrictFirstAndLastChars();
        retval = (prop == null) ? null : prop.getValue();
        return retval;
    }

    public @Override final java.lang.Boolean isBidi() {
        java.lang.Boolean retval = null;
        OnOff prop = properties.getSavePreviewPicture();
        retval = (prop == null) ? null : prop.getValue();
        return retval;
    }

    /**
     * Reads the do-not-validate-against-schema element.
     */
    public @Override final java.lang.Boolean isSnapToGrid() {
        java.lang.Boolean retval = null;
        OnOff prop = properties.getDoNotValidateAgainstSchema();
        retval = (prop == null) ? null : prop.getValue();
        return retval;
    }

    public @Override final java.lang.Boolean isUpdateFields() {
        java.lang.Boolean retval = null;
        OnOff prop = properties.getSaveInvalidXml();
        retval = (prop == null) ? null : prop.getValue();
        return retval;
    }

    public @Override final java.lang.Boolean isAutoSpaceDE() {
        java.lang.Boolean retval = null;
        OnOff prop = properties.getIgnoreMixedContent();
        retval = (prop == null) ? null : prop.getValue();
        return retval;
    }

    public @Override final java.lang.Boolean isAutoSpaceDN() {
        java.lang.Boolean retval = null;
        OnOff prop = properties.getAlwaysShowPlaceholderText();
        retval = (prop == null) ? null : prop.getValue();
        return retval;
    }

    public @Override final java.lang.Boolean isHideSpellErrors() {
        java.lang.Boolean retval = null;
        OnOff prop = properties.getDoNotDemarcateInvalidXml();
        retval = (prop == null) ? null : prop.getValue();
        return retval;
    }

    public @Override final java.lang.Boolean isHideGrammarErrors() {
        java.lang.Boolean retval = null;
        OnOff prop = properties.getSaveXmlDataOnly();
        retval = (prop == null) ? null : prop.getValue();
        return retval;
    }

    public @Override final java.lang.Boolean isDisplayAsFrame() {
        java.lang.Boolean retval = null;
        OnOff prop = properties.getUseXSLTWhenSaving();
        retval = (prop == null) ? null : prop.getValue();
        return retval;
    }

    /**
     * Reads the show-XML-tags element.
     */
    public @Override final java.lang.Boolean isDoNotShadeFormData() {
        java.lang.Boolean retval = null;
        OnOff prop = properties.getShowXMLTags();
        retval = (prop == null) ? null : prop.getValue();
        return retval;
    }

    public @Override final java.lang.Boolean isTrackFormatting() {
        java.lang.Boolean retval = null;
        OnOff prop = properties.getAlwaysMergeEmptyNamespace();
        retval = (prop == null) ? null : prop.getValue();
        return retval;
    }

    /**
     * Reads the update-fields element.
     */
    public @Override final java.lang.Boolean isDocumentProtected() {
        java.lang.Boolean retval = null;
        OnOff prop = properties.getUpdateFields();
        retval = (prop == null) ? null : prop.getValue();
        return retval;
    }

    /**
     * Wraps the compat element in a new TableStyleOptions on each call; null only when the compat
     * element is absent.
     */
    public @Override final FlagSettings getLatentStyleDefaults() {
        FlagSettings retval = null;
        CompatSettings prop = properties.getCompat();
        retval = (prop == null) ? null : new TableStyleOptions(prop);
        return retval;
    }


    /**
     * Wraps each doc var in a NameOnlyAdapter, keeping list order. An empty list yields a
     * zero-length array, whereas getRsidList returns null for an empty list; null comes back only
     * when the doc vars element or its list is absent.
     */
    public @Override final PrefixedName[] getRevisionIds() {
        PrefixedName[] retval = null;
        DocVars docVars = properties.getDocVars();
        if(docVars != null) {
            List<DocVar> list = docVars.getDocVars();
            if(list != null) {
                int length = list.size();
                retval = new PrefixedName[length];
                for(int i = 0; i < length; ++i) {
                    retval[i] = new NameOnlyAdapter(list.get(i));
                }
            }
        }
        return retval;
    }

    /**
     * Collects the val string of each attached schema entry in order. A missing or empty list
     * gives null, so this getter never returns a zero-length array.
     */
    public @Override final String[] getRsidList() {
        String[] retval = null;
        List<StyleIdentifier> list = properties.getAttachedSchema();
        if(list != null) {
            final int length = list.size();
            if(length != 0) {
                retval = new String[length];
                for(int i = 0; i < length; ++i) {
                    retval[i] = list.get(i).getVal();
                }
            }
        }
        return retval;
    }

    /**
     * Reads the do-not-auto-compress-pictures element.
     */
    public @Override final java.lang.Boolean isMirrorPages() {
        java.lang.Boolean retval = null;
        OnOff prop = properties.getDoNotAutoCompressPictures();
        retval = (prop == null) ? null : prop.getValue();
        return retval;
    }
    public @Override final java.lang.Boolean isLinkStyles() {
        java.lang.Boolean retval = null;
        OnOff prop = properties.getDoNotIncludeSubdocsInStats();
        retval = (prop == null) ? null : prop.getValue();
        return retval;
    }

    /**
     * Wraps the color scheme mapping in a new ThemeColorScheme, or returns null when the element
     * is absent.
     */
    public @Override final ThemeColors getAttachedTemplate() {
        ThemeColors retval = null;
        ColorSchemeMapping prop = properties.getClrSchemeMapping();
        retval = (prop == null) ? null : new ThemeColorScheme(prop);
        return retval;
    }

    /**
     * Wraps the captions element in a new CaptionsAdapter, or returns null when it is absent.
     */
    public @Override final NumberingLevels getPageBorders() {
        NumberingLevels retval = null;
        Captions prop = properties.getCaptions();
        retval = (prop == null) ? null : new CaptionsAdapter(prop);
        return retval;
    }

    public @Override final java.lang.Boolean isHideOverlaps() {
        java.lang.Boolean retval = null;
        OnOff prop = properties.getHideGrammaticalErrors();
        retval = (prop != null) ? prop.getValue() : null;
        return retval;
    }

    /**
     * Both proof-state getters read the same proof state element: this one its grammar value and
     * getFormattingDirtyState its spelling value. Each maps the index through the DirtyState
     * table, where 1 and 2 are the registered numbers.
     */
    public @Override final DirtyState getDirtyState() {
        DirtyState retval = null;
        ProofState state = properties.getProofState();
        if(state != null) {
            StringEnum value = state.getGrammar();
            if(value != null) {
                retval = DirtyState.forValue(value.index);
            }
        }
        return retval;
    }

    public @Override final DirtyState getFormattingDirtyState() {
        DirtyState retval = null;
        ProofState state = properties.getProofState();
        if(state != null) {
            StringEnum value = state.getSpelling();
            if(value != null) {
                retval = DirtyState.forValue(value.index);
            }
        }
        return retval;
    }

    public @Override final java.lang.Boolean isUseXSLT() {
        java.lang.Boolean retval = null;
        OnOff prop = properties.getFormsDesign();
        retval = (prop != null) ? prop.getValue() : null;
        return retval;
    }

    /**
     * Reads the link-styles element.
     */
    public @Override final java.lang.Boolean isLinkedCharStyles() {
        java.lang.Boolean retval = null;
        OnOff prop = properties.getLinkStyles();
        retval = (prop != null) ? prop.getValue() : null;
        return retval;
    }

    public @Override final java.lang.Boolean isGenerateUnique() {
        java.lang.Boolean retval = null;
        OnOff prop = properties.getDoNotTrackMoves();
        retval = (prop != null) ? prop.getValue() : null;
        return retval;
    }

    public @Override final java.lang.Boolean isDisplayFormatting() {
        java.lang.Boolean retval = null;
        OnOff prop = properties.getDoNotTrackFormatting();
        retval = (prop != null) ? prop.getValue() : null;
        return retval;
    }

    /**
     * Follows the attached template element to its id and passes that id's string to
     * getRelationship on the fontLookup field. It returns the relationship target's string form,
     * and stays null when the element, the id or the relationship is missing.
     */
    public @Override final java.lang.String getTemplateName() {
        java.lang.String retval = null;
        ExternalReferences prop = properties.getAttachedTemplate();
        if(prop != null) {
            MathValue value = prop.getId();
            if(value != null) {
                String id = value.value();
                OpcRelationship rel = fontLookup.getRelationship(id);
                if(rel != null) {
                    retval = rel.getTarget().toString();
                }
            }
        }
        return retval;
    }

    /**
     * Wraps the style pane format filter in a new StyleFlagsAdapter, or returns null when it is
     * absent.
     */
    public @Override final StyleFlags getStyleFlags() {
        StyleFlags retval = null;
        StylePaneFormatFilter prop = properties.getStylePaneFormatFilter();
        retval = (prop == null) ? null : new StyleFlagsAdapter(prop);
        return retval;
    }

    /**
     * Maps the style pane sort method's index through the StyleSortField table, so an index of 7
     * is the number registered for SORTY_0000.
     */
    public @Override final StyleSortField getSortKey() {
        StyleSortField retval = null;
        StylePaneSortMethod prop = properties.getStylePaneSortMethod();
        if(prop != null) {
            StringEnum value = prop.getVal();
            if(value != null) {
                retval = StyleSortField.forValue(value.index);
            }
        }
        return retval;
    }
    /**
     * Returns the document type val's toString text, so the exact string depends on PlainElement's
     * toString.
     */
    public @Override final java.lang.String getUserName() {
        java.lang.String retval = null;
        DocumentTypeElement prop = properties.getDocumentType();
        if(prop != null) {
            PlainElement value = prop.getVal();
            if(value != null) {
                retval = value.toString();
            }
        }
        return retval;
    }

    /**
     * Reads the auto-format-override element.
     */
    public @Override final java.lang.Boolean isSkipRevisions() {
        java.lang.Boolean retval = null;
        OnOff prop = properties.getAutoFormatOverride();
        retval = (prop != null) ? prop.getValue() : null;
        return retval;
    }

    public @Override final java.lang.Boolean isTrackMoves() {
        java.lang.Boolean retval = null;
        OnOff prop = properties.getStyleLockTheme();
        retval = (prop != null) ? prop.getValue() : null;
        return retval;
    }

    public @Override final java.lang.Boolean isHyphenateCapitals() {
        java.lang.Boolean retval = null;
        OnOff prop = properties.getStyleLockQFSet();
        retval = (prop != null) ? prop.getValue() : null;
        return retval;
    }

    /**
     * Wraps the revision view element in a new RevisionViewAdapter, or returns null when it is
     * absent.
     */
    public @Override final ParagraphFlags getParagraphFlags() {
        ParagraphFlags retval = null;
        RevisionView prop = properties.getRevisionView();
        retval = (prop == null) ? null : new RevisionViewAdapter(prop);
        return retval;
    }

    /**
     * Reads the auto-hyphenation element.
     */
    public @Override final java.lang.Boolean isAllowGridCoords() {
        java.lang.Boolean retval = null;
        OnOff prop = properties.getAutoHyphenation();
        retval = (prop == null) ? null : prop.getValue();
        return retval;
    }

    /**
     * Reads the consecutive hyphen limit through the IntegerSetting path.
     */
    public @Override final java.lang.Long getAutoCorrectionWindow() {
        java.lang.Long retval = null;
        IntegerSetting prop = properties.getConsecutiveHyphenLimit();
        if(prop != null) {
            SimpleElement val = prop.getVal();
            retval = (val != null) ? val.getLongValue() : null;
        }
        return retval;
    }

    /**
     * Reads the hyphenation zone through the DocumentDefaults path.
     */
    public @Override final java.lang.Long getMaxHyphens() {
        java.lang.Long retval = null;
        DocumentDefaults prop = properties.getHyphenationZone();
        if(prop != null) {
            LongValueChoice value = prop.getDefaultValue();
            if(value != null) {
                retval = value.getLongValue();
            }
        }
        return retval;
    }

    /**
     * Reads the do-not-hyphenate-caps element.
     */
    public @Override final java.lang.Boolean isUseSystemFont() {
        java.lang.Boolean retval = null;
        OnOff prop = properties.getDoNotHyphenateCaps();
        retval = (prop == null) ? null : prop.getValue();
        return retval;
    }

    public @Override final java.lang.Boolean isHideInsertedTracks() {
        java.lang.Boolean retval = null;
        OnOff prop = properties.getShowEnvelope();
        retval = (prop == null) ? null : prop.getValue();
        return retval;
    }

    /**
     * Reads the summary length's val as a float; null when either the element or its val is
     * missing.
     */
    public @Override final java.lang.Float getRenderScale() {
        java.lang.Float retval = null;
        SummaryLength prop = properties.getSummaryLength();
        if(prop != null) {
            FontSizeElement val = prop.getVal();
            retval = (val != null) ? val.getFloat() : null;
        }
        return retval;
    }

    /**
     * Reads the click-and-type style's val string. getLastModifiedBy, getKeywords and
     * getDescription read the default table style, decimal symbol and list separator in the same
     * way.
     */
    public @Override final java.lang.String getCreator() {
        java.lang.String retval = null;
        StyleIdentifier prop = properties.getClickAndTypeStyle();
        retval = (prop != null) ? prop.getVal() : null;
        return retval;
    }

    public @Override final java.lang.String getLastModifiedBy() {
        java.lang.String retval = null;
        StyleIdentifier prop = properties.getDefaultTableStyle();
        retval = (prop != null) ? prop.getVal() : null;
        return retval;
    }
    /**
     * Reads the book-fold-rev-printing element, while isEmbedSmartTags reads book-fold-printing.
     */
    public @Override final java.lang.Boolean isLinkedReviewer() {
        java.lang.Boolean retval = null;
        OnOff prop = properties.getBookFoldRevPrinting();
        retval = (prop == null) ? null : prop.getValue();
        return retval;
    }

    public @Override final java.lang.Boolean isEmbedSmartTags() {
        java.lang.Boolean retval = null;
        OnOff prop = properties.getBookFoldPrinting();
        retval = (prop == null) ? null : prop.getValue();
        return retval;
    }

    /**
     * Reads the book fold printing sheet count through the IntegerSetting path.
     */
    public @Override final java.lang.Long getRevisionCount() {
        java.lang.Long retval = null;
        IntegerSetting prop = properties.getBookFoldPrintingSheets();
        if(prop != null) {
            SimpleElement val = prop.getVal();
            retval = (val != null) ? val.getLongValue() : null;
        }
        return retval;
    }
    /**
     * Wraps the read-mode ink lock-down settings in a new MetricsView, or returns null when they
     * are absent.
     */
    public @Override final FootnoteSettings getFootnoteSettings() {
        FootnoteSettings retval = null;
        ReadModeInkLockDownSettings prop = properties.getReadModeInkLockDown();
        retval = (prop == null) ? null : new MetricsView(prop);
        return retval;
    }

    /**
     * Only the presence of the force-upgrade element is checked and its content is never read, so
     * the result is null or true and never false.
     */
    public @Override final java.lang.Boolean isCompatFormatting() {
        java.lang.Boolean retval = null;
        // The mere presence of the element means true.
        retval = (properties.getForceUpgrade() == null) ? null : true;
        return retval;
    }

    /**
     * Reads the do-not-embed-smart-tags element.
     */
    public @Override final java.lang.Boolean isAllowFormatting() {
        java.lang.Boolean retval = null;
        OnOff prop = properties.getDoNotEmbedSmartTags();
        retval = (prop == null) ? null : prop.getValue();
        return retval;
    }

    public @Override final java.lang.String getKeywords() {
        java.lang.String retval = null;
        StyleIdentifier prop = properties.getDecimalSymbol();
        retval = (prop == null) ? null : prop.getVal();
        return retval;
    }
    public @Override final java.lang.String getDescription() {
        java.lang.String retval = null;
        StyleIdentifier prop = properties.getListSeparator();
        retval = (prop == null) ? null : prop.getVal();
        return retval;
    }

    public @Override final TitleInfoBase getTextEffect() {
        TitleInfoBase retval = null;
        Languages prop = properties.getThemeFontLang();
        retval = (prop == null) ? null : new TitleInfo(prop);
        return retval;
    }

    /**
     * Wraps each smart tag type in a SmartTagTypeAdapter, keeping list order; an empty list gives
     * a zero-length array and an absent list gives null.
     */
    public @Override final ExternalLink[] getExternalLinks() {
        ExternalLink[] retval = null;
        List<SmartTagType> list = properties.getSmartTagType();
        if(list != null) {
            int length = list.size();
            retval = new ExternalLink[length];
            for(int i = 0; i < length; ++i) {
                SmartTagType obj = list.get(i);
                retval[i] = new SmartTagTypeAdapter(obj);
            }
        }
        return retval;
    }
    /**
     * Wraps the document protection element in a new DocumentProtectionAdapter on each call; null
     * when the element is absent.
     */
    public @Override final DocumentProtection getPrintSettings() {
        DocumentProtection retval = null;
        DocumentProtectionElement prop = properties.getDocumentProtection();
        retval = (prop == null) ? null : new DocumentProtectionAdapter(prop);
        return retval;
    }
}
