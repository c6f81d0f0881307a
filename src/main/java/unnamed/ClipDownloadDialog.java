/*
 * Shows a dialog that offers the clipboard service and switches its positive button among view,
 * install, update, try-now and downloading states. Service availability is probed on a new thread
 * with a 5000 timeout, and the result comes back through mHandler: MSG_UPDATE_STATE goes to
 * refreshState and MSG_DOWNLOAD_CLICK goes to handleDownloadClick. A download click either opens a
 * market page, or registers a ClipDownloadReceiver, stores or resets a download entry and starts
 * SimpleDownloadProviderService. The static isDownloading flag is set here and cleared by that
 * receiver. While downloading, animHandler keeps reposting DotsAnimationRunnable to animate the
 * button label.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.downloadupload.SimpleDownloadProviderService;

import java.util.Date;
import android.widget.Toast;

public final class ClipDownloadDialog extends CustomDialog {
    /**
     * Message code for a probe result that should only refresh the views.
     */
    private static int MSG_UPDATE_STATE = 0;
    /**
     * Message code for the same probe result taken after the positive button was tapped, so the
     * result triggers an action instead of only a refresh.
     */
    private static int MSG_DOWNLOAD_CLICK = 1;
    /**
     * Created and registered lazily in handleDownloadClick and set back to null by
     * unregisterDownloadReceiver, so a non-null value means a registration was made.
     */
    BroadcastReceiver downloadReceiver;
    /**
     * ClipDownloadReceiver posts its UI work to this view's message queue.
     */
    View contentView;
    private TextView mTextView;
    /**
     * Entry point recorded by showFor; it picks which page-view event name is tracked on clicks
     * and on failures.
     */
    ClipToCloudHelper.ClipboardManagerSlot source;
    DialogInterface.OnClickListener cancelListener;
    DialogInterface.OnClickListener downloadListener;
    Handler animHandler;
    DotsAnimationRunnable dotsRunnable;
    /**
     * ClipDownloadReceiver opens the downloaded package directly only when the dialog is showing
     * and this is true; otherwise it posts a notification.
     */
    boolean hasWindowFocus;
    /**
     * Created in the constructor, so it is bound to that thread's looper; the background probes
     * send their results here so the views are only touched on that thread.
     */
    private Handler mHandler;

    /**
     * Static, so it is shared by every dialog instance. It is set when a direct download starts
     * and reset by ClipDownloadReceiver when the download finishes or fails; while it is true,
     * dismiss does not release the shared manager.
     */
    static Boolean isDownloading = false;

    public ClipDownloadDialog(Context paramContext) {
        super(paramContext, CustomDialog.IconType.info);
        this.source = null;
        // Cancel has to dismiss explicitly because dismissOnButtonClick is turned off below.
        this.cancelListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface di, int i) {
                dismiss();
            }
        };
        this.downloadListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface di, int i) {
                // The probe may block for up to its 5000 timeout, so it runs on a new thread and
                // posts its result instead of touching the views.
                Runnable task = new Runnable() {
                    public void run() {
                        Boolean availability = ClipToCloudHelper.getInstance(getContext()).isServiceAvailable(5000);
                        Message msg = Message.obtain();
                        msg.what = MSG_DOWNLOAD_CLICK;
                        msg.obj = availability;
                        mHandler.sendMessage(msg);
                    }
                };
                new Thread(task).start();
            }
        };
        // All messages are routed by their what value; any other value is ignored.
        this.mHandler = new Handler() {
            public void dispatchMessage(Message paramAnonymousMessage) {
                if (paramAnonymousMessage.what == MSG_UPDATE_STATE) {
                    Boolean localBoolean = (Boolean) paramAnonymousMessage.obj;
                    refreshState(localBoolean);
                } else if ((paramAnonymousMessage.what == MSG_DOWNLOAD_CLICK)) {
                    Boolean localBoolean = (Boolean) paramAnonymousMessage.obj;
                    handleDownloadClick(localBoolean);
                }
            }
        };
        this.animHandler = new Handler();
        this.dotsRunnable = new DotsAnimationRunnable();
        this.hasWindowFocus = true;


        clearCustomPanelPadding();

        // Content layout
        LayoutInflater localLayoutInflater = (LayoutInflater) paramContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.contentView = localLayoutInflater.inflate(R.layout.public_clip_download_layout, null);
        this.mTextView = (TextView) this.contentView.findViewById(R.id.clip_item_txt);

        // Init dialog
        setContent(this.contentView);
        setTitleById(R.string.public_clip_clipboard);
        // The buttons must not close the dialog by themselves, because after a click the dialog
        // may stay open in the install or downloading state.
        this.dismissOnButtonClick = false;
        // A touch outside cancels the dialog only on phones.
        setCanceledOnTouchOutside(WindowUtils.isPhone(getContext()));

        // Positive Button & Negative Button
        setPositiveButton(R.string.public_clip_try_now, this.downloadListener);
        setNegativeButton(R.string.public_cancel, this.cancelListener);

        // Starts the first probe at once, so the labels are corrected when its result arrives.
        checkAvailability(); // Check Service
    }

    /**
     * Update UI, including the guide text.
     *
     * @param paramBoolean whether the clip service is available
     */
    private void refreshState(Boolean paramBoolean) {
        // Always lets the guide text change together with the button label.
        updateViews(paramBoolean, true);
    }

    /**
     * Refresh UI
     *
     * @param isAvailable      Clip Service is available.
     * @param force_change_txt whether the guide text is updated too
     */
    private void updateViews(Boolean isAvailable, Boolean force_change_txt) {

        // The checks run in priority order: a reachable service wins, then a finished download,
        // then a running download, then whether an older clip app is installed. For example,
        // unavailable, not downloaded, not downloading and app installed gives the Update label
        // and, when forced, the update guide text.
        if (isAvailable) { // isAvailable

            this.mTextView.setText(R.string.public_clip_guide_text_view_clipboard);
            this.positiveButton.setText(R.string.public_clip_view_clipboard);
        } else { // isUnavailable
            // A downloaded package is ready, so the button offers install; the guide text is left
            // unchanged.
            if (ClipDownloadTask.isInstalled()) {
                this.positiveButton.setText(R.string.public_clip_install);
            } else {// isNotInstalled
                // Returns early so that the downloading state just set is not undone by the
                // setDownloadingState(false) at the end.
                if (isDownloading) {
                    this.positiveButton.setText(R.string.public_clip_downloading);
                    setDownloadingState(true);
                    return;
                } else {// isNotDownloading
                    boolean clipInstalled = ClipToCloudHelper.isClipInstalled(getContext());
                    if (clipInstalled) {
                        this.positiveButton.setText(R.string.public_clip_update);
                    } else {
                        this.positiveButton.setText(R.string.public_clip_try_now);
                    }

                    // onWindowFocusChanged passes false, so regaining focus changes only the label
                    // and keeps the current text.
                    if (force_change_txt) {
                        int id = clipInstalled ? R.string.public_clip_guide_text_update : R.string.public_clip_guide_txt_01;
                        this.mTextView.setText(id);
                    }
                }
            }
        }
        // Every path except a running download ends here, restoring the normal button layout and
        // stopping the dots.
        setDownloadingState(false);
    }

    private void handleDownloadClick(Boolean isAvailable) {
        // The service is reachable: open the clipboard from the dialog slot and close.
        if (isAvailable) {// isAvailable
            // View clipboard
            ClipToCloudHelper.getInstance(getContext()).openFromClip(ClipToCloudHelper.ClipboardManagerSlot.DIALOG);
            dismiss();
            return;
        }

        // A downloaded package is opened for installation and the helper is reset; the dialog
        // stays open.
        if (ClipDownloadTask.isInstalled()) {// isInstalled
            ClipDownloadTask.openApk(getContext());
            ClipToCloudHelper.getInstance(getContext()).reset();
            return;
        }

        // Without a network only a toast is shown, so no download state is entered.
        if (!NetworkHttpUtil.isNetworkAvailable(getContext())) {// not isNetworkAvailable
            ToastUtil.showToast(R.string.public_network_error, Toast.LENGTH_LONG);
            return;
        }

        // Tracks the click under the source given to showFor; a null or any other source tracks
        // nothing.
        if (source == ClipToCloudHelper.ClipboardManagerSlot.DOCUMENTS) {
            OfficeApp.getInstance().trackPageViewNamed("clip_dialog_download_clicked_documents");
        } else if (source == ClipToCloudHelper.ClipboardManagerSlot.WRITER) {
            OfficeApp.getInstance().trackPageViewNamed("clip_dialog_download_clicked_writer");
        } else if (source == ClipToCloudHelper.ClipboardManagerSlot.SS) {
            OfficeApp.getInstance().trackPageViewNamed("clip_dialog_download_clicked_ss");
        } else if (source == ClipToCloudHelper.ClipboardManagerSlot.PT) {
            OfficeApp.getInstance().trackPageViewNamed("clip_dialog_download_clicked_pt");
        }

        // In overseas mode the market page is opened, and a toast is shown if that fails; the
        // downloading flag stays false.
        if (CloudClipManager.getInstance().overseas) {// install through the market
            if (!ClipDownloadTask.openMarket(getContext())) { // open market
                ToastUtil.showToast(R.string.public_clip_no_google_play, Toast.LENGTH_SHORT);
            }
        } else {// download directly
            this.isDownloading = true;
            // Registers only once, so repeated clicks do not add duplicate receivers for the same
            // broadcast action.
            if (this.downloadReceiver == null) {
                this.downloadReceiver = new ClipDownloadReceiver(this);
                IntentFilter filter = new IntentFilter();
                filter.addAction("cn.norvavio.moffice.simplecloudbroadcast");
                getContext().registerReceiver(this.downloadReceiver, filter);
            }
            SimpleDownloadClient downloadClient = new SimpleDownloadClient(getContext());
            // The first time an entry is inserted for the fixed job id; after that the existing
            // entry is reset with the current time.
            if (downloadClient.getTask("kingsoftclip") == null) {
                downloadClient.store.insertEntry("kingsoftclip", new Date(), "clip.app.download");
            } else {
                downloadClient.store.resetEntry("kingsoftclip", new Date());
            }
            Intent intent = new Intent(downloadClient.mContext, SimpleDownloadProviderService.class);
            downloadClient.mContext.startService(intent);
            // isDownloading is now true, so this switches the button to the downloading state and
            // starts the dots.
            refreshState(false);
        }
    }

    private void setDownloadingState(boolean downloading) {
        // Turning off clicks also acts as the animation's run flag: DotsAnimationRunnable keeps
        // going only while the button is not clickable.
        positiveButton.setClickable(!downloading);
        if (downloading) {
            String text = getContext().getString(R.string.public_clip_downloading);
            float size = getContext().getResources().getDimensionPixelSize(R.dimen.public_text_size_dip);
            Paint paint = new Paint();
            paint.setTextSize(size);
            Rect bounds = new Rect();
            paint.getTextBounds(text, 0, text.length(), bounds);
            // Half the spare width, used as left padding, puts the base label in the middle; the
            // trailing dots and spaces then extend to the right without shifting it. For example,
            // a 300 px button and 120 px of text give 90 px of padding.
            int padding = (positiveButton.getWidth() - bounds.width()) / 2;

            positiveButton.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            positiveButton.setPadding(padding, 0, 0, 0);

            // The negative button reads Hide here, because closing the dialog leaves the download
            // and its receiver running.
            negativeButton.setText(R.string.public_clip_hide);

            // Restarts the animation at one dot, and removes any pending run first so only one
            // chain of posts exists.
            dotsRunnable.index = 0;
            animHandler.removeCallbacks(dotsRunnable);
            animHandler.postDelayed(dotsRunnable, 500);
        } else {
            positiveButton.setGravity(Gravity.CENTER);
            positiveButton.setPadding(0, 0, 0, 0);
            negativeButton.setText(R.string.public_cancel);
            animHandler.removeCallbacks(dotsRunnable);
        }
    }

    /**
     * Clears the field only after the unregister call succeeds; the IllegalArgumentException
     * thrown for a receiver that is not registered is swallowed and leaves the field unchanged.
     * The shared manager is released here only if the dialog is already closed, since dismiss
     * skips that step during a download.
     */
    void unregisterDownloadReceiver() {
        try {
            getContext().unregisterReceiver(this.downloadReceiver);
            this.downloadReceiver = null;
            if (!isShowing()) {
                ClipToCloudHelper.releaseSharedManager();
            }
        } catch (IllegalArgumentException ex) {
            // receiver was not registered
        }
    }

    /**
     * Records the source and tracks the view event, clears the ready flag and paints an initial
     * state before showing; a probe started earlier or on focus corrects the labels later.
     */
    public final void showFor(ClipToCloudHelper.ClipboardManagerSlot paramClipSource) {
        this.source = paramClipSource;
        if (paramClipSource == ClipToCloudHelper.ClipboardManagerSlot.DOCUMENTS) {
            OfficeApp.getInstance().trackPageViewNamed("clip_need_download_dialog_documents");
        } else if (paramClipSource == ClipToCloudHelper.ClipboardManagerSlot.WRITER) {
            OfficeApp.getInstance().trackPageViewNamed("clip_need_download_dialog_writer");
        } else if (paramClipSource == ClipToCloudHelper.ClipboardManagerSlot.SS) {
            OfficeApp.getInstance().trackPageViewNamed("clip_need_download_dialog_ss");
        } else if (paramClipSource == ClipToCloudHelper.ClipboardManagerSlot.PT) {
            OfficeApp.getInstance().trackPageViewNamed("clip_need_download_dialog_pt");
        }
        ClipDownloadTask.setReady(false);
        refreshState(false);
        super.show();
        // Hides the soft keyboard once the dialog is shown.
        KeyboardUtils.hideSoftInput(getContext(), null /* token */);
    }

    /**
     * Check Clip Service
     */
    public final void checkAvailability() {
        // The same probe as in the download click, but tagged MSG_UPDATE_STATE, so the result only
        // refreshes the views.
        Runnable task = new Runnable() {
            public void run() {
                Boolean availability = ClipToCloudHelper.getInstance(getContext()).isServiceAvailable(5000);
                Message msg = Message.obtain();
                msg.what = MSG_UPDATE_STATE;
                msg.obj = availability;
                mHandler.sendMessage(msg);
            }
        };
        new Thread(task).start();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Stops the dots; if a download is running, the release is left to
        // unregisterDownloadReceiver.
        this.animHandler.removeCallbacks(dotsRunnable);
        if (!isDownloading) {
            ClipToCloudHelper.releaseSharedManager();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onWindowFocusChanged(boolean paramBoolean) {
        super.onWindowFocusChanged(paramBoolean);
        this.hasWindowFocus = paramBoolean;
        // When focus comes back while the dialog is shown, the label is reset first without
        // touching the text, and then the service is probed again.
        if ((paramBoolean) && (isShowing())) {
            updateViews(false, false); // Refresh UI
            checkAvailability(); // Check clip service
        }
    }

    /**
     * Animates the downloading label by appending a growing run of dots.
     */
    final class DotsAnimationRunnable implements Runnable {
        public int index;

        DotsAnimationRunnable() {
            this.index = 0;
        }

        public final void run() {
            // Does nothing once the button is clickable again, so setDownloadingState(false) ends
            // the chain even if a run is still queued.
            if (!getPositiveButton().isClickable()) {
                // index cycles through 0, 1 and 2: the label gets index+1 dots and 2-index spaces,
                // always three trailing characters. For example, index 1 gives two dots and one
                // space.
                if (this.index > 2) {
                    this.index = 0;
                }
                String localStringBuilder = getContext().getString(R.string.public_clip_downloading) + ".";
                for (int i = 0; i < this.index; i++) {
                    localStringBuilder += ".";
                }
                for (int i = 0; i < 2 - this.index; i++) {
                    localStringBuilder += " ";
                }
                getPositiveButton().setText(localStringBuilder);
                // Removes any queued copy before reposting every 400 ms, so only one run is ever
                // pending.
                ClipDownloadDialog.this.animHandler.removeCallbacks(ClipDownloadDialog.this.dotsRunnable);
                ClipDownloadDialog.this.animHandler.postDelayed(ClipDownloadDialog.this.dotsRunnable, 400L);
                this.index += 1;
            }
        }
    }

}
