/*
 * Relays locale changes: it applies FormatSettings' current locale ID to LocaleManager unless that
 * manager's locale is 0, then calls every registered listener in registration order.
 */
package unnamed;

import java.util.ArrayList;

public final class LocaleChangeNotifier implements LocaleChangeListener {

    private static ArrayList<LocaleChangeListener> listeners =
            new ArrayList();


    public static void register(LocaleChangeListener lcl) {
        // Listeners already present by equals are skipped, so each is called once per change.
        if (!listeners.contains(lcl))
            listeners.add(lcl);
    }

    @Override
    public final void onLocaleChanged() {
        short lcid = FormatSettings.currentLocaleId();
        if (LocaleManager.currentLocale() != 0)
            LocaleManager.setLocale(lcid);

        int n = listeners.size();
        for (int i = 0; i < n; ++i) {
            listeners.get(i).onLocaleChanged();
        }

        System.out.println("numfmt locale changed code :"+Integer.toHexString(lcid));
    }
}
