/*
 * Builds a dialog that offers two choices, a text clip and a document clip, and stores the view
 * for each choice in a public field. Tablets get an inflated layout whose positive button,
 * labelled cancel, only dismisses the dialog. Other devices get a grid of two icon items that
 * closes on an outside touch. Both forms use the same title.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.common.beans.phone.grid.TextImageGrid;

import java.util.ArrayList;
import java.util.List;

public class ClipTypeDialog extends CustomDialog {
    /**
     * Set by either constructor branch: on tablets from the inflated layout by ID, otherwise from
     * the grid's first two children.
     */
    public View textTypeView = null;
    public View docTypeView = null;

    public ClipTypeDialog(Context context) {
        super(context, CustomDialog.IconType.none);
        clearCustomPanelPadding();
        if (WindowUtils.isTablet(context)) {
            View contentView = LayoutInflater.from(getContext()).inflate(R.layout.public_share_clip_choose_share_type, null);
            setTitleById(R.string.documentmanager_send_txt_titile_type).setContent(contentView);
            setPositiveButton(R.string.public_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    arg0.dismiss();
                }
            });
            textTypeView = contentView.findViewById(R.id.clip_type_text);
            docTypeView = contentView.findViewById(R.id.clip_type_doc);
        } else {
            setHideButtonForApp(ServerConfig.AppId.appID_writer);
            TextImageGrid grid = new TextImageGrid(getContext());
            grid.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            List<MenuItem> items = new ArrayList<MenuItem>();
            items.add(new MenuItem(R.string.public_clip_type_text, R.drawable.phone_public_send_sms_text));
            items.add(new MenuItem(R.string.public_clip_type_doc, R.drawable.phone_public_send_document));
            grid.setViews(items);
            setTitle(R.string.documentmanager_send_txt_titile_type);
            setContent(grid);
            setCanceledOnTouchOutside(true);
            // Children are read by position, so index 0 is the text item and index 1 the document
            // item only because the items were added to the list in that order.
            textTypeView = grid.getChildAt(0);
            docTypeView = grid.getChildAt(1);
        }
    }
}
