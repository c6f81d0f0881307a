/*
 * Builds and shows two info dialogs on the given context: a legal-information dialog with agree
 * and not-agree buttons, and a tip whose buttons set the auto-update flag. A dialog is created
 * again on each call unless that same dialog is already showing, and both report their dismissal
 * through notifyDismissed to the callback passed at construction. Agreeing in the legal dialog
 * marks first start done and saves settings, while declining or cancelling records
 * setShowStartOnce(true) and finishes the activity. The tip records when it was shown so it can
 * recur only weekly.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.OfficeApp;

import java.util.Date;

public final class PrivacyTipsDialogs {
    Context mContext;
    private Runnable dismissCallback;
    CustomDialog tipsDialog;
    private CustomDialog lawInfoDialog;
    private CustomDialog pendingDialog;
    private LayoutInflater layoutInflater;

    /**
     * The inflater comes from the same context later used to build the dialogs.
     */
    public PrivacyTipsDialogs(Context context, Runnable onDismiss) {
        mContext = context;
        layoutInflater = LayoutInflater.from(mContext);
        dismissCallback = onDismiss;
    }

    /**
     * Returns without effect while the legal dialog, or pendingDialog, is still showing, so
     * repeated calls do not stack copies.
     */
    public final void showLawInfoDialog() {
        if ((lawInfoDialog == null || !lawInfoDialog.isShowing())) {
            if (pendingDialog == null || !pendingDialog.isShowing()) {
                View contentView = this.layoutInflater.inflate(R.layout.documents_law_info, new FrameLayout(this.mContext), false);
                contentView.findViewById(R.id.law_info).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        // The link opens a provider page whose URL string depends on the UI
                        // language: the zh resource for Chinese, the en resource for every other
                        // language.
                        boolean zh = ServerConfig.uiLanguage == UILanguage.UILanguage_chinese;
                        if (zh) {
                            DocumentDialogs.showCollectionProvider(PrivacyTipsDialogs.this.mContext, R.string.documentmanager_law_info_title, PrivacyTipsDialogs.this.mContext.getString(R.string.law_info_provider_url_zh));
                            return;
                        }

                        DocumentDialogs.showCollectionProvider(PrivacyTipsDialogs.this.mContext, R.string.documentmanager_law_info_title, PrivacyTipsDialogs.this.mContext.getString(R.string.law_info_provider_url_en));
                    }
                });
                // A fresh instance replaces the field; the previous one is not dismissed here, and
                // the guard above ensured it was not showing.
                this.lawInfoDialog = new CustomDialog(this.mContext, CustomDialog.IconType.info);
                this.lawInfoDialog.setTitleById(R.string.documentmanager_law_info_title);
                this.lawInfoDialog.clearCustomPanelPadding();
                this.lawInfoDialog.setContent(contentView);
                this.lawInfoDialog.setPositiveButton(R.string.documentmanager_collection_agree, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // Agreeing marks first start done and then saves settings; the dialog
                        // still closes and notifies the caller through the dismiss listener.
                        OfficeApp.getInstance().markFirstStartDone(false);
                        OfficeApp.getInstance().getAppStateStore().saveSettings();
                    }
                });
                this.lawInfoDialog.setNegativeButton(R.string.documentmanager_collection_notagree, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // Requires mContext to be an Activity; any other Context makes the cast on
                        // the next line throw ClassCastException.
                        OfficeApp.getInstance().getAppStateStore().setShowStartOnce(true);
                        ((Activity) PrivacyTipsDialogs.this.mContext).finish();
                    }
                });
                this.lawInfoDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public final void onCancel(DialogInterface dialog) {
                        // Cancelling is handled exactly like declining, with the same Activity
                        // requirement.
                        OfficeApp.getInstance().getAppStateStore().setShowStartOnce(true);
                        ((Activity) PrivacyTipsDialogs.this.mContext).finish();
                    }
                });
                this.lawInfoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public final void onDismiss(DialogInterface dialog) {
                        // Runs on dismissal whichever button closed the dialog, so the caller's
                        // callback fires after agree and decline alike.
                        PrivacyTipsDialogs.this.notifyDismissed();
                    }
                });
                this.lawInfoDialog.show();
            }
        }
    }

    /**
     * When auto update is already on nothing happens; otherwise the tip appears only if at least a
     * week has passed since lastOemTipsTime.
     */
    public final void showOemFlowTips() {
        boolean show;
        if (OfficeApp.getInstance().canAutoUpdate()) {
            show = false;
        } else {
            // shown at most once a week
            long diff = new Date().getTime() - OfficeApp.getInstance().getAppStateStore().appPrefs.lastOemTipsTime;
            // 604800000 ms is 7 × 24 × 3600 × 1000; a lastOemTipsTime later than the current clock
            // gives a negative diff and no tip.
            show = diff >= 604800000;
        }
        if (show) {
            // Skips while the tip is already showing, so a repeated call does not move the
            // timestamp set below.
            if (tipsDialog == null || !tipsDialog.isShowing()) {
                CustomDialog dialog = new CustomDialog(this.mContext, CustomDialog.IconType.info);
                this.tipsDialog = dialog;
                dialog.setTitle(R.string.oem_flow_tips_title);
                this.tipsDialog.setMessage2(this.mContext.getString(R.string.oem_flow_collection_tips), 0);
                this.tipsDialog.setPositiveButton(this.mContext.getResources().getString(R.string.public_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // OK turns auto update on, which also stops the tip on later calls through
                        // the check at the top of this method.
                        OfficeApp.getInstance().setCanAutoUpdate(true);
                        PrivacyTipsDialogs.this.tipsDialog.dismiss();
                    }
                });
                this.tipsDialog.setNegativeButton(this.mContext.getResources().getString(R.string.public_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // Cancel keeps auto update off, so the tip can return after another week.
                        OfficeApp.getInstance().setCanAutoUpdate(false);
                        PrivacyTipsDialogs.this.tipsDialog.dismiss();
                    }
                });
                // The time is stamped when the dialog is built, before the user answers, so the
                // week counts from display even if the tip is ignored.
                OfficeApp.getInstance().getAppStateStore().appPrefs.lastOemTipsTime = new Date().getTime();
                this.tipsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public final void onDismiss(DialogInterface dialog) {
                        PrivacyTipsDialogs.this.notifyDismissed();
                    }
                });
                this.tipsDialog.show();
            }
        }
    }


    /**
     * Called from both dialogs' dismiss listeners; throws NullPointerException if the constructor
     * was given a null callback.
     */
    public final void notifyDismissed() {
        this.dismissCallback.run();
    }

}
