/*
 * Builds a vertical list of text rows, one per title, each tagged with its index and clicked
 * through this listener. The listener maps that index to a ShareActionHandler action. The caller
 * places getContentView() where it wants it, and each action first closes the handler's own host.
 */
package unnamed;

import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.writer.Writer;

/** The menu's share popup: one row per share option (text, picture, file, mail, SMS). */
public final class SharePopupMenu implements View.OnClickListener {
    private static final int[] TITLES = { R.string.writer_share_text, R.string.writer_picture, R.string.public_file,
            R.string.documentmanager_sendEmail, R.string.writer_share_sms };
    private final ShareActionHandler actionHandler;
    private final LinearLayout contentView;

    public SharePopupMenu(Writer writer, ShareActionHandler actionHandler) {
        this.actionHandler = actionHandler;
        contentView = new LinearLayout(writer);
        contentView.setOrientation(LinearLayout.VERTICAL);
        // Converts 12 dp to pixels for the current screen; at density 2.0 this gives 24 px on
        // every side.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, writer.getResources().getDisplayMetrics());
        for (int i = 0; i < TITLES.length; i++) {
            TextView row = new TextView(writer);
            row.setText(TITLES[i]);
            row.setPadding(padding, padding, padding, padding);
            row.setTag(Integer.valueOf(i));
            row.setOnClickListener(this);
            contentView.addView(row);
        }
    }

    public final View getContentView() {
        return contentView;
    }

    @Override
    public final void onClick(View view) {
        // The tag is the row's index in TITLES, so the cases follow that array and not
        // ShareItemsProvider's order: here 1 is the picture. Index 4, SMS, is reached through
        // default.
        switch ((Integer) view.getTag()) {
            case 0:
                actionHandler.shareAsText();
                break;
            case 1:
                actionHandler.shareAsPicture();
                break;
            case 2:
                actionHandler.shareAsFile();
                break;
            case 3:
                actionHandler.shareByMail();
                break;
            default:
                actionHandler.shareBySms();
                break;
        }
    }
}
