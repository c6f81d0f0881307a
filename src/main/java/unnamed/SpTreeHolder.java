package unnamed;

import java.util.List;

/**
 * The drawing record (0x040C) of a slide, master or notes page: a container whose first record is
 * the drawing container (0xF002) with the page's shapes and background shape.
 */
public final class SpTreeHolder extends ActionRecord {

	public final ActionRecord[] getRecords() {
		final List<ActionRecord> children = getChildren();
		return children.toArray(new ActionRecord[children.size()]);
	}
}
