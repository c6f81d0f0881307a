/*
 * Passes a LiveSpaceTask result to the export dialog it was built with. When a file is ready, it
 * stores the path in ExportDialog's static selectedPath, opens that file and dismisses the dialog.
 * A status of ".default" only dismisses the dialog.
 */
package cn.norvavio.moffice.presentation.ui.views;

final class ExportReadyCallback extends cn.norvavio.moffice.common.livespace.LiveSpaceTask.Callback {
	final cn.norvavio.moffice.presentation.ui.views.SlideMenuController.ExportDialog exportDialog;

	ExportReadyCallback(cn.norvavio.moffice.presentation.ui.views.SlideMenuController.ExportDialog exportDialog) {
		super();
		this.exportDialog = exportDialog;
	}

	public final void onFileReady(String path) {
		cn.norvavio.moffice.presentation.ui.views.SlideMenuController.ExportDialog.selectedPath = path;
		cn.norvavio.moffice.presentation.ui.views.SlideMenuController.ExportDialog.openFile(
				android.net.Uri.fromFile(new java.io.File(path)), this.exportDialog.context);
		this.exportDialog.dialog.dismiss();
	}

	public final void onStatus(String info) {
		// Any other status text leaves the dialog open.
		if (info.equals(".default")) {
			this.exportDialog.dialog.dismiss();
		}
	}
}
