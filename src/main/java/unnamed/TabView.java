/*
 * Contract for each view the switcher stacks: content view, title, dash panel choice, and hooks
 * for activation, refresh, back press, orientation change and disposal.
 */
package unnamed;

import android.view.View;

public interface TabView
{
  public abstract View getContentView();

  public abstract boolean showsDashPanel();

  public abstract void onActivate();

  public abstract void refresh2();

  public abstract void dispose();
  
  public abstract String getTitle();

  public abstract boolean onBackPressed();

  public abstract void willOrientationChanged(int paramInt);
  
  public static enum ViewId
  {
	  doucument_infos, software_about, settings, history_record_tab, online_template, cloud_setting, cloud_login, qing_login ;
  }
}
