/*
 * Shows the document droplist in a popup anchored to a view, and serves as the container whose
 * rows a presenter removes. show builds a fresh DroplistView, fills its adapter from the
 * callback's document list, opens the popup and caps its height. Row taps and close taps go back
 * to the callback. getChildCount and setChildIndex read dropList, so show must have run before
 * either is called.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cn.norvavio.moffice_eng.R;

import java.util.HashMap;
import java.util.List;

public final class DroplistPopupController
        implements ChildContainer {

    /**
     * Maps each document type to its header icon; unlike the row icons, the DM type also has an
     * entry here.
     */
    private static HashMap<FileRecord.FileType, Integer> kindIcons = new HashMap();

    static {
        kindIcons.put(FileRecord.FileType.WRITER, R.drawable.phone_documents_home_icon_writertheme);
        kindIcons.put(FileRecord.FileType.ET, R.drawable.phone_documents_home_icon_ettheme);
        kindIcons.put(FileRecord.FileType.PPT, R.drawable.phone_documents_home_icon_ppttheme);
        kindIcons.put(FileRecord.FileType.PDF, R.drawable.phone_documents_home_icon_pdftheme);
        kindIcons.put(FileRecord.FileType.DM, R.drawable.phone_documents_home_icon_hometheme);
    }

    private Context mContext;
    private DroplistCallback listener;
    private PopupWindow.OnDismissListener dismissListener;

    private FileRecord.FileType docType;
    private DroplistPopupWindow popup;
    private DroplistView dropList;

    public DroplistPopupController(Context context, FileRecord.FileType type, DroplistCallback cb) {
        mContext = context;
        docType = type;
        listener = cb;
    }


    /**
     * Example: a 1925-pixel screen gives 1925 / 10 * 7 = 1344, because the division is done first.
     * A 1500-pixel list is cut to 1344, while an 800-pixel one keeps 800. A second layout request
     * is posted to the root's message queue so that it runs after the current pass.
     */
    private void requestLayout() {
        // The list may take at most 70% of the screen height
        int maxHeight = WindowUtils.getScreenHeight(mContext) / 10 * 7;
        int actual = dropList.getRootView().getMeasuredHeight();
        if (actual > maxHeight) {
            actual = maxHeight;
        }

        // The height is the measured height capped by the limit
        // above.
        dropList.getRootView().setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, actual));
        dropList.getRootView().requestLayout();
        ViewGroup rootView = dropList.getRootView();
        dropList.getRootView().post(new Runnable() {
            @Override
            public final void run() {
                rootView.requestLayout();
            }
        });
    }

    public final void dismiss() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }

    @Override
    public final int getChildCount() {
        return dropList.getAdapter().getCount();
    }

    /**
     * Removes the adapter row at newIndex, recomputes the capped height, and dismisses the popup
     * once no rows remain.
     */
    @Override
    public final void setChildIndex(int newIndex) {
        dropList.getAdapter().removeItemAt(newIndex);
        requestLayout();
        if (getChildCount() == 0) {
            popup.dismiss();
        }
    }

    public final void show(View anchor) {
        dropList = new DroplistView(mContext, new DroplistView.DroplistListener() {
            @Override
            public final void onHomeClick() {
                listener.onHomeClick();
            }

            @Override
            public final void onItemClick(int position, FileRecord item) {
                listener.onItemClick(position, item);
            }

            // Only the position is passed on to the callback; the record is dropped.
            @Override
            public final void onItemClose(int position, FileRecord item) {
                listener.onItemRemove(position);
            }
        });
        // The DM type has no home button, and its list gets its own background.
        if (docType == FileRecord.FileType.DM) {
            dropList.getHomeButton().setVisibility(View.GONE);
            dropList.getListView().setBackgroundResource(R.drawable.phone_public_multi_doc_droplist_listview_bg);
        }

        dropList.getHomeImage().setImageResource(kindIcons.get(docType));

        popup = new DroplistPopupWindow(anchor, dropList.getRootView());
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public final void onDismiss() {
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });

        List<FileRecord> docs = listener.getDocList();
        dropList.getAdapter().setList(docs);

        // requestLayout runs after show because show measures the content, which gives the root a
        // measured height to cap. The list then scrolls to the active row.
        if (!popup.isShowing()) {
            popup.show(anchor, true);
            requestLayout();
            dropList.getListView().setSelection(dropList.getAdapter().findActivePosition());
        }
    }

    public interface DroplistCallback {
        List<FileRecord> getDocList();

        void onHomeClick();

        void onItemClick(int paramInt, FileRecord paramDocument);

        void onItemRemove(int paramInt);
    }
}
