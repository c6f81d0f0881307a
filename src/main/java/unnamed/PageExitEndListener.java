package unnamed;

/** Once the page tabs are back in place, their items are filled from the current selection. */
public final class PageExitEndListener extends PageEnterEndListener {
}
