/*
 * A popup panel of doc, txt and "all" filter checkboxes that writes each click straight to the
 * app-wide persistStore. It also has an optional refresh button that closes the owner's popup and
 * forces a reload. Checking "all" disables the doc and txt boxes, and unchecking it restores them
 * from the store. A snapshot of the store's combined filter flags is taken when the object is
 * built and again on saveFilterSnapshot, so the owner can tell after the popup closes whether
 * anything changed. refreshRequested is shared with the owner to keep one popup session from
 * loading twice.
 */
package jp.velberia.officekdrive.documentmanager.mydocument;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import jp.velberia.officekdrive.OfficeApp;
import jp.velberia.officekdrive.R;

public class FileFilterSetting extends LinearLayout {
    private CheckBox allCheckBox;

    private CheckBox docCheckBox;

    private MyDocumentFiles files;

    /**
     * Set true only by the refresh button; MyDocumentFiles clears it before each show and checks
     * it on dismiss to skip a second reload.
     */
    public boolean refreshRequested;

    private Button refreshButton;

    public FileFilterSetting(MyDocumentFiles files) {
        super(files.getContext());
        LayoutInflater.from(getContext()).inflate(
                R.layout.documents_mydocument_filesetting, this);
        this.files = files;
        final FileFilterSetting setting = this;

        docCheckBox = (CheckBox) this.findViewById(R.id.checkbox_doc);
        txtCheckBox = (CheckBox) this.findViewById(R.id.checkbox_txt);
        allCheckBox = (CheckBox) this.findViewById(R.id.checkbox_all);
        refreshButton = (Button) this.findViewById(R.id.file_refresh);
        // With "all" stored on, doc and txt are shown unchecked and disabled, but their own stored
        // flags are left untouched, so the all-box listener can restore them later.
        if (OfficeApp.getInstance().persistStore.isAllFilterOn()) {
            allCheckBox.setChecked(true);
            docCheckBox.setChecked(false);
            txtCheckBox.setChecked(false);
            docCheckBox.setEnabled(false);
            txtCheckBox.setEnabled(false);
        } else {
            if (OfficeApp.getInstance().persistStore.isDocFilterOn()) {
                docCheckBox.setChecked(true);
            }
            if (OfficeApp.getInstance().persistStore.isTxtFilterOn()) {
                txtCheckBox.setChecked(true);
            }
        }
        // Each click writes the new state to the store at once; nothing waits for the popup to
        // close.
        docCheckBox.setOnClickListener(new OnClickListener() {
            public final void onClick(final View v) {
                if (((CheckBox) v).isChecked()) {
                    OfficeApp.getInstance().persistStore
                            .setDocFilterOn(true);
                } else {
                    OfficeApp.getInstance().persistStore
                            .setDocFilterOn(false);
                }
            }
        });
        txtCheckBox.setOnClickListener(new OnClickListener() {
            public final void onClick(final View v) {
                if (((CheckBox) v).isChecked()) {
                    OfficeApp.getInstance().persistStore
                            .setTxtFilterOn(true);
                } else {
                    OfficeApp.getInstance().persistStore
                            .setTxtFilterOn(false);
                }
            }
        });
        // Unchecking "all" re-enables doc and txt and shows their stored flags again.
        allCheckBox.setOnClickListener(new OnClickListener() {
            public final void onClick(final View v) {
                if (((CheckBox) v).isChecked()) {
                    OfficeApp.getInstance().persistStore
                            .setAllFilterOn(true);
                    setting.docCheckBox.setEnabled(false);
                    setting.txtCheckBox.setEnabled(false);
                } else {
                    OfficeApp.getInstance().persistStore
                            .setAllFilterOn(false);
                    setting.docCheckBox.setEnabled(true);
                    setting.txtCheckBox.setEnabled(true);
                    setting.docCheckBox.setChecked(OfficeApp.getInstance().persistStore
                            .isDocFilterOn());
                    setting.txtCheckBox.setChecked(OfficeApp.getInstance().persistStore
                            .isTxtFilterOn());
                }
            }
        });
        // Guarded because the layout lookup may return null. refreshRequested is set before
        // dismissPopup so the owner's dismiss listener already sees it and does not start its own
        // reload.
        if (refreshButton != null) {
            refreshButton.setOnClickListener(new OnClickListener() {
                public final void onClick(View v) {
                    setting.refreshRequested = true;
                    setting.files.dismissPopup();
                    setting.files.loadFiles(true);
                }
            });
        }
    }

    private CheckBox txtCheckBox;



    /**
     * A field initializer runs after super() but before the rest of the constructor body, so this
     * captures the flags as they stood when the panel was created.
     */
    private int filterSnapshot = OfficeApp.getInstance().persistStore
            .getFilterFlags();

    /**
     * True as soon as the stored flags differ from the last snapshot. The owner uses it on dismiss
     * to decide whether the file list must be reloaded.
     */
    public final boolean isFilterChanged() {
        return OfficeApp.getInstance().persistStore
                .getFilterFlags() != filterSnapshot;
    }

    /**
     * Called by the owner after starting a reload, so later checks compare against the filters
     * that load used.
     */
    public final void saveFilterSnapshot() {
        filterSnapshot = OfficeApp.getInstance().persistStore
                .getFilterFlags();
    }
}
