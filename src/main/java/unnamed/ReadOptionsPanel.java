/*
 * Read-options page of the read-mode popup. initViews builds a fresh ReadOptionsView and registers
 * a command for each of its four item views by id. It wraps those views, replaces the
 * SeekBarController bound to the view's progress bar and right view, and places the view in a
 * reused ScrollView. getContentView and refresh rebuild through initViews whenever toolbar
 * visibility differs from its value at the last build. setReadMode(true) raises pendingPositioning
 * so the first tracked seek bar move after each showing logs one event.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.beans.phone.readoptions.ReadOptionsView;
import cn.norvavio.moffice.writer.Writer;

import cn.norvavio.moffice_eng.R;
import java.util.ArrayList;
import java.util.List;

/**
 * 阅读模式选项
 *  */
public final class ReadOptionsPanel extends ReadModeBasePanel implements View.OnTouchListener, ListPagerAdapter.PageItem {

    private SeekBarController seekBarController;
    private ScrollView scrollView;
    private ArrayList<ViewWrapperImpl> itemViews;
    private boolean readModeEnabled;
    private int[] locationBuffer = new int[2];
    private boolean pendingPositioning;
    private boolean lastReadMode;

    public ReadOptionsPanel(Writer context) {
        super(context);
    }

    private void initViews() {
        // Recorded at build time so getContentView and refresh can detect a later change.
        this.lastReadMode = ((WriterCommand)this).writer.getViewState().isToolbarVisible();
        ReadOptionsView readOptionsView = new ReadOptionsView(((WriterCommand)this).writer, this);
        this.readOptionsLayout = readOptionsView;

        if(this.readOptionsLayout != null) {
            TabViewProvider tabViewProvider = this.readOptionsLayout;
            // These registrations call getId on all four views, so the layout must provide each of
            // them; the null checks below only guard the wrapping.
            this.registerCommand(tabViewProvider.getHeaderView().getId(), new NextPageColorCommand());
            this.registerCommand(tabViewProvider.getBodyView().getId(), new ShowFontPanelCommand());
            this.registerCommand(tabViewProvider.getFooterView().getId(), new WriterMenuItems.FindAction());
            this.registerCommand(tabViewProvider.getLeftView().getId(), new RevisionIconGridAction());
            this.itemViews = new ArrayList<ViewWrapperImpl>();
            if(tabViewProvider.getHeaderView() != null) {
                this.itemViews.add(new ViewWrapperImpl(tabViewProvider.getHeaderView()));
            }

            if(tabViewProvider.getBodyView() != null) {
                this.itemViews.add(new ViewWrapperImpl(tabViewProvider.getBodyView()));
            }

            if(tabViewProvider.getFooterView() != null) {
                this.itemViews.add(new ViewWrapperImpl(tabViewProvider.getFooterView()));
            }

            if(tabViewProvider.getLeftView() != null) {
                this.itemViews.add(new ViewWrapperImpl(tabViewProvider.getLeftView()));
            }


        }

        // The old controller clears the listeners it set on the previous layout's views before a
        // new one takes over.
        if(this.seekBarController != null) {
            this.seekBarController.dispose();
        }

        // Runs on every tracked progress change, but logs only the first one after
        // setReadMode(true) and then clears the flag.
        this.seekBarController = new SeekBarController(readOptionsView.getProgressBar(), super.readOptionsLayout.getRightView(), new Runnable() {
            @Override
            public void run() {
                if(ReadOptionsPanel.this.pendingPositioning) {
                    OfficeApp.getInstance().trackEvent(((WriterCommand)ReadOptionsPanel.this).writer, "writer_panel_quickpositioning");
                    ReadOptionsPanel.this.pendingPositioning = false;
                }

            }
        });

        if(this.scrollView == null) {
            this.scrollView = new ScrollView(((WriterCommand)this).writer);
        }

        // A view can have only one parent, so it is detached first; otherwise addView would throw.
        if(readOptionsView.getParent() != null) {
            ((ViewGroup)readOptionsView.getParent()).removeView(readOptionsView);
        }

        this.scrollView.removeAllViews();
        // Full width, wrap-content height inside the scroll view.
        this.scrollView.addView(readOptionsView, -1, -2);
    }

    @Override
    public final int getPageId() {
        return R.string.public_view;
    }

    @Override
    public final List<ViewWrapperImpl> getItemViews() {
        return this.itemViews;
    }

    @Override
    public final void dispose() {
        if(this.seekBarController != null) {
            this.seekBarController.dispose();
            this.seekBarController = null;
        }

        super.dispose();
    }

    @Override
    public final void onDetached(ViewWrapper viewWrapper) {
    }

    public final View getContentView() {
        // Rebuilds on the first call or after a toolbar visibility change, then refresh updates
        // the seek bar and collapses the layout.
        if(this.readOptionsLayout == null || this.lastReadMode != ((WriterCommand)this).writer.getViewState().isToolbarVisible()) {
            this.initViews();
        }

        this.refresh();
        return this.scrollView;
    }

    @Override
    public final boolean isShowing() {
        // Counts as showing only while this page holds read mode and the popup assigned by
        // ReadModeTabPanel is open.
        return this.readModeEnabled && this.parentPopup != null && this.parentPopup.isShowing();
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Returns true when the raw screen point lies strictly inside any focusable view's
        // on-screen bounds. For example, a view at (100,200) sized 50x40 matches a touch at
        // (120,210), but not one exactly at x=100. locationBuffer is reused between calls.
        boolean visibleTouched = false;

        if(this.readOptionsLayout == null) {
            return visibleTouched;
        } else {
            ArrayList visibleViews = ((ReadOptionsView)this.readOptionsLayout).getFocusableViews();
            if(visibleViews != null) {
                float rawX = event.getRawX();
                float rawY = event.getRawY();
                int visibleCount = visibleViews.size();

                for(int indx = 0; indx < visibleCount; ++indx) {
                    View visibleView = (View)visibleViews.get(indx);
                    visibleView.getLocationOnScreen(this.locationBuffer);
                    visibleTouched = this.locationBuffer[0] < rawX && rawX < (float)(this.locationBuffer[0] + visibleView.getWidth()) && this.locationBuffer[1] < rawY && rawY < (float)(this.locationBuffer[1] + visibleView.getHeight());
                    if(visibleTouched) {
                        visibleTouched = true;
                        break;
                    }
                }

                return visibleTouched;
            } else {
                return visibleTouched;
            }
        }
    }

    public final void setReadMode(boolean readMode) {
        // pendingPositioning follows readMode, so leaving read mode also drops a pending log.
        this.readModeEnabled = readMode;
        this.pendingPositioning = readMode;
        if(this.readModeEnabled) {
            OfficeApp.getInstance().trackEvent(((WriterCommand)this).writer, "writer_panel_readmode_view");
            // Shown again, the position bar holds the page in view.
            if(this.seekBarController != null) {
                this.seekBarController.update();
            }
        }

    }

    @Override
    public final void refresh() {
        // Same visibility check as getContentView, so a refresh alone can rebuild the layout.
        if(this.lastReadMode != ((WriterCommand)this).writer.getViewState().isToolbarVisible()) {
            this.initViews();
        }

        if(this.seekBarController != null) {
            this.seekBarController.update();
        }

        super.refresh();
    }
}
