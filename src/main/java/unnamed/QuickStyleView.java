/*
 * Inflates the quick-style layout once and keeps its views in public fields for the panel to wire.
 * getView does the lookups on its first call and returns the cached root afterwards, so every
 * field stays null until getView has run.
 */
package unnamed;

import cn.norvavio.moffice_eng.R;
import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class QuickStyleView extends IconTextViewFactory {
    public View titleContainer;
    public TextView titleText;
    public LinearLayout firstNoLineOption;
    public LinearLayout firstSolidOption;
    public LinearLayout secondNoLineOption;
    public LinearLayout secondSolidOption;
    public LinearLayout moreButton;
    public View swatchView1;
    public View swatchView2;
    public View swatchView3;
    public View swatchView4;
    private ImageView leftIcon;
    private ImageView rightIcon;

    public QuickStyleView(Context mContext) {
        super(mContext);
        this.mContext = mContext;
    }

    @Override
    public final View getView() {
        if (contentView == null) {
            // Inflating with a null parent applies no parent layout params to the root.
            contentView = LayoutInflater.from(mContext).inflate(R.layout.phone_ss_quickstyle_panel, null);
            swatchView1 = contentView.findViewById(R.id.quick_style_swatch_1);
            swatchView2 = contentView.findViewById(R.id.quick_style_swatch_2);
            swatchView3 = contentView.findViewById(R.id.quick_style_swatch_3);
            swatchView4 = contentView.findViewById(R.id.quick_style_swatch_4);
            titleContainer = (LinearLayout) contentView.findViewById(R.id.quick_style_preview_box);
            titleText = (TextView) contentView.findViewById(R.id.quick_style_preview_text);
            // Options 1 and 2 become the first pair and options 3 and 4 the second; the panel's
            // click listener tells them apart by these fields.
            firstNoLineOption = (LinearLayout) contentView.findViewById(R.id.quick_style_option_1);
            secondNoLineOption = (LinearLayout) contentView.findViewById(R.id.quick_style_option_3);
            secondSolidOption = (LinearLayout) contentView.findViewById(R.id.quick_style_option_4);
            leftIcon = (ImageView) contentView.findViewById(R.id.quick_style_option_3_icon);
            firstSolidOption = (LinearLayout) contentView.findViewById(R.id.quick_style_option_2);
            rightIcon = (ImageView) contentView.findViewById(R.id.quick_style_option_4_icon);
            moreButton = (LinearLayout) contentView.findViewById(R.id.quick_style_fill_option);
            // SRC_IN keeps each icon's shape from its alpha but paints it solid white.
            leftIcon.setColorFilter(mContext.getResources().getColor(android.R.color.white), PorterDuff.Mode.SRC_IN);
            rightIcon.setColorFilter(mContext.getResources().getColor(android.R.color.white), PorterDuff.Mode.SRC_IN);
        }

        return contentView;
    }

    public final void scrollToTop() {
        // Needs getView to have run first, because contentView is only set there.
        contentView.scrollTo(0, 0);
    }
}
