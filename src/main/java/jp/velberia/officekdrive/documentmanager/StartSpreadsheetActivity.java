package jp.velberia.officekdrive.documentmanager;

import android.content.Intent;
import android.os.Bundle;

import jp.velberia.officekdrive.common.beans.ActivityController;

/**
 * Forwards its launch extras to the program's Spreadsheet, then finishes so it does not stay on the
 * back stack.
 */
public class StartSpreadsheetActivity extends ActivityController
{

    public StartSpreadsheetActivity()
    {
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        Intent intent = getIntent();
        Intent intent1 = new Intent();
        intent1.setClass(this, cn.norvavio.moffice.spreadsheet.Spreadsheet.class);
        intent1.putExtras(intent.getExtras());
        // The program's spreadsheet reads the action under its own package's keys, and the action
        // type ("...NewDocument", "...OpenDocument") under its own package too.
        String actionType = intent.getStringExtra("jp.velberia.officekdrive.spreadsheet.ActionType");
        if (actionType != null) {
            intent1.putExtra("cn.norvavio.moffice.spreadsheet.ActionType",
                    actionType.replace("jp.velberia.officekdrive.", "cn.norvavio.moffice."));
        }
        intent1.putExtra("cn.norvavio.moffice.spreadsheet.ActionValue",
                intent.getStringExtra("jp.velberia.officekdrive.spreadsheet.ActionValue"));
        startActivity(intent1);
        finish();
    }
}
