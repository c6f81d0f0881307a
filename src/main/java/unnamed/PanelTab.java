package unnamed;

/**
 * The tabs of the slide toolbar's pager.
 */
public final class PanelTab {

	private PanelTab() {
	}

	/** A tab that the event center keeps up to date while it shows. */
	public interface Listener extends ContentProvider, PanelUpdateCenter.Listener {
	}
}
