/*
 * Mode 3: clicking a file highlights it, clicking a folder does nothing, and back only dismisses
 * the file info panel. Close and onEnterSelect also dismiss that panel first; onEnterSelect then
 * switches to DeleteMode (2). onEnter leaves the layout unchanged.
 */
package unnamed;

public final class SelectMode extends BaseBrowserMode {
    private FileBrowser2 host;

    public SelectMode(FileBrowser2 fileBrowser) {
        this.host = fileBrowser;
    }

    @Override
    public final void onEnterSelect() {
        this.host.dismissFileInfoPanel();
        EventCenter.getInstance().dispatch(null, EventId.filebrowser_switchMode, 2, this.host.getFileBrowserType());
    }

    @Override
    public final void onItemClick(final FileEntry2 entry, final int n) {
        if (!entry.isDirectory()) {
            this.host.highlightFile(entry);
        }
    }

    @Override
    public final int getMode() {
        return 3;
    }

    @Override
    public final void onClose() {
        this.host.dismissFileInfoPanel();
        EventCenter.getInstance().dispatch(null, EventId.filebrowser_close, false, this.host.getFileBrowserType());
    }

    @Override
    public final void onBack() {
        this.host.dismissFileInfoPanel();
    }

    @Override
    public final void onEnter() {
    }
}
