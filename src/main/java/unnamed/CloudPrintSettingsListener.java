/*
 * Handles the network-error alert's settings button by starting a system settings activity through
 * the print dialog's controller, picking the settings screen by platform version.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

final class CloudPrintSettingsListener implements DialogInterface.OnClickListener {
	/**
	 * Used only to reach its controller, which serves as the Context for startActivity.
	 */
	final CloudPrintDialog cloudPrintDialog;

	CloudPrintSettingsListener(CloudPrintDialog cloudPrintDialog) {
		this.cloudPrintDialog = cloudPrintDialog;
	}

	public void onClick(DialogInterface dialog, int which) {
		// API 11 and later open the general settings screen; older versions open wireless
		// settings.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			cloudPrintDialog.controller.startActivity(new Intent(Settings.ACTION_SETTINGS));
		} else {
			cloudPrintDialog.controller.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
		}
	}
}
