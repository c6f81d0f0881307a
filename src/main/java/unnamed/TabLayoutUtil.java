/*
 * Main-thread layout helpers that grow a tab or its preview image toward the host's size, plus a
 * blocking wait and a snap to the origin. TabScrollTask calls them in a loop from a background
 * thread. On each pass it sets shiftX, asks resizeView and resizeTab to grow by one capped step,
 * and clamps the tab. It then calls waitForAnimation, which blocks until a posted task has run on
 * the main thread before sizes are measured again.
 */
package unnamed;

import static unnamed.OrientationUtils.Orientation.SCREEN_VERTICAL;

import android.view.View;
import android.view.ViewGroup;

import cn.norvavio.flytab.FlyingTab;
import cn.norvavio.flytab.FlyingTabHost;

public final class TabLayoutUtil {

	/**
	 * Step size set by TabScrollTask before each pass and read back there as the tab's width
	 * growth.
	 */
	static int shiftX = 0;

	/**
	 * Note the argument order is deltay then deltax. Growth is clamped to the host; e.g. host
	 * width 480, tab 450, deltax 50 gives da 30 and width 480.
	 */
	public static void resizeTab( final FlyingTab tab, final int deltay, final int deltax)
	{
		new UiTask()
		{
			@Override
			public void runTask(Object... params) {
				
				int da = deltax;
				int db = deltay;
				FlyingTabHost host = tab.getHost();
				int wx = host.getWidth();
				int hy = host.getHeight();
				
				if ( tab.getWidth() + da > wx )
					da = wx - tab.getWidth();
				if ( tab.getHeight() + db > hy )
					db = hy - tab.getHeight();
				
				ViewGroup.LayoutParams lp = tab.getLayoutParams();
				lp.width = da+tab.getWidth();
				lp.height = db+tab.getHeight();
				tab.setLayoutParams( lp );
			}
		}.runOnMainThread();
	}
	
	public static void resizeView( final FlyingTab tab, final View t, final int deltax )
	{
		new UiTask(){
			@Override
			public void runTask(Object... params)
			{
				FlyingTabHost host = tab.getHost();
				int width, height;
				if ( OrientationUtils.getOrientation( tab.getHost() ) == SCREEN_VERTICAL )
				{
					int maxwidth = host.getWidth();
						
					if ( t.getWidth() == maxwidth ) 
						return;
					
					// One ratio scales both sides evenly. For example, width 400, deltax 50 and
					// max 480 give 1.125 and width 450; width 460 with deltax 50 caps the ratio at
					// 480/460.
					float ratio =  t.getWidth() + deltax > maxwidth ? (float)maxwidth / t.getWidth() : ( (float)(t.getWidth() + deltax) / t.getWidth() );
					
					width = (int) ( t.getWidth() * ratio ); 
					height = (int) ( t.getHeight() * ratio );
					
					// If rounding leaves the width unchanged, it jumps straight to maxwidth and
					// the height grows by 3, so the width still reaches the limit.
					if ( width == t.getWidth())
					{
						width = maxwidth;
						height = t.getHeight()+3;
					}
				}
				else
				{
					int maxheight = host.getHeight();
					
					// In horizontal orientation the limit is the host height minus 195, the same
					// target TabScrollTask uses.
					if (t.getHeight() == maxheight - 195)
					{
						return;
					}
					
					float ratio = t.getHeight() + deltax > maxheight - 195 ? (float)(maxheight - 195) / t.getHeight() : ( (float)(t.getHeight() + deltax) / t.getHeight() );
					
					width = (int) ( t.getWidth() * ratio ); 
					height = (int) ( t.getHeight() * ratio );
					
					if ( height == t.getHeight())
					{
						height = maxheight - 195;
						width = t.getWidth()-4;
					}
				}
				
				ViewGroup.LayoutParams lp = t.getLayoutParams();
				lp.width = width;
				lp.height = height;
				t.setLayoutParams( lp );
			}
		}.runOnMainThread();
	}
	
	// blocks until the main thread has run the posted task
	static void waitForAnimation() {
		class DoneFlag {
			public volatile boolean done = false;
		}
		final DoneFlag flag = new DoneFlag();
		new UiTask()
		{

			@Override
			public void runTask(Object... params) {
				flag.done = true;
			}
			
		}.runOnMainThread();
		
		// Polls every millisecond; volatile makes the main-thread write visible here. An interrupt
		// is logged and polling continues.
		while ( flag.done == false )
			try {
				Thread.sleep( 1 );
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
	}
	
	/**
	 * Moves the tab to 0,0 only when ViewUtil.getPosition reports it elsewhere.
	 */
	static void clampTab( FlyingTab tab )
	{	
		int[] curr = ViewUtil.getPosition( tab );
		if ( curr[0] != 0 || curr[1] != 0 )
			ViewUtil.moveTab( tab, 0, 0 );
		
	}

}
