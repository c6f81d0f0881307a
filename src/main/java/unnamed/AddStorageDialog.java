/*
 * Builds and drives a dialog for adding a storage entry from a display name and a server URL. The
 * constructor inflates the layout and seeds the URL field with the first prefix from
 * getUrlPrefixes(). It then wires the clear button, which rebuilds the suggestion list as each
 * prefix joined to the host part already typed, and a shared TextWatcher, which hides tips as
 * fields fill and toasts on forbidden characters. dialogListener validates both fields on the
 * positive button and only then passes name and URL to AddStorageListener.onSave. The dialog
 * closes only when onSave returns true, so the caller can still show a duplicate tip while it
 * stays open.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.common.beans.MyAutoCompleteTextView;
import android.widget.Toast;

public final class AddStorageDialog {

	CustomDialog dialog;
	Context context;
	MyAutoCompleteTextView urlEdit;
	/**
	 * Error labels under each field: the positive-button handler and the duplicate-tip methods
	 * make them visible, and the TextWatcher hides them again as fields fill.
	 */
	TextView nameTip, urlTip;
	AddStorageListener listener;
	EditText nameEdit;
	public AddStorageDialog(Context c, AddStorageListener lis) {
		context = c;
		listener = lis;
		dialog = new CustomDialog(context, CustomDialog.IconType.none, true);
		dialog.setCancelable(true);
		dialog.setTitle(R.string.documentmanager_addstorage);
		// With this off, dialogListener decides when to close: it calls cancel() itself only after
		// a successful save or on Cancel, so a failed check keeps the user's input on screen.
		dialog.setDismissOnButtonClick(false);
		View view = LayoutInflater.from(context).inflate(R.layout.public_cloudstorage_add_dialog, null);
		urlEdit = (MyAutoCompleteTextView) view.findViewById(R.id.addstorage_dialog_et_serviceurl);
		urlTip = (TextView) view.findViewById(R.id.tip_input_url);
		nameTip = (TextView) view.findViewById(R.id.tip_input_title);
		ImageButton clearButton = (ImageButton) view.findViewById(R.id.addstorage_dialog_et_serviceurlBtn);
		nameEdit = (EditText) view.findViewById(R.id.addstorage_dialog_et_servicename);
		
		// arr backs the adapter and is rewritten by the clear button, while prefixes keeps the
		// untouched values so repeated clicks never stack prefixes onto already-prefixed entries.
		final String[] arr = getUrlPrefixes();
		final String[] prefixes = arr.clone();
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.documents_autocomplete_item, arr);
		// getUrlPrefixes() must return at least one entry, or indexing [0] throws here.
		urlEdit.setText(arr[0]);
		urlEdit.setSelection(urlEdit.length());
		// Typing never reaches this threshold, so the suggestion list appears only when the clear
		// button calls showDropDown().
		urlEdit.setThreshold(Integer.MAX_VALUE);
		urlEdit.setClippingEnabled(false);
		urlEdit.setAdapter(adapter);
		urlEdit.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {	
			}

		});
		clearButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String tmp = urlEdit.getText().toString();
				if (tmp.toLowerCase().startsWith("https://")) {
				  tmp = tmp.replace("https://", "").replace(
					  "HTTPS://", "");
				}
				if (tmp.toLowerCase().startsWith("http://")) {
					  tmp = tmp.replace("http://", "").replace("HTTP://",
						  "");
				}
				if (tmp.toLowerCase().startsWith("ftp://")) {
				  tmp = tmp.replace("ftp://", "").replace("FTP://", "");
				}
				if (tmp.toLowerCase().startsWith("ftps://")) {
					  tmp = tmp.replace("ftps://", "").replace("FTPS://", "");
				}
				for (int i = 0; i < arr.length; i++) {
					arr[i] = prefixes[i] + tmp;
				}
				// A new adapter is set so the dropdown shows the rewritten entries of arr.
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(
						context,
						R.layout.documents_autocomplete_item,
						arr);
				urlEdit.setAdapter(adapter);

				int height = urlEdit.getHeight();

				urlEdit.setShowDropDownWrap(true);

				// On phones the dropdown is capped at three field heights; elsewhere its height is
				// left as is.
				if (WindowUtils.isPhone(context)) {
					urlEdit.setDropDownHeight(3 * height);
				}
				urlEdit.showDropDown();
			}
		});
		
		// One watcher serves both fields, so every edit to either re-reads both. It only hides
		// tips for fields that are now non-empty and never shows them.
		TextWatcher watcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String url = urlEdit.getText().toString().trim(); // 清空前后空格
				String title = nameEdit.getText().toString().trim();
				if (!url.equals("") && !title.equals("")) {
					urlTip.setVisibility(View.INVISIBLE);
					nameTip.setVisibility(View.INVISIBLE);
				} else if (!url.equals("") && title.equals("")) {
					urlTip.setVisibility(View.INVISIBLE);
				} else if (url.equals("") && !title.equals("")) {
					nameTip.setVisibility(View.INVISIBLE);
				}
				// Fires on every change while a forbidden character is present, so each further
				// keystroke shows the toast again.
				if (!(hasNoSpecialChars(url) && hasNoSpecialChars(title))) { // 检查特殊符号
					ToastUtil.showTextRes(R.string.documentmanager_addstorage_addshow_specialchar,
								Toast.LENGTH_SHORT);

				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		};
		
		urlEdit.addTextChangedListener(watcher);
		nameEdit.addTextChangedListener(watcher);
		dialog.setContent(view);
		dialog.setNegativeButton(R.string.documentmanager_addstorage_cancel, dialogListener);
		dialog.setPositiveButton(R.string.documentmanager_addstorage_add, dialogListener);
	}
	
	/**
	 * When FeatureChecker.isJapanVersion() is true, only the two ftp schemes are offered;
	 * otherwise the list comes from the urlType string array. The same list drives the suggestions
	 * and the positive-button prefix check.
	 */
	String[] getUrlPrefixes() {
		if (FeatureChecker.isJapanVersion()) {
			return new String[]{"ftp://","ftps://"};
		} else {
			return context.getResources().getStringArray(R.array.urlType);
		}
	}
	
	private DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialogInterface, int which) {
			if (which == DialogInterface.BUTTON_POSITIVE) {
				// Checks run in a fixed order and the first failure shows its tip or toast, moves
				// focus to the offending field and clears isOpen. onSave is therefore reached only
				// with a non-empty name, a URL starting with a known prefix, a non-empty host part
				// and no forbidden characters.
				boolean isOpen = true;
				String name = nameEdit.getText().toString().trim();
				String url = urlEdit.getText().toString().trim();
				if (name.equals("") && url.equals("")) {
					urlTip.setText(
								R.string.documentmanager_addstorage_addshow_pleaseinputurl);
					urlTip.setVisibility(View.VISIBLE);
					nameTip.setText(
							R.string.documentmanager_addstorage_addshow_datacannotempty);
					nameTip.setVisibility(View.VISIBLE);
					urlEdit.requestFocus();
					isOpen = false;
				} else if (url.equals("")) {
					urlTip.setText(
							R.string.documentmanager_addstorage_addshow_pleaseinputurl);
					urlTip.setVisibility(View.VISIBLE);
					urlEdit.requestFocus();
					isOpen = false;
				} else {
					// The URL is lowered before matching, so the check ignores case; the flag
					// becomes true when it starts with any returned prefix.
					String temp = url.toLowerCase();
					boolean illeagle = false;
					String[] typeArray = getUrlPrefixes();
					
					if (typeArray != null && typeArray.length > 0) {
						for (String type : typeArray) {
							if (temp.startsWith(type)) {
								illeagle = true;
								break;
							}
						}
					}
					
					if (!illeagle) {
						ToastUtil.showTextRes(R.string.documentmanager_addstorage_addshow_starterror, Toast.LENGTH_SHORT);
						urlEdit.requestFocus();
						isOpen = false;
					} else {
						String uri = url;
						if (uri.startsWith("https://"))
							uri = uri.substring(8);
						else if (uri.startsWith("http://"))
							uri = uri.substring(7);
						else if (uri.startsWith("ftps://")) {
							uri = uri.substring(7);
						} else if (uri.startsWith("ftp://")) {
							uri = uri.substring(6);
						}
						if (name.equals("") && uri.equals("")) {
							urlTip.setText(
										R.string.documentmanager_addstorage_addshow_pleaseinputurl);
							urlTip.setVisibility(View.VISIBLE);
							nameTip.setText(
									R.string.documentmanager_addstorage_addshow_datacannotempty);
							nameTip.setVisibility(View.VISIBLE);
							urlEdit.requestFocus();
							isOpen = false;
						}
						else if (name.equals("")) {

							nameTip.setText(
										R.string.documentmanager_addstorage_addshow_datacannotempty);
							nameTip.setVisibility(View.VISIBLE);
							nameEdit.requestFocus();
							isOpen = false;
						}
						else if (uri.equals("")) {

							urlTip.setText(
										R.string.documentmanager_addstorage_addshow_pleaseinputurl);
							urlTip.setVisibility(View.VISIBLE);
							urlEdit.requestFocus();
							isOpen = false;
						} else if (!hasNoSpecialChars(uri)) { // 检查特殊符号
							ToastUtil.showTextRes(R.string.documentmanager_addstorage_addshow_specialchar ,Toast.LENGTH_SHORT);
							urlEdit.requestFocus();
							isOpen = false;
						} else {
							// The name must also pass FileUtils.isValidFileName; passing both
							// leaves isOpen true so the save below runs.
							if (hasNoSpecialChars(name)
									&& FileUtils.isValidFileName(name)) {

							} else {
								ToastUtil.showTextRes(R.string.documentmanager_addstorage_addshow_specialchar , Toast.LENGTH_SHORT);
								nameEdit.requestFocus();
								isOpen = false;
							}
						}
					}
				}

				if (isOpen) {
					// The URL handed over is the trimmed text with its scheme, not the host part.
					// A false return leaves the dialog and keyboard up.
					if (listener.onSave(name, url)) {
						KeyboardUtils.hideKeyboard(dialog.getCustomView());
						dialog.cancel();
					}
				}
			} 
			else if (which == DialogInterface.BUTTON_NEGATIVE) {
				// Cancel always notifies the listener before closing.
				listener.onCancel();
				KeyboardUtils.hideKeyboard(dialog.getCustomView());
				dialog.cancel();
			}
		}
	};
	
	/**
	 * onSave returns whether the entry was accepted, which decides whether the dialog closes;
	 * onCancel runs on the negative button.
	 */
	public interface AddStorageListener { 
		public boolean onSave(String name, String url);
		public void onCancel();
	}
	
	/**
	 * The tip stays until the TextWatcher next sees a non-empty name, so any later edit with a
	 * name present hides it.
	 */
	public final void showDuplicateNameTip(final int storageTypeReference) {
		{
			nameTip.setText(R.string.documentmanager_addstorage_addshow_samedataexist_title);
			nameTip.setVisibility(View.VISIBLE);
		}
	}
	
	
	public final void showDuplicateUrlTip(final int storageType) {
		{
			urlTip.setText(R.string.documentmanager_addstorage_addshow_samedataexist_url);
			urlTip.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 检查字符串是否不含特殊字符
	 * @param s
	 * @return
	 */
	static boolean hasNoSpecialChars(String s) {
		// Returns false when s contains an apostrophe, double quote, backslash, backspace, tab,
		// newline or form feed; an empty string passes, and s must be non-null.
		if ((s.indexOf('\'') != -1) || (s.indexOf('"') != -1)
				|| (s.indexOf('\\') != -1) || (s.indexOf('\b') != -1)
				|| (s.indexOf('\t') != -1) || (s.indexOf('\n') != -1)
				|| (s.indexOf('\f') != -1)) {
			return false;
		}
		return true;
	}
	
	public final void focusUrlInput() {
		urlEdit.requestFocus();
	}
}
