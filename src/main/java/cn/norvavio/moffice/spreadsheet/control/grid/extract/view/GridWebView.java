package cn.norvavio.moffice.spreadsheet.control.grid.extract.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

/**
 * The sheet extracted for a phone's screen, shown as a web page over the grid.
 */
public class GridWebView extends WebView {
    public GridWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }

    public void dismiss() {
        setVisibility(View.GONE);
    }

    public void onDestroy() {
        destroy();
    }
}
