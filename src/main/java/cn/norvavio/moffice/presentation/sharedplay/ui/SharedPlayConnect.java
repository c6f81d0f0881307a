/*
 * Activity that joins a shared presentation from a code typed into a dialog. onStart builds and
 * shows the entry dialog. Its OK button checks the code, then starts a worker thread that
 * registers SessionHandler and DialogHandler on the SharedPlayConnection singleton and joins.
 * Connection callbacks then save the code and storage settings (onReadyToConnect), launch the
 * Presentation activity with the session's file (onPresentationReady), or report a failure and
 * show the dialog again. remoteIp carries the current code across these steps and dialog re-shows,
 * and the copy saved in preferences refills the box when the dialog opens.
 */
package cn.norvavio.moffice.presentation.sharedplay.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.os.StatFs;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.beans.CustomDialog;
import cn.norvavio.moffice.presentation.Presentation;
import cn.norvavio.moffice_eng.R;

import java.io.File;

import unnamed.NetworkUtil;
import cn.norvavio.moffice.presentation.sharedplay.command.SessionInfo;
import unnamed.SharedPlayConnection;
import unnamed.StorageConfig;
import unnamed.StorageLocation;
import unnamed.TempFileStore;
import android.view.WindowManager;

public class SharedPlayConnect extends Activity {
    /**
     * Created once in the constructor, and always added to and removed from the connection
     * together with sessionHandler.
     */
    SharedPlayConnect.DialogHandler dialogHandler;
    CustomDialog dialog;
    EditText ipInput;
    /**
     * Null until the OK button's worker thread assigns it, so onKeyDown checks for null; the
     * assignment happens off the UI thread.
     */
    SharedPlayConnection connection;
    SharedPlayConnect.SessionHandler sessionHandler;
    /**
     * Progress view looked up in the activity's own layout, not in the dialog; it is visible while
     * a join is pending and hidden on every failure path.
     */
    View progressView;
    /**
     * Handler bound to the thread that constructs the activity. onSessionFinished sends it a
     * message, possibly from a connection thread, so the teardown runs here. Only an arg1 equal to
     * the connect-failed string id does anything; any other message is ignored.
     */
    private final Handler uiHandler = new Handler() {
        @Override
        public final void handleMessage(Message message) {
            switch(message.arg1) {
            case R.string.ppt_shareplay_connect_failed:
                Toast.makeText(OfficeApp.getInstance().getApplicationContext(), SharedPlayConnect.this.getResources().getString(R.string.ppt_shareplay_connect_failed), Toast.LENGTH_SHORT).show();
                SharedPlayConnect.this.progressView.setVisibility(View.GONE);
                // Both listeners are removed before close(), so no further callbacks reach an
                // activity that is finishing.
                SharedPlayConnect.this.connection.removeListener(SharedPlayConnect.this.sessionHandler);
                SharedPlayConnect.this.connection.removeListener(SharedPlayConnect.this.dialogHandler);
                SharedPlayConnect.this.connection.close();
                SharedPlayConnect.this.finish();
            default:
            }
        }
    };
    /**
     * Created in onCreate; onDestroy clears it only when it holds files.
     */
    private TempFileStore tempFiles;
    /**
     * Holds the code between steps: filled when OK accepts input or a saved code is restored,
     * emptied on Cancel, and read by onReadyToConnect to persist it. StringBuffer methods are
     * synchronized, and both the UI thread and connection callbacks touch this buffer.
     */
    StringBuffer remoteIp;

    public SharedPlayConnect() {
        this.sessionHandler = new SharedPlayConnect.SessionHandler();
        this.dialogHandler = new SharedPlayConnect.DialogHandler();
        this.remoteIp = new StringBuffer();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on for as long as this activity's window shows, which covers the whole
        // join wait.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.setContentView(2130903235);
        this.tempFiles = new TempFileStore();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(this.tempFiles.hasFiles()) {
            this.tempFiles.clear();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key is consumed: Back falls through to the default branch, and non-Back keys reach
        // it directly, so both return true.
        switch(keyCode) {
        case KeyEvent.KEYCODE_BACK:
            // connection is still null if no join was started. Otherwise the listeners are removed
            // first so that shutdown cannot call back into this activity.
            if(this.connection != null) {
                this.connection.removeListener(this.sessionHandler);
                this.connection.removeListener(this.dialogHandler);
                this.connection.shutdown();
            }

            this.finish();
            // Back ends the whole app process, not only this activity.
            Process.killProcess(Process.myPid());
        default:
            return true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The dialog is built only on the first onStart; later starts just show it again if it is
        // not already showing.
        if(this.dialog == null) {
            this.dialog = new CustomDialog(this, CustomDialog.Type.DEFAULT);
            View contentView = LayoutInflater.from(this).inflate(2130903236, null);
            this.dialog.setView(contentView);
            this.dialog.setTitleById(R.string.ppt_shareplay_join_title, 3);
            // Each button branch below dismisses the dialog itself where it should close; the
            // too-short branch leaves it open and shows it again.
            this.dialog.setAutoDismiss(false);
            this.progressView = this.findViewById(R.id.et_underline_btn2);
            this.ipInput = (EditText)contentView.findViewById(R.id.ip_input);
            DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialogInterface, int which) {
                    switch(which) {
                    // -2 is DialogInterface.BUTTON_NEGATIVE (Cancel): hide the keyboard, forget
                    // the code in memory and in preferences, and leave.
                    case -2:
                        ((InputMethodManager)SharedPlayConnect.this.getSystemService("input_method")).hideSoftInputFromWindow(SharedPlayConnect.this.ipInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        dialogInterface.dismiss();
                        SharedPlayConnect.this.remoteIp.setLength(0);
                        PreferenceUtil.removeSetting("remoteIP", SharedPlayConnect.this);
                        SharedPlayConnect.this.finish();
                        break;
                    // -1 is DialogInterface.BUTTON_POSITIVE (OK). A null local address means there
                    // is no usable network, so the join is skipped and the unknown-error toast is
                    // shown instead.
                    case -1:
                        final String localIp = NetworkUtil.getLocalIpAddress();
                        if(localIp != null) {
                            // Codes shorter than 6 characters are rejected. For "1234", 4 < 6, so
                            // a toast appears, the box is emptied and the dialog stays up.
                            // runOnUiThread runs at once here because onClick is already on the UI
                            // thread.
                            if(SharedPlayConnect.this.ipInput.getText().length() < 6) {
                                SharedPlayConnect.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        Toast.makeText(SharedPlayConnect.this, R.string.ppt_shareplay_number_incomplete, Toast.LENGTH_SHORT).show();
                                        SharedPlayConnect.this.progressView.setVisibility(View.GONE);
                                        if(!SharedPlayConnect.this.isFinishing()) {
                                            SharedPlayConnect.this.dialog.show();
                                        }

                                    }
                                });
                                SharedPlayConnect.this.ipInput.setText("");
                                break;
                            }

                            ((InputMethodManager)SharedPlayConnect.this.getSystemService("input_method")).hideSoftInputFromWindow(SharedPlayConnect.this.ipInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                            // The text is read before dismiss and copied into remoteIp, so
                            // onReadyToConnect and later dialog shows use the same code.
                            final String codeText = SharedPlayConnect.this.ipInput.getText().toString();
                            SharedPlayConnect.this.remoteIp.setLength(0);
                            SharedPlayConnect.this.remoteIp.append(codeText);
                            dialogInterface.dismiss();
                            SharedPlayConnect.this.progressView.setVisibility(View.VISIBLE);
                            (new Thread() {
                                @Override
                                public final void run() {
                                    // The join runs on this worker thread. Both listeners are
                                    // registered before join so that no early callback is missed,
                                    // and connection is set before either is added.
                                    SharedPlayConnect.this.connection = SharedPlayConnection.getInstance();
                                    SharedPlayConnect.this.connection.addListener(SharedPlayConnect.this.sessionHandler);
                                    SharedPlayConnect.this.connection.addListener(SharedPlayConnect.this.dialogHandler);
                                    // The code is the session number on the relay server the presenter launched it on.
                                    SharedPlayConnect.this.connection.join(codeText, Presentation.getSharedPlayServer(SharedPlayConnect.this));
                                }
                            }).start();
                        } else {
                            // Same recovery as a failed join: toast, hide progress, show the
                            // dialog again unless the activity is finishing.
                            SharedPlayConnect.this.runOnUiThread(new Runnable() {
                                @Override
                                public final void run() {
                                    Toast.makeText(SharedPlayConnect.this, R.string.app_unknownError, Toast.LENGTH_SHORT).show();
                                    SharedPlayConnect.this.progressView.setVisibility(View.GONE);
                                    if(!SharedPlayConnect.this.isFinishing()) {
                                        SharedPlayConnect.this.dialog.show();
                                    }

                                }
                            });
                        }
                    default:
                    }
                }
            };
            this.dialog.setPositiveButton(R.string.et_dialog_ok, buttonListener);
            this.dialog.setNegativeButton(R.string.et_dialog_cancel, buttonListener);
            // Runs on every show, including re-shows after failures. The in-memory code takes
            // priority; otherwise a saved code is used only when its save_time is non-zero and
            // recent enough.
            this.dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public final void onShow(DialogInterface dialogInterface) {
                    // 2130838999 is the selection magnifier's picture in this build, which has no colour: the
                    // buttons take the dialog buttons' text colour.
                    int color = SharedPlayConnect.this.getResources().getColor(R.color.et_base_button_bar_item_text_color);
                    ((CustomDialog)dialogInterface).getPositiveButton().setTextColor(color);
                    ((CustomDialog)dialogInterface).getNegativeButton().setTextColor(color);
                    // After a failed join, remoteIp still holds the code just typed, so it
                    // reappears for editing.
                    if(SharedPlayConnect.this.remoteIp.length() > 0) {
                        SharedPlayConnect.this.ipInput.setText(SharedPlayConnect.this.remoteIp);
                    } else {
                        String savedIp = SharedPlayConnect.this.getSharedPreferences("sharedplay", Context.MODE_PRIVATE).getString("remoteIP", null);
                        if(savedIp != null) {
                            long saveTime = SharedPlayConnect.this.getSharedPreferences("sharedplay", Context.MODE_PRIVATE).getLong("save_time", 0L);
                            // If save_time is missing or 0, the saved code is neither restored nor
                            // removed.
                            if(saveTime != 0L) {
                                // A saved address expires after three minutes.
                                if(System.currentTimeMillis() - saveTime > 180000L) {
                                    PreferenceUtil.removeSetting("remoteIP", SharedPlayConnect.this);
                                } else {
                                    SharedPlayConnect.this.ipInput.setText(savedIp);
                                    SharedPlayConnect.this.remoteIp.setLength(0);
                                    SharedPlayConnect.this.remoteIp.append(savedIp);
                                }
                            }
                        }
                    }

                    // Focuses the box and selects all of its text, so typing replaces a restored
                    // code.
                    SharedPlayConnect.this.ipInput.requestFocus();
                    SharedPlayConnect.this.ipInput.setSelection(0, SharedPlayConnect.this.ipInput.length());
                    SharedPlayConnect.this.ipInput.setFocusable(true);
                }
            });
            this.dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                    // Back on the dialog closes both the dialog and the activity; returning false
                    // still lets the dialog's default key handling run.
                    if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                        dialogInterface.dismiss();
                        SharedPlayConnect.this.finish();
                    }

                    return false;
                }
            });
            // Resizes the dialog window when the soft keyboard opens, so the input stays visible.
            this.dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            this.dialog.show();
        } else if(!this.dialog.isShowing()) {
            this.dialog.show();
        }

    }

    /**
     * Errors go back to the entry dialog on the UI thread; retries go straight to the connection
     * on the calling thread.
     */
    final class DialogHandler implements ConnectDialogListener {
        @Override
        public final void onDialogError() {
            SharedPlayConnect.this.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    Toast.makeText(SharedPlayConnect.this, R.string.ppt_shareplay_connect_failed, Toast.LENGTH_SHORT).show();
                    SharedPlayConnect.this.progressView.setVisibility(View.GONE);
                    // Showing is skipped once the activity is finishing; every failure path uses
                    // the same guard.
                    if(!SharedPlayConnect.this.isFinishing()) {
                        SharedPlayConnect.this.dialog.show();
                    }

                }
            });
        }

        @Override
        public final void onDialogRetry() {
            // connection is assigned before this listener is registered, so it is non-null
            // whenever this runs.
            SharedPlayConnect.this.connection.retry();
        }
    }

    /**
     * Session callbacks may arrive on connection threads. UI work is posted to the UI thread,
     * while connection calls run on the calling thread.
     */
    final class SessionHandler implements SessionListener {
        /**
         * Starts true and is cleared only by onDisconnected; onRemoteStopped kills the process
         * only while it is still true.
         */
        private boolean active = true;

        SessionHandler() {
        }

        @Override
        public final void onSessionFinished() {
            // Routed through uiHandler rather than runOnUiThread; the handler performs the full
            // teardown and finish.
            Message message = SharedPlayConnect.this.uiHandler.obtainMessage();
            message.arg1 = R.string.ppt_shareplay_connect_failed;
            SharedPlayConnect.this.uiHandler.sendMessage(message);
        }

        @Override
        public final void onIpSubmitted() {
            // Reads the box's current text at callback time, not remoteIp.
            String code = SharedPlayConnect.this.ipInput.getText().toString();
            SharedPlayConnect.this.connection.submitCode(code);
        }

        @Override
        public final void onDisconnected() {
            // Cleared first, so a later onRemoteStopped no longer ends the process.
            this.active = false;
            SharedPlayConnect.this.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    Toast.makeText(SharedPlayConnect.this, R.string.ppt_shareplay_number_incomplete, Toast.LENGTH_SHORT).show();
                    SharedPlayConnect.this.progressView.setVisibility(View.GONE);
                    if(!SharedPlayConnect.this.isFinishing()) {
                        SharedPlayConnect.this.dialog.show();
                    }

                }
            });
            // Listeners are removed before disconnect(). Unlike onConnectLost, this path also
            // disconnects the connection.
            SharedPlayConnect.this.connection.removeListener(SharedPlayConnect.this.sessionHandler);
            SharedPlayConnect.this.connection.removeListener(SharedPlayConnect.this.dialogHandler);
            SharedPlayConnect.this.connection.disconnect();
        }

        @Override
        public final void onRemoteStopped() {
            SharedPlayConnect.this.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    // Checked on the UI thread, so an onDisconnected that arrives before this
                    // runnable executes still prevents the kill.
                    if(SessionHandler.this.active) {
                        SharedPlayConnect.this.connection.shutdown();
                        Process.killProcess(Process.myPid());
                    }

                }
            });
        }

        @Override
        public final void onConnectLost() {
            SharedPlayConnect.this.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    Toast.makeText(SharedPlayConnect.this, R.string.ppt_shareplay_connect_failed, Toast.LENGTH_SHORT).show();
                    SharedPlayConnect.this.progressView.setVisibility(View.GONE);
                    if(!SharedPlayConnect.this.isFinishing()) {
                        SharedPlayConnect.this.dialog.show();
                    }

                }
            });
            // Only the listeners are removed here; no close, shutdown or disconnect is called on
            // the connection.
            SharedPlayConnect.this.connection.removeListener(SharedPlayConnect.this.sessionHandler);
            SharedPlayConnect.this.connection.removeListener(SharedPlayConnect.this.dialogHandler);
        }

        @Override
        public final void onReadyToConnect() {
            Context context = SharedPlayConnect.this;
            // Saves the current code under remoteIP so the next dialog show can restore it.
            String ip = SharedPlayConnect.this.remoteIp.toString();
            SharedPreferences.Editor editor = context.getSharedPreferences("sharedplay", Context.MODE_PRIVATE).edit();
            editor.putString("remoteIP", ip);
            editor.commit();
            // Gives the connection two candidate temp folders, .temp/sharedplay/ under external
            // storage and under the app's files directory, each paired with its free space in
            // bytes.
            StorageConfig storageConfig = new StorageConfig();
            String externalDir = Environment.getExternalStorageDirectory().getPath().concat(File.separator);
            StatFs externalStat = new StatFs(externalDir);
            // Free bytes = available blocks × block size, with both widened to long first:
            // 1,000,000 blocks × 4096 bytes = 4,096,000,000, which exceeds the int range.
            long externalFree = (long)externalStat.getAvailableBlocks() * (long)externalStat.getBlockSize();
            // For an external path of /sdcard, the folder is /sdcard/.temp/sharedplay/.
            storageConfig.setExternal(new StorageLocation(externalDir + ".temp/" + "sharedplay".concat(File.separator), externalFree));
            String internalDir = SharedPlayConnect.this.getFilesDir().getAbsolutePath().concat(File.separator);
            StatFs internalStat = new StatFs(internalDir);
            long internalFree = (long)internalStat.getAvailableBlocks() * (long)internalStat.getBlockSize();
            storageConfig.setInternal(new StorageLocation(internalDir + ".temp/" + "sharedplay".concat(File.separator), internalFree));
            SharedPlayConnect.this.connection.setStorageConfig(storageConfig);
        }

        @Override
        public final void onPresentationReady(SessionInfo sessionInfo) {
            String password = sessionInfo.getPassword();
            int slideIndex = sessionInfo.getSlideIndex();
            String filePath = sessionInfo.getFilePath();
            final Intent intent = new Intent(SharedPlayConnect.this, Presentation.class);
            // "".endsWith(password) is true only for an empty password, so the password extra is
            // added only when a password is set.
            if(!"".endsWith(password)) {
                intent.putExtra("ppt_sharedplay_file_passwd", password);
            }

            intent.putExtra("ppt_sharedplay_sldeIndex", slideIndex);
            intent.putExtra("FILEPATH", filePath);
            // Marks the launch as a shared-play join, alongside the slide index and file path
            // extras.
            intent.putExtra("ppt_sharedplayConnect", true);
            // The callback may arrive on a connection thread, so starting the activity and
            // finishing this one are posted to the UI thread.
            SharedPlayConnect.this.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    SharedPlayConnect.this.startActivity(intent);
                    SharedPlayConnect.this.finish();
                }
            });
        }
    }
}
