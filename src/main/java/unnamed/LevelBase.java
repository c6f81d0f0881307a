package unnamed;

import java.util.HashMap;

/**
 * A numbering definition read as a whole: its id, how many levels it has, the style it links to
 * or defines, its template code, name and the properties of each level. A getter gives null when
 * the definition leaves the value out.
 */
public abstract class LevelBase {
	public abstract Long getMinZoom();

	public abstract LevelMode getLevelMode();

	public abstract String getImageUrl();

	public abstract String getAttribution();

	public abstract Integer getTileSize();

	public abstract ParagraphPropertiesCore[] getLayers();

	public abstract String getName();

	/**
	 * One level, several levels, or several levels that each restart. Readers register the option
	 * index of each constant once (initLookup, then register) and map indices back with fromId.
	 */
	public enum LevelMode {
		SINGLELEVEL,
		MULTILEVEL,
		HYBRIDMULTILEVELl;

		private static HashMap<Integer, LevelMode> lookup;

		public static void initLookup() {
			lookup = new HashMap<Integer, LevelMode>();
		}

		public static boolean isInitialized() {
			return lookup != null;
		}

		public final void register(int id) {
			lookup.put(Integer.valueOf(id), this);
		}

		/** The constant registered for id, or null when none is. */
		public static LevelMode fromId(int id) {
			return lookup == null ? null : lookup.get(Integer.valueOf(id));
		}
	}
}
