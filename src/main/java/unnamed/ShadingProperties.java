/*
 * Abstract shading made of foreground and background colors and a pattern. The pattern enum holds
 * clear, solid, stripe, cross and percentage fills and maps integer codes to them through a static
 * registry.
 */
package unnamed;

public abstract class ShadingProperties {
	public abstract AutoColorValue getForegroundColor();
	public abstract AutoColorValue getBackgroundColor();
	public abstract PatternType getPatternType();
	
	public enum PatternType {
		NIL,
		CLEAR,
		SOLID,
		HORZ_STRIPE,
		VERT_STRIPE,
		REVERSE_DIAG_STRIPE,
		DIAG_STRIPE,
		HORZ_CROSS,
		DIAG_CROSS,
		THIN_HORZ_STRIPE,
		THIN_VERT_STRIPE,
		THIN_REVERSE_DIAG_STRIPE,
		THIN_DIAG_STRIPE,
		THIN_HORZ_CROSS,
		THIN_DIAG_CROSS,
		PCT_5,
		PCT_10,
		PCT_12,
		PCT_15,
		PCT_20,
		PCT_25,
		PCT_30,
		PCT_35,
		PCT_37,
		PCT_40,
		PCT_45,
		PCT_50,
		PCT_55,
		PCT_60,
		PCT_62,
		PCT_65,
		PCT_70,
		PCT_75,
		PCT_80,
		PCT_85,
		PCT_87,
		PCT_90,
		PCT_95;
		
		/**
		 * Null until initRegistry; each of the 38 constants must be registered with a code before
		 * forValue can return it.
		 */
		private static IndexedMap<PatternType> registry;
		
		public static PatternType forValue(int code) {
			return registry.get(code);
		}
		
		public static void initRegistry() {
			registry = new IndexedMap<PatternType>();
		}
		
		public static boolean isInitialized() {
			return registry != null;
		}
		
		public final void register(int code) {
			registry.put(code, this);
		}
	}
}
