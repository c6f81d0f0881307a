/*
 * Toolbar command for a handwritten comment. onExecute needs a non-empty user name: with none it
 * opens UserNameDialog, whose callback saves the entered name and then calls insertHandComment;
 * otherwise it inserts at once. onUpdate disables the button in view states 12, 4, 14 or 13, or
 * when the selection is in a special range or a text box.
 */
package unnamed;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.OfficeApp;

public final class InsertHandCommentCommand extends InsertCommandBase {
    /**
     * Dispatches two commands in order, 131115 with arguments 12 and true, then 131073 with none;
     * package-private so the name callback can call it.
     */
    final void insertHandComment() {
        dispatch(131115, null, new Object[]{Integer.valueOf(12), Boolean.valueOf(true)});
        dispatch(131073, null, null);
    }

    @Override
    public final void onExecute(ViewWrapper viewWrapper) {
        OfficeApp.getInstance().trackEvent(this.writer, "writer_inserthandcomment");
        String userName = OfficeApp.getInstance().getUserName();
        if (userName == null || userName.length() == 0) {
            // Ask for a user name first, then insert the comment
            InsertHandCommentCallback insertHandCommentCallback = new InsertHandCommentCallback(this);
            UserNameDialog userNameDialog = new UserNameDialog(this.writer, R.string.public_user_name_title, R.string.public_user_name_for_comment);
            userNameDialog.setCallback(insertHandCommentCallback);
            userNameDialog.show();
            return;
        }
        insertHandComment();
    }

    @Override
    public final void onUpdate(ViewWrapper viewWrapper) {
        if (isStateOn(12) || isStateOn(4)) {
            viewWrapper.setEnabled(false);
        } else if (isStateOn(14) || isStateOn(13)) {
            viewWrapper.setEnabled(false);
        } else {
            ParagraphSession selection = getSelection();
            // With no selection the enabled state is left as it was.
            if (selection != null) {
                viewWrapper.setEnabled(!selection.isInSpecialRange() && !selection.isInTextBox());
            }
        }
    }
}
