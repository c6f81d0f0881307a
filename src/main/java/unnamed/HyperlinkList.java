package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** A sheet's hyperlinks; they follow row and column changes of the sheet. */
public final class HyperlinkList implements Iterable<CellHyperlink> {
	private final List<CellHyperlink> links = new ArrayList<CellHyperlink>();

	/** Adds the link, replacing the links it covers. */
	public void addHyperlink(CellHyperlink link) {
		links.remove(link);
		List<CellHyperlink> covered = new ArrayList<CellHyperlink>();
		collectHyperlinks(link.getBlock(), covered);
		links.removeAll(covered);
		links.add(link);
	}

	public void removeHyperlink(CellHyperlink link) {
		links.remove(link);
	}

	/** The link covering the cell, or null. */
	public CellHyperlink findHyperlink(int row, int col) {
		for (CellHyperlink link : links) {
			if (link.getBlock().contains(row, col)) return link;
		}
		return null;
	}

	/** Adds to result every link that meets the range. */
	public void collectHyperlinks(CellRange range, List<CellHyperlink> result) {
		for (CellHyperlink link : links) {
			if (link.getBlock().intersects(range)) result.add(link);
		}
	}

	/** Moves, grows or drops the links as the change takes them; target gets the result. */
	public void applyChange(CellChange change, HyperlinkList target) {
		List<CellHyperlink> kept = new ArrayList<CellHyperlink>();
		for (CellHyperlink link : links) {
			CellRange block = RangeShifter.shiftRange(change, link.getBlock());
			if (block == null) continue;
			link.setBlock(block);
			kept.add(link);
		}
		links.clear();
		target.links.clear();
		target.links.addAll(kept);
	}

	@Override
	public Iterator<CellHyperlink> iterator() {
		return links.iterator();
	}
}
