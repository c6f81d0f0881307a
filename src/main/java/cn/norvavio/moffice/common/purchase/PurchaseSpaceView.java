/*
 * A full-screen purchase panel. Abstract subclasses supply titles, list decoration and unsubscribe
 * wording, and a Callback supplies the app id, status, item list and purchase binding. showDialog
 * must run first: it hosts the view in a dialog, creates the RoamingPurchase controller, registers
 * for activity results and calls refreshStatus. refreshStatus shows either an update prompt, a
 * network error or an asynchronously loaded item list. Clicking an unpinned item starts a purchase
 * that the controller reports back through onPurchased, which binds it in a background retry loop
 * and redraws the list. Clicking a pinned item switches the list into an unsubscribe mode that
 * back, close or the back key leave.
 */
package cn.norvavio.moffice.common.purchase;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.common.beans.ActivityController;
import cn.norvavio.moffice.common.beans.AlphaViewGroup;
import cn.norvavio.moffice.common.beans.KAnimationLayout;

import java.util.List;

import unnamed.CustomDialog;
import unnamed.OrientationAwareLayout;
import unnamed.WarnDialogs;
import unnamed.PlayStoreHelper;
import unnamed.PurchaseInfo;
import unnamed.ResultTask;
import unnamed.DocumentInfo2;
import unnamed.RoamingPurchase;
import unnamed.ServerConfig;
import unnamed.UILanguage;
import unnamed.NetworkHttpUtil;

public abstract class PurchaseSpaceView extends FrameLayout implements DialogInterface.OnKeyListener,
        View.OnClickListener, RoamingPurchase.Listener, ActivityController.OnActivityResultListener {

    /**
     * getPurchaseItems and requestPurchase are invoked from ResultTask.compute; verifyResult,
     * parseItems, onPurchaseComplete and onBindFailed are invoked from onResult. getStatus values
     * 1 and 2 both show the update prompt, and 2 also hides its button.
     */
    public static interface Callback<T> {
        public String getAppId();

        public int getStatus();

        public List<DocumentInfo2> getPurchaseItems();

        public T requestPurchase(PurchaseInfo purchaseInfo);

        public boolean verifyResult(T result);

        public List<DocumentInfo2> parseItems(T result);

        public void onPurchaseComplete();

        public void onBindFailed();
    }

    Callback callback;

    @Override
    public final boolean canPurchase() {
        return loader == null || loader.isFinished();
    }

    protected abstract void setTitles(TextView title, TextView purchaseListTitle);

    protected abstract void decorateList(ViewGroup list);

    protected abstract void setUnsubscribeDescriptions(TextView describe1, TextView describe2);

    /**
     * Null until showDialog, which creates a new controller on each call; the dialog's dismiss
     * listener disposes it. onResult, onPurchased and the click paths rely on it being set.
     */
    RoamingPurchase subscriptionController;

    private LayoutInflater inflater;
    private View backCommitView;
    private View closeView;
    private TextView titleView;

    private View purchaseListLayout;
    private TextView purchaseListTitle;
    private ViewGroup purchaseList;

    private View progressLayout;
    private View statusLayout;
    private ImageView statusImage;
    private TextView statusTitle;
    private TextView statusDescribe;
    private Button statusButton;

    private KAnimationLayout tipLayout;
    private View tipProgressBar;
    private TextView tipText;

    private List<DocumentInfo2> purchaseItems;
    private ResultTask loader;

    /**
     * Kept as a single instance so showTip can cancel a pending auto-hide with removeCallbacks.
     */
    private Runnable hideTipRunnable = new Runnable() {

        @Override
        public void run() {
            tipLayout.collapse(null);
        }
    };

    private View leftMarginView;
    private View rightMarginView;
    private OrientationAwareLayout layoutAdjuster;

    public PurchaseSpaceView(Context context, Callback callback) {
        super(context);

        // The context must implement ActivityController, otherwise this cast throws
        // ClassCastException.
        activity = (ActivityController) context;
        inflater = (LayoutInflater) LayoutInflater.from(context);
        inflater.inflate(R.layout.public_purchase_layout, this, true);
        backCommitView = findViewById(R.id.back_commmit);
        closeView = findViewById(R.id.close);
        titleView = (TextView) findViewById(R.id.title);
        backCommitView.setOnClickListener(this);
        closeView.setOnClickListener(this);

        progressLayout = findViewById(R.id.progress_layout);
        progressLayout.setOnClickListener(this);

        statusLayout = findViewById(R.id.status_layout);
        statusImage = (ImageView) statusLayout.findViewById(R.id.status_image);
        statusTitle = (TextView) statusLayout.findViewById(R.id.status_title);
        statusDescribe = (TextView) statusLayout.findViewById(R.id.status_title_describe);
        statusButton = (Button) statusLayout.findViewById(R.id.status_btn);

        purchaseListLayout = findViewById(R.id.purchase_list_layout);
        purchaseListTitle = (TextView) purchaseListLayout.findViewById(R.id.purchase_list_title);
        purchaseList = (ViewGroup) purchaseListLayout.findViewById(R.id.purchase_list);

        tipLayout = (KAnimationLayout) findViewById(R.id.tip_layout);
        tipProgressBar = tipLayout.findViewById(R.id.progressbar);
        tipText = (TextView) tipLayout.findViewById(R.id.text);
        leftMarginView = findViewById(R.id.public_left_margin_view);
        rightMarginView = findViewById(R.id.public_right_margin_view);

        layoutAdjuster = new OrientationAwareLayout(getContext(), purchaseListLayout, leftMarginView, rightMarginView);
        layoutAdjuster.paddingEnabled = true;

        // Runs before callback is assigned, so a subclass's setTitles cannot use callback here.
        setTitles(titleView, purchaseListTitle);

        this.callback = callback;
        loader = new ResultTask();
    }

    ActivityController activity;

    private void refreshStatus() {
        // Network is checked first, then status, and items are loaded only when no task is
        // running. If a load is still running, nothing here changes the visible layouts.
        boolean networkAvailable = NetworkHttpUtil.isNetworkAvailable(getContext());
        if (networkAvailable) {
            boolean needUpdate = (callback.getStatus() == 1
                    || callback.getStatus() == 2);

            if (needUpdate) {
                purchaseListLayout.setVisibility(View.GONE);
                statusLayout.setVisibility(View.VISIBLE);
                progressLayout.setVisibility(View.GONE);
                statusImage.setImageResource(R.drawable.writer_fontname_update);
                statusTitle.setText(R.string.public_purchase_update);
                statusDescribe.setText(R.string.public_purchase_update_describe);
                if (callback.getStatus() == 2) {
                    statusButton.setVisibility(View.GONE);
                } else {
                    statusButton.setVisibility(View.VISIBLE);
                    statusButton.setText(R.string.documentmanager_checkUpdate);
                    statusButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Context context = getContext();
                            String pkgName = context.getPackageName();
                            // The store link is used only for one specific channel value with Play
                            // Store available; if no activity handles it, the exception is
                            // swallowed and the click does nothing. Otherwise the download page
                            // string is picked by UI language.
                            if ("en00001".equals(WarnDialogs.getAppChannel())
                                    && PlayStoreHelper.isPlayStoreAvailable(activity)) {
                                Uri uri = Uri.parse("market://details?id=" + pkgName);
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                try {
                                    context.startActivity(intent);
                                } catch (ActivityNotFoundException e) {

                                }
                            } else {
                                Uri uri = ServerConfig.uiLanguage == UILanguage.UILanguage_chinese ? Uri
                                        .parse(context.getString(R.string.update_downlodurl_zh)) : Uri.parse(context
                                        .getString(R.string.update_downlodurl_en));
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                context.startActivity(intent);
                            }
                        }
                    });
                }
            } else if (canPurchase()) {
                progressLayout.setVisibility(View.VISIBLE);
                // A null item list from compute is treated the same as having no network.
                loadAsync(new ResultTask.Callback() {

                    @Override
                    public Object compute() {
                        return callback.getPurchaseItems();
                    }

                    @Override
                    public void onResult(Object result) {
                        if (result == null) {
                            showNetworkError();
                        } else {
                            showPurchaseItems((List<DocumentInfo2>) result);
                        }
                    }
                });
            }
        } else {
            showNetworkError();
        }
    }

    /**
     * The refresh button calls refreshStatus again, which rechecks the network before loading.
     */
    final void showNetworkError() {
        purchaseListLayout.setVisibility(View.GONE);
        statusLayout.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.GONE);
        statusImage.setImageResource(R.drawable.writer_fontname_network_error);
        statusTitle.setText(R.string.public_purchase_network_error);
        statusDescribe.setText(R.string.public_purchase_network_try);
        statusButton.setVisibility(View.VISIBLE);
        statusButton.setText(R.string.public_refresh);
        statusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshStatus();
            }
        });
    }

    /**
     * Non-null exactly while the list shows the unsubscribe panel; it is the button inside that
     * panel.
     */
    private View unsubscribeView;

    /**
     * Rebuilding from the cached items also restores the titles, because showPurchaseItems calls
     * setTitles.
     */
    private void cancelUnsubscribe() {
        unsubscribeView = null;
        showPurchaseItems(purchaseItems);
    }

    private boolean isUnsubscribing() {
        return unsubscribeView != null;
    }

    private void loadAsync(ResultTask.Callback callback) {
        loader = new ResultTask();
        loader.execute(new ResultTask.Callback[]{callback});
    }

    private boolean hasSubscribed;

    final void showPurchaseItems(List<DocumentInfo2> items) {
        setTitles(titleView, purchaseListTitle);

        this.purchaseItems = items;

        // Keeps the first child of the list container from the layout and removes every item view
        // added after it. This assumes that first child is always present.
        purchaseList.removeViews(1, purchaseList.getChildCount() - 1);

        // Recomputed on each redraw: true when any item is pinned. onPurchased and onClick use it
        // to warn about changing an existing subscription.
        hasSubscribed = false;

        for (int i = 0; i < items.size(); ++i) {
            DocumentInfo2 documentInfo = items.get(i);

            View itemView = inflater.inflate(R.layout.public_purchase_item, purchaseList, false);

            TextView countView = (TextView) itemView.findViewById(R.id.font_count);
            TextView describeView = (TextView) itemView.findViewById(R.id.font_describe);
            TextView priceView = (TextView) itemView.findViewById(R.id.font_price);
            View purchaseOkView = itemView.findViewById(R.id.purchase_ok);

            countView.setText(documentInfo.modifiedTime + "");
            describeView.setText(documentInfo.description);
            priceView.setText(documentInfo.title + documentInfo.path + " " + documentInfo.ownerName);
            // The tag carries the item so onClick can read it back; progressLayout and the header
            // views are told apart by identity before the tag is read.
            itemView.setOnClickListener(this);
            itemView.setTag(documentInfo);

            if (documentInfo.pinned) {
                hasSubscribed = true;
            }
            purchaseOkView.setVisibility(documentInfo.pinned ? View.VISIBLE : View.GONE);

            purchaseList.addView(itemView);
        }

        // Called after all items are added, so the subclass sees the complete list.
        decorateList(purchaseList);

        purchaseListLayout.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.GONE);
        statusLayout.setVisibility(View.GONE);
    }

    /**
     * With autoHide the tip collapses after 3000 ms. Without it, a pending collapse is cancelled
     * so a persistent tip, such as the binding message, is not hidden by an earlier timer.
     */
    private void showTip(String msg, boolean autoHide) {
        tipText.setText(msg);
        tipLayout.setVisibility(View.VISIBLE);
        tipProgressBar.setVisibility(View.GONE);
        if (!tipLayout.isExpanded()) {
            tipLayout.expand(null);
        }
        if (autoHide) {
            tipLayout.postDelayed(hideTipRunnable, 3000L);
        } else {
            tipLayout.removeCallbacks(hideTipRunnable);
        }
    }

    @Override
    public final void onResult(int requestCode, int resultCode, Intent data) {
        // Reaches here only while showDialog's registration with the activity is active.
        subscriptionController.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onPurchased(final PurchaseInfo purchaseInfo) {
        // The change-of-subscription notice is shown before binding even starts.
        if (hasSubscribed) {
            String msg = getResources().getString(R.string.public_purchase_change_subscription_after);
            WarnDialogs.showMessage(getContext(), msg, null);
        }

        // Binding starts only when no other load is running.
        if (canPurchase()) {
            showTip(getResources().getString(R.string.public_purchase_binding), false);
            loadAsync(new ResultTask.Callback() {

                @Override
                public Object compute() {
                    long start = System.currentTimeMillis();
                    long now = System.currentTimeMillis();
                    Object result = null;

                    // Retries requestPurchase until it returns non-null or 120000 ms (two minutes)
                    // have passed, sleeping 1 s after each miss. If every call fails at once, that
                    // is roughly 120 attempts. An interrupt only shortens one sleep and the loop
                    // continues.
                    while (result == null && Math.abs(now - start) < 120000) {
                        result = callback.requestPurchase(purchaseInfo);
                        if (result != null) {
                            break;
                        }
                        now = System.currentTimeMillis();
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                        }
                    }
                    return result;
                }

                @Override
                public void onResult(Object result) {
                    // On success the order is: tip, redraw from parsed items (which refreshes
                    // pinned marks and hasSubscribed), consume the purchase with the controller,
                    // then notify the callback. On a null or rejected result the purchase is not
                    // consumed.
                    if (result != null && callback.verifyResult(result)) {
                        showTipResource(R.string.public_purchase_success);
                        showPurchaseItems(callback.parseItems(result));
                        subscriptionController.consume(purchaseInfo);
                        callback.onPurchaseComplete();
                    } else {
                        callback.onBindFailed();
                        showTipResource(R.string.public_purchase_bind_err);
                    }
                }
            });
        }
    }

    @Override
    public final void onLoading(boolean isloading) {
        // Driven by the controller through its listener interface.
        progressLayout.setVisibility(isloading ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void onToast(String msg) {
        showTip(msg, true);
    }

    private Dialog dialog;

    /**
     * The dialog is created once and reused, so only the first call's dismissAction is kept. Each
     * call still resets the key listener, builds a new controller, re-registers for activity
     * results and refreshes.
     */
    public final void showDialog(final Runnable dismissAction) {
        if (dialog == null) {
            dialog = new CustomDialog.DecorDialog(getContext(), R.style.Dialog_Fullscreen_StatusBar_push_left_in_right_out);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.setContentView(this, params);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Undoes what showDialog set up: the layout adjuster, the activity-result
                    // registration and the controller.
                    layoutAdjuster.dismiss();

                    activity.setOnActivityResultListener(null);
                    subscriptionController.dispose();
                    if (dismissAction != null) {
                        dismissAction.run();
                    }
                }
            });
        }
        dialog.setOnKeyListener(this);
        dialog.show();
        layoutAdjuster.show();
        // Only the progress view is visible until refreshStatus picks a state.
        purchaseListLayout.setVisibility(View.GONE);
        statusLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);

        subscriptionController = new RoamingPurchase(activity, callback.getAppId());
        subscriptionController.setListener(this);
        activity.setOnActivityResultListener(this);

        refreshStatus();
    }

    public final void showTipResource(int resId) {
        String msg = getResources().getString(resId);
        showTip(msg, true);
    }

    @Override
    public void onClick(View v) {
        // In unsubscribe mode the first press returns to the list; only a press outside that mode
        // dismisses the dialog.
        if (v == backCommitView || v == closeView) {
            if (isUnsubscribing()) {
                cancelUnsubscribe();
            } else {
                dialog.dismiss();
            }
        } else if (v == unsubscribeView) {
            // Unsubscribing needs the network. With Play Store and billing support it opens the
            // store's subscription settings and leaves unsubscribe mode; otherwise it explains why
            // unsubscribing is unsupported.
            if (!NetworkHttpUtil.isNetworkAvailable(getContext())) {
                showTipResource(R.string.writer_fontname_service_error);
            } else if (PlayStoreHelper.isPlayStoreAvailable(getContext())
                    && subscriptionController.isBillingSupported()) {
                PlayStoreHelper.openSubscriptionSettings(getContext());
                cancelUnsubscribe();
            } else {
                String msg = getResources().getString(R.string.public_purchase_unsubscribe_unsupport) + "\n"
                        + getResources().getString(R.string.public_purchase_unsupport_reasons);
                WarnDialogs.showMessage(getContext(), msg, null);
            }
        } else if (v == progressLayout) {
            // do nothing
        } else if (canPurchase()) {
            final DocumentInfo2 docInfo = (DocumentInfo2) v.getTag();
            if (docInfo.pinned) {
                // Unsubscribe mode: the list is rebuilt as a dimmed copy of the chosen item
                // followed by the unsubscribe panel, with titles swapped. cancelUnsubscribe
                // restores both.
                purchaseList.removeViews(1, purchaseList.getChildCount() - 1);
                titleView.setText(R.string.public_purchase_unsubscribe);
                purchaseListTitle.setText(R.string.public_purchase_unsubscribe_title);

                AlphaViewGroup original = new AlphaViewGroup(getContext());
                View itemView = inflater.inflate(R.layout.public_purchase_item, original, true);

                TextView countView = (TextView) itemView.findViewById(R.id.font_count);
                TextView describeView = (TextView) itemView.findViewById(R.id.font_describe);
                TextView priceView = (TextView) itemView.findViewById(R.id.font_price);

                countView.setText(docInfo.modifiedTime + "");
                describeView.setText(docInfo.description);
                priceView.setText(docInfo.title + docInfo.path + " " + docInfo.ownerName);

                original.setAlpha(180);

                purchaseList.addView(original);

                View content = inflater.inflate(R.layout.public_purchase_unsubscribe, purchaseList, false);
                setUnsubscribeDescriptions((TextView) content.findViewById(R.id.purchase_unsubscribe_describe1),
                        (TextView) content.findViewById(R.id.purchase_unsubscribe_describe2));

                unsubscribeView = content.findViewById(R.id.purchase_unsubscribe);
                unsubscribeView.setOnClickListener(this);

                purchaseList.addView(content);
            } else {
                if (NetworkHttpUtil.isNetworkAvailable(getContext())) {
                    // With an existing subscription, the purchase is passed as the action of the
                    // change-subscription message rather than started at once.
                    if (hasSubscribed) {
                        String msg = getResources().getString(R.string.public_purchase_change_subscription_before);
                        WarnDialogs.showMessage(getContext(), msg, new Runnable() {
                            @Override
                            public void run() {
                                subscriptionController.purchase(docInfo.id);
                            }
                        });
                    } else {
                        subscriptionController.purchase(docInfo.id);
                    }
                } else {
                    showTipResource(R.string.writer_fontname_service_error);
                }
            }
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // The back key leaves unsubscribe mode and is consumed; otherwise false lets the dialog
        // handle it.
        if (isUnsubscribing()) {
            cancelUnsubscribe();
            return true;
        }
        return false;
    }
}
