package cn.norvavio.moffice.presentation.ui.views;

final class ExportDialog$7 implements android.content.DialogInterface.OnKeyListener {
	final cn.norvavio.moffice.presentation.ui.views.SlideMenuController.ExportDialog exportDialog;

	ExportDialog$7(cn.norvavio.moffice.presentation.ui.views.SlideMenuController.ExportDialog dialog) {
		this.exportDialog = dialog;
	}

	@Override
	public final boolean onKey(android.content.DialogInterface dialog, int keyCode, android.view.KeyEvent event) {
		// Key 4 is KEYCODE_BACK and action 1 is ACTION_UP, so the popup hides when Back is
		// released. Returning false lets the dialog still handle the key.
		if (keyCode == 4 && event.getAction() == 1) {
			exportDialog.popup.hide();
		}
		return false;
	}
}
