package cn.norvavio.moffice.startactivity.pdf;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;

import cn.norvavio.moffice.common.beans.ActivityController;

/**
 * Forwards its launch extras to the PDF reader, then finishes so it does not stay on the back
 * stack. The reader is named, not linked.
 */
public class StartPDFActivity extends ActivityController {
    private static final String READER = "cn.norvavio.moffice.pdf.PDFReader";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(getIntent());
        intent.setClassName(this, READER);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no reader in this build: nothing opens
        }
        finish();
    }
}
