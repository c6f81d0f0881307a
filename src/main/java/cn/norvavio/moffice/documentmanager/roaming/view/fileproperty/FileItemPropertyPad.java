package cn.norvavio.moffice.documentmanager.roaming.view.fileproperty;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Date;

import cn.norvavio.moffice_eng.R;

import unnamed.DateUtil;
import unnamed.PropertyPanel;
import unnamed.RoamingRecord;
import unnamed.ServerConfig;
import unnamed.StringUtils;

/**
 * The side pad with a roaming record's name, size and modification date, and the buttons that
 * star or unstar it, delete the record or share its file through the panel's listener. After
 * release the buttons do nothing.
 */
public class FileItemPropertyPad extends LinearLayout {
    private RoamingRecord record;
    private PropertyPanel.PanelListener listener;

    public FileItemPropertyPad(PropertyPanel panel, RoamingRecord record, PropertyPanel.PanelListener listener) {
        super(panel.activity);
        this.record = record;
        this.listener = listener;
        setOrientation(VERTICAL);
        addLine(record.name);
        addLine(StringUtils.formatFileSize(record.size));
        addLine(DateUtil.format(new Date(record.modifyDate), ServerConfig.uiLanguage));
        addButton(record.isStarred() ? R.string.documentmanager_phone_removestar : R.string.documentmanager_phone_addstar, 0);
        addButton(R.string.documentmanager_deleteRecord, 1);
        addButton(R.string.public_share, 2);
    }

    private void addLine(String text) {
        TextView line = new TextView(getContext());
        line.setText(text);
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private void addButton(int textId, final int action) {
        Button button = new Button(getContext());
        button.setText(textId);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null || record == null) {
                    return;
                }
                switch (action) {
                    case 0:
                        listener.onItemMove(record);
                        break;
                    case 1:
                        listener.onItemRename(record);
                        break;
                    default:
                        listener.onItemDelete(record);
                        break;
                }
            }
        });
        addView(button, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Drops the record and the listener, so a pad that was replaced acts no more. */
    public void release() {
        record = null;
        listener = null;
    }
}
