package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.norvavio.moffice.common.beans.phone.colorselect.ColorImageView;

/**
 * Supplies the bullet picker content to a ScrollIndicatorPanel. Inflated lazily. The fields stay
 * null until getView has run.
 */
public final class BulletPickerView implements ScrollIndicatorPanel.ViewProvider {
    View contentView;
    Context mContext;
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
    public LinearLayout rowLayout1;
    public LinearLayout rowLayout2;
    public LinearLayout rowLayout3;
    public LinearLayout rowLayout4;
    public LinearLayout rowLayout5;
    
    public BulletPickerView(final Context mContext) {
        this.mContext = mContext;
    }
    
    @Override
    public final View getView() {
        if (this.contentView == null) {
            // Inflated once and cached. Later calls return the same view.
            this.contentView = LayoutInflater.from(this.mContext).inflate(2130903419, null);
            // Fields are assigned by view id, and the number in a field name does not follow id
            // order. Pair them by the ids shown here.
            this.colorSwatch4 = (ColorImageView)this.contentView.findViewById(2131232487);
            this.colorSwatch1 = (ColorImageView)this.contentView.findViewById(2131232484);
            this.colorSwatch3 = (ColorImageView)this.contentView.findViewById(2131232486);
            this.colorSwatch2 = (ColorImageView)this.contentView.findViewById(2131232485);
            this.colorSwatch6 = (ColorImageView)this.contentView.findViewById(2131232488);
            this.colorSwatch5 = (ColorImageView)this.contentView.findViewById(2131232489);
            // The five row layouts are bound as buttons themselves, just like the swatches.
            this.rowLayout1 = (LinearLayout)this.contentView.findViewById(2131232490);
            this.rowLayout2 = (LinearLayout)this.contentView.findViewById(2131232491);
            this.rowLayout3 = (LinearLayout)this.contentView.findViewById(2131232492);
            this.rowLayout4 = (LinearLayout)this.contentView.findViewById(2131232493);
            this.rowLayout5 = (LinearLayout)this.contentView.findViewById(2131232494);
            this.colorSwatch7 = (ColorImageView)this.contentView.findViewById(2131232495);
            this.colorSwatch8 = (ColorImageView)this.contentView.findViewById(2131232496);
            this.colorSwatch9 = (ColorImageView)this.contentView.findViewById(2131232497);
            this.colorSwatch10 = (ColorImageView)this.contentView.findViewById(2131232498);
            this.colorSwatch11 = (ColorImageView)this.contentView.findViewById(2131232499);
            this.colorSwatch12 = (ColorImageView)this.contentView.findViewById(2131232500);
            this.colorSwatch13 = (ColorImageView)this.contentView.findViewById(2131232501);
            // colorSwatch11 gets no option. BulletPanel gives it the listener that opens the
            // symbol panel.
            this.colorSwatch14 = (ColorImageView)this.contentView.findViewById(2131232502);
            this.colorSwatch15 = (ColorImageView)this.contentView.findViewById(2131232503);
        }
        return this.contentView;
    }
}
