package jp.velberia.officekdrive.writer.shell.command.edittoolbar;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import unnamed.CommandManager;
import unnamed.ViewWrapper;

/** Picks a picture from the gallery (result 6) or the camera (result 5), has it cropped (result 8) and the writer puts it at the caret. */
public final class AddPicCommand extends CommandManager.Command {
    /** Where the camera puts the picture it takes. */
    public static File cameraFile = new File(System.getProperty("java.io.tmpdir"), "writer_camera.jpg");
    private static File croppedFile = new File(System.getProperty("java.io.tmpdir"), "writer_cropped.jpg");

    @Override
    public void execute(ViewWrapper item) {
        if (!canEdit()) {
            return;
        }
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        writer.startActivityForResult(pick, 6);
    }

    @Override
    public void update(ViewWrapper item) {
        item.setEnabled(canEdit());
    }

    /** Asks a cropping app to crop the picture at uri into the cropped file, as result 8. */
    public static void cropImage(Uri uri, Activity activity) {
        Intent crop = new Intent("com.android.camera.action.CROP");
        crop.setDataAndType(uri, "image/*");
        crop.putExtra("crop", "true");
        crop.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(croppedFile));
        if (crop.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivityForResult(crop, 8);
        } else {
            // No app crops: the picture goes in whole, as a crop that was not made.
            copy(activity, uri);
            try {
                activity.createPendingResult(8, new Intent(), PendingIntent.FLAG_ONE_SHOT).send(Activity.RESULT_OK);
            } catch (PendingIntent.CanceledException e) {
                // The activity is gone; there is no one to hand the picture to.
            }
        }
    }

    private static void copy(Activity activity, Uri uri) {
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
                OutputStream out = new FileOutputStream(croppedFile)) {
            byte[] buffer = new byte[8192];
            for (int read; in != null && (read = in.read(buffer)) > 0;) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            croppedFile.delete();
        }
    }

    /** The cropped picture, or null when there is none. */
    public static String getCroppedImagePath() {
        return croppedFile.isFile() ? croppedFile.getPath() : null;
    }
}
