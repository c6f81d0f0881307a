/*
 * Shows a popup of file-type choices beside an anchor view, keeps the matching radio button
 * checked, stores the chosen type as an integer code in the app state store and tells a
 * FileTypeCallback to reload. The constructor builds everything up front through lazy getters: the
 * inflated layout, the radio group and buttons, a click listener on every type row, the refresh
 * button and the popup. After any choice or refresh the stored code is copied into excludeCount or
 * normalCount depending on excludeMode, so the two modes keep separate values.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.OfficeApp;

public final class FileTypeFilterPopup {
    private Context mContext;
    private View anchorView;
    FileTypeCallback listener;
    private ArrowPopup popup;
    private LinearLayout rootLayout;
    private RadioGroup typeGroup;
    private View docItem;
    RadioButton docRadio;
    private View txtItem;
    RadioButton txtRadio;
    private View otherItem;
    RadioButton otherRadio;
    private View pdfItem;
    RadioButton pdfRadio;
    private View pptItem;
    RadioButton pptRadio;
    private View xlsItem;
    RadioButton xlsRadio;
    private View allItem;
    RadioButton allRadio;
    private Button refreshButton;

    /**
     * One shared listener serves every type row and tells them apart by view id.
     */
    private TypeClickListener clickHandler;

    /**
     * Chooses which of the two counters below receives the stored code; nothing in this class
     * changes it, so the owner sets it.
     */
    boolean excludeMode = false;
    /**
     * Last filter code read back from the store in normal mode and in exclude mode respectively.
     */
    int normalCount = 0;
    int excludeCount = 0;

    public FileTypeFilterPopup(Context context, View anchor, FileTypeCallback cb) {
        this.mContext = context;
        this.anchorView = anchor;
        this.listener = cb;
        clickHandler = new TypeClickListener();

        // Called for the side effect of building the layout and looking up the radio group and its
        // buttons before any click can arrive.
        View layout = getRootLayout();
        RadioGroup radios = getTypeGroup();

        // Each type row, not its radio button, carries the click listener; TypeClickListener then
        // checks the matching radio.
        if (docItem == null) {
            docItem = getRootLayout().findViewById(R.id.document_type_doc_item);
            docItem.setOnClickListener(clickHandler);
        }
        View doc = docItem;
        if (txtItem == null) {
            txtItem = getRootLayout().findViewById(R.id.document_type_txt_item);
            txtItem.setOnClickListener(clickHandler);
        }
        View itemTxt = txtItem;
        if (otherItem == null) {
            otherItem = getRootLayout().findViewById(R.id.document_type_other_item);
            otherItem.setOnClickListener(clickHandler);
        }
        View others = otherItem;
        if (pdfItem == null) {
            pdfItem = getRootLayout().findViewById(R.id.document_type_pdf_item);
            pdfItem.setOnClickListener(clickHandler);
        }
        View itemPdf = pdfItem;
        if (pptItem == null) {
            pptItem = getRootLayout().findViewById(R.id.document_type_ppt_item);
            pptItem.setOnClickListener(clickHandler);
        }
        View itemPpt = pptItem;
        if (xlsItem == null) {
            xlsItem = getRootLayout().findViewById(R.id.document_type_xls_item);
            xlsItem.setOnClickListener(clickHandler);
        }
        View itemXls = xlsItem;
        if (allItem == null) {
            allItem = getRootLayout().findViewById(R.id.document_type_all_item);
            allItem.setOnClickListener(clickHandler);
        }
        View itemAll = allItem;

        if (refreshButton == null) {
            refreshButton = (Button) getRootLayout().findViewById(R.id.file_refresh);
            // Refresh closes the popup, rereads the current stored code into the active mode's
            // counter and asks the callback to reload, without changing the stored filter.
            refreshButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    dismiss();
                    if (excludeMode) {
                        excludeCount = OfficeApp.getInstance().getAppStateStore().getFileTypeFilter();
                    } else {
                        normalCount = OfficeApp.getInstance().getAppStateStore().getFileTypeFilter();
                    }
                    FileTypeFilterPopup.this.listener.onFilterChanged();
                }
            });
        }
        Button button = refreshButton;

        ArrowPopup popup = getPopup();
    }

    private LinearLayout getRootLayout() {
        if (rootLayout == null) {
            // Inflating into a plain LinearLayout makes it the popup's root, so findViewById on it
            // reaches every row.
            rootLayout = new LinearLayout(mContext);
            LayoutInflater.from(mContext).inflate(R.layout.documents_mydocument_filesetting, rootLayout);
        }
        return rootLayout;
    }

    RadioGroup getTypeGroup() {
        // The group and all seven radios are looked up together on first call; the radio fields
        // stay null until getTypeGroup has run, which the constructor ensures.
        if (typeGroup == null) {

            typeGroup = (RadioGroup)getRootLayout().findViewById(R.id.documents_mydocuments_setting_types);
            docRadio = (RadioButton)getRootLayout().findViewById(R.id.document_type_doc);
            txtRadio = (RadioButton)getRootLayout().findViewById(R.id.document_type_txt);
            otherRadio = (RadioButton)getRootLayout().findViewById(R.id.document_type_other);
            pdfRadio = (RadioButton)getRootLayout().findViewById(R.id.document_type_pdf);
            pptRadio = (RadioButton)getRootLayout().findViewById(R.id.document_type_ppt);
            xlsRadio = (RadioButton)getRootLayout().findViewById(R.id.document_type_xls);
            allRadio = (RadioButton)getRootLayout().findViewById(R.id.document_type_all);
        }
        return typeGroup;
    }

    ArrowPopup getPopup() {
        if (popup == null) {
            // The popup is anchored to the view passed to the constructor and wraps the same root
            // layout.
            popup = new ArrowPopup(anchorView, getRootLayout());
        }
        return popup;
    }

    public final void dismiss() {
        // Does nothing when the popup is already hidden, so repeated calls are a no-op.
        if (getPopup().isShowing()) {
            getPopup().dismiss();
            FileTypeCallback fileTypeCallback = listener;
        }
    }

    final class TypeClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            // Clearing first leaves exactly the tapped row's radio checked; an id matching no case
            // leaves none checked.
            getTypeGroup().clearCheck();
            int id = view.getId();
            switch (id) {
                case R.id.document_type_all_item :
                    getTypeGroup().check(allRadio.getId());
                    break;
                case R.id.document_type_doc_item :
                    getTypeGroup().check(docRadio.getId());
                    break;
                case R.id.document_type_xls_item :
                    getTypeGroup().check(xlsRadio.getId());
                    break;
                case R.id.document_type_ppt_item :
                    getTypeGroup().check(pptRadio.getId());
                    break;
                case R.id.document_type_pdf_item :
                    getTypeGroup().check(pdfRadio.getId());
                    break;
                case R.id.document_type_txt_item :
                    getTypeGroup().check(txtRadio.getId());
                    break;
                case R.id.document_type_other_item :
                    getTypeGroup().check(otherRadio.getId());
                    break;
                default :
                    break;
            }
            // Each row writes its own code, for example the doc row stores 1 and the all row
            // stores 3; an unknown id leaves the stored code unchanged.
            switch (id) {
                case R.id.document_type_all_item :
                    OfficeApp.getInstance().getAppStateStore().setFileTypeFilter(3);
                    break;
                case R.id.document_type_doc_item :
                    OfficeApp.getInstance().getAppStateStore().setFileTypeFilter(1);
                    break;
                case R.id.document_type_ppt_item :
                    OfficeApp.getInstance().getAppStateStore().setFileTypeFilter(5);
                    break;
                case R.id.document_type_xls_item :
                    OfficeApp.getInstance().getAppStateStore().setFileTypeFilter(4);
                    break;
                case R.id.document_type_txt_item :
                    OfficeApp.getInstance().getAppStateStore().setFileTypeFilter(2);
                    break;
                case R.id.document_type_pdf_item :
                    OfficeApp.getInstance().getAppStateStore().setFileTypeFilter(6);
                    break;
                case R.id.document_type_other_item :
                    OfficeApp.getInstance().getAppStateStore().setFileTypeFilter(7);
                    break;
                default :
                    break;
            }
            // The popup closes before the callback runs, and the code read back is whatever the
            // store now holds.
            dismiss();
            FileTypeCallback fileTypeCallback = listener;
            if (excludeMode) {
                excludeCount = OfficeApp.getInstance().getAppStateStore().getFileTypeFilter();
            } else {
                normalCount = OfficeApp.getInstance().getAppStateStore().getFileTypeFilter();
            }
            fileTypeCallback.onFilterChanged();
        }
    }

    /**
     * Implemented by the owner to reload its content once the stored filter has changed.
     */
    public interface FileTypeCallback {
        void onFilterChanged();
    }
}
