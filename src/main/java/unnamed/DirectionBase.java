package unnamed;

/**
 * The direction a bidi override (bdo) gives the text it holds.
 */
public abstract class DirectionBase {

	public abstract Direction getDirection();

	/**
	 * Two members, LTR and RTL; their codes come only from register.
	 */
	public enum Direction {
		LTR,
		RTL;

		private static IndexedMap<Direction> lookup;

		public static Direction fromId(int code) {
			return lookup.get(code);
		}

		public static void initLookup() {
			lookup = new IndexedMap<Direction>();
		}

		public static boolean isInitialized() {
			return lookup != null;
		}

		public final void register(int code) {
			lookup.put(code, this);
		}
	}
}
