/*
 * Abstract table-level formatting: shading, layout, look flags, width, indent, borders, margins,
 * spacing, alignment, a style id and caption text. TableCellProperties also returns its two enums,
 * TableAlignment and TableLayoutMode. The static registries here therefore serve both cell and
 * table code.
 */
package unnamed;

public abstract class TableProperties {
	public abstract ShadingProperties getShading();
	public abstract TableLayoutMode getLayoutMode();
	public abstract TableLookFlags getCellFlags();
	public abstract Measurement getTableWidth();
	public abstract RowProperties getRowProperties();
	public abstract String getTableStyleId();
	public abstract BorderSet getTableBorders();
	public abstract Measurement getTableIndent();
	public abstract Boolean isTableOverlap();
	public abstract CellMargins getTableCellMargins();
	public abstract String getCaption();
	public abstract String getDescriptionText();
	public abstract Long getGridSpanTwips();
	public abstract Long getCellSpacingTwips();
	public abstract Measurement getSpacingBefore();
	public abstract TableAlignment getTableAlignment();
	
	public enum TableAlignment {
		CENTER,
		END,
		LEFT,
		RIGHT,
		START;
		
		/**
		 * Null until initRegistry; a second initRegistry replaces the map and loses codes
		 * registered by either table or cell code.
		 */
		private static IndexedMap<TableAlignment> registry;
		
		public static TableAlignment forValue(int code) {
			return registry.get(code);
		}
		
		public static void initRegistry() {
			registry = new IndexedMap<TableAlignment>();
		}
		
		public static boolean isInitialized() {
			return registry != null;
		}
		
		public final void register(int code) {
			registry.put(code, this);
		}
	}
	
	public enum TableLayoutMode {
		FIXED,
		AUTOFIT;
		
		/**
		 * A separate registry for layout modes; forValue needs initRegistry and register to have
		 * run first.
		 */
		private static IndexedMap<TableLayoutMode> registry;
		
		public static TableLayoutMode forValue(int code) {
			return registry.get(code);
		}
		
		public static void initRegistry() {
			registry = new IndexedMap<TableLayoutMode>();
		}
		
		public static boolean isInitialized() {
			return registry != null;
		}
		
		public final void register(int code) {
			registry.put(code, this);
		}
	}
}
