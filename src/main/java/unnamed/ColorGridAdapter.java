/*
 * Feeds a grid of colour swatches. Each cell is a RelativeLayout holding one centred ColorView,
 * sized by the cell type and filled from the parallel colors and shades arrays. getCount uses
 * colors when it is set and shades otherwise. With a header, grid position p shows data item p-1
 * and position 0 becomes the header cell. Clicks go to an external OnItemClickListener with the
 * data index. refresh re-reads item sizes, which depend on orientation for types 1 and 2, and then
 * redraws the grid.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import cn.norvavio.R;
import cn.norvavio.moffice.common.beans.phone.colorselect.ColorView;

public final class ColorGridAdapter extends BaseAdapter {

    /**
     * getView indexes colors and shades with the same data index, so when both are set, shades
     * must be at least as long as colors.
     */
    public int[] colors;
    public int[] shades;
    private Context mContext;
    private AdapterView.OnItemClickListener itemClickListener;
    /**
     * -1 means nothing is selected. With a header, getView treats this as a grid position, which
     * is the data index plus 1.
     */
    private int selectedPos = -1;
    private ServerConfig.AppId appId;
    private int mType = 0;
    private boolean hasBorder = true;
    private boolean hasHeader = false;
    
    private int itemHeight;
    private int itemWidth;

    /**
     * Passed into every ShapeInfo; a new value only shows once getView runs again.
     */
    private int fillColor = 0xff1e975d;
    
    public ColorGridAdapter(Context context, int[] colors, int[] shades, 
    		int type, boolean isDrawBorder, ServerConfig.AppId id) {
    	init(context, colors, shades, type, false, isDrawBorder, id);
    }
    
    public ColorGridAdapter(Context context, int[] colors, int[] shades, 
    		int type, boolean header, boolean isDrawBorder, ServerConfig.AppId id) {
    	init(context, colors, shades, type, header, isDrawBorder, id);
    }
    
    /**
     * Item sizes are read here from the current configuration, so any later orientation change
     * needs refresh.
     */
    private void init(Context context, int[] colors, int[] shades, 
    		int type, boolean header, boolean isDrawBorder, ServerConfig.AppId id) {
    	this.colors = colors;
    	this.shades = shades;
        this.mContext = context;
        this.mType = type;
        this.hasHeader = header;
        this.hasBorder = isDrawBorder;
        this.appId = id;
        updateItemSize(mType);
    }
    
    /**
     * Type 0 is a square using the font item width. Type 1 uses the background dimens, with
     * separate landscape values for both sides. Type 2 keeps the font height and switches only the
     * width by orientation. Type 3 is a small square. Any other type gives 0 by 0, so the swatch
     * is laid out with no size.
     */
    private void updateItemSize(int type) {
        Resources res = mContext.getResources();
        Configuration conf = res.getConfiguration();
        boolean isPortrait =  conf.orientation == Configuration.ORIENTATION_PORTRAIT;
        int w;
        int h;
        if (type == 0) {
        	h = R.dimen.phone_public_font_color_item_width;
        	itemHeight = res.getDimensionPixelSize(h);
        	itemWidth = res.getDimensionPixelSize(h);
        } else if (type == 1){
        	h = isPortrait?R.dimen.phone_public_bg_color_item_height:R.dimen.phone_public_bg_color_item_height_h;
        	itemHeight = res.getDimensionPixelSize(h);
        	w = isPortrait?R.dimen.phone_public_bg_color_item_width:R.dimen.phone_public_bg_color_item_width_h;
        	itemWidth = res.getDimensionPixelSize(w);
        } else if (type == 2) {
            h = R.dimen.phone_public_font_color_item_width;
            itemHeight = res.getDimensionPixelSize(h);
            w = isPortrait?R.dimen.phone_public_font_color_item_width:R.dimen.phone_public_font_color_item_width_h;
            itemWidth = res.getDimensionPixelSize(w);
        } else if (type == 3) {
            h = R.dimen.phone_public_font_color_item_small_width;
            itemHeight = res.getDimensionPixelSize(h);
            w = R.dimen.phone_public_font_color_item_small_width;
            itemWidth = res.getDimensionPixelSize(w);
        } else {
            itemHeight = 0;
            itemWidth = 0;
        }
    }

    public int getSelectedPos() {
        return selectedPos;
    }

    public void refresh() {
        updateItemSize(mType);
        notifyDataSetChanged();
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    @Override
    public int getCount() {
        // Throws NullPointerException if both arrays are null.
        return colors != null ? colors.length : shades.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The header occupies grid position 0, which becomes -1 here; code below checks for -1 to
        // draw the header cell.
        if (hasHeader) {
            position--;
        }
        
        ColorView colorView = null;
        RelativeLayout layout = null;
        // A recycled cell has its ColorView resized to the current item size, since refresh may
        // have changed it, and the parent is asked to lay out again.
        if (convertView == null) {
            layout = new RelativeLayout(mContext);
            layout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.MATCH_PARENT));
            colorView = new ColorView(mContext);
            layout.addView(colorView, itemWidth, itemHeight);
        } else {
            layout = (RelativeLayout) convertView;
            colorView = (ColorView) layout.getChildAt(0);
            colorView.getLayoutParams().width = itemWidth;
            colorView.getLayoutParams().height = itemHeight;
            colorView.setLayoutParams(colorView.getLayoutParams());
            parent.requestLayout();
        }
        // Centres the swatch in its cell for both new and recycled cells.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) colorView.getLayoutParams();
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        // A final copy is needed by the listener; it is the data index, so a click on the header
        // reports -1.
        final int index = position;
        colorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	if (itemClickListener != null) {
            		itemClickListener.onItemClick(null, convertView, index, getItemId(index));
            	}
            }
        });

        // The header cell is drawn as shape type 4 with colour 0; a null colors array also gives
        // colour 0.
        int type = position == -1 ? 4 : mType;
        int color = (position == -1 || colors == null) ? 0 : colors[position];
        int shade = shades == null ? 0 : shades[position];
        ColorView.ShapeInfo info = new ColorView.ShapeInfo(type, color, shade,
        		fillColor, "abc", hasBorder);
        colorView.setShapeInfo(info);
        colorView.setAppID(appId);
        // The header shifts the comparison by one. For example, with a header and selectedPos 3,
        // the cell showing data item 2 is marked selected.
        if (hasHeader) {
            if (position + 1 == selectedPos) {
                colorView.setSelect(true);
            } else {
                colorView.setSelect(false);
            }
        } else {
            if (position == selectedPos) {
                colorView.setSelect(true);
            } else {
                colorView.setSelect(false);
            }
        }
        return layout;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Searches colors linearly for the first equal entry, so duplicates resolve to the earliest
     * index and no match leaves -1. It stores the data index itself, and a null colors array
     * throws.
     */
    public void setSelectedColor(int color) {
    	int pos = -1;
    	int index = 0;
    	for (int c: colors) {
    		if (color == c) {
    			pos = index;
    			break;
    		}
    		index ++;
    	}
    	selectedPos = pos;
    }

    /**
     * The value is compared as getView does: as a grid position when there is a header.
     */
    public void setSelectedPos(int selectedPos) {
        this.selectedPos = selectedPos;
    }

}
