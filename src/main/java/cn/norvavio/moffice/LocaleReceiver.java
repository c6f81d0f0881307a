package cn.norvavio.moffice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * A configuration change reaches the application's locale listeners only when the locale differs
 * from the one in the application's configuration snapshot, which then takes the new one.
 */
final class LocaleReceiver extends BroadcastReceiver {
	private final OfficeApp app;

	LocaleReceiver(OfficeApp app) {
		this.app = app;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Configuration config = app.getResources().getConfiguration();
		Configuration snapshot = app.configSnapshot;
		if (snapshot == null || config.locale == null || !config.locale.equals(snapshot.locale)) {
			app.configSnapshot = new Configuration(config);
			app.updateLocaleLanguage();
		}
	}
}
