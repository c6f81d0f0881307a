/*
 * Shows the document list in a drop-down popup. show stores the current name, reloads items from
 * the data source and displays the DroplistPopupController. The popup's callback sends home,
 * item-click and remove actions back into the presenter base class. refreshView reports the item
 * count to an optional listener.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import android.widget.Toast;
import cn.norvavio.moffice_eng.R;

import java.util.List;

import unnamed.DroplistPopupController.DroplistCallback;
import unnamed.FileRecord.FileType;

public final class DocumentListPopup extends AbstractDroplistPresenter {
    private DroplistPopupController popupView;
    private CountListener countListener;
    /**
     * Item clicks select the tab unless the record path equals managerName; a null record or null
     * path also selects it. Home and item clicks dismiss the popup in every case.
     */
    private DroplistCallback viewCallback = new DroplistCallback() {

        // The manager tab opens only when the context is an Activity.
        public final void onHomeClick() {
            if (mContext instanceof Activity)
                DocumentManagerLauncher.openDocumentManagerTab((Activity) mContext, managerName);
            dismiss();
        }

        public final void onItemClick(int i, FileRecord fileRecord) {
            if (fileRecord == null || fileRecord.filePath == null || !fileRecord.filePath.equals(managerName))
                selectTab(i, false);
            dismiss();
        }

        public final void onItemRemove(int i) {
            closeItem(i);
        }

        public final List<FileRecord> getDocList() {
            return items;
        }

    };
    private FileType docType;
    /**
     * Replaced on every show call.
     */
    private String managerName = "DocumentManager";

    public DocumentListPopup(Context context, DocumentManagerCore documentManager, FileType filetype) {
        super(context, documentManager);
        docType = filetype;
        // Building the view here ensures popupView exists before show and dismiss, which use it
        // without a null check.
        getContainer();
    }

    public final String getManagerName() {
        return managerName;
    }

    protected final void onItemMissing() {
        ToastUtil.show(R.string.documentmanager_fileNotExist, Toast.LENGTH_SHORT);
    }

    protected final ChildContainer getContainer() {
        if (popupView == null)
            popupView = new DroplistPopupController(mContext, docType, viewCallback);
        return popupView;
    }

    /**
     * Does nothing without a listener. Otherwise it reports the current size of items.
     */
    protected final void refreshView() {
        if (countListener != null)
            countListener.onCountChanged(items.size());
    }

    /**
     * The base behavior runs first, then the popup closes.
     */
    protected final void onModifiedItemOpened() {
        super.onModifiedItemOpened();
        if (popupView != null)
            popupView.dismiss();
    }

    /**
     * Items are fetched again on each show, so the list reflects the data source at that moment.
     */
    public final void show(View view, String s) {
        managerName = s;
        items = dataSource.getDocumentList();
        popupView.show(view);
    }

    public final void setCountListener(CountListener countlistener) {
        countListener = countlistener;
    }

    public final void dismiss() {
        popupView.dismiss();
    }

    public static interface CountListener {

        public abstract void onCountChanged(int i);
    }
}
