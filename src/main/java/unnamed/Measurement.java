/*
 * Abstract pairing of a Float value with a MeasureUnit that says how to read the number. The unit
 * enum resolves integer codes through its own static registry.
 */
package unnamed;

public abstract class Measurement {
	public abstract MeasureUnit getUnit();
	public abstract Float getValue();
	
	public enum MeasureUnit {
		NIL,
		PCT,
		DXA,
		AUTO;
		
		private static IndexedMap<MeasureUnit> registry;
		
		public static MeasureUnit forValue(int code) {
			return registry.get(code);
		}
		
		public static void initRegistry() {
			registry = new IndexedMap<MeasureUnit>();
		}
		
		public static boolean isInitialized() {
			return registry != null;
		}
		
		public final void register(int code) {
			registry.put(code, this);
		}
	}
}
