/*
 * Opens the presentation editor with this activity's launch intent, then finishes so that it
 * leaves the back stack.
 */
package cn.norvavio.moffice.startactivity.presentation;

import android.content.Intent;
import android.os.Bundle;

import cn.norvavio.moffice.common.beans.ActivityController;
import cn.norvavio.moffice.presentation.Presentation;

public class StartPresentationActivity extends ActivityController {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Copying keeps the launch's data and extras; setClass swaps only the target class.
        Intent intent = new Intent(getIntent());
        intent.setClass(this, Presentation.class);
        startActivity(intent);
        finish();
    }
}
