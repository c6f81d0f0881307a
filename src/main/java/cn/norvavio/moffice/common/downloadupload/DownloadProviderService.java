/*
 * Bound service that keeps one download queue thread alive and exposes it to clients through an
 * IDownloadProviderService binder. Both binder queries first restart the thread if it is missing
 * or dead, then report on the queue's current task. clearQueue and the cloud broadcasts call
 * onFinish on the queue's static callback. The thread reference is static, so every instance of
 * the service shares one thread. onCreate must run first: it initializes the session manager that
 * checkCloudState and getCloudSession read, starts the thread, and registers the broadcast
 * receiver that onDestroy unregisters.
 */
package cn.norvavio.moffice.common.downloadupload;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.widget.Toast;

import cn.norvavio.moffice_eng.R;

import unnamed.CloudConnection;
import unnamed.CloudSessionManager;
import unnamed.CloudSettingConfig;
import unnamed.IDownloadProviderService;
import unnamed.DownloadQueueThread;
import unnamed.DownloadTask;
import unnamed.LoginSession;
import unnamed.ToastUtil;
import unnamed.WorkerThread;

public class DownloadProviderService extends Service {
	  static final String TAG = DownloadProviderService.class.getSimpleName();
	    private CloudSessionManager syncManager;
	    /**
	     * Static, so a thread started by an earlier service instance is reused while it is alive;
	     * startDownloadThread replaces it only when it is null or finished.
	     */
	    static DownloadQueueThread downloadThread;
	    private BroadcastReceiver networkReceiver;

	    private final IDownloadProviderService.Stub binder = new IDownloadProviderService.Stub() {
	        @Override
	        public final String getServiceName() throws RemoteException {
	            // Returns the current task's id, or null when the queue has no current task.
	            startDownloadThread();
	            DownloadTask item = DownloadQueueThread.getCurrentTask();
	            return item!=null?item.getId():null;
	        }

	        @Override
	        public final int getQueueSize() throws RemoteException {
	            startDownloadThread();
	            DownloadTask item = DownloadQueueThread.getCurrentTask();
	            // Reports the current task's progress, or 0 when there is no task.
	            return item!=null?item.getProgress():0;
	        }

	        @Override
	        public final void clearQueue() {
	        	DownloadTask item = DownloadQueueThread.getCurrentTask();
	        	if (DownloadProviderService.this.downloadThread != null) {
	            if (item !=null && item.getId() != null) {
	                if (DownloadProviderService.this.downloadThread.isAlive() && DownloadQueueThread.getCallback()!=null) {
	                	DownloadQueueThread.getCallback().onFinish();
	                }
	            }
	        	}
	        }
	    };


	/**
	 * Returns the login state as it is now. When logged out and a login session exists, a
	 * reconnect is posted to the worker thread, so the outcome of that reconnect can only show in
	 * a later call.
	 */
	public final boolean checkCloudState() {
		boolean active = syncManager.isLoggedIn();
		if (!active) {
			WorkerThread.post(new Runnable() {
				@Override
				public void run() {
					if (LoginSession.getInstance().hasSession()) {
						syncManager.reconnect();
					}
				}
			});
		}
		return active;
	}

	public final CloudConnection getCloudSession() {
		return syncManager.getConnection();
	}

	
	    /**
	     * Any message sent here shows the short network-error toast; the message contents are
	     * ignored.
	     */
	    private Handler errorHandler = new Handler() {
	        @Override
	        public final void handleMessage(Message msg) {
	        	ToastUtil.show(DownloadProviderService.this.getString(R.string.documentmanager_tips_network_error), Toast.LENGTH_SHORT);
	        }

	    };
	    
	    

	    /**
	     * Synchronized so two concurrent binder calls can't each create a thread. The started flag
	     * is set true before the new thread starts, and onDestroy sets it false.
	     */
	    private synchronized void startDownloadThread() {
	        if (DownloadProviderService.downloadThread == null || !DownloadProviderService.downloadThread
	            .isAlive()) {
	        	DownloadQueueThread.setStarted(true);
	            DownloadProviderService.downloadThread = new DownloadQueueThread(this);
	            DownloadProviderService.downloadThread.start();
	        }
	    }

	    @Override
	    public IBinder onBind(Intent intent) {
	        return this.binder;
	    }

	    @Override
	    public void onCreate() {
	        super.onCreate();
	        this.syncManager = CloudSessionManager.getInstance(this);
	        this.syncManager.init();
	        startDownloadThread();
	        if (networkReceiver == null) {

	            networkReceiver = new BroadcastReceiver() {

	                @Override
	                public void onReceive(Context context, final Intent intent) {
	                    // Only broadcasts whose extras carry the key
	                    // cn.norvavio.moffice.cloudbroadcastkey act. A network change calls
	                    // onFinish when cloud use is no longer allowed, and a logout always does.
	                    // Both also clear the started flag, and both need a live thread with a
	                    // callback set.
	                    Bundle bundle = intent.getExtras();
	                    if (bundle != null) {
	                        String key = bundle.getString("cn.norvavio.moffice.cloudbroadcastkey");
	                        if ("cn.norvavio.moffice.cloudnetchange".equals(key)) {
	                            boolean canUse = CloudSettingConfig.getInstance().canUseCloud(DownloadProviderService.this);
	                            if (!canUse) {
	                                if (downloadThread != null) {
	                                    if (downloadThread.isAlive() && DownloadQueueThread.getCallback() != null) {
	                                    	DownloadQueueThread.getCallback().onFinish();
	                                    	downloadThread.setStarted(false);
	                                    }
	                                }
	                            }
	                        } else if ("cn.norvavio.moffice.cloudlogout".equals(key)) {
	                            if (downloadThread != null) {
	                                if (downloadThread.isAlive() && DownloadQueueThread.getCallback() != null) {
	                                	DownloadQueueThread.getCallback().onFinish();
	                                	downloadThread.setStarted(false);
	                                }
	                            }
	                        }
	                    }
	                }
	            };

	            IntentFilter networkFilter = new IntentFilter();
	            networkFilter.addAction("cn.norvavio.moffice.cloudbroadcast");
	            // Registered at most once per instance because of the null check above; onDestroy
	            // unregisters it.
	            registerReceiver(networkReceiver, networkFilter);
	        }
	    }

	    @Override
	    public void onDestroy() {
	        super.onDestroy();
	        // The IllegalArgumentException thrown for a receiver that isn't registered is
	        // swallowed, so destroy always goes on to clear the started flag.
	        try {
	            unregisterReceiver(networkReceiver);
	            networkReceiver = null;
	        } catch (IllegalArgumentException ex) {
	        }
	        DownloadQueueThread.setStarted(false);
	    }

	    @Override
	    public void onRebind(Intent intent) {
	        super.onUnbind(intent);
	    }

	    @Override
	    public int onStartCommand(Intent intent, int flags, int startId) {
	        return super.onStartCommand(intent, flags, startId);
	    }

	    @Override
	    public boolean onUnbind(Intent intent) {
	        return super.onUnbind(intent);
	    }

}
