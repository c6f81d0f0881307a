/*
 * Decides in onCreate which document screen to open, then finishes itself. It refuses to start
 * past a deadline or when storage is full. Otherwise it builds an open intent, either from a
 * template path in the NEWDOCUMENT extra or from a fixed file path, copies into it the launch
 * parameters read from the incoming intent, and starts it. Failure paths show a toast and go
 * through finishAfterDelay, which broadcasts a close and, for widget launches, asks the widget to
 * reload. Subclasses change the open flag through hasPendingDocument.
 */
package cn.norvavio.moffice.startactivity;

import android.app.ActionBar;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.common.beans.ActivityController;
import cn.norvavio.moffice.startactivity.pdf.StartPDFActivity;
import cn.norvavio.moffice.startactivity.presentation.StartPresentationActivity;
import cn.norvavio.moffice.startactivity.spreadsheet.StartSpreadsheetActivity;

import unnamed.BackgroundTask2;
import unnamed.CustomDialog;
import unnamed.DocumentDialogs;
import unnamed.DocumentIntentHelper;
import unnamed.DocumentOpener;
import unnamed.FeatureChecker;
import unnamed.FileUtils;
import unnamed.InstallTracker;
import unnamed.ToastUtil;
import unnamed.WidgetBroadcaster;
import android.widget.Toast;

public class PreStartActivity extends ActivityController {
    private int enterAnim;
    private int holdAnim;
    /**
     * Reads the launch parameters from the incoming intent and later writes them into the outgoing
     * one; its openParams also feed the close broadcast and hasPendingDocument.
     */
    DocumentIntentHelper docLauncher;

    public PreStartActivity() {
        this.enterAnim = R.anim.activity_enter;
        this.holdAnim = R.anim.hold;
        this.docLauncher = new DocumentIntentHelper();
    }

    /**
     * The broadcast and the widget reload happen at once, while finishing waits 1500 ms on a
     * Handler bound to the calling thread's looper.
     */
    private void finishAfterDelay() {
        DocumentIntentHelper.sendCloseBroadcast(this, this.docLauncher.openParams);
        String action = getIntent().getAction();
        if (action != null && action.equals("cn.norvavio.widget.OPEN")) {
            // A widget launch without a widgetIndex extra passes -1.
            WidgetBroadcaster.sendWidgetReloadAt(getIntent().getIntExtra("widgetIndex", -1));
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                PreStartActivity.this.finish();
            }
        }, 1500);
    }

    /**
     * True only when the stored title is non-null and non-empty; the result is negated and passed
     * as the last argument to createOpenIntent.
     */
    protected boolean hasPendingDocument() {
        String s = this.docLauncher.openParams.title;
        if (s == null || s.length() <= 0) {
            return false;
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The checks run in order. An expired deadline shows a dialog whose button finishes the
        // activity. Next, storage known to be full shows a toast and finishes after the delay.
        // Only when neither applies is a document opened.
        if (FeatureChecker.getInstance().isDeadlinePassed()) {
            DocumentDialogs.showExpiredNotice(this, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int arg1) {
                    PreStartActivity.this.finish();
                }
            });
        } else if (FeatureChecker.getInstance().isStorageSizeComputed() && !OfficeApp.getInstance().hasEnoughStorage()) {
            ToastUtil.showToast(getString(R.string.oem_memory_full), Toast.LENGTH_SHORT);
            finishAfterDelay();
        } else {
            OfficeApp.getInstance().enableNetworkStrictMode();
            String filePath = null;
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                filePath = extras.getString("NEWDOCUMENT");
            }
            Intent openIntent = getIntent();
            // Loaded from the original intent before openIntent may be replaced below, so the
            // parameters come from the launch and not from the new intent.
            this.docLauncher.loadFromIntent(openIntent);
            if (filePath != null) {
                openIntent = DocumentOpener.findTemplateIntent(this, filePath);
            } else {
                // Without a NEWDOCUMENT extra, the fixed path must exist and be a supported type;
                // otherwise the activity shows the matching toast and finishes after the delay.
                String openFile = "sdcard/documents/wps.doc";
                if (!FileUtils.fileExists(openFile)) {
                    ToastUtil.showToast(getString(R.string.documentmanager_fileNotExist), Toast.LENGTH_SHORT);
                    finishAfterDelay();
                    return;
                }
                if (!OfficeApp.getInstance().isSupportedFile(openFile)) {
                    ToastUtil.showToast(getString(R.string.documentmanager_nosupport), Toast.LENGTH_SHORT);
                    finishAfterDelay();
                    return;
                }
                openIntent = DocumentOpener.createOpenIntent(this, openFile, null, false, getIntent().getData(), false, !hasPendingDocument());
            }
            if (openIntent != null) {
                InstallTracker.trackInstall(getApplicationContext(), OfficeApp.getInstance().getChannelId());
                if (OfficeApp.getInstance().shouldShowStartDialog()) {
                    // The version check runs as a background task only when the start dialog is
                    // due.
                    new BackgroundTask().execute(new Void[0]);
                }
                String className = openIntent.getComponent().getClassName();
                // When the target is the PDF, spreadsheet or presentation start screen and
                // isApiLevel11 is true, an error dialog is shown instead of opening. The close
                // button cancels the dialog, which dismisses it, and the dismiss listener finishes
                // the activity; cancelling with back does the same.
                if ((StartPDFActivity.class.getName().equals(className) || StartSpreadsheetActivity.class.getName().equals(className) || StartPresentationActivity.class.getName().equals(className)) && OfficeApp.isApiLevel11()) {
                    final String message = getString(R.string.public_multidex_error, new Object[]{getString(R.string.public_app_name)});
                    CustomDialog dialog = new CustomDialog(this, CustomDialog.IconType.error);
                    dialog.setTitleById(R.string.public_error).setMessage(message).setNeutralButton(R.string.public_close, new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int arg1) {
                            dialog.cancel();
                        }
                    });
                    dialog.setCancelable(true);
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public final void onDismiss(DialogInterface dialog) {
                            PreStartActivity.this.finish();
                        }
                    });
                    dialog.show();
                    return;
                }
                // Writes the launch parameters into the intent before starting it, then finishes
                // at once with no delay.
                this.docLauncher.writeToIntent(openIntent);
                startActivity(openIntent);
                overridePendingTransition(this.enterAnim, this.holdAnim);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    ActionBar actionBar = getActionBar();
                    if (actionBar != null) {
                        actionBar.setDisplayShowCustomEnabled(false);
                    }
                }
                finish();
                return;
            }
            // A null open intent ends with the delayed finish.
            finishAfterDelay();
        }
    }

    final class BackgroundTask extends BackgroundTask2 {
        private BackgroundTask() {
        }

        @Override
        protected final Object doInBackground(Object[] param) {
            // Calls a static method of the document manager's PreStartActivity with this activity;
            // nothing is returned.
            cn.norvavio.moffice.documentmanager.PreStartActivity.requestVersionCheck(PreStartActivity.this);
            return null;
        }
    }
}
