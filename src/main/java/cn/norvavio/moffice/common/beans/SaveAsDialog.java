package cn.norvavio.moffice.common.beans;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.File;
import java.util.Arrays;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice_eng.R;

/**
 * The editors' save-as dialog: a file name, a format among the given extensions, and a password
 * button for the formats that can keep one. The file goes in the folder of the current file (the
 * documents folder for a new one); a file that is there already is overwritten only when the user
 * agrees. Saving is the listener's: it gets the target path and a Runnable that closes the dialog
 * once the save is done.
 */
public class SaveAsDialog {
    /** The document the dialog saves: its path, whether it is new, and its name. */
    public interface FileInfoProvider {
        String getFilePath();

        boolean isNewDocument();

        String getDocName();
    }

    /** The extension that the format list starts at. */
    public interface FormatProvider {
        String getDefaultFormat();
    }

    public interface OnSaveListener {
        void onSave(String targetPath, Runnable callback);
    }

    /** What the dialog is for; its title says so. */
    public enum Mode {
        SAVE, EXPORT, PRINT
    }

    /** A file's default path and name, for an export. */
    public interface NameProvider {
        String getDefaultPath();

        boolean isNewFile();

        String getDefaultName();
    }

    /** A print file's default name (with its folder) and the name of a new document's file. */
    public interface NameSource {
        String getDefaultName();

        boolean isNewFile();

        String getNewFileName();
    }

    public interface SaveListener {
        void onSave(String path, Runnable onDone);
    }

    public interface SuffixProvider {
        String getSuffix();
    }

    public interface FormatSource {
        String getFormat();
    }

    private final Activity activity;
    private final FileInfoProvider fileInfo;
    private final String[] formats;
    private final Mode mode;
    private String[] noPasswordFormats = new String[0];
    private FormatProvider formatProvider;
    private OnSaveListener saveListener;
    private View.OnClickListener passwordClickListener;
    private DialogInterface.OnDismissListener dismissListener;
    private AlertDialog dialog;
    private EditText nameField;
    private Spinner formatList;
    private Button passwordButton;

    public SaveAsDialog(Activity activity, FileInfoProvider fileInfo, String[] formats) {
        this(activity, fileInfo, formats, Mode.SAVE);
    }

    public SaveAsDialog(Activity activity, FileInfoProvider fileInfo, String[] formats, Mode mode) {
        this.activity = activity;
        this.fileInfo = fileInfo;
        this.formats = formats;
        this.mode = mode;
    }

    public SaveAsDialog(ActivityController activity, final NameProvider names, String[] formats, Mode mode) {
        this(activity, new FileInfoProvider() {
            @Override
            public String getFilePath() {
                return names.getDefaultPath();
            }

            @Override
            public boolean isNewDocument() {
                return names.isNewFile();
            }

            @Override
            public String getDocName() {
                return names.getDefaultName();
            }
        }, formats, mode);
    }

    public SaveAsDialog(ActivityController activity, final NameSource names, String[] formats, Mode mode) {
        this(activity, new FileInfoProvider() {
            @Override
            public String getFilePath() {
                return names.getDefaultName();
            }

            @Override
            public boolean isNewDocument() {
                return names.isNewFile();
            }

            @Override
            public String getDocName() {
                return names.isNewFile() ? names.getNewFileName() : new File(names.getDefaultName()).getName();
            }
        }, formats, mode);
    }

    public void setSaveListener(final SaveListener listener) {
        setOnSaveListener(new OnSaveListener() {
            @Override
            public void onSave(String targetPath, Runnable callback) {
                listener.onSave(targetPath, callback);
            }
        });
    }

    public void setSuffixProvider(final SuffixProvider provider) {
        setFormatProvider(new FormatProvider() {
            @Override
            public String getDefaultFormat() {
                return provider.getSuffix();
            }
        });
    }

    public void setFormatSource(final FormatSource source) {
        setFormatProvider(new FormatProvider() {
            @Override
            public String getDefaultFormat() {
                return source.getFormat();
            }
        });
    }

    public void setOnPasswordClickListener(View.OnClickListener listener) {
        passwordClickListener = listener;
    }

    /** The extensions that can keep no password: with one of them chosen the button hides. */
    public void setNoPasswordFormats(String[] formats) {
        noPasswordFormats = formats == null ? new String[0] : formats;
    }

    public void setFormatProvider(FormatProvider provider) {
        formatProvider = provider;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dismissListener = listener;
    }

    public void setOnSaveListener(OnSaveListener listener) {
        saveListener = listener;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (isShowing()) {
            dialog.dismiss();
        }
    }

    public void show() {
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        nameField = new EditText(activity);
        nameField.setSingleLine(true);
        nameField.setText(baseName(fileInfo.getDocName()));
        content.addView(nameField);
        formatList = new Spinner(activity);
        formatList.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_dropdown_item, formats));
        String defaultFormat = formatProvider == null ? null : formatProvider.getDefaultFormat();
        int start = defaultFormat == null ? -1 : Arrays.asList(formats).indexOf(defaultFormat);
        formatList.setSelection(Math.max(0, start));
        content.addView(formatList);
        passwordButton = new Button(activity);
        passwordButton.setText(R.string.public_encryptDocument);
        passwordButton.setOnClickListener(passwordClickListener);
        content.addView(passwordButton, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        formatList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                updatePasswordButton();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        updatePasswordButton();
        int title = mode == Mode.PRINT ? R.string.public_print : mode == Mode.EXPORT ? R.string.public_export : R.string.public_saveAs;
        dialog = new AlertDialog.Builder(activity).setTitle(title).setView(content)
                .setPositiveButton(R.string.public_save, null).setNegativeButton(R.string.public_cancel, null).create();
        dialog.setOnDismissListener(dismissListener);
        dialog.show();
        // Set after show so that a name that can't be saved leaves the dialog open.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSaveClicked();
            }
        });
    }

    private void updatePasswordButton() {
        boolean keepsPassword = !Arrays.asList(noPasswordFormats).contains(getFormat());
        passwordButton.setVisibility(keepsPassword && passwordClickListener != null ? View.VISIBLE : View.GONE);
    }

    private String getFormat() {
        Object selected = formatList.getSelectedItem();
        return selected == null ? formats[0] : selected.toString();
    }

    /** The folder of the current file; the documents folder for a new document or a path with none. */
    final String getFolder() {
        String path = fileInfo.getFilePath();
        String parent = path == null || fileInfo.isNewDocument() ? null : new File(path).getParent();
        return parent != null ? parent : OfficeApp.getInstance().documentsDir;
    }

    /** The path that the name and the format give; null for a name that is empty or holds a folder. */
    final String getTargetPath() {
        String name = nameField.getText().toString().trim();
        if (name.length() == 0 || name.indexOf('/') >= 0) {
            return null;
        }
        return new File(getFolder(), name + "." + getFormat()).getAbsolutePath();
    }

    private void onSaveClicked() {
        final String target = getTargetPath();
        if (target == null) {
            Toast.makeText(activity, R.string.public_invalidFileNameTips, Toast.LENGTH_SHORT).show();
            return;
        }
        if (saveListener == null) {
            return;
        }
        if (!new File(target).exists()) {
            save(target);
            return;
        }
        new AlertDialog.Builder(activity).setMessage(activity.getString(R.string.public_shouldOverwrite) + "\n" + target)
                .setPositiveButton(R.string.public_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface confirm, int which) {
                        save(target);
                    }
                }).setNegativeButton(R.string.public_cancel, null).show();
    }

    private void save(String target) {
        saveListener.onSave(target, new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        });
    }

    private static String baseName(String name) {
        if (name == null) {
            return "";
        }
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }
}
