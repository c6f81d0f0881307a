package unnamed;

import android.util.SparseIntArray;

/**
 * The adjust values of a preset shape, by slot (adj1 is slot 0). A slot that was never set stays
 * absent. Read from an avLst element, each gd named "adj" or "adjN" with the formula "val N"
 * fills its slot.
 */
public final class AdjustList extends XmlElement {
	public static final Class<?> classRef = AdjustList.class;

	private final SparseIntArray values = new SparseIntArray();

	public AdjustList() {
	}

	public AdjustList(XmlNode node) {
		super(node);
		for (XmlNode guide : node.getChildren("gd")) {
			XmlAttribute name = guide.getAttribute("name");
			XmlAttribute formula = guide.getAttribute("fmla");
			if (name == null || formula == null || !name.getValue().startsWith("adj")
					|| !formula.getValue().startsWith("val ")) {
				continue;
			}
			try {
				String number = name.getValue().substring(3);
				int slot = number.isEmpty() ? 0 : Integer.parseInt(number) - 1;
				set(slot, Integer.parseInt(formula.getValue().substring(4).trim()));
			} catch (NumberFormatException e) {
				// a guide that is not a plain adjust value is left out
			}
		}
	}

	/**
	 * True for the shapes whose missing adjust values are taken from their defaults (callouts,
	 * wedges and the like), as PresetGeometryLoader fills them.
	 */
	public static boolean hasDefaultValues(int adjustNum) {
		return (adjustNum >= 41 && adjustNum <= 52) || adjustNum == 61 || adjustNum == 62 || adjustNum == 63
				|| adjustNum == 106 || (adjustNum >= 178 && adjustNum <= 181);
	}

	public void set(int slot, int value) {
		this.values.put(slot, value);
	}

	public boolean has(int slot) {
		return this.values.indexOfKey(slot) >= 0;
	}

	/** The value of the slot, or null when it was never set. */
	public Integer get(int slot) {
		return has(slot) ? Integer.valueOf(this.values.get(slot)) : null;
	}

	/** The number of slots that hold a value. */
	public int getSize() {
		return this.values.size();
	}
}
