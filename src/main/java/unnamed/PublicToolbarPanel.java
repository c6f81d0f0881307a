/*
 * Builds a phone toolbar panel by inflating a layout with a title, a bottom line, top lines, a
 * hide button and a scrollable content area, then placing one caller-supplied view in that area.
 * The hide button's image depends on the running app's id. Setters can later change the lines, the
 * title colour, the content padding and the content view.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.OfficeApp;

public class PublicToolbarPanel
{
	private Context mContext;

	/**
	 * Shows the bottom line by default.
	 */
	public PublicToolbarPanel(Context context, int titleResId, View view)
	{
		this(context, titleResId, view, true);
	}

	/**
	 * 
	 * @param context
	 * @param titleResId @string  resource id
	 * @param view
	 * @param showBottomLine
	 */
	public PublicToolbarPanel(Context context, int titleResId, View view, boolean showBottomLine)
	{
		mContext = context;
		titleRes = titleResId;
		contentView = view;
		// The string equals Context.LAYOUT_INFLATER_SERVICE; with no parent given, the root has no
		// layout parameters until the caller attaches it.
		rootView = (LinearLayout)((LayoutInflater)mContext.getSystemService("layout_inflater")).inflate(R.layout.phone_public_toolbar_info_layout, null);//root
		hideIcon = (ImageView)rootView.findViewById(R.id.phone_public_panel_hide_panel_imgbtn);//隐藏面板的button
		hideIconRoot = (LinearLayout)rootView.findViewById(R.id.phone_public_panel_hide_panel_imgbtn_root);
		titleView = (TextView)rootView.findViewById(R.id.phone_public_toolbar_info_title);//title
		titleView.setText(titleRes);
		contentScroll = (ScrollView)rootView.findViewById(R.id.phone_public_toolbar_info_content);//内容可滚动
		contentContainer = (LinearLayout)rootView.findViewById(R.id.phone_toolbar_content);//内容布局
		
		// Empties the container before adding the view, so only the given view remains there.
		setContentView(contentView);
		rootView.findViewById(R.id.phone_public_title_bottom_line).setVisibility(showBottomLine ? View.VISIBLE : View.GONE);//最下面的线
		bottomTitleContainer = (FrameLayout)rootView.findViewById(R.id.phone_public_bottompanem_title);
		// Each of the five listed app ids gets its own hide icon.
		ServerConfig.AppId appId = OfficeApp.getInstance().getAppId();
		int iconRes = -1;
		switch(appId)
		{
		case appID_writer:
			iconRes = R.drawable.phone_writer_hide_panel_icon;
			break;
		case appID_presentation:
			iconRes = R.drawable.phone_ppt_hide_panel_icon;
			break;
		case appID_spreadsheet:
			iconRes = R.drawable.phone_ss_hide_panel_icon;
			break;
		case appID_pdf:
			iconRes = R.drawable.phone_pdf_hide_panel_icon;
			break;
		case appID_documentmanager:
			iconRes = R.drawable.phone_documents_hide_panel_icon;
			break;
		}
		hideIcon.setImageResource(iconRes);//设置图片
	}

	public ImageView getHideIcon()
	{
		return hideIcon;
	}

	public LinearLayout getHideIconRoot()
	{
		return hideIconRoot;
		
	}

	public final void setTitleBottomLineBackground(int resId)
	{
		rootView.findViewById(R.id.phone_public_title_bottom_line).setBackgroundResource(resId);
	}

	public final void setTitleBottomLineVisibility(int visibility)
	{
		rootView.findViewById(R.id.phone_public_title_bottom_line).setVisibility(visibility);
	}

	public final void setTopLineBackground(int resId)
	{
		rootView.findViewById(R.id.phone_public_top_line).setBackgroundResource(resId);
	}

	/**
	 * 设置线的可见性
	 * @param visibility
	 */
	public final void setTopLinesVisibility(int visibility)
	{
		// The top line and its shadow always share one visibility.
		rootView.findViewById(R.id.phone_public_top_line).setVisibility(visibility); 
		rootView.findViewById(R.id.phone_public_top_line_shadow).setVisibility(visibility);
	}

	protected LinearLayout hideIconRoot; //隐藏的root
	public TextView titleView; //标题
	public ScrollView contentScroll; //可滚动的内容
	public LinearLayout contentContainer; //内容
	public LinearLayout rootView; //root 内容布局
	public View contentView; //内容view
	private ImageView hideIcon; //右上角隐藏整个面板的按钮
	private int titleRes; //title

	protected FrameLayout bottomTitleContainer; //底部的title

	/**
	 * 设置内容的padding，top 不生效
	 */
	public final void setPadding(int left, int top, int right, int bottom)
	{
		contentContainer.setPadding(left, 0, right, bottom);
	}

	/**
	 * title color
	 * @param color
	 */
	public final void setTitleColor(int color)
	{
		titleView.setTextColor(color);
	}

	public final void setContentView(View view)
	{
		// Clearing first keeps exactly one content view in the container. The new view must not
		// already have a parent, or addView throws IllegalStateException.
		contentContainer.removeAllViews();
		contentView = view;
		contentContainer.addView(contentView);
	}
}
