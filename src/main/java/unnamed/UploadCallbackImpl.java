/*
 * Client-side receiver for the service's upload results. A progress report looks up the account by
 * id in StorageDatabase and tells a session from the storage factory that the path has changed. A
 * finished upload deletes the local file on a background task and, once the file is gone, removes
 * its record, its task and the open document, then asks widgets to reload. Failure reports are
 * ignored.
 */
package unnamed;

import android.content.Context;
import android.os.RemoteException;
import android.os.SystemClock;

import cn.norvavio.moffice.OfficeApp;

import java.io.File;

public final class UploadCallbackImpl extends IUploadCallback.Stub{
    
    /**
     * Synchronized, so calls on this callback object create and update sessions one at a time.
     */
    private synchronized void notifyFileChanged(final StorageItem track, final String newPath)
    {
        StorageManager2 factory = StorageFactoryHolder.getFactory();
        // With no factory registered, the notice is dropped.
        if (factory == null)
            return;
        
        CloudStorageView session = factory.createSession(track);
        if (session != null)
        {
             try
            {
              session.onPathChanged(newPath);
            }
            catch (Exception e){
            }
        }
  }
    
    @Override
    public void onUploadProgress(String id, String newPath)
    throws RemoteException
    {
        // An unknown id gives null, and the report is dropped.
        StorageItem track = StorageDatabase.getInstance(OfficeApp.getInstance().getApplicationContext()).getAccount(id);
        if (track != null)
            notifyFileChanged(track, newPath);
    }

    @Override
    public void onUploadDone(final String filePath)
    throws RemoteException
    {
        // The file work runs as a background task, so this call returns without waiting for the
        // deletes.
        new BackgroundTask2(){

            @Override
            protected Object doInBackground(Object[] params)
            {
                // The key is computed from the path, the same way deleteFiles keys files, to find
                // the matching record and task.
                String path = PathUtil.pathToKey(filePath);   
                // There are up to six delete attempts, 1 s apart. The cleanup below runs only
                // once the file is gone.
                int retry = 5;
                boolean deleted;
                // Retries the delete once a second while attempts remain.
                while (!(deleted = new File(filePath).delete() || !new File(filePath).exists()) && retry > 0){
                    retry--;
                    SystemClock.sleep(1000);
                }
    
                if(deleted){
                    Context context = OfficeApp.getInstance().getApplicationContext();
                    StorageProviderHelper.getInstance(context).deleteRecordByKey(path);
                    StorageProviderHelper.getInstance(context).deleteTaskByKey(path);
                    OfficeApp.getInstance().removeDocument(filePath , true , false);
                }
                return null;
            }
           
            @Override
            protected void onPostExecute(Object result)
            {
                // Runs after the background work whether or not the file was deleted.
                WidgetBroadcaster.sendWidgetReload();
                WidgetBroadcaster.sendMediaMounted();
            }
        }.execute(new Void[0]);
      
  
    }

    @Override
    public void onUploadFailed(String id)
    throws RemoteException
    {
    }

    
}
