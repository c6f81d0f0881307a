/*
 * Shows every row of a list adapter inside a scroll view by building the rows as plain child views
 * instead of recycling them. Setting the adapter registers a refresh callback, so the first fill
 * and each refresh the adapter reports run the same delayed rebuild on the main thread. The
 * rebuild discards the old content and stacks fresh rows in one vertical layout. The click
 * listener given to this view is handed to each row rather than used by the scroll view itself.
 */
package cn.norvavio.moffice.cloudstorage.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import unnamed.PhoneStorageListAdapter;

public class ScrollViewForListView extends ScrollView {
    private View.OnClickListener clickListener = null;
    private PhoneStorageListAdapter adapter;

    public ScrollViewForListView(Context context) {
        super(context, null);
    }

    public ScrollViewForListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Rebuilds the content 400 ms later on the main looper; each call posts its own rebuild, so
     * two calls within that window rebuild twice.
     */
    private void populateList() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                int count = ScrollViewForListView.this.adapter.getCount();
                // A ScrollView holds at most one direct child, so the old layout goes before the
                // new one is added.
                ScrollViewForListView.this.removeAllViews();
                LinearLayout layout = new LinearLayout(ScrollViewForListView.this.getContext());
                layout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                layout.setOrientation(LinearLayout.VERTICAL);
                for (int i = 0; i < count; i++) {
                    // Passes no view to reuse and no parent, so every rebuild asks the adapter for
                    // a fresh view per row.
                    View view = ScrollViewForListView.this.adapter.getView(i, null, null);
                    view.setOnClickListener(ScrollViewForListView.this.clickListener);
                    layout.addView(view, i);
                }
                ScrollViewForListView.this.addView(layout);
            }
        }, 400L);
    }

    public void setAdapter(PhoneStorageListAdapter adapter) {
        this.adapter = adapter;
        adapter.setRefreshListener(new PhoneStorageListAdapter.RefreshListener() {
            @Override
            public final void refresh() {
                ScrollViewForListView.this.populateList();
            }
        });
        populateList();
    }

    @Override
    public void setOnClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
