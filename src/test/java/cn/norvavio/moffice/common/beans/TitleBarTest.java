package cn.norvavio.moffice.common.beans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The title bar inflates its layout and finds each view it looks up; dirty mode swaps the buttons. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TitleBarTest {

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
        bar.setBottomShadowVisibility(View.GONE);
    }
}
