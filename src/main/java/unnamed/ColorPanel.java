/*
 * Color panel with nine preset blocks and a second page, shown through a ViewFlipper, that holds a
 * ribbon picker, a preview block and an OK button. selectColor mirrors an incoming color onto the
 * presets, the preview and the ribbon; preset clicks and OK report colors through notifyColor, and
 * ribbon picks put their color into the preview for OK to report.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ViewFlipper;

import cn.norvavio.moffice.common.beans.color.CheckBlockView;
import cn.norvavio.moffice.common.beans.color.PickerViewBase;
import cn.norvavio.moffice.common.beans.color.RibbonPickerView;

public final class ColorPanel extends ColorPanelBase {

    /**
     * Filled on the first construction and shared by all instances, in step with defaultColors.
     */
    private static int[] colorCheckIds;

    private static final int[] defaultColors = {
            -16777216,
            -8618884,
            -3552823,
            -65536,
            -16384,
            -7155377,
            -14455061,
            -16666383,
            -9424736
    };

    private ViewFlipper flipper;
    private CheckBlockView previewBlock;
    private View okButton;
    private RibbonPickerView ribbonPicker;
    private boolean moreShown;

    public ColorPanel(Context context) {
        // inflate the view from xml
        StringResourceResolver resolver = AppEnvironment.getLoaderW();
        if (colorCheckIds == null) {
            colorCheckIds = new int[]{
                    resolver.getDrawableId("writer_color_check_0"),
                    resolver.getDrawableId("writer_color_check_1"),
                    resolver.getDrawableId("writer_color_check_2"),
                    resolver.getDrawableId("writer_color_check_3"),
                    resolver.getDrawableId("writer_color_check_4"),
                    resolver.getDrawableId("writer_color_check_5"),
                    resolver.getDrawableId("writer_color_check_6"),
                    resolver.getDrawableId("writer_color_check_7"),
                    resolver.getDrawableId("writer_color_check_8")
            };
        }

        LayoutInflater flater = LayoutInflater.from(context);
        View content = flater.inflate(resolver.getStringId("writer_color_check_more_dialog"), null);

        setViews(content, colorCheckIds);
        setColors(defaultColors);

        flipper = (ViewFlipper) content.findViewById(resolver.getDrawableId("writer_color_check_more_dialog"));
        previewBlock = (CheckBlockView) content.findViewById(resolver.getDrawableId("writer_color_check_picker_preview"));
        okButton = content.findViewById(resolver.getDrawableId("writer_color_check_more_ok"));
        // OK, like the preset blocks, is handled by this class's onClick.
        okButton.setOnClickListener(this);

        ribbonPicker = (RibbonPickerView) content.findViewById(resolver.getDrawableId("writer_color_check_picker"));
        ribbonPicker.setOnPickListener(new PickerViewBase.OnPickListener() {
            @Override
            public final void onPick(int color) {
                // The picked color goes into the preview unchecked, so a later OK reports it.
                notifyPicked(color);
                previewBlock.setColor(color);
                previewBlock.setChecked(false);
            }
        });

        final View moreButton = content.findViewById(resolver.getDrawableId("writer_color_check_more"));
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Shows the second page; hideMore flips back only after this has run.
                flipper.showNext();
                moreShown = true;
            }
        });

    }

    public final void hideMore() {
        if (moreShown) {
            flipper.showPrevious();
            moreShown = false;
        }
    }

    /**
     * A preset match unchecks the preview; otherwise the preview is checked only when the ribbon
     * can locate the color. The ribbon is pointed at the color either way, and the result is true
     * even when nothing matched.
     */
    @Override
    public final boolean selectColor(int color) {
        boolean ret = super.selectColor(color);
        previewBlock.setColor(color);
        if (ret) {
            previewBlock.setChecked(false);
            ribbonPicker.locateColor(color);
        } else {
            if (ribbonPicker.locateColor(color)) {
                previewBlock.setChecked(true);
            }
        }
        return true;
    }

    @Override
    public final void onClick(View view) {
        int color = 0;
        CheckBlockView block = null;

        // Presets copy their color to the preview and the ribbon, and OK takes the preview's
        // color; unlike AutoColorPanel, colors are reported with their alpha byte intact.
        if (view instanceof CheckBlockView) {
            block = (CheckBlockView) view;
            previewBlock.setColor(block.getColor());
            ribbonPicker.locateColor(block.getColor());
            ribbonPicker.invalidate();
        } else if (view == okButton) {
            block = previewBlock;
        }

        if (block != null) {
            color = block.getColor();
            // The flag is true only for OK, and the chosen block, preview included, becomes the
            // single checked block.
            notifyColor(color, block == previewBlock);
            setCheckedBlock(block);
        }
    }
}
