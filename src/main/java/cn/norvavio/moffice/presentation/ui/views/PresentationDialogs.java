/*
 * Builds the prompts a Presentation activity shows around saving, closing and failures, each with
 * click handlers that call back into that activity. Save-as and rename-and-save share one static
 * SavePanel; it is rebuilt only when its owner or kind changes, and it gets a fresh save listener
 * on every call. Both run SlideManager.saveAsPresentation on a new thread and post the result back
 * with runOnUiThread. promptEnabled keeps showSaveOnCloseDialog to one open dialog at a time, and
 * pendingAction carries the rename panel's completion callback across that thread hop. All state
 * is static, so every Presentation using these methods shares it.
 */
package cn.norvavio.moffice.presentation.ui.views;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import cn.norvavio.moffice.presentation.Presentation;

import unnamed.PresentationSettings;
import unnamed.SlideManager;
import unnamed.BitmapFileUtils;
import unnamed.FileUtil;
import unnamed.PathUtil;
import unnamed.SlideStatePrefs;
import cn.norvavio.moffice_eng.R;

public final class PresentationDialogs {
    /**
     * Shared by showSaveAsDialog and showRenameAndSave, and made again for each presentation
     * (savePanelOwner, the one whose name and folder it offers) and when the other of the two made it.
     */
    private static cn.norvavio.moffice.common.beans.SavePanel savePanel;
    private static Presentation savePanelOwner;
    /**
     * True when savePanel was built by showRenameAndSave, false when built by showSaveAsDialog.
     */
    private static boolean savePanelRenames;
    /**
     * While false, showSaveOnCloseDialog shows nothing. Showing its dialog sets it false, and that
     * dialog's cancel and dismiss listeners set it back to true.
     */
    private static boolean promptEnabled = true;
    /**
     * Completion callback from the rename panel's latest onSave. It runs once on the UI thread
     * after that save succeeds and is then cleared; it is left unrun when the save fails.
     */
    private static Runnable pendingAction;
    /**
     * The one file type both panels offer: the PPTX format name in lower case.
     */
    private static final String[] saveTypes = new String[]{cn.norvavio.moffice.FileFormat.PPTX.toString().toLowerCase()};

    /**
     * Asks whether to save before leaving. target is the presentation that is saved and reopened;
     * presentation hosts the dialog and is the one restarted or finished.
     */
    public static void showSaveBeforeExit(final Presentation presentation, final Presentation target) {
        cn.norvavio.moffice.common.beans.CustomDialog dialog = new cn.norvavio.moffice.common.beans.CustomDialog(presentation);
        dialog.setTitleText(presentation.getResources().getString(R.string.ppt_save));
        dialog.setMessageText(presentation.getResources().getString(R.string.ppt_save_changes));
        dialog.setCancelable(true);
        dialog.setPositiveButton(presentation.getResources().getString(R.string.ppt_save),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        target.saveAndOpen(presentation, true);
                    }
                });
        dialog.setNeutralButton(presentation.getResources().getString(R.string.ppt_dont_save),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // Don't save: the activity restarts after a delay with nothing written, as
                        // it does after a successful save-as.
                        presentation.restartAfterDelay();
                    }
                });
        dialog.setNegativeButton(presentation.getResources().getString(R.string.dialog_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // Cancel here finishes the activity rather than returning to it.
                        presentation.finish();
                    }
                });
        dialog.show();
    }

    /**
     * Opens the save-as panel for target; if a panel is already showing, the call does nothing.
     */
    public static void showSaveAsDialog(final Presentation presentation, final Presentation target) {
        if ((savePanel == null) || (!savePanel.isShowing())) {
            // The panel is reused only when this method built it for the same target. A panel
            // built by showRenameAndSave, or for another presentation, is replaced. Example: if
            // the rename panel for A was opened earlier and save-as for A is now asked for,
            // savePanelRenames is true, so a new panel is built.
            if (savePanel == null || savePanelOwner != target || savePanelRenames) {
                savePanelOwner = target;
                savePanelRenames = false;
                savePanel = new cn.norvavio.moffice.common.beans.SavePanel(presentation,
                        new cn.norvavio.moffice.common.beans.SavePanel.NameProvider() {
                            public String getFileName() {
                                // The panel is offered target's current path as the file name, and
                                // no default name.
                                return target.getFilePath();
                            }

                            public boolean useDefaultName() {
                                return false;
                            }

                            public String getDefaultName() {
                                return "";
                            }
                        }, PresentationDialogs.saveTypes, cn.norvavio.moffice.common.beans.SavePanel.Mode.STANDARD);
            }
            // Set on every call, whether the panel is reused or not, so the listener always refers
            // to this call's presentation and target.
            savePanel.setSaveListener(new cn.norvavio.moffice.common.beans.SavePanel.SaveListener() {
                public void onSave(final String path, Runnable onDone) {
                    presentation.showLoading();
                    // The save runs off the UI thread. Both outcomes post back to it, because
                    // hiding the loading view, toasts and activity calls belong on the Android
                    // main thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The new file gets presentation's open and edit passwords; a false
                            // return takes the failure branch.
                            if (SlideManager.saveAsPresentation(path, presentation.getOpenPassword(), presentation.getEditPassword())) {
                                // The Thread is used only as a Runnable: runOnUiThread calls its
                                // run on the UI thread and the thread is never started.
                                presentation.runOnUiThread(new Thread() {
                                    @Override
                                    public void run() {
                                        presentation.hideLoading();
                                        // Marks target's document saved before the preview is
                                        // written and the activity restarts.
                                        target.getEditorContext().getDocumentState().markSaved();
                                        // Writes a preview bitmap for the saved path, passing
                                        // whether an open password is set.
                                        BitmapFileUtils.saveBitmap(presentation.buildPreviewBitmap(), path, presentation.hasOpenPassword());
                                        cn.norvavio.moffice.OfficeApp.getInstance().addRecent(path);
                                        presentation.restartAfterDelay();
                                    }
                                });
                            } else {
                                presentation.runOnUiThread(new Thread() {
                                    @Override
                                    public void run() {
                                        // On failure only the loading view is hidden and a long
                                        // toast shown; markSaved is not called, so the document
                                        // still counts as unsaved.
                                        presentation.hideLoading();
                                        Toast.makeText(presentation, R.string.ppt_save_failed, Toast.LENGTH_LONG).show();
                                    }
                                });
                            }
                        }
                    }).start();
                }
            });
            savePanel.show();
        }
    }

    /**
     * Shows errorMessage in a one-button dialog over presentation. Leaving by OK and releasing
     * Back both clear the editor's blocked flag.
     */
    public static void showErrorDialog(String errorMessage, final Presentation presentation) {
        cn.norvavio.moffice.common.beans.CustomDialog dialog = new cn.norvavio.moffice.common.beans.CustomDialog(presentation){
                @Override
                public boolean onKeyUp(int keyCode, KeyEvent event) {
                    // Back is caught on key-up so that leaving this way unblocks the editor as OK
                    // does; the key still goes on to the dialog's own handling.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        presentation.getEditorContext().setBlocked(false);
                    }
                    return super.onKeyUp(keyCode, event);
                }
            };
        dialog.setTitleText(presentation.getString(R.string.ppt_slideshow_title));
        dialog.setMessageText(errorMessage);
        dialog.setIconById(2130837521);
        dialog.setPositiveButton(presentation.getString(R.string.dialog_ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        presentation.getEditorContext().setBlocked(false);
                    }
                });
        dialog.show();
    }

    /**
     * Tells the user there are no slides; OK closes the document and finishes the activity.
     */
    public static void showReturnDialog(final Presentation presentation) {
        cn.norvavio.moffice.common.beans.CustomDialog dialog = new cn.norvavio.moffice.common.beans.CustomDialog(presentation);
        dialog.setTitleText(presentation.getResources().getString(R.string.ppt_no_slides_title));
        dialog.setMessageText(presentation.getResources().getString(R.string.ppt_no_slides_message));
        dialog.setPositiveButton(presentation.getResources().getString(R.string.dialog_ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        presentation.closeAndFinish();
                    }
                });
        dialog.show();
    }

    /**
     * Asks whether to save on close. promptEnabled ensures only one such dialog is shown at a
     * time.
     */
    public static void showSaveOnCloseDialog(final Presentation presentation) {
        cn.norvavio.moffice.common.beans.CustomDialog dialog = new cn.norvavio.moffice.common.beans.CustomDialog(presentation);
        dialog.setTitleText(presentation.getResources().getString(R.string.ppt_save));
        dialog.setMessageText(presentation.getResources().getString(R.string.ppt_save_changes));
        dialog.setCancelable(true);
        // Back or a tap beside the question closes it as its buttons do: the next Back asks again
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface cancelled) {
                PresentationDialogs.promptEnabled = true;
            }
        });
        // Dismissal also re-arms the prompt, which covers ways of closing that do not go through
        // cancel.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dismissed) {
                PresentationDialogs.promptEnabled = true;
            }
        });
        dialog.setPositiveButton(presentation.getResources().getString(R.string.ppt_save),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // Templates go through saveDocumentAs. showRenameAndSave clears the
                        // template flag after a successful save, so later saves of that document
                        // take saveDocument.
                        if (presentation.isTemplate()) {
                            presentation.saveDocumentAs();
                        } else {
                            presentation.saveDocument();
                        }
                        PresentationDialogs.promptEnabled = !PresentationDialogs.promptEnabled;
                    }
                });
        dialog.setNeutralButton(presentation.getResources().getString(R.string.ppt_dont_save),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // Discarding changes removes the backup for this file path, but only while
                        // PresentationSettings.showNotes is set.
                        if (PresentationSettings.showNotes) {
                            PathUtil.deleteBackup(presentation.getFilePath(), cn.norvavio.moffice.OfficeApp.getInstance());
                        }
                        // Stores the current slide as index plus one: index 4, the fifth slide, is
                        // saved as 5.
                        SlideStatePrefs.saveLastRecordSlide(presentation, presentation.getFilePath(), presentation.getEditorContext().getCurrentSlideIndex() + 1);
                        presentation.closeAndFinish();
                        PresentationDialogs.promptEnabled = !PresentationDialogs.promptEnabled;
                    }
                });
        dialog.setNegativeButton(presentation.getResources().getString(R.string.dialog_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // Cancel drops the pending exit request, so the activity stays open.
                        presentation.exitRequested = false;
                        PresentationDialogs.promptEnabled = !PresentationDialogs.promptEnabled;
                    }
                });
        if (promptEnabled) {
            dialog.show();
            // Inside this branch the flag is true, so this always sets it false. Further calls
            // then show nothing until a listener or button sets it true again.
            promptEnabled = promptEnabled ? false : true;
        }
    }

    /**
     * Opens the save panel that also renames the open document, unless a panel is already showing.
     */
    public static void showRenameAndSave(final Presentation presentation) {
        if ((savePanel == null) || (!savePanel.isShowing())) {
            // The panel is rebuilt when there is none, when it belongs to another presentation, or
            // when showSaveAsDialog built it. This way the panel always carries this method's name
            // provider.
            if (savePanel == null || savePanelOwner != presentation || !savePanelRenames) {
                savePanelOwner = presentation;
                savePanelRenames = true;
                savePanel = new cn.norvavio.moffice.common.beans.SavePanel(presentation,
                        new cn.norvavio.moffice.common.beans.SavePanel.NameProvider() {
                            public String getFileName() {
                                String oldPath = presentation.getFilePath();
                                // A template is offered the localized new-presentation name plus
                                // .pptx instead of its own path; other documents are offered their
                                // current path.
                                if (presentation.isTemplate()) {
                                    FileUtil.getBaseName(oldPath);
                                    oldPath = presentation.getResources().getText(R.string.ppt_new_presentation_name).toString() + ".pptx";
                                }
                                return oldPath;
                            }

                            public boolean useDefaultName() {
                                // Only templates start from the default name.
                                return presentation.isTemplate();
                            }

                            public String getDefaultName() {
                                FileUtil.getBaseName(presentation.getFilePath());
                                return presentation.getResources().getText(R.string.ppt_new_presentation_name).toString() + ".pptx";
                            }
                        }, PresentationDialogs.saveTypes, cn.norvavio.moffice.common.beans.SavePanel.Mode.STANDARD);
            }
            // The password button opens presentation's password dialog. The open and edit
            // passwords are read from presentation only when the save thread runs.
            savePanel.setPasswordClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    presentation.showPasswordDialog();
                }
            });
            savePanel.setSaveListener(new cn.norvavio.moffice.common.beans.SavePanel.SaveListener() {
                public void onSave(final String path, Runnable onDone) {
                    presentation.showLoading();
                    // Kept in a static field so the UI-thread success branch can run it after the
                    // save; a later onSave overwrites it.
                    pendingAction = onDone;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (SlideManager.saveAsPresentation(path, presentation.getOpenPassword(), presentation.getEditPassword())) {
                                presentation.runOnUiThread(new Thread() {
                                    @Override
                                    public void run() {
                                        presentation.hideLoading();
                                        presentation.getEditorContext().getDocumentState().markSaved();
                                        // The old path must be read before setFilePath replaces
                                        // it, because renameDocument takes both the old and the
                                        // new path.
                                        String oldPath = presentation.getFilePath();
                                        presentation.renameDocument(oldPath, path);
                                        presentation.setFilePath(path);
                                        presentation.animPending = true;
                                        cn.norvavio.moffice.OfficeApp.getInstance().addRecent(path);
                                        BitmapFileUtils.saveBitmap(presentation.buildPreviewBitmap(), path, presentation.hasOpenPassword());
                                        // Runs the panel's completion callback once and clears it,
                                        // so a later success cannot run it again.
                                        if (pendingAction != null) {
                                            pendingAction.run();
                                            pendingAction = null;
                                        }
                                        // A saved template becomes an ordinary document, and if a
                                        // close was requested the activity now closes. For other
                                        // documents, any pending close request is dropped instead.
                                        if (presentation.isTemplate()) {
                                            presentation.setTemplate(false);
                                            if (presentation.exitRequested) {
                                                presentation.closeAndFinish();
                                            }
                                        } else {
                                            presentation.exitRequested = false;
                                        }
                                    }
                                });
                            } else {
                                presentation.runOnUiThread(new Thread() {
                                    @Override
                                    public void run() {
                                        presentation.hideLoading();
                                        Toast.makeText(presentation, R.string.ppt_save_failed, Toast.LENGTH_LONG).show();
                                    }
                                });
                            }
                        }
                    }).start();
                }
            });
            savePanel.show();
        }
    }

    /**
     * Reports that the file could not be opened because storage is unavailable. OK and Back both
     * close the document and finish the activity, so the dialog never returns to it.
     */
    public static void showQuitDialog(final Presentation presentation) {
        cn.norvavio.moffice.common.beans.CustomDialog dialog = new cn.norvavio.moffice.common.beans.CustomDialog(presentation){
                @Override
                public void onBackPressed() {
                    // Back runs the dialog's default handling, then cancels and closes the
                    // activity.
                    super.onBackPressed();
                    this.cancel();
                    presentation.closeAndFinish();
                }
            };
        dialog.setTitleText(presentation.getResources().getString(R.string.ppt_open_failed_title));
        dialog.setMessageText(presentation.getResources().getString(R.string.ppt_storage_unavailable));
        dialog.setPositiveButton(presentation.getResources().getString(R.string.dialog_ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        presentation.closeAndFinish();
                    }
                });
        dialog.show();
    }
}
