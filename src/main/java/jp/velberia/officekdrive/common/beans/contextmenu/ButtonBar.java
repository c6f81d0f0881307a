/*
 * Builds a horizontally scrolling row of white-text buttons from a list of label and id pairs,
 * separated by dividers. Each button takes its item's id, and each click passes the pressed view
 * to one listener of type ContextMenuPanel.ButtonClickListener. The listener can tell buttons
 * apart by view id.
 */
package jp.velberia.officekdrive.common.beans.contextmenu;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import jp.velberia.officekdrive.OfficeApp;
import jp.velberia.officekdrive.R;

public class ButtonBar extends LinearLayout {

  private View rootView;
  private LinearLayout buttonLayout;
  private HorizontalScrollView scrollView;
  private List<ButtonItem> items = new ArrayList<ButtonItem>();
  /**
   * Sizes start in dp and are converted to pixels in the constructor; with density 2.0 they become
   * 76 and 134.
   */
  private int minHeight = 38;
  private int minWidth = 67;

  private ContextMenuPanel.ButtonClickListener itemClickListener;

  public ButtonBar(Context context, List<ButtonItem> items) {
    super(context);
    rootView = LayoutInflater.from(context).inflate(R.layout.writer_buttonbar, null);
    scrollView = (HorizontalScrollView) rootView.findViewById(R.id.buttonbar_scrollView);
    buttonLayout = (LinearLayout) rootView.findViewById(R.id.buttonbar_layout);

    // The given list replaces the empty default, and buildButtons reads it, so it must be assigned
    // before buildButtons runs.
    this.items = items;

    final float density = OfficeApp.density;
    minHeight = (int) (minHeight * density);
    minWidth = (int) (minWidth * density);

    buildButtons();

    addView(rootView);
  }

  private void buildButtons() {
    final int size = items.size();
    for (int index = 0; index < size; index++) {
      final Button button = new Button(getContext());
      button.setText(items.get(index).text);
      button.setTextColor(Color.WHITE);
      button.setTextSize(16);
      // Fetched once per button from the shared image loader, so each button gets its own call.
      button.setBackgroundDrawable(OfficeApp.getInstance().imageLoader.getButtonBackground());

      // The same params object is used for both the button and its divider.
      final LayoutParams wmlp =
          new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
      button.setMinWidth(minWidth);
      button.setMinHeight(minHeight);
      button.setLayoutParams(wmlp);
      
      ImageView divider = new ImageView(getContext());
      divider.setBackgroundDrawable(OfficeApp.getInstance().imageLoader.getDividerBackground());
      divider.setLayoutParams(wmlp);

      // This holds for every index after the first, so a divider goes before each button except
      // the first, and a single item gets none.
      if (index > 0 && index <= size - 1) {
        buttonLayout.addView(divider);
      }
      buttonLayout.addView(button);
      final int buttonId = items.get(index).id;
      // The item id becomes the view id, which is how a click is matched back to its ButtonItem.
      button.setId(buttonId);
      final ButtonBar buttonBar = this;
      button.setOnClickListener(new View.OnClickListener() {
        public final void onClick(View view) {
          // With no listener set, clicks are ignored.
          if (buttonBar.itemClickListener != null) {
            buttonBar.itemClickListener.onButtonClick(view);
          }
        }
      });
    }
    // With four or more buttons the scroll area is fixed at 250 dp wide and the rest scroll
    // horizontally.
    if (size > 3) {
      scrollView.getLayoutParams().width = (int) (OfficeApp.density * 250);
    }
  }

  /**
   * Holds a button's label and view id; the fields are package-private and read only by
   * buildButtons.
   */
  public static final class ButtonItem {
    String text;
    int id;

    public ButtonItem(String text, int id) {
      this.text = text;
      this.id = id;
    }
  }

  public void setOnButtonItemClickListener(ContextMenuPanel.ButtonClickListener listener) {
    itemClickListener = listener;
  }
}
