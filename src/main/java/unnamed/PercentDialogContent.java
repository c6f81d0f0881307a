/*
 * Wraps a given view in a dialog content container. It inflates the container layout, passes 0.75
 * to the PercentLayout's setPercent, adds the view there and exposes the inflated root as
 * contentView.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.norvavio.moffice.common.beans.phone.PercentLayout;

public final class PercentDialogContent
{
	public View contentView;

	public PercentDialogContent(Context context, View view)
	{
		StringResourceResolver loader = AppEnvironment.getLoaderW();
		contentView = LayoutInflater.from(context).inflate(loader.getStringId("phone_public_dialog_content_container"), null);
		PercentLayout percentLayout = (PercentLayout)contentView.findViewById(loader.getDrawableId("custom_container_anchor"));
		percentLayout.setPercent(0.75F);
		// The view fills the width and wraps its
		// height.
		percentLayout.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Inflating with a null parent drops the root's layout parameters from the XML, so full
		// width and wrapped height are set here.
		contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}
}
