/*
 * Builds a color picker panel: a grid of colors fed by a ColorGridAdapter plus an auto or no-fill
 * button, optionally inside a ScrollView. Each constructor clamps the landscape and portrait
 * widths of the grid and button to the screen and inflates the content. It then wires the
 * adapter's item clicks, labels the button by type, tints the adapter with an app theme color and
 * sizes both views for the current orientation. Grid clicks move the selection when autoSelected
 * is set and then go to the outside listener, while selecting the button clears the grid
 * selection. willOrientationChanged reapplies the stored widths whenever the orientation or the
 * widths change.
 */
package cn.norvavio.moffice.common.beans.phone.colorselect;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import cn.norvavio.moffice_eng.R;

import unnamed.ColorGridAdapter;
import unnamed.ServerConfig;
import unnamed.WindowUtils;

@SuppressLint({"InflateParams"})
public class ColorSelectLayout extends LinearLayout {
    // While true, a grid click moves the adapter's selection to the clicked position before the
    // outside listener runs.
    private boolean autoSelected = true;
    private Button autoBtn;
    // Widths in pixels; willOrientationChanged uses the H fields in landscape and the V fields in
    // any other orientation.
    private int btnWidthH;
    private int btnWidthV;
    private View contentView;
    private int gridWidthH;
    private int gridWidthV;
    private SpecialGridView gridView;
    private ColorGridAdapter adapter;
    private ServerConfig.AppId appId;

    // Collects constructor arguments. The widths start from dimension resources and can be changed
    // within this package before build, while colors, subColors, scrollable and withText are
    // public fields.
    public final static class Builder {
        final Context mContext;
        final int type;
        public int[] colors;
        public int[] subColors;
        ServerConfig.AppId appId;
        int gridWidthH;
        int gridWidthV;
        int btnWidthH;
        int btnWidthV;
        public boolean scrollable;
        public boolean withText;

        public Builder(Context context, int type, ServerConfig.AppId serverId) {
            this.mContext = context;
            this.type = type;
            this.appId = serverId;
            gridWidthH = context.getResources().getDimensionPixelSize(R.dimen.phone_public_color_grid_width_h);
            gridWidthV = context.getResources().getDimensionPixelSize(R.dimen.phone_public_color_grid_width_v);
            btnWidthH = context.getResources().getDimensionPixelSize(R.dimen.phone_public_color_noneColorBtn_width_h);
            btnWidthV = context.getResources().getDimensionPixelSize(R.dimen.phone_public_color_noneColorBtn_width_v);
        }

        public final ColorSelectLayout build() {
            // Only the builder reaches the private constructor, which is the one path that passes
            // withText to the adapter.
            return new ColorSelectLayout(mContext, type, appId, gridWidthH, gridWidthV, btnWidthH, btnWidthV, colors, subColors, scrollable, withText);
        }
    }

    // The spreadsheet color is the default. Writer, presentation and pdf ids swap in their own
    // color, and any other id, null included, keeps the default.
    private void applyThemeColor(ServerConfig.AppId serverId) {
        int id = R.color.phone_ss_theme_color;

        if (ServerConfig.AppId.appID_writer == serverId) {
            id = R.color.phone_writer_theme_color;
        } else if (ServerConfig.AppId.appID_presentation == serverId) {
            id = R.color.phone_ppt_theme_color;
        } else if (ServerConfig.AppId.appID_pdf == serverId) {
            id = R.color.phone_pdf_theme_color;
        }

        adapter.setFillColor(this.getResources().getColor(id));
    }

    // Each short constructor fills in the missing arguments: null sub colors, scrolling on unless
    // given, the spreadsheet id unless given, and widths from dimension resources.
    public ColorSelectLayout(Context context, int type, int[] colorArray) {
        this(context, type, colorArray, null, true, ServerConfig.AppId.appID_spreadsheet);
    }

    public ColorSelectLayout(Context context, int type, int[] colorArray, boolean scrollable) {
        this(context, type, colorArray, null, scrollable, context.getResources().getDimensionPixelSize(R.dimen.phone_public_color_grid_width_h), context.getResources().getDimensionPixelSize(R.dimen.phone_public_color_grid_width_v), context.getResources().getDimensionPixelSize(R.dimen.phone_public_color_noneColorBtn_width_h), context.getResources().getDimensionPixelSize(R.dimen.phone_public_color_noneColorBtn_width_v), ServerConfig.AppId.appID_spreadsheet);
    }

    public ColorSelectLayout(Context context, int type, int[] colorArray, ServerConfig.AppId serverId) {
        this(context, type, colorArray, null, true, serverId);
    }

    public ColorSelectLayout(Context context, int type, int[] colorArray, int[] subColorArray, boolean scrollable, ServerConfig.AppId serverId) {
        this(context, type, colorArray, subColorArray, scrollable, context.getResources().getDimensionPixelSize(R.dimen.phone_public_color_grid_width_h), context.getResources().getDimensionPixelSize(R.dimen.phone_public_color_grid_width_v), context.getResources().getDimensionPixelSize(R.dimen.phone_public_color_noneColorBtn_width_h), context.getResources().getDimensionPixelSize(R.dimen.phone_public_color_noneColorBtn_width_v), serverId);
    }

    private ColorSelectLayout(Context context, int type, ServerConfig.AppId serverId, int gridWidthH, int gridWidthV, int btnWidthH, int btnWidthV, int[] colorArray, int[] subColorArray, boolean scrollable, boolean withText) {
        super(context);
        int width = WindowUtils.getScreenWidth(context);
        int height = WindowUtils.getScreenHeight(context);
        // width holds the longer side, height the shorter one
        if (height >= width) {
            int tmp = height;
            height = width;
            width = tmp;
        }
        // Worked example: a 1080 by 1920 screen gives width 1920 and height 1080, so a landscape
        // grid width of 2000 is cut to 1920 and a portrait one of 1200 is cut to 1080.
        if (gridWidthH > width) {
            gridWidthH = width;
        }
        if (gridWidthV > height) {
            gridWidthV = height;
        }
        this.gridWidthH = gridWidthH;
        this.gridWidthV = gridWidthV;
        // Buttons are clamped after the grids, so a button is never wider than the already-clamped
        // grid of the same orientation.
        if (btnWidthH > gridWidthH) {
            btnWidthH = gridWidthH;
        }
        if (btnWidthV > gridWidthV) {
            btnWidthV = gridWidthV;
        }
        this.btnWidthH = btnWidthH;
        this.btnWidthV = btnWidthV;
        this.appId = serverId;
        // Inflated without a parent so it can be wrapped in a ScrollView.
        this.contentView = LayoutInflater.from(context).inflate(R.layout.phone_public_color_select_layout, null);
        if (scrollable) {
            ScrollView scrollView = new ScrollView(context);
            scrollView.addView(this.contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            addView(this.contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        this.adapter = new ColorGridAdapter(context, colorArray, subColorArray, type, withText, serverId);
        this.adapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selection is updated before the outside listener runs, so with autoSelected
                // on that listener can already read the new position through getSelectedPos.
                if (ColorSelectLayout.this.isAutoSelected()) {
                    ColorSelectLayout.this.setSelectedPos(position);
                }
                // The field is read when the click happens, so a listener set after construction
                // still receives it; with none set, the click only moves the selection.
                if (onColorItemClickListener != null) {
                    onColorItemClickListener.onItemClick(parent, view, position, id);
                }
            }
        });
        this.gridView = (SpecialGridView) findViewById(R.id.color_dialog_gridview);
        this.gridView.setNeedIgnoreActionDown(true);
        this.autoBtn = (Button) findViewById(R.id.color_noneColorBtn);
        Button autoButton = this.autoBtn;
        // Type 1 labels the button with the no_fill string, and every other type with the auto
        // string.
        int stringId = type == 1 ? R.string.phone_public_complex_format_frame_color_no_fill : R.string.phone_public_complex_format_frame_color_auto;
        autoButton.setText(stringId);
        this.gridView.setAdapter(this.adapter);
        applyThemeColor(this.appId);
        // Sizing runs last, after the adapter and both views exist, using the orientation from the
        // current configuration.
        willOrientationChanged(context.getResources().getConfiguration().orientation);
    }

    // Same steps as the builder's constructor, except that the adapter always gets false for
    // withText; the widths given here are clamped to the screen the same way.
    public ColorSelectLayout(Context context, int type, int[] colorArray, int[] subColorArray, boolean scrollable, int gridWidthH, int gridWidthV, int btnWidthH, int btnWidthV, ServerConfig.AppId serverId) {
        super(context);
        int width = WindowUtils.getScreenWidth(context);
        int height = WindowUtils.getScreenHeight(context);
        // width holds the longer side, height the shorter one
        if (height >= width) {
            int tmp = height;
            height = width;
            width = tmp;
        }
        if (gridWidthH > width) {
            gridWidthH = width;
        }
        if (gridWidthV > height) {
            gridWidthV = height;
        }
        this.gridWidthH = gridWidthH;
        this.gridWidthV = gridWidthV;
        if (btnWidthH > gridWidthH) {
            btnWidthH = gridWidthH;
        }
        if (btnWidthV > gridWidthV) {
            btnWidthV = gridWidthV;
        }
        this.btnWidthH = btnWidthH;
        this.btnWidthV = btnWidthV;
        this.appId = serverId;
        this.contentView = LayoutInflater.from(context).inflate(R.layout.phone_public_color_select_layout, null);
        if (scrollable) {
            ScrollView scrollView = new ScrollView(context);
            scrollView.addView(this.contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            addView(this.contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        this.adapter = new ColorGridAdapter(context, colorArray, subColorArray, type, false, serverId);
        this.adapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (ColorSelectLayout.this.isAutoSelected()) {
                    ColorSelectLayout.this.setSelectedPos(position);
                }
                if (onColorItemClickListener != null) {
                    onColorItemClickListener.onItemClick(parent, view, position, id);
                }
            }
        });
        this.gridView = (SpecialGridView) findViewById(R.id.color_dialog_gridview);
        this.gridView.setNeedIgnoreActionDown(true);
        this.autoBtn = (Button) findViewById(R.id.color_noneColorBtn);
        Button autoButton = this.autoBtn;
        int stringId = type == 1 ? R.string.phone_public_complex_format_frame_color_no_fill : R.string.phone_public_complex_format_frame_color_auto;
        autoButton.setText(stringId);
        this.gridView.setAdapter(this.adapter);
        applyThemeColor(this.appId);
        willOrientationChanged(context.getResources().getConfiguration().orientation);
    }

    private void notifyDataSetChanged() {
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    // Returns -1 when no adapter exists, the same value setAutoBtnSelected passes to clear the
    // selection.
    public final int getSelectedPos() {
        return this.adapter != null ? this.adapter.getSelectedPos() : -1;
    }

    public final Button getAutoBtn() {
        return this.autoBtn;
    }

    public final SpecialGridView getGridView() {
        return this.gridView;
    }

    public final boolean isAutoSelected() {
        return this.autoSelected;
    }

    private OnColorItemClickListener onColorItemClickListener;

    // Selecting the button clears the grid selection through setSelectedPos(-1); deselecting it
    // leaves the grid as it is.
    public final void setAutoBtnSelected(boolean selected) {
        this.autoBtn.setSelected(selected);
        if (selected) {
            setSelectedPos(-1);
        }
    }

    @SuppressLint({"NewApi"})
    public void setAutoBtnOnClickListener(OnClickListener autoListener) {
        this.autoBtn.setOnClickListener(autoListener);
    }

    public void setAutoBtnText(int autoBtnTextResId) {
        this.autoBtn.setText(autoBtnTextResId);
    }

    public void setAutoBtnVisiable(boolean visiable) {
        this.autoBtn.setVisibility(visiable ? View.VISIBLE : View.GONE);
    }

    public void setAutoSelected(boolean autoSelected) {
        this.autoSelected = autoSelected;
    }

    public void setOnColorItemClickListener(OnColorItemClickListener onColorItemClickListener) {
        this.onColorItemClickListener = onColorItemClickListener;
    }

    // Passes the value to the adapter's setSelectedColor rather than setSelectedPos, then redraws
    // the grid through notifyDataSetChanged.
    public void setSelectedColor(int selectedPos) {
        if (this.adapter != null) {
            this.adapter.setSelectedColor(selectedPos);
            notifyDataSetChanged();
        }
    }

    // Calls made while there is no adapter are ignored; otherwise the adapter is told its data
    // changed, so the grid redraws.
    public void setSelectedPos(int selectedPos) {
        if (this.adapter != null) {
            this.adapter.setSelectedPos(selectedPos);
            notifyDataSetChanged();
        }
    }

    // The new widths are stored as given, without the screen clamping the constructors apply, and
    // are applied at once for the current orientation.
    public void setWidth(int gridWidthH, int gridWidthV, int btnWidthH, int btnWidthV) {
        this.gridWidthH = gridWidthH;
        this.gridWidthV = gridWidthV;
        this.btnWidthH = btnWidthH;
        this.btnWidthV = btnWidthV;
        willOrientationChanged(getContext().getResources().getConfiguration().orientation);
    }

    // Landscape picks the H widths and any other orientation the V widths; for example, with
    // gridWidthH 900 and gridWidthV 600, a portrait call sets the grid to 600.
    public final void willOrientationChanged(int orientation) {
        if (this.adapter != null) {
            this.adapter.refresh();
        }
        if (this.gridView != null) {
            android.view.ViewGroup.LayoutParams layoutParams = this.gridView.getLayoutParams();
            int i = orientation == Configuration.ORIENTATION_LANDSCAPE ? this.gridWidthH : this.gridWidthV;
            layoutParams.width = i;
            // The layout params object was changed in place; passing it back through
            // setLayoutParams makes the view lay itself out again.
            this.gridView.setLayoutParams(this.gridView.getLayoutParams());
            layoutParams = this.autoBtn.getLayoutParams();
            i = orientation == Configuration.ORIENTATION_LANDSCAPE ? this.btnWidthH : this.btnWidthV;
            layoutParams.width = i;
            this.autoBtn.setLayoutParams(this.autoBtn.getLayoutParams());
        }
    }

    // Receives every grid item click after any automatic selection, with the arguments from the
    // adapter's item listener.
    public interface OnColorItemClickListener {
        void onItemClick(AdapterView<?> adapterView, View view, int i, long j);
    }
}
