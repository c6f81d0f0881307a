/*
 * Activity that edits one text held by the EditSession singleton. It loads the session's current
 * text into a PptEditText and forwards every later change to the session. On Complete it either
 * commits through an InputListener built on an InputCallback or, if nothing changed, just
 * finishes, while Cancel finishes with RESULT_CANCELED. The session is cleared when the activity
 * is destroyed.
 */
package jp.velberia.officekdrive.presentation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import jp.velberia.officekdrive.OfficeApp;
import jp.velberia.officekdrive.R;

/**
 * 文本编辑界面
 */
public class EditPpt extends Activity {
	/** 完成按钮  */
	private Button							completeButton;
	/** 文本输入框 */
	private PptEditText						editText;
	/** 输入法输入监听 */
	private InputListener 	inputListener;
	/** 输入法功能处理 */
	private InputCallback		callback;
	/** 文本框是否被编辑过 */
	private boolean						textModified	= false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		setContentView(R.layout.ppt_edit);

		//关闭上下文菜单和选项菜单
		closeContextMenu();
		closeOptionsMenu();

		// 完成按钮
		completeButton = (Button) findViewById(R.id.edit_complete_btn);
		completeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// 关闭软键盘
				imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);

				// When the text was edited, the result is set to RESULT_OK and the session's
				// commit receives inputListener; this branch does not call finish itself.
				if (textModified) {
					setResult(RESULT_OK);
					EditSession.getInstance().commit(
							inputListener);
				} else {
					finish();
				}

			}
		});

		editText = (PptEditText) findViewById(R.id.editText1);
		StringBuilder sb = EditSession.getInstance().getText();
		if (sb != null) {
			// The text is loaded before the watcher is attached, so filling the field neither sets
			// textModified nor reaches the session.
			editText.setText(sb);
		}
		/**
		 * 文本输入监听，传递给编辑会话
		 */
		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (!textModified) {
					textModified = true;
				}
				EditSession.getInstance().onTextChanged(s);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// The session gets the cursor end before the change, then the length of the new
				// text (after) and the length being replaced (count), in that order; typing one
				// character with no selection passes after 1 and count 0.
				EditSession.getInstance().beforeTextChanged(
						editText.getSelectionEnd(), after, count);
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		/**
		 * 输入法文本输入处理
		 */
		callback = new InputCallback(this);
		// 回调
		inputListener = new InputListener(
				callback);
		//取消
		((Button) findViewById(R.id.button1)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
				finish();
			}
		});
		OfficeApp.getInstance().reportError(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EditSession.clear();
	}

	@Override
	protected void onPause() {
		super.onPause();
		OfficeApp.getInstance().onPauseAnalytics();
	}

	@Override
	protected void onResume() {
		super.onResume();
		OfficeApp.getInstance().onResumeAnalytics();
	}
    @Override
    public void onStart(){
        super.onStart();
        OfficeApp.getInstance().logEvent("ppt_edit");
    }

}
