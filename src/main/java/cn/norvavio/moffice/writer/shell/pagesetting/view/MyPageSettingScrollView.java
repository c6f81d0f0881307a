package cn.norvavio.moffice.writer.shell.pagesetting.view;

import android.content.Context;
import android.widget.ScrollView;

/**
 * Holds the page-setup content on landscape phones, where it is taller than the screen, so that it
 * scrolls.
 */
public class MyPageSettingScrollView extends ScrollView {

    public MyPageSettingScrollView(Context context) {
        super(context);
        setFillViewport(true);
    }
}
