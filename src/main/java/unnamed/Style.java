/*
 * Abstract style definition: id and name, string ids of the base, next and linked styles,
 * priority, default flag, font and theme references, table properties, shading and per-region
 * overrides. StyleType maps integer codes to style kinds through a static registry.
 */
package unnamed;

public abstract class Style {
	public abstract RunProperties3 getThemeRef();
	public abstract StyleType getStyleType();
	public abstract String getBasedOnId();
	public abstract String getNextStyleId();
	public abstract String getLinkedStyleId();
	public abstract Boolean isDefault();
	public abstract Long getPriority();
	public abstract DefaultParagraphProperties getFontSpec();
	public abstract TableProperties getTableProperties();
	public abstract TableBase2 getShading();
	public abstract TableStyleOverride[] getTableStyleOverrides();
	public abstract String getId();
	public abstract String getName();
	
	public enum StyleType {
		PARAGRAPH,
		CHARACTER,
		TABLE,
		NUMBERING;
		
		private static IndexedMap<StyleType> registry;
		
		/**
		 * All four constants use this no-argument constructor, so declaring them registers
		 * nothing; their codes must still be added through initRegistry and register.
		 */
		StyleType() {
		}
		
		StyleType(int code) {
			initRegistry();
			register(code);
		}
		
		public static StyleType forValue(int code) {
			return registry.get(code);
		}
		
		public static void initRegistry() {
			registry = new IndexedMap<StyleType>();
		}
		
		public static boolean isInitialized() {
			return registry != null;
		}
		
		public final void register(int code) {
			registry.put(code, this);
		}
	}
}
