package jp.velberia.officekdrive.common.livespace;

import android.content.DialogInterface;

import java.io.File;

/**
 * overwrite confirmation. if the flag is true, asks whether to copy or move the file. otherwise copies the file.
 *
 */
final class LiveSpaceController$1 implements DialogInterface.OnClickListener
{
    private LiveSpaceController    controller;
    private boolean        copyFlag;
    private File        sourceFile;
    private File        targetFile;

    LiveSpaceController$1(LiveSpaceController controller, boolean copyFlag, File sourceFile, File targetFile) {
        this.controller = controller;
        this.copyFlag   = copyFlag;
        this.sourceFile = sourceFile;
        this.targetFile = targetFile;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // When copyFlag is true the user is asked whether to copy or move. Otherwise the file is
        // copied without asking.
        if (copyFlag) {
            controller.confirmSend(sourceFile, targetFile);
        } else {
            controller.copyOrMoveFile(sourceFile, targetFile, true);
        }
    }
}
