package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;

import cn.norvavio.moffice_eng.R;

/**
 * Asks for the user's name, as revisions and comments are signed with it: the field starts with
 * the callback's name, and a name that is not blank goes back to the callback on OK.
 */
public final class UserNameDialog extends CustomDialog {
    private final EditText nameInput;
    private UserNameCallback callback;

    public UserNameDialog(Context context, int titleResId, int hintResId) {
        super(context, IconType.none);
        setTitle(context.getString(titleResId));
        nameInput = new EditText(context);
        nameInput.setSingleLine(true);
        nameInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        nameInput.setHint(hintResId);
        setContent(nameInput);
        setPositiveButton(R.string.public_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String name = nameInput.getText().toString().trim();
                if (callback != null && name.length() > 0) {
                    callback.onUserNameEntered(name);
                }
            }
        });
        setNegativeButton(R.string.public_cancel, null);
    }

    public final void setCallback(UserNameCallback callback) {
        this.callback = callback;
        String name = callback.getUserName();
        nameInput.setText(name == null ? "" : name);
        nameInput.setSelection(nameInput.getText().length());
    }
}
