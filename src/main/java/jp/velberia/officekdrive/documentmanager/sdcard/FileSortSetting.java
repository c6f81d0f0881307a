/*
 * Inflates the sort-option panel that SDCardFiles shows in its sort popup and keeps the radio
 * group in step with that view's sortFlag, where 0 means by name and 1 means by time. Checking a
 * button changes only the in-memory flag. isSortChanged compares it with the persisted flag, and
 * applySortFlag stores it. The refresh button closes the popup and reloads the current listing.
 */
package jp.velberia.officekdrive.documentmanager.sdcard;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import jp.velberia.officekdrive.OfficeApp;
import jp.velberia.officekdrive.R;

public class FileSortSetting extends LinearLayout{
	private RadioButton filenameButton;
	private RadioButton filetimeButton;
	private Button refreshButton;
	private RadioGroup sortGroup;
	
	private SDCardFiles sdCardFiles;

	public FileSortSetting(SDCardFiles sdCardFiles) {
		super(sdCardFiles.host);
		final FileSortSetting thizInstance = this;
		LayoutInflater.from(sdCardFiles.host).inflate(R.layout.documents_sdcardfiles_sortsetting, this);
		this.sdCardFiles = sdCardFiles;
		filenameButton = (RadioButton) findViewById(R.id.radiobtn_filename);
		filetimeButton = (RadioButton) findViewById(R.id.radiobtn_filetime);
		sortGroup = (RadioGroup) findViewById(R.id.radiogroup_sort);
		refreshButton = (Button) findViewById(R.id.sort_refresh);
		// A flag other than 0 or 1 leaves neither button checked.
		if (this.sdCardFiles.sortFlag == 0) {
			sortGroup.check(filenameButton.getId());
		} else if (this.sdCardFiles.sortFlag == 1) {
			sortGroup.check(filetimeButton.getId());
		}
		sortGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == filenameButton.getId()) {
					thizInstance.sdCardFiles.sortFlag = 0;
				} else if (checkedId == filetimeButton.getId()) {
					thizInstance.sdCardFiles.sortFlag = 1;
				}
				
			}
		});
		if (refreshButton != null) {
			refreshButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The refresh button sits inside the popup, so sortPopup has already been
					// created by the sort button click by the time this runs.
					thizInstance.sdCardFiles.sortPopup.dismiss();
					thizInstance.sdCardFiles.reloadCurrent();
				}
			});
		}
	}
	
	/**
	 * True when the picked flag differs from the stored one; SDCardFiles checks this when the
	 * popup closes, before it persists the flag and reloads.
	 */
	public boolean isSortChanged() {
		return OfficeApp.getInstance().persistStore.getSortFlag() != sdCardFiles.sortFlag;
	}
	
	public void applySortFlag() {
		OfficeApp.getInstance().persistStore.setSortFlag(sdCardFiles.sortFlag);
	}
}
