/*
 * Shows a single row with a hyperlink icon followed by the given URL as a clickable link. A tap on
 * the text is passed as the clicked view to a ContextMenuPanel.ButtonClickListener, if one is set.
 */
package jp.velberia.officekdrive.common.beans.contextmenu;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.velberia.officekdrive.OfficeApp;

import unnamed.FileUtil;

public class HyperlinkBar extends LinearLayout implements View.OnClickListener {

  private String url;
  private Context context;
  private int minHeight = 38;

  private ContextMenuPanel.ButtonClickListener itemClickListener;

  public HyperlinkBar(Context context, String url) {
    super(context);
    this.context = context;
    this.url = url;

    setOrientation(HORIZONTAL);
    setGravity(Gravity.CENTER_VERTICAL);

    final float density = OfficeApp.density;
    // 38 dp is converted to pixels and sets both sides of the square icon.
    minHeight = (int) (minHeight * density);

    ImageView img = new ImageView(this.context);
    img.setImageDrawable(OfficeApp.getInstance().imageLoader.getHyperlinkIcon());
    img.setLayoutParams(new LinearLayout.LayoutParams(minHeight, minHeight));

    addView(img);

    TextView urlText = new TextView(this.context);
    // The URL fills both the href and the visible text of an anchor; Html.fromHtml turns it into a
    // link span.
    urlText.setText(Html.fromHtml(FileUtil.format("<a href=\"%s\">%s</a>", this.url, this.url)));
    // LinkMovementMethod makes the link span respond to taps.
    urlText.setMovementMethod(LinkMovementMethod.getInstance());
    // Padding is given in raw pixels and is not scaled by density.
    urlText.setPadding(10, 0, 3, 0);
    urlText.setOnClickListener(this);
    
    addView(urlText);
  }
  
  
  @Override
  public void onClick(View v) {
    // The clicked TextView is passed on; with no listener set, the tap is ignored.
    if (itemClickListener != null) {
      itemClickListener.onButtonClick(v);
    }
  }

  public void setOnButtonItemClickListener(ContextMenuPanel.ButtonClickListener listener) {
    itemClickListener = listener;
  }
}
