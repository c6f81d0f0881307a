/*
 * Lists one directory as a two-line list and lets the user open files or walk into folders. The
 * directory comes from the path extra and defaults to /sdcard. Each entry becomes a map with name,
 * path and type, where type is the modification date and size for a file and the path for a
 * directory. Picking a file starts Presentation with its path, picking a directory starts a new
 * ListFile for it, and the Back row finishes the current one, returning to the previous listing.
 */
package jp.velberia.officekdrive.presentation;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListFile  extends ListActivity
{
	private List<Map<String, String>> items;
	private boolean browseOnly = true;
	private String parentPath = null;
	/**
	 * Shared by every instance in the process: the first listing ever loaded sets it and gets no
	 * Back row, and each later listing gets one.
	 */
	private static boolean rootListed = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		String path = this.getIntent().getStringExtra("path");
		if( path == null) {
			path = "/sdcard";
		}
		loadDirectory( path);
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		Map<String, String> map = items.get(position);
		String sPath = map.get("path");

		File file = null;
		if (sPath.equals("..")){
			file = new File(parentPath);
		} else {
			file = new File(sPath);
		}
		
		if ( file.isFile() ) { //open the file
			Intent intent = new Intent(this,Presentation.class);
			intent.putExtra("jp.velberia.officekdrive.presentation.ActionValue", map.get("path"));
			startActivityForResult(intent, Intent.FLAG_ACTIVITY_NEW_TASK);
		} else {
			if ( browseOnly) { 
				if (sPath.equals("..")){
					finish();
				} else {
					Intent intent = new Intent(this,ListFile.class);
					intent.putExtra("path", sPath);
					startActivityForResult(intent, Intent.FLAG_ACTIVITY_NEW_TASK);
				}
			} else {
				loadDirectory(file.getPath());
			}
		}
	}
	
	private void loadDirectory( String path) {
		items = new ArrayList<Map<String, String>>();
		File file = new File( path);
		File[] files = file.listFiles();
		
		// listFiles returns null when the path is not a directory or cannot be read; the list is
		// then empty apart from a possible Back row.
		if ( files != null) {
			for ( File f : files) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("name", f.getName().toString());
				map.put("path", f.getPath());
				if ( f.isFile()) { //put file type info
					Date date = new Date(f.lastModified());
					long fileSize = f.length();
					DecimalFormat df = new DecimalFormat("#.00"); 
					// Sizes use binary units with two decimals: 500 bytes shows as 500.00B, 2048
					// as 2.00K, and 3145728 as 3.00M.
					if (fileSize < 1024){
						map.put("type", String.format("%s-%s",date.toLocaleString(), df.format( (double) fileSize ) + "B"));
					}else{
						if (fileSize < 1048576){
							map.put("type", String.format("%s-%s",date.toLocaleString(), df.format((double)fileSize / 1024 ) + "K"));
						}else if(fileSize < 1073741824){
							map.put("type", String.format("%s-%s",date.toLocaleString(), df.format((double)fileSize / 1048576) + "M"));
						}else{
							map.put("type", String.format("%s-%s",date.toLocaleString(),  df.format((double) fileSize / 1073741824) + "G"));
						}
					}
				} else if( f.isDirectory()) {
					map.put("type", f.getPath());
				}
				items.add(map);
			}
			// Sorting uses String.compareTo on the names, so it is case-sensitive and upper-case
			// names come before lower-case ones. It runs before the Back row is inserted, so that
			// row stays at the top.
			Collections.sort(items, new Comparator() {
				  public int compare(Object mapping1, Object mapping2) {
				    Map<String,String> map1 = (Map<String,String>) mapping1;
				    Map<String,String> map2 = (Map<String,String>) mapping2;
				    return map1.get("name").compareTo(map2.get("name"));
				  }
			});
		}
		
		if( ListFile.rootListed) {
			Map<String, String> parent = new HashMap<String, String>();
			parent.put("name", "Back");
			parent.put("type", "..");
			parent.put("path", "..");
			items.add(0,parent);
		} else {
			ListFile.rootListed = true;
		}
		
		String[] from = new String[] { "name", "type" };
		int[] to = new int[] { android.R.id.text1, android.R.id.text2 };
		SimpleAdapter notes = new SimpleAdapter( this, items,
				android.R.layout.simple_list_item_2, from, to);
		setListAdapter( notes);
		
		parentPath = file.getParent();
	}
}
