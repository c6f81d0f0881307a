/*
 * Handles the cloud save-as result: the returned path is saved through the save action, then the
 * dialog closes.
 */
package unnamed;

final class SaveResultCallback implements RoamingManager.Callback {
    final SaveAsDialog dialog;

    SaveResultCallback(SaveAsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onResult(Object result) {
        String newPath = (String) result;
        this.dialog.saveAction.performSave(newPath, new ShowResultRunnable(this, newPath));
        this.dialog.dismiss();
    }
}
