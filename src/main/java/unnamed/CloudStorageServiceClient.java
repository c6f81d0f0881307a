/*
 * Keeps one process-wide client that binds to CloudStorageService, stores the binder interface
 * when it connects, and uses it to register an upload callback. The bound flag and service field
 * are volatile so that writes made in the connection callbacks are seen by the background
 * registration task. uploadPendingCallbacks registers only once the service is connected, and it
 * retries binding itself. Separately, deleteFiles clears cached cloud files together with their
 * records and tasks in the StorageProviderHelper store, either at once when forced or after a
 * delay.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.cloudstorage.service.CloudStorageService;

import java.io.File;
import java.util.ArrayList;

public final class CloudStorageServiceClient {
    private static final String TAG = null;
    
    private static CloudStorageServiceClient instance;
    private Context mContext;
    private volatile ICloudStorageService service;
    private StorageProviderHelper fileRecordStore;

    private volatile boolean bound;

    // Removes cached files of the given type; unless forced, files with a pending task are kept.
    private void deleteFiles(int fileType, boolean flag) {

    // First pass covers every record of this type; unless forced, a record whose key still has a
    // task is kept along with its file.
    SyncRecord[] records = fileRecordStore.queryRecordsByType("" + fileType);
    if (records != null)
    {
      for (SyncRecord record : records)
      {
        if (flag || fileRecordStore.findTaskByKey(record.filePathMd5) == null)
        {
          FileUtils.deleteFile(record.filePath);
          // The file's record and task share the same MD5 key, so all three are removed together.
          fileRecordStore.deleteRecordByKey(record.filePathMd5);
          fileRecordStore.deleteTaskByKey(record.filePathMd5);
        }
        String tag = TAG;
        String message = "force:" + flag + " delete: " + record.filePath;
      }
    }
    // Second pass covers the files on disk, keyed by PathUtil.pathToKey of each path, so files
    // without a record are removed too.
    ArrayList<String> files = new ArrayList<>();
    String defaultDir = OfficeApp.getInstance().cloudDir + File.separator;
    String dir = defaultDir;
    if (FeatureChecker.getInstance().isOmsb())
      dir = OfficeApp.getInstance().omsbDir + File.separator;
    FileUtils.listFiles(dir, "*", files);
    for (String path : files)
    {
      String key = PathUtil.pathToKey(path);
      if (!flag && fileRecordStore.findTaskByKey(key) != null)
        continue;
      FileUtils.deleteFile(path);
      fileRecordStore.deleteRecordByKey(key);
      fileRecordStore.deleteTaskByKey(key);
      String tag = TAG;
      String message = "force:" + flag + " delete: " + path;
    }
}

    /**
     * Synchronized so that concurrent first calls create only one instance; later calls ignore
     * their context argument.
     */
    public static synchronized CloudStorageServiceClient getInstance(Context context){
        if (instance == null)
            instance = new CloudStorageServiceClient(context);
        return instance;
  }
    
    
    private ServiceConnection connection = new ServiceConnection()
    {
    @Override
    public void onServiceConnected(ComponentName name, IBinder binder)
    {
      // asInterface returns the local object when the service runs in this process, or a Proxy
      // otherwise.
      service = ICloudStorageService.Stub.asInterface(binder);
      // bound turns true only here, once the service connects, not when bindService is called.
      bound = true;
      CloudStorageHelper.initCloudStorageLists();
    }

    @Override
    public void onServiceDisconnected(ComponentName name)
    {
      // Only the service reference is cleared here; bound keeps its value.
      service = null;
    }
    
    };

    private CloudStorageServiceClient(Context context)
    {
    mContext = context;
    fileRecordStore = StorageProviderHelper.getInstance(mContext);
    }

    public void bindService(){
    // Skipped once connected; until onServiceConnected runs, each call sends another bind request.
    if (!bound)
    {
    Intent intent = new Intent(mContext, CloudStorageService.class);
    mContext.bindService(intent, connection, 1);
    }
    }

    public void deleteFilesDelayed(final int fileType, final boolean flag){
    // A forced delete runs at once on the caller's thread; a normal one is posted to the worker
    // thread after 3000 ms.
    if (flag)
    {
    deleteFiles(fileType, flag);
    return;
    }
    WorkerThread.postDelayed(new Runnable()
    {
    @Override
    public void run()
    {
     deleteFiles(fileType, flag);
    }
}
    , 3000L);
    }

    public void uploadPendingCallbacks(){
    new BackgroundTask2(){
        // Tries up to three times to bind the service and register the upload callback.
        private Void doUploadCallbacks()
        {
            int i = 3;
            while (i > 0)
            {
                i -= 1;
                // Binding completes asynchronously, so an attempt that is still unbound sleeps 1 s
                // and tries again; after three unbound attempts nothing is registered.
                if ((!bound) || (service == null))
                    bindService();
                if (!bound)
                {
                try
                {
                Thread.sleep(1000L);
                }
                catch (InterruptedException e){
                }
                continue;
                }
                try{
                    if (service != null)
                      service.registerCallback(new UploadCallbackImpl());
                }
                catch (RemoteException e){
                    e.printStackTrace();
                }
                // Once bound, registration is tried a single time, and the loop ends whether or
                // not it succeeded.
                break;
            }
            return null;
        }
        @Override
        protected Object doInBackground(Object[] params)
        {
            return doUploadCallbacks();
        }
}.execute(new Void[0]);
    }
}
