/*
 * Keeps one process-wide client that binds to a local document-manager service and forwards three
 * history queries to it over Binder. Binding starts in the constructor and is retried by
 * ensureBound before each query. The connection callback stores the remote interface in service
 * and sets isBinding. Binding completes asynchronously, so a query made before the callback fires
 * sees a null service and falls back: false, a padding pair taken from resources, or no action.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.common.service.DocumentManagerService;

public final class DocumentManagerClient {
    private static DocumentManagerClient instance;
    private static final String TAG = null;
    /**
     * Null until onServiceConnected runs, and null again after onServiceDisconnected. Every query
     * checks it before making a remote call.
     */
    private IDocumentManagerService service;
    private boolean isBinding = false;
    private Context mContext;
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public final void onServiceConnected(ComponentName name, IBinder service) {
            isBinding = true;
            DocumentManagerClient.this.service = IDocumentManagerService.Stub.asInterface(service);
        }

        @Override
        public final void onServiceDisconnected(ComponentName name) {
            // isBinding is left true here, so ensureBound does not call bindService again. Queries
            // return their fallbacks until a new onServiceConnected sets the interface again.
            DocumentManagerClient.this.service = null;
        }
    };

    private DocumentManagerClient(Context context) {
        this.mContext = context.getApplicationContext();
        bindService();
    }

    /**
     * Requests binding again when no connection has been reported. It returns isBinding, which is
     * still false right after a new request because the connection callback arrives later.
     */
    private boolean ensureBound() {
        if (!isBinding || serviceConnection == null) {
            isBinding = false;
            bindService();
        }
        return isBinding;
    }

    public static DocumentManagerClient getInstance(Context context) {
        if (instance == null) {
            // The application context of the first call's context is kept for the instance's
            // lifetime; contexts passed later are ignored.
            instance = new DocumentManagerClient(context);
        }
        return instance;
    }

    public final void bindService() {
        if (!isBinding) {
            Intent intent = new Intent(this.mContext.getApplicationContext(), DocumentManagerService.class);
            boolean bindService = this.mContext.bindService(intent, this.serviceConnection, 1);
        }
    }

    public final boolean isHistoryAvailable() {
        ensureBound();
        if (this.service != null) {
            try {
                return this.service.isHistoryAvailable();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public final int[] getHistoryGalleryPadding() {
        ensureBound();
        if (this.service != null) {
            try {
                return this.service.getHistoryGalleryPadding();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // Fallback used when the service is unbound or the remote call throws. Both entries are
        // the shadow dimension in pixels, so a 6 px dimension gives {6, 6}.
        int dimensionPixelSize = this.mContext.getResources().getDimensionPixelSize(R.dimen.documents_history_gallery_viewitem_shadow);
        return new int[]{dimensionPixelSize, dimensionPixelSize};
    }

    public final void refreshHistory() {
        ensureBound();
        if (this.service != null) {
            try {
                this.service.refreshHistory();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
