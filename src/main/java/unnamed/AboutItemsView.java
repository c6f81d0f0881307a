/*
 * Builds a vertical list of rows from AboutItem entries. It inflates one row layout per item,
 * fills in the icon and text, and sets the item itself as the row's click listener. A one-pixel
 * divider goes between rows.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.moffice_eng.R;

import java.util.List;

final class AboutItemsView extends LinearLayout {


    private LayoutInflater inflater;

    public AboutItemsView(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        inflater = LayoutInflater.from(context);
    }

    /**
     * Appends rather than replaces, so a second call adds a second set of rows; an empty list adds
     * nothing.
     */
    public void setItems(List<AboutItem> items) {
        for (int i = 0, size = items.size(); i < size; i++) {
            AboutItem item = items.get(i);
            // Inflated against this layout but not attached, so the row's layout params are built
            // for a LinearLayout parent before addView.
            LinearLayout itemView = (LinearLayout) inflater.inflate(R.layout.phone_documents_more_about_item, this, false);
            ImageView ivItemIcon = (ImageView) itemView.findViewById(R.id.phone_documents_about_item_img);
            TextView tvItemText = (TextView) itemView.findViewById(R.id.phone_documents_about_item_text);
            ivItemIcon.setImageResource(item.getIconRes());
            tvItemText.setText(item.getTextRes());
            // Dividers go only before rows after the first, so three items give row, line, row,
            // line, row, with no line at the top or bottom.
            if (i > 0) {
                View line = new View(getContext());
                line.setBackgroundColor(getContext().getResources().getColor(R.color.phone_public_more_about_divide_line_color));
                LinearLayout.LayoutParams lineLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
                line.setLayoutParams(lineLayoutParams);
                addView(line);
            }
            addView(itemView);
            itemView.setOnClickListener(item);
        }
    }
}
