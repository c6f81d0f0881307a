/*
 * Binds the spreadsheet screen to a remote service so that another process can reach the open
 * book. onCreate requests the bind. Once the connection arrives, the service is given a callback
 * keyed by AppState.currentPath, and through it the service fetches an engine over the active
 * sheet and a content provider. disconnectService reverses both steps, and the bound and
 * bindRegistered flags make it skip any step that never happened.
 */
package cn.norvavio.moffice.spreadsheet;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import cn.norvavio.moffice.spreadsheet.secondary.impl.service.SSRemoteServiceImpl;

import unnamed.AppState;
import unnamed.EmptyEventListener;
import unnamed.RemoteCallback;
import unnamed.RemoteContentProvider;
import unnamed.RemoteContentProviderImpl;
import unnamed.RemoteEngine;
import unnamed.RemoteEngineImpl;
import unnamed.RemoteService;

public class SpreadsheetBinder extends Spreadsheet {
    /**
     * 远程服务
     */
    private RemoteService remoteService = null;

    /**
     * 远程引擎 引擎连接进spreadsheet中
     */
    private RemoteEngine remoteEngine = null;

    /**
     * 是否绑定远程服务
     */
    private boolean bound = false;

    /**
     * 是否已登记绑定（bindService 成功返回后直到 unbindService）
     */
    private boolean bindRegistered = false;

    /**
     * 通知
     */
    private EmptyEventListener listener = new EmptyEventListener() {
        @Override
        public final void onBookLoaded() {
        }

        @Override
        public final void onBookClosed() {
        }
    };

    /**
     * 远程服务 连接通知
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public final void onServiceConnected(ComponentName name, IBinder service) {
            // The bound flag is set before registering, so it reflects the live connection even if
            // registerCallback throws.
            bound = true;
            // Wraps the raw binder in the RemoteService proxy; each call on it crosses processes
            // and may throw RemoteException.
            remoteService = RemoteService.Stub.asInterface(service);
            try {
                // disconnectService reads AppState.currentPath again when it unregisters, so the
                // two calls name the same path only while that value is unchanged.
                remoteService.registerCallback(AppState.currentPath, SpreadsheetBinder.this.callback);
            } catch (RemoteException e2) {
                e2.printStackTrace();
            }
        }

        @Override
        public final void onServiceDisconnected(ComponentName name) {
            // Runs when the service is lost. Clearing both fields makes disconnectService skip
            // unregisterCallback, while bindRegistered stays set so the binding is still released.
            remoteService = null;
            bound = false;
        }
    };

    /**
     * 远程回调
     */
    private RemoteCallback callback = new RemoteCallback.Stub() {
        @Override
        public final RemoteEngine getRemoteEngine() throws RemoteException {
            // The engine is created on the first request and reused afterwards, so it stays tied
            // to whichever sheet was active at that first call.
            if (remoteEngine == null) {
                remoteEngine = new RemoteEngineImpl(getActiveSheet());
            }

            return remoteEngine;
        }

        @Override
        public final RemoteContentProvider getContentProvider() throws RemoteException {
            // Same lazy pattern: the first call stores a new provider in the outer field, and
            // later calls return that same instance.
            if (contentProvider == null) {
                contentProvider = new RemoteContentProviderImpl();
            }

            return contentProvider;
        }
    };
    private RemoteContentProvider contentProvider;

    @Override
    public final void disconnectService() {
        // 断开远程服务通信通道
        try {
            // Unregistering runs only while bound, which onServiceDisconnected clears; unbinding runs
            // while the binding from onCreate is registered. Any failure is
            // logged and swallowed so super.disconnectService always runs.
            if (remoteService != null && bound) {
                remoteService.unregisterCallback(AppState.currentPath, callback);
            }

            // 取消注册远程服务
            if (serviceConnection != null && bindRegistered) {
                // Cleared before unbinding so that a repeat call to disconnectService cannot
                // unbind a second time, even if unbindService throws.
                bindRegistered = false;
                unbindService(serviceConnection);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }

        super.disconnectService();
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Passes false for registerBS; the base class's addModule adds the listener to the
        // book-state registry whatever that flag is.
        addModule(listener, false);
    }

    @Override
    public void onCreate(Bundle bundle) {
        try {
            Intent intent = new Intent(this, SSRemoteServiceImpl.class);
            intent.setAction("cn.norvavio.moffice.secondary.service.ssregistservice");
            // bindService returns false when the service can't be bound, and that result is kept
            // so disconnectService only unbinds an accepted binding. BIND_AUTO_CREATE starts the
            // service if it is not running.
            bindRegistered = bindService(intent, serviceConnection, BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onCreate(bundle);
    }
}
