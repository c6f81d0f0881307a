/*
 * Reports document load failures and supplies passwords to a caller that blocks until one is
 * typed. showError maps the throwable to a message and queues an ErrorDialogTask whose dialog ends
 * the activity through finishRunnable. Each prompt method queues lazy creation and display of its
 * PasswordDialog on the main thread, then waits on passwordLock until the dialog's setText2 stores
 * the entry in the shared password field and calls notifyAll. Either dialog's reset finishes the
 * activity if the document is loaded, and otherwise closes the task for AppState.currentPath. The
 * visibility setters need the matching prompt to have created its dialog first.
 */
package cn.norvavio.moffice.spreadsheet.baseframe;

import android.view.View;

import java.io.File;

import cn.norvavio.moffice.OfficeApp;

import unnamed.AppState;
import unnamed.ClickStatReporter;
import unnamed.DocumentDialogs;
import unnamed.DocumentLimitException;
import unnamed.EncryptedFileException;
import unnamed.SpreadsheetEventBus;
import unnamed.FileFormatMismatchException;
import unnamed.MainThreadRunner;
import unnamed.PasswordDialog;
import unnamed.PasswordDialogFactory;
import unnamed.PasswordPrompt;
import unnamed.PasswordRequester;
import unnamed.ReadOnlyException;
import cn.norvavio.moffice_eng.R;

/**
 * 密码验证
 */
public abstract class EncryptActivity extends ClipActivity implements PasswordRequester {
    /**
     * 第一次对话框
     */
    PasswordDialog firstDialog;

    /**
     * 第二次对话框
     */
    PasswordDialog secondDialog;

    /**
     * 密码锁
     */
    final Object passwordLock = new Object();

    /**
     * 输入密码
     */
    String password = "";

    /**
     * Delete_record is posted before the activity finishes.
     */
    private Runnable finishRunnable = new Runnable() {
        @Override
        public final void run() {
            SpreadsheetEventBus.getInstance().post(SpreadsheetEventBus.EventType.Delete_record);

            EncryptActivity.this.finish();
        }
    };

    /**
     * Checks run in order. A missing file wins over any exception type, and a mail source wins
     * over ReadOnlyException. DocumentLimitException and OutOfMemoryError share one message.
     */
    public final void showError(Throwable e) {
        // Existence is tested against AppState.currentPath, not anything carried by e, so a
        // deleted file gives the not-exist message even for an EncryptedFileException.
        File file = new File(AppState.currentPath);
        if (!file.exists()) {

            // Each branch only resolves a string and queues the task; the dialog is built later on
            // the main thread in ErrorDialogTask.run.
            MainThreadRunner.runOnMainThread(new ErrorDialogTask(R.string.public_fileNotExist));
        } else if (e instanceof EncryptedFileException) {

            MainThreadRunner.runOnMainThread(new ErrorDialogTask(R.string.et_open_encrypted));

        } else if (e instanceof FileFormatMismatchException) {
            MainThreadRunner.runOnMainThread(new ErrorDialogTask(R.string.public_loadDocumentFileCorruptedError));
        } else if (e instanceof DocumentLimitException) {
            MainThreadRunner.runOnMainThread(new ErrorDialogTask(R.string.public_loadDocumentLackOfStorageError));
        } else if (e instanceof OutOfMemoryError) {
            MainThreadRunner.runOnMainThread(new ErrorDialogTask(R.string.public_loadDocumentLackOfStorageError));
        } else if (AppState.source.equals(AppState.FileSource.Mail)) {
            // For example, a ReadOnlyException on a file whose source is Mail shows this mail
            // message, since this branch is tested first.
            MainThreadRunner.runOnMainThread(new ErrorDialogTask(R.string.public_loadDocumentErrorFromMail));
        } else if (e instanceof ReadOnlyException) {
            MainThreadRunner.runOnMainThread(new ErrorDialogTask(R.string.et_open_read_only));
        } else {
            // Any throwable not matched above, such as an IllegalStateException on an existing
            // local file, lands on the unknown-error message.
            MainThreadRunner.runOnMainThread(new ErrorDialogTask(R.string.public_loadDocumentUnknownError));
        }

    }

    /**
     * Carries one resolved message to the main thread. The dialog gets finishRunnable for both of
     * its actions, so either choice posts Delete_record and finishes the activity.
     */
    final class ErrorDialogTask implements Runnable {
        private String message = null;

        public ErrorDialogTask(int stringId) {
            // The string is resolved on the calling thread, when the task is built.
            this.message = EncryptActivity.this.getString(stringId);
        }

        @Override
        public final void run() {
            if (this.message != null) {
                DocumentDialogs.createErrorDialog(EncryptActivity.this, this.message,
                        EncryptActivity.this.finishRunnable, EncryptActivity.this.finishRunnable).show();
            }

        }
    }

    /**
     * todecrypt only decides whether setText2 reveals the decrypt progress bar; the returned
     * string is whatever the password field holds when the wait ends.
     */
    @Override
    public final String promptFirstPassword(final boolean todecrypt) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public final void run() {
                // The dialog is built once and reused. Its TextHolder keeps the todecrypt value
                // from the first call, not from later ones.
                if (firstDialog == null) {
                    // The dialog reports back through this holder: getText supplies the path it
                    // shows, setText2 hands over the typed password, and reset closes the document
                    // out.
                    PasswordPrompt.TextHolder textHolder = new PasswordPrompt.TextHolder() {
                        /**
                         * 输入描述（文件路径）
                         */
                        @Override
                        public final String getText() {
                            return AppState.currentPath;
                        }

                        /**
                         * 输入密码
                         */
                        @Override
                        public final void setText2(String desc) {
                            if (todecrypt) {
                                firstDialog.getDialogView().findViewById(R.id.public_decrypt_progressbar).setVisibility(View.VISIBLE);
                            }
                            // Assigned before notifyAll, so the woken prompt thread reads the new
                            // value.
                            password = desc;
                            // Both prompts wait on this same lock and read the same field, so
                            // notifyAll here would also release a second-password prompt waiting
                            // at the time, with this value.
                            synchronized (passwordLock) {
                                passwordLock.notifyAll();
                            }
                        }

                        /**
                         * 重置
                         */
                        @Override
                        public final void reset() {
                            // A loaded document just finishes the activity. Otherwise the document
                            // is closed by path and Finish_activity is posted.
                            if (AppState.loaded) {
                                // With the document already loaded, reset just finishes; the task
                                // is not closed and compact is not set on this branch.
                                EncryptActivity.this.finish();
                            } else {
                                AppState.compact = true;
                                OfficeApp.getInstance().closeTask(AppState.currentPath, false);
                                SpreadsheetEventBus.getInstance().post(SpreadsheetEventBus.EventType.Finish_activity);
                            }
                        }
                    };

                    firstDialog = PasswordDialogFactory.create(EncryptActivity.this, textHolder, false);
                }

                // A dialog already on screen is left as is, so a repeated prompt reuses it instead
                // of showing it again.
                if (!firstDialog.isShowing()) {
                    firstDialog.show(false);
                }

                SpreadsheetEventBus.getInstance().post(SpreadsheetEventBus.EventType.Mulitdoc_init);

                // showGrid is true while a prompt is pending, and the waiting thread clears it
                // after waking.
                AppState.showGrid = true;
                // Reported each time this task runs, with the same key the second prompt uses.
                ClickStatReporter.report("et_open_decryptPassword");

            }
        });

        // The wait has no timeout and no condition check, so the first notifyAll on passwordLock
        // from either dialog ends it.
        try {
            synchronized (this.passwordLock) {
                this.passwordLock.wait();
            }
        } catch (InterruptedException e) {
            // After an interrupt the method carries on and returns the current password, which may
            // still hold an earlier prompt's entry or its initial value.
            e.printStackTrace();
        }

        AppState.showGrid = false;
        // Only the first prompt marks the state dirty.
        AppState.dirty = true;
        return password;
    }

    /**
     * Same handshake as promptFirstPassword, except that dirty is left alone and setText2 also
     * records a null entry in AppState.verbose.
     */
    @Override
    public final String promptSecondPassword(final boolean todecrypt) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public final void run() {
                // Built on first use only, so its TextHolder keeps the todecrypt value from the
                // first call, just as the first dialog's does.
                if (secondDialog == null) {
                    PasswordPrompt.TextHolder textHolder = new PasswordPrompt.TextHolder() {
                        /**
                         * 输入描述（文件路径）
                         */
                        @Override
                        public final String getText() {
                            return AppState.currentPath;
                        }

                        /**
                         * 输入密码
                         */
                        @Override
                        public final void setText2(String desc) {
                            password = desc;
                            // verbose records whether the second dialog delivered a null password.
                            AppState.verbose = (password == null);
                            // The view is shown only for a non-null password when decrypting.
                            if ((password != null) && todecrypt) {
                                secondDialog.getDialogView().findViewById(R.id.public_decrypt_progressbar).setVisibility(View.VISIBLE);
                            }

                            synchronized (passwordLock) {
                                passwordLock.notifyAll();
                            }
                        }

                        /**
                         * 重置
                         */
                        @Override
                        public final void reset() {
                            if (AppState.loaded) {
                                EncryptActivity.this.finish();
                            } else {
                                AppState.compact = true;
                                OfficeApp.getInstance().closeTask(AppState.currentPath, false);
                                SpreadsheetEventBus.getInstance().post(SpreadsheetEventBus.EventType.Finish_activity);
                            }
                        }
                    };

                    // Unlike the first dialog, this one is created with true.
                    secondDialog = PasswordDialogFactory.create(EncryptActivity.this, textHolder, true);
                }

                if (!secondDialog.isShowing()) {
                    secondDialog.show(false);
                }

                SpreadsheetEventBus.getInstance().post(SpreadsheetEventBus.EventType.Mulitdoc_init);

                AppState.showGrid = true;
                ClickStatReporter.report("et_open_decryptPassword");

            }
        });

        try {
            synchronized (this.passwordLock) {
                passwordLock.wait();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        AppState.showGrid = false;
        // May be null here, when the second dialog passed null to setText2; verbose is then true.
        return this.password;
    }

    /**
     * Posted to the main thread like the prompts' setup, so the dialog is touched there rather
     * than on the caller's thread.
     */
    @Override
    public final void setFirstDialogVisible(final boolean visible) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public final void run() {
                // firstDialog is assigned only by promptFirstPassword on the main thread, so this
                // must run after that prompt.
                firstDialog.setVisible(visible);
            }
        });
    }

    @Override
    public final void setSecondDialogVisible(final boolean visible) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public final void run() {
                // secondDialog is assigned only by promptSecondPassword, so this must run after
                // that prompt.
                secondDialog.setVisible(visible);
            }
        });
    }
}
