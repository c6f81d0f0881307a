/*
 * Builds a names array in the order of the loaded templates, shows it as a plain list inside a
 * cancellable dialog, and on a tap closes the dialog and passes a history item copied from the
 * chosen template to the document manager. The templates are loaded once, in the constructor, so
 * every later call to show lists the same ones.
 */
package jp.velberia.officekdrive.documentmanager.history;

import android.content.DialogInterface;

import java.util.ArrayList;

import jp.velberia.officekdrive.OfficeApp;
import jp.velberia.officekdrive.R;
import jp.velberia.officekdrive.common.beans.AlertDialogBuilder;
import jp.velberia.officekdrive.documentmanager.DocumentManager;

/**
 * The new-document dialog: lists the templates of assets/template/DocumentTemplate.xml and opens
 * the chosen one as a new document in its editor.
 */
final class UsageDialog {
	private final DocumentManager documentManager;
	private final ArrayList<Templates.HistoryItem> templates = new ArrayList<Templates.HistoryItem>();

	UsageDialog(DocumentManager documentManager) {
		this.documentManager = documentManager;
		OfficeApp.getInstance().loadTemplates(templates);
	}

	final void show() {
		android.widget.ListView list = new android.widget.ListView(documentManager);
		// Each name keeps its template's index, so the position a tap reports picks the matching
		// entry in templates.
		String[] names = new String[templates.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = templates.get(i).name;
		}
		list.setAdapter(new android.widget.ArrayAdapter<String>(documentManager,
				android.R.layout.simple_list_item_1, names));
		// Final so the click listener can close this same dialog before the chosen template is
		// opened.
		final AlertDialogBuilder dialog = new AlertDialogBuilder(documentManager);
		dialog.setTitle(R.string.documentmanager_phone_open_newdocument).setView(list).setNegativeButton(R.string.cancel, null);
		list.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(android.widget.AdapterView<?> parent, android.view.View view, int position, long id) {
				dialog.dismiss();
				open(templates.get(position));
			}
		});
		dialog.show();
	}

	/** The template's file is the path the new document starts from. */
	private void open(Templates.HistoryItem template) {
		// Each field of the template is copied across, and path is set as well.
		HistoryData.HistoryItem item = new HistoryData.HistoryItem();
		item.name = template.name;
		item.fileName = template.fileName;
		item.pictureName = template.pictureName;
		item.type = template.type;
		item.path = template.fileName;
		documentManager.addListener(item);
	}
}
