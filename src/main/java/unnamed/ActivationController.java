/*
 * Shows a dialog where the user types an activation key, sends it to DeviceBinder and reports the
 * outcome through two Handlers. showActivationDialog builds the view and wires up the key
 * formatter, the bind button, the help link, the neutral trial/close button and the dismiss
 * listener. A bind click shows progressDialog and starts bindDevice. Success posts to
 * closeHandler, which closes the progress dialog and runs the onSuccess field to close the
 * activation dialog. Failure posts the error code to resultHandler, which shows a failure alert. A
 * trial end time is recorded through recordTrialStart when the neutral button is pressed or the
 * dialog is dismissed while canStartTrial holds.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.OfficeApp;

import java.util.Date;

public final class ActivationController {
    public Context context;
    /**
     * Created anew for each bind attempt. While it is non-null and showing, further bind clicks
     * return early. Either handler dismisses it.
     */
    ProgressDialog2 progressDialog;
    /**
     * Checked by showActivationDialog, so a second call while this dialog is showing does nothing.
     */
    CustomDialog activationDialog;
    private View activationView;
    /**
     * Set by the bind click just before bindDevice starts, and run by closeHandler after a
     * successful bind.
     */
    Runnable onSuccess;
    /**
     * Notified on every dismissal of the activation dialog, after any trial start has been
     * recorded.
     */
    public DocumentHost.CloseListener dismissListener;
    private LayoutInflater inflater;

    public ActivationController(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Made with the no-argument Handler constructor, so messages are handled on the looper of the
     * thread that built this controller. bindDevice's success callback only posts an empty message
     * here, and the dialog work happens in this handler.
     */
    Handler closeHandler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (onSuccess != null) {
                onSuccess.run();
            }
        }
    };

    /**
     * Reads returnCode from the message Bundle. Codes 3, -2, -5 and -6 each pick their own string
     * resource, and any other code falls to public_activation_invalid. For example, returnCode -5
     * shows the public_pay_cdkey_maximumcount text under the activation-failed title.
     */
    Handler resultHandler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            String msgStr;
            int error = msg.getData().getInt("returnCode");

            if (error == 3) {
                msgStr = context.getString(R.string.public_pay_cdkey_havebound);
                CustomDialog dialog = new CustomDialog(context, CustomDialog.IconType.alert);
                dialog.setTitle(R.string.public_activation_failed);
                dialog.setMessage3(msgStr);
                dialog.setPositiveButton(R.string.public_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            } else if (error == -2) {
                msgStr = context.getString(R.string.public_activation_noserver);
                CustomDialog dialog = new CustomDialog(context, CustomDialog.IconType.alert);
                dialog.setTitle(R.string.public_activation_failed);
                dialog.setMessage3(msgStr);
                dialog.setPositiveButton(R.string.public_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            } else if (error == -5) {
                msgStr = context.getString(R.string.public_pay_cdkey_maximumcount);
                CustomDialog dialog = new CustomDialog(context, CustomDialog.IconType.alert);
                dialog.setTitle(R.string.public_activation_failed);
                dialog.setMessage3(msgStr);
                dialog.setPositiveButton(R.string.public_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            } else if (error == -6) {
                msgStr = context.getString(R.string.public_pay_cdkey_expired);
                CustomDialog dialog = new CustomDialog(context, CustomDialog.IconType.alert);
                dialog.setTitle(R.string.public_activation_failed);
                dialog.setMessage3(msgStr);
                dialog.setPositiveButton(R.string.public_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            } else {
                msgStr = context.getString(R.string.public_activation_invalid);
                CustomDialog dialog = new CustomDialog(context, CustomDialog.IconType.alert);
                dialog.setTitle(R.string.public_activation_failed);
                dialog.setMessage3(msgStr);
                dialog.setPositiveButton(R.string.public_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }

            // Only the progress dialog is closed here. onSuccess is not run, so the activation
            // dialog stays open for another try.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    };

    /**
     * Computes the end time as duration past now with DateUtil.getDateAfter, then stores it
     * together with the tried flag. When hasTried already reports true, nothing changes, so calls
     * from both the neutral button and the dismiss listener keep the first end time.
     */
    public static void recordTrialStart(int duration) {
        if (!OfficeApp.getInstance().hasTried()) {
            Date trialEndTime = DateUtil.getDateAfter(duration);
            OfficeApp.getInstance().markTried(true);
            OfficeApp.getInstance().setTrialEndTime(trialEndTime.getTime());
        }
    }

    public final void showActivationDialog() {
        // The view is inflated again on each call, and a new dialog replaces the activationDialog
        // field.
        boolean bShowing = activationDialog != null && activationDialog.isShowing();
        if (bShowing) {
            return;
        }
        activationView = inflater.inflate(R.layout.public_activation_view, null);
        activationDialog = new CustomDialog(context, CustomDialog.IconType.none);
        activationDialog.setTitle(R.string.public_activation_title);
        activationDialog.setContent(activationView);
        activationDialog.clearCustomPanelPadding();
        final EditText text = (EditText)activationView.findViewById(R.id.cdkey_input);
        text.setInputType(3);
        // Normalizes typed input through ServerApi.formatCdKey on every change.
        final TextFormatter formatter = new TextFormatter() {
            @Override
            public final String format(String text) {
                return ServerApi.formatCdKey(text);
            }
        };
        text.addTextChangedListener(new TextWatcher() {
            @Override
            public final void afterTextChanged(Editable s) {
            }

            @Override
            public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public final void onTextChanged(CharSequence s, int start, int before, int count) {
                if (formatter != null) {
                    String formatted = formatter.format(s.toString());
                    // setText fires onTextChanged again. This equality check ends that cycle once
                    // the text is already in its formatted form.
                    if (!formatted.equals(s.toString())) {
                        text.setText(formatted);
                        // setText leaves the cursor elsewhere, so it is moved to the end to let
                        // typing continue.
                        text.setSelection(formatted.length());
                    }
                }
            }
        });
        final View bindButton = activationView.findViewById(R.id.btn_activating);

        // Closes the activation dialog only if it is still showing. It is copied into the field
        // when bind is clicked.
        final Runnable onSuccess = new Runnable() {
            @Override
            public final void run() {
                if (activationDialog != null && activationDialog.isShowing()) {
                    activationDialog.dismiss();
                }
            }
        };

        bindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                String serial = text.getText().toString();
                boolean valid;
                if (serial == null || serial.length() == 0) {
                    ToastUtil.show(context.getString(R.string.public_activation_cdkey_noinput),
                            0);
                    valid = false;
                } else {
                    valid = true;
                }
                if (!valid) {
                    return;
                }
                // The network check comes before the progress dialog, so an offline user gets only
                // a toast.
                if (!NetworkHttpUtil.isNetworkAvailable(context)) {
                    ToastUtil.show(context.getString(R.string.public_activation_error_net),
                            0);
                    return;
                }
                KeyboardUtils.hideKeyboard(text);
                // The serial is taken from the text as the formatter left it, then passed through
                // formatSerial.
                final String fserial = ServerApi.formatSerial(text.getText().toString());
                ActivationController.this.onSuccess = onSuccess;

                // Stops a second submission while a previous bind is still pending.
                if (progressDialog != null && progressDialog.isShowing()) {
                    return;
                }

                progressDialog = ProgressDialog2.create(context,
                        context.getString(R.string.public_activation_title),
                        context.getString(R.string.public_activation_loading));
                progressDialog.setProgressStyle(0);
                // Not cancelable, so only the two handlers can close it once the bind finishes.
                progressDialog.setCancelable(false);
                progressDialog.setIconType(CustomDialog.IconType.info);
                progressDialog.show();
                // Both callbacks only build messages. The returnCode key must match the one
                // resultHandler reads.
                new DeviceBinder(new LicenseStore(context)).bindDevice(fserial, new DeviceBinder.BindCallback() {
                    @Override
                    public final void onBindError(int error) {
                        Message message = Message.obtain();
                        Bundle data = new Bundle();
                        data.putInt("returnCode", error);
                        message.setData(data);
                        resultHandler.sendMessage(message);
                    }

                    @Override
                    public final void onBindSuccess() {
                        closeHandler.sendEmptyMessage(0);
                    }
                });
            }
        });
        TextView linkView = (TextView)activationView.findViewById(R.id.activation_view_link);
        linkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse(context.getString(R.string.knox_link_url));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);
            }
        });
        // Runs on any dismissal, whether it comes from a successful bind or the neutral button. A
        // trial is therefore recorded on dismissal whenever canStartTrial is still true.
        activationDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public final void onDismiss(DialogInterface dialog) {
                if (canStartTrial()) {
                    recordTrialStart(ServerConfig.updateInterval);
                }

                if (dismissListener != null) {
                    dismissListener.onClose();
                }
            }
        });
        // The label is chosen once, when the dialog is built: the try text if a trial can start,
        // close text otherwise.
        activationDialog.setNeutralButton(canStartTrial() ? R.string.public_activation_try : R.string.public_close,
                new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        if (canStartTrial()) {
                            recordTrialStart(ServerConfig.updateInterval);
                        }
                    }
                });
        activationDialog.show();
    }

    /**
     * True only when no trial has been taken, the app is not activated and hasAllPay is false. The
     * ternary returns the negation of the OR, and short-circuiting skips the ActivationManager
     * lookups once hasTried is true.
     */
    boolean canStartTrial() {
        return OfficeApp.getInstance().hasTried() ||
                ActivationManager.getInstance(context).isActivated() || ActivationManager.getInstance(context).hasAllPay() ? false : true;
    }

    /**
     * A one-method hook the text watcher calls to reformat input.
     */
    static interface TextFormatter {
        String format(String text);
    }
}
