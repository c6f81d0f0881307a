package cn.norvavio.moffice.startactivity.pdf;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;

import cn.norvavio.moffice.common.beans.ActivityController;

/**
 * Entry for PDF files. The parts hold no PDF reader activity, so the file in FILEPATH is handed
 * to whichever viewer on the device takes application/pdf; then this activity finishes.
 */
public class StartPDFActivity extends ActivityController {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra("FILEPATH");
        if (path != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(new File(path)), "application/pdf");
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // no viewer on the device: nothing opens
            }
        }
        finish();
    }
}
