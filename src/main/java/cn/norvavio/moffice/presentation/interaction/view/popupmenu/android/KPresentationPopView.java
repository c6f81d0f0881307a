/*
 * Hosts two window-filling overlay views for the presentation editor, each inflated from a layout
 * the caller passes in and added straight to the WindowManager: a decor view and a main pop view.
 * The main view forwards touch, generic motion and key events to Presentation's main view and to
 * Presentation itself, gated by the app's input lock and readiness state. On each global layout of
 * the main view, it measures how much of the window the soft keyboard covers and records that
 * height. It then notifies input-editor listeners when the keyboard shows or hides, and scrolls
 * the slide view so the selected shape stays between the indicator view and the root view's
 * bottom. One shared instance holds the window manager and both views, so on API 11 and up
 * showGlobalDecorView is expected before showMainPopView.
 */
package cn.norvavio.moffice.presentation.interaction.view.popupmenu.android;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import cn.norvavio.moffice.presentation.Presentation;

import unnamed.CursorTool;
import unnamed.Caret;
import unnamed.Dispatcher;
import unnamed.Editor;
import unnamed.EditorImpl;
import unnamed.EditMode;
import unnamed.GroupMode;
import unnamed.Mode;
import unnamed.Observer;
import unnamed.PictureMode;
import unnamed.ScreenUtils;
import unnamed.ShapeSelection;
import unnamed.ShapeView;
import unnamed.Target;
import unnamed.TextMode;
import android.view.ViewGroup;

public class KPresentationPopView {
	

	/**
	 * Lazily created shared instance. It is public and cleared by clean(), after which getInstance
	 * builds a fresh one with no window manager and no views.
	 */
	public static KPresentationPopView _instance=null;
	
	/**
	 * Overlay added by showGlobalDecorView; removeGlobalDecorView is the only method here that
	 * removes it.
	 */
	private View mGlobalDecorView;
	/**
	 * Event-handling overlay set by showMainPopView. It is null before that and after destroy;
	 * then findViewById returns null and scrollViewByCaretPos does nothing.
	 */
	private View mainPopView;
	/**
	 * Set by showGlobalDecorView, and by showMainPopView only below API 11. While it is null,
	 * destroy, both remove methods and setFullScreen do nothing.
	 */
	private WindowManager wm;
	/**
	 * Covered heights at or below this many pixels count as no keyboard.
	 */
	private final static int MIN_SOFT_KEYBOARD_THRESHOLD = 100;
	/**
	 * Last measured keyboard height in pixels, or 0 when hidden; only scrollViewByCaretPos writes
	 * it.
	 */
	private int mSoftKeyBoardHeight=0;
	/**
	 * Slide view scrollY captured just before scrollViewByCaretPos may scroll a selected shape
	 * into view.
	 */
	public int mBeforeShowSoftKeyBoardViewRectScrollY=0;
	
    public static KPresentationPopView getInstance() {
        if (_instance==null) {
            _instance = new KPresentationPopView();
        }
        return _instance;
    }
    
    /**
     * Drops only the static reference. Views already added stay attached to the window manager
     * unless destroy or the remove methods run first.
     */
    public void clean(){
    	_instance= null;
    }        

	
	/**
	 * Builds a new parameter object on each call for an overlay that fills the window, tied to the
	 * main view's window token, which is null until that view is attached. The flag and soft-input
	 * values differ below API 11.
	 */
	public WindowManager.LayoutParams getLayoutParams(){
		WindowManager.LayoutParams localLayoutParams = new WindowManager.LayoutParams();
        localLayoutParams.type = 2;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
	         localLayoutParams.flags=8390688;
	         localLayoutParams.softInputMode = 50;
         }else{
	          localLayoutParams.flags=2080;
	           localLayoutParams.softInputMode = 2;
         }
         localLayoutParams.format = -3;
         // The overlay fills the window.
         localLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
         localLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
         localLayoutParams.token = Presentation.getInstance().getMainView().getWindowToken();
         localLayoutParams.gravity = 51;
         return localLayoutParams;
	}
	
	/**
	 * Same as getLayoutParams except for the flags value on each API branch; used by
	 * setFullScreen(true).
	 */
	private WindowManager.LayoutParams getLayoutParamsForFullscreen(){
		WindowManager.LayoutParams localLayoutParams = new WindowManager.LayoutParams();
        localLayoutParams.type = 2;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
	         localLayoutParams.flags=8455456;
	         localLayoutParams.softInputMode = 50;
         }else{
	          localLayoutParams.flags=66848;
	           localLayoutParams.softInputMode = 2;
         }
         localLayoutParams.format = -3;
         localLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
         localLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
         localLayoutParams.token = Presentation.getInstance().getMainView().getWindowToken();
         localLayoutParams.gravity = 51;
         return localLayoutParams;
	}
	
	/**
	 * Removes and forgets only the main pop view and the window manager; the decor view stays
	 * added. Afterwards removeGlobalDecorView and setFullScreen do nothing, because the window
	 * manager is null.
	 */
	public void destroy(){
		if(wm!=null){
			wm.removeView(mainPopView);
			wm = null;
			mainPopView= null;
			
		}
	}
	
	/**
	 * Looks up a child of the main pop view. Any exception, such as the view not yet being shown,
	 * yields null, as does a missing id.
	 */
	public View findViewById(int id){
		try{
			View view = mainPopView.findViewById(id);
			if(view!=null){
				return view;
			}
		}catch(Exception e){
		}
		return null;
	}
	
	/**
	 * Removes the decor view from the window but keeps its reference and the window manager.
	 */
	public void removeGlobalDecorView(){
		if(wm!=null){
            wm.removeView(mGlobalDecorView);
		}
	}
	/**
	 * Removes the main view from the window but keeps its reference and the window manager.
	 */
	public void removeMainPopView(){
		if(wm!=null){
            wm.removeView(mainPopView);
		}
	}

	
	/**
	 * Re-lays out both overlays, using a separate parameter object for each. Failures are printed
	 * and swallowed; if the main view update throws, the decor view is left unchanged.
	 */
	public void setFullScreen(boolean isFullScreen){
		try{
			if(wm!=null){
				WindowManager.LayoutParams viewParams = isFullScreen?getLayoutParamsForFullscreen():getLayoutParams();
				wm.updateViewLayout(mainPopView, viewParams);
				WindowManager.LayoutParams decorViewParams = isFullScreen?getLayoutParamsForFullscreen():getLayoutParams();
				wm.updateViewLayout(mGlobalDecorView, decorViewParams);
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}
		
		
	}
	
	/**
	 * Height from the most recent layout pass, and 0 while no keyboard is detected.
	 */
	public int getSoftkeyBoardHeight(){
		return mSoftKeyBoardHeight;
	}
	/**
	 * Fetches the window manager from the given context, inflates the layout without a parent and
	 * adds it as an overlay. The window manager stored here is reused by showMainPopView on API 11
	 * and up.
	 */
	public View showGlobalDecorView(Context context,int layout){
    	
        wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mGlobalDecorView = inflater.inflate(layout, null);
        WindowManager.LayoutParams localLayoutParams = getLayoutParams();
        wm.addView(mGlobalDecorView,localLayoutParams );
        return mGlobalDecorView;
	}
	
	public View getSldPopUpMenuView(){
		return mainPopView;
	}
	/**
	 * Adds the main overlay and wires its listeners. On API 11 and up it reuses the window manager
	 * from showGlobalDecorView instead of fetching one, so that call must come first there.
	 */
	public void showMainPopView(Context context,int layout) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB){
            wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View mainView = inflater.inflate(layout, null);
            WindowManager.LayoutParams localLayoutParams =  getLayoutParams();
            wm.addView(mainView,localLayoutParams );
            mainPopView = mainView;
         }else{
        	 LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        	 mainPopView = inflater.inflate(layout, null);
        	 WindowManager.LayoutParams localLayoutParams =getLayoutParams();
        	 wm.addView(mainPopView,localLayoutParams );
             }
        // A touch goes to the main view and then to Presentation's own handler only while input is
        // unlocked and a current page with content exists. Otherwise, or if either handler throws,
        // false is returned so the touch is not consumed here.
        mainPopView.setOnTouchListener(new View.OnTouchListener()
        {
      	  public boolean onTouch(View v, MotionEvent event){
      		  boolean isEventDispatched = false;
      		  try{
      			 if(!Presentation.getInstance().getAppState().isInputLocked()){
      				 if(Presentation.getInstance().getEditor().getSlideView().getCurrentPage()==null
      						 || Presentation.getInstance().getEditor().getSlideView().getCurrentPage().getContent()==null){
      					 return false;
      				 }else{
      					 Presentation.getInstance().getMainView().onTouchEvent(event);
      					 Presentation.getInstance().handleTouchEvent(event);
      					 isEventDispatched = true;
      				 }
      			 }
      		  }catch(Exception e){
      			 e.printStackTrace();
      		  }
      		  
      		  return isEventDispatched;
      	  }
        });
        
        // Generic motion events are forwarded to the main view under the same lock and page
        // checks, but false is always returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            mainPopView.setOnGenericMotionListener(new View.OnGenericMotionListener() {
                @Override
                public boolean onGenericMotion(View v, MotionEvent event) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                        if(!Presentation.getInstance().getAppState().isInputLocked()){
                            if(Presentation.getInstance().getEditor().getSlideView().getCurrentPage()==null
                                    || Presentation.getInstance().getEditor().getSlideView().getCurrentPage().getContent()==null){
                                return false;
                            }else{
                                Presentation.getInstance().getMainView().onGenericMotionEvent(event);
                            }
                        }
                    }

                    return false;
                }
            });
        }
        
        // Lets the overlay take focus from touch so it receives key events through the listener
        // below.
        mainPopView.setFocusableInTouchMode(true);

        // Key events are routed by action and then by key code. Apart from the volume keys, which
        // return Presentation's answer, the listener returns true and so consumes every key.
        mainPopView.setOnKeyListener(new View.OnKeyListener(){
		    public boolean onKey(View paramView, int keyCode, KeyEvent event){
		      switch (event.getAction())
		      {
		      default:
		        break;
		      case KeyEvent.ACTION_DOWN:
		        switch (keyCode)
		        {
		    	case KeyEvent.KEYCODE_VOLUME_UP:
	            case KeyEvent.KEYCODE_VOLUME_DOWN:
		        	 // Volume keys go only to Presentation, and its result decides whether the
		        	 // event is consumed.
		        	 return Presentation.getInstance().onKeyDown(keyCode, event);
		        case KeyEvent.KEYCODE_BACK:
		        case KeyEvent.KEYCODE_MENU:{
		        	// Back and menu reach both handlers only when the app is ready, idle and shows
		        	// no popup; otherwise they are swallowed.
		        	if (isCanBackAndMenuKeyUp()){
		        		Presentation.getInstance().getMainView().onKeyDown(keyCode, event);
		        		Presentation.getInstance().onKeyDown(keyCode, event);
		        	}
		        	break;
		            	
		        }
		        default:
		           if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.HONEYCOMB){
                        // On API 11 and up KEYCODE_ESCAPE is forwarded as a synthetic KEYCODE_BACK
                        // event with the same action, so it follows the back key's gating and
                        // handling.
                        if(keyCode == KeyEvent.KEYCODE_ESCAPE){
                            KeyEvent keyEvent = new KeyEvent(0,KeyEvent.KEYCODE_BACK);
                            if (isCanBackAndMenuKeyUp()){
                                Presentation.getInstance().getMainView().onKeyDown(KeyEvent.KEYCODE_BACK, keyEvent);
                                Presentation.getInstance().onKeyDown(KeyEvent.KEYCODE_BACK, keyEvent);
                            }
                        }else if(keyCode == KeyEvent.KEYCODE_VOLUME_MUTE){
                            return Presentation.getInstance().onKeyDown(keyCode, event);
                        }else{
                            // Any other key goes to the main view only.
                            Presentation.getInstance().getMainView().onKeyDown(keyCode, event);
                        }
		            	
		            }else{
		            	Presentation.getInstance().getMainView().onKeyDown(keyCode, event);
		            }
		            break;
		        }
		        break;
		
		      // Key up mirrors the key down routing, with onKeyUp in place of onKeyDown.
		      case KeyEvent.ACTION_UP:
		        switch (keyCode)
		        {
                case KeyEvent.KEYCODE_VOLUME_UP:
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                    return Presentation.getInstance().onKeyUp(keyCode, event);
		        case KeyEvent.KEYCODE_BACK:
		        case KeyEvent.KEYCODE_MENU:{
		        	if (isCanBackAndMenuKeyUp()){
	        			Presentation.getInstance().getMainView().onKeyUp(keyCode, event);
	        			Presentation.getInstance().onKeyUp(keyCode, event);
		        	}
		        	break;
		            	
		        }
		        default:
		        	if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.HONEYCOMB){
		        		if(keyCode == KeyEvent.KEYCODE_ESCAPE){
		        			KeyEvent keyEvent = new KeyEvent(1,KeyEvent.KEYCODE_BACK);
		        			if (isCanBackAndMenuKeyUp()){
		        				Presentation.getInstance().getMainView().onKeyUp(KeyEvent.KEYCODE_BACK, keyEvent);
		                        Presentation.getInstance().onKeyUp(KeyEvent.KEYCODE_BACK, keyEvent);
		        			}
	                    }else if( keyCode == KeyEvent.KEYCODE_VOLUME_MUTE){
	                    	return Presentation.getInstance().onKeyUp(keyCode, event);
		        		}else{
		            		Presentation.getInstance().getMainView().onKeyUp(keyCode, event);
		            	}
		            	
		            }else{
		            	Presentation.getInstance().getMainView().onKeyUp(keyCode, event);
		            }
		            break;
		        }
		        break;

		      // ACTION_MULTIPLE is handled like a key down, and KEYCODE_ESCAPE is turned into back here without
		      // the isCanBackAndMenuKeyUp check.
		      case KeyEvent.ACTION_MULTIPLE:
		        	if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.HONEYCOMB){
            					if(keyCode == KeyEvent.KEYCODE_ESCAPE){
            						KeyEvent keyEvent = new KeyEvent(2,KeyEvent.KEYCODE_BACK);
		            				Presentation.getInstance().getMainView().onKeyDown(KeyEvent.KEYCODE_BACK, keyEvent);
		                        }else{
		                            Presentation.getInstance().getMainView().onKeyDown(keyCode, event);
	            			}
		        	}else{
		        		Presentation.getInstance().getMainView().onKeyDown(keyCode, event);
		        		}
		        	break;
		      
		      }
		      // Reached for every action not returned from above, including actions other than
		      // down, up and multiple.
		      return true;
		    }
		  
        });
        

		// Re-measures the keyboard and rescrolls on every layout pass of the overlay, including
		// when its visible frame changes.
		mainPopView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						scrollViewByCaretPos();
					}
				});
	}
	
	public int getBeforeShowSoftKeyBoardViewScrollY() {
		return mBeforeShowSoftKeyBoardViewRectScrollY;
	}
	
	/**
	 * Gate for back, menu and escape-as-back on key down and key up: the app must be ready and not
	 * busy, and the editor must show no popup.
	 */
	private boolean isCanBackAndMenuKeyUp() {
		return Presentation.getInstance().getAppState().isReady()
				&& !Presentation.getInstance().getAppState().isBusy()
				&& !Presentation.getInstance().getEditor().getPopupManager().isPopupShowing();
	}
	
	/**
	 * Runs only in EDIT mode with the main view shown. The covered height is the root view's
	 * bottom minus the visible frame's height, less the status bar height when that resource
	 * exists. For example, bottom 1920, frame height 1100 and a status bar of 60 give 760.
	 */
	public void scrollViewByCaretPos(){
   		 if(Presentation.getInstance().getEditor().getDocument().getEditState().getEditMode().equals(EditMode.EDIT)
		   			  &&mainPopView!=null){
		   		 
		         /*begin: for soft key board*/
		         Rect r = new Rect();
		         mainPopView.getWindowVisibleDisplayFrame(r);
		          final Editor editor = Presentation.getInstance().getEditor();
		          int r_b = mainPopView.getRootView().getBottom();
		          int s_h = r_b-r.height();
		          ScreenUtils screenUtil = Presentation.getInstance().getScreenUtils();
		          int top = mainPopView.getRootView().getTop();
		          int ESH_start_y = ScreenUtils.isFullScreen()?top+screenUtil.getTopOffset():top;
		          Presentation.getInstance().getScreenUtils();

				  // In full screen, a covered height of zero or less is replaced by the display
				  // height minus the root bottom.
				  s_h= ScreenUtils.isFullScreen() && s_h<=0?Presentation.getInstance().getResources().getDisplayMetrics().heightPixels-r_b
                  		   :s_h;
				  // subtract the status bar height
				  int revisionResId = mainPopView.getResources().getIdentifier("status_bar_height", "dimen", "android");
				  s_h = s_h - (revisionResId>0? mainPopView.getResources().getDimensionPixelSize(revisionResId):0) ;
                
                      // Heights of 100 or less collapse to 0, so the checks below see either a
                      // real keyboard height or nothing.
                      s_h  = s_h > MIN_SOFT_KEYBOARD_THRESHOLD?s_h:0;
						/* end: for soft key board */
			
						/* begin: for scroll view */
			Mode editMode = editor.getModeManager().getCurrentMode();
			 ShapeSelection sel =null;
			if (editMode instanceof ShapeSelection) {
				sel = (ShapeSelection) editMode;
			}
			else if(editMode instanceof GroupMode){
				sel =  ((GroupMode)editMode).getSelection();
			}
			if(sel == null){
				/* begin: for scroll view */
				
				if(s_h>MIN_SOFT_KEYBOARD_THRESHOLD ){
                                    editor.getInputEditor().setSoftKeyboardShown(true);
                                    mSoftKeyBoardHeight = s_h;
                                    final int finalscroveHeight =s_h;
                                        
                                    ((EditorImpl)editor.getInputEditor()).listeners.dispatch(new Dispatcher.Callback<Observer.Listener>() {
                                        @Override
                                        public void call(Observer.Listener dest) {
                                        	dest.onSoftKeyboardShown();
                                        }
                                    });
                            }else{
	                        if(editor.getInputEditor().isSoftKeyboardShown()){
	                            editor.getInputEditor().setSoftKeyboardShown(false);
	                            ((EditorImpl)editor.getInputEditor()).listeners.dispatch(new Dispatcher.Callback<Observer.Listener>() {
	                                @Override
	                                public void call(Observer.Listener dest) {
	                                        dest.onSoftKeyboardHidden();
	                                }
	                            });
	
	                        }
	                        mSoftKeyBoardHeight =0;	
		                  }
						/* end for scroll view */
						if(editMode instanceof GroupMode || editMode instanceof PictureMode || editMode instanceof TextMode){
							 Presentation.getInstance().getEditor().getCaret().update();	
						}
						
				}else{
					// While the CursorTool at tool index 1 is running, the view to keep visible is
					// the cached shape view for the target's key. Otherwise it is the last shape
					// view the selection holds for the target. No target or no views leaves it
					// null and skips scrolling.
					Target t = sel.getCurrentTarget();
					ShapeView view = null;
					if (t != null) {
						if(((CursorTool)sel.getTool(1)).running){
							view =editor.getModeManager().getShapeViewCache().get(t.key);
						}else{
							if(sel.getShapeViews(t).size()>0){
								view = (ShapeView) sel.getShapeViews(t).get(sel
										.getShapeViews(t).size() - 1);
							}
						}
						
					}
					/* begin: for scroll view */
					if(s_h>MIN_SOFT_KEYBOARD_THRESHOLD ){
                                            editor.getInputEditor().setSoftKeyboardShown(true);
                                            mSoftKeyBoardHeight = s_h;
                                            final int finalscroveHeight =s_h;
                                            ((EditorImpl)editor.getInputEditor()).listeners.dispatch(new Dispatcher.Callback<Observer.Listener>() {
                                                    @Override
                                                    public void call(Observer.Listener dest) {
                                                    	dest.onSoftKeyboardShown();
                                                    }
                                            });
                                    }else{
	                            if(editor.getInputEditor().isSoftKeyboardShown()){
	                                editor.getInputEditor().setSoftKeyboardShown(false);
	                                ((EditorImpl)editor.getInputEditor()).listeners.dispatch(new Dispatcher.Callback<Observer.Listener>() {
	                                        @Override
	                                        public void call(Observer.Listener dest) {
	                                                dest.onSoftKeyboardHidden();
	                                                Caret caret = Presentation.getInstance().getEditor().getCaret();
	                                                if(caret != null){
	                                                	caret.update();
	                                                }
	                                        }
	                                });
	                            }
	                            mSoftKeyBoardHeight =0;
	                            
		                  }
					/* end for scroll view */
					
					if (view != null) {
						// The shape view is located relative to the slide's scroll view. The
						// scroll position before any change is saved for
						// getBeforeShowSoftKeyBoardViewScrollY.
						final int scrollViewId = editor.getSlideView().getScrollViewId();
						mBeforeShowSoftKeyBoardViewRectScrollY = editor.getSlideView().getScrollY();
						ShapeView located = editor.getSlideView().getShapeViewLocator().locate(scrollViewId, view, null);
						int viewBottom = located.getBottom();
						int viewTop = located.getTop();
						// A shape whose bottom lies below the root view's bottom scrolls down by
						// the overflow: bottom 2000, root bottom 1920 and scrollY 300 give 380.
						if(viewBottom>r_b ){
							((EditorImpl)editor.getInputEditor()).mSoftKeyBoardHeight = s_h;
							editor.getSlideView().setScrollY( viewBottom - r_b + editor.getSlideView().getScrollY());
							editor.getCaret().update();
						}
						// The top limit is the indicator view's height added to the root top, plus
						// the screen's top offset in full screen. A shape above it scrolls up, so
						// indicator 120, start 0 and top 50 move scrollY by -70. Both checks can
						// apply, and this one runs last.
						View indicatorView = ScreenUtils.getIndicatorView();
						if(indicatorView != null){
							int ESH_end_y = indicatorView.getHeight()+ESH_start_y;
							if(viewTop< ESH_end_y){
								((EditorImpl)editor.getInputEditor()).mSoftKeyBoardHeight = s_h;
								editor.getSlideView().setScrollY( viewTop - ESH_end_y + editor.getSlideView().getScrollY());

								editor.getCaret().update();

							}
						}
					
					}
				}
				
			}

	}


}
