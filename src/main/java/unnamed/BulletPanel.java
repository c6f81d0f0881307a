/*
 * Presents the bullet picker tab, a BulletPickerView whose colour swatches and row layouts are
 * bound to the listeners held in BulletData. colorSwatch11 gets no listener from the data.
 * Instead, it swaps the shared ScrollIndicatorPanel's content to a BulletSymbolPanel, which is
 * created on the first click and reused until onDestroy. update() copies each bound listener's
 * state into its view. The panel registers with PanelUpdateCenter on construction. onDestroy
 * clears all references and destroys the symbol panel it created.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import cn.norvavio.moffice_eng.R;

public final class BulletPanel extends IconTextItem {
    /**
     * The caller supplies this container, and the symbol panel's view is placed into it. It is
     * cleared in onDestroy.
     */
    private ScrollIndicatorPanel container;
    private BulletData data;
    private BulletPickerView pickerView;
    /**
     * This is created on the first colorSwatch11 click and then reused, so each later click shows
     * the same view.
     */
    private BulletSymbolPanel symbolPanel;
    // opens the full symbol panel inside the container
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public final void onClick(final View view) {
            if (BulletPanel.this.symbolPanel == null) {
                BulletPanel.this.symbolPanel = new BulletSymbolPanel(BulletPanel.this.mContext, BulletPanel.this.data.symbolOptions);
            }
            // getSymbolView() resets the symbol view's scroll, so each switch shows the list from
            // the top.
            BulletPanel.this.container.setContent(BulletPanel.this.symbolPanel.getSymbolView());
        }
    };
    
    public BulletPanel(final Context context, final BulletData data, final ScrollIndicatorPanel container) {
        super(context);
        this.data = data;
        this.container = container;
        PanelUpdateCenter.getInstance().register(this);
    }
    
    @Override
    public final int getTabIndex() {
        return R.string.public_ribbon_alignment;
    }
    
    @Override
    public final View createContentView() {
        // The picker is built and bound once. Later calls skip straight to the scroll reset and
        // return the cached view.
        if (this.pickerView == null) {
            this.pickerView = new BulletPickerView(this.mContext);
            // getView() creates the view fields that the bindings below read.
            this.pickerView.getView();
            // When data is null, every button stays unbound and colorSwatch11 opens nothing.
            // update() then returns early.
            if (this.data != null) {
                this.bindButton(this.pickerView.colorSwatch5, this.data.swatch5);
                this.bindButton(this.pickerView.colorSwatch2, this.data.swatch2);
                this.bindButton(this.pickerView.colorSwatch1, this.data.swatch1);
                this.bindButton(this.pickerView.colorSwatch6, this.data.swatch6);
                this.bindButton(this.pickerView.colorSwatch3, this.data.swatch3);
                this.bindButton(this.pickerView.colorSwatch4, this.data.swatch4);
                this.bindButton(this.pickerView.colorSwatch13, this.data.swatch13);
                this.bindButton(this.pickerView.colorSwatch14, this.data.swatch14);
                this.bindButton(this.pickerView.rowLayout1, this.data.rowOption1);
                this.bindButton(this.pickerView.rowLayout2, this.data.rowOption2);
                this.bindButton(this.pickerView.rowLayout3, this.data.rowOption3);
                this.bindButton(this.pickerView.rowLayout4, this.data.rowOption4);
                this.bindButton(this.pickerView.rowLayout5, this.data.rowOption5);
                this.bindButton(this.pickerView.colorSwatch8, this.data.swatch8);
                this.bindButton(this.pickerView.colorSwatch9, this.data.swatch9);
                this.bindButton(this.pickerView.colorSwatch7, this.data.swatch7);
                this.bindButton(this.pickerView.colorSwatch10, this.data.swatch10);
                this.bindButton(this.pickerView.colorSwatch12, this.data.swatch12);
                this.bindButton(this.pickerView.colorSwatch15, this.data.swatch15);
                // colorSwatch11 is the only view that gets a plain click listener rather than a
                // data listener.
                this.pickerView.colorSwatch11.setOnClickListener(this.clickListener);
            }
            this.update();
        }
        // The scroll is reset on every call, including calls that return the cached view, so the
        // tab always reopens at the top.
        this.pickerView.contentView.scrollTo(0, 0);
        return this.pickerView.getView();
    }
    
    @Override
    public final boolean isLoaded() {
        return this.pickerView != null;
    }
    
    @Override
    public final boolean isShowing() {
        final boolean b = false;
        boolean b2 = b;
        if (this.isLoaded()) {
            final View view = this.pickerView.getView();
            b2 = b;
            if (view != null) {
                b2 = b;
                if (view.isShown()) {
                    b2 = true;
                }
            }
        }
        return b2;
    }
    
    @Override
    public final void onDestroy() {
        if (this.pickerView != null) {
            // The cached view's context is cleared before the panel drops its reference to it.
            this.pickerView.mContext = null;
        }
        this.pickerView = null;
        this.data = null;
        // The symbol panel is created here, so it is destroyed here as well.
        if (this.symbolPanel != null) {
            this.symbolPanel.onDestroy();
        }
        this.symbolPanel = null;
        this.container = null;
        super.onDestroy();
    }
    
    @Override
    public final void update() {
        // Only data is checked, so update() relies on pickerView already being built.
        // createContentView calls it only after building the view.
        if (this.data != null) {
            this.data.swatch10.updateItemState(this.pickerView.colorSwatch10);
            // colorSwatch11 has no entry in this list because it only opens the symbol panel.
            this.data.swatch1.updateItemState(this.pickerView.colorSwatch1);
            this.data.swatch2.updateItemState(this.pickerView.colorSwatch2);
            this.data.swatch3.updateItemState(this.pickerView.colorSwatch3);
            this.data.swatch4.updateItemState(this.pickerView.colorSwatch4);
            this.data.swatch6.updateItemState(this.pickerView.colorSwatch6);
            this.data.swatch5.updateItemState(this.pickerView.colorSwatch5);
            this.data.rowOption1.updateItemState(this.pickerView.rowLayout1);
            this.data.rowOption2.updateItemState(this.pickerView.rowLayout2);
            this.data.rowOption3.updateItemState(this.pickerView.rowLayout3);
            this.data.rowOption4.updateItemState(this.pickerView.rowLayout4);
            this.data.rowOption5.updateItemState(this.pickerView.rowLayout5);
            this.data.swatch7.updateItemState(this.pickerView.colorSwatch7);
            this.data.swatch8.updateItemState(this.pickerView.colorSwatch8);
            this.data.swatch9.updateItemState(this.pickerView.colorSwatch9);
            this.data.swatch10.updateItemState(this.pickerView.colorSwatch10);
            this.data.swatch12.updateItemState(this.pickerView.colorSwatch12);
            this.data.swatch13.updateItemState(this.pickerView.colorSwatch13);
            this.data.swatch14.updateItemState(this.pickerView.colorSwatch14);
            this.data.swatch15.updateItemState(this.pickerView.colorSwatch15);
        }
    }
}
