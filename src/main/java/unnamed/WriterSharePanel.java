/*
 * Runs the writer's share panel: a bar with a capture-share button, a send button and a
 * character-count label, shown and hidden through ToggleablePanel's visibility callback. While
 * visible, it listens to selection changes so it can recount and allow sending only for a
 * non-empty selection of at most 2000 characters. Outside a capture, the send button dispatches a
 * command for selectedIndex. During a capture, it renders the capture area to a PNG in the app
 * temp folder and hands the path to share mode, save mode or a direct image share. It creates and
 * disposes its ShareTargetManager and ShareDialogController, and offers a save-or-send dialog for
 * sharing the document file.
 */
package unnamed;

import cn.norvavio.moffice_eng.R;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.writer.Writer;
import cn.norvavio.moffice.writer.shell.view.WriterPhoneLayoutView;
import cn.norvavio.moffice.writer.view.CaptureScreenView;
import cn.norvavio.moffice.writer.view.editor.TextEditor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;
import android.widget.Toast;

public final class WriterSharePanel extends ToggleablePanel implements ParagraphSession.Listener {
    /**
     * Passed as the command id when send is used outside a capture; it stays -1 until something
     * sets it.
     */
    public int selectedIndex = -1;
    public String sharePath;
    Writer writer;
    public ShareDialogController shareDialog;
    public ShareTargetManager shareTargetManager;
    private Button sendButton;
    TextView wordCountView;
    private Button shareButton;
    private View panelView;
    private View readModeLayout;
    /**
     * Set by showConfirmDialog and read later by its OK callback and by documentChangeListener to
     * choose between sharing the file with apps and mailing it.
     */
    private boolean isSendingToApp;
    private View.OnClickListener captureShareClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            // While capturing, the capture is cancelled and both capture flags are cleared;
            // otherwise share mode is left. In both cases the panel is hidden.
            if (WriterSharePanel.this.writer.getViewManager().isCapturing()) {
                WriterSharePanel.this.writer.getViewManager().cancelCapture();
                CaptureScreenView.isShareMode = false;
                CaptureScreenView.isSaveMode = false;
                WriterSharePanel.this.writer.getTextEditor().getCaptureController().stop();
            } else {
                WriterSharePanel.this.writer.getTextEditor().getShareModeController().exit();
            }
            setShown(false);
        }
    };
    private View.OnClickListener shareClickListener = new View.OnClickListener() {
        @SuppressWarnings("boxing")
        @Override
        public final void onClick(View view) {
            if (!writer.getViewManager().isCapturing()) {
                writer.getCommandDispatcher().execute(new NullViewWrapper(selectedIndex));
                writer.getTextEditor().getShareModeController().exit();
                setShown(false);
            } else {
                Rect rect = writer.getViewManager().getCaptureRect();
                writer.getViewManager().cancelCapture();
                Bitmap bitmap = writer.getTextEditor().getRenderer().renderToBitmap(rect.left, rect.top, rect.right, rect.bottom);
                File folder = new File(OfficeApp.getInstance().tempDir);
                if (folder != null && folder.exists()) {
                    // Remove captures left over from earlier shares
                    for (File file : folder.listFiles()) {
                        if (file.isFile() && file.getName().startsWith("share_")) {
                            FileUtils.deleteFile(file.getAbsolutePath());
                        }
                    }
                }
                Random random = new Random();
                // tempDir is joined without a separator, so it must already end with one. The
                // random int can be negative, giving a name such as share_-123.png.
                String string = OfficeApp.getInstance().tempDir + "share_" + random.nextInt() + ".png";
                File file = new File(string);
                FileOutputStream fileOutputStream = null;
                if (CaptureScreenView.isShareMode) {
                    // In share mode, WatermarkRenderer writes the capture with the watermark
                    // bitmap into the stream. Otherwise the capture is written as a plain PNG,
                    // where the quality value 100 is ignored because PNG is lossless.
                    Bitmap bitmap2 = ((BitmapDrawable) writer.getResources().getDrawable(R.drawable.public_writer_watermark_bg)).getBitmap();
                    try {
                        fileOutputStream = new FileOutputStream(file);
                        WatermarkRenderer.drawWatermark(bitmap, fileOutputStream, bitmap2);
                    } catch (FileNotFoundException e) {
                        // If the file cannot be opened, the error is logged and the capture ends
                        // without handing on the path.
                        e.printStackTrace();
                        writer.getTextEditor().getCaptureController().stop();
                        setShown(false);
                        return;
                    } finally {
                        // On a failed open the stream stays null and is skipped here; otherwise it
                        // is flushed and closed whether or not writing succeeded.
                        if (fileOutputStream != null) {
                            try {
                                fileOutputStream.flush();
                                fileOutputStream.close();
                            } catch (IOException e2) {
                                e2.printStackTrace();
                            }
                        }
                    }
                } else {
                    try {
                        fileOutputStream = new FileOutputStream(file);
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                    } catch (FileNotFoundException e4) {
                        e4.printStackTrace();
                        writer.getTextEditor().getCaptureController().stop();
                        setShown(false);
                        return;
                    } finally {
                        if (fileOutputStream != null) {
                            try {
                                fileOutputStream.flush();
                                fileOutputStream.close();
                            } catch (IOException e5) {
                                e5.printStackTrace();
                            }
                        }
                    }
                }
                // Making the file readable by all users, not just the owner, lets the receiving
                // app open it by path.
                file.setReadable(true, false);
                // Share mode routes through shareSelected, which reads capturePath; save mode only
                // records the path; any other case shares the image directly by path.
                if (CaptureScreenView.isShareMode) {
                    CaptureScreenView.capturePath = string;
                    shareDialog.shareSelected();
                } else if (CaptureScreenView.isSaveMode) {
                    CaptureScreenView.capturePath = string;
                    ShareDialogController dialogController = shareDialog;
                } else {
                    ShareUtils.shareImage(writer, string);
                }
                writer.getTextEditor().getCaptureController().stop();
                setShown(false);
            }
        }
    };
    DocumentSaver.DocumentChangeListener documentChangeListener = new DocumentSaver.DocumentChangeListener() {
        @Override
        public final void onSaved(boolean z) {
            if (z) {
                WriterSharePanel.this.writer.getTextEditor().setEnabled(true);
                String path = WriterSharePanel.this.writer.getCurrentPath();
                File file = new File(path);
                if (!file.exists()) {
                    Writer writer = WriterSharePanel.this.writer;
                    ToastUtil.show(WriterSharePanel.this.writer.getString(R.string.public_fileNotExist), Toast.LENGTH_SHORT);
                } else if (WriterSharePanel.this.isSendingToApp) {
                    ShareUtils.shareFile(WriterSharePanel.this.writer, path, R.string.public_share);
                } else {
                    Uri uri = Uri.fromFile(file);
                    MailShareHelper.shareByEmailForResult(WriterSharePanel.this.writer, uri, -1);
                }
            }
        }
    };

    /**
     * Panel id 6 goes to the superclass. ShareGridItem and ShareMenuItem check that panel 6 is
     * available, and ShareDialogController hides panel 6 when its chooser is dismissed.
     */
    public WriterSharePanel(View panelView, Writer writer) {
        super(6);
        this.writer = writer;
        this.panelView = panelView;
        this.shareButton = (Button) this.panelView.findViewById(R.id.writer_capture_share);
        // With long UI text the share button is widened to 90 dp converted to pixels; for example,
        // density 2.0 gives 180 px.
        if (ServerConfig.uiLanguage == UILanguage.LONG_TEXT) {
            ViewGroup.LayoutParams layoutParams = this.shareButton.getLayoutParams();
            layoutParams.width = (int) (90.0f * OfficeApp.density);
        }
        this.shareButton.setOnClickListener(this.captureShareClickListener);
        this.sendButton = (Button) this.panelView.findViewById(R.id.writer_send_btn);
        this.wordCountView = (TextView) this.panelView.findViewById(R.id.writer_wordcount);
        this.sendButton.setOnClickListener(this.shareClickListener);
        // The target manager is created first because the dialog controller registers its change
        // listener on it.
        this.shareTargetManager = new ShareTargetManager(writer);
        this.shareDialog = new ShareDialogController(writer, this.shareTargetManager);
        // readModeLayout is looked up only with a translucent status bar, and
        // onPanelVisibilityChanged touches it only under the same check. Its height is set to the
        // status bar height.
        if (DeviceUtil.isTranslucentStatusBar()) {
            this.readModeLayout = this.panelView.findViewById(R.id.share_send_down_read);
            ViewGroup.LayoutParams layoutParams2 = this.readModeLayout.getLayoutParams();
            layoutParams2.height = DeviceUtil.getStatusBarHeight();
            this.readModeLayout.setLayoutParams(layoutParams2);
        }
    }

    private boolean isPanelVisible() {
        return this.panelView.getVisibility() == View.VISIBLE;
    }

    private WriterPhoneLayoutView getPhoneLayoutView() {
        return ((ToolbarHost) this.writer.getViewManager()).getLayoutView();
    }

    /**
     * z selects app sharing (true) or mail (false) and is kept in isSendingToApp. z2 selects the
     * dialog without the OK path, where only the save-then-share callback is offered.
     */
    public final void showConfirmDialog(boolean z, boolean z2) {
        this.isSendingToApp = z;
        DialogInterface.OnClickListener neutralBtnClickListener = new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
                WriterSharePanel.this.writer.saveDocument(WriterSharePanel.this.documentChangeListener);
            }
        };
        DialogInterface.OnClickListener okBtnClickListener = new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
                // OK shares the file as it is on disk without saving, and does nothing while a
                // save is already running. A missing file shows a toast instead.
                if (!WriterSharePanel.this.writer.getDocumentHost().getSaveManager().isSaving()) {
                    WriterSharePanel.this.writer.getTextEditor().setEnabled(true);
                    String path = WriterSharePanel.this.writer.getCurrentPath();
                    File file = new File(path);
                    if (!file.exists()) {
                        Writer writer = WriterSharePanel.this.writer;
                        ToastUtil.show(WriterSharePanel.this.writer.getString(R.string.public_fileNotExist), Toast.LENGTH_SHORT);
                    } else if (WriterSharePanel.this.isSendingToApp) {
                        ShareUtils.shareFile(WriterSharePanel.this.writer, path, R.string.public_share);
                    } else {
                        Uri uri = Uri.fromFile(file);
                        MailShareHelper.shareByEmailForResult(WriterSharePanel.this.writer, uri, -1);
                    }
                }
            }
        };
        if (z2) {
            DocumentDialogs.createSaveNoNeutralDialog(this.writer, neutralBtnClickListener, null).show();
        } else {
            DocumentDialogs.createSaveDialog(this.writer, neutralBtnClickListener, okBtnClickListener).show();
        }
    }

    @Override
    public final void updateSendButtonState() {
        if (isPanelVisible()) {
            if (this.wordCountView.isShown()) {
                new WordCountTask(this).execute(new Void[0]);
            }
            boolean z = true;
            int i = this.writer.getTextEditor().getSelection().getStatistics().getValue(StatisticType.wtStatisticCharactersWithSpaces);
            String text = this.writer.getTextEditor().getSelection().getText();
            // Sending needs non-null, non-empty selected text and a count of at most 2000: a
            // 2000-character selection enables the button, while 2001 characters disables it.
            if (text != null && !text.equals("") && i <= 2000) {
                z = false;
            }
            if (z) {
                this.sendButton.setEnabled(false);
            } else {
                this.sendButton.setEnabled(true);
            }
        }
    }

    /**
     * Prepares the panel for a new capture: sets view mode 8, re-enables send, hides a showing
     * keyboard, starts the capture controller, blanks the count label and tells the view manager
     * to reset sharing.
     */
    public final void resetPanel() {
        this.writer.getViewState().setMode(8, true);
        this.sendButton.setEnabled(true);
        TextEditor editor = this.writer.getTextEditor();
        if (this.writer.isSoftInputShown()) {
            KeyboardUtils.hideKeyboard(editor);
        }
        this.writer.getTextEditor().getCaptureController().start();
        this.wordCountView.setText("");
        this.writer.getViewManager().onShareReset();
    }

    @Override
    public final void dispose() {
        if (this.shareDialog != null) {
            this.shareDialog.dispose();
        }
        this.shareDialog = null;
        if (this.shareTargetManager != null) {
            this.shareTargetManager.dispose();
        }
        this.shareTargetManager = null;
        this.sharePath = null;
        this.writer = null;
        this.panelView = null;
        super.dispose();
    }

    @Override
    protected final void onPanelVisibilityChanged(boolean z) {
        boolean z2 = false;
        if (z) {
            if (DeviceUtil.isTranslucentStatusBar()) {
                getPhoneLayoutView().setmIsOtherTopView(true);
                if (this.writer.getViewState().isReadMode() && !this.writer.getViewState().isFullScreenRead()) {
                    z2 = true;
                }
                if (z2) {
                    this.readModeLayout.setVisibility(View.VISIBLE);
                } else {
                    this.readModeLayout.setVisibility(View.GONE);
                }
            }
            // Visibility is set before the check below, so the selection listener is always added
            // when showing.
            this.panelView.setVisibility(View.VISIBLE);
            if (isPanelVisible()) {
                this.writer.getTextEditor().getSelection().addListener(this);
            }
        } else {
            // The listener is removed before the view goes GONE; with the order swapped, the
            // visibility check would fail and the listener would stay registered.
            if (isPanelVisible()) {
                this.writer.getTextEditor().getSelection().removeListener(this);
            }
            if (DeviceUtil.isTranslucentStatusBar()) {
                getPhoneLayoutView().setmIsOtherTopView(false);
            }
            this.panelView.setVisibility(View.GONE);
            // Hiding also re-enables the send button and ends any capture in progress.
            this.sendButton.setEnabled(true);
            this.writer.getViewManager().cancelCapture();
            this.writer.getTextEditor().getCaptureController().stop();
        }
    }
}
