/*
 * Reads a chart data-source element into a reference type, a point count and a list of cached
 * point texts. parseReference steps through the possible source children in fixed order. It skips
 * the kinds it does not store, and for numeric or string references it skips the formula and hands
 * the cache to parseNumCache or parseStrCache. Both cache parsers pass each point through
 * insertCachedValue, which keeps the list ordered by point index where it can.
 */
package unnamed;

import java.util.ArrayList;

/**
 * references to data, cached data
 * 
 */
public class DataReference {
	/**
	 * Type of reference
	 */
	protected ReferenceType refType;

	/**
	 * Cached amount of data points
	 */
	public int ptCount = 0;
	
	/**
	 * Cached data
	 */
	public ArrayList<String> cachedValues = null;
	
	/**
	 * Parse data reference
	 */
	public static void parseReference(ChartReader reader, DataReference ref) {
		// Enters the enclosing element so the checks below see its children; the final next leaves
		// it. If both numRef and strRef are present, strRef sets refType last, and a ptCount in
		// its cache replaces ptCount and the list.
		reader.cursor.next();
		if (reader.cursor.getNode().getType() != ElementType.C2006_MULTILVLSTRREF) {
			assert (false);
		} else {
			reader.cursor.moveToParent();
			reader.cursor.next();
		}

		if (reader.cursor.getNode().getType() != ElementType.C2006_NUMREF) {
			assert (false);
		} else {
			ref.refType = ReferenceType.NUMREF;
			reader.cursor.next();
			skipFormula(reader);
			// After the formula is skipped the numCache is parsed; the following next then leaves
			// numRef.
			parseNumCache(reader, ref);
			reader.cursor.next();
		}

		if (reader.cursor.getNode().getType() != ElementType.C2006_NUMLIT) {
			assert (false);
		} else {
			reader.cursor.moveToParent();
			reader.cursor.next();
		}

		if (reader.cursor.getNode().getType() != ElementType.C2006_STRREF) {
			assert (false);
		} else {
			ref.refType = ReferenceType.STRREF;
			reader.cursor.next();
			skipFormula(reader);
			parseStrCache(reader, ref);
			reader.cursor.next();
		}

		if (reader.cursor.getNode().getType() != ElementType.C2006_STRLIT) {
			assert (false);
		} else {
			reader.cursor.moveToParent();
			reader.cursor.next();
		}

		reader.cursor.next();
	}

	/**
	 * Parse numeric cache
	 */
	private static void parseNumCache(ChartReader reader,
			DataReference ref) {
		if (reader.cursor.getNode().getType() != ElementType.C2006_NUMCACHE) {
			assert (false);
		} else {
			reader.cursor.next();

			// formatCode is stepped over without being stored.
			if (reader.cursor.getNode().getType() == ElementType.C2006_FORMATCODE) {
				reader.cursor.moveToParent();
				reader.cursor.next();
			}

			if (reader.cursor.getNode().getType() == ElementType.C2006_PTCOUNT) {
				Property prop = reader.cursor.getNode().getProperty(PropertyKey.PR_C2006_PTCOUNT_VAL);
				// A fresh list is made only when ptCount has a value; ptCount does not limit how
				// many points are added.
				if (!prop.empty()) {
					ref.ptCount = (Integer) prop.getValue();
					ref.cachedValues = new ArrayList<String>();
				}
				reader.cursor.moveToParent();
				reader.cursor.next();
			}

			// Each pt is read in order: its idx attribute, then entering pt and its value element
			// to reach the text node. The three nexts after the insert leave the text, the value
			// element and pt.
			while (reader.cursor.getNode().getType() == ElementType.C2006_PT) {
				Property prop = reader.cursor.getNode().getProperty(PropertyKey.PR_C2006_PT_IDX);
				reader.cursor.next();

				reader.cursor.next();
				String cachedText = ((TextNode2) reader.cursor.getNode())
						.getText();

				// idx is cast without an empty check, so each pt must carry it.
				int idx = (Integer) prop.getValue();
				insertCachedValue(ref, idx, cachedText);

	            reader.cursor.next();
	            reader.cursor.next();
	            reader.cursor.next();
			}

			reader.cursor.next();
		}
	}

	/**
	 * Parse string cache
	 */
	private static void parseStrCache(ChartReader reader,
			DataReference ref) {
		if (reader.cursor.getNode().getType() != ElementType.C2006_STRCACHE) {
			assert (false);
		} else {
			reader.cursor.next();

			if (reader.cursor.getNode().getType() == ElementType.C2006_PTCOUNT) {
				Property prop = reader.cursor.getNode().getProperty(PropertyKey.PR_C2006_PTCOUNT_VAL);
				if (!prop.empty()) {
					ref.ptCount = (Integer) prop.getValue();
	                ref.cachedValues = new ArrayList<String>();
				}
				reader.cursor.moveToParent();
				reader.cursor.next();
			}

			while (reader.cursor.getNode().getType() == ElementType.C2006_PT) {
				Property prop = reader.cursor.getNode().getProperty(PropertyKey.PR_C2006_PT_IDX);
				reader.cursor.next();

				reader.cursor.next();
				String cachedText = ((TextNode2) reader.cursor.getNode()).getText();

				int idx = (Integer) prop.getValue();
				insertCachedValue(ref, idx, cachedText);

	            reader.cursor.next();
	            reader.cursor.next();
	            reader.cursor.next();
			}

			reader.cursor.next();
		}
	}

	/**
	 * Insert cached value at the given index, appending it if the index lies outside the list
	 */
	private static void insertCachedValue(DataReference ref, int idx, String text) {
		// Creates the list when no ptCount with a value was seen before the first point.
		if (ref.cachedValues == null)
			ref.cachedValues = new ArrayList<String>();
		// An idx from 0 to size inserts there and shifts later entries; any other idx appends.
		// With [a, b], idx 1 gives [a, x, b], while idx 5 or -1 gives [a, b, x].
		if (idx >= 0 && idx <= ref.cachedValues.size())
			ref.cachedValues.add(idx, text);
		else
			ref.cachedValues.add(text);
	}

	/**
	 * Skip formula
	 */
	private static void skipFormula(ChartReader reader) {
		// The formula element is skipped and its text is not kept.
		if (reader.cursor.getNode().getType() != ElementType.C2006_F) {
			assert (false);
		} else {
			reader.cursor.moveToParent();
			reader.cursor.next();
		}
	}
}
