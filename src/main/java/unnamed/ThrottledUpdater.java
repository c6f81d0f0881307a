/*
 * Coalesces refresh requests into Handler-posted runs and passes the editor's edit state to an
 * Updater chosen at construction. Phones get PhoneUpdater, which requires the toolbar to be a
 * ReadModeBar; pads get PadUpdater, which requires a ToolbarHost. The scheduled flag keeps at most
 * one run posted, dirty marks a pending request, and paused suppresses only the update call. After
 * dispose nulls the writer, a run that is still posted just clears scheduled and returns.
 */
package unnamed;

import android.os.Handler;

import cn.norvavio.moffice.writer.Writer;

public final class ThrottledUpdater implements Runnable {

    private boolean paused;
    private boolean dirty;
    private Writer writer;
    private boolean scheduled;
    private DocumentHolder document;
    private Handler mHandler;

    private Updater updater;
    private long lastRequestTime;
    private long lastRunTime;

    public ThrottledUpdater(Writer writer, DocumentHolder document) {
        // Starting the clock at construction makes the first run wait up to 300 ms.
        this.lastRunTime = System.currentTimeMillis();
        this.mHandler = new Handler();

        this.writer = writer;
        this.document = document;

        if (this.updater == null) {
            ToolbarBase toolbarBase = this.writer.getToolbar();
            if (!DeviceUtil.isPad()) {
                this.updater = new PhoneUpdater(this.document,
                        (ReadModeBar) toolbarBase, this.writer);
            } else {
                this.updater = new PadUpdater((ToolbarHost) toolbarBase);
            }
        }
    }

    private void applyRefreshIfIdle(long timestamp) {

        // On phones, updates happen only while panel 1 is showing and panel 10 is not; on pads
        // they always happen. When blocked, dirty stays set but run still clears scheduled, so the
        // update waits for the next request.
        boolean canUpdate = (DeviceUtil.isPad() || this.writer.getPanelManager().isPanelShowing(1))
                && (DeviceUtil.isPad() || !this.writer.getPanelManager().isPanelShowing(10));

        if (canUpdate) {
            if (this.updater != null && !this.paused) {
                this.updater.update(this.writer.getTextEditor().getEditState());
            }
            this.lastRunTime = timestamp;
            this.dirty = false;
        }
    }

    private void releaseUpdater() {
        if (this.updater != null) {
            this.updater.dispose();
            this.updater = null;
        }
    }

    public final void requestRefresh() {
        scheduleRefresh(false);
    }

    public final void onDestroy() {
        releaseUpdater();
    }

    /**
     * Unlike scheduleRefresh(false), this also moves lastRequestTime, so repeated calls keep
     * pushing the run back until 400 ms pass with no new call.
     */
    public final void markDirty() {
        if (this.writer != null && this.writer.getTextEditor() != null) {
            this.lastRequestTime = System.currentTimeMillis();
            this.dirty = true;
            if (!this.scheduled) {
                this.scheduled = true;
                this.mHandler.post(this);
            }
        }
    }

    public final void pauseUpdates() {
        this.paused = true;
    }

    public final void resumeUpdates() {
        this.paused = false;
    }

    public final void dispose() {
        releaseUpdater();
        this.document = null;
        this.writer = null;
    }

    public final void scheduleRefresh(boolean immediate) {
        if (this.writer != null && this.writer.getTextEditor() != null) {
            if (immediate) {
                applyRefreshIfIdle(System.currentTimeMillis());
            } else {
                this.dirty = true;
                if (!this.scheduled) {
                    this.scheduled = true;
                    this.mHandler.post(this);
                }
            }
        }
    }

    // Runs at most every 300 ms and only once requests have been quiet for 400 ms
    @Override
    public final void run() {
        if (this.writer == null || this.writer.getTextEditor() == null || !this.dirty) {
            this.scheduled = false;
            return;
        }

        // Example: the last run was at 1000 and now is 1200, so the run reposts after 100 ms. At
        // 1300, with the last request at 1150, it reposts after 250 ms and finally updates at
        // 1550. scheduled stays true across reposts, so new requests do not post again.
        long now = System.currentTimeMillis();
        long sinceLastRun = now - this.lastRunTime;
        if (sinceLastRun < 300L) {
            this.mHandler.postDelayed(this, 300L - sinceLastRun);
            return;
        }

        long sinceLastRequest = now - this.lastRequestTime;
        if (sinceLastRequest < 400L) {
            this.mHandler.postDelayed(this, 400L - sinceLastRequest);
            return;
        }

        applyRefreshIfIdle(now);

        this.scheduled = false;
    }
    
}
