/*
 * Shows the multi-document tab page: a root layout built in the constructor with a tab count
 * button, a flying tab host and a screenshot image used for the enter and exit animations. Outside
 * state comes through the event center, which fills one-element arrays with the last tab tag, the
 * last tab screenshot and an animation rectangle. onResume and showPanel post the same refresh,
 * limited to one per 300 ms, which may play the enter animation over the screenshot and then
 * passes the model's records to a lazily created TabListController. selectLastTab either reopens
 * the current file's tab or plays the exit animation, whose end action sets the current tab and
 * shows the screenshot.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.flytab.FlyingTabHost;
import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.documentmanager.DocumentManager;

import java.util.List;
import android.widget.Toast;
import android.view.ViewGroup;

public class MultiDocTabView implements ViewPage {
    private static final String TAG = MultiDocTabView.class.getSimpleName();

    /**
     * Looked up lazily from the root layout; each method that uses it checks for null first.
     */
    ImageView screenShotView;
    /**
     * Click listener for the count button and bottom bar, message handler for the tab controller,
     * and target of the delayed refresh calls.
     */
    TabBarHandler tabListener;
    private final DocumentManager documentManager;
    /**
     * Created on the first posted refresh, so it is null until onResume or showPanel has run;
     * selectLastTab needs it when it reopens a tab.
     */
    private DocumentPanel tabController;
    private DocumentManagerCore tabModel;
    /**
     * Set by showPanel and cleared by onAttach; the enter animation plays only while this is true
     * and the DocumentManager tag is selected.
     */
    private boolean tabActive = false;
    private TabAnimationHolder tabAnimationHolder;
    /**
     * Reloaded from the activity through the event center before each use, and it may be null.
     */
    private String currentTabTag;
    private View touchLayer;
    private LinearLayout rootLayout;

    /**
     * End action of the exit animation, also run at once when there is no usable screenshot: it
     * makes the event center's last tab tag the document manager's current tab and posts a
     * ScreenShotShowRunnable 100 ms later.
     */
    private Runnable showTabRunnable = new Runnable() {
        @Override
        public final void run() {
            DocumentManager documentManager = MultiDocTabView.this.documentManager;
            // One-element array used as an out parameter: the event handler fills slot 0, which
            // stays null if nothing writes to it.
            String[] tag = new String[]{null};
            EventCenter.getInstance().dispatch(tag, EventId.get_last_tab_tag);
            documentManager.setCurrentTab(tag[0]);
            if (MultiDocTabView.this.screenShotView == null) {
                MultiDocTabView.this.screenShotView = (ImageView) MultiDocTabView.this.rootLayout.findViewById(R.id.phone_multidoc_animation_imageview);
            }
            MultiDocTabView.this.rootLayout.postDelayed(new ScreenShotShowRunnable(MultiDocTabView.this), 100L);
        }
    };

    /**
     * Gate for the posted refreshes: cleared when a refresh starts and set again by refreshHandler
     * 300 ms later, so onResume followed by showPanel 100 ms later runs only the first refresh.
     */
    private boolean refreshEnabled = true;
    // Allows the next refresh once the delayed message arrives.
    private Handler refreshHandler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            MultiDocTabView.this.refreshEnabled = true;
        }
    };

    private Button multiDocButton;

    public MultiDocTabView(DocumentManager documentManager) {
        this.documentManager = documentManager;
        this.tabListener = new TabBarHandler(this);
        // Model that holds the open document records and the current manager name.
        this.tabModel = new LabelRecordStore();

        if (this.rootLayout == null) {
            this.rootLayout = new LinearLayout(this.documentManager);
            this.rootLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            LayoutInflater.from(this.documentManager).inflate(R.layout.phone_documents_multidoc_tab, this.rootLayout, true);
        }
        this.multiDocButton = (Button) this.rootLayout.findViewById(R.id.phone_multidoc_top_bar_multidocument_btn);
        this.multiDocButton.setOnClickListener(this.tabListener);
        this.rootLayout.findViewById(R.id.phone_multidoc_bottom_bar_layout).setOnClickListener(this.tabListener);
        new TouchBlocker(this);
    }

    /**
     * Reloads the tag first, so the answer reflects the activity's current tab, not the cached
     * field.
     */
    private boolean isDocumentManagerSelected() {
        loadLastTabTag();
        return "DocumentManager".equals(this.currentTabTag);
    }

    private void loadLastTabTag() {
        String[] tabManager = new String[]{null};
        EventCenter.getInstance().dispatch(tabManager, EventId.multidoc_get_from_activity);
        this.currentTabTag = tabManager[0];
    }

    /**
     * Does nothing while an earlier exit animation still runs. With an accepted screenshot it
     * schedules handler work in 1000 ms and plays the exit animation over the screenshot view;
     * without one it runs showTabRunnable directly.
     */
    void startTabAnimation() {
        if (this.tabAnimationHolder == null) {
            this.tabAnimationHolder = new TabAnimationHolder();
        } else {
            TabAnimationHolder tabAnimationHolder = this.tabAnimationHolder;
            // A null animation counts as ended, so only an exit animation that is still running
            // blocks a restart.
            if (tabAnimationHolder.exitAnimation == null ? false : !tabAnimationHolder.exitAnimation.hasEnded()) {
                return;
            }
        }
        if (this.screenShotView == null) {
            this.screenShotView = (ImageView) this.rootLayout.findViewById(R.id.phone_multidoc_animation_imageview);
        }
        if (getLastTabScreenShot() != null) {
            this.tabListener.scheduleDelayed(1000L);
            TabAnimationHolder tabAnimationHolder = this.tabAnimationHolder;
            View view = this.screenShotView;
            Runnable endAction = this.showTabRunnable;
            // Reset before starting, so the exit listener's fallback can tell whether the end
            // callback has already run.
            tabAnimationHolder.exitFinished = false;
            // Built once and reused: 300 ms, held at its last frame after ending, with a listener
            // bound to the first view and end action given here.
            if (tabAnimationHolder.exitAnimation == null) {
                tabAnimationHolder.exitAnimation = AnimationUtils.loadAnimation(this.documentManager, R.anim.phone_documents_mulitidoc_tab_exit_ani);
                tabAnimationHolder.exitAnimation.setDuration(300L);
                tabAnimationHolder.exitAnimation.setFillAfter(true);
                tabAnimationHolder.exitAnimation.setAnimationListener(new ExitAnimationListener(tabAnimationHolder, view, endAction));
            }
            view.setVisibility(View.VISIBLE);
            view.startAnimation(tabAnimationHolder.exitAnimation);
            return;
        }
        this.showTabRunnable.run();
    }

    /**
     * Returns the screenshot only when DocCardViews.isBitmapLandscape accepts it for this
     * activity; otherwise null, which callers treat as no screenshot.
     */
    private Bitmap getLastTabScreenShot() {
        Object[] screenShot = new Object[]{null};
        EventCenter.getInstance().dispatch(screenShot, EventId.multidoc_get_last_tab_screen_shot);
        final Bitmap screenShotBitmap = (Bitmap) screenShot[0];
        if (!DocCardViews.isBitmapLandscape(screenShotBitmap, this.documentManager)) {
            return null;
        }
        return screenShotBitmap;
    }

    @Override
    public final String getTag() {
        return ".multiDocument";
    }

    @Override
    public final void onCreate() {
    }

    @Override
    public final void onAttach() {
        // Cleared here so a refresh posted by onResume skips the enter animation until showPanel
        // sets the flag again.
        this.tabActive = false;
    }

    /**
     * Reloads currentTabTag first, so the lookup uses the current tab. A null tag matches no
     * record.
     */
    public final void selectLastTab() {
        loadLastTabTag();
        List<FileRecord> fileRecords = this.tabModel.getDocumentList();
        FileRecord tabToBeSelectedRecord = null;
        int i = 0;
        while (true) {
            if (i >= fileRecords.size()) {
                break;
            }
            FileRecord fileRecord = fileRecords.get(i);
            if (this.currentTabTag != null && this.currentTabTag.equals(fileRecord.filePath)) {
                tabToBeSelectedRecord = fileRecord;
                break;
            }
            i++;
        }
        // The found file's tab is reopened unless the DocumentManager tag is selected; in that
        // case, or when no record matched, the exit animation plays instead.
        if (!isDocumentManagerSelected() && tabToBeSelectedRecord != null) {
            this.tabController.openDocument(tabToBeSelectedRecord.filePath, false, true);
        } else {
            startTabAnimation();
        }
    }

    public final void animateIntoTabView() {
        startTabAnimation();
    }

    /**
     * Shows the button if it is hidden and labels it with the model's count, so 3 open documents
     * give the text 3.
     */
    public final void updateTabCount() {
        int count = this.tabModel.getDocumentCount();
        if (this.multiDocButton.getVisibility() != View.VISIBLE) {
            this.multiDocButton.setVisibility(View.VISIBLE);
        }
        this.multiDocButton.setText("" + count);
    }

    public final void hideScreenShot() {
        if (this.screenShotView == null) {
            this.screenShotView = (ImageView) this.rootLayout.findViewById(R.id.phone_multidoc_animation_imageview);
        }
        // The screenshot is hidden but keeps its layout space.
        if (this.screenShotView.getVisibility() == View.VISIBLE) {
            this.screenShotView.setVisibility(View.INVISIBLE);
        }
    }

    public final void showFileNotExistToast() {
        DocumentManager documentManager = this.documentManager;
        ToastUtil.showToast(R.string.documentmanager_fileNotExist, Toast.LENGTH_SHORT);
    }

    public final void showTouchLayer() {
        if (this.touchLayer == null) {
            this.touchLayer = this.rootLayout.findViewById(R.id.phone_multidoc_touch_layer);
        }
        this.touchLayer.setVisibility(View.VISIBLE);
    }

    public final void hideTouchLayer() {
        if (this.touchLayer == null) {
            this.touchLayer = this.rootLayout.findViewById(R.id.phone_multidoc_touch_layer);
        }
        // A gone view receives no touches, so taps reach the views below.
        this.touchLayer.setVisibility(View.GONE);
    }

    @Override
    public final View getView() {
        return this.rootLayout;
    }

    @Override
    public final void onDestroy() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public final void onPause() {
    }

    /**
     * The refresh is posted to run later on the UI thread's queue, while the page view is logged
     * at once.
     */
    @Override
    public final void onResume() {
        this.rootLayout.post(new Runnable() {
            @Override
            public final void run() {
                if (MultiDocTabView.this.refreshEnabled) {
                    MultiDocTabView.this.refreshEnabled = false;
                    // Drops any pending re-enable message and starts a new 300 ms window.
                    MultiDocTabView.this.refreshHandler.removeMessages(0);
                    MultiDocTabView.this.refreshHandler.sendEmptyMessageDelayed(0, 300L);
                    MultiDocTabView.this.loadLastTabTag();
                    if (MultiDocTabView.this.tabAnimationHolder == null) {
                        MultiDocTabView.this.tabAnimationHolder = new TabAnimationHolder();
                    } else {
                        TabAnimationHolder tabAnimationHolder = MultiDocTabView.this.tabAnimationHolder;
                        // While an enter animation is still running, only the manager name,
                        // controller, count and list are refreshed, and all screenshot handling is
                        // skipped.
                        if (tabAnimationHolder.enterAnimation == null ? false : !tabAnimationHolder.enterAnimation.hasEnded()) {
                            MultiDocTabView.this.tabModel.setManagerName(MultiDocTabView.this.currentTabTag);
                            if (MultiDocTabView.this.tabController == null) {
                                MultiDocTabView.this.tabController = new TabListController(MultiDocTabView.this.documentManager, (FlyingTabHost) MultiDocTabView.this.rootLayout.findViewById(R.id.phone_multidoc_flying_tab_host), MultiDocTabView.this.tabModel, MultiDocTabView.this.tabListener);
                            }
                            MultiDocTabView.this.updateTabCount();
                            List<FileRecord> fileRecords = MultiDocTabView.this.tabModel.getDocumentList();
                            MultiDocTabView.this.tabController.showDocumentList(fileRecords, MultiDocTabView.this.tabModel.getManagerName());
                            return;
                        }
                    }
                    if (MultiDocTabView.this.screenShotView == null) {
                        MultiDocTabView.this.screenShotView = (ImageView) MultiDocTabView.this.rootLayout.findViewById(R.id.phone_multidoc_animation_imageview);
                    }
                    // Outside the animated case (tag not DocumentManager, or panel not active) the
                    // screenshot is hidden only when no animation rectangle is stored; a stored
                    // rectangle leaves it as it is.
                    if (!MultiDocTabView.this.isDocumentManagerSelected() || !MultiDocTabView.this.tabActive) {
                        RectF[] tabRectF = new RectF[]{null};
                        EventCenter.getInstance().dispatch(tabRectF, EventId.multidoc_get_animation_rectf);
                        if (tabRectF[0] == null) {
                            MultiDocTabView.this.hideScreenShot();
                        }
                    } else if (MultiDocTabView.this.getLastTabScreenShot() != null) {
                        // Schedules handler work in 1000 ms, then plays the enter animation; at
                        // its end the listener calls cancelPending through MultiDocTabRunnable and
                        // hides the screenshot view.
                        MultiDocTabView.this.postTabRefresh(1000L);
                        TabAnimationHolder tabAnimationHolder2 = MultiDocTabView.this.tabAnimationHolder;
                        View view = MultiDocTabView.this.screenShotView;
                        Runnable endAction = new MultiDocTabRunnable(MultiDocTabView.this);
                        // Created once, so the listener keeps the view and end action from the
                        // first call.
                        if (tabAnimationHolder2.enterAnimation == null) {
                            tabAnimationHolder2.enterAnimation = AnimationUtils.loadAnimation(MultiDocTabView.this.documentManager, R.anim.phone_documents_mulitidoc_tab_enter_ani);
                            tabAnimationHolder2.enterAnimation.setDuration(300L);
                            tabAnimationHolder2.enterAnimation.setAnimationListener(new EnterAnimationListener(tabAnimationHolder2, view, endAction));
                        }
                        view.startAnimation(tabAnimationHolder2.enterAnimation);
                    } else {
                        MultiDocTabView.this.hideScreenShot();
                    }
                    // The manager name is set before showDocumentList, which compares it with the
                    // records and uses it to pick the current card.
                    MultiDocTabView.this.tabModel.setManagerName(MultiDocTabView.this.currentTabTag);
                    if (MultiDocTabView.this.tabController == null) {
                        MultiDocTabView.this.tabController = new TabListController(MultiDocTabView.this.documentManager, (FlyingTabHost) MultiDocTabView.this.rootLayout.findViewById(R.id.phone_multidoc_flying_tab_host), MultiDocTabView.this.tabModel, MultiDocTabView.this.tabListener);
                    }
                    MultiDocTabView.this.updateTabCount();
                    List<FileRecord> fileRecords2 = MultiDocTabView.this.tabModel.getDocumentList();
                    MultiDocTabView.this.tabController.showDocumentList(fileRecords2, MultiDocTabView.this.tabModel.getManagerName());
                }
            }
        });
        if (this.documentManager != null) {
            OfficeApp.getInstance().trackPageView(this.documentManager, ".multiDocument");
        }
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onStop() {
    }

    /**
     * Delay in milliseconds, passed on to the tab bar handler.
     */
    public final void postTabRefresh(long deley) {
        this.tabListener.scheduleDelayed(deley);
    }

    @Override
    public final void showPanel() {
        // Set before posting, so the posted refresh, which matches onResume's, can play the enter
        // animation.
        this.tabActive = true;
        this.rootLayout.post(new Runnable() {
            @Override
            public final void run() {
                if (MultiDocTabView.this.refreshEnabled) {
                    MultiDocTabView.this.refreshEnabled = false;
                    MultiDocTabView.this.refreshHandler.removeMessages(0);
                    MultiDocTabView.this.refreshHandler.sendEmptyMessageDelayed(0, 300L);
                    MultiDocTabView.this.loadLastTabTag();
                    if (MultiDocTabView.this.tabAnimationHolder == null) {
                        MultiDocTabView.this.tabAnimationHolder = new TabAnimationHolder();
                    } else {
                        TabAnimationHolder tabAnimationHolder = MultiDocTabView.this.tabAnimationHolder;
                        if (tabAnimationHolder.enterAnimation == null ? false : !tabAnimationHolder.enterAnimation.hasEnded()) {
                            MultiDocTabView.this.tabModel.setManagerName(MultiDocTabView.this.currentTabTag);
                            if (MultiDocTabView.this.tabController == null) {
                                MultiDocTabView.this.tabController = new TabListController(MultiDocTabView.this.documentManager, (FlyingTabHost) MultiDocTabView.this.rootLayout.findViewById(R.id.phone_multidoc_flying_tab_host), MultiDocTabView.this.tabModel, MultiDocTabView.this.tabListener);
                            }
                            MultiDocTabView.this.updateTabCount();
                            List<FileRecord> fileRecords = MultiDocTabView.this.tabModel.getDocumentList();
                            MultiDocTabView.this.tabController.showDocumentList(fileRecords, MultiDocTabView.this.tabModel.getManagerName());
                            return;
                        }
                    }
                    if (MultiDocTabView.this.screenShotView == null) {
                        MultiDocTabView.this.screenShotView = (ImageView) MultiDocTabView.this.rootLayout.findViewById(R.id.phone_multidoc_animation_imageview);
                    }
                    if (!MultiDocTabView.this.isDocumentManagerSelected() || !MultiDocTabView.this.tabActive) {
                        RectF[] tabRectF = new RectF[]{null};
                        EventCenter.getInstance().dispatch(tabRectF, EventId.multidoc_get_animation_rectf);
                        if (tabRectF[0] == null) {
                            MultiDocTabView.this.hideScreenShot();
                        }
                    } else {
                        if (MultiDocTabView.this.getLastTabScreenShot() != null) {
                            MultiDocTabView.this.postTabRefresh(1000L);
                            TabAnimationHolder tabAnimationHolder2 = MultiDocTabView.this.tabAnimationHolder;
                            View view = MultiDocTabView.this.screenShotView;
                            Runnable endAction = new MultiDocTabRunnable(MultiDocTabView.this);
                            if (tabAnimationHolder2.enterAnimation == null) {
                                tabAnimationHolder2.enterAnimation = AnimationUtils.loadAnimation(MultiDocTabView.this.documentManager, R.anim.phone_documents_mulitidoc_tab_enter_ani);
                                tabAnimationHolder2.enterAnimation.setDuration(300L);
                                tabAnimationHolder2.enterAnimation.setAnimationListener(new EnterAnimationListener(tabAnimationHolder2, view, endAction));
                            }
                            view.startAnimation(tabAnimationHolder2.enterAnimation);
                        } else {
                            MultiDocTabView.this.hideScreenShot();
                        }

                    }
                    MultiDocTabView.this.tabModel.setManagerName(MultiDocTabView.this.currentTabTag);
                    if (MultiDocTabView.this.tabController == null) {
                        MultiDocTabView.this.tabController = new TabListController(MultiDocTabView.this.documentManager, (FlyingTabHost) MultiDocTabView.this.rootLayout.findViewById(R.id.phone_multidoc_flying_tab_host), MultiDocTabView.this.tabModel, MultiDocTabView.this.tabListener);
                    }
                    MultiDocTabView.this.updateTabCount();
                    List<FileRecord> fileRecords2 = MultiDocTabView.this.tabModel.getDocumentList();
                    MultiDocTabView.this.tabController.showDocumentList(fileRecords2, MultiDocTabView.this.tabModel.getManagerName());
                }
            }
        });
    }

    @Override
    public final boolean isShowing() {
        // Selecting the last tab is a side effect of this query, which always reports true.
        selectLastTab();
        return true;
    }

    @Override
    public void willOrientationChanged(int newOrientation) {
    }

}
