/*
 * Color panel with nine preset blocks, an automatic-color block and a second page, reached through
 * a ViewFlipper, that holds a ribbon color picker, a preview block and an OK button. selectColor
 * loads an incoming color into the presets, the ribbon and the preview; clicks and ribbon picks
 * update the same views and report a color through the base class's notifyColor. Several flags
 * remember how the current color arose, so the preview can show the auto text, a blank check or
 * nothing when the second page opens.
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ViewFlipper;

import cn.norvavio.moffice.common.beans.color.AutoColorBlockView;
import cn.norvavio.moffice.common.beans.color.CheckBlockView;
import cn.norvavio.moffice.common.beans.color.PickerViewBase;
import cn.norvavio.moffice.common.beans.color.RibbonPickerView;

public final class AutoColorPanel extends ColorPanelBase {

    /**
     * Resolved once and shared by every instance, in the same order as defaultColors.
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
    private AutoColorBlockView autoColorBlock;
    private CheckBlockView previewBlock;
    private View okButton;
    private RibbonPickerView ribbonPicker;
    private boolean moreShown;
    private boolean colorMatched = false;
    private String autoColorText = null;
    /**
     * The color passed to the last selectColor call; -2 here makes an OK press without a ribbon
     * pick report -2 again.
     */
    private int startColor = 0;
    /**
     * Result of the ribbon's last locateColor call, used to decide whether the preview shows a
     * blank check.
     */
    private boolean autoColorMatched = false;
    /**
     * Set by a ribbon pick and cleared by selectColor or the auto block, so OK can tell a fresh
     * pick from the incoming color.
     */
    private boolean pickedFromRibbon = false;

    public AutoColorPanel(Context context) {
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
        View content = flater.inflate(resolver.getStringId("writer_color_check_more_with_autocolor_dialog"), null);

        // setViews must run before setColors, which reads the block ids it stores; the nine colors
        // pair with the nine ids.
        setViews(content, colorCheckIds);
        setColors(defaultColors);

        flipper = (ViewFlipper) content.findViewById(resolver.getDrawableId("writer_color_check_more_with_autocolor_dialog"));
        autoColorBlock = (AutoColorBlockView) content.findViewById(resolver.getDrawableId("writer_auto_color"));
        autoColorText = resolver.getString("writer_autoColor");

        autoColorBlock.setOnClickListener(this);
        // Registering the block as autoColorView lets the base class's checkAutoColor and
        // selectColor check and uncheck it.
        autoColorView = autoColorBlock;

        previewBlock = (CheckBlockView) content.findViewById(resolver.getDrawableId("writer_color_check_picker_preview"));
        okButton = content.findViewById(resolver.getDrawableId("writer_color_check_more_ok"));
        okButton.setOnClickListener(this);

        ribbonPicker = (RibbonPickerView) content.findViewById(resolver.getDrawableId("writer_color_check_picker"));
        // A ribbon pick shows the color in the preview unchecked and without text and marks it as
        // picked, so a later OK reports this color.
        ribbonPicker.setOnPickListener(new PickerViewBase.OnPickListener() {
            @Override
            public final void onPick(int color) {
                notifyPicked(color);
                previewBlock.setColor(color);
                pickedFromRibbon = true;
                clearPreview();
            }
        });

        final View moreButton = content.findViewById(resolver.getDrawableId("writer_color_check_more"));
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Opening the second page re-derives the preview: an auto color shows the auto
                // text checked unless a ribbon pick replaced it; a color that matched no preset,
                // is not -2 and was found on the ribbon shows a blank check; anything else is
                // cleared.
                flipper.showNext();
                moreShown = true;

                if (autoColorBlock.isChecked()) {
                    setAutoColorChecked();
                    if (!pickedFromRibbon) {
                        return;
                    }
                } else if (!colorMatched && startColor != -2) {
                    if (autoColorMatched) {
                        setBlankChecked();
                        return;
                    }
                }

                clearPreview();
            }
        });

    }

    private void setAutoColorChecked() {
        previewBlock.setText(autoColorText);
        previewBlock.setChecked(true);
    }

    private void setBlankChecked() {
        previewBlock.setText(null);
        previewBlock.setChecked(true);
    }

    private void clearPreview() {
        previewBlock.setText(null);
        previewBlock.setChecked(false);
    }

    public final void hideMore() {
        if (moreShown) {
            flipper.showPrevious();
            moreShown = false;
        }
    }

    /**
     * Calls the base selectColor, which checks the matching preset or the auto block, then sets
     * the preview: 0 shows the auto text checked, -2 clears it, a color found only on the ribbon
     * gets a blank check, and everything else is cleared. It returns true whatever matched.
     */
    @Override
    public final boolean selectColor(int color) {
        pickedFromRibbon = false;
        startColor = color;
        autoColorMatched = ribbonPicker.locateColor(color);
        colorMatched = super.selectColor(color);
        previewBlock.setColor(color);
        if (!colorMatched) {
            if (color == 0) {
                setAutoColorChecked();
            } else if (color == -2) {
                clearPreview();
            } else if (autoColorMatched) {
                setBlankChecked();
            } else {
                clearPreview();
            }
        } else {
            clearPreview();
            autoColorMatched = ribbonPicker.locateColor(color);
        }

        return true;
    }

    /**
     * A preset block or the OK button yields a color; the auto block is handled separately below.
     */
    @Override
    public final void onClick(View view) {
        int color = 0;
        CheckBlockView block = null;

        if (view instanceof CheckBlockView) {
            // A preset click unchecks the auto block and copies its color into the preview and
            // onto the ribbon.
            autoColorBlock.setChecked(false);
            block = (CheckBlockView) view;
            previewBlock.setColor(block.getColor());
            autoColorMatched = ribbonPicker.locateColor(block.getColor());
            ribbonPicker.invalidate();
        } else if (view == okButton) {
            block = previewBlock;
        }

        if (block != null) {
            color = block.getColor();
            if (view == okButton) {
                // OK while the preview carries the auto text reports 0 instead of the preview
                // color.
                if (autoColorText.equals(block.getText())) {
                    color = 0;
                }
            }
            // OK without a ribbon pick after selectColor(-2) reports -2 back unchanged.
            if (startColor == -2 && !pickedFromRibbon && block == previewBlock) {
                color = -2;
            } else if (color != -16777216) {
                color &= 0x00FFFFFF;
            }

            // The second argument tells the listener whether the color came from the preview; the
            // chosen block, preview included, then becomes the single checked block.
            notifyColor(color, block == previewBlock);
            setCheckedBlock(block);
        } else if (view == autoColorBlock) {
            checkAutoColor(true);
            Log.v("xy", "点击自动色");
            setAutoColorChecked();
            previewBlock.setColor(0);
            pickedFromRibbon = false;
            autoColorMatched = ribbonPicker.locateColor(0);
            ribbonPicker.invalidate();
            notifyColor(0, block == previewBlock);
        }
    }
}
