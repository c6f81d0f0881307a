/*
 * Builds a view listing launcher items and reports taps: the constructor inflates a phone or
 * non-phone layout, attaches a click listener to the list, binds the items through the adapter,
 * then adds the inflated view to this layout.
 */
package cn.norvavio.moffice.common.luancher.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.norvavio.moffice.R;

import java.util.List;

import unnamed.AppChooserItem;
import unnamed.WindowUtils;
import unnamed.LauncherAdapter;

public class LauncherList extends LinearLayout {
	private View view;
	
	private ListView listView;
	
	private LauncherAdapter adapter;
	
	private List<AppChooserItem> items;
	
	public Context context;
	
	public  interface ItemSelectListener {
		public void onItemSelected(final AppChooserItem item);
	}
	
	/**
	 * A click looks up the item by its position in the stored list, so that list must stay
	 * index-aligned with the adapter's rows.
	 */
	public LauncherList(Context context, List<AppChooserItem> items, final ItemSelectListener listener) {
		super(context);
		this.context = context;
		this.items = items;
		// Both layouts must contain applauncher_list, or listView is null and the next call
		// throws.
		if ( WindowUtils.isPhone(context)) {
			view = LayoutInflater.from(context)
					.inflate(R.layout.phone_documents_filebrowser_launcher, null);
		} else {
			view = LayoutInflater.from(context)
					.inflate(R.layout.documents_filebrowser_launcher, null);
		}
		
		listView = (ListView) view.findViewById(R.id.applauncher_list);
		// A zero cache color hint gives the list a transparent background while scrolling.
		listView.setCacheColorHint(0);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				listener.onItemSelected(LauncherList.this.items.get(position));
			}
		});
		adapter = new LauncherAdapter(context);
		adapter.setData(this.items);
		listView.setAdapter(adapter);
		addView(view);
	}
}
