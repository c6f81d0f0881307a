package cn.norvavio.moffice.common.beans;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice_eng.R;

/**
 * Asks for the name to save a document under, in the folder of the document's present path (a
 * template's name has none: the documents folder), with
 * the first of the given file types. The save itself is the listener's work; it runs onDone once
 * the file is written.
 */
public class SavePanel {

    public enum Mode {
        STANDARD
    }

    public interface NameProvider {
        String getFileName();

        /** A template or new document is offered getDefaultName instead of its own name. */
        boolean useDefaultName();

        String getDefaultName();
    }

    public interface SaveListener {
        void onSave(String path, Runnable onDone);
    }

    private final Context context;
    private final NameProvider nameProvider;
    private final String[] types;
    private final Mode mode;
    private SaveListener saveListener;
    private View.OnClickListener passwordClickListener;
    private CustomDialog dialog;

    public SavePanel(Context context, NameProvider nameProvider, String[] types, Mode mode) {
        this.context = context;
        this.nameProvider = nameProvider;
        this.types = types;
        this.mode = mode;
    }

    public final void setSaveListener(SaveListener saveListener) {
        this.saveListener = saveListener;
    }

    public final void setPasswordClickListener(View.OnClickListener passwordClickListener) {
        this.passwordClickListener = passwordClickListener;
    }

    public final boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public final void show() {
        final File current = new File(nameProvider.getFileName());
        final String folder = current.getParent() == null ? OfficeApp.getInstance().documentsDir : current.getParent() + File.separator;
        String name = nameProvider.useDefaultName() ? nameProvider.getDefaultName() : current.getName();
        final EditText nameInput = new EditText(context);
        nameInput.setSingleLine(true);
        nameInput.setText(stripType(name));
        dialog = new CustomDialog(context);
        dialog.setTitleById(R.string.public_saveAs);
        dialog.setView(nameInput);
        // each button closes the panel itself, so a name that is not valid keeps it open
        dialog.setAutoDismiss(false);
        dialog.setPositiveButton(context.getString(R.string.public_save), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                String fileName = nameInput.getText().toString().trim();
                if (fileName.length() == 0 || fileName.indexOf('/') >= 0) {
                    Toast.makeText(context, R.string.public_invalidFileNameTips, Toast.LENGTH_SHORT).show();
                    return;
                }
                dialog.dismiss();
                if (saveListener == null) {
                    return;
                }
                saveListener.onSave(folder + fileName + "." + types[0], new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                    }
                });
            }
        });
        if (passwordClickListener != null) {
            dialog.setNeutralButton(context.getString(R.string.public_encryptDocument), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    dialog.dismiss();
                    passwordClickListener.onClick(nameInput);
                }
            });
        }
        dialog.setNegativeButton(context.getString(R.string.public_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /** The name without its extension: "a.pptx" and "a.ppt" give "a", as the file is saved with the panel's type. */
    private String stripType(String name) {
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }
}
