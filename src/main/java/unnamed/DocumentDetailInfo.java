/*
 * Fills the size, type, path and last-modified rows of a document detail layout, which the
 * constructor inflates once. The data comes from one of three sources: a roaming record, a history
 * record's stored path with its date, or a plain file path. When the local file exists, size, path
 * and time come from the file itself. Each public method sets the type row last, from the name's
 * extension.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.norvavio.moffice_eng.R;

import java.io.File;
import java.util.Date;

public final class DocumentDetailInfo {
    private Context mContext = null;
    private TextView sizeText = null;
    private TextView typeText = null;
    private TextView pathText = null;
    private TextView timeText = null;
    private View pathLayout = null;

    public View infoView = null;
    /**
     * Only showFileInfo assigns this, and it sets cloud_history_file.
     */
    private CloudFileType fileSource = CloudFileType.unknown_type;

    public DocumentDetailInfo(Context context) {
        this.mContext = context;
        // The layout is inflated against a throwaway FrameLayout with attachToRoot false, so the
        // XML root's layout params apply while the view stays unattached. The caller adds infoView
        // itself; ShowShortcutAction puts it in a ScrollView.
        this.infoView = LayoutInflater.from(this.mContext).inflate(R.layout.phone_documents_detail_infos,
                new FrameLayout(this.mContext), false);
        this.sizeText = ((TextView) this.infoView.findViewById(R.id.phone_document_size));
        this.typeText = ((TextView) this.infoView.findViewById(R.id.phone_document_type));
        this.pathText = ((TextView) this.infoView.findViewById(R.id.phone_document_path));
        this.timeText = ((TextView) this.infoView
                .findViewById(R.id.phone_document_last_motified_time));
        this.pathLayout = this.infoView.findViewById(R.id.phone_document_path_linearLayout);
    }

    /**
     * Sets every row except the type, using the file's length, absolute path and modification
     * time.
     */
    private void showLocalFile(File file) {
        this.sizeText.setText(StringUtils.formatFileSize(file.length()));
        this.pathLayout.setVisibility(View.VISIBLE);
        this.pathText.setVisibility(View.VISIBLE);
        this.pathText.setText(file.getAbsolutePath());
        // Dates are formatted in the UI language from ServerConfig.
        this.timeText.setText(DateUtil.format(new Date(file.lastModified()), ServerConfig.uiLanguage));
    }

    private void showFileType(String path) {
        String fileName = StringUtils.getFileName(path);
        // A name with no extension shows the localized "unknown" label; otherwise FileTypeUtils
        // turns the name into a type label.
        String typeName = "".equals(StringUtils.getFileExtension(fileName))
                ? this.mContext.getResources().getString(R.string.documentmanager_file_property_unknown)
                : FileTypeUtils.toDisplayName(fileName);

        this.typeText.setText(typeName);
    }

    /**
     * Uses the record's own size, source path and date; no local file is checked.
     */
    public final void showDocumentItem(RoamingRecord roamingRecord) {
        this.sizeText.setText(StringUtils.formatFileSize(roamingRecord.size));
        this.pathLayout.setVisibility(View.VISIBLE);
        this.pathText.setVisibility(View.VISIBLE);
        this.pathText.setText(roamingRecord.fileSrc);
        this.timeText.setText(DateUtil.format(new Date(roamingRecord.modifyDate),
                ServerConfig.uiLanguage));

        showFileType(roamingRecord.name);
    }

    /**
     * filePath is a stored history path. It is decoded to the real path before the existence check
     * and the type lookup.
     */
    public final void showFileInfo(String filePath, long modifyDate) {
        this.fileSource = CloudFileType.cloud_history_file;
        String path = HistoryPathCodec.decode(filePath);
        File file = new File(path);
        // For an existing file, the modifyDate argument is ignored and the file's own modification
        // time is shown.
        if (file.exists()) {
            showLocalFile(file);
        } else {
            // For a missing file the size row shows "unknown". Because fileSource was set to
            // cloud_history_file just above, the path row shows the cloud label.
            this.sizeText.setText(this.mContext.getResources().getString(
                    R.string.documentmanager_file_property_unknown));
            if (CloudFileType.cloud_history_file == this.fileSource) {
                this.pathLayout.setVisibility(View.VISIBLE);
                this.pathText.setVisibility(View.VISIBLE);
                this.pathText.setText(this.mContext.getResources().getString(
                        R.string.documentmanager_phone_file_type_cloud));
            } else if (CloudFileType.roaming_file == this.fileSource) {
                this.pathLayout.setVisibility(View.VISIBLE);
                this.pathText.setVisibility(View.VISIBLE);
                this.pathText.setText(this.mContext.getResources().getString(
                        R.string.documentmanager_phone_file_type_roaming));
            } else {
                this.pathLayout.setVisibility(View.GONE);
                this.pathText.setVisibility(View.GONE);
            }
            // The time row falls back to the date the caller passed in.
            this.timeText.setText(DateUtil.format(new Date(modifyDate), ServerConfig.uiLanguage));
        }
        showFileType(path);
    }

    /**
     * If the file is missing, the size, path and time rows keep whatever they showed before; only
     * the type row is updated.
     */
    public final void setFilePath(String filePath) {
        File localFile = new File(filePath);
        if (localFile.exists()) {
            showLocalFile(localFile);
        }
        showFileType(filePath);
    }
}
