/*
 * Gates document features on licence state, combining local licence-key binding (PayManager),
 * trial data kept in OfficeApp, and verification results from the au one, Yahoo and TapNow
 * markets. attachActivity must run first, because it creates payState and payQuery, which most
 * other methods use without a null check. recordTrialStart writes the trial start, and isOpened
 * and isSupportedFile read it back. saveDocument starts the market-specific licence checks, and
 * isModified reads their persisted "VERIFY_RESULT" values. onFinish ends the pay task and sets
 * payState to null, so later calls that use payState would fail.
 */
package cn.norvavio.pay;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.OfficeApp;

import com.kddi.market.alml.lib.ALMLClient;

import java.util.Date;

import jp.co.CAReward_Ack.CARController;

import unnamed.AuPayHelper;
import unnamed.Callback2;
import unnamed.CdKeyActivator;
import unnamed.CustomDialog;
import unnamed.DateUtil;
import unnamed.DocumentHost;
import unnamed.FeatureChecker;
import unnamed.LicenseVerifier;
import unnamed.MarketPersistenceHolder;
import unnamed.PayInfo;
import unnamed.PayManager;
import unnamed.PayQuery;
import unnamed.PayUtils;
import unnamed.SecretDeliverHandler;
import unnamed.ServerConfig;
import unnamed.SettingsHolder;
import unnamed.StringUtils;

public class Pay implements DocumentHost {

    /**
     * Created by attachActivity and set to null by onFinish.
     */
    public PayManager payState;
    private Activity activity;

    /**
     * Created on first use by isYahooVerified and read only there, for the Yahoo market's
     * persisted verification result.
     */
    private SettingsHolder trialStore;
    /** au oneマーケット */
    private AuPayHelper auPayHelper;
    /** TapNowマーケット */
    private LicenseVerifier tapnowBinder;
    /** Yahooマーケット */
    private SecretDeliverHandler productChecker;
    /** タップ・ナウ認証結果 */
    private MarketPersistenceHolder verifyStore;

    /**
     * Created once by startPayTask and cleared by onFinish.
     */
    private PayQuery payTask;
    /**
     * Shared licence-key activator. setCloseListenerFor and removeCloseListener overwrite its
     * closeListener before each use, so the most recent listener wins.
     */
    private CdKeyActivator payQuery;

    /**
     * Returns true only when the persisted value is exactly "on". A missing or different value
     * gives false. The store is created on the first call and reused afterwards.
     */
    private boolean isTapnowVerified() {
        boolean isTapnowVerified = false;
        if (verifyStore == null) {
            verifyStore = new MarketPersistenceHolder(activity);
        }
        String tapnowRet = verifyStore.persistence.get("VERIFY_RESULT");
        if (tapnowRet != null && tapnowRet.equals("on")) {
            isTapnowVerified = true;
        }
        return isTapnowVerified;
    }

    /**
     * Same check as isTapnowVerified, against the Yahoo settings store.
     */
    private boolean isYahooVerified() {
        boolean isYahooVerified = false;
        if (trialStore == null) {
            trialStore = new SettingsHolder(activity);
        }
        String yahooRet = trialStore.store.get("VERIFY_RESULT");
        if (yahooRet != null && yahooRet.equals("on")) {
            isYahooVerified = true;
        }
        return isYahooVerified;
    }

    /**
     * Creates and starts the task only when none exists. Later calls return the same task and
     * ignore their listener until onFinish clears it.
     */
    public final PayQuery startPayTask(Callback2 payForResultListener) {
        if (payTask == null) {
            payTask = new PayQuery(activity, payForResultListener);
            payTask.onStart();
        }
        return payTask;
    }

    /**
     * Shows a dialog only on the Japan version; otherwise nothing happens and the listener is
     * never called. The listener runs on dismiss, whichever button closed the dialog. The three
     * Japanese markets get only a close button and a market-specific message. Otherwise the title
     * and message default to the values set at the top, then are replaced by licence-key-expired
     * text or trial-expired text.
     */
    @Override
    public final void setCloseListener(final CloseListener listener) {
        int titleid = R.string.public_warnedit_dialog_title_text;
        String msg = activity.getString(R.string.public_warnedit_dialog_paytext);
        // マーケット情報取得
        String marketType = FeatureChecker.getInstance().getMarketName();

        if (FeatureChecker.isJapanVersion()) {
            CustomDialog dialog = new CustomDialog(activity, CustomDialog.IconType.alert);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (listener != null) {
                        listener.onClose();
                    }
                }
            });
            if (FeatureChecker.getInstance().isJpAlmlMarket()) {
                msg = activity.getString(R.string.warnedit_dialog_au_one_market_no);
                dialog.setNeutralButton(R.string.public_close, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
            } else if (FeatureChecker.getInstance().isYMarket()) {
                msg = activity.getString(R.string.warnedit_dialog_yahoo_market_no);
                dialog.setNeutralButton(R.string.public_close, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
            } else if (FeatureChecker.getInstance().isTapnowMarket()) {
                msg = activity.getString(R.string.warnedit_dialog_tapnow_market_no);
                dialog.setNeutralButton(R.string.public_close, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
            } else {
                // A locally bound key is checked before the trial, so an expired key shows key
                // text even after the trial has ended.
                if (payState.isBoundLocally()) {
                    titleid = R.string.public_pay_cdkey_expiredtitle;
                    msg = activity.getString(R.string.public_warnedit_dialog_paytext_cdkey_expire);
                    if ("business".equals(marketType)) {
                        msg = activity.getString(R.string.public_warnedit_dialog_paytext_cdkey_expire_business);
                    }
                    else if ("gmarket".equals(marketType)) {
                        msg = activity.getString(R.string.public_warnedit_dialog_paytext_cdkey_expire_googlemarket);
                    }
                } else if (isOpened()) {
                    titleid = R.string.public_pay_try_expired;
                    msg = activity.getString(R.string.public_warnedit_dialog_paytext_trial_expire);
                    if ("business".equals(marketType)) {
                        msg = activity.getString(R.string.public_warnedit_dialog_paytext_trial_expire_business);
                    }
                    else if ("gmarket".equals(marketType)) {
                        // The Google market trial text is formatted with
                        // ServerConfig.updateInterval as its day count.
                        int trialDay = ServerConfig.updateInterval;
                        msg = activity.getString(R.string.public_warnedit_dialog_paytext_trial_expire_googlemarket);
                        msg = StringUtils.format(msg, trialDay);
                    }
                }
                dialog.setPositiveButton(R.string.public_warnedit_dialog_paybtn, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Dismissing first fires onDismiss, so the listener is notified before the
                        // licence-key dialog opens through removeCloseListener.
                        dialog.dismiss();
                        removeCloseListener(listener);
                    }
                });
                dialog.setNegativeButton(R.string.public_wait, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
            }
            dialog.setTitle(titleid);
            dialog.setMessage(msg);
            dialog.show();
        }
    }

    /**
     * The key is activated, after PayUtils.formatWithPrefix, only when checkInput accepts it. A
     * rejected key only replaces the activator's listener.
     */
    @Override
    public final void setCloseListenerFor(final String key,
            final CloseListener listener) {
        payQuery.closeListener = listener;
        CdKeyActivator activator = payQuery;
        if (activator.checkInput(key)) {
            activator
                    .activate(PayUtils.formatWithPrefix(key), new CdKeyActivator.CloseRunnable(activator));
        }
    }

    /**
     * Must be called before any method that touches payState or payQuery. Calling it again
     * replaces both objects, dropping any earlier state they held.
     */
    @Override
    public final void attachActivity(Activity activity) {
        this.activity = activity;
        payState = new PayManager(activity);
        payQuery = new CdKeyActivator(this);
    }

    /**
     * Shows the licence-key entry dialog, which will report to the given listener.
     */
    @Override
    public final void removeCloseListener(final CloseListener listener) {
        payQuery.closeListener = listener;
        payQuery.showCdkeyDialog();
    }

    /**
     * Returns early for builds where isNotTryVersion is true. Otherwise it records a trial only
     * once: when nothing has been tried yet and payState is not available. The end time is
     * DateUtil.getDateAfterDays(day) in epoch milliseconds, so day = 7 stores a moment 7 days
     * ahead. Because markTried(true) is set, later calls are no-ops.
     */
    public final void recordTrialStart(int day) {
        if (FeatureChecker.getInstance().isNotTryVersion()) {
            return;
        }

        if (!OfficeApp.getInstance().hasTried() && !payState.isAvailable()) {
            Date endDate = DateUtil.getDateAfterDays(day);
            OfficeApp.getInstance().markTried(true);
            OfficeApp.getInstance().setTrialEndTime(endDate.getTime());
        }
    }

    public final Activity getActivity() {
        return this.activity;
    }

    public final boolean getPayStateFlag() {
        return payState.isBindingReady();
    }

    public final PayQuery getPayTask() {
        return payTask;
    }

    /**
     * Returns true without looking at the path for the Japan full version, the public hotel build,
     * when isModified is true, or while a started trial is not yet over. Otherwise it defers to
     * payState.hasPayFeature(path).
     */
    @Override
    public final boolean isSupportedFile(String path) {
        return (FeatureChecker.getInstance().isJpFullVersion()
                || FeatureChecker.getInstance().isJpPublicHotel()
                || isModified()
                || (OfficeApp.getInstance().hasTried() && !isOpened())) ? true : payState.hasPayFeature(path);
    }

    /**
     * True only once a trial has been started and either no days remain or payState is available.
     * Example: hasTried with 3 days left and nothing available gives false; with 0 days it gives
     * true; never tried always gives false.
     */
    @Override
    public final boolean isOpened() {
        return (OfficeApp.getInstance().hasTried()
                && (OfficeApp.getRemainingTrialDays() <= 0
                || payState.isAvailable())) ? true : false;
    }

    /**
     * Each market block runs on its own, so every market that FeatureChecker reports gets its
     * check started.
     */
    @Override
    public final void saveDocument() {
        // au oneマーケット
        if (FeatureChecker.getInstance().isJpAlmlMarket()) {
            if (auPayHelper == null) {
                auPayHelper = new AuPayHelper(activity);
            }
            AuPayHelper helper = auPayHelper;
            if (helper.client == null) {
                helper.client = new ALMLClient();
            }
            // バインド結果に応じてライセンス認証またはエラー通知
            int bind = helper.client.bind(helper.activity);
            if (bind == 0) {
                helper.client.authorizeLicense(helper.activity.getPackageName(), helper.callback,
                        604800L, "SEED");
            } else if (-1 == bind) {
                helper.verified = false;
                helper.message = helper.activity.getString(R.string.Need_to_install_au_one_Market);
                helper.finishVerification(helper.verified, helper.message);
            } else if (-2 == bind) {
                helper.verified = false;
                helper.message = helper.activity.getString(R.string.NO_permission);
                helper.finishVerification(helper.verified, helper.message);
            } else if (-99 == bind) {
                helper.verified = false;
                helper.message = helper.activity.getString(R.string.APP_restart);
                helper.finishVerification(helper.verified, helper.message);
            }
            // 初回起動時 true
            if (OfficeApp.getInstance().isAlmlFirstStart()) {
                CARController.appkey = "APP_KEY_PLACEHOLDER";
                CARController.cid = "CID_PLACEHOLDER";
                CARController.pid = "1";
                CARController.mcwait = false;
                CARController.nor = 1;
                CARController.cpi = "1";
                CARController.analytics = false;
                CARController.notifyAppLaunch(auPayHelper.activity.getApplicationContext(),
                        auPayHelper.activity.getIntent());
            } else {
                // 初回起動でない場合 flag=false
                OfficeApp.getInstance().markAlmlFirstStartDone(false);
            }
        }
        if (FeatureChecker.getInstance().isYMarket()) {
            // The Yahoo check starts only while no "on" result is persisted, reusing one handler
            // across calls.
            if (!isYahooVerified()) {
                if (productChecker == null) {
                    productChecker = new SecretDeliverHandler(activity);
                }
                productChecker.start();
            }
        }
        if (FeatureChecker.getInstance().isTapnowMarket()) {
            if (!isTapnowVerified()) {
                if (tapnowBinder == null) {
                    tapnowBinder = new LicenseVerifier(activity);
                }
                Intent intent = new Intent();
                intent.setAction("jp.accessport.tapnowmarket.services.action.RPVS");
                // Flag 1 equals Context.BIND_AUTO_CREATE. The binding targets the TapNow service
                // by action, and tapnowBinder.connection receives the result.
                tapnowBinder.activity.bindService(intent, tapnowBinder.connection, 1);
            }
        }
    }

    @Override
    public final void closeDocument() {
        payState.scheduleRelease();
    }

    /**
     * Returns true when the cloud helper flag is set, or when au one, Yahoo or TapNow has a
     * persisted "on" result. Only when none of these holds does it fall back to local pay storage
     * or the "pay_a" feature.
     */
    @Override
    public final boolean isModified() {
        if (!OfficeApp.getInstance().hasCloudHelperFlag()) {
            boolean isAuVerified = false;
            // AUマーケット
            if (FeatureChecker.getInstance().isJpAlmlMarket()) {
                if (auPayHelper == null) {
                    auPayHelper = new AuPayHelper(activity);
                }
                String auRet = auPayHelper.persistence.get("VERIFY_RESULT");
                if (auRet != null && auRet.equals("on")) {
                    isAuVerified = true;
                }
            }
            // The nested conditions mean the return below is reached only when every market check
            // has failed or does not apply.
            if (!isAuVerified) {
                // Yahooマーケット
                if (!FeatureChecker.getInstance().isYMarket()
                        || !isYahooVerified()) {
                    // タップ・ナウマーケット
                    if (!FeatureChecker.getInstance().isTapnowMarket()
                            || !isTapnowVerified()) {
                        return payState.checkPayStorage() || payState.hasPayFeature("pay_a");
                    }
                }
            }
        }
        return true;
    }

    @Override
    public final boolean canSave() {
        return payState.isAvailable();
    }

    @Override
    public final boolean isReadOnly() {
        return payState.isBoundLocally();
    }

    @Override
    public final boolean canPrint() {
        // Reports whether the licence-key dialog is showing, and gives false before attachActivity
        // has created payQuery.
        return payQuery == null ? false : payQuery.isCdkeyDialogShowing();
    }

    @Override
    public final boolean isEncrypted() {
        return payState.checkPayStorage();
    }

    /**
     * Returns an empty string when there is no binding. When PayUtils.isNonNumeric rejects the key
     * and the key is longer than 7 characters, the first 7 characters are dropped. Example: a
     * 12-character such key becomes its last 5 characters; a 7-character key is returned whole.
     */
    @Override
    public final String getFilePath() {
        String filePath = "";
        PayInfo bind = payState.getBinding();
        if (bind != null) {
            filePath = bind.getCdKey();
            if (!PayUtils.isNonNumeric(filePath)
                    && filePath.length() > 7) {
                filePath = filePath.substring(7);
            }
        }
        return filePath;
    }

    /**
     * Returns null with no binding. Validity is checked before the no-limit flag, so an invalid
     * no-limit key still shows the expired text; a valid limited key shows its end date.
     */
    @Override
    public final String getFileName() {
        PayInfo bind = payState.getBinding();
        return bind == null ? null : (!bind.isValid() ? activity
                .getString(R.string.public_pay_cdkey_expire) : bind.isNoLimit() ? activity
                .getString(R.string.public_pay_cdkey_nolimit) : bind.getEndDate());
    }

    @Override
    public final void refresh() {
        payState.clearBinding();
    }

    /**
     * After this, payState is null and a new attachActivity is needed before payState-based calls.
     */
    @Override
    public final void onFinish() {
        if (payTask != null) {
            payTask.onFinish();
            payTask = null;
        }
        payState = null;
    }

}
