/*
 * Runs a subclass's show() either directly or after a tip dialog, all from the constructor, so
 * creating an instance is what triggers the action. The tip appears only when showTip is true and
 * the app flag stored under tag is set; in every other case show() runs at once.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import cn.norvavio.moffice.OfficeApp;

public abstract class FlowTipDialog {
    private String tag = null;

    private Context mContext = null;

    private boolean showTip = true;

    /**
     * show() may run inside this constructor, before any field initializers of a subclass have
     * run.
     */
    public FlowTipDialog(Context context, String tag, boolean showTip) {
        this.tag = tag;
        mContext = context;
        this.showTip = showTip;

        if (this.showTip) {
            if (OfficeApp.getInstance().getFlag(this.tag)) {
                // The first listener runs show(). The second does nothing, so leaving the tip that
                // way skips the action.
                DocumentDialogs.showFlowTipDefault(this.mContext, this.tag,
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                show();
                            }
                        }, new android.content.DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog,
                                    int which) {
                            }
                        });
            } else {
                show();
            }
        } else {
            show();
        }
    }

    public abstract void show();
}
