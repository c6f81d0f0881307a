/*
 * Holds a list of PathItem entries and shows it as a row of single-line labels joined by " > "
 * separators. Both setPath overloads replace the list and rebuild every label; the string form
 * first derives one item per folder name, carrying the path down to it. The listener is read when
 * a tap happens, so one set after a rebuild still receives it.
 */
package cn.norvavio.moffice.common.beans.phone.pathgallery;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.PathItem;

/**
 * Bread-crumb bar of the folder being shown: one label per level, from the root to the current
 * folder, scrolled so that the current one is in view. Tapping a label reports its level and item.
 */
public class PathGallery extends HorizontalScrollView {

    public interface PathItemClickListener {
        void onPathItemClick(int index, PathItem item);
    }

    private static final String SEPARATOR = " > ";

    /**
     * The only child of this scroll view; every label and separator lives here, so rebuild clears
     * just this row.
     */
    private final LinearLayout itemsLayout;
    private final List<PathItem> items = new ArrayList<PathItem>();
    private PathItemClickListener pathItemClickListener;

    public PathGallery(Context context) {
        this(context, null);
    }

    public PathGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.HORIZONTAL);
        itemsLayout.setGravity(Gravity.CENTER_VERTICAL);
        // Wrap-content width lets the row grow wider than the bar, which gives the scroll view
        // something to scroll.
        addView(itemsLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setPathItemClickListener(PathItemClickListener listener) {
        pathItemClickListener = listener;
    }

    public List<PathItem> getPath() {
        // Returns a copy, so changes to the returned list leave the labels alone.
        return new ArrayList<PathItem>(items);
    }

    public void setPath(List<PathItem> path) {
        items.clear();
        if (path != null) {
            items.addAll(path);
        }
        rebuild();
    }

    /**
     * Shows the levels of a file-system path. Going deeper than the previous path scrolls to the
     * new end; going back up keeps the start of the bar in view.
     */
    public void setPath(String path, String previousPath) {
        List<PathItem> levels = new ArrayList<PathItem>();
        if (!TextUtils.isEmpty(path)) {
            StringBuilder prefix = new StringBuilder();
            // With "/" as separator, "/sdcard/Docs" splits into "", "sdcard", "Docs": the leading
            // empty part seeds the prefix with "/", giving items "/sdcard/" and "/sdcard/Docs/".
            // Later empty parts, as from a doubled separator, add nothing.
            for (String name : path.split(File.separator)) {
                if (name.length() == 0) {
                    if (prefix.length() == 0) {
                        prefix.append(File.separator);
                    }
                    continue;
                }
                prefix.append(name).append(File.separator);
                PathItem item = new PathItem();
                item.displayName = name;
                item.path = prefix.toString();
                item.id = item.path;
                levels.add(item);
            }
        }
        items.clear();
        items.addAll(levels);
        rebuild();
        // Only lengths are compared: going from "/a/b/" to "/a/" is shorter, so the bar scrolls
        // left. A null on either side counts as deeper.
        final boolean deeper = previousPath == null || path == null || path.length() >= previousPath.length();
        // Posted rather than called now, so the scroll runs after the new labels have had a chance
        // to be laid out.
        post(new Runnable() {
            @Override
            public void run() {
                fullScroll(deeper ? FOCUS_RIGHT : FOCUS_LEFT);
            }
        });
    }

    private void rebuild() {
        itemsLayout.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            final PathItem item = items.get(i);
            // A separator goes before every label but the first, so n items give n-1 separators.
            if (i > 0) {
                TextView separator = new TextView(getContext());
                separator.setText(SEPARATOR);
                itemsLayout.addView(separator);
            }
            TextView label = new TextView(getContext());
            label.setText(item.displayName);
            label.setSingleLine();
            label.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pathItemClickListener != null) {
                        pathItemClickListener.onPathItemClick(index, item);
                    }
                }
            });
            itemsLayout.addView(label);
        }
    }
}
