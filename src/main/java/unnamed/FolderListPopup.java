/*
 * Shows a list of folders in an arrow popup beside an anchor view, with an exclude button that can
 * be hidden. The adapter and the handling of choices come from a FolderListCallback: tapping a row
 * reports its index and closes the popup, and tapping the button closes it and calls
 * onExcludeClicked. The constructor builds the root view, list, button and popup up front, and the
 * root view is sized from the screen and orientation once, on first build.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.OfficeApp;

public final class FolderListPopup {
    private Context mContext;
    private View anchorView;
    private FolderListCallback callback;
    private View rootView;
    private ArrowPopup popup;
    /**
     * 40 scaled by the app's density, subtracted from the screen height before a share of it is
     * taken.
     */
    private static final float topBarHeight = 40.0F * OfficeApp.density;
    private ListView folderList;
    private TextView excludeButton;

    public FolderListPopup(Context context, View anchor, FolderListCallback cb) {
        this.mContext = context;
        this.anchorView = anchor;
        this.callback = cb;

        // The root view must exist first, because the list and button lookups read rootView
        // directly.
        View layout = getRootView();

        if (folderList == null) {
            folderList = (ListView) rootView.findViewById(R.id.folder_list);
            folderList.setOnItemClickListener(new OnFolderSelected());
            folderList.setAdapter(this.callback.getFolderAdapter());
        }
        ListView list = folderList;

        TextView btn = getExcludeButton();
        ArrowPopup popup = getPopup();
    }

    private TextView getExcludeButton() {
        if (excludeButton == null) {
            excludeButton = (TextView)rootView.findViewById(R.id.forlder_check_exclude);
            excludeButton.setOnClickListener(new ExcludeClickListener());
        }
        return excludeButton;
    }

    private ArrowPopup getPopup() {
        if (popup == null) {
            popup = new ArrowPopup(anchorView, getRootView());
        }
        return popup;
    }

    private View getRootView() {
        if (rootView == null) {
            rootView = LayoutInflater.from(mContext).inflate(R.layout.documents_mydocument_folder_list, null);
            Configuration configuration = mContext.getResources().getConfiguration();
            int[] size = null;
            int orientation = configuration.orientation;
            int capacity = 0;
            int hi = 0;

            // Landscape takes a narrower share of the screen than portrait
            if (2 == orientation) {
                capacity = (int) (((double) WindowUtils.getScreenWidth(mContext)) * 0.3d);
                hi = (int) (((double) (WindowUtils.getScreenHeight(mContext) - topBarHeight)) * 0.7d);
            } else if (1 == orientation) {
                capacity = (int) (((double) WindowUtils.getScreenWidth(mContext)) * 0.6d);
                hi = (int) (((double) (WindowUtils.getScreenHeight(mContext) - topBarHeight)) * 0.8d);
            }
            // For a 1080x1920 portrait screen at density 3 the bar is 120 px, giving 648 by
            // (1920-120)*0.8 = 1440; orientations other than 1 and 2 leave both sizes at 0.
            size = new int[]{capacity, hi};
            rootView.setLayoutParams(new AbsListView.LayoutParams(size[0], size[1]));
        }
        return rootView;
    }

    public final void dismiss() {
        if (getPopup().isShowing()) {
            getPopup().dismiss();
        }
    }

    /**
     * Does nothing while already showing, including the button visibility; passing true hides the
     * exclude button.
     */
    public final void show(boolean z) {
        if (!getPopup().isShowing()) {
            if (z) {
                getExcludeButton().setVisibility(View.GONE);
            } else {
                getExcludeButton().setVisibility(View.VISIBLE);
            }
            getPopup().show(true);
        }
    }

    final class ExcludeClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            if (getPopup().isShowing()) {
                // The field is used directly because getPopup has just ensured it exists.
                popup.dismiss();
            }
            callback.onExcludeClicked();
        }
    }

    final class OnFolderSelected implements AdapterView.OnItemClickListener {
        @Override
        public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
            // The index goes to the callback before dismissing; dismiss is a no-op if the popup is
            // already closed.
            callback.onFolderSelected(i);
            dismiss();
        }
    }

    /**
     * The owner supplies the adapter once, when the constructor first builds the list.
     */
    public interface FolderListCallback {
        void onFolderSelected(int i);

        void onExcludeClicked();

        FolderAdapter getFolderAdapter();
    }
}
