/*
 * Builds a popup with two radio rows that choose sorting by name (0) or by time (1), plus a
 * refresh button, shown through an ArrowPopup anchored to a given view. The chosen value lives in
 * sortType, which the radio group's listener updates. Closing the popup reports it through
 * onSortChanged, and the refresh button reports it through onSortRefresh. Views are looked up
 * lazily by getters that cache them, and the constructor calls each getter once so every listener
 * is wired before the popup is shown.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.norvavio.moffice_eng.R;

public final class SortSettingsPopup{
	public interface SortSettingsListener{
		void onSortChanged(int sortType);
		void onSortRefresh(int sortType);
		void onSortReset();
	}
	/**
	 * Stays 0, the name order, until the radio group reports a checked radio.
	 */
	int sortType;

	RadioButton fileNameRadio, fileTimeRadio;
	RadioGroup sortGroup;
	private View fileNameItem, fileTimeItem;
	private Button refreshButton;
	SortSettingsListener listener;
	private View anchorView;
	private Context context;

	public SortSettingsPopup(Context context, View anchorView, SortSettingsListener listener) {
		this.context = context;
		this.anchorView = anchorView;
		this.listener = listener;
		// The content view has to exist first, because every getter below finds its view inside
		// it.
		getContentView();
		getFileNameRadio();
		// Always true in the constructor, since the field starts null, so the row's click handler
		// is attached once.
		if (fileNameItem == null) {
			fileNameItem = getContentView().findViewById(R.id.radiobtn_filename_item);
			fileNameItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clicking anywhere on the row checks its radio, and the group listener then
					// updates sortType.
					getSortGroup().check(getFileNameRadio().getId());
				}
			});
		}

		getFileTimeRadio();
		if (fileTimeItem == null) {
			fileTimeItem = getContentView().findViewById(R.id.radiobtn_filetime_item);
			fileTimeItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getSortGroup().check(getFileTimeRadio().getId());
				}
			});
		}

		getSortGroup();
		if (refreshButton == null) {
			refreshButton = (Button)getContentView().findViewById(R.id.sort_refresh);
			refreshButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Dismissing fires the dismiss listener, so onSortChanged runs before
					// onSortRefresh, both with the same sortType.
					getPopup().dismiss();
					SortSettingsPopup.this.listener.onSortRefresh(sortType);
				}
			});
		}
		getPopup();
	}

	private LinearLayout contentLayout;

	private LinearLayout getContentView() {
		if (contentLayout == null) {
			// inflate with a non-null root attaches the inflated layout inside this LinearLayout
			// wrapper.
			contentLayout = new LinearLayout(this.context);
			LayoutInflater.from(this.context).inflate(R.layout.documents_sdcardfiles_sortsetting, contentLayout);
		}
		return contentLayout;
	}

	RadioButton getFileNameRadio() {
		if (fileNameRadio == null)
			fileNameRadio = (RadioButton) getContentView().findViewById(R.id.radiobtn_filename);
		return fileNameRadio;
	}

	RadioButton getFileTimeRadio() {
		if (fileTimeRadio == null)
			fileTimeRadio = (RadioButton) getContentView().findViewById(R.id.radiobtn_filetime);
		return fileTimeRadio;
	}

	RadioGroup getSortGroup() {
		if (sortGroup == null) {
			sortGroup = (RadioGroup) getContentView().findViewById(R.id.radiogroup_sort);
			sortGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int id) {
					// Any other checked id leaves sortType unchanged.
					if (id == getFileNameRadio().getId())
						sortType = 0;
					else if (id == getFileTimeRadio().getId())
						sortType = 1;
				}
			});
		}
		return sortGroup;
	}

	private ArrowPopup popup;
	
	ArrowPopup getPopup() {
		if (popup == null) {
			// Created once. Its dismiss listener reports the current sortType every time the popup
			// closes, whatever closed it.
			popup = new ArrowPopup(anchorView, getContentView());
			popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					listener.onSortChanged(sortType);
				}
			});
		}
		return popup;
	}
}
