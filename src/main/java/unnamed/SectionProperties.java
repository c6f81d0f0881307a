/*
 * Abstract view of one section's page layout: page size, margins, header and footer distances,
 * gutter, columns, document grid, page numbering and break type. Its six nested enums each keep a
 * separate static registry that maps integer codes to constants. Each registry is filled by
 * register after initRegistry and read through forValue. Border color and border line type reuse
 * nested types of ColorSpec and TextBorderStyle instead of declaring their own.
 */
package unnamed;

public abstract class SectionProperties {
	public abstract ColorSpec.ColorFormat getBorderColor();
	/**
	 * Long wrapper results may be null; unboxing one directly in arithmetic throws
	 * NullPointerException.
	 */
	public abstract Long getPageWidth();
	public abstract Long getPageHeight();
	public abstract TextBorderStyle.BorderLineType getBorderLineType();
	public abstract Long getMarginTop();
	/**
	 * getSectionStartType and getSectionBreakType return separate enums, each with its own
	 * registry and codes.
	 */
	public abstract SectionStartType getSectionStartType();
	public abstract DocGridType getDocGridType();
	public abstract Long getMarginBottom();
	public abstract Long getMarginLeft();
	public abstract PageOrientation getOrientation();
	public abstract Long getMarginRight();
	public abstract Long getHeaderDistance();
	public abstract Long getFooterDistance();
	public abstract Long getGutter();
	public abstract Long getColumnSpace();
	public abstract Long getLineGrid();
	public abstract Long getPageStart();
	public abstract ColumnSet getColumns();
	/**
	 * Boolean wrapper, so check for null before using it as a condition.
	 */
	public abstract Boolean isTitlePage();
	public abstract Boolean isEvenOddHeaders();
	public abstract VerticalAlignment getVerticalAlignment();
	public abstract Long getPageNumberStart();
	public abstract Long getLinesPerPage();
	public abstract Long getCharsPerLine();
	public abstract ColumnLayout getColumnLayout();
	public abstract Long getPageSpacing();
	public abstract Long getHeaderOffset();
	public abstract SectionBreakType getSectionBreakType();
	public abstract Long getFooterOffset();
	public abstract PageNumberSeparator getPageNumberSeparator();
	public abstract Long getDocGridOffset();
	public abstract Boolean isRtlGutter();
	
	public enum SectionStartType {
		NEXT_PAGE,
		NEXT_COLUMN,
		CONTINUOUS,
		EVEN_PAGE,
		ODD_PAGE;
		
		/**
		 * Null until initRegistry runs; calling forValue or register earlier throws
		 * NullPointerException, and a repeat initRegistry discards all prior registrations.
		 */
		private static IndexedMap<SectionStartType> registry;
		
		/**
		 * The code is the one supplied to register, not the ordinal. For example, after
		 * CONTINUOUS.register(7), forValue(7) looks up code 7, where CONTINUOUS was stored, rather
		 * than ordinal 2.
		 */
		public static SectionStartType forValue(int code) {
			return registry.get(code);
		}
		
		public static void initRegistry() {
			registry = new IndexedMap<SectionStartType>();
		}
		
		public static boolean isInitialized() {
			return registry != null;
		}
		
		public final void register(int code) {
			registry.put(code, this);
		}
	}
	
	/**
	 * Four grid modes in a map separate from SectionStartType's.
	 */
	public enum DocGridType {
		DEFAULT,
		LINES,
		LINES_AND_CHARS,
		SNAP_TO_CHARS;
		
		private static IndexedMap<DocGridType> registry;
		
		public static DocGridType forValue(int code) {
			return registry.get(code);
		}
		
		public static void initRegistry() {
			registry = new IndexedMap<DocGridType>();
		}
		
		public static boolean isInitialized() {
			return registry != null;
		}
		
		public final void register(int code) {
			registry.put(code, this);
		}
	}
	
	/**
	 * Two constants, registered and looked up in the same way as SectionStartType.
	 */
	public enum PageOrientation {
		PORTRAIT,
		LANDSCAPE;
		
		private static IndexedMap<PageOrientation> registry;
		
		public static PageOrientation forValue(int code) {
			return registry.get(code);
		}
		
		public static void initRegistry() {
			registry = new IndexedMap<PageOrientation>();
		}
		
		public static boolean isInitialized() {
			return registry != null;
		}
		
		public final void register(int code) {
			registry.put(code, this);
		}
	}
	
	/**
	 * Its map is separate from every other enum's registry, so its constants need their own
	 * register calls.
	 */
	public enum VerticalAlignment {
		TOP,
		CENTER,
		BOTH,
		BOTTOM;
		
		private static IndexedMap<VerticalAlignment> registry;
		
		public static VerticalAlignment forValue(int code) {
			return registry.get(code);
		}
		
		public static void initRegistry() {
			registry = new IndexedMap<VerticalAlignment>();
		}
		
		public static boolean isInitialized() {
			return registry != null;
		}
		
		public final void register(int code) {
			registry.put(code, this);
		}
	}
	
	/**
	 * CONTINUOUS also appears in SectionStartType, but the two are distinct types with distinct
	 * registries, so a code registered in one is not found in the other.
	 */
	public enum SectionBreakType {
		NEWPAGE,
		NEWSECTION,
		CONTINUOUS;
		
		private static IndexedMap<SectionBreakType> registry;
		
		public static SectionBreakType forValue(int code) {
			return registry.get(code);
		}
		
		public static void initRegistry() {
			registry = new IndexedMap<SectionBreakType>();
		}
		
		public static boolean isInitialized() {
			return registry != null;
		}
		
		public final void register(int code) {
			registry.put(code, this);
		}
	}
	
	/**
	 * Five separator constants, resolved through their own code registry after initRegistry and
	 * register.
	 */
	public enum PageNumberSeparator {
		HYPHEN,
		PERIOD,
		COLON,
		EMDASH,
		ENDASH;
		
		private static IndexedMap<PageNumberSeparator> registry;
		
		public static PageNumberSeparator forValue(int code) {
			return registry.get(code);
		}
		
		public static void initRegistry() {
			registry = new IndexedMap<PageNumberSeparator>();
		}
		
		public static boolean isInitialized() {
			return registry != null;
		}
		
		public final void register(int code) {
			registry.put(code, this);
		}
	}
}
