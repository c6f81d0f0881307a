/*
 * Abstract per-region override of a table style's theme, font, shading and table properties, where
 * TableRegion names the region it covers.
 */
package unnamed;

public abstract class TableStyleOverride {
	public abstract RunProperties3 getThemeRef();
	public abstract DefaultParagraphProperties getFontSpec();
	public abstract TableBase2 getShading();
	public abstract TableProperties getTableProperties();
	public abstract TableRegion getRegion();
	
	public enum TableRegion {
		WHOLE_TABLE,
		FIRST_ROW,
		LAST_ROW,
		FIRST_COL,
		LAST_COL,
		BAND_1_VERT,
		BAND_2_VERT,
		BAND_1_HORZ,
		BAND_2_HORZ,
		NE_CELL,
		NW_CELL,
		SE_CELL,
		SW_CELL;
		
		/**
		 * Null until initRegistry; each of the thirteen regions must be registered with a code
		 * before forValue can find it.
		 */
		private static IndexedMap<TableRegion> registry;
		
		public static TableRegion forValue(int code) {
			return registry.get(code);
		}
		
		public static void initRegistry() {
			registry = new IndexedMap<TableRegion>();
		}
		
		public static boolean isInitialized() {
			return registry != null;
		}
		
		public final void register(int code) {
			registry.put(code, this);
		}
	}
}
