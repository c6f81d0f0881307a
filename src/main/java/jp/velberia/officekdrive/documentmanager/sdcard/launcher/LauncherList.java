/*
 * Shows a single-choice list of app chooser items inside the launcher dialog owned by an
 * SDCardFiles. The constructor inflates the layout, wires the click handler, fills a
 * LauncherAdapter with launcherItems and adds the inflated view as this layout's only child.
 * Tapping a row dismisses that dialog and starts an ACTION_VIEW intent aimed at the chosen item's
 * component, showing a short toast if no activity can be found for it.
 */
package jp.velberia.officekdrive.documentmanager.sdcard.launcher;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.util.List;

import jp.velberia.officekdrive.R;
import jp.velberia.officekdrive.documentmanager.sdcard.SDCardFiles;

import unnamed.AppChooserItem;
import unnamed.LauncherAdapter;

public class LauncherList extends LinearLayout{
	private ListView listView;
	private LauncherAdapter adapter;
	private View view;
	private List<AppChooserItem> launcherItems;
	public SDCardFiles sdCardFiles;

	/**
	 * sdCardFiles must already have its host set, because the constructor inflates from it; its
	 * launcherDialog is read only later, when a row is tapped.
	 */
	public LauncherList(SDCardFiles sdCardFiles,List<AppChooserItem> launcherItems) {
		super( sdCardFiles.host);
		this.sdCardFiles = sdCardFiles;
		this.launcherItems = launcherItems;
		view = LayoutInflater.from( sdCardFiles.host).inflate(R.layout.documents_filebrowser_launcher, null);
		listView = (ListView) view.findViewById(R.id.applauncher_list);
		// A zero (transparent) cache colour hint stops the list from painting a solid background
		// while it scrolls.
		listView.setCacheColorHint(0);
		listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				// The dialog is closed before the launch, so it is gone even when starting the
				// activity fails.
				LauncherList.this.sdCardFiles.launcherDialog.dismiss();
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// The target activity is started in a task of its own.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// position indexes launcherItems directly, so the adapter must show this same list
				// in the same order (see setData below).
				intent.setComponent(launcherItems.get(position).component);
				// Only ActivityNotFoundException is caught here; any other exception thrown by
				// startActivity propagates out of the click handler.
				try {
				    LauncherList.this.sdCardFiles.host.startActivity(intent);
				} catch (ActivityNotFoundException e) {
				    Toast.makeText(LauncherList.this.sdCardFiles.host,
				        LauncherList.this.sdCardFiles.host.getString(R.string.nofileBrowser),
				        Toast.LENGTH_SHORT).show();
				}
			}
		});
		adapter = new LauncherAdapter( sdCardFiles.host);
		adapter.setData(launcherItems);
		listView.setAdapter(adapter);
		addView(view);
	}
}
