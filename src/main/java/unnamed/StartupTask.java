/*
 * Copies the bundled help documents into the documents folder and records them as recent files. On
 * a tablet one help item is copied and recorded directly through OfficeApp. On a phone, one item
 * in the Japan version, or else the phone help list, is copied. All their paths then go to the
 * record service client, once it has bound or the wait has run out.
 */
package unnamed;

import android.content.Context;

import cn.norvavio.moffice.OfficeApp;

import java.util.ArrayList;
import java.util.List;

public final class StartupTask implements Runnable {
    final Context context;

    public StartupTask(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        if (WindowUtils.isTablet(this.context)) {
            DocumentCatalog.HelpItem loadHelp = OfficeApp.getInstance().getFileTypeHelper().loadHelp();
            if (loadHelp != null) {
                String path = OfficeApp.getInstance().documentsDir + loadHelp.name;
                OfficeApp.getInstance();
                FileUtils.preparePath(path);
                DocUtil.copyHelpFile(this.context, path, loadHelp);
                OfficeApp.getInstance().addRecordEntry(path, 0, 0.0f, false);
            }
            return;
        }
        List helpItems = new ArrayList();
        if (FeatureChecker.isJapanVersion()) {
            DocumentCatalog.HelpItem loadHelp = OfficeApp.getInstance().getFileTypeHelper().loadHelp();
            if (loadHelp != null) {
                helpItems.add(loadHelp);
            }
        } else {
            // When loadPhoneHelp returns null, the null check below skips both the copying and the
            // recording.
            helpItems = OfficeApp.getInstance().getFileTypeHelper().loadPhoneHelp();
        }
        if (helpItems != null) {
            List<String> paths = new ArrayList<>();
            // The list is walked from last to first, so paths holds the items in reverse order.
            for (int index = helpItems.size() - 1; index >= 0; index--) {
                String path = OfficeApp.getInstance().documentsDir + ((DocumentCatalog.HelpItem) helpItems.get(index)).name;
                OfficeApp.getInstance();
                FileUtils.preparePath(path);
                DocUtil.copyHelpFile(this.context, path, (DocumentCatalog.HelpItem) helpItems.get(index));
                paths.add(path);
            }
            RecordServiceClient instance = RecordServiceClient.getInstance(this.context);
            // Wait up to about three seconds for the record service to bind.
            int waited = 0;
            while (!instance.isBound() && waited < 30) {
                try {
                    Thread.sleep(100);
                    waited++;
                } catch (InterruptedException e) {
                }
            }
            // This runs whether or not the service bound within the wait.
            instance.addEntries(paths, false);
        }
    }
}
