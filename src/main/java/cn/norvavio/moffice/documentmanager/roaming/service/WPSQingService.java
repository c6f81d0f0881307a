/*
 * Runs a bound Android service that hands out a RoamingService binder, and each binder method
 * forwards to one lazily created RoamingServiceImpl. On bind it registers a broadcast receiver for
 * the roaming document open, save and close actions, and adds network and storage listeners to
 * OfficeApp. A network change triggers updateSyncState on that same impl. The binder calls, the
 * receiver and the network listener all reach the impl through getRoamingService. onDestroy undoes
 * the registrations, clears the QingPrefs and TempFileManager instances, and stops and drops the
 * impl, so a later call builds a fresh one.
 */
package cn.norvavio.moffice.documentmanager.roaming.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.documentmanager.roaming.service.bc.WPSQingServiceBroadcastReceiver;

import unnamed.QingPrefs;
import unnamed.QingServiceCallback;
import unnamed.RoamingServiceImpl;
import unnamed.RoamingService;
import unnamed.ITaskCallback;
import unnamed.TempFileManager;

public class WPSQingService extends Service {

  static final String TAG = null;
  /**
   * Created on first use by getRoamingService and set back to null in onDestroy; all other members
   * reach it through that getter rather than reading the field.
   */
  private RoamingServiceImpl roamingService;
  /**
   * Stays non-null after the first onBind registers it, so repeated binds don't register a second
   * receiver; onDestroy unregisters only when it is set.
   */
  private BroadcastReceiver fileEventReceiver;

  /**
   * Each connectivity change asks the impl to update its sync state, creating the impl first if it
   * does not exist yet.
   */
  private OfficeApp.NetworkListener stateListener = new OfficeApp.NetworkListener() {
    public final void onConnectionChanged() {
      getRoamingService().updateSyncState();
    }
  };

  /**
   * Added and removed together with the network listener, but its callback does nothing.
   */
  private OfficeApp.StorageListener idleListener = new OfficeApp.StorageListener() {
    public final void onStorageStateChanged() {
    }
  };

  /**
   * Returns the same instance until onDestroy nulls the field; the next call after that builds a
   * new impl with this service as its context.
   */
  final RoamingServiceImpl getRoamingService() {
    if (this.roamingService == null) {
      this.roamingService = new RoamingServiceImpl(this);
    }
    return roamingService;
  }

  public IBinder onBind(Intent intent) {
    Object value = TAG;
    // Registers one receiver for the three roaming file actions and passes it the shared impl, so
    // its uploads and checks use the same state as the binder.
    if (fileEventReceiver == null) {
      fileEventReceiver = new WPSQingServiceBroadcastReceiver(this, getRoamingService());
      value = new IntentFilter();
      ((IntentFilter) value).addAction("cn.norvavio.moffice.qing.roamingdoc.file.close");
      ((IntentFilter) value).addAction("cn.norvavio.moffice.qing.roamingdoc.file.open");
      ((IntentFilter) value).addAction("cn.norvavio.moffice.qing.roamingdoc.file.save");
      registerReceiver(fileEventReceiver, (IntentFilter) value);
      value = TAG;
    }
    // Both listeners are added on every bind, not only on the first one.
    OfficeApp.getInstance().addNetworkListener(stateListener);
    OfficeApp.getInstance().addStorageListener(idleListener);
    // Each method below passes its arguments through to the impl method named in its body and
    // returns that result. The impl call, not the binder method name, decides what happens.
    return new RoamingService.Stub() {
      @Override
      public final void subscribe(String fileId, ITaskCallback callback) throws RemoteException {
        getRoamingService().uploadRemoteFile(fileId, callback);
      }

      @Override
      public final void unsubscribe(String fileId, ITaskCallback callback) throws RemoteException {
        getRoamingService().moveRemoteFile(fileId, callback);
      }

      @Override
      public final void registerCallback(String fileId, ITaskCallback callback)
          throws RemoteException {
        getRoamingService().checkFileExists(fileId, callback);
      }

      @Override
      public final void unregisterCallback(String path, ITaskCallback callback)
          throws RemoteException {
        getRoamingService().fetchRootFolder(path, callback);
      }

      @Override
      public final void resumeSync(String cloudPath, String tempPath, String fileName, boolean isFile,
          ITaskCallback callback) {
        getRoamingService().saveToRoaming(cloudPath, tempPath, fileName, isFile, callback);
      }

      @Override
      public final void registerListener(String name, QingServiceCallback callback)
          throws RemoteException {
        getRoamingService().addListener(name, callback);
      }

      @Override
      public final void unregisterListener(String name, QingServiceCallback callback)
          throws RemoteException {
        // The callback argument is not passed on, so the listener is removed by name alone.
        getRoamingService().removeListener(name);
      }

      @Override
      public final String getServiceVersion() throws RemoteException {
        return getRoamingService().getServerHost();
      }

      @Override
      public final String getUserName() throws RemoteException {
        return getRoamingService().getUserName();
      }

      @Override
      public final String getAuthToken() throws RemoteException {
        return getRoamingService().getAccountJson();
      }

      @Override
      public final long getLastSyncTime() throws RemoteException {
        // Makes sure the manager exists before its static state is read
        getRoamingService();
        return RoamingServiceImpl.getLastSyncTime();
      }

      @Override
      public final void setAutoSync(boolean autoSync) throws RemoteException {
        // The autoSync flag goes to logout unchanged.
        getRoamingService().logout(autoSync);
      }

      @Override
      public final void setWifiOnly(boolean wifiOnly) throws RemoteException {
        getRoamingService();
        // This is a static setter, so the impl is created first in the same way as for
        // getLastSyncTime, and the wifiOnly flag becomes the roaming switch value.
        RoamingServiceImpl.setRoamingSwitch(wifiOnly);
      }

      @Override
      public final long getQuota() throws RemoteException {
        getRoamingService();
        // The quota comes from static state on RoamingServiceImpl, read only after the instance
        // exists.
        return RoamingServiceImpl.getRoamingQuota();
      }

      @Override
      public final boolean isEnabled() throws RemoteException {
        return getRoamingService().isLoggedIn();
      }


      @Override
      public final void setRetryCount(int networkType) throws RemoteException {
        getRoamingService().setRoamingNetworkType(networkType);
      }


      @Override
      public final int getErrorCode() throws RemoteException {
        return getRoamingService().getRoamingNetworkType();
      }

      @Override
      public final Bundle getSessionInfo() throws RemoteException {
        return getRoamingService().getUserInfoBundle();
      }

      @Override
      public final long startUpload(String id, String filePath, String fileName,
          ITaskCallback callback) throws RemoteException {
        return getRoamingService().transferFile(id, filePath, fileName, callback);
      }

      @Override
      public final long startDownload(String id, String filePath, String fileName, String mimeType,
          ITaskCallback callback) throws RemoteException {
        return getRoamingService()
            .downloadFileNamed(id, filePath, fileName, mimeType, callback);
      }

      @Override
      public final long startSync(String id, String tempId, String mimeType, boolean doSync,
          ITaskCallback callback) throws RemoteException {
        return getRoamingService().uploadByPath(id, tempId, mimeType, doSync, callback);
      }

      @Override
      public final void reportProgress(String id, long progress, String fileName, String operation,
          String extra, ITaskCallback callback) throws RemoteException {
        getRoamingService().uploadWithMeta(id, progress, fileName, operation, extra, callback);
      }

      @Override
      public final void listen(String id, ITaskCallback callback) throws RemoteException {
        getRoamingService().hasRemoteCopy(id, callback);
      }

      @Override
      public final void clearCache(String id) throws RemoteException {
        getRoamingService().loginWithAccount(id);
      }

      @Override
      public final String getLastError() throws RemoteException {
        getRoamingService();
        // The returned string is the static cloud directory path from RoamingServiceImpl.
        return RoamingServiceImpl.getCloudDirPath();
      }

      @Override
      public final void setObserver(String id, boolean monitor, ITaskCallback callback)
          throws RemoteException {
        getRoamingService().getFileInfo(id, monitor, callback);
      }

      @Override
      public final void setCallback(boolean monitor, ITaskCallback callback)
          throws RemoteException {
        getRoamingService().switchSyncMode(monitor, callback);
      }

      @Override
      public final void addObserver(String id, ITaskCallback callback) throws RemoteException {
        getRoamingService().deleteFile(id, callback);
      }

      @Override
      public final void removeObserver(String id, ITaskCallback callback) throws RemoteException {
        getRoamingService().fetchFile(id, callback);
      }

      @Override
      public final void configureRoaming(boolean enabled, boolean autoSync, long retryInterval,
          int networkType, long minSize, long maxSize, int maxRetries, ITaskCallback callback)
          throws RemoteException {
        getRoamingService()
            .listFilesNamed(enabled, autoSync, retryInterval, networkType, minSize, maxSize,
                maxRetries, callback);
      }

      @Override
      public final boolean isLoggedIn() {
        getRoamingService();
        // Reports static cloud readiness rather than the instance's isLoggedIn, which isEnabled
        // uses.
        return RoamingServiceImpl.isCloudReady();
      }

      @Override
      public final void reset() throws RemoteException {
        // Always calls syncBlocking with false.
        getRoamingService().syncBlocking(false);
      }

      @Override
      public final void setTimeout(long timeout) throws RemoteException {
        getRoamingService();
        RoamingServiceImpl.setStorageLimit(timeout);
      }

      @Override
      public final void setDeadline(long deadline) {
        getRoamingService().scheduleSync(deadline);
      }
    };
  }

  public void onDestroy() {
    Object tag = TAG;
    super.onDestroy();
    // Removing the listeners before the impl is stopped and cleared keeps a late network callback
    // from calling updateSyncState on it, or from recreating it through getRoamingService.
    OfficeApp.getInstance().removeNetworkListener(stateListener);
    OfficeApp.getInstance().removeStorageListener(idleListener);
    if (fileEventReceiver != null) {
      // unregisterReceiver throws IllegalArgumentException if the receiver is not registered; the
      // exception is ignored so the rest of the teardown still runs.
      try {
        tag = TAG;
        unregisterReceiver(fileEventReceiver);
      } catch (IllegalArgumentException ignored) {
      }
    }
    // Drops the static QingPrefs and TempFileManager instances held by those classes.
    QingPrefs.instance = null;
    TempFileManager.instance = null;
    // If no impl was ever created, getRoamingService builds one here just so it can be stopped;
    // the field is then cleared.
    getRoamingService().stop();
    roamingService = null;
  }

  public int onStartCommand(Intent intent, int flags, int startId) {
    Object tag = TAG;
    return super.onStartCommand(intent, 1, startId);
  }
}
