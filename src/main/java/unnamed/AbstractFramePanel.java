/*
 * Wraps a FrameLayout whose content subclasses add in buildContent, which runs only on the first
 * getContentView call because mRender then stays true. The prepare and dismiss hooks do nothing,
 * and the back key is never consumed.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public abstract class AbstractFramePanel implements PanelView
{
	protected FrameLayout contentFrame;
	protected boolean mRender;
	
	public AbstractFramePanel(final Context context)
	{
		mRender = false;
		contentFrame = new FrameLayout(context);
	}
	
	@Override
	public void onPrepare()
	{
	}

	protected abstract void buildContent();

	@Override
	public View getContentView()
	{
		if (!mRender)
		{
			contentFrame.removeAllViews();
			buildContent();
			mRender = true;
		}
		return contentFrame;
	}

	@Override
	public void onDismiss()
	{
	}

	@Override
	public boolean handleBackKey()
	{
		return false;
	}
}
