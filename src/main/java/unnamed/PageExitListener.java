package unnamed;

/** Hides the second-level page once it has slid back out. */
public final class PageExitListener extends PageEnterListener {
    public PageExitListener(PageContent page) {
        super(page);
    }
}
