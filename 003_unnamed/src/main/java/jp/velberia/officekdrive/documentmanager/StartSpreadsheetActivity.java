package jp.velberia.officekdrive.documentmanager;

import android.content.Intent;
import android.os.Bundle;

import jp.velberia.officekdrive.common.beans.ActivityController;

/**
 * Forwards its launch extras to Spreadsheet, then finishes so it does not stay on the back stack.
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
        intent1.setClass(this, jp.velberia.officekdrive.spreadsheet.Spreadsheet.class);
        intent1.putExtras(intent.getExtras());
        startActivity(intent1);
        finish();
    }
}
