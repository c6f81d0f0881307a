/*
 * Abstract paragraph spacing and indent values. Its LineRule enum sets how getLineValue is read
 * and maps integer codes to rules through a static registry.
 */
package unnamed;

public abstract class LineSpacing {
	public abstract Long getTwipsBefore();
	public abstract Long getTwipsAfter();
	public abstract Boolean isContextualSpacing();
	public abstract Long getLeftIndent();
	public abstract Long getRightIndent();
	public abstract LineRule getLineRule();
	public abstract Long getLineValue();
	public abstract Boolean isAutoSpacing();
	
	public enum LineRule {
		AUTO,
		EXACT,
		AT_LEAST;
		
		/**
		 * Null until initRegistry runs; forValue and register throw NullPointerException before
		 * that.
		 */
		private static IndexedMap<LineRule> registry;
		
		public static LineRule forValue(int code) {
			return registry.get(code);
		}
		
		public static void initRegistry() {
			registry = new IndexedMap<LineRule>();
		}
		
		public static boolean isInitialized() {
			return registry != null;
		}
		
		public final void register(int code) {
			registry.put(code, this);
		}
	}
}
