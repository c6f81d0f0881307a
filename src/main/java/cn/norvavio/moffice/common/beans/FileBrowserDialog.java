package cn.norvavio.moffice.common.beans;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import java.io.File;

import cn.norvavio.moffice_eng.R;

/**
 * Asks for the path of a file to write, starting in a given folder with the name the callback
 * suggests. The pick listener gets the path and a runnable that closes the dialog.
 */
public class FileBrowserDialog {

    public enum Mode {
        SAVE
    }

    public interface Callback {
        /** An extension that a picked name is given, such as "pdf"; empty keeps the name's own. */
        String getPathFilter();

        /** A folder is picked rather than a file. */
        boolean isDirectoryChooser();

        String getDefaultFileName();
    }

    public interface OnPickListener {
        void onPick(String filePath, Runnable dialogNeedClose);
    }

    private final Context context;
    private final Callback callback;
    private final String folder;
    private final Mode mode;
    private OnPickListener pickListener;
    private CustomDialog dialog;

    public FileBrowserDialog(Context context, Callback callback, String folder, Mode mode) {
        this.context = context;
        this.callback = callback;
        this.folder = folder;
        this.mode = mode;
    }

    public final void setOnPickListener(OnPickListener pickListener) {
        this.pickListener = pickListener;
    }

    public final boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public final void show() {
        final EditText pathInput = new EditText(context);
        pathInput.setSingleLine(true);
        pathInput.setText(suggestedPath());
        dialog = new CustomDialog(context);
        dialog.setTitleById(R.string.public_saveAs);
        dialog.setView(pathInput);
        dialog.setPositiveButton(context.getString(R.string.public_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                String path = pathInput.getText().toString().trim();
                if (path.length() > 0 && pickListener != null) {
                    pickListener.onPick(path, new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                        }
                    });
                }
            }
        });
        dialog.setNegativeButton(context.getString(R.string.public_cancel), null);
        dialog.show();
    }

    /** "/sdcard" and "/docs/a.pptx" with filter "pdf" give "/sdcard/a.pdf". */
    final String suggestedPath() {
        String base = folder == null ? "" : folder;
        if (base.length() > 0 && !base.endsWith(File.separator)) {
            base += File.separator;
        }
        if (callback.isDirectoryChooser()) {
            return base;
        }
        String name = new File(callback.getDefaultFileName()).getName();
        String filter = callback.getPathFilter();
        if (filter != null && filter.length() > 0) {
            int dot = name.lastIndexOf('.');
            name = (dot > 0 ? name.substring(0, dot) : name) + "." + filter;
        }
        return base + name;
    }
}
