/*
 * Titled panel with a scrollable colour grid for the presentation font colour. getPanelView builds
 * the ColorSelectLayout once from colors and installs it as content. It highlights the
 * controller's current colour when that colour is in the palette and the colour command is
 * enabled. Tapping a cell wraps that palette entry in an ArgbColor, passes it to the controller,
 * and records a tracking event.
 */
package unnamed;

import cn.norvavio.moffice_eng.R;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.beans.phone.colorselect.ColorSelectLayout;
import cn.norvavio.moffice.presentation.Presentation;

public final class TextColorPanel extends BackTitlePanelContent {
    private ColorSelectLayout.OnColorItemClickListener itemClickListener =
        new ColorSelectLayout.OnColorItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes colors directly, so the grid must be built from this same
                // array.
                ArgbColor hexColor = new ArgbColor(TextColorPanel.this.colors[position]);
                TextColorPanel.this.presenter.applyColor(hexColor);

                OfficeApp.getInstance().trackEvent(Presentation.getInstance(), "ppt_font_textcolour");
            }
        };

    public int[] colors = ColorPalettes.defaultPalette;
    public ColorSelectLayout colorSelect = null;
    TextColorController presenter;
    protected int mType = 2;

    public TextColorPanel(Context context, TextColorController controller) {
        super(context);

        this.presenter = controller;
    }

    @Override
    public View getPanelView() {
        super.getPanelView();
        panel.setTitleText(R.string.public_fontcolor);

        // colorSelect is null on the first call, or after OrientationAwarePanel clears it, and
        // either case rebuilds the grid.
        if (colorSelect == null) {
            ColorSelectLayout.Builder builder = new ColorSelectLayout.Builder(mContext, mType, ServerConfig.AppId.appID_presentation);
            builder.colors = this.colors;
            builder.scrollable = true;
            builder.withText = false;

            colorSelect = builder.build();
            colorSelect.setBackgroundColor(-592138);
            colorSelect.setOnColorItemClickListener(this.itemClickListener);
            colorSelect.setAutoBtnVisiable(false);

            panel.setContentView(colorSelect);

            int padding = (int)mContext.getResources().getDimension(R.dimen.colorselect_grid_top_bottom_padding);

            colorSelect.getGridView().setPadding(0, padding, 0, padding);

                boolean selected = false;

                // This only checks whether the current colour is one of the palette entries. A
                // custom colour outside colors, a null colour or a disabled command leaves no cell
                // highlighted.
                for(int color : colors){
                    if(presenter.getColor() != null && presenter.getColor().argb == color && presenter.getColorCommand().enabled){
                        selected = true;
                        break;
                    }
                }

                if(selected){
                    colorSelect.setSelectedColor(this.presenter.getColor().argb);
                }
        }

        return panel;
    }

    @Override
    public void onDestroy() {
        this.colors = null;
        super.onDestroy();
    }
}
