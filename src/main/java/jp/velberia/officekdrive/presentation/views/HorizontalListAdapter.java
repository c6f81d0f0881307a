/*
 * Backs the slide thumbnail strip and keeps its state: a per-slide table of private bitmap copies,
 * a slide count set from outside, and one selected index. getView draws the selected index with an
 * orange frame and every other slide unframed. A tap marks the slide selected and asks the
 * presentation to jump to it. setCount and setSelectedIndex refresh the list. setThumbnail does
 * not, so a newly stored thumbnail appears only when the list next redraws that row.
 */
package jp.velberia.officekdrive.presentation.views;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import jp.velberia.officekdrive.presentation.Presentation;

import unnamed.ManagedBitmap;

/**
 * The slide list of the presentation: one thumbnail per slide with its number, the current slide
 * framed. A tap on a slide jumps to it. Thumbnails arrive as the slides are rendered; a slide
 * without one shows its number on white.
 */
public class HorizontalListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    /**
     * The image view is laid out at a fixed 120 by 90 px, a 4:3 box, and FIT_CENTER scales each
     * thumbnail to fit inside it.
     */
    public static final int THUMB_WIDTH = 120;
    public static final int THUMB_HEIGHT = 90;
    /**
     * Padding on every side of an item; the item's background colour shows only through this
     * border, so a 120x90 image sits in a 126x96 frame.
     */
    private static final int FRAME = 3;

    private final Presentation presentation;
    /**
     * Keyed by slide index because thumbnails can arrive in any order; the bitmaps are copies
     * owned here and are recycled when replaced.
     */
    private final SparseArray<Bitmap> thumbnails = new SparseArray<Bitmap>();
    /**
     * Independent of how many thumbnails are stored, so slides whose thumbnail has not arrived
     * still get a row.
     */
    private int count;
    private int selected;

    public HorizontalListAdapter(Presentation presentation) {
        this.presentation = presentation;
    }

    public void setCount(int count) {
        this.count = count;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Null when the slide has no thumbnail yet.
        return thumbnails.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** Keeps a copy of the slide's thumbnail, since the caller frees its own. */
    public void setThumbnail(int index, ManagedBitmap thumbnail) {
        // An earlier copy for the same slide is recycled before the new one is stored.
        Bitmap old = thumbnails.get(index);
        if (old != null) {
            old.recycle();
        }
        Bitmap bitmap = thumbnail.getBitmap();
        // A source with no bitmap stores null, so the row falls back to its number on white.
        thumbnails.put(index, bitmap == null ? null : bitmap.copy(Bitmap.Config.ARGB_8888, false));
    }

    public int getSelectedIndex() {
        return selected;
    }

    public void setSelectedIndex(int index) {
        // Refreshes the list so the frame moves to the new slide at once.
        selected = index;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selected;
    }

    public void setSelectedPosition(int position) {
        // Unlike setSelectedIndex, this and setSelectedItem do not refresh, so the frame moves
        // only on the next redraw.
        selected = position;
    }

    public void setSelectedItem(int position) {
        selected = position;
    }

    /** Shows the slides in the given list, a vertical or a horizontal one. */
    public void bindList(View list) {
        // Views of any other type are left unbound.
        if (list instanceof VerticalListView) {
            ((VerticalListView) list).bindAdapter(this);
        } else if (list instanceof HorizontialListView) {
            ((HorizontialListView) list).bindAdapter(this);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is always one built below, so its children are the image at 0 and the
        // number at 1.
        FrameLayout item = (FrameLayout) convertView;
        if (item == null) {
            item = new FrameLayout(parent.getContext());
            item.setPadding(FRAME, FRAME, FRAME, FRAME);
            ImageView image = new ImageView(parent.getContext());
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Child order matters: the lookups below read the image at index 0 and the number at
            // index 1.
            item.addView(image, new FrameLayout.LayoutParams(THUMB_WIDTH, THUMB_HEIGHT));
            TextView number = new TextView(parent.getContext());
            number.setTextColor(Color.DKGRAY);
            item.addView(number, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        ImageView image = (ImageView) item.getChildAt(0);
        Bitmap thumbnail = thumbnails.get(position);
        // A recycled row may still hold another slide's bitmap, so the else branch clears it.
        if (thumbnail != null) {
            image.setImageBitmap(thumbnail);
        } else {
            image.setImageDrawable(null);
            image.setBackgroundColor(Color.WHITE);
        }
        ((TextView) item.getChildAt(1)).setText(String.valueOf(position + 1));
        item.setBackgroundColor(position == selected ? Color.rgb(255, 140, 0) : Color.TRANSPARENT);
        return item;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Selecting first updates the frame before the presentation moves to the slide.
        setSelectedIndex(position);
        presentation.jumpTo(position);
    }
}
