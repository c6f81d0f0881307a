/*
 * Keeps the slide lists' layout sizes as mutable public statics with fixed defaults.
 * applyDimensions replaces the base sizes with dimension resources and then recomputes every
 * derived value from them: expanded width, content height, thumb size, thumb bitmap and the
 * selection and drag rect edges.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import cn.norvavio.moffice_eng.R;

/**
 * Mutable statics shared by all lists. They keep these defaults until applyDimensions runs.
 */
public final class SlideListConstants
{
    public static int listPadding = 21;

    public static int headerHeight = 5;

    public static int listWidth = 186;
    public static int listGap = 24;

    public static int listLeftOffset = 0;

    /**
     * At class load these derive to 186 + 24 = 210 and 5 + 162 = 167.
     */
    public static int listExpandedWidth = listWidth + listGap;
    public static int listContentHeight = headerHeight + 162;

    public static int thumbWidth = 110;
    public static int thumbHeight = 83;

    public static Rect thumbPadding = new Rect(6, 6, 6, 6);

    public static ItemOwner thumbBitmap;

    public static Rect selectionRect;

    public static Rect dragRect;

    public static int thumbnailMode = 1;

    /**
     * modeNone and modeNormal are both 0, so the two denote the same state.
     */
    public static int modeNone = 0;
    public static int modeNormal = 0;
    public static int modeSelect = 1;

    public static int currentMode;

    static
    {
        // The rects start empty here and are then mutated in place by applyDimensions, never
        // replaced.
        thumbBitmap = new ItemOwner();
        selectionRect = new Rect();
        dragRect = new Rect();
        currentMode = modeNormal;
    }


    public static void applyDimensions(float scale, Context context)
    {
        listWidth = (int)context.getResources().getDimension(R.dimen.et_fillcells_dialog_image_width);
        listPadding = (int)context.getResources().getDimension(R.dimen.et_fillcells_dialog_textview_height);
        headerHeight = (int)context.getResources().getDimension(R.dimen.et_fillcells_dialog_textview_size);
        // headerHeight is set on the line before, so the new header value goes into this sum.
        listContentHeight = (int)(context.getResources().getDimension(R.dimen.et_fillcells_dialog_image_height) + headerHeight);
        listGap = (int)context.getResources().getDimension(R.dimen.et_fillcells_dialog_textview_padding_left);
        // Without this line the expanded width would keep its class-load value of 210.
        listExpandedWidth = listWidth + listGap;
        // With list 186 and padding 21, thumbWidth = 186 - 42 - 6 - 6 = 132. Scale 1.5 gives
        // height 88, and a scale of 0 gives Integer.MAX_VALUE.
        thumbWidth = (listWidth - listPadding * 2 - thumbPadding.left) - thumbPadding.right;
        thumbHeight = (int)((float)thumbWidth * 1.0F / scale);
        // The bitmap includes the padding on both sides. With width 132 and height 88, it is 144
        // by 100.
        thumbBitmap = new ItemOwner(thumbWidth + thumbPadding.left + thumbPadding.right, thumbHeight + thumbPadding.top + thumbPadding.bottom);
        // selectionRect gets top and bottom from listPadding. Its right is never set here.
        selectionRect.top = listPadding;
        selectionRect.bottom = listPadding;
        // This centres the padded thumb. (186 - 144) / 2 = 21, so listLeftOffset = 21 + 24 = 45.
        selectionRect.left = (listWidth - thumbBitmap.getWidth()) / 2;
        listLeftOffset = selectionRect.left + listGap;
        // dragRect gets left, right and top from listPadding. Its bottom is never set here.
        dragRect.right = listPadding;
        dragRect.left = listPadding;
        dragRect.top = listPadding;
    }
}
