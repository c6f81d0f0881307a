/*
 * Click handler for the negative button of the network error alert; the click itself takes no
 * action.
 */
package unnamed;

import android.content.DialogInterface;

final class CloudPrintCancelListener implements DialogInterface.OnClickListener {

	final CloudPrintDialog cloudPrintDialog;

	CloudPrintCancelListener(CloudPrintDialog cloudPrintDialog) {
		this.cloudPrintDialog = cloudPrintDialog;
	}

	public void onClick(DialogInterface dialog, int which) {
	}

}
