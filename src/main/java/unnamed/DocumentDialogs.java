/*
 * Builds and shows the app's dialogs and maps app or product kinds to themed color ids. Most
 * factories create a CustomDialog, set a title, a message or inflated content and up to three
 * buttons. They wrap each caller callback so the dialog closes first and the callback runs after,
 * skipping callbacks that are null where a check is present. The confirm-style factories all go
 * through buildConfirmDialog, which can add a remember-choice checkbox. showFlowTipDialog keeps
 * one static flag, flowTipAccepted, shared by its OK button and its dismiss hook; no other method
 * keeps state between calls. create* methods return the dialog for the caller to show, while show*
 * methods display it themselves.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.beans.phone.CustomCheckBox;

import unnamed.CustomDialog.IconType;
import unnamed.CustomDialog.DismissMode;
import unnamed.ServerConfig.AppId;
import unnamed.ServerConfig.AppType;

/**
 * 各类Dialog工厂
 */
@SuppressWarnings({"SameParameterValue", "WeakerAccess", "UnusedParameters"})
public final class DocumentDialogs {

    /** app主题色 */
    public static int getAppThemeColor(AppId appId) {
        // Writer, spreadsheet, presentation and pdf each map to their own theme color id. Every
        // other AppId, such as appID_documentmanager, falls to the default branch. A null appId
        // throws NullPointerException, because a switch on an enum dereferences its value.
        int colorId;
        switch (appId) {
            case appID_writer:
                colorId = R.color.phone_writer_theme_color;
                break;
            case appID_spreadsheet:
                colorId = R.color.phone_ss_theme_color;
                break;
            case appID_presentation:
                colorId = R.color.phone_ppt_theme_color;
                break;
            case appID_pdf:
                colorId = R.color.phone_pdf_theme_color;
                break;
            default:
                colorId = R.color.phone_default_theme_color;
                break;
        }
        return colorId;
    }

    /** 产品主题色 */
    public static int getProductThemeColor(AppType appType) {
        // Same mapping as getAppThemeColor but keyed by AppType. Any type outside the four
        // document kinds gets phone_default_theme_color, and a null appType throws
        // NullPointerException at the switch.
        int colorId;
        switch (appType) {
            case WRITER:
                colorId = R.color.phone_writer_theme_color;
                break;
            case SPREADSHEET:
                colorId = R.color.phone_ss_theme_color;
                break;
            case PRESENTATION:
                colorId = R.color.phone_ppt_theme_color;
                break;
            case PDF:
                colorId = R.color.phone_pdf_theme_color;
                break;
            default:
                colorId = R.color.phone_default_theme_color;
                break;
        }
        return colorId;
    }

    /** app主题字体色 */
    public static int getThemeTextColor(AppId appId) {
        // Text color counterpart of getAppThemeColor: the same four cases pick a matching
        // textcolor id and anything else gets the default text color. Theme and text colors stay
        // paired only while both switches list the same cases.
        int colorId;
        switch (appId) {
            case appID_writer:
                colorId = R.color.phone_writer_theme_textcolor;
                break;
            case appID_spreadsheet:
                colorId = R.color.phone_ss_theme_textcolor;
                break;
            case appID_presentation:
                colorId = R.color.phone_ppt_theme_textcolor;
                break;
            case appID_pdf:
                colorId = R.color.phone_pdf_theme_textcolor;
                break;
            default:
                colorId = R.color.phone_default_theme_textcolor;
                break;
        }
        return colorId;
    }

    /**
     * 保存时的对话框
     */
    public static Dialog createSaveDialog(Context context,
            DialogInterface.OnClickListener saveClickListener,
            DialogInterface.OnClickListener unsaveClickListener) {
        // Delegates with a null cancel listener, so Cancel only dismisses the dialog.
        return createSaveDialog(context, saveClickListener, unsaveClickListener, null);
    }

    public static Dialog createSaveDialog(Context context,
            final DialogInterface.OnClickListener saveClickListener,
            final DialogInterface.OnClickListener unsaveClickListener,
            final DialogInterface.OnClickListener cancelClickListener) {
        // The chained setters return the CustomDialog, so the whole builder expression is returned
        // unshown. Positive uses public_save, neutral public_unsave and negative public_cancel.
        return new CustomDialog(context, IconType.alert).setTitle(
                context.getResources().getString(R.string.public_save))
                .setMessage3(context.getString(R.string.public_isSaveOrNot))
                .setPositiveButton(
                        context.getResources().getString(R.string.public_save),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Dismissing before the callback means the dialog is already
                                // closing when saveClickListener runs. The listener gets the same
                                // dialog and which values the button received, and a null listener
                                // leaves just the dismissal.
                                dialog.dismiss();
                                if (saveClickListener != null) {
                                    saveClickListener.onClick(dialog, which);
                                }
                            }

                        })
                .setNeutralButton(
                        context.getResources()
                                .getString(R.string.public_unsave),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Same order as the save button: close first, then report the
                                // choice to unsaveClickListener if one was given.
                                dialog.dismiss();
                                if (unsaveClickListener != null) {
                                    unsaveClickListener.onClick(dialog, which);
                                }
                            }

                        })
                .setNegativeButton(
                        context.getResources()
                                .getString(R.string.public_cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // When the two-listener overload is used, cancelClickListener is
                                // null here, so this button only dismisses.
                                dialog.dismiss();
                                if (cancelClickListener != null) {
                                    cancelClickListener.onClick(dialog, which);
                                }
                            }

                        });
    }

    /**
     * 记住选择框
     */
    public static Dialog createRememberConfirmDialog(Context context,
            String message, ConfirmListener confirmListener,
            String rememberText, CheckedListener checkListener) {
        // Passes a null title, so the generic documentmanager_dialog_title is shown. The checkbox
        // is labelled with rememberText; if rememberText is null, the result is a plain confirm
        // dialog with no checkbox. confirmListener must be non-null because both buttons call it
        // without a check.
        return buildConfirmDialog(context, null, message, confirmListener,
                rememberText, checkListener);
    }

    public static Dialog createOkDialog(Context context, String message,
            final Runnable okClicked) {
        // Single-button dialog with the generic title and the given message.
        return new CustomDialog(context, IconType.alert).setTitle(
                context.getString(R.string.documentmanager_dialog_title))
                .setMessage3(message)
                .setPositiveButton(
                        context.getString(R.string.public_ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                // okClicked may be null, in which case the OK button runs nothing
                                // extra.
                                if (okClicked != null) {
                                    okClicked.run();
                                }
                            }
                        });
    }

    /** An OK dialog whose cancel (back key) runs its own action. */
    public static Dialog createErrorDialog(Context context, String message,
            Runnable okClicked, final Runnable cancelled) {
        // Reuses the OK dialog and adds a cancel listener on top. Whenever the dialog is
        // cancelled, as the back key does on a cancelable dialog, onCancel runs cancelled.
        // cancelled may be null.
        Dialog dialog = createOkDialog(context, message, okClicked);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface d) {
                if (cancelled != null) {
                    cancelled.run();
                }
            }
        });
        return dialog;
    }

    /**
     * 确认信息对话框
     */
    public static Dialog createConfirmDialog(Context context, String title,
            String message, ConfirmListener confirmListener) {
        // Confirm prompt without a checkbox. A null title falls back to
        // documentmanager_dialog_title inside buildConfirmDialog, and confirmListener must not be
        // null.
        return buildConfirmDialog(context, title, message, confirmListener,
                null, null);
    }

    /**
     * 带确定取消的对话框
     */
    public static CustomDialog createOkCancelDialog(Context context,
            String message, final DialogInterface.OnClickListener okClicked) {
        // The title is taken from public_save. The instance is returned as CustomDialog so callers
        // can keep using its setters before showing it.
        CustomDialog dialog = new CustomDialog(context, IconType.alert);
        dialog.setMessage3(message)
                .setTitle(context.getString(R.string.public_save))
                .setPositiveButton(context.getString(R.string.public_ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                // When okClicked is non-null, the wrapper cancels first. That also
                                // fires any cancel listener the caller set on the returned dialog.
                                // It then passes the same dialog and which to okClicked.
                                if (okClicked != null) {
                                    dialog.cancel();
                                    okClicked.onClick(dialog, which);
                                }
                            }
                        })
                .setNeutralButton(
                        context.getResources()
                                .getString(R.string.public_cancel),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                // The Cancel button only dismisses; dismiss, unlike cancel, does
                                // not fire a cancel listener.
                                dialog.dismiss();
                            }
                        });
        // Lets the back key cancel the dialog as well as the buttons.
        dialog.setCancelable(true);
        return dialog;
    }

    /**
     * 使用默认标题的确认对话框
     */
    public static CustomDialog createTitledConfirmDialog(Context context,
            String message, ConfirmListener confirmListener) {
        // A null title makes the dialog show documentmanager_dialog_title, and a null rememberText
        // means no checkbox. confirmListener must not be null.
        return buildConfirmDialog(context, null, message, confirmListener, null,
                null);
    }

    /**
     * 带设置文本的确定对话框
     */
    private static CustomDialog buildConfirmDialog(Context context,
            String title, String message, final ConfirmListener confirmListener,
            String rememberText, final CheckedListener checkListener) {
        // Shared body of every confirm factory: Cancel reports onConfirm(false) and OK reports
        // onConfirm(true), and confirmListener is called without a null check. With rememberText
        // null, only the message is set. Otherwise an inflated layout holding the message and a
        // checkbox becomes the content, and a back key release also reports false.
        CustomDialog dialog = new CustomDialog(context, IconType.alert);
        dialog.setTitle(
                title == null ? context
                        .getString(R.string.documentmanager_dialog_title)
                        : title).setNegativeButton(
                context.getString(R.string.public_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        confirmListener.onConfirm(false);
                    }
                });
        dialog.setPositiveButton(context.getString(R.string.public_ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        confirmListener.onConfirm(true);
                    }
                });
        // Phone and non-phone layouts differ, and so does the checkbox class found under
        // alertdialog_rememberme.
        boolean isPhone = WindowUtils.isPhone(context);
        if (rememberText == null) {
            dialog.setMessage3(message);
        } else {
            LayoutInflater inflater = LayoutInflater.from(context);
            // tempLayout is the parent passed to inflate. With a non-null root, inflate attaches
            // the layout to it and returns that root, so contentLayout is tempLayout itself and
            // the LinearLayout cast holds.
            LinearLayout tempLayout = new LinearLayout(context);
            LinearLayout contentLayout = (LinearLayout) inflater.inflate(
                    isPhone ? R.layout.phone_public_alertdialog_content
                            : R.layout.public_alertdialog_content, tempLayout);
            // The minimum height and centered gravity keep a short message and its checkbox
            // centered inside a block at least public_customdialog_content_min_height tall.
            tempLayout
                    .setMinimumHeight((int) context
                            .getResources()
                            .getDimension(
                                    R.dimen.public_customdialog_content_min_height));
            tempLayout.setGravity(Gravity.CENTER);
            // findViewById on the wrapper searches the freshly inflated children, so the text view
            // must exist in both layouts.
            TextView contentText = (TextView) contentLayout
                    .findViewById(R.id.alertdialog_text);
            contentText.setText(message);

            // One listener serves both checkbox types. checkListener may be null, in which case
            // checked changes are ignored and only the OK or Cancel result reaches the caller.
            CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                        boolean isChecked) {
                    if (checkListener != null) {
                        checkListener.onChecked(isChecked);
                    }
                }
            };
            if (isPhone) {
                // Phone layouts hold a CustomCheckBox under this id, so the cast must match the
                // layout inflated above.
                CustomCheckBox checkbox = (CustomCheckBox) contentLayout.findViewById(
                        R.id.alertdialog_rememberme);
                // rememberText becomes the checkbox label; only the null case would use the stock
                // documentmanager_rememberme text.
                checkbox.setText(rememberText == null ? context
                        .getString(R.string.documentmanager_rememberme)
                        : rememberText);
                checkbox.setOnCheckedChangeListener(checkedChangeListener);
            } else {
                CheckBox checkbox = (CheckBox) contentLayout.findViewById(
                        R.id.alertdialog_rememberme);
                // Non-phone layouts use the plain Android CheckBox and take the label as given.
                checkbox.setText(rememberText);
                checkbox.setOnCheckedChangeListener(checkedChangeListener);
            }

            // The wrapper, not the inflated child, becomes the dialog content, so the minimum
            // height and centering set above apply.
            dialog.setContent(tempLayout);

            // 监听按键
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                        KeyEvent event) {
                    // Only the release of the back key reports onConfirm(false), so one press
                    // reports once rather than on both down and up. Returning false leaves the
                    // event to the dialog's normal key handling. This hook exists only on the
                    // checkbox path, so a plain confirm dialog reports nothing on back.
                    if (keyCode == KeyEvent.KEYCODE_BACK
                            && event.getAction() == KeyEvent.ACTION_UP) {
                        confirmListener.onConfirm(false);
                    }
                    return false;
                }
            });

        }
        return dialog;
    }

    /**
     * 数据收集提供方的说明界面
     */
    public static void showCollectionProvider(final Context context,
            int titleId, String url) {
        // Full-screen page showing the given title over a web page loaded from url. It is closed
        // by back_home or, when the inflated layout has one, by back_close.
        boolean isPhone = WindowUtils.isPhone(context);
        final LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with a null parent, so the root layout attributes in the XML are not applied to
        // a parent; the dialog window hosts it directly.
        final View body = inflater.inflate(isPhone ? R.layout.phone_documents_collection_provider : R.layout.documents_collection_provider, null);
        TextView title = (TextView) body.findViewById(R.id.collection_title);
        // titleId goes to TextView.setText(int), so it must be a string resource id, as the
        // showStatisticsDialog callers pass.
        title.setText(titleId);
        WebView web = (WebView) body.findViewById(R.id.collection_provider_web);
        web.getSettings().setBuiltInZoomControls(false);
        final View back_home = body.findViewById(R.id.back_home);
        final View back_close = body.findViewById(R.id.back_close);
        // The dialog is created before the close buttons are wired so their click handlers can
        // capture it as a final local.
        final Dialog dialog = new CustomDialog.DecorDialog(context,
                R.style.Dialog_Fullscreen_StatusBar);
        dialog.setContentView(body);

        // back_close is looked up in whichever layout was inflated and may be absent, hence the
        // null check. back_home is used without one, so both layouts must contain it.
        if(back_close != null){
            back_close.setOnClickListener(new View.OnClickListener() {
        		@Override
        		public void onClick(View v) {
        			dialog.dismiss();
        		}
        	});
        }

        back_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Loading is started here; the settings and client below are applied to the same WebView
        // afterward.
        web.loadUrl(url);
        WebSettings webSettings = web.getSettings();
        webSettings.setBuiltInZoomControls(true);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            // NARROW_COLUMNS is applied only when the running API level is FROYO or higher.
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        }
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.ECLAIR
                && Build.VERSION.SDK_INT != Build.VERSION_CODES.ECLAIR_0_1
                && Build.VERSION.SDK_INT != Build.VERSION_CODES.ECLAIR_MR1
                || Build.VERSION.SDK_INT == Build.VERSION_CODES.ECLAIR
                || Build.VERSION.SDK_INT == Build.VERSION_CODES.ECLAIR_0_1
                || Build.VERSION.SDK_INT == Build.VERSION_CODES.ECLAIR_MR1) {
            // An initial scale of 0 asks WebView to use its default scaling.
            web.setInitialScale(0);
        }
        web.setWebViewClient(new WebViewClient() {
            
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        dialog.show();
    }

    /**
     * 用户评价对话框
     */
    @SuppressWarnings("ResultOfMethodCallIgnored")
    public static void showUserEvaluationDialog(Context context, final UserEvaluationListener listener) {
        // The translucent theme id is looked up by name through the AppEnvironment loader.
        // Touching outside does not close the dialog, so only the back key and the three buttons
        // do.
        final Dialog dialog = new Dialog(context, AppEnvironment.getLoaderW().getStyleId("Theme_TranslucentDlg"));
        dialog.setCanceledOnTouchOutside(false);
        // Inflating against a throwaway FrameLayout with attachToRoot false lets the root's layout
        // attributes be parsed without attaching it. setContentView below then fills the window
        // with MATCH_PARENT.
        final LinearLayout body = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.public_user_evaluation_dialog, new FrameLayout(context), false);
        final View closeBtn = body.findViewById(R.id.dialog_close);
        final View evaluationBtn = body.findViewById(R.id.user_evaluation_score);
        final View feedbackBtn = body.findViewById(R.id.user_evaluation_feedback);
        // The never-alert checkbox is read only when close, back or feedback fires, so its state
        // at that moment is what the listener receives.
        final CheckBox eveluationCheckBox = (CheckBox) body.findViewById(R.id.user_evaluation_nerveralert_rememberme);
        dialog.setContentView(body, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            
            @Override
            public boolean onKey(DialogInterface dlg, int keyCode, KeyEvent event) {
                // Back is handled on key down and consumed by returning true, so the key down does
                // not reach the dialog's own back handling. It reports a close with the checkbox
                // state, just like closeBtn.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    dialog.cancel();
                    // listener is used without a null check here and in every button, so it must
                    // not be null.
                    listener.onClose(eveluationCheckBox.isChecked());
                    return true;
                } 
                return false;
            }
        });
        
        closeBtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Each button cancels before calling back, so the dialog is already closing when
                // the listener starts another screen.
                dialog.cancel();
                listener.onClose(eveluationCheckBox.isChecked());
            }
        });
        
        evaluationBtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Scoring passes no checkbox state, unlike close and feedback.
                dialog.cancel();
                listener.onScore();
            }
        });
        
        feedbackBtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                dialog.cancel();
                // Feedback, like close, hands over the never-remind choice so the caller can store
                // it.
                listener.onFeedback(eveluationCheckBox.isChecked());
            }
        });

        dialog.show();
    }

    /**
     * 升级面板
     */
    public static void showUpdatePanel(
            final Context context,
            final Runnable cancelClicked,
            final Runnable okClicked) {
        // Anonymous subclass: the back key runs the inherited back handling first, then
        // cancelClicked, so back reports the same as the close button. Both runnables are called
        // without null checks.
        CustomDialog dialog = new CustomDialog(context) {
            @Override
            public void onBackPressed() {
                super.onBackPressed();
                cancelClicked.run();
            }
        };
        // body fills its parent and receives the inflated update panel as a child (attachToRoot
        // true), then becomes the dialog content.
        LinearLayout body = new LinearLayout(context);
        body.setLayoutParams(
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
        LayoutInflater.from(context).inflate(
                R.layout.phone_documents_qing_updatepanel, body, true);
        dialog.setContent(body);
        dialog.setTitle(R.string.documentmanager_checkUpdate);
        dialog.setPositiveButton(
                R.string.documentmanager_qing_documentroam_update_dialog_ok,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Close first, then start the update action, so the panel is gone before
                        // okClicked runs.
                        dialog.dismiss();
                        okClicked.run();
                    }
                });
        dialog.setNegativeButton(
                R.string.documentmanager_qing_documentroam_update_dialog_close,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        cancelClicked.run();
                    }
                });
        dialog.setCancelable(true);
        // Back may close the panel but a touch outside may not, so every user close goes through a
        // button or back and thus through one of the two callbacks.
        dialog.setCanceledOnTouchOutside(false);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 文件超过最大云文档文件超过现在的显示
     */
    public static void showRoamingFileSizeDialog(
            final Context context,
            final Runnable continueEditClicked,
            final Runnable abandonEidtClicked,
            final Runnable saveAsClicked) {
        // Back counts as continue editing: the inherited back handling runs, then
        // continueEditClicked. All three runnables are called without null checks.
        CustomDialog dialog = new CustomDialog(context) {
            @Override
            public void onBackPressed() {
                super.onBackPressed();
                continueEditClicked.run();
            }
        };
        // The limit from OfficeApp.getTrafficLimit is turned into readable text by
        // StringUtils.formatFileSize. That text fills the placeholder in the message string.
        dialog.setMessage3(String
                .format(context
                                .getString(R.string.documentmanager_qing_roamingdoc_filesize_exceed_dialog_message),
                        StringUtils.formatFileSize(OfficeApp.getTrafficLimit())));
        // Save as is both the title and the positive action; the neutral button abandons editing
        // and the negative one continues it.
        dialog.setTitle(R.string.public_saveAs);
        dialog.setPositiveButton(R.string.public_saveAs,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        saveAsClicked.run();
                    }
                });

        dialog.setNeutralButton(
                R.string.documentmanager_qing_roamingdoc_abandon_edit,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Abandoning editing closes the dialog and then hands control to
                        // abandonEidtClicked.
                        dialog.dismiss();
                        abandonEidtClicked.run();
                    }
                });
        dialog.setNegativeButton(
                R.string.documentmanager_qing_roamingdoc_continue_edit,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Same callback as the back key, so both ways of continuing behave alike.
                        continueEditClicked.run();
                    }
                });
        dialog.setCancelable(true);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 对会产生流量提示做默认处理
     */
    public static void showFlowTipDefault(Context context,
            final String flow_tip, DialogInterface.OnClickListener okListener,
            DialogInterface.OnClickListener cancelListener) {
        // Passes useDefaultMessage2 as true, so the second message is oem_flow_tips rather than
        // oem_flow_tips_com.
        showFlowTipDialog(context, flow_tip, okListener, cancelListener, true);
    }

    // Shared by flow tip dialogs: reset to false on each show, set to true by OK before the dialog
    // closes, and read by the dismiss hook to decide whether cancelListener runs. Being static, it
    // holds one value for all such dialogs.
    private static boolean flowTipAccepted = false;
    /**
     * 对会产生流量提示
     */
    public static void showFlowTipDialog(Context context,
            final String flow_tip, final DialogInterface.OnClickListener okListener,
            final DialogInterface.OnClickListener cancelListener,
            boolean useDefaultMessage2) {
        // Reset before building so a true left by an earlier accepted dialog cannot suppress this
        // dialog's cancel callback.
        flowTipAccepted = false;
        View view = LayoutInflater.from(context).inflate(R.layout.documents_flow_tip, null);
        TextView message2 = (TextView) view.findViewById(R.id.flow_tips);
        // useDefaultMessage2 only picks which of the two tip strings fills flow_tips; the title
        // and buttons are the same.
        if (useDefaultMessage2) {
            message2.setText(R.string.oem_flow_tips);
        } else {
            message2.setText(R.string.oem_flow_tips_com);
        }
        // The checkbox is read only when OK is pressed; its state is ignored on cancel.
        final CheckBox checkBox_flow = (CheckBox) view.findViewById(R.id.checkBox_flow);
        CustomDialog mCustomDialog = new CustomDialog(context, IconType.info);
        mCustomDialog.setTitle(context.getString(R.string.oem_flow_tips_title)).setContent(view)
                .setPositiveButton(context.getResources().getString(R.string.public_ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Set before cancel so the dismiss hook, which the cancel leads
                                // to, sees an accepted dialog and skips cancelListener. okListener
                                // runs next if present, and only then is a checked box turned into
                                // setFlagOff(flow_tip, false).
                                flowTipAccepted = true;
                                dialog.cancel();
                                if (null != okListener)
                                    okListener.onClick(dialog, which);
                                if (checkBox_flow.isChecked()) {
                                    OfficeApp.getInstance().setFlagOff(flow_tip, false);
                                }

                            }
                        })
                .setNeutralButton(context.getResources().getString(R.string.public_cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Leaves the flag false, so the dismiss hook reports this choice
                                // through cancelListener.
                                dialog.cancel();
                                flowTipAccepted = false;
                            }
                        });
        // Not cancelable, so the back key cannot close it and the user leaves through one of the
        // two buttons.
        mCustomDialog.setCancelable(false);
        mCustomDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
        	@Override
        	public void onDismiss(DialogInterface dialog) {
        		// Any dismissal without OK, including one made by code, calls cancelListener with
        		// -1 as which when cancelListener is non-null. The Cancel button therefore reaches
        		// the caller only through this hook.
        		if(!flowTipAccepted) {
        			if(null != cancelListener)
        				cancelListener.onClick(dialog, -1);
        		}
        	}
        });

        mCustomDialog.show();
    }

    /**
     * Titlebar背景色:
     *  writer:phone_public_titlebar_writer_bg
     *  sheet:phone_public_titlebar_ss_bg
     *  show:phone_public_titlebar_ppt_bg
     *  pdf:phone_public_titlebar_pdf_bg
     *  other:phone_public_titlebar_default_bg
     */
    public static int getTitleBarBackground(AppId appId) {
        // Unknown ids get the default title bar background, and a null appId throws at the switch.
        int colorId;
        switch (appId) {
            case appID_writer:
                colorId = R.color.phone_public_titlebar_writer_bg;
                break;
            case appID_spreadsheet:
                colorId = R.color.phone_public_titlebar_ss_bg;
                break;
            case appID_presentation:
                colorId = R.color.phone_public_titlebar_ppt_bg;
                break;
            case appID_pdf:
                colorId = R.color.phone_public_titlebar_pdf_bg;
                break;
            default:
                colorId = R.color.phone_public_titlebar_default_bg;
                break;
        }
        return colorId;
    }

    /**
     * Titlebar背景色:
     *  writer:phone_public_titlebar_writer_bg
     *  sheet:phone_public_titlebar_ss_bg
     *  show:phone_public_titlebar_ppt_bg
     *  pdf:phone_public_titlebar_pdf_bg
     *  other:phone_public_titlebar_default_bg
     */
    public static int getProductTitleBarBackground(AppType appType) {
        // AppType twin of getTitleBarBackground, with the same ids for the same four kinds and the
        // default for the rest.
        int colorId;
        switch (appType) {
            case WRITER:
                colorId = R.color.phone_public_titlebar_writer_bg;
                break;
            case SPREADSHEET:
                colorId = R.color.phone_public_titlebar_ss_bg;
                break;
            case PRESENTATION:
                colorId = R.color.phone_public_titlebar_ppt_bg;
                break;
            case PDF:
                colorId = R.color.phone_public_titlebar_pdf_bg;
                break;
            default:
                colorId = R.color.phone_public_titlebar_default_bg;
                break;
        }
        return colorId;
    }

    /**
     * 保存时的对话框
     */
    public static Dialog createSaveNoNeutralDialog(Context context,
            final DialogInterface.OnClickListener saveClickListener,
            final DialogInterface.OnClickListener cancelClickListener) {
        // Two-button variant of createSaveDialog without the public_unsave choice. Each wrapper
        // dismisses first, then calls its listener if non-null.
        return new CustomDialog(context, IconType.alert).setTitle(
                context.getResources().getString(R.string.public_save))
                .setMessage3(context.getString(R.string.public_isSaveOrNot))
                .setPositiveButton(
                        context.getResources().getString(R.string.public_save),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                if (saveClickListener != null) {
                                    saveClickListener.onClick(dialog, which);
                                }
                            }

                        })
                .setNegativeButton(
                        context.getResources()
                                .getString(R.string.public_cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                if (cancelClickListener != null) {
                                    cancelClickListener.onClick(dialog, which);
                                }
                            }

                        });
    }


    public static void showExpiredNotice(Context context, final DialogInterface.OnClickListener listener) {
        // Single neutral OK button. listener is called without a null check, so it must not be
        // null.
        CustomDialog dlg = new CustomDialog(context, IconType.alert);
        dlg.setTitle(context.getString(R.string.oem_title_notification))
                .setMessage3(context.getString(R.string.oem_expired_tips))
                .setNeutralButton(R.string.public_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The cancel leads to a dismiss, and the dismiss hook below also calls
                        // listener. One OK tap therefore reaches listener twice: once with the
                        // button's which and once with -1.
                        dialog.cancel();
                        listener.onClick(dialog, which);
                    }
                });
        // Covers closes that do not come from the button as well, so listener hears about every
        // close with -1 as which.
        dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                listener.onClick(dialog, -1);
            }
        });
        dlg.disableFocusTracking();
        // Shown immediately; nothing is returned, so callers react only through listener.
        dlg.show();
    }

    /**
     * 退出编辑导致的保存状态提示框(同步云文档)
     */
    public static void showAbandonEditDialog(
            final Context context,
            final Runnable cancelClicked,
            final Runnable abandonClicked) {
        // Back is treated as continue editing, like the negative button; both runnables must be
        // non-null.
        CustomDialog dialog = new CustomDialog(context) {
            @Override
            public void onBackPressed() {
                super.onBackPressed();
                cancelClicked.run();
            }
        };
        // setMessage4 takes the message by id, while the other factories pass strings to
        // setMessage3.
        dialog.setMessage4(R.string.documentmanager_qing_roamingdoc_abandon_edit_dialog_message);
        dialog.setTitle(R.string.documentmanager_dialog_title);
        dialog.setPositiveButton(
                R.string.documentmanager_qing_roamingdoc_abandon_edit,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Closes before abandoning so the dialog is gone when abandonClicked runs.
                        abandonClicked.run();
                    }
                });
        dialog.setNegativeButton(
                R.string.documentmanager_qing_roamingdoc_continue_edit,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        cancelClicked.run();
                    }
                });

        // Lets back close the dialog, which through onBackPressed also runs cancelClicked.
        dialog.setCancelable(true);

        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Toolbar 底下的线颜色
     */
    public static int getToolbarLineColor(AppId appId) {
        // Writer has no case of its own: the initial value already holds its line color and the
        // default branch keeps it. Any AppId other than spreadsheet, presentation and pdf
        // therefore gets the writer line color.
        int colorId = R.color.phone_public_toolbar_writer_line_color;
        switch (appId) {
            case appID_spreadsheet:
                colorId = R.color.phone_public_toolbar_ss_line_color;
                break;
            case appID_presentation:
                colorId = R.color.phone_public_toolbar_ppt_line_color;
                break;
            case appID_pdf:
                colorId = R.color.phone_public_toolbar_pdf_line_color;
                break;
            default:
                break;
        }
        return colorId;
    }

    /**
     * 外来文件被修改时对应的对话框
     *
     * @param okClickListener
     *            打开原文
     * @param neutralClickListener
     *            保存拷贝文件
     */
    public static Dialog createCopyModifiedDialog(Context context,
            final DialogInterface.OnClickListener okClickListener,
            final DialogInterface.OnClickListener neutralClickListener) {
        // Each button uses cancel rather than dismiss, so a cancel listener the caller adds to the
        // returned dialog fires on every button before the button's own listener runs. Both
        // listeners may be null, and negative only cancels.
        return new CustomDialog(context, IconType.alert)
                .setTitle(
                        context.getResources().getString(
                                R.string.documentmanager_dialog_title))
                .setMessage3(
                        context.getString(R.string.documentmanager_copy_modified_file))
                .setPositiveButton(
                        context.getResources().getString(R.string.documentmanager_file_open),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                if (null != okClickListener) {
                                    okClickListener.onClick(dialog, which);
                                }
                            }
                        })
                .setNeutralButton(
                        context.getResources().getString(R.string.public_copy),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                if (null != neutralClickListener) {
                                    neutralClickListener.onClick(dialog, which);
                                }
                            }
                        })
                .setNegativeButton(
                        context.getResources().getString(R.string.public_cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
    }

    /**
     * 关闭或删除带修改记录的文件的对话框
     *
     * @param okClickListener
     *            打开原文
     * @param neutralDeleteListener
     *            删除文件
     */
    public static Dialog createDeleteModifiedDialog(
            Context context,
            final DialogInterface.OnClickListener okClickListener,
            final DialogInterface.OnClickListener neutralDeleteListener) {
        // Same three-button shape as createCopyModifiedDialog with a delete action in the neutral
        // slot; negative only cancels.
        return new CustomDialog(context, IconType.alert)
                .setTitle(
                        context.getResources().getString(
                                R.string.documentmanager_dialog_title))
                .setMessage3(
                        context.getString(R.string.documentmanager_delete_modified_file))
                .setPositiveButton(
                        context.getResources().getString(R.string.documentmanager_file_open),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                if (null != okClickListener) {
                                    okClickListener.onClick(dialog, which);
                                }
                            }
                        })
                .setNeutralButton(
                        context.getResources().getString(R.string.public_delete),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                if (null != neutralDeleteListener) {
                                    neutralDeleteListener.onClick(dialog, which);
                                }
                            }
                        })
                .setNegativeButton(
                        context.getResources().getString(R.string.public_cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
    }

    /**
     * 擦除带修改记录的文件的记录的对话框
     *
     * @param okClickListener
     *            打开原文
     * @param neutralEraseListener
     *            提示擦除记录
     */
    public static Dialog createEraseRecordDialog(Context context, final DialogInterface.OnClickListener okClickListener,
            final DialogInterface.OnClickListener neutralEraseListener) {
        // Same shape again, with documentmanager_clear labelling the neutral button that reports
        // to neutralEraseListener.
        return new CustomDialog(context, IconType.alert)
                .setTitle(
                        context.getResources().getString(R.string.documentmanager_dialog_title))
                .setMessage3(
                        context.getString(R.string.documentmanager_erase_modified_file_record))
                .setPositiveButton(
                        context.getResources().getString(R.string.documentmanager_file_open),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                if (null != okClickListener) {
                                    okClickListener.onClick(dialog, which);
                                }
                            }
                        })
                .setNeutralButton(
                        context.getResources().getString(R.string.documentmanager_clear),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                if (null != neutralEraseListener) {
                                    neutralEraseListener.onClick(dialog, which);
                                }
                            }
                        })
                .setNegativeButton(
                        context.getResources().getString(R.string.public_cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
    }

    /**
     * 关闭带修改记录的文件的对话框
     *
     * @param okClickListener
     *            打开原文
     * @param neutralSendListener
     *            发送文件
     */
    public static Dialog createSendModifiedDialog(
            Context context,
            final DialogInterface.OnClickListener okClickListener,
            final DialogInterface.OnClickListener neutralSendListener) {
        // Same shape with documentmanager_send as the neutral action; the returned dialog is not
        // shown yet.
        return new CustomDialog(context, IconType.alert)
                .setTitle(
                        context.getResources().getString(
                                R.string.documentmanager_dialog_title))
                .setMessage3(
                        context.getString(R.string.documentmanager_send_modified_file))
                .setPositiveButton(
                        context.getResources().getString(R.string.documentmanager_file_open),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                if (null != okClickListener) {
                                    okClickListener.onClick(dialog, which);
                                }
                            }
                        })
                .setNeutralButton(
                        context.getResources().getString(R.string.documentmanager_send),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                if (null != neutralSendListener) {
                                    neutralSendListener.onClick(dialog, which);
                                }
                            }
                        })
                .setNegativeButton(
                        context.getResources().getString(R.string.public_cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
    }


    public static void showShareWordsLimitDialog(Context mContext) {
    	// A plain TextView is used as content instead of setMessage3, closed by a single positive
    	// button that cancels. Back also cancels, since the dialog is cancelable.
    	TextView contentTv = new TextView(mContext);
    	contentTv.setText(mContext.getResources().getString(R.string.public_share_words_limit));
    	CustomDialog mCustomDialog = new CustomDialog(mContext, IconType.alert);
    	mCustomDialog.setTitle(mContext.getResources().getString(R.string.public_warnedit_dialog_title_text));
    	mCustomDialog.setContent(contentTv);
    	mCustomDialog.setPositiveButton(mContext.getResources().getString(R.string.public_close),
    			new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
    	mCustomDialog.setCancelable(true);
    	mCustomDialog.show();
    }

    public interface TextHolder {
        void setText2(String s);
        void reset();
        String getText();
    }

    // isOk is true from the OK button and false from Cancel. It is also false from the back key
    // when the confirm dialog carries a remember checkbox.
    public interface ConfirmListener {
        void onConfirm(boolean isOk);
    }

    // Receives each checked-state change of the remember checkbox built in buildConfirmDialog, as
    // it happens rather than once on close.
    public interface CheckedListener {
        void onChecked(boolean isChecked);
    }

    // neverRemind carries the dialog checkbox state at the moment close or feedback is chosen;
    // onScore receives none.
    public interface UserEvaluationListener {
        void onScore();
        void onClose(boolean neverRemind);
        void onFeedback(boolean neverRemind);
    }

    /**
     * 弹出“显示使用统计”或“数据激活统计”对话框
     */
    public static void showStatisticsDialog(final Context context, final boolean isActivation) {
        // Activation and usage statistics share one layout; isActivation picks the title, the
        // provider page and which preference the checkbox edits.
        final View body = LayoutInflater.from(context).inflate(R.layout.documents_collection_info_software, null);
        ((TextView) body.findViewById(R.id.collection_info_provider)).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The provider link opens a full-screen web page through
                        // showCollectionProvider, with the title and url string chosen by mode.
                        if (isActivation) {
                            DocumentDialogs.showCollectionProvider(
                                        context,
                                        R.string.documentmanager_activation_statistics,
                                        context.getString(R.string.collection_provider_appsflyer_url));
                        } else {
                            DocumentDialogs.showCollectionProvider(
                                        context,
                                        R.string.documentmanager_usage_statistics,
                                        context.getString(R.string.collection_provider_google_url));
                        }
                    }
                });
        final View checkRoot = body.findViewById(R.id.collection_info_check_root);
        final CheckBox cb = (CheckBox) body.findViewById(R.id.collection_info_check_checkbox);
        // The initial state is set before the change listener is attached, so filling in the box
        // does not write settings.
        cb.setChecked(isActivation? OfficeApp.getInstance().getAppStateStore().isAllowCollectionActivation()
                : OfficeApp.getInstance().getAppStateStore().isAllowCollection());
        // Tapping anywhere on the row toggles the box, and the toggle then goes through the change
        // listener below.
        checkRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cb.toggle();
            }
        });
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each change writes the matching appPrefs field and saves at once, so the choice
                // persists even if the dialog is left without pressing a button.
                if (isActivation) {
                    OfficeApp.getInstance().getAppStateStore().appPrefs.allowCollectionActivation = isChecked;
                } else {
                    OfficeApp.getInstance().getAppStateStore().appPrefs.allowCollection = isChecked;
                }
                OfficeApp.getInstance().getAppStateStore().saveSettings();
            }
        });
        CustomDialog mCustomDialog = new CustomDialog(context, IconType.info);
        mCustomDialog.setTitle(isActivation? R.string.documentmanager_activation_statistics : R.string.documentmanager_usage_statistics);
        mCustomDialog.setContent(body);

        boolean isPhone = WindowUtils.isPhone(context);
        // On phone, no OK button is set and the dialog relies on setLayoutVisibility and
        // setHideButtonForApp. Other devices get an OK button that only cancels, since the setting
        // is already saved.
        if (isPhone) {
            mCustomDialog.setLayoutVisibility(true, false, DismissMode.modeless_dismiss);
            mCustomDialog.setHideButtonForApp(AppId.appID_documentmanager);
        } else {
            mCustomDialog.setPositiveButton(context.getResources().getString(R.string.public_ok), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
        }

        mCustomDialog.show();
    }
}
