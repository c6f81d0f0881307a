/*
 * Exposes a bound binder interface whose calls report the static serviceActive flag, return a
 * two-value size taken from ThumbnailLayoutHelper, and schedule the static finish callback after a
 * fixed delay. Other code sets the flag and callback through the static members before clients
 * call in.
 */
package cn.norvavio.moffice.common.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import unnamed.IDocumentManagerService;
import unnamed.ThumbnailLayoutHelper;

public class DocumentManagerService extends Service {
    /**
     * Shared across instances and set through setFinishCallback; while it is null, refreshHistory
     * schedules nothing.
     */
    private static Runnable finishCallback;
    public static boolean serviceActive;
    private final IDocumentManagerService.Stub binder;
    /**
     * Built with no looper argument, so it uses the looper of the thread that constructs the
     * service, and delayed callbacks run on that thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Delay in milliseconds before refreshHistory runs the callback.
     */
    private final int postDelay = 800;

    public DocumentManagerService() {
        this.binder = new IDocumentManagerService.Stub() {
            @Override
            public final boolean isHistoryAvailable() throws RemoteException {
                return serviceActive;
            }

            @Override
            public final int[] getHistoryGalleryPadding() throws RemoteException {
                // A new array on each call: element 0 is defaultWidth, element 1 is defaultHeight.
                return new int[] { ThumbnailLayoutHelper.defaultWidth, ThumbnailLayoutHelper.defaultHeight };
            }

            @Override
            public final void refreshHistory() throws RemoteException {
                if (DocumentManagerService.finishCallback != null) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            // The static field is read again when the 800 ms delay ends, so a
                            // callback set in the meantime is the one that runs.
                            DocumentManagerService.finishCallback.run();
                        }
                    }, postDelay);
                }
            }
        };
    }

    public static void setFinishCallback(Runnable callback) {
        finishCallback = callback;
    }

    @Override
    public IBinder onBind(Intent pendingFile) {
        // Every bind returns the same stub that the constructor created.
        return this.binder;
    }

}
