/*
 * Wraps a PopupWindow that drops down beneath an anchor view and closes itself 100 ms after a
 * touch lands outside it. When its context is an ActivityController, it can also close on
 * orientation change. Callers set a content view first, then call showDropDown or showAnchored,
 * which run prepareWindow to configure the window before showing it. Static fields shared by all
 * instances hold the last anchor id and whether that anchor's popup counted as shown.
 * checkNewAnchor reads these fields, and the outside-touch handler and dismiss clear them.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import cn.norvavio.moffice.common.beans.ActivityController;

/**
 * 锚定一个View显示的一个popup window.
 */
public class AnchoredPopup implements PopupWindow.OnDismissListener {
	protected final View       anchor;
	protected Context          context;
	protected final PopupWindow popupWindow;
	protected final WindowManager windowManager;
	
	private Drawable                 background        = null;
	private View                     contentView;
	private boolean                  dismissOnOrientation = true;
	private OrientationListener      orientationListener;
	private PopupWindow.OnDismissListener dismissListener;
	private long downTime;
	
	/**
	 * Shared across every instance: the anchor id from the last checkNewAnchor call, and whether
	 * that call reported a new anchor.
	 */
	static int  lastViewId;
	static boolean lastShown;
	
	/**
	 * Only ever clears the flag; passing true leaves it as it was, so a touch on the anchor itself
	 * keeps the previous state.
	 */
	public static void updateTouchState(boolean newStatus) {
		if (!newStatus) lastShown = false;
	}
  
  /**
   * 检查触发的View是否改变
   */
  public final boolean checkNewAnchor() {
    // Example: the first call for anchor id 5 returns true and sets lastShown. A second call for
    // id 5, with no dismiss or off-anchor outside touch in between, returns false and clears
    // lastShown, so repeated calls alternate true and false.
    boolean newAnchor = anchor.getId() != lastViewId || !lastShown;
    lastViewId = anchor.getId();
    lastShown  = newAnchor;
    return newAnchor;
  }
	
	public AnchoredPopup(View anchorView) {
		anchor      = anchorView;
		context     = anchorView.getContext();
		popupWindow = new PopupWindow(anchorView.getContext());
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public final boolean onTouch(
					View view,
					MotionEvent event) {
				
				// An outside touch clears the shared shown flag only when it falls off the
				// anchor's on-screen bounds. It then closes the window after 100 ms and consumes
				// the event.
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					int[] location=new int[2];
					anchorView.getLocationOnScreen(location);
	                Rect rect = new Rect(location[0], location[1],
	                        location[0]+anchorView.getWidth(), 
	                        location[1]+anchorView.getHeight());
					updateTouchState(rect.contains((int)event.getRawX(), (int)event.getRawY()));
					anchorView.postDelayed(new Runnable(){
						@Override
						public void run() {
							popupWindow.dismiss();
						}
					}, 100);
					// This is the only place the value is set, so getDownTime returns 0 until an
					// outside touch has occurred.
					downTime = event.getDownTime();
					return true;
				}
				return false;
			}
        });
		popupWindow.setOnDismissListener(this);
		windowManager=(WindowManager)anchorView.getContext().getSystemService(Context.WINDOW_SERVICE);     
	}
	public void prepareWindow() {
    	if (contentView == null) {
    		throw new IllegalStateException("setContentView was not called with a view to display.");
    	}
    	
        // A background is set in both branches, with an empty BitmapDrawable used when none was
        // given.
        if (background == null) {
        	popupWindow.setBackgroundDrawable(new BitmapDrawable());
        } else {
        	popupWindow.setBackgroundDrawable(background);
        }
	
        popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(contentView);
        
        // 如果是ActivityController，需要增加方向监听
        if (context instanceof ActivityController) {
        	// The listener is created once and reused on every later prepareWindow call, and
        	// onDismiss removes it again.
        	if (orientationListener == null) {
        		orientationListener = new OrientationListener();
        	}
        	((ActivityController)context).addOrientationListener(orientationListener);
        }
    }
    
	public final long getDownTime() {
	    return downTime;
    }

	public final void showAnchored(int x, int y) {
		prepareWindow();
        StringResourceResolver res = AppEnvironment.getLoaderW();
        popupWindow.setAnimationStyle(res.getAnimId("Animations_PopDownMenu"));
        popupWindow.showAsDropDown(anchor,0,0); 
    }
    
	public void dismiss() {
		updateTouchState(false);
		popupWindow.dismiss();
    }

	/**
	 * 延时dismiss.
	 * @param delayMillis 延时毫秒数.
	 */
	public final void dismissDelayed(int delayMillis) {
		// Needs setContentView first, because the delay is posted on the content view; the
		// isShowing check skips the dismiss if the popup has already closed.
		contentView.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!isShowing()) {
					return;
				}
				dismiss();
			}
		}, delayMillis);
	}
    
	public boolean isShowing() {
		return popupWindow.isShowing();
	}
	
	@Override
	public void onDismiss() {
	   // Removal is posted to the anchor's message queue, so it runs after this method, including
	   // the caller's dismiss listener below, has returned.
	   anchor.post(new Runnable() {
         @Override
         public void run() {
           if (orientationListener != null && context instanceof ActivityController) {
             ((ActivityController)context).removeOrientationListener(orientationListener);
           }
         }
       });
	    
		if (dismissListener != null) {
			dismissListener.onDismiss();
		}
	}
	
    public final void setContentView(View view) {
        contentView = view;
        popupWindow.setContentView(view);
    }
    
    public final void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        dismissListener = listener;
    }
	
    /**
     * 以下拉方式显示在anchor下方.
     */
	public void showDropDown() {
		showAnchored(0, 0);
	}
	
	final class OrientationListener implements ActivityController.OrientationChangeListener {
      @Override
      public final void willOrientationChanged(int newOrientation) {
        if (dismissOnOrientation) {
          if (isShowing()) {
            dismiss();
          }
        }
      }

      @Override
      public final void didOrientationChanged(int newOrientation) {}
    }
}
