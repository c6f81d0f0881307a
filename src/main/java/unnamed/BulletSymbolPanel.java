/*
 * Presents the bullet symbol choices, a BulletSymbolView whose sixteen swatches are bound to the
 * BulletOptions listeners. The first eight swatches take symbolOption1 to symbolOption8 and the
 * next eight take numberOption1 to numberOption8. getSymbolView() builds and binds the view once
 * and resets its scroll on every call. BulletPanel uses this so the symbols reopen at the top each
 * time they are shown. update() copies each option's state into its swatch. The panel registers
 * with PanelUpdateCenter on construction.
 */
package unnamed;

import android.content.Context;
import android.view.View;

public final class BulletSymbolPanel extends IconTextItem {
    private BulletOptions options;
    private BulletSymbolView symbolView;
    
    public BulletSymbolPanel(final Context context, final BulletOptions options) {
        super(context);
        this.options = options;
        PanelUpdateCenter.getInstance().register(this);
    }
    
    /**
     * This returns the same view on repeated calls. The bindings run only on the first call.
     */
    public final BulletSymbolView getSymbolView() {
        if (symbolView == null) {
            symbolView = new BulletSymbolView(this.mContext);
            // getPanelView() inflates the layout and assigns the swatch fields, which the bindings
            // below read.
            symbolView.getPanelView();
            // When options is null, the view is still built but no swatch is bound.
            if (options != null) {
                this.bindButton(symbolView.symbolSwatch1, options.symbolOption1);
                this.bindButton(symbolView.symbolSwatch2, options.symbolOption2);
                this.bindButton(symbolView.symbolSwatch3, options.symbolOption3);
                this.bindButton(symbolView.symbolSwatch4, options.symbolOption4);
                this.bindButton(symbolView.symbolSwatch5, options.symbolOption5);
                this.bindButton(symbolView.symbolSwatch6, options.symbolOption6);
                this.bindButton(symbolView.symbolSwatch7, options.symbolOption7);
                this.bindButton(symbolView.symbolSwatch8, options.symbolOption8);
                // The number options are offset by eight in the swatch order. For example,
                // numberOption3 goes to symbolSwatch11 (3 + 8).
                this.bindButton(symbolView.symbolSwatch9, options.numberOption1);
                this.bindButton(symbolView.symbolSwatch10, options.numberOption2);
                this.bindButton(symbolView.symbolSwatch11, options.numberOption3);
                this.bindButton(symbolView.symbolSwatch12, options.numberOption4);
                this.bindButton(symbolView.symbolSwatch13, options.numberOption5);
                this.bindButton(symbolView.symbolSwatch14, options.numberOption6);
                this.bindButton(symbolView.symbolSwatch15, options.numberOption7);
                this.bindButton(symbolView.symbolSwatch16, options.numberOption8);
            }
        }
        symbolView.resetScroll();
        return symbolView;
    }
    
    @Override
    public final boolean isLoaded() {
        return symbolView != null;
    }
    
    @Override
    public final boolean isShowing() {
        final boolean b = false;
        boolean b2 = b;
        if (this.isLoaded()) {
            // Each check calls getPanelView(), which also sets the title again. The layout is not
            // inflated again.
            final View panelView = symbolView.getPanelView();
            b2 = b;
            if (panelView != null) {
                b2 = b;
                if (panelView.isShown()) {
                    b2 = true;
                }
            }
        }
        return b2;
    }
    
    @Override
    public final void update() {
        // Only options is checked, so update() assumes getSymbolView() has already built
        // symbolView.
        if (this.options != null) {
            this.options.symbolOption1.updateItemState(this.symbolView.symbolSwatch1);
            this.options.symbolOption2.updateItemState(this.symbolView.symbolSwatch2);
            this.options.symbolOption3.updateItemState(this.symbolView.symbolSwatch3);
            this.options.symbolOption4.updateItemState(this.symbolView.symbolSwatch4);
            this.options.symbolOption5.updateItemState(this.symbolView.symbolSwatch5);
            this.options.symbolOption6.updateItemState(this.symbolView.symbolSwatch6);
            this.options.symbolOption7.updateItemState(this.symbolView.symbolSwatch7);
            this.options.symbolOption8.updateItemState(this.symbolView.symbolSwatch8);
            this.options.numberOption1.updateItemState(this.symbolView.symbolSwatch9);
            this.options.numberOption2.updateItemState(this.symbolView.symbolSwatch10);
            this.options.numberOption3.updateItemState(this.symbolView.symbolSwatch11);
            this.options.numberOption4.updateItemState(this.symbolView.symbolSwatch12);
            this.options.numberOption5.updateItemState(this.symbolView.symbolSwatch13);
            this.options.numberOption6.updateItemState(this.symbolView.symbolSwatch14);
            this.options.numberOption7.updateItemState(this.symbolView.symbolSwatch15);
            this.options.numberOption8.updateItemState(this.symbolView.symbolSwatch16);
        }
    }
}
