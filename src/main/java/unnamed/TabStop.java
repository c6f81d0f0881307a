/*
 * Abstract tab stop with a leader, an alignment and a position. Both enums resolve integer codes
 * through their own static registries, filled by register after initRegistry.
 */
package unnamed;

public abstract class TabStop {
	public abstract TabLeader getLeader();
	public abstract TabAlignment getAlignment();
	public abstract Long getPositionTwips();
	
	public enum TabLeader {
		NONE,
		DOT,
		HYPHEN,
		UNDERSCORE,
		HEAVY,
		MIDDLE_DOT;
		
		/**
		 * Null until initRegistry; calling forValue or register before then throws
		 * NullPointerException.
		 */
		private static IndexedMap<TabLeader> registry;
		
		public static TabLeader forValue(int code) {
			return registry.get(code);
		}
		
		public static void initRegistry() {
			registry = new IndexedMap<TabLeader>();
		}
		
		public static boolean isInitialized() {
			return registry != null;
		}
		
		public final void register(int code) {
			registry.put(code, this);
		}
	}
	
	public enum TabAlignment {
		CLEAR,
		LEFT,
		CENTER,
		RIGHT,
		DECIMAL,
		BAR,
		NUM;
		
		/**
		 * Separate from TabLeader's registry, so each enum's constants need their own register
		 * calls.
		 */
		private static IndexedMap<TabAlignment> registry;
		
		public static TabAlignment forValue(int code) {
			return registry.get(code);
		}
		
		public static void initRegistry() {
			registry = new IndexedMap<TabAlignment>();
		}
		
		public static boolean isInitialized() {
			return registry != null;
		}
		
		public final void register(int code) {
			registry.put(code, this);
		}
	}
}
