/*
 * When run, resets the uploading tasks and asks the cloud storage client to upload what is
 * pending, if the controller's document manager has a storage.
 */
package unnamed;

import cn.norvavio.moffice.OfficeApp;

public final class ResumeDelayedTask implements Runnable {
    final DocumentController2 controller;

    public ResumeDelayedTask(DocumentController2 documentController) {
        this.controller = documentController;
    }

    @Override
    public final void run() {
        StorageManager2 factory = StorageFactoryHolder.getFactory();
        // Nothing is done while no storage factory is set or it lists no storage.
        if (factory != null && factory.listStorages(this.controller.documentManager, true).size() > 0) {
            StorageProviderHelper.getInstance(OfficeApp.getInstance()).resetUploadingTasks();
            CloudStorageServiceClient.getInstance(OfficeApp.getInstance()).uploadPendingCallbacks();
        }
    }
}
