package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.beans.ribbon.RibbonGroupToolBar;
import cn.norvavio.moffice.documentmanager.history.HistoryFiles;

/**
 * Builds the history ribbon, wires its buttons and keeps the unread badge in sync.
 */
public final class HistoryRibbonHolder {
    public HistoryFiles historyFiles;

    RibbonGroupToolBar ribbonToolBar;

    public View logoButton;

    public View multiDocumentButton;

    public TextView countText;

    public ImageView deleteLabel;

    public View contentView;

    private FrameLayout countBadgeLayout;

    public HistoryRibbonPanel toolbarController;

    private LayoutInflater inflater;

    private DocumentsToolbarController listener;

    public View rootView;

    public HistoryRibbonHolder(HistoryFiles historyFiles, DocumentsToolbarController listener) {
        this.historyFiles = historyFiles;
        this.listener = listener;
        inflater = LayoutInflater.from(this.historyFiles.getContext());

        ribbonToolBar = (RibbonGroupToolBar) this.historyFiles
                .findViewById(R.id.historyfiles_ribbon_group);
        View content = inflater.inflate(R.layout.documents_historyfiles_content, null);
        ribbonToolBar.addCustomView(content);

        logoButton = ribbonToolBar.findViewById(R.id.ribbon_maintoolbar_logo);
        logoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // show is overridden and does not call super. It records the page view and opens
                // the about page instead.
                new FlowTipDialog(HistoryRibbonHolder.this.historyFiles.getContext(),
                        "flow_tip_toolbar_btn_about", FeatureChecker.isMiit()) {
                    @Override
                    public final void show() {
                        OfficeApp.getInstance().trackPageViewNamed("public_logo");
                        HistoryRibbonHolder.this.historyFiles.showAboutPage();
                    }
                };
            }
        });
        // Only made visible here, in landscape; never hidden by this class.
        if (WindowUtils.isLandscape(this.historyFiles.getContext())) {
            logoButton.setVisibility(View.VISIBLE);
        }

        multiDocumentButton = ribbonToolBar
                .findViewById(R.id.ribbon_groupbtn_multidocument_layout);
        multiDocumentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                HistoryRibbonHolder.this.historyFiles.showMultiDocument();
            }
        });

        countText = (TextView)ribbonToolBar.findViewById(R.id.ribbon_groupbtn_multidocument_counttext);

        deleteLabel = (ImageView) content.findViewById(R.id.documents_history_delete_lab);

        toolbarController =
                new HistoryRibbonPanel(this.historyFiles, ribbonToolBar, this.listener);

        // Created for its side effect; no reference is kept.
        new StartTipProvider();
    }

    public final void refreshUnreadCount() {
        // One-element array used as an out parameter that the event handler fills.
        Integer[] count = {null};
        EventCenter.getInstance().dispatch(count, EventId.documentManager_getUnReadItemsCount);
        int num = count[0].intValue();
        if (num > 0) {
            // The badge is inflated once. It is inflated with attachToRoot false for layout
            // params, then added by hand.
            if (countBadgeLayout == null) {
                countBadgeLayout = (FrameLayout) inflater.inflate(
                        R.layout.documents_history_ribbon_toolbar_infocount,
                        ribbonToolBar.getLastGroupFrame(), false);
                ribbonToolBar.getLastGroupFrame().addView(countBadgeLayout);
            }
            (countBadgeLayout.findViewById(R.id.infofetch_count_layout))
            .setVisibility(View.VISIBLE);
            ((TextView)countBadgeLayout.findViewById(R.id.infofetch_count_text))
                .setText(String.valueOf(num));

            if (this.toolbarController != null) {
                this.toolbarController.setInfoFetchVisible(true);

                NoticeItem[] noticeInfo = {null};
                EventCenter.getInstance().dispatch(noticeInfo, EventId.documentManager_getCurrentFetchInfo);
                NoticeItem item = noticeInfo[0];
                if (item != null) {
                    final HistoryRibbonPanel panel = this.toolbarController;
                    final String url = item.getUrl();
                    String title = item.getTitle();
                    if (panel.infoFetchView != null) {
                        TextView infoText = (TextView) panel.infoFetchView.findViewById(R.id.infofetch_text);
                        // The limit is in dp, scaled by density. A phone at density 2 caps at 400
                        // px; the width is the smaller of that and the title measured with one
                        // extra character.
                        int maxWidth = WindowUtils.isTablet(panel.mContext) ? 300 : 200;
                        infoText.setText(Html.fromHtml("<u>" + title + "</u>"));
                        infoText.setWidth((int) Math.min(infoText.getPaint().measureText(title + "#"),
                                maxWidth * OfficeApp.density));
                        infoText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View v) {
                                Uri uri = Uri.parse(url);
                                Intent intent = new Intent(
                                        Intent.ACTION_VIEW,
                                        uri);
                                // With no app able to open the link, the click does nothing.
                                try {
                                    panel.mContext.startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    // no application can open the link
                                }
                            }
                        });
                    }
                }
            }
        } else {
            if (countBadgeLayout != null) {
                (countBadgeLayout.findViewById(R.id.infofetch_count_layout)).setVisibility(View.GONE);
            }
            if (this.toolbarController != null) {
                this.toolbarController.setInfoFetchVisible(false);
            }
        }
    }

    /**
     * Answers documentManager_getStartTipView by putting the ribbon's first group button into
     * output[0].
     */
    final class StartTipProvider extends AbstractEventListener {
        private StartTipProvider() {
            super();
        }

        @Override
        public final void onEvent(Object[] output, Object[] arguments) {
            output[0] = HistoryRibbonHolder.this.ribbonToolBar
                    .getFirstGroupButton();
        }

        @Override
        public final EventId getEventId() {
            return EventId.documentManager_getStartTipView;
        }
    }

    /**
     * Hides only while the ribbon is showing and auto-hide is on. Returns true only when it hid
     * the ribbon.
     */
    public final boolean hideRibbonGroup(boolean withAnimation) {
        boolean dismissed = false;
        if (toolbarController != null) {
            if (toolbarController.ribbonToolBar.isAnimationShowing()) {
                if (historyFiles.ribbonAutoHide) {
                    if (toolbarController.ribbonToolBar.isAnimationShowing()) {
                        if (withAnimation) {
                            toolbarController.ribbonToolBar.dismiss();
                        } else {
                            toolbarController.ribbonToolBar.hide();
                        }
                        dismissed = true;
                    }
                }
            }
        }
        return dismissed;
    }

    /**
     * Does nothing in edit mode. onRibbonGroupShow runs only on a hidden-to-shown change. homeOnly
     * or empty content shows the open panel at index 0.
     */
    public final void showRibbonGroup(boolean homeOnly) {
        if (!historyFiles.isInEditMode()) {
            boolean wasHidden = !toolbarController.ribbonToolBar.isAnimationShowing();
            if (wasHidden) {
                historyFiles.onRibbonGroupShow();
            }
            HistoryRibbonPanel controller = toolbarController;
            if (homeOnly || controller.ribbonToolBar.isContentEmpty()) {
                controller.ribbonToolBar.showContent(controller.getOpenPanelView(), 0);
            } else {
                controller.ribbonToolBar.show();
            }
            controller.callbacks.requestFocusIfNeeded();
            refreshUnreadCount();
        }
    }
}
