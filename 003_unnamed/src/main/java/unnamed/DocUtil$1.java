package unnamed;

import android.content.Context;

import cn.norvavio.moffice.OfficeApp;

import java.util.ArrayList;
import java.util.List;

/**
 * Copies bundled help documents into the help folder and registers them as file entries.
 */
public final class DocUtil$1 implements Runnable {
    final Context context;

    public DocUtil$1(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        // Tablets copy a single help item and record it through the app, skipping the record
        // service.
        if (DeviceUtil.isTablet(this.context)) {
            HelpManager.HelpItem loadHelp = OfficeApp.getInstance().getHelpManager().loadHelp();
            if (loadHelp != null) {
                String path = OfficeApp.getInstance().helpDir + loadHelp.name;
                OfficeApp.getInstance();
                OfficeApp.preparePath(path);
                DocUtil.copyHelpFile(this.context, path, loadHelp);
                OfficeApp.getInstance().addFileRecord(path, 0, 0.0f, false);
            }
            return;
        }
        List helpItems = new ArrayList();
        // Japan builds use the single help item; other builds use the phone help list.
        if (AppFeatures.isJapanVersion()) {
            helpItems.add(OfficeApp.getInstance().getHelpManager().loadHelp());
        } else {
            helpItems = OfficeApp.getInstance().getHelpManager().loadPhoneHelp();
        }
        if (helpItems != null) {
            List<String> paths = new ArrayList<>();
            // Walks the list backwards, so paths are collected in reverse item order.
            for (int index = helpItems.size() - 1; index >= 0; index--) {
                String path = OfficeApp.getInstance().helpDir + ((HelpManager.HelpItem) helpItems.get(index)).name;
                OfficeApp.getInstance();
                OfficeApp.preparePath(path);
                DocUtil.copyHelpFile(this.context, path, (HelpManager.HelpItem) helpItems.get(index));
                paths.add(path);
            }
            RecordServiceClient instance = RecordServiceClient.getInstance(this.context);
            // Wait up to about three seconds for the record service to bind.
            int waited = 0;
            // An interrupted sleep does not count toward the limit; entries are added even if
            // binding never completed.
            while (!instance.isBound() && waited < 30) {
                try {
                    Thread.sleep(100);
                    waited++;
                } catch (InterruptedException e) {
                }
            }
            instance.addEntries(paths, false);
        }
    }
}
