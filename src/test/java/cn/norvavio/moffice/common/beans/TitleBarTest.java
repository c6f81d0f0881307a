/*
 * Builds each widget straight on the Robolectric application context, with no activity around it,
 * and checks the child views it creates and how a state change alters them. The title bar's child
 * fields are read right after construction with a null attribute set, so the constructor alone
 * must set them. The navigation tab case is the only one that runs under the program's application
 * class with the NoTethering shadow. Each test builds its own widget, so no state passes between
 * them.
 */
package cn.norvavio.moffice.common.beans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.ProgramStartTest;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.phone.colorselect.ColorImageView;
import unnamed.ServerConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The title bar inflates its layout and finds each view it looks up; dirty mode swaps the buttons.
 * The phone navigation tab inflates its label and line, and a selected tab takes the theme color.
 * A color swatch takes the color of the state it is in now.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TitleBarTest {

    /**
     * A null attribute set is enough for every child view to be found; dirty mode must then show
     * the ok and cancel buttons while hiding the return icon and the line under the title.
     */
    @Test
    public void inflatesItsViewsAndSwitchesToDirtyMode() {
        TitleBar bar = new TitleBar(RuntimeEnvironment.getApplication(), null);
        assertNotNull(bar.returnIcon);
        assertNotNull(bar.closeIcon);
        assertNotNull(bar.titleText);
        assertNotNull(bar.titleSpinner);
        assertNotNull(bar.titleBarLine);

        bar.setDirtyMode(true);
        assertEquals(View.VISIBLE, bar.okButton.getVisibility());
        assertEquals(View.VISIBLE, bar.cancelButton.getVisibility());
        assertEquals(View.GONE, bar.returnIcon.getVisibility());
        assertEquals(View.GONE, bar.titleBarLine.getVisibility());
        // Called only to show that it runs on a freshly built bar; nothing is asserted after it.
        bar.setBottomShadowVisibility(View.GONE);
    }

    @Test
    @Config(application = OfficeApp.class, shadows = ProgramStartTest.NoTethering.class)
    public void phoneNavigationTabShowsItsNameInTheThemeColorWhenSelected() {
        PhoneNavigationBarBtn tab = new PhoneNavigationBarBtn(RuntimeEnvironment.getApplication());
        tab.setText("Templates");
        // Gray off together with the spreadsheet app id picks the color a selected tab uses; the
        // value expected below is the spreadsheet phone theme color, so another id would need
        // another expected color.
        tab.setGrayAndAppId(false, ServerConfig.AppId.appID_spreadsheet);
        tab.setSelected(true);
        TextView name = (TextView) tab.getChildAt(0);
        assertEquals("Templates", name.getText().toString());
        assertEquals(RuntimeEnvironment.getApplication().getResources().getColor(R.color.phone_ss_theme_color),
                name.getCurrentTextColor());
        // Child 1 is the line under the label, which a selected tab shows.
        assertEquals(View.VISIBLE, tab.getChildAt(1).getVisibility());
    }

    @Test
    public void colorSwatchTakesItsUnselectedColorBackWhenDeselected() {
        ColorImageView swatch = new ColorImageView(RuntimeEnvironment.getApplication());
        // The selected entry comes first because a ColorStateList takes the first matching entry
        // and the empty set matches every state; in the other order the swatch would stay gray
        // even when selected.
        swatch.setBackgroundColorStateList(new ColorStateList(
                new int[][] { { android.R.attr.state_selected }, {} }, new int[] { Color.BLUE, Color.GRAY }));
        swatch.setSelected(true);
        // The background must be a ColorDrawable whose color follows the current state, both after
        // selecting and after deselecting.
        assertEquals(Color.BLUE, ((ColorDrawable) swatch.getBackground()).getColor());
        swatch.setSelected(false);
        assertEquals(Color.GRAY, ((ColorDrawable) swatch.getBackground()).getColor());
    }
}
