package unnamed;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

/**
 * Roaming tab page. showPanel arms pendingClose, and the next qing_raoming_tab_close event then
 * calls closeListener once.
 */
public final class RoamingTab extends RoamingTabBase implements ViewPage {

	private CloseListener closeListener;
	private boolean pendingClose;
	
	public RoamingTab(Context context, CloseListener closeListener) {
	    super(context);
	    this.closeListener = closeListener;
	    this.pendingClose = false;
	    new CloseEventListener();
	}
	
	//ViewPage Interface
	@Override
	public void onCreate() {
		// Clears queued status and UI messages. It also creates the list view, and starts its
		// fetch, if that has not happened yet.
		getStatusView().cancelPendingMessages();
		getUiHandler().cancelPendingStates();
	}

	@Override
	public void onAttach() {
	}

	@Override
	public View getView() {
		return getListView().getRootView();
	}

	@Override
	public String getTag() {
        return ".roamingfiles";
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public void showPanel() {
	    pendingClose = true;
	}

	@Override
	public boolean isShowing() {
	    // Leaves selection mode and returns true if it was active. Otherwise it dispatches the
	    // close event and returns false.
	    boolean isEvent = getListView().isSelectionMode();
	    if (isEvent) {
	        getListView().exitSelectionMode();
	    } else {
	        EventCenter.getInstance().dispatch(null, EventId.qing_raoming_tab_close);
	    }
	    return isEvent;
	}

	@Override
	public void willOrientationChanged(int newConfig) {
	}

    @Override
    protected void onBackPressed(){
        if (getListView().isSelectionMode()) {
            getListView().exitSelectionMode();
        } else {
            EventCenter.getInstance().dispatch(null, EventId.qing_raoming_tab_close);
        }
    }

	public interface CloseListener{
	    void onClose();
	}
	
    public final class CloseEventListener extends AbstractEventListener {

        @Override
        public void onEvent(Object[] args, Object[] result) {
            // The flag is cleared only when a listener exists, so with a null listener it stays
            // armed.
            if (pendingClose) {
                if (closeListener != null) {
                    pendingClose = false;
                    closeListener.onClose();
                }
            }
        }

        @Override
        public EventId getEventId() {
            return EventId.qing_raoming_tab_close;
        }        
    }
}
