/*
 * Abstract read-only view of document-wide settings: display and print flags, hyphenation, margins
 * and tab widths, protection and revision data. It also holds nested types for view, zoom, style
 * sort order, dirty state, compression and language. Each nested enum keeps its own static
 * registry, which callers fill after initRegistry and then query through forValue or, for
 * LanguageCode, forName. Boolean, Long and Float getters use wrapper types, so each can return
 * null where a primitive could not.
 */
package unnamed;

public abstract class DocumentSettings {
	public abstract LanguageCode getLanguageCode();
	public abstract CompressionMode getCompressionMode();
	/**
	 * Unboxing a null Boolean from any of these getters into a boolean throws
	 * NullPointerException, so check for null before using one in a condition.
	 */
	public abstract Boolean isSaveFormsData();
	public abstract Boolean isTrackRevisions();
	public abstract Boolean isEmbedFonts();
	public abstract Boolean isOddEvenPages();
	public abstract Long getAutoHyphenationZone();
	public abstract Long getConsecutiveHyphens();
	public abstract ViewType getViewType();
	public abstract Boolean isHyphenationEnabled();
	public abstract Boolean isDoNotHyphenateCaps();
	public abstract Boolean isShowBoundaries();
	public abstract Boolean isShowHidden();
	public abstract Boolean isFormatting();
	public abstract Boolean isDisplayBackground();
	public abstract Boolean isPrintBackground();
	public abstract Boolean isDrawingGrid();
	public abstract Boolean isMirrorMargins();
	public abstract Boolean isGutterAtTop();
	public abstract Boolean isBookFold();
	public abstract Boolean isUseDisplay();
	public abstract Boolean isTabAtRight();
	public abstract Boolean isSplitPgBreak();
	public abstract Boolean isSuppressTopSpacing();
	public abstract Boolean isNoLeading();
	public abstract Boolean isCompat();
	/**
	 * Returns the inner ZoomSetting type, whose two fields are public and may each be null.
	 */
	public abstract ZoomSetting getZoom();
	public abstract Long getDefaultTabWidth();
	public abstract String getDocumentTitle();
	public abstract String getDocumentSubject();
	public abstract LanguageCode getDefaultLanguage();
	public abstract Long getTopMarginTwips();
	public abstract Long getBottomMarginTwips();
	public abstract Boolean isWordCompatible();
	public abstract Long getDefaultTabStopTwips();
	public abstract Long getCharSpacing();
	public abstract Boolean isDisplayPageBoundary();
	public abstract Boolean isShowTextBoundaries();
	public abstract Boolean isPrintFormData();
	public abstract Boolean isBidi();
	public abstract Boolean isSnapToGrid();
	public abstract Boolean isUpdateFields();
	public abstract Boolean isAutoSpaceDE();
	public abstract Boolean isAutoSpaceDN();
	public abstract Boolean isHideSpellErrors();
	public abstract Boolean isHideGrammarErrors();
	public abstract Boolean isDisplayAsFrame();
	public abstract Boolean isDoNotShadeFormData();
	public abstract Boolean isTrackFormatting();
	public abstract Boolean isDocumentProtected();
	public abstract FlagSettings getLatentStyleDefaults();
	public abstract PrefixedName[] getRevisionIds();
	public abstract String[] getRsidList();
	public abstract Boolean isMirrorPages();
	public abstract Boolean isLinkStyles();
	public abstract ThemeColors getAttachedTemplate();
	public abstract NumberingLevels getPageBorders();
	public abstract Boolean isHideOverlaps();
	public abstract DirtyState getDirtyState();
	public abstract DirtyState getFormattingDirtyState();
	public abstract Boolean isUseXSLT();
	public abstract Boolean isLinkedCharStyles();
	public abstract Boolean isGenerateUnique();
	public abstract Boolean isDisplayFormatting();
	public abstract String getTemplateName();
	public abstract StyleFlags getStyleFlags();
	public abstract StyleSortField getSortKey();
	public abstract String getUserName();
	public abstract Boolean isSkipRevisions();
	public abstract Boolean isTrackMoves();
	public abstract Boolean isHyphenateCapitals();
	public abstract ParagraphFlags getParagraphFlags();
	public abstract Boolean isAllowGridCoords();
	public abstract Long getAutoCorrectionWindow();
	public abstract Long getMaxHyphens();
	public abstract Boolean isUseSystemFont();
	public abstract Boolean isAllowFormatting();
	public abstract Float getRenderScale();
	public abstract String getCreator();
	public abstract String getLastModifiedBy();
	public abstract Boolean isLinkedReviewer();
	public abstract Boolean isEmbedSmartTags();
	public abstract Long getRevisionCount();
	public abstract FootnoteSettings getFootnoteSettings();
	public abstract Boolean isCompatFormatting();
	public abstract Boolean isHideInsertedTracks();
	public abstract String getKeywords();
	public abstract String getDescription();
	public abstract TitleInfoBase getTextEffect();
	public abstract ExternalLink[] getExternalLinks();
	public abstract DocumentProtection getPrintSettings();
	
	public enum ViewType {
		NONE,
		PRINT,
		OUTLINE,
		MASTERPAGES,
		NORMAL,
		WEB;
		
		/**
		 * Null until initRegistry runs; forValue and register dereference it, so calling either
		 * one earlier throws NullPointerException. Calling initRegistry again replaces the map and
		 * drops every earlier registration.
		 */
		private static IndexedMap<ViewType> registry;
		
		/**
		 * The code is the one passed to register, not the constant's ordinal. For example, after
		 * PRINT.register(5), forValue(5) looks up code 5, where PRINT was stored, rather than
		 * ordinal 1.
		 */
		public static ViewType forValue(int code) {
			return registry.get(code);
		}
		
		public static void initRegistry() {
			registry = new IndexedMap<ViewType>();
		}
		
		public static boolean isInitialized() {
			return registry != null;
		}
		
		public final void register(int code) {
			registry.put(code, this);
		}
	}
	
	/**
	 * Non-static inner class, so creating one needs an enclosing DocumentSettings instance, as in
	 * settings.new ZoomSetting(). Both fields start null and are public and mutable.
	 */
	public final class ZoomSetting {
		/**
		 * Starts null; check it before switching on it, because a switch on a null enum throws
		 * NullPointerException.
		 */
		public ZoomType fitMode = null;
		/**
		 * Float wrapper, null by default; unboxing it before it is set throws
		 * NullPointerException.
		 */
		public Float scalePercent = null;
		
		public ZoomSetting() {
		}
	}
	
	public enum ZoomType {
		NONE,
		FULLPAGE,
		BESTFIT,
		TESTFIT;
		
		/**
		 * Same registry order as ViewType: initRegistry first, then register for each constant
		 * with its code, then forValue.
		 */
		private static IndexedMap<ZoomType> registry;
		
		public static ZoomType forValue(int code) {
			return registry.get(code);
		}
		
		public static void initRegistry() {
			registry = new IndexedMap<ZoomType>();
		}
		
		public static boolean isInitialized() {
			return registry != null;
		}
		
		public final void register(int code) {
			registry.put(code, this);
		}
	}
	
	/**
	 * Twelve constants, the last six with numbered names only; each still needs register with a
	 * code before forValue can return it.
	 */
	public enum StyleSortField {
		SORTY_NAME,
		SORTY_PRIORITY,
		SORTY_DEFAULT,
		SORTY_FONT,
		SORTY_BASEDON,
		SORTY_TYPE,
		SORTY_0000,
		SORTY_0001,
		SORTY_0002,
		SORTY_0003,
		SORTY_0004,
		SORTY_0005;
		
		/**
		 * A map separate from the other enums' registries, so a code registered for ViewType does
		 * not resolve here.
		 */
		private static IndexedMap<StyleSortField> registry;
		
		public static StyleSortField forValue(int code) {
			return registry.get(code);
		}
		
		public static void initRegistry() {
			registry = new IndexedMap<StyleSortField>();
		}
		
		public static boolean isInitialized() {
			return registry != null;
		}
		
		public final void register(int code) {
			registry.put(code, this);
		}
	}
	
	/**
	 * Used as the return type of both getDirtyState and getFormattingDirtyState, so both share
	 * this one registry.
	 */
	public enum DirtyState {
		CLEAN,
		DIRTY;
		
		private static IndexedMap<DirtyState> registry;
		
		public static DirtyState forValue(int code) {
			return registry.get(code);
		}
		
		public static void initRegistry() {
			registry = new IndexedMap<DirtyState>();
		}
		
		public static boolean isInitialized() {
			return registry != null;
		}
		
		public final void register(int code) {
			registry.put(code, this);
		}
	}
	
	public enum CompressionMode {
		DONOT_COMPRESS,
		COMPRESSPUNCTUATION,
		COMPRESSPUNCTUATIONANDJAPANESEKANA;
		
		private static IndexedMap<CompressionMode> registry;
		
		public static CompressionMode forValue(int code) {
			return registry.get(code);
		}
		
		public static void initRegistry() {
			registry = new IndexedMap<CompressionMode>();
		}
		
		public static boolean isInitialized() {
			return registry != null;
		}
		
		public final void register(int code) {
			registry.put(code, this);
		}
	}
	
	/**
	 * Keyed by String rather than int: register(name) stores the constant under the given name,
	 * and forName looks it up by that name.
	 */
	public enum LanguageCode {
		LANG_ZH_CN,
		LANG_ZH_TW,
		LANG_JA_JP,
		LANG_KO_KR;
		
		private static StringKeyMap<LanguageCode> nameRegistry;
		
		/**
		 * The name passed here must be the one given to register, which need not be the constant's
		 * name() such as LANG_ZH_CN.
		 */
		public static LanguageCode forName(String name) {
			return nameRegistry.get(name);
		}
		
		public static void initRegistry() {
			nameRegistry = new StringKeyMap<LanguageCode>();
		}
		
		public static boolean isInitialized() {
			return nameRegistry != null;
		}
		
		public final void register(String name) {
			nameRegistry.put(name, this);
		}
	}
}
