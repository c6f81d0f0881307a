package jp.velberia.officekdrive.documentmanager;

import android.content.Intent;
import android.os.Bundle;

import jp.velberia.officekdrive.common.beans.ActivityController;

/**
 * Forwards its launch extras to the program's Writer, then finishes so it does not stay on the
 * back stack.
 */
public class StartWriterActivity extends ActivityController
{

    public StartWriterActivity()
    {
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        Intent intent = getIntent();
        Intent intent1 = new Intent();
        // The program's writer opens the document; it reads the same FILEPATH and template extras.
        intent1.setClass(this, cn.norvavio.moffice.writer.Writer.class);
        intent1.putExtras(intent.getExtras());
        startActivity(intent1);
        finish();
    }

}
