package unnamed;

/**
 * Read-only view of a section's page borders: where they show, what they are measured from,
 * whether they lie in front of the text, and the four sides. Every getter may return null.
 */
public abstract class ColumnLayout {
	public abstract Display getDisplay();
	public abstract OffsetFrom getOffsetFrom();
	public abstract ZOrder getZOrder();
	public abstract LegacyTableStyle getTop();
	public abstract ParagraphBase getLeft();
	public abstract ParagraphStyle getBottom();
	public abstract ParagraphBase getRight();

	/**
	 * The three enums keep codes in a registry filled by register, independent of ordinal().
	 */
	public enum Display {
		ALLPAGES,
		FIRSTPAGE,
		NOTFIRSTPAGE;

		private static IndexedMap<Display> registry;

		public static Display forValue(int code) {
			return registry.get(code);
		}

		public static void initRegistry() {
			registry = new IndexedMap<Display>();
		}

		public static boolean isInitialized() {
			return registry != null;
		}

		public final void register(int code) {
			registry.put(code, this);
		}
	}

	public enum OffsetFrom {
		PAGE,
		TEXT;

		private static IndexedMap<OffsetFrom> registry;

		public static OffsetFrom forValue(int code) {
			return registry.get(code);
		}

		public static void initRegistry() {
			registry = new IndexedMap<OffsetFrom>();
		}

		public static boolean isInitialized() {
			return registry != null;
		}

		public final void register(int code) {
			registry.put(code, this);
		}
	}

	public enum ZOrder {
		FRONT,
		BACK;

		private static IndexedMap<ZOrder> registry;

		public static ZOrder forValue(int code) {
			return registry.get(code);
		}

		public static void initRegistry() {
			registry = new IndexedMap<ZOrder>();
		}

		public static boolean isInitialized() {
			return registry != null;
		}

		public final void register(int code) {
			registry.put(code, this);
		}
	}
}
