/*
 * Forwarding activity: onCreate copies every incoming extra into an explicit intent for the
 * presentation activity, adds FILEPATH, starts that activity and finishes itself, so Back from the
 * presentation does not return here.
 */
package jp.velberia.officekdrive.documentmanager;

import android.content.Intent;
import android.os.Bundle;

import jp.velberia.officekdrive.common.beans.ActivityController;

public class StartPresentationActivity extends ActivityController
{

    public StartPresentationActivity()
    {
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        Intent intent = getIntent();
        Intent intent1 = new Intent();
        intent1.setClass(this, cn.norvavio.moffice.presentation.Presentation.class);
        intent1.putExtras(intent.getExtras());
        // The program's presentation reads the file's path as FILEPATH.
        intent1.putExtra("FILEPATH", intent.getStringExtra("jp.velberia.officekdrive.presentation.ActionValue"));
        startActivity(intent1);
        finish();
    }
}
