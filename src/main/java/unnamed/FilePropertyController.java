/*
 * Shows a file's properties in one of two ways. On pads and tablets they appear in a side panel
 * that slides in beside the file browser. On phones they appear in a full-screen dialog, or are
 * sent as an event for two browse modes. On large screens the controller drives a DragViewGroup
 * that holds a FilePropertyPanel, plus a DividerView the user drags to resize it, and dragging
 * near either edge expands or hides the panel. show and hidePanel keep the group's visibility, the
 * divider's visibility and the orientation listener registration in step. They also tell the
 * PropertyListener when the panel appears or disappears.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import cn.norvavio.R;
import cn.norvavio.moffice.common.beans.ActivityController;
import cn.norvavio.moffice.common.beans.DividerView;
import cn.norvavio.moffice.common.beans.DragViewGroup;

public final class FilePropertyController {
	/**
	 * Host activity controller. The panel and the dialog also read it as their context.
	 */
	public ActivityController activity;
	private FilePropertyPanel filePanel;
	private PropertyListener listener;
	private FilePropertyDialog filePropertyDialog;
	FileBrowser2 host;
	/**
	 * divider and dragViewGroup are looked up only on pads or tablets and stay null on phones,
	 * which isPanelVisible relies on.
	 */
	DividerView divider;
	DragViewGroup dragViewGroup;

	public FilePropertyController(FileBrowser2 host, PropertyListener listener) {
		activity = host.activityController;
		this.host = host;
		this.listener = listener;
		if (FeatureChecker.isPad() || WindowUtils.isTablet(activity)) {
			divider = (DividerView) this.host.getRootView().findViewById(R.id.divider);
			dragViewGroup = (DragViewGroup) this.host.getRootView().findViewById(R.id.dragviewgroup);
			divider.setCanDragView(dragViewGroup);
			// dragging the divider almost fully open expands the panel, almost fully closed hides it
			divider.setOnMoveUPListener(new Runnable() {
				@Override
				public void run() {
					// Example: releasing at 0.85 of the width snaps to full width and hides the
					// divider, and releasing at 0.1 hides a visible panel. Any value from 0.2 to
					// 0.8 keeps the dragged width.
					float rate = dragViewGroup.getScreenWidthPercent();
					if (rate > 0.8f) {
						dragViewGroup.setScreenWidthPercent(1f);
						divider.setVisibility(View.GONE);
					} else if (rate < 0.2f) {
						if (isPanelVisible()) {
							hidePanel();
						}
					}
				}
			});
		}
	}

	/**
	 * After delay ms this clears the group's finished slide animation and redraws the root view.
	 * Both show and hidePanel pass the animation's own duration.
	 */
	private void clearAnimationDelayed(long delay) {
		host.getRootView().postDelayed(new Runnable() {
			@Override
			public void run() {
				dragViewGroup.clearAnimation();
				host.getRootView().invalidate();
			}
		}, delay);
	}

	public final boolean isPanelVisible() {
		// True when either the group or the divider is visible. It is false on phones because
		// dragViewGroup is null there.
		return dragViewGroup != null && (dragViewGroup.getVisibility() == View.VISIBLE || divider.getVisibility() == View.VISIBLE);
	}

	public final void hidePanel() {
		// The slide-out runs for 500 ms, and the views are set to GONE right after it starts. The
		// delayed clear fires once that duration has passed.
		final Animation anim = AnimationUtils.loadAnimation(activity, R.anim.push_right_out);
		anim.setDuration(500);
		dragViewGroup.startAnimation(anim);
		clearAnimationDelayed(anim.getDuration());
		dragViewGroup.setVisibility(View.GONE);
		divider.setVisibility(View.GONE);
		// Undoes the addOrientationListener call made when the panel slid in.
		activity.removeOrientationListener(dragViewGroup);
		listener.onHidden();
	}

	public final void show(FileEntry2 node, Drawable icon, BrowseType openMode) {
		if (FeatureChecker.isPad() || WindowUtils.isTablet(activity)) {
			// The previous panel is unregistered from orientation callbacks and emptied before it
			// is replaced, so an old panel stops reacting to rotation.
			if (filePanel != null) {
				filePanel.detach();
				filePanel.removeAllViews();
			}
			// In insert-file mode the panel gets a null listener, which hides its open button.
			filePanel = new FilePropertyPanel(this, node, openMode == BrowseType.TYPE_INSERTFILE? null:this.listener);
			dragViewGroup.removeAllViews();
			// A width outside 0.2 to 0.8 is reset to 0.3 so the new panel opens as a side strip.
			// This includes 1.0 after a snap to full width.
			if (dragViewGroup.getScreenWidthPercent() > 0.8f || dragViewGroup.getScreenWidthPercent() < 0.2f) {
				dragViewGroup.setScreenWidthPercent(0.3f);
			}
			dragViewGroup.addView(filePanel, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			// If the group is already showing, only its content changes, with no animation and no
			// onShown call. Otherwise the group slides in, the divider appears when the animation
			// ends, and the listener hears onShown.
			if (dragViewGroup.getVisibility() == View.VISIBLE) {
				divider.setVisibility(View.VISIBLE);
			} else {
				dragViewGroup.setVisibility(View.VISIBLE);
				Animation anim = AnimationUtils.loadAnimation(activity, R.anim.push_left_in);
				anim.setDuration(500);
				anim.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						divider.setVisibility(View.VISIBLE);
					}
				});
				dragViewGroup.startAnimation(anim);
				clearAnimationDelayed(anim.getDuration());
				activity.addOrientationListener(dragViewGroup);
				listener.onShown();
			}
		} else {
			WindowUtils.hideSoftKeyboardQuietly(activity.getWindow().getDecorView());
			// On phones, these two browse modes send the file path and a matching shortcut id to
			// the event center instead of opening the dialog.
			if(openMode == BrowseType.TYPE_DM || openMode == BrowseType.TYPE_AD) {
				ShortcutId shortID = null;
				if(openMode == BrowseType.TYPE_DM) {
					shortID = ShortcutId.shortID_browsefolders;
				} else if(openMode == BrowseType.TYPE_AD) {
					shortID = ShortcutId.shortID_alldocuments;
				}
				EventCenter.getInstance().dispatch(null, EventId.filebrowser_doc_infos, node.getPath(), shortID);
			} else {
				// A dialog that is still showing is left alone, so repeated taps do not stack
				// several dialogs.
				if (this.filePropertyDialog != null && this.filePropertyDialog.dialog != null && this.filePropertyDialog.dialog.isShowing()) {
					return;
				}
				filePropertyDialog = new FilePropertyDialog(this, node, icon, openMode == BrowseType.TYPE_INSERTFILE? null:this.listener);
				if (filePropertyDialog.dialog != null && !filePropertyDialog.dialog.isShowing()) {
					filePropertyDialog.dialog.show();
				}
			}
		}
	}

	public interface PropertyListener {
		void onShown();
		void onHidden();
		void onOpenFile(FileEntry2 node);
	}
}
