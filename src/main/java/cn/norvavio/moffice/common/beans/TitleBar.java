/*
 * A title bar that inflates a phone layout, stacked vertically, on non-tablets and a tablet layout
 * otherwise. It then exposes the shared buttons, icons, title and spinner as public fields.
 * setDirtyMode swaps between a return icon, close icon and title on one side and an ok and cancel
 * pair on the other. The background setters colour a different root view on each layout.
 */
package cn.norvavio.moffice.common.beans;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.moffice_eng.R;

import unnamed.WindowUtils;

public class TitleBar extends LinearLayout {
	public Button okButton;
	public Button cancelButton;
	public ImageView returnIcon;
	public ImageView closeIcon;
	public TextView titleText;
	public NewSpinner titleSpinner;
	public View titleBarLine;

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);

        if (!WindowUtils.isTablet(context)) {
            final LayoutInflater inflater = LayoutInflater.from(context);
            inflater.inflate(R.layout.phone_public_title_bar, this, true);
            // Looked up only in the phone layout, so it stays null on tablets; setDirtyMode checks
            // for that.
            titleBarLine = findViewById(R.id.title_bar_line);
            this.setOrientation(LinearLayout.VERTICAL);
        }else {
		    final LayoutInflater inflater = LayoutInflater.from(context);
			inflater.inflate(R.layout.public_title_bar, this, true);
		}
		// Both layouts must contain these ids, since the setters below use the fields without null
		// checks.
		this.returnIcon = (ImageView) this.findViewById(R.id.title_bar_return);
		this.closeIcon = (ImageView) this.findViewById(R.id.title_bar_close);
		this.okButton = (Button) this.findViewById(R.id.title_bar_ok);
		this.cancelButton = (Button) this.findViewById(R.id.title_bar_cancel);
        this.titleText = (TextView) this.findViewById(R.id.title_bar_title);
        this.titleSpinner = (NewSpinner) this.findViewById(R.id.title_bar_spinner);

	}
	
	public void setBottomShadowVisibility(int visibility){
		// Looked up on each call; the shadow view must exist in the inflated layout.
		View shadow = this.findViewById(R.id.title_bar_bottom_shadow);
		shadow.setVisibility(visibility);
	}

	public void setDirtyMode(boolean dirty) {
		// Dirty mode shows ok and cancel and hides the return icon, close icon, title and phone
		// title line; otherwise the reverse. The spinner is not touched.
		this.returnIcon.setVisibility(dirty ? View.GONE : View.VISIBLE);
		this.closeIcon.setVisibility(dirty ? View.GONE : View.VISIBLE);
		this.okButton.setVisibility(dirty ? View.VISIBLE : View.GONE);
		this.cancelButton.setVisibility(dirty ? View.VISIBLE : View.GONE);
        this.titleText.setVisibility(dirty ? View.GONE : View.VISIBLE);
        if (titleBarLine != null) {
            this.titleBarLine.setVisibility(dirty ? View.GONE : View.VISIBLE);
        }
	}

	public void setOnCancelListener(View.OnClickListener listener) {
		this.cancelButton.setOnClickListener(listener);
	}

	public void setOnCloseListener(View.OnClickListener listener) {
		this.closeIcon.setOnClickListener(listener);
	}
	
	public void setOnOkListner(View.OnClickListener listener) {
		this.okButton.setOnClickListener(listener);
	}
	
	public void setOnReturnListener(View.OnClickListener listener) {
		this.returnIcon.setOnClickListener(listener);
	}
	
	public void setTitle(String title) {
		this.titleText.setText(title);
	}
	
	public void setTitleReturnIcon(int resId){
		this.returnIcon.setImageResource(resId);
	}
	
	public void setTitleBarBackGround(int resId){
		// On tablet this colours the first child of the bar, and on phone a content root view
		// found by id, so the phone layout must contain that id.
		if (WindowUtils.isTablet(this.getContext())) {
			View view = this.getChildAt(0);
			view.setBackgroundResource(resId);
        }else {
            this.findViewById(R.id.phone_public_titlebar_content_root).setBackgroundResource(resId);
        }
	}
	
	public void setTitleBarBackGroundColor(int colorId){
        // colorId is a colour resource id, resolved here before either branch.
        int color = this.getResources().getColor(colorId);
        if(WindowUtils.isTablet(this.getContext())){
    		View view = this.getChildAt(0);
    		view.setBackgroundColor(color);
        }else {
            this.findViewById(R.id.phone_public_titlebar_content_root).setBackgroundColor(color);
        }
	}
}
