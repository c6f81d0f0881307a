/*
 * Sends text or file paths to an external clip service and opens it, reaching the service through
 * Android service binding from one shared helper. Each send or open call starts a worker thread.
 * The worker binds the service, waits about one second for the connection callback to set
 * clipService, then calls the remote interface. If the service is unavailable or the call fails,
 * the worker hands its slot to resultCallback, which posts a message so the handler shows a
 * ClipDownloadDialog. The connecting and lastBound flags are shared by workers and connection
 * callbacks under the helper's lock, and they decide whether waitForService polls again.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.view.View;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.OfficeApp;

import java.lang.ref.WeakReference;
import android.widget.Toast;

public final class ClipToCloudHelper {
    /**
     * Shared helper, created by getInstance on first use.
     */
    private static ClipToCloudHelper instance;
    /**
     * Dialog shown when a clip action can't be done. It is built on the first handled message from
     * the current context and dropped by releaseSharedManager.
     */
    private static ClipDownloadDialog sharedManager;
    private View loadingView;
    /**
     * Remote interface, null while not connected. ClipServiceConnection sets it on connect and
     * clears it on disconnect; dispose also clears it.
     */
    ClipService clipService;
    /**
     * Set once waitForService has polled for the current binding, so later calls return without
     * waiting. It is cleared on connect, disconnect, dispose and reset, and when the bind result
     * changes.
     */
    boolean connecting;
    private ClipCallback resultCallback;
    private Handler handler;
    private ServiceConnection serviceConnection;
    /**
     * Result of the previous bindService call. A change in that result clears connecting so the
     * next wait polls again.
     */
    private boolean lastBound;
    private ClipboardManagerSlot source;
    /**
     * Weak reference, so the helper does not keep the context from being collected. getInstance
     * points it at the latest caller's context.
     */
    private WeakReference<Context> contextRef;

    /**
     * Invoked on worker threads when the service can't be used. The helper's own implementation
     * forwards the slot to the handler.
     */
    public interface ClipCallback {
        void onComplete(ClipboardManagerSlot clipboardManagerSlot);
    }

    /**
     * Screen a clip request came from. It picks the analytics page name and is passed on to the
     * dialog.
     */
    public enum ClipboardManagerSlot {
        DOCUMENTS,
        WRITER,
        SS,
        PT,
        DIALOG
    }

    static {
        instance = null;
    }

    private ClipToCloudHelper(Context context) {
        clipService = null;
        source = null;
        lastBound = false;
        connecting = false;
        serviceConnection = null;
        // Runs on worker threads, so it only posts the slot as message 0 instead of touching
        // views.
        resultCallback = new ClipCallback() {
            @Override
            public final void onComplete(ClipboardManagerSlot clipboardManagerSlot) {
                Message obtain = Message.obtain();
                obtain.what = 0;
                obtain.obj = clipboardManagerSlot;
                ClipToCloudHelper.this.handler.sendMessage(obtain);
            }
        };
        // The no-argument Handler uses the looper of the thread that first calls getInstance. For
        // message 0 it hides the keyboard for loadingView and shows the dialog for the slot.
        handler = new Handler() {
            @Override
            public final synchronized void handleMessage(Message message) {
                if (ClipToCloudHelper.sharedManager == null) {
                    ClipToCloudHelper.sharedManager = new ClipDownloadDialog(ClipToCloudHelper.this.contextRef.get());
                }
                synchronized (ClipToCloudHelper.sharedManager) {
                    if (message.what == 0) {
                        if (ClipToCloudHelper.this.loadingView != null) {
                            KeyboardUtils.hideKeyboard(ClipToCloudHelper.this.loadingView);
                        }
                        // Any object that is not a slot becomes null, and that null is passed to
                        // showFor.
                        ClipboardManagerSlot clipboardManagerSlot = message.obj instanceof ClipboardManagerSlot ? (ClipboardManagerSlot) message.obj : null;
                        ClipToCloudHelper.sharedManager.showFor(clipboardManagerSlot);
                    }
                }
            }
        };
        this.contextRef = new WeakReference<>(context);
    }

    public final void setLoadingView(View view) {
        this.loadingView = view;
    }

    public static ClipToCloudHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ClipToCloudHelper(context);
        }
        // Compares by identity: a different context replaces the reference, so dialogs and service
        // calls use the newest one.
        if (instance.contextRef.get() != context) {
            instance.contextRef = new WeakReference<>(context);
        }
        return instance;
    }

    public final void sendText(String text, ClipboardManagerSlot clipboardManagerSlot) {
        ClipCallback clipCallback = this.resultCallback;
        // Null, empty or whitespace-only text shows a toast and starts no thread. Any exception
        // raised while showing the toast is swallowed.
        if (text == null || text.trim().length() == 0) {
            try {
                this.contextRef.get();
                ToastUtil.showToast(R.string.public_clip_blank_content, Toast.LENGTH_SHORT);
                return;
            } catch (Exception e) {
                return;
            }
        }
        // Runs on a new thread because binding waits with Thread.sleep.
        new Thread(new SendTextTask(this, clipboardManagerSlot, clipCallback, text)).start();
    }

    public final void sendFile(String path, ClipboardManagerSlot clipboardManagerSlot) {
        ClipCallback clipCallback = this.resultCallback;
        // Null paths, and paths under the app's private files directory, are refused with a toast.
        // For example, any path starting with getFilesDir().getAbsolutePath() is refused.
        if (path == null || path.startsWith(OfficeApp.getInstance().getFilesDir().getAbsolutePath())) {
            try {
                this.contextRef.get();
                ToastUtil.showToast(R.string.public_clip_unable_to_send_file, Toast.LENGTH_SHORT);
                return;
            } catch (Exception e) {
                return;
            }
        }
        new Thread(new SendFileTask(this, clipboardManagerSlot, clipCallback, path)).start();
    }

    /**
     * getPackageInfo throws when the package is absent, and the catch turns that into false.
     */
    public static boolean isClipInstalled(Context context) {
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo("cn.norvavio.clip", 0);
        } catch (Exception e) {
            e.printStackTrace();
            packageInfo = null;
        }
        return packageInfo != null;
    }

    /**
     * Returns true at once when clipService is already set. Otherwise it starts and binds the
     * service by action, reusing one ServiceConnection, and returns the result of bindService.
     * Flag 1 is Context.BIND_AUTO_CREATE. Any exception counts as not bound and clears both flags.
     */
    public final synchronized boolean bindClipService() {
        boolean bound = true;
        if (this.clipService == null) {
            if (this.serviceConnection == null) {
                this.serviceConnection = new ClipServiceConnection(this);
            }
            try {
                Intent intent = new Intent();
                intent.setAction("cn.norvavio.clip.service.KingsoftClipService");
                this.contextRef.get().startService(intent);
                bound = this.contextRef.get().bindService(intent, this.serviceConnection, 1);
                // When the bind result differs from the last call, connecting is cleared so
                // waitForService polls afresh.
                if (bound != this.lastBound) {
                    this.connecting = false;
                    this.lastBound = bound;
                }
            } catch (Exception e) {
                this.connecting = false;
                this.lastBound = false;
                bound = false;
            }
        }
        return bound;
    }

    /**
     * Unbinds and clears all connection state, so the next bind creates a new ServiceConnection.
     * If unbindService throws, every field keeps its value.
     */
    public final synchronized void dispose() {
        if (this.serviceConnection != null) {
            try {
                Intent intent = new Intent();
                intent.setAction("cn.norvavio.clip.service.KingsoftClipService");
                this.contextRef.get().unbindService(this.serviceConnection);
                this.serviceConnection = null;
                this.clipService = null;
                this.connecting = false;
                this.lastBound = false;
            } catch (Exception e) {
            }
        }
    }

    /**
     * Clears only the flags, so the next waitForService polls again while an existing connection
     * stays in place.
     */
    public final synchronized void reset() {
        this.lastBound = false;
        this.connecting = false;
    }

    public final void openFromClip(ClipboardManagerSlot clipboardManagerSlot) {
        ClipCallback clipCallback = this.resultCallback;
        new Thread(new OpenFromClipTask(this, clipCallback, clipboardManagerSlot)).start();
    }

    /**
     * True only when binding succeeds, the service connects within the timeout, and
     * isClipAvailable(2) returns true. A RemoteException gives false.
     */
    public final boolean isServiceAvailable(int timeout) {
        boolean available = false;
        try {
            if (bindClipService() && waitForService(timeout) && this.clipService != null) {
                available = this.clipService.isClipAvailable(2);
            }
        } catch (RemoteException e) {
        }
        return available;
    }

    // Polls in 50 ms steps until the service connects or the timeout passes; only waits once per binding.
    private boolean waitForService(int timeout) {
        boolean connected = false;
        if (bindClipService()) {
            // When connecting is already set there is no polling; the result is just whether
            // clipService is present.
            if (!this.connecting) {
                for (int index = 0; index < 100; index++) {
                    if (this.clipService != null) {
                        this.connecting = true;
                        return true;
                    }
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // With timeout 1000 the loop breaks after the sleep at index 20, so it makes
                    // 21 sleeps of about 1050 ms in total. With larger timeouts the 100 iterations
                    // cap the wait near 5 s.
                    if (timeout <= index * 50) {
                        break;
                    }
                }
                // Set even after a timeout, so later calls on the same binding return at once
                // instead of waiting again.
                this.connecting = true;
                return connected;
            }
            if (this.clipService != null) {
                connected = true;
            }
        }
        return connected;
    }

    /**
     * Drops the dialog so the next handled message builds a new one from the current context.
     */
    public static synchronized void releaseSharedManager() {
        if (sharedManager != null) {
            synchronized (sharedManager) {
                sharedManager = null;
            }
        }
    }

    /**
     * Worker for openFromClip. If the service is usable, it clears clips and logs a page view for
     * the slot; otherwise, or on a RemoteException, it hands the slot to the callback.
     */
    static final class OpenFromClipTask implements Runnable {
        final ClipToCloudHelper helper;
        final ClipToCloudHelper.ClipCallback callback;
        final ClipToCloudHelper.ClipboardManagerSlot slot;

        OpenFromClipTask(ClipToCloudHelper clipToCloudHelper, ClipToCloudHelper.ClipCallback clipCallback, ClipToCloudHelper.ClipboardManagerSlot clipboardManagerSlot) {
            this.helper = clipToCloudHelper;
            this.callback = clipCallback;
            this.slot = clipboardManagerSlot;
        }

        @Override
        public final void run() {
            try {
                if (!helper.isServiceAvailable(1000)) {
                    callback.onComplete(slot);
                } else if (helper.clipService != null) {
                    helper.clipService.clearClips();
                    // Only the four screen slots log a page view; DIALOG logs nothing.
                    if (this.slot == ClipToCloudHelper.ClipboardManagerSlot.DOCUMENTS) {
                        OfficeApp.getInstance().trackPageViewNamed("clip_open_from_documents");
                    } else if (this.slot == ClipToCloudHelper.ClipboardManagerSlot.WRITER) {
                        OfficeApp.getInstance().trackPageViewNamed("clip_open_from_writer");
                    } else if (this.slot == ClipToCloudHelper.ClipboardManagerSlot.SS) {
                        OfficeApp.getInstance().trackPageViewNamed("clip_open_from_ss");
                    } else if (this.slot == ClipToCloudHelper.ClipboardManagerSlot.PT) {
                        OfficeApp.getInstance().trackPageViewNamed("clip_open_from_pt");
                    }
                }
            } catch (RemoteException e) {
                callback.onComplete(slot);
            }
        }
    }

    /**
     * Worker for sendText. When the service is usable, it adds the text as a clip and records the
     * send and open-click events. Otherwise, or on a RemoteException, it records a send-click and
     * invokes the callback so the dialog shows.
     */
    static final class SendTextTask implements Runnable {
        final ClipToCloudHelper.ClipboardManagerSlot slot;
        final ClipToCloudHelper.ClipCallback callback;
        final String text;
        final ClipToCloudHelper helper;

        SendTextTask(ClipToCloudHelper clipToCloudHelper, ClipToCloudHelper.ClipboardManagerSlot clipboardManagerSlot, ClipToCloudHelper.ClipCallback clipCallback, String text) {
            this.helper = clipToCloudHelper;
            this.slot = clipboardManagerSlot;
            this.callback = clipCallback;
            this.text = text;
        }

        @Override
        public final void run() {
            try {
                if (this.helper.isServiceAvailable(1000)) {
                    if (this.helper.clipService != null) {
                        this.helper.clipService.addClip(this.text);
                        ClipAnalytics.recordSend(this.slot);
                    }
                    // Recorded whenever the service was available, even if clipService was cleared
                    // between the check and here.
                    ClipAnalytics.recordOpenClick(this.slot);
                    return;
                }
                ClipAnalytics.recordSendClick(this.slot);
                this.callback.onComplete(this.slot);
            } catch (RemoteException e) {
                ClipAnalytics.recordSendClick(this.slot);
                this.callback.onComplete(this.slot);
            }
        }
    }

    /**
     * Same flow as SendTextTask, but it passes the file path to removeClip.
     */
    static final class SendFileTask implements Runnable {
        final ClipToCloudHelper.ClipboardManagerSlot slot;
        final ClipToCloudHelper.ClipCallback callback;
        final String filePath;
        final ClipToCloudHelper helper;

        SendFileTask(ClipToCloudHelper clipToCloudHelper, ClipToCloudHelper.ClipboardManagerSlot clipboardManagerSlot, ClipToCloudHelper.ClipCallback clipCallback, String filePath) {
            this.helper = clipToCloudHelper;
            this.slot = clipboardManagerSlot;
            this.callback = clipCallback;
            this.filePath = filePath;
        }

        @Override
        public final void run() {
            try {
                if (this.helper.isServiceAvailable(1000)) {
                    if (this.helper.clipService != null) {
                        this.helper.clipService.removeClip(this.filePath);
                        ClipAnalytics.recordSend(this.slot);
                    }
                    ClipAnalytics.recordOpenClick(this.slot);
                    return;
                }
                ClipAnalytics.recordSendClick(this.slot);
                this.callback.onComplete(this.slot);
            } catch (RemoteException e) {
                ClipAnalytics.recordSendClick(this.slot);
                this.callback.onComplete(this.slot);
            }
        }
    }

    /**
     * Each callback locks the helper, which is the monitor its synchronized methods use, so
     * clipService and connecting change in step with bind, dispose and reset.
     */
    static final class ClipServiceConnection implements ServiceConnection {
        final ClipToCloudHelper helper;

        ClipServiceConnection(ClipToCloudHelper clipToCloudHelper) {
            this.helper = clipToCloudHelper;
        }

        @Override
        public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            synchronized (helper) {
                // Turns the binder into the remote interface. Clearing connecting lets the next
                // wait observe this binding.
                helper.clipService = ClipService.ClipServiceStub.asInterface(iBinder);
                helper.connecting = false;
            }
        }

        @Override
        public final void onServiceDisconnected(ComponentName componentName) {
            synchronized (helper) {
                helper.clipService = null;
                helper.connecting = false;
                // A disconnect also unbinds and drops the ServiceConnection, so the next
                // bindClipService creates a fresh one.
                helper.dispose();
            }
        }
    }
}
