/*
 * Checks the app's license through the Yahoo market secret delivery library and stores the outcome
 * in local settings. Each handleStatus pass reads the library status once and either launches
 * activation, requests the secret, records whether a secret arrived, or shows an error dialog with
 * a help link. The secret arrives in SecretReceiver, which stores it and posts handleStatus back
 * onto the main thread to read the status again. Every pass ends by writing VERIFY_RESULT as on or
 * off and flushing the store.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import jp.co.yahoo.android.ymarket.secretdeliver.YSecretDeliver;
import jp.co.yahoo.android.ymarket.secretdeliver.common.IYSecretDeliverStatus;
import jp.co.yahoo.android.ymarket.secretdeliver.common.IYSecretReceiver;

public final class SecretDeliverHandler implements IYSecretDeliverStatus {
    /**
     * Set by SecretReceiver and only tested for null, in the SECRET_GETTED case.
     */
    private byte[] secret = null;
    private Handler mHandler = null;
    private YSecretDeliver deliver = null;
    private Activity activity = null;
    /**
     * Starts false and changes only in the SECRET_GETTED case, so passes in other states write
     * whatever value it already holds.
     */
    private boolean verifyResult = false;
    private SettingsHolder settings = null;

    public SecretDeliverHandler(Activity activity) {
        this.activity = activity;
        deliver = new YSecretDeliver(this.activity);

        // UI Related
        Looper looper = this.activity.getMainLooper();
        // Bound to the main Looper so handleStatus, when rerun from the library's callback, can
        // show dialogs.
        mHandler = new Handler(looper);

        /* implement the local storage */
        settings = new SettingsHolder(activity);
    }
    
    /**
     * LinkMovementMethod is what lets the ClickableSpan respond to taps; the text size is in sp,
     * the padding in pixels.
     */
    private TextView createMessageView(Spannable span) {
        TextView msgView = new TextView(activity);
        msgView.setMovementMethod(LinkMovementMethod.getInstance());
        msgView.setTextColor(Color.WHITE);
        msgView.setLinkTextColor(Color.WHITE);
        msgView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
        msgView.setPadding(6, 0, 6, 0);
        msgView.setText(span);
        return msgView;
    }
    
    /* start up method */
    public final void start() {
    	handleStatus();
    }

    /* handles the current deliver status */
    private void handleStatus() {
        SecretDeliverStatus status = deliver.getStatus();
        int errcode = deliver.getErrorCode();

        switch (status) {
            case NOT_ACTIVATED:
                // This case and CHECK_VERSION_UP both pass the activity's canonical class name to
                // startActivate.
                deliver.startActivate(activity.getClass().getCanonicalName());
                break;
            case ACTIVATED:
                // The result comes back in SecretReceiver.getSecret, which reruns this method.
                deliver.getSecret(new SecretReceiver());
                break;
            case SECRET_GETTED:
            	verifyResult = secret != null;
            	break;
            case SECRET_CANNOT_GETTED:
                {
                    // Combines the library's error text, the error code and a fixed help line.
                    String baseMsg = deliver.getErrorMsg(errcode) + "\n(エラーコード" + deliver.getErrorCode() + ")\n\nヘルプ・お問い合わせ\n";
                    Spannable span = new SpannableString(baseMsg);
                    // Marks a fixed character range of baseMsg as the help link;
                    // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the span.
                    span.setSpan(new HelpLinkSpan(), 52, 63, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    new AlertDialog.Builder(activity).setIcon(android.R.drawable.ic_dialog_info)
                            .setTitle(deliver.getErrorTitle(errcode))
                            .setView(createMessageView(span))
                            .setPositiveButton("終了", new DialogInterface.OnClickListener() {
                                // No action needed: an AlertDialog button closes the dialog after
                                // its listener returns.
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).show();
                    break;
                }
            case ACTIVATE_CANCELLED:
                {
                    String baseMsg = deliver.getErrorMsg(errcode) + "\n\nヘルプ・お問い合わせ\n";
                    Spannable span = new SpannableString(baseMsg);
                    span.setSpan(new HelpLinkSpan(), 67, 77, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    new AlertDialog.Builder(activity).setIcon(android.R.drawable.ic_dialog_info)
                            .setTitle(deliver.getErrorTitle(errcode))
                            .setView(createMessageView(span))
                            .setPositiveButton("認証", new DialogInterface.OnClickListener() {
                                // Starts activation again from the cancelled state.
                                public void onClick(DialogInterface dialog, int which) {
                                    deliver.startActivate(activity.getClass().getCanonicalName());
                                }
                            }).setNegativeButton("終了", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).show();
                    break;
                }
            case ACTIVATE_FAILED:
                {
                    String baseMsg = deliver.getErrorMsg(errcode) + "\n(エラーコード" + deliver.getErrorCode() + ")\n\nヘルプ・お問い合わせ\n";
                    Spannable span = new SpannableString(baseMsg);
                    // The link range is chosen per error code: 205, 206 and 207 each have their
                    // own range, and every other code shares the last one.
                    if (errcode == 205) {
                        span.setSpan(new HelpLinkSpan(), 71, 82, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else if (errcode == 206) {
                        span.setSpan(new HelpLinkSpan(), 83, 95, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else if (errcode == 207) {
                        span.setSpan(new HelpLinkSpan(), 40, 52, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        span.setSpan(new HelpLinkSpan(), 88, 100, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    new AlertDialog.Builder(activity).setIcon(android.R.drawable.ic_dialog_info)
                            .setTitle(deliver.getErrorTitle(errcode))
                            .setView(createMessageView(span))
                            .setPositiveButton("終了", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).show();
                    break;
                }
            case CHECK_VERSION_UP:
                deliver.startActivate(activity.getClass().getCanonicalName());
                break;
            default:
                break;
        }
        
        /* store the verification result */
        settings.store.set("VERIFY_RESULT", this.verifyResult ? "on" : "off");
        settings.store.flush();
    }

    class SecretReceiver implements IYSecretReceiver {
        public void getSecret(byte[] bytes, int len) {
            // Stored before posting so that the rerun of handleStatus can see it.
            secret = bytes;
            // UI has to be handled on the main thread
            mHandler.post(new Runnable() {
                public void run() {
                    handleStatus();
                }
            });
        }
    }

    /**
     * Opens the fixed help address with an ACTION_VIEW intent started from the activity.
     */
    class HelpLinkSpan extends ClickableSpan {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("http://srd.yahoo.jp/ymk/android/help/top"));
            activity.startActivity(intent);
        }
    }
}
