/*
 * Color panel with eleven block ids, eight preset colors and a separate none block. Clicking the
 * none block reports 0 to the listener, and selectColor marks that block selected for 0 or -2
 * before the base class updates the check marks.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public final class NoneColorPanel extends ColorPanelBase {

    /**
     * Resolved on the first construction and shared by all instances.
     */
    private static int[] colorCheckIds;

    private static final int[] defaultColors = {
            -16776961,
            -16711681,
            -12303292,
            -16711936,
            -65536,
            -65281,
            -256,
            -7829368
    };

    private View noneBlock;

    public NoneColorPanel(Context context) {
        // inflate the view from xml
        StringResourceResolver resolver = AppEnvironment.getLoaderW();
        if (colorCheckIds == null) {
            colorCheckIds = new int[]{
                    resolver.getDrawableId("writer_color_check_1"),
                    resolver.getDrawableId("writer_color_check_2"),
                    resolver.getDrawableId("writer_color_check_3"),
                    resolver.getDrawableId("writer_color_check_4"),
                    resolver.getDrawableId("writer_color_check_5"),
                    resolver.getDrawableId("writer_color_check_6"),
                    resolver.getDrawableId("writer_color_check_7"),
                    resolver.getDrawableId("writer_color_check_8"),
                    resolver.getDrawableId("writer_color_check_9"),
                    resolver.getDrawableId("writer_color_check_a"),
                    resolver.getDrawableId("writer_color_check_b")
            };
        }

        LayoutInflater flater = LayoutInflater.from(context);
        View content = flater.inflate(resolver.getStringId("writer_color_check_3x3_none_block"), null);

        setViews(content, colorCheckIds);
        setColors(defaultColors);

        noneBlock = content.findViewById(resolver.getDrawableId("writer_color_check_none"));
        // Reports 0 with the second flag false; it does not change which block is checked.
        noneBlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                notifyColor(0, false);
            }
        });

    }

    /**
     * The none block uses the view's selected state, which is separate from the check marks the
     * base class manages.
     */
    @Override
    public final boolean selectColor(int color) {
        if (color == 0 || color == -2) {
            noneBlock.setSelected(true);
        } else {
            noneBlock.setSelected(false);
        }
        
        return super.selectColor(color);
    }

}
