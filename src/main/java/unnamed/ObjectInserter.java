/*
 * Bridges a picture picker to the spreadsheet event bus: a picked path is posted as an
 * Object_adding event from the main thread, wrapped with progress handling, while a null path is
 * ignored.
 */
package unnamed;

import android.content.Context;

import cn.norvavio.moffice.spreadsheet.baseframe.AutoDestroy;

/**
 * Receives a picked picture path and posts it as an object to add. Its target is always the
 * spreadsheet.
 */
public final class ObjectInserter implements PicInsertCallback,
        AutoDestroy.Destroyable {
    private Context mContext;
    private SheetController controller;

    public ObjectInserter(SheetController controller, Context context) {
        this.controller = controller;
        this.mContext = context;
    }

    public final PicInsertCallback.PicInsertTarget getInsertPicTarget() {
        return PicInsertCallback.PicInsertTarget.InsertPicDataID_spreadsheet;
    }

    /**
     * Cancelling a pick needs no cleanup here.
     */
    public final void onCancel() {
    }

    @Override
    public final void onDestroy() {
        // Releases the controller on teardown; onPicPicked never reads it, so posting still works
        // afterwards.
        this.controller = null;
    }

    public final void onPicPicked(final String path) {
        if (path != null) {
            MainThreadRunner.post(RunnableWrappers.withProgress(new Runnable() {
                @Override
                public void run() {
                    // The integer argument is fixed at 0, and the path is passed through
                    // unchanged.
                    SpreadsheetEventBus.getInstance().post(SpreadsheetEventBus.EventType.Object_adding, 0, path);
                }
            }));
        }
    }
}
