/*
 * Tab strip that switches between a full TabsHost row and a single button labelled with the
 * selected tab. Each onMeasure passes the measured width to the TabsHost and calls
 * updateCollapsedState. That method collapses the row only when fewer tabs fit than exist. It
 * changes nothing while the strip is locked or has no tabs, and collapsingClicked forces the full
 * row. toggleCollapse swaps the two views directly and scrolls the row to the selected tab.
 */
package jp.velberia.officekdrive.spreadsheet.UI;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import java.util.ArrayList;

import jp.velberia.officekdrive.R;

public class EvolutionTabsHost extends FrameLayout {

    private Context context;
    private LayoutInflater inflater;

    private TabsHost tabsHost;
    private Button collapsingButton;

    private boolean collapsed;
    private boolean locked = false;
    private boolean collapsingClicked = false;

    public EvolutionTabsHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        View tabHost = inflater.inflate(R.layout.et_main_tabhost, null);
        addView(tabHost, new FrameLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        collapsingButton = ((Button) tabHost
                .findViewById(R.id.et_main_tabshost_collapsing));
        // Stays hidden until updateCollapsedState finds that the tabs do not fit.
        collapsingButton.setVisibility(View.GONE);
        tabsHost = ((TabsHost) tabHost
                .findViewById(R.id.et_main_tabshost_spreadout));
    }

    public final int getSelectedIndex() {
        return this.tabsHost.getSelectedIndex();
    }

    public final void updateCollapsedState() {
        if (locked) {
            return;
        }
        // Before setData supplies tabs there is nothing to size, so the current visibility is left
        // alone.
        if (this.tabsHost.getTabs() == null) {
            return;
        }
        if (collapsingClicked) {
            collapsed = false;
            this.collapsingButton.setVisibility(View.GONE);
            this.tabsHost.setVisibility(View.VISIBLE);
        } else {
            // For example, 4 fitting tabs out of 6 collapses the row, while 6 or more fitting
            // keeps it open.
            if (this.tabsHost.getFittingTabCount() >= this.tabsHost.getTabs()
                    .size()) {
                collapsed = false;
                View view = this.collapsingButton;
                view.setVisibility(View.GONE);
                this.tabsHost.setVisibility(View.VISIBLE);
            } else {
                collapsed = true;
                TabsHost.TabInfo ti = this.tabsHost.getTabs().get(
                        this.tabsHost.getSelectedIndex());
                // The selected tab's view must be a Button, since its text becomes the collapsed
                // label.
                this.collapsingButton.setText(((Button) ti.view).getText());
                this.collapsingButton.setVisibility(View.VISIBLE);
                this.tabsHost.setVisibility(View.GONE);
            }
        }
    }

    public final boolean isLocked() {
        return this.locked;
    }

    public final void toggleCollapse() {
        if (collapsed) {
            this.collapsingButton.setVisibility(View.GONE);
            this.tabsHost.setVisibility(View.VISIBLE);
        } else {
            View view = this.collapsingButton;
            view.setVisibility(View.VISIBLE);
            this.tabsHost.setVisibility(View.GONE);
        }
        // toggleCollapse does not check whether the tabs fit. Unless the strip is locked, the next
        // onMeasure recomputes the state through updateCollapsedState.
        collapsed = !collapsed;
        this.tabsHost.scrollToSelected();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        this.tabsHost.setDispalyWidth(widthSpecSize);
        updateCollapsedState();
    }

    public void setData(ArrayList<TabsHost.TabInfo> tabs) {
        this.tabsHost.setData(tabs);
        // The TabsHost is shown right after receiving data; whether it collapses is settled at the
        // next measure.
        this.tabsHost.show();
    }

    public void setSelected(int index) {
        this.tabsHost.setSelected(index);
        this.tabsHost.scrollToSelected();
    }

    public void setisCollapsingButtonClick(boolean flag) {
        this.collapsingClicked = flag;
    }

}
