/*
 * Inflates one layout on first request and exposes its child views to BulletPanel through public
 * fields. getView looks up fifteen ColorImageView swatches and five LinearLayout rows by id,
 * caches the inflated root in contentView, and returns that same root on every later call.
 * BulletPanel calls getView before binding any of these fields, scrolls contentView to the top on
 * each display, and clears mContext when it is destroyed.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.norvavio.moffice.common.beans.phone.colorselect.ColorImageView;
import cn.norvavio.moffice_eng.R;

/**
 * Supplies the bullet picker content to a ScrollIndicatorPanel. Inflated lazily. The fields stay
 * null until getView has run.
 */
public final class BulletPickerView implements ScrollIndicatorPanel.ViewProvider {
    /**
     * Package-private so that BulletPanel can scroll it directly. It stays null until the first
     * getView, and nothing here resets it.
     */
    View contentView;
    /**
     * Read only by the first inflation. Once contentView exists, getView no longer uses it, so
     * clearing it afterwards leaves later getView calls working.
     */
    Context mContext;
    /**
     * Fifteen swatch fields. Each holds whatever view its id resolves to in the inflated layout,
     * cast to ColorImageView.
     */
    public ColorImageView colorSwatch1;
    public ColorImageView colorSwatch10;
    public ColorImageView colorSwatch11;
    public ColorImageView colorSwatch12;
    public ColorImageView colorSwatch13;
    public ColorImageView colorSwatch14;
    public ColorImageView colorSwatch15;
    public ColorImageView colorSwatch2;
    public ColorImageView colorSwatch3;
    public ColorImageView colorSwatch4;
    public ColorImageView colorSwatch5;
    public ColorImageView colorSwatch6;
    public ColorImageView colorSwatch7;
    public ColorImageView colorSwatch8;
    public ColorImageView colorSwatch9;
    /**
     * Five row layouts. BulletPanel binds them to rowOption1 through rowOption5, in matching
     * order.
     */
    public LinearLayout rowLayout1;
    public LinearLayout rowLayout2;
    public LinearLayout rowLayout3;
    public LinearLayout rowLayout4;
    public LinearLayout rowLayout5;
    
    /**
     * Stores the context only. No view is created until getView runs.
     */
    public BulletPickerView(final Context mContext) {
        this.mContext = mContext;
    }
    
    @Override
    public final View getView() {
        // contentView is assigned only inside this block, so inflation happens at most once per
        // instance. The root is inflated with no parent, so it stays detached until a caller adds
        // it somewhere.
        if (this.contentView == null) {
            // Inflated once and cached. Later calls return the same view.
            this.contentView = LayoutInflater.from(this.mContext).inflate(2130903419, null);
            // Fields are assigned by view id, and the number in a field name does not follow id
            // order. Pair them by the ids shown here.
            this.colorSwatch4 = (ColorImageView)this.contentView.findViewById(R.id.phone_ppt_panel_align_top_root);
            // If an id is missing from the inflated layout, findViewById yields null and the field
            // stays null, since casting null does not throw.
            this.colorSwatch1 = (ColorImageView)this.contentView.findViewById(R.id.phone_ppt_panel_align_left_root);
            this.colorSwatch3 = (ColorImageView)this.contentView.findViewById(R.id.phone_ppt_panel_align_right_root);
            this.colorSwatch2 = (ColorImageView)this.contentView.findViewById(R.id.phone_ppt_panel_align_center_root);
            this.colorSwatch6 = (ColorImageView)this.contentView.findViewById(R.id.phone_ppt_panel_align_middle_root);
            this.colorSwatch5 = (ColorImageView)this.contentView.findViewById(R.id.phone_ppt_panel_align_bottom_root);
            // The five row layouts are bound as buttons themselves, just like the swatches.
            this.rowLayout1 = (LinearLayout)this.contentView.findViewById(R.id.phone_ppt_panel_line_space_1_0);
            this.rowLayout2 = (LinearLayout)this.contentView.findViewById(R.id.phone_ppt_panel_line_space_1_5);
            this.rowLayout3 = (LinearLayout)this.contentView.findViewById(R.id.phone_ppt_panel_line_space_2_0);
            this.rowLayout4 = (LinearLayout)this.contentView.findViewById(R.id.phone_ppt_panel_line_space_2_5);
            this.rowLayout5 = (LinearLayout)this.contentView.findViewById(R.id.phone_ppt_panel_line_space_3_0);
            this.colorSwatch7 = (ColorImageView)this.contentView.findViewById(R.id.phone_ppt_panel_number_symbol_default_root);
            this.colorSwatch8 = (ColorImageView)this.contentView.findViewById(R.id.phone_ppt_panel_number_number_default_root);
            this.colorSwatch9 = (ColorImageView)this.contentView.findViewById(R.id.phone_ppt_panel_number_symbol_abc_root);
            this.colorSwatch10 = (ColorImageView)this.contentView.findViewById(R.id.phone_ppt_panel_item_number_none);
            this.colorSwatch11 = (ColorImageView)this.contentView.findViewById(R.id.phone_ppt_panel_item_number_more);
            this.colorSwatch12 = (ColorImageView)this.contentView.findViewById(R.id.phone_ppt_panel_item_number_increase_root);
            this.colorSwatch13 = (ColorImageView)this.contentView.findViewById(R.id.phone_ppt_panel_item_number_decrease_root);
            // colorSwatch11 gets no option. BulletPanel gives it the listener that opens the
            // symbol panel.
            this.colorSwatch14 = (ColorImageView)this.contentView.findViewById(R.id.phone_ppt_panel_horizon_text_root);
            this.colorSwatch15 = (ColorImageView)this.contentView.findViewById(R.id.phone_ppt_panel_vertical_text_root);
        }
        // Later calls skip the block above and return this same root, with every field already
        // set.
        return this.contentView;
    }
}
