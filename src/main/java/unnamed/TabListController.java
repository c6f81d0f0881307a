/*
 * Drives the flying tab host that shows open documents as cards, using the record list and manager
 * name from the document model. showDocumentList rebuilds the adapter when the list, card count or
 * padding changed, then animates the marked card back to a rectangle taken from the event center
 * or sends message 704. Selecting a card animates it open and asks the model to open its file once
 * the card's bounds are known. Closing and failed selections report through messages 702, 703 and
 * 705 on the shared handler.
 */
package unnamed;

import android.app.Activity;
import android.graphics.RectF;
import android.os.Handler;
import android.view.View;

import cn.norvavio.flytab.FlyingTabHost;
import cn.norvavio.moffice.OfficeApp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TabListController implements DocumentPanel, TabSelector {
    private static final String TAG = TabListController.class.getSimpleName();
    private final FlyingTabHost flyingTabHost;
    private Activity activity;
    private final DocumentManagerCore tabModel;
    private List<FileRecord> tabs;
    /**
     * Manager name from the last showDocumentList call; while it is the DocumentManager marker no
     * earlier card is re-themed.
     */
    private String lastSelectedTag = "DocumentManager";
    private boolean paddingChanged = false;
    /**
     * -1 means not captured yet; both paddings are saved before the first open animation and
     * restored on the next rebuild.
     */
    private int savedPaddingTop = -1;
    private int savedPaddingBottom = -1;
    private Handler handler;
    /**
     * Host's remove listener: canSelect returns true only for a record in ORIGINAL save state, and
     * onTabSelected closes that tab, sending 702 when the host then has no children.
     */
    private TabListener removeListener = new TabListener() {
        @Override
        public final boolean canSelect(int position) {
            OfficeApp.getInstance().trackPageViewNamed("public_filetabs_closetab");
            return FileRecord.SaveState.ORIGINAL == TabListController.this.tabs.get(position).saveState;
        }

        @Override
        public final void onTabSelected(int position) {
            TabListController.this.closeTab(position);
            if (TabListController.this.flyingTabHost.getChildCount() == 0) {
                TabListController.this.handler.obtainMessage();
                TabListController.this.handler.sendEmptyMessage(702);
            }
        }
    };

    public TabListController(Activity activity, FlyingTabHost flyingTabHost, DocumentManagerCore tabModel, Handler tabListener) {
        this.activity = activity;
        this.flyingTabHost = flyingTabHost;
        this.tabModel = tabModel;
        this.handler = tabListener;
        this.flyingTabHost.setRemoveRefuseListener(this.removeListener);
    }

    /**
     * With the DocumentManager marker the last tab is current, so 4 tabs give index 3; otherwise
     * it is the tab whose path equals the manager name.
     */
    private int getCurrentTabIndex() {
        if ("DocumentManager".equals(this.tabModel.getManagerName())) {
            return this.tabs.size() - 1;
        }
        return TabUtils.indexOfPath(this.tabs, this.tabModel.getManagerName());
    }

    private void sendRefreshMessage() {
        this.handler.obtainMessage();
        this.handler.sendEmptyMessage(705);
    }

    /**
     * Out-of-range positions are ignored. With animation, the card is prepared, paddings are saved
     * once and paddingChanged is set, and the document opens only when the host reports the card's
     * bounds; without animation it opens at once with null bounds.
     */
    private void selectTabAt(int position, boolean reloadIfNeeded, boolean animateTab) {
        if (position < 0 || position >= this.tabs.size() || this.tabs == null) {
            return;
        }
        final FileRecord item = this.tabs.get(position);
        if (animateTab) {
            View child = this.flyingTabHost.getChildAt(position);
            if (child != null) {
                DocCardViews.setupDocCard(child);
            }
            if (-1 == this.savedPaddingTop) {
                this.savedPaddingTop = this.flyingTabHost.getPaddingTop();
            }
            if (-1 == this.savedPaddingBottom) {
                this.savedPaddingBottom = this.flyingTabHost.getPaddingBottom();
            }
            this.paddingChanged = true;
            this.flyingTabHost.animateTabOpen(position, new BoundsCallback() {
                @Override
                public final void onBoundsReady(RectF bounds) {
                    TabListController.this.tabModel.openDocument(item.filePath, item.fileType, reloadIfNeeded, true, bounds);
                }
            });
            return;
        }
        this.tabModel.openDocument(item.filePath, item.fileType, reloadIfNeeded, true, null);
    }

    private void removeTabAt(int position) {
        int count = this.flyingTabHost.getChildCount();
        if (position >= 0 && position < count) {
            this.flyingTabHost.removeTabAt(position);
        }
    }

    @Override
    public final void openDocument(String filePath, boolean reloadIfNeeded, boolean animateTab) {
        // A found tab is selected with reload off and animation on; a path with no tab does
        // nothing.
        int position = TabUtils.indexOfPath(this.tabs, filePath);
        if (position != -1) {
            selectTabAt(position, false, true);
        }
    }

    @Override
    public final void showDocumentList(List<FileRecord> tabs, String mark) {
        // True when mark names a file rather than the DocumentManager marker; it is passed to
        // setAdapter and forced false after a padding restore.
        boolean isBack = !"DocumentManager".equals(mark);
        // First call: takes the caller's list, and builds an adapter only when that list has
        // records.
        if (this.tabs == null) {
            this.tabs = new ArrayList<FileRecord>();
            this.tabs = tabs;
            if (!(this.tabs == null || this.tabs.size() == 0)) {
                TabCardAdapter adapter = new TabCardAdapter(this.activity, this.tabs, this.flyingTabHost, this.tabModel.getManagerName(), this);
                this.flyingTabHost.setAdapter(adapter, getCurrentTabIndex(), isBack);
            }
        } else if (this.paddingChanged || !TabUtils.isSameRecordList(this.tabs, tabs) || this.flyingTabHost.getChildCount() != tabs.size()) {
            // Cleared only when it is a different object, since clearing the same list would also
            // empty the new one.
            if (this.tabs != tabs) {
                this.tabs.clear();
            }
            this.tabs = tabs;
            if (this.paddingChanged) {
                isBack = false;
            }
            if (this.paddingChanged) {
                this.flyingTabHost.setPadding(0, this.savedPaddingTop, 0, this.savedPaddingBottom);
                this.paddingChanged = false;
            }
            if (this.tabs == null || this.tabs.size() == 0) {
                this.flyingTabHost.setAdapter(null, getCurrentTabIndex(), isBack);
            } else {
                TabCardAdapter adapter = new TabCardAdapter(this.activity, this.tabs, this.flyingTabHost, this.tabModel.getManagerName(), this);
                this.flyingTabHost.setAdapter(adapter, getCurrentTabIndex(), isBack);
            }
        } else if (!(isBack || this.tabs == null || this.tabModel == null || "DocumentManager".equals(this.lastSelectedTag))) {
            int oldPos = TabUtils.indexOfPath(this.tabs, this.lastSelectedTag);
            if (oldPos != -1 && oldPos < this.flyingTabHost.getChildCount() && oldPos >= 0) {
                FileRecord.FileType type = this.tabs.get(oldPos).fileType;
                View child = this.flyingTabHost.getChildAt(oldPos);
                if (child != null) {
                    DocCardHelper.applyCardTheme(type, child, false);
                }
            }
        }
        this.lastSelectedTag = this.tabModel.getManagerName();
        // A file mark with a known tab and a stored rectangle animates that card back to the
        // rectangle; every other case sends 704.
        if (!"DocumentManager".equals(mark)) {
            int pos = TabUtils.indexOfPath(this.tabs, mark);
            if (pos != -1) {
                Object[] rectF = new Object[]{ null };
                EventCenter.getInstance().dispatch(rectF, EventId.multidoc_get_animation_rectf);
                RectF destRectF = (RectF) rectF[0];
                if (destRectF == null) {
                    this.handler.obtainMessage();
                    this.handler.sendEmptyMessage(704);
                } else {
                    this.flyingTabHost.animateTabReturn(pos, destRectF, new DismissAnimationCallback(this));
                }
            } else {
                this.handler.obtainMessage();
                this.handler.sendEmptyMessage(704);
            }
        } else {
            this.handler.obtainMessage();
            this.handler.sendEmptyMessage(704);
        }
        if (this.flyingTabHost != null) {
            FileTabStatistics.reportFileTabNumber(this.flyingTabHost.getChildCount());
        }
    }

    @Override
    public final void highlightItem(String tag) {
    }

    @Override
    public final FileRecord findDocumentItem(String filePath) {
        return null;
    }

    /**
     * Marks the model busy first. A modified file that still exists is selected with reload
     * instead of closed; otherwise the record is flagged in the model, removed from the list by
     * path, and 703 is sent.
     */
    public final void closeTab(int i) {
        FileRecord record = this.tabs.get(i);
        boolean isFileExists = new File(record.filePath).exists();
        this.tabModel.setActivationMode(FileRecord.FileStatus2.BUSY);
        if (record != null && isFileExists && FileRecord.SaveState.MODIFIED == record.saveState) {
            selectTab(i, true);
            return;
        }
        this.tabModel.setDocumentFlag(record.filePath, true);
        int pos = TabUtils.indexOfPath(this.tabs, record.filePath);
        if (-1 != pos) {
            this.tabs.remove(pos);
        }
        this.handler.obtainMessage();
        this.handler.sendEmptyMessage(703);
    }

    @Override
    public final void selectTab(int position, boolean reloadIfNeeded) {
        // Invalid positions and missing files send 705 and remove the card at that position if the
        // host has one.
        if (position < 0 || position >= this.tabs.size() || this.tabs == null) {
            sendRefreshMessage();
            removeTabAt(position);
            return;
        }
        FileRecord item = this.tabs.get(position);
        if (item != null && new File(item.filePath).exists()) {
            selectTabAt(position, reloadIfNeeded, true);
        } else {
            sendRefreshMessage();
            removeTabAt(position);
        }}

}
