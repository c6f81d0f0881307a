/*
 * Sheet tab button that is 100 to 400 dp wide, fills its parent's height, stays on a single line
 * and is ellipsized at the end; when isMidFirst is true, a negative left margin pulls it under the
 * previous tab.
 */
package jp.velberia.officekdrive.spreadsheet.UI;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.LinearLayout;

import jp.velberia.officekdrive.OfficeApp;

/**
 * 自定义TabButton，可设置负的左边距，使相邻的两个button紧邻覆盖.
 * 
 */
public class TabButton extends Button {

    /**
     * 构造函数.
     * 
     * @param context
     * @param isMidFirst 是否设置负的左边距以覆盖前一个button
     */
    public TabButton(Context context, boolean isMidFirst) {
        super(context);
        LinearLayout.LayoutParams bp =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.FILL_PARENT);
        if (isMidFirst) {
            // Gives a 15 dp overlap; at density 1.5 this is a margin of -22 px.
            bp.setMargins(-(int) (15.0F * OfficeApp.density), 0, 0, 0);
        }
        this.setMinWidth((int) (100.0F * OfficeApp.density));
        this.setMaxWidth((int) (400.0F * OfficeApp.density));
        this.setLayoutParams(bp);
        this.setSingleLine();
        this.setEllipsize(TextUtils.TruncateAt.END);
    }
}
