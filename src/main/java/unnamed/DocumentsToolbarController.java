/*
 * Binds the document screen's toolbar buttons, hides the ones that edition, feature, language or
 * roaming checks rule out, and turns their clicks into calls on HistoryFiles, the link opener and
 * several managers. Each setup method first binds its buttons into the shared buttonViews map and
 * then hides some of them, so a button must be bound before it can be hidden or linked for focus.
 * Clicks go through one handler that drops taps while the toolbar is disabled or a one-second
 * debounce is running, closes any open popups, and then dispatches on the view id. Some actions
 * first check roaming state through an async callback, or show a one-time tip dialog before they
 * run. Focus changes on bound buttons are tracked so the last focused button can be focused again
 * on TV.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.norvavio.R;
import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.documentmanager.DocumentManager;
import cn.norvavio.moffice.documentmanager.history.HistoryFiles;

import java.util.HashMap;
import java.util.List;

public final class DocumentsToolbarController implements View.OnClickListener, View.OnFocusChangeListener {
    private HistoryFiles historyFiles;
    /**
     * Debounce gate: onClick clears it and clickDebounceHandler sets it again after the delay, so
     * at most one click is handled per second.
     */
    private boolean clickEnabled = true;
    /**
     * Last bound button that gained focus; it starts as the default button found in
     * setupDocumentButtons and stays null if the toolbar has no such view.
     */
    private View focusedView = null;
    /**
     * Holds only views that bindButton found, keyed by resource id; hideButton, the focus-linking
     * methods and onFocusChange ignore any id that is not in this map.
     */
    @SuppressLint({"UseSparseArrays"})
    private HashMap<Integer, View> buttonViews = new HashMap<>();
    /**
     * The button that setupDocumentButtons picks as the starting focus target.
     */
    private int defaultFocusId = R.id.documents_toolbar_btn_alldocuments;
    static int[] toolbarButtonIds = {R.id.documents_toolbar_btn_alldocuments, R.id.documents_toolbar_btn_sendEmail, R.id.documents_toolbar_btn_sharedplayroom_tv, R.id.documents_toolbar_btn_clip2cloud, R.id.documents_toolbar_btn_share2other, R.id.documents_toolbar_btn_feedback};
    static int[] toolbarFocusIds = {R.id.documents_toolbar_btn_alldocuments, R.id.documents_toolbar_btn_sendEmail, R.id.documents_toolbar_btn_sharedplayroom_tv, R.id.documents_toolbar_btn_clip2cloud, R.id.documents_toolbar_btn_share2other, R.id.documents_toolbar_btn_feedback};
    // Re-enables clicks once the debounce delay has passed.
    private Handler clickDebounceHandler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            // Runs on the handler's thread once the delayed message sent in onClick is delivered.
            DocumentsToolbarController.this.clickEnabled = true;
        }
    };
    /**
     * Popups that onClick closes before it handles a click; a null or empty list skips this step.
     */
    private List<AnchoredPopup> openPopups;
    /**
     * Opens the Facebook, help and forum destinations; it is built from the HistoryFiles context.
     */
    private ExternalLinkOpener shareHelper;

    public static void prepare() {
    }

    /**
     * historyFiles must be non-null, because its context is read at once to build the link opener.
     */
    public DocumentsToolbarController(HistoryFiles historyFiles) {
        this.historyFiles = historyFiles;
        this.shareHelper = new ExternalLinkOpener(historyFiles.getContext());
    }

    /**
     * Finds the button inside the given toolbar, and only if the view exists registers it for
     * focus and click callbacks and records it. Binding the same id again replaces the stored
     * view.
     */
    private void bindButton(int id, View toolbar) {
        View button = toolbar.findViewById(id);
        if (button != null) {
            button.setOnFocusChangeListener(this);
            this.buttonViews.put(Integer.valueOf(id), button);
            button.setOnClickListener(this);
        }
    }

    /**
     * Sets the bound button to GONE, so it takes no space in the layout; ids that are not bound
     * are skipped, and hiding an already hidden button again has no effect.
     */
    private void hideButton(int id, int visibility) {
        View button = this.buttonViews.get(Integer.valueOf(id));
        if (button != null) {
            button.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the navigation buttons, then hides them by edition and feature checks. Several checks
     * can hide the same button, for example cloud storage is hidden by the lite edition or by the
     * cloud-storage check, and either one is enough.
     */
    public void setupDocumentButtons(View toolbar) {
        bindButton(R.id.documents_toolbar_btn_alldocuments, toolbar);
        bindButton(R.id.documents_toolbar_btn_sdcardfiles, toolbar);
        bindButton(R.id.documents_toolbar_btn_cloudstorage, toolbar);
        bindButton(R.id.documents_toolbar_btn_fileroaming, toolbar);
        // Looked up in the toolbar directly rather than in buttonViews, so the default focus
        // target is found even if it was not bound here.
        this.focusedView = toolbar.findViewById(this.defaultFocusId);
        if (FeatureChecker.isLiteEdition()) {
            hideButton(R.id.documents_toolbar_btn_cloudstorage, 8);
        }
        if (!FeatureChecker.getInstance().isCloudStorageAllowed()) {
            hideButton(R.id.documents_toolbar_btn_cloudstorage, 8);
        }
        if (FeatureChecker.getInstance().isNoFileManager()) {
            hideButton(R.id.documents_toolbar_btn_alldocuments, 8);
            hideButton(R.id.documents_toolbar_btn_sdcardfiles, 8);
        }
        DocumentManager documentManager = this.historyFiles.documentManager;
        // With roaming enabled the method returns here and the file-roaming button stays visible;
        // otherwise the last step hides it.
        if (RoamingManager.isRoamingEnabled()) {
            return;
        }
        hideButton(R.id.documents_toolbar_btn_fileroaming, 8);
    }

    /**
     * Binds the copy and delete buttons. Copy and delete-document are hidden in read-only mode,
     * when there is no file manager, or when roaming is enabled and the user is logged in;
     * delete-record is hidden when sharing is disabled or restricted.
     */
    public void setupRecordButtons(View toolbar) {
        bindButton(R.id.documents_toolbar_btn_copyfile, toolbar);
        bindButton(R.id.documents_toolbar_btn_deleteDocument, toolbar);
        bindButton(R.id.documents_toolbar_btn_deleteRecord, toolbar);
        if (FeatureChecker.getInstance().isShareDisabled() || FeatureChecker.getInstance().isSharingRestricted()) {
            hideButton(R.id.documents_toolbar_btn_deleteRecord, 8);
        }
        if (FeatureChecker.isReadOnly() || FeatureChecker.getInstance().isNoFileManager()) {
            hideButton(R.id.documents_toolbar_btn_copyfile, 8);
            hideButton(R.id.documents_toolbar_btn_deleteDocument, 8);
        }
        if (RoamingManager.isRoamingEnabled() && RoamingManager.isLoggedIn()) {
            hideButton(R.id.documents_toolbar_btn_copyfile, 8);
            hideButton(R.id.documents_toolbar_btn_deleteDocument, 8);
        }
    }

    /**
     * Binds the sharing buttons, then applies each restriction in turn; the checks overlap, so a
     * button stays visible only if no check hides it. For example, send-to-cloud-storage is hidden
     * by share limits, the lite edition, the cloud-storage check or read-only mode.
     */
    public void setupShareButtons(View toolbar) {
        bindButton(R.id.documents_toolbar_btn_sendEmail, toolbar);
        bindButton(R.id.documents_toolbar_btn_sendToCloudStorage, toolbar);
        bindButton(R.id.documents_toolbar_btn_sharedpalyroom, toolbar);
        bindButton(R.id.documents_toolbar_btn_sharedplayroom_tv, toolbar);
        bindButton(R.id.documents_toolbar_btn_clip2cloud, toolbar);
        bindButton(R.id.documents_toolbar_btn_share2other, toolbar);
        if (FeatureChecker.getInstance().isShareDisabled() || FeatureChecker.getInstance().isSharingRestricted()) {
            hideButton(R.id.documents_toolbar_btn_sendEmail, 8);
            hideButton(R.id.documents_toolbar_btn_sendToCloudStorage, 8);
        }
        if (FeatureChecker.isLiteEdition()) {
            hideButton(R.id.documents_toolbar_btn_sendToCloudStorage, 8);
            hideButton(R.id.documents_toolbar_btn_clip2cloud, 8);
            hideButton(R.id.documents_toolbar_btn_share2other, 8);
        }
        if (!FeatureChecker.isSharePlayEnabled()) {
            hideButton(R.id.documents_toolbar_btn_sharedpalyroom, 8);
            hideButton(R.id.documents_toolbar_btn_sharedplayroom_tv, 8);
        }
        if (!FeatureChecker.getInstance().isCloudStorageAllowed()) {
            hideButton(R.id.documents_toolbar_btn_sendToCloudStorage, 8);
        }
        // isValid is read right after init, so the clip manager has read the channel before
        // it is asked.
        CloudClipManager.init();
        if (!CloudClipManager.isValid()) {
            hideButton(R.id.documents_toolbar_btn_clip2cloud, 8);
        }
        if (FeatureChecker.getInstance().isNoFileManager()) {
            hideButton(R.id.documents_toolbar_btn_sendEmail, 8);
        }
        if (FeatureChecker.isReadOnly()) {
            hideButton(R.id.documents_toolbar_btn_sendEmail, 8);
            hideButton(R.id.documents_toolbar_btn_sendToCloudStorage, 8);
        }
    }

    /**
     * Binds the help and info buttons and hides them by region, language, edition and feature
     * checks; the feedback, check-update and about buttons are bound with the rest, and of these
     * only feedback can be hidden, when there is no file manager.
     */
    public void setupHelpButtons(View toolbar) {
        bindButton(R.id.documents_toolbar_btn_feedback, toolbar);
        bindButton(R.id.documents_toolbar_btn_facebook, toolbar);
        bindButton(R.id.documents_toolbar_btn_help, toolbar);
        bindButton(R.id.documents_toolbar_btn_forum, toolbar);
        bindButton(R.id.documents_toolbar_btn_checkUpdate, toolbar);
        bindButton(R.id.documents_toolbar_btn_about, toolbar);
        bindButton(R.id.documents_toolbar_btn_score, toolbar);
        if (FeatureChecker.getInstance().isJpNotHelp()) {
            hideButton(R.id.documents_toolbar_btn_forum, 8);
            hideButton(R.id.documents_toolbar_btn_help, 8);
        }
        // A Chinese UI language hides Facebook here and help in the next check.
        if (ServerConfig.uiLanguage == UILanguage.UILanguage_chinese) {
            hideButton(R.id.documents_toolbar_btn_facebook, 8);
        }
        if (ServerConfig.uiLanguage == UILanguage.UILanguage_chinese) {
            hideButton(R.id.documents_toolbar_btn_help, 8);
        }
        if (FeatureChecker.isLiteEdition()) {
            hideButton(R.id.documents_toolbar_btn_help, 8);
        }
        if (FeatureChecker.getInstance().isScoreMarketDisabled()) {
            hideButton(R.id.documents_toolbar_btn_score, 8);
        }
        if (FeatureChecker.getInstance().isLikeDisabled()) {
            hideButton(R.id.documents_toolbar_btn_facebook, 8);
        }
        if (FeatureChecker.isLiteEdition()) {
            hideButton(R.id.documents_toolbar_btn_forum, 8);
            hideButton(R.id.documents_toolbar_btn_facebook, 8);
        }
        if (FeatureChecker.getInstance().isForumDisabled()) {
            hideButton(R.id.documents_toolbar_btn_forum, 8);
        }
        if (FeatureChecker.getInstance().isNoFileManager()) {
            hideButton(R.id.documents_toolbar_btn_feedback, 8);
        }
    }

    // Links a button to its bound left and right neighbours for key focus navigation.
    public void linkFocusOrder(View low) {
        // Does nothing unless low is a bound button. It then reads low's current left and right
        // focus targets from the map.
        if (low == null || this.buttonViews.get(Integer.valueOf(low.getId())) == null) {
            return;
        }
        View left = this.buttonViews.get(Integer.valueOf(low.getNextFocusLeftId()));
        View right = this.buttonViews.get(Integer.valueOf(low.getNextFocusRightId()));
        if (left == null) {
            left = low;
        }
        // When low has a bound right neighbour, the link is made between that neighbour and the
        // left one, so focus moves past low. For example, with A, B, C in order and low = B, A's
        // right target becomes C and C's left target becomes A. Without a bound right neighbour, A
        // and B point to each other; without a bound left neighbour, B and C point to each other.
        if (right != null) {
            low = right;
        }
        left.setNextFocusRightId(low.getId());
        low.setNextFocusLeftId(left.getId());
    }

    // Inserts "one" into the focus chain right after "two".
    public void linkFocusPair(View one, View two) {
        // Both views must be bound buttons, or nothing changes.
        if (one == null || two == null || this.buttonViews.get(Integer.valueOf(one.getId())) == null || this.buttonViews.get(Integer.valueOf(two.getId())) == null) {
            return;
        }
        // n2 is the bound button to the right of two. For example, with A then C and one = B, two
        // = A, the chain becomes A, B, C: B goes left to A and right to C, A goes right to B, and
        // C goes left to B.
        View n2 = this.buttonViews.get(Integer.valueOf(two.getNextFocusRightId()));
        if (n2 == null) {
            n2 = one;
        }
        one.setNextFocusRightId(n2.getId());
        one.setNextFocusLeftId(two.getId());
        two.setNextFocusRightId(one.getId());
        n2.setNextFocusLeftId(one.getId());
    }

    public void requestFocusIfNeeded() {
        // Acts only on TV, and only when a focus target exists and does not already have focus, so
        // calling it often does not move focus elsewhere.
        if (this.focusedView == null || !FeatureChecker.isTv() || this.focusedView.isFocused()) {
            return;
        }
        this.focusedView.requestFocus();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Clicks are ignored while the debounce is running or while HistoryFiles marks the toolbar
        // as disabled; ignored clicks do not restart the timer.
        if (this.clickEnabled && this.historyFiles.isToolbarEnabled) {
            // Open popups are closed first, so the chosen action never runs behind a popup that is
            // still showing.
            if (this.openPopups != null && !this.openPopups.isEmpty()) {
                for (AnchoredPopup openPopup : this.openPopups) {
                    if (openPopup != null && openPopup.isShowing()) {
                        openPopup.dismiss();
                    }
                }
            }
            // The gate closes, any pending re-enable message is dropped, and a new one is queued.
            // A click at t = 0 ms blocks further clicks until about t = 1000 ms.
            this.clickEnabled = false;
            this.clickDebounceHandler.removeMessages(0);
            this.clickDebounceHandler.sendEmptyMessageDelayed(0, 1000L);
            switch (id) {
                case R.id.documents_toolbar_btn_score:
                    MiscHelper.showScoreDialog(this.historyFiles.getContext());
                    return;
                case R.id.documents_toolbar_btn_sharedplayroom_tv:
                    // With roaming on and a logged-in user, share play starts only after
                    // checkRoamingFile reports a result that FileUtils accepts; in every other
                    // case it starts at once.
                    if (RoamingManager.isRoamingEnabled() && RoamingManager.isLoggedIn()) {
                        RoamingManager.Callback listener = new RoamingManager.Callback() {
                            @Override
                            public final void onResult(Object enable) {
                                // The result is cast to String, so the callback expects a string
                                // result.
                                if (!FileUtils.isValidResult((String) enable)) {
                                    return;
                                }
                                DocumentsToolbarController.this.startSharePlay();
                            }
                        };
                        this.historyFiles.checkRoamingFile(listener);
                        return;
                    }
                    startSharePlay();
                    return;
                case R.id.documents_toolbar_btn_sharedpalyroom:
                    // With roaming active, handleRoamingSharePlay can take over; when it returns
                    // false, the code joins a share-play session as in the non-roaming case.
                    if (RoamingManager.isRoamingEnabled() && RoamingManager.isLoggedIn() && this.historyFiles.handleRoamingSharePlay()) {
                        return;
                    }
                    SharePlayManager.instance.joinSharePlay();
                    return;
                case R.id.documents_toolbar_btn_clip2cloud:
                    if (RoamingManager.isRoamingEnabled() && RoamingManager.isLoggedIn()) {
                        RoamingManager.Callback listener2 = new RoamingManager.Callback() {
                            @Override
                            public final void onResult(Object enable) {
                                if (!FileUtils.isValidResult((String) enable)) {
                                    return;
                                }
                                DocumentsToolbarController.this.startClipToCloud();
                            }
                        };
                        this.historyFiles.checkRoamingFile(listener2);
                        return;
                    }
                    startClipToCloud();
                    return;
                case R.id.documents_toolbar_btn_share2other:
                    this.historyFiles.shareToOther();
                    OfficeApp.getInstance().logEvent("public_fileinfo_send_more");
                    return;
                case R.id.documents_toolbar_btn_feedback:
                    this.historyFiles.openFeedback();
                    return;
                case R.id.documents_toolbar_btn_facebook:
                    // When flow tips are enabled and the "flow_tip_share_play" flag is set, a tip
                    // dialog appears first, and Facebook opens only from its positive button,
                    // while the negative button does nothing. In every other case Facebook opens
                    // at once.
                    if (FeatureChecker.getInstance().isFlowTipShown()) {
                        if (!OfficeApp.getInstance().getFlag("flow_tip_share_play")) {
                            this.shareHelper.openFacebook();
                            return;
                        } else {
                            DocumentDialogs.showFlowTipDefault(this.historyFiles.getContext(), "flow_tip_share_play", new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int which) {
                                    DocumentsToolbarController.this.shareHelper.openFacebook();
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            return;
                        }
                    }
                    this.shareHelper.openFacebook();
                    return;
                case R.id.documents_toolbar_btn_help:
                    if (FeatureChecker.getInstance().isFlowTipShown()) {
                        // Help and forum both check the "flow_tip_toolbar_btn_forum" flag, so the
                        // same flag decides whether either one shows a tip first.
                        if (!OfficeApp.getInstance().getFlag("flow_tip_toolbar_btn_forum")) {
                            this.shareHelper.openHelpPage();
                            return;
                        } else {
                            DocumentDialogs.showFlowTipDefault(this.historyFiles.getContext(), "flow_tip_toolbar_btn_forum", new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int which) {
                                    DocumentsToolbarController.this.shareHelper.openHelpPage();
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            return;
                        }
                    }
                    this.shareHelper.openHelpPage();
                    return;
                case R.id.documents_toolbar_btn_checkUpdate:
                    this.historyFiles.checkUpdate();
                    return;
                case R.id.documents_toolbar_btn_forum:
                    if (FeatureChecker.getInstance().isFlowTipShown()) {
                        if (!OfficeApp.getInstance().getFlag("flow_tip_toolbar_btn_forum")) {
                            this.shareHelper.openForum();
                            return;
                        } else {
                            DocumentDialogs.showFlowTipDefault(this.historyFiles.getContext(), "flow_tip_toolbar_btn_forum", new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int which) {
                                    DocumentsToolbarController.this.shareHelper.openForum();
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            return;
                        }
                    }
                    this.shareHelper.openForum();
                    return;
                case R.id.documents_toolbar_btn_about:
                    // An anonymous FlowTipDialog is built with the about-tip key and the flow-tip
                    // setting; its overridden show opens the about screen, and FlowTipDialog
                    // decides when show runs. The event is logged in every case.
                    new FlowTipDialog(this.historyFiles.getContext(), "flow_tip_toolbar_btn_about", FeatureChecker.getInstance().isFlowTipShown()) {
                        @Override
                        public final void show() {
                            DocumentsToolbarController.this.historyFiles.showAbout();
                        }
                    };
                    OfficeApp.getInstance().logEvent("public_about");
                    return;
                case R.id.documents_toolbar_btn_deleteDocument:
                    this.historyFiles.deleteDocument();
                    return;
                case R.id.documents_toolbar_btn_deleteRecord:
                    this.historyFiles.deleteRecord();
                    return;
                case R.id.documents_toolbar_btn_alldocuments:
                    // The navigation buttons pass a page key to openPage; cloud storage passes
                    // ".cloudstorage" below.
                    this.historyFiles.openPage(".alldocument");
                    return;
                case R.id.documents_toolbar_btn_sdcardfiles:
                    this.historyFiles.openPage(".browsefolders");
                    return;
                case R.id.documents_toolbar_btn_fileroaming:
                    RoamingManager.start();
                    return;
                case R.id.documents_toolbar_btn_cloudstorage:
                    this.historyFiles.openPage(".cloudstorage");
                    return;
                case R.id.documents_toolbar_btn_sendEmail:
                    this.historyFiles.sendEmail();
                    return;
                case R.id.documents_toolbar_btn_copyfile:
                    this.historyFiles.copyFile();
                    return;
                case R.id.documents_toolbar_btn_sendToCloudStorage:
                    this.historyFiles.sendToCloudStorage();
                    return;
                // Ids without an action still pass the gate and start the one-second debounce.
                default:
                    return;
            }
        }
    }

    private void startSharePlay() {
        // The tip check also applies in the lite edition, even when flow tips are otherwise off.
        // The tip dialog appears only when the "flow_tip_share_play" flag is set, and share play
        // then starts only from its positive button.
        if (FeatureChecker.isLiteEdition() || FeatureChecker.getInstance().isFlowTipShown()) {
            if (!OfficeApp.getInstance().getFlag("flow_tip_share_play")) {
                this.historyFiles.startSharePlay();
                return;
            } else {
                DocumentDialogs.showFlowTipDefault(this.historyFiles.getContext(), "flow_tip_share_play", new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        DocumentsToolbarController.this.historyFiles.startSharePlay();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                    }
                });
                return;
            }
        }
        this.historyFiles.startSharePlay();
    }

    private void startClipToCloud() {
        // Works like startSharePlay, but checks only the flow-tip setting and uses the
        // "flow_tip_share_clip" flag.
        if (FeatureChecker.getInstance().isFlowTipShown()) {
            if (!OfficeApp.getInstance().getFlag("flow_tip_share_clip")) {
                this.historyFiles.clipToCloud();
                return;
            } else {
                DocumentDialogs.showFlowTipDefault(this.historyFiles.getContext(), "flow_tip_share_clip", new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        DocumentsToolbarController.this.historyFiles.clipToCloud();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                    }
                });
                return;
            }
        }
        this.historyFiles.clipToCloud();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only gaining focus counts, and only for bound buttons, so losing focus or focus on other
        // views leaves the saved target unchanged.
        if (hasFocus && this.buttonViews.get(Integer.valueOf(v.getId())) != null) {
            this.focusedView = v;
        }
    }
}
