/*
 * Opens the spreadsheet editor with this activity's launch intent, then finishes so that it leaves
 * the back stack.
 */
package cn.norvavio.moffice.startactivity.spreadsheet;

import android.content.Intent;
import android.os.Bundle;

import cn.norvavio.moffice.common.beans.ActivityController;
import cn.norvavio.moffice.spreadsheet.Spreadsheet;

public class StartSpreadsheetActivity extends ActivityController {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The copy carries the launch's data and extras to the spreadsheet editor unchanged.
        Intent intent = new Intent(getIntent());
        intent.setClass(this, Spreadsheet.class);
        startActivity(intent);
        finish();
    }
}
