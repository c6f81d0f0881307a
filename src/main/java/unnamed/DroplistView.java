/*
 * Builds the droplist UI: a root layout holding a home button with an image, and a list view
 * backed by a DroplistAdapter. Each part is created lazily by a getter and cached, and the
 * constructor calls the getters so that everything exists up front. Home taps, row taps and close
 * taps go to a DroplistListener.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.OfficeApp;

public final class DroplistView {
    DroplistListener listener;
    private Context mContext;
    private ViewGroup rootView;
    private ListView listView;
    private ViewGroup homeGroup;
    private DroplistAdapter adapter;
    private ViewGroup homeButton;
    private ImageView homeImage;

    public DroplistView(Context context, DroplistListener cb) {
        mContext = context;
        listener = cb;
        // getRootView must come first, because every other getter looks up its view inside the
        // root.
        getRootView();
        getListView();

        getHomeButton();
        // Listeners are attached only the first time the home group is found.
        if (homeGroup == null) {
            homeGroup = getRootView().findViewById(R.id.multi_doc_droplist_home_group);
            // View.setAlpha exists only from API level 11. The listener returns false so that the
            // click listener below still fires.
            if (OfficeApp.getSdkVersion() > 10) {
                // Dim the home button while it is pressed
                homeGroup.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public final boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            v.setAlpha(0.3F);
                        } else if (event.getAction() == MotionEvent.ACTION_UP) {
                            v.setAlpha(1.0F);
                        }
                        return false;
                    }
                });
            }
            homeGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    listener.onHomeClick();
                }
            });
        }
        ViewGroup localViewGroup = homeGroup;
        getHomeImage();
    }

    /**
     * Created once; its row callbacks pass straight through to the listener with adapter
     * positions.
     */
    public final DroplistAdapter getAdapter() {
        if (adapter == null) {
            adapter = new DroplistAdapter(mContext, new DroplistAdapter.ItemListener() {
                @Override
                public final void onItemClick(int position, FileRecord item) {
                    listener.onItemClick(position, item);
                }

                @Override
                public final void onItemClose(int position, FileRecord item) {
                    listener.onItemClose(position, item);
                }
            });
        }
        return adapter;
    }

    public final View getHomeButton() {
        if (homeButton == null) {
            homeButton = getRootView().findViewById(R.id.multi_doc_droplist_home);
        }
        return homeButton;
    }

    public final ImageView getHomeImage() {
        if (homeImage == null) {
            homeImage = getRootView().findViewById(R.id.multi_doc_droplist_home_image);
        }
        return homeImage;
    }

    /**
     * A 6 dp spacer header is added before setAdapter, as older ListView versions require. Because
     * of the header, ListView positions are one more than adapter positions.
     */
    public final ListView getListView() {
        if (listView == null) {
            listView = getRootView().findViewById(R.id.multi_doc_droplist_list);
            View holderHeader = new View(mContext);

            holderHeader.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    (int) (6.0F * AppEnvironment.getLoaderR().density)));
            listView.addHeaderView(holderHeader);
            listView.setAdapter(getAdapter());
        }
        return listView;
    }

    /**
     * The layout is inflated into a new LinearLayout, which becomes the root and the parent of the
     * inflated views.
     */
    public final ViewGroup getRootView() {
        if (rootView == null) {
            rootView = new LinearLayout(mContext);
            LayoutInflater.from(mContext).inflate(R.layout.phone_public_multi_doc_droplist, rootView);
        }
        return rootView;
    }

    /**
     * Receives the home tap and the row events relayed from the adapter.
     */
    public interface DroplistListener {
        void onHomeClick();

        void onItemClick(int paramInt, FileRecord paramDocument);

        void onItemClose(int paramInt, FileRecord paramDocument);
    }
}
