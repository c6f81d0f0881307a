/*
 * Opens the writer with this activity's launch intent, then finishes so that it leaves the back
 * stack.
 */
package cn.norvavio.moffice.startactivity.writer;

import android.content.Intent;
import android.os.Bundle;

import cn.norvavio.moffice.common.beans.ActivityController;
import cn.norvavio.moffice.writer.Writer;

public class StartWriterActivity extends ActivityController {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Copying keeps the launch's data and extras; only the target class changes.
        Intent intent = new Intent(getIntent());
        intent.setClass(this, Writer.class);
        startActivity(intent);
        finish();
    }
}
