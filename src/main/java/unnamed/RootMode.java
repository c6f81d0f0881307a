/*
 * Same behaviour as BrowseMode, but reported and cached as mode 5.
 */
package unnamed;

public final class RootMode extends BrowseMode {
    public RootMode(FileBrowser2 fileBrowser) {
        super(fileBrowser);
    }

    @Override
    public final int getMode() {
        return 5;
    }
}
