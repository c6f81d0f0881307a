package unnamed;

import android.content.Context;

import cn.norvavio.moffice.common.beans.CheckBoxDialog;

/** The check-box question of the cloud storage screens; its clickListener runs on OK. */
public class CheckBoxView extends CheckBoxDialog {

    public CheckBoxView(Context context, String message, String checkBoxText) {
        super(context, message, checkBoxText);
    }
}
