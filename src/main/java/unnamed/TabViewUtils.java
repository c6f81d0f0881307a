/*
 * Helpers that define a TabHost tab by tag, label and content layout id, and that place a ViewPage
 * into that layout and record it by tag.
 */
package unnamed;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TabHost;

import java.util.HashMap;

public final class TabViewUtils {
    public static TabHost.TabSpec createTabSpec(TabHost tabHost, String str, String str2, int i) {
        TabHost.TabSpec newTabSpec = tabHost.newTabSpec(str);
        newTabSpec.setIndicator(str2);
        newTabSpec.setContent(i);
        return newTabSpec;
    }

    /**
     * Ignores a null page. Otherwise it empties the container, adds the page's view filling width
     * and height (-1 is MATCH_PARENT), and maps it under getTag(), replacing any earlier page with
     * that tag.
     */
    public static void attachView(Activity activity, int i, ViewPage viewPage, HashMap<String, ViewPage> hashMap) {
        if (viewPage != null) {
            LinearLayout linearLayout = (LinearLayout) activity.findViewById(i);
            linearLayout.removeAllViews();
            linearLayout.addView(viewPage.getView(), -1, -1);
            hashMap.put(viewPage.getTag(), viewPage);
        }
    }
}
