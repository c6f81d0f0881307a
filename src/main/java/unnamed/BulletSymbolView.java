/*
 * Fills a back-and-title panel with one inflated layout of sixteen ColorImageView swatches, found
 * by id and exposed as public fields. getPanelView() sets the title on every call, but it inflates
 * and looks up the swatches only the first time. resetScroll() moves the panel's scroll view back
 * to the top. The swatch fields stay null until getPanelView() has run once.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import cn.norvavio.moffice.common.beans.phone.colorselect.ColorImageView;
import cn.norvavio.moffice_eng.R;

public final class BulletSymbolView extends BackTitlePanelContent
{
    public ColorImageView symbolSwatch1;
    public ColorImageView symbolSwatch10;
    public ColorImageView symbolSwatch11;
    public ColorImageView symbolSwatch12;
    public ColorImageView symbolSwatch13;
    public ColorImageView symbolSwatch14;
    public ColorImageView symbolSwatch15;
    public ColorImageView symbolSwatch16;
    public ColorImageView symbolSwatch2;
    public ColorImageView symbolSwatch3;
    public ColorImageView symbolSwatch4;
    public ColorImageView symbolSwatch5;
    public ColorImageView symbolSwatch6;
    public ColorImageView symbolSwatch7;
    public ColorImageView symbolSwatch8;
    public ColorImageView symbolSwatch9;
    /**
     * A null value means the layout has not been inflated yet. Once set, it keeps the inflation
     * and id lookups from running again.
     */
    private View contentView = null;
    
    public BulletSymbolView(final Context context) {
        super(context);
    }
    
    @Override
    public final View getPanelView() {
        // The superclass call runs on every invocation, before this.panel is used below.
        super.getPanelView();
        // The title is set on each call, not only on the first one.
        this.panel.setTitleText(R.string.ppt_bullets_title);
        if (this.contentView == null) {
            // The layout is inflated without a parent and then attached to the panel through
            // setContentView.
            this.contentView = LayoutInflater.from(this.mContext).inflate(2130903414, null);
            this.panel.setContentView(this.contentView);
            this.symbolSwatch1 = (ColorImageView)this.contentView.findViewById(R.id.phone_ppt_panel_item_symbol1_root);
            this.symbolSwatch2 = (ColorImageView)this.contentView.findViewById(R.id.phone_ppt_panel_item_symbol2_root);
            this.symbolSwatch3 = (ColorImageView)this.contentView.findViewById(R.id.phone_ppt_panel_item_symbol3_root);
            this.symbolSwatch4 = (ColorImageView)this.contentView.findViewById(R.id.phone_ppt_panel_item_symbol4_root);
            this.symbolSwatch5 = (ColorImageView)this.contentView.findViewById(R.id.phone_ppt_panel_item_symbol5_root);
            this.symbolSwatch6 = (ColorImageView)this.contentView.findViewById(R.id.phone_ppt_panel_item_symbol6_root);
            this.symbolSwatch7 = (ColorImageView)this.contentView.findViewById(R.id.phone_ppt_panel_item_symbol7_root);
            // The eighth swatch of the symbol row takes the symbol_none id.
            this.symbolSwatch8 = (ColorImageView)this.contentView.findViewById(R.id.phone_ppt_panel_item_symbol_none_root);
            // Swatches 9 to 16 take the number ids, ending with number_none at swatch 16.
            this.symbolSwatch9 = (ColorImageView)this.contentView.findViewById(R.id.phone_ppt_panel_item_number1_root);
            this.symbolSwatch10 = (ColorImageView)this.contentView.findViewById(R.id.phone_ppt_panel_item_number2_root);
            this.symbolSwatch11 = (ColorImageView)this.contentView.findViewById(R.id.phone_ppt_panel_item_number3_root);
            this.symbolSwatch12 = (ColorImageView)this.contentView.findViewById(R.id.phone_ppt_panel_item_number4_root);
            this.symbolSwatch13 = (ColorImageView)this.contentView.findViewById(R.id.phone_ppt_panel_item_number5_root);
            this.symbolSwatch14 = (ColorImageView)this.contentView.findViewById(R.id.phone_ppt_panel_item_number6_root);
            this.symbolSwatch15 = (ColorImageView)this.contentView.findViewById(R.id.phone_ppt_panel_item_number7_root);
            this.symbolSwatch16 = (ColorImageView)this.contentView.findViewById(R.id.phone_ppt_panel_item_number_none_root);
        }
        return this.panel;
    }
    
    public final void resetScroll() {
        // This uses this.panel, so getPanelView() must already have run. BulletSymbolPanel calls
        // this method only after building the view.
        this.panel.getScrollView().scrollTo(0, 0);
    }
}
