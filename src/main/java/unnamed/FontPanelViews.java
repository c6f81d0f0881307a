/*
 * Inflates and holds the views of the font panel and fills its size wheel. getView builds the
 * layout once, looks up the wheel, style toggles and color row, loads the wheel and color presets,
 * and pairs the wheel with a new font size input popup in both directions. The view fields stay
 * null until getView has run, so FontFormatTab calls it before touching them.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import cn.norvavio.moffice.common.beans.phone.colorselect.ColorDefaultSelectLayout;
import cn.norvavio.moffice.common.beans.phone.colorselect.ColorImageView;
import cn.norvavio.moffice.common.beans.phone.horizontalwheel.HorizontalWheelLayout;

import cn.norvavio.moffice_eng.R;
import java.util.ArrayList;

public final class FontPanelViews
  implements ScrollIndicatorPanel.ViewProvider
{
  private Context mContext = null;
  View rootView = null;
  public HorizontalWheelLayout wheelLayout = null;
  public ColorImageView boldView = null;
  public ColorImageView italicView = null;
  public ColorImageView underlineView = null;
  public ColorDefaultSelectLayout colorSelectLayout = null;
  private AppModel appModel;

  public FontPanelViews(Context paramContext, AppModel paramAppModel)
  {
    this.mContext = paramContext;
    this.appModel = paramAppModel;
  }

  @Override
  public final View getView() {
    if (this.rootView == null) {
      // Inflation happens only once; later calls return the same root view with the fields already
      // set.
      this.rootView = LayoutInflater.from(this.mContext).inflate(2130903417, null);
      this.wheelLayout = ((HorizontalWheelLayout)this.rootView.findViewById(R.id.phone_ppt_panel_modify_font_fontsize_wheel));
      this.boldView = ((ColorImageView)this.rootView.findViewById(R.id.phone_ppt_panel_modify_font_bold));
      this.italicView = ((ColorImageView)this.rootView.findViewById(R.id.phone_ppt_panel_modify_font_italic));
      this.underlineView = ((ColorImageView)this.rootView.findViewById(R.id.phone_ppt_panel_modify_font_underline));
      this.colorSelectLayout = ((ColorDefaultSelectLayout)this.rootView.findViewById(R.id.phone_ppt_panel_modify_font_color));

      populateWheel();

      this.colorSelectLayout.setItemsResource(FontSizeConfig.itemsResource);
      this.colorSelectLayout.setItemsBgColor(FontSizeConfig.itemsBgColor, true, true);

      // The input popup pushes itself onto PanelStack.instance when opened, so the shared stack is
      // created here if it does not exist yet.
      if (PanelStack.instance == null) {
          PanelStack.instance = new PanelStack(this.mContext);
      }
      
      // A new popup per inflation: text accepted by it is sent back to the wheel as a style
      // change, and the wheel reports edit requests to the popup.
      FontSizeInputPopup inputPopup = new FontSizeInputPopup(this.mContext, this.appModel);
      inputPopup.fontSizeListener =  this.wheelLayout.wheelView;
      this.wheelLayout.wheelView.setOnEditFontSizeListener(inputPopup);
    }
    return this.rootView;
  }

  /**
   * Rebuilds the wheel's list with one entry per preset in FontSizeConfig.fontSizes, applies the
   * theme color to the selected text and line, and moves the selection to the configured default
   * index; any size selected before is lost, so callers reapply it afterwards.
   */
  public final void populateWheel() {
     int i = FontSizeConfig.fontSizes.length;
      ArrayList localList = new ArrayList();

      for (int j = 0; j < i; j++) {
    	FontStyle localFontStyle = new FontStyle();
        localFontStyle.text =String.valueOf(FontSizeConfig.fontSizes[j]);
        localFontStyle.size = FontSizeConfig.fontSizes[j];
        localList.add(localFontStyle);
      }

      int fontColor = this.mContext.getResources().getColor(R.color.phone_ppt_theme_color);
      this.wheelLayout.wheelView.setSelectedTextColor(fontColor);
      this.wheelLayout.wheelView.setSelectedLineColor(fontColor);
      this.wheelLayout.wheelView.setList(localList);
      this.wheelLayout.wheelView.setSelected(2130838839);

      int defaultIndex = FontSizeConfig.defaultSizeIndex;
      if (this.wheelLayout != null) {
    	  this.wheelLayout.wheelView.setCurrIndex(defaultIndex);
    	  this.wheelLayout.wheelView.refreshFaceText();
      }
  }
}
