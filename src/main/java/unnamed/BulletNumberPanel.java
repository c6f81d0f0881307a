/*
 * Builds a panel tab from a lazily created BulletNumberView and wires its option views to the
 * listeners held in BulletNumberData. Clicks on the action view go to the data's presenter.
 * update() pushes state back into the views: the presenter fills the icon and label, and the first
 * two options refresh their own views. The panel registers with PanelUpdateCenter when it is
 * constructed. onDestroy clears data, which turns update() into a no-op.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import cn.norvavio.moffice_eng.R;

public final class BulletNumberPanel extends IconTextItem implements PanelTab.Listener {
    BulletNumberData data;
    private BulletNumberView numberView;
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public final void onClick(final View view) {
            BulletNumberPanel.this.data.presenter.onActionClick();
        }
    };
    
    public BulletNumberPanel(final Context context, final BulletNumberData data) {
        super(context);
        this.data = data;
        PanelUpdateCenter.getInstance().register(this);
    }
    
    @Override
    public final int getTabIndex() {
        return R.string.public_view;
    }
    
    @Override
    public final View createContentView() {
        if (this.numberView == null) {
            this.numberView = new BulletNumberView(this.mContext);
            // getView() builds the grid and fills the optionView, actionView, iconView and
            // labelView fields, which the bind calls below read.
            this.numberView.getView();
            this.bindButton(this.numberView.optionView1, this.data.firstOption);
            this.bindButton(this.numberView.optionView2, this.data.secondOption);
            this.bindButton(this.numberView.optionView3, this.data.restartOption);
            // thirdOption is left null by BulletNumberData's constructor, so this binds
            // optionView4 to a null listener.
            this.bindButton(this.numberView.optionView4, this.data.thirdOption);
            this.numberView.actionView.setOnClickListener(this.clickListener);
            // This syncs the views once right after they are built, because registration alone
            // does not refresh them.
            this.update();
        }
        return this.numberView.getView();
    }
    
    @Override
    public final boolean isLoaded() {
        return this.numberView != null;
    }
    
    @Override
    public final boolean isShowing() {
        // The result is true only when the view is built, non-null and shown on screen. Otherwise
        // it stays false.
        final boolean b = false;
        boolean b2 = b;
        if (this.isLoaded()) {
            final View view = this.numberView.getView();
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
        this.data = null;
        super.onDestroy();
    }
    
    @Override
    public final void update() {
        // This guard covers update calls that arrive before createContentView and calls that
        // arrive after onDestroy.
        if (this.data != null && this.numberView != null) {
            this.data.presenter.bindIconLabel(this.numberView.iconView, this.numberView.labelView);
            // Only the first two options refresh here. restartOption's updateItemState is empty,
            // and thirdOption is not refreshed.
            this.data.firstOption.updateItemState(this.numberView.optionView1);
            this.data.secondOption.updateItemState(this.numberView.optionView2);
        }
    }
}
