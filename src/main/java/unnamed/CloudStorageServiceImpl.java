/*
 * Service-side binder object: when a client registers its upload callback, it hooks SyncManager's
 * finish listeners to forward results over IPC and then starts the upload. Each finished upload is
 * relayed as onUploadProgress with its id and new path; under the JpSmartBiz or omsb feature, each
 * finished file is also relayed as onUploadDone.
 */
package unnamed;

import android.content.Context;
import android.os.RemoteException;

public final class CloudStorageServiceImpl extends ICloudStorageService.Stub{
    
    private Context mContext;
    
    public CloudStorageServiceImpl(Context context){
        mContext = context;
    }
    
    @Override
    public void registerCallback(final IUploadCallback callback)
    throws RemoteException
    {
        SyncManager manager = SyncManager.getInstance(mContext);
        manager.setUploadFinishListener(new OnUploadFinishListener(){

            
            @Override
            public void onUploadFinished(String id, String newPath)
            {
                    try {
                        if (callback != null)
                            callback.onUploadProgress(id , newPath);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
            }
            
        });
   
    
        // The per-file completion callback is hooked only under these two features; otherwise the
        // client never gets onUploadDone.
        if (FeatureChecker.getInstance().isJpSmartBiz() || FeatureChecker.getInstance().isOmsb())
        {
            manager.setFileFinishListener(new OnFileFinishListener(){

                @Override
                public void onFileFinished(String path)
                {
                            try {
                                callback.onUploadDone(path);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                }});
        }
    // Both listeners are in place before the upload starts, so early finish events are forwarded
    // too.
    manager.startUpload();
    }
    
}
