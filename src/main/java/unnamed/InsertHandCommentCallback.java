/*
 * Connects UserNameDialog to InsertHandCommentCommand: it supplies the name held by
 * AppEnvironment, and when a name is entered it stores it app-wide and then inserts the comment.
 */
package unnamed;

import cn.norvavio.moffice.OfficeApp;

final class InsertHandCommentCallback implements UserNameCallback {
    final InsertHandCommentCommand owner;

    InsertHandCommentCallback(InsertHandCommentCommand insertHandCommentCommand) {
        this.owner = insertHandCommentCommand;
    }

    @Override
    public final String getUserName() {
        return AppEnvironment.getUserName();
    }

    @Override
    public final void onUserNameEntered(String str) {
        // The name is saved before the insert runs, so the comment is created only after a name
        // exists.
        OfficeApp.getInstance().setUserName(str);
        this.owner.insertHandComment();
    }
}
