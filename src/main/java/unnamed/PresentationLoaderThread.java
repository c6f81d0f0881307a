/*
 * Loads the placeholder title, subtitle and body strings, then prepares the document and sets
 * docReady, which OpenSequenceThread yields on. Outside shared play client mode, it reads
 * TEMPLATETYPE and FILEPATH from the launching intent's extras and passes them to the owner.
 * Afterward, an empty or nonexistent file path takes one owner path and an existing file takes
 * another.
 */
package unnamed;

import android.os.Bundle;

import cn.norvavio.moffice.presentation.Presentation;
import cn.norvavio.moffice_eng.R;

final class PresentationLoaderThread extends Thread {
    final PresentationController owner;

    PresentationLoaderThread(PresentationController owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public final void run() {
        PlaceholderText.setTitle(PresentationEnv.appContext.getResources().getString(R.string.ppt_placeholder_title));
        PlaceholderText.setSubtitle(PresentationEnv.appContext.getResources().getString(R.string.ppt_placeholder_subtitle));
        PlaceholderText.setBody(PresentationEnv.appContext.getResources().getString(R.string.ppt_placeholder_body));
        // A shared play client skips file opening. docReady is set before onDocumentReady so that
        // the OpenSequenceThread can stop waiting.
        if (owner.getDocInfo().isSharedPlayClient()) {
            owner.docReady.set(true);
            owner.initSharedPlayClient();
            owner.onDocumentReady();
            return;
        }
        Bundle extras = Presentation.getInstance().getIntent().getExtras();
        String templateType = extras.getString("TEMPLATETYPE");
        String filePath = extras.getString("FILEPATH");
        PresentationController.access$1000(owner, templateType, filePath);
        // Set after the owner has received the template type and path, and before the file check.
        // The later steps may therefore run while OpenSequenceThread is already going.
        owner.docReady.set(true);
        // The path checked here is the one held in docInfo, not the raw FILEPATH extra.
        if (owner.docInfo.getFilePath().equals("") || !FileUtils.exists(owner.docInfo.getFilePath())) {
            PresentationController.access$3000(owner);
        } else {
            PresentationController.access$1500(owner);
            PresentationController.access$1600(owner);
        }
    }
}
