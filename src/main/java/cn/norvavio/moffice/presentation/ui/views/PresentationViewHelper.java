/*
 * Static helper that drives the presentation screen's toolbars, bottom panel, laser pen controls
 * and window flags through the object returned by Presentation.getInstance(), looking each view up
 * by id on every call instead of caching it. setModeChangeListener routes every PresentationMode
 * change into applyMode, which sets window flags, control visibility and thumbnail state for that
 * mode; four modes defer this work through runAfterLaserPenDelay onto the laser pen view's message
 * queue. handleModeAction decides what a user action does in the current mode, and
 * setKeyboardListener restores controls and pastes clipboard text from its enter-key callback. The
 * one piece of state held here is listenersRegistered, which registerToolbarListeners sets and
 * resetToolbarState clears, so toolbar items are added once between resets.
 */
package cn.norvavio.moffice.presentation.ui.views;

import cn.norvavio.moffice_eng.R;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.moffice.common.beans.EditScrollView;
import cn.norvavio.moffice.documentmanager.history.panel.PanelScroller;
import cn.norvavio.moffice.presentation.Presentation;

import unnamed.SlideLayoutConstants;
import unnamed.ResourceLookup;
import unnamed.ToolbarGroupC;
import unnamed.ToolbarGroupB;
import unnamed.ToolbarItemListener;
import unnamed.ToolbarGroupD;
import unnamed.ToolbarGroupA;
import unnamed.ToolbarGroupE;
import unnamed.ToolbarGroupF;
import unnamed.ExitEditModeEvent;
import unnamed.TextPasteEvent;
import unnamed.ClearSelectionEvent;
import unnamed.PresentationController;
import unnamed.ViewStateReset;
import unnamed.PresentationSession;
import unnamed.ClipboardManager;
import unnamed.ModeChangeNotifier;
import unnamed.PresentationMode;
import unnamed.ColorPalette;
import unnamed.DisplayDimens;

/**
 * Helper class for managing PresentationViews UI
 */
public final class PresentationViewHelper {
	
	/**
	 * Guard for registerToolbarListeners. It starts false, becomes true on the first registration
	 * and goes back to false only in resetToolbarState. Being static, one flag covers every caller
	 * in the process.
	 */
	private static boolean listenersRegistered = false;
	
	/**
	 * Sets a listener on presentation's mode controller.
	 * The listener is notified on mode changes so that
	 * the UI can be updated accordingly.
	 * @param modeNotifier
	 */
	public static void setModeChangeListener(final ModeChangeNotifier modeNotifier) {
		// Every mode change runs the UI update first and the thumbnail step second. The thumbnail
		// controller is given the mode that was left, not the new one.
		modeNotifier.addListener(new ModeChangeNotifier.Listener() {
			@Override
			public final void onModeChanged(final PresentationMode newMode, final PresentationMode oldMode) {
				// Because applyMode runs first, the thumbnail controller sees the new layout for
				// modes that apply at once (READONLY, EDIT, LASERPEN, SHAREDPLAY_CLIENT and the
				// last case). For PLAY, AUTOPLAY, FULLSCREEN and SHAREDPLAY_SERVICE, applyMode
				// only posts a runnable, so the thumbnail call below runs before those visibility
				// and flag changes happen.
				applyMode(newMode);
				// When thumbnails are disabled the old mode is never forwarded, and only
				// applyMode's work takes place.
				if (Presentation.getInstance().getThumbnailController().isEnabled()) {
					Presentation.getInstance().getThumbnailController().onModeChanged(oldMode);
				}
			}
		});
	}
	
	/**
	 * Sets a listener on the presentation view's parent layout
	 * that listens for the soft keyboard being shown or hidden.
	 * @param view Parent layout.
	 */
	public static void setKeyboardListener(final KeyboardAwareView view) {
		// Both callbacks return true on every path. onEnterKey restores the bars and applies any
		// pending paste, and onBackKey hides the same bars while in EDIT mode.
		view.setKeyboardListener(new KeyboardAwareView.KeyboardListener() {
			@Override
			public final boolean onEnterKey() {
				// The four bars are restored only in portrait and only when no slide animation is
				// running at the moment of the callback. In landscape, or while an animation is
				// running, they are left as onBackKey or other code set them.
				if (Presentation.getInstance().isPortrait() &&
					!Presentation.getInstance().getSlideController().getAnimationController().isRunning()) {
					// The restore is handed to the animation controller's whenDone instead of
					// running inline, so its timing depends on that controller.
					Presentation.getInstance().getSlideController().getAnimationController().whenDone(new Runnable() {
						@Override
						public final void run() {
							// These four ids are the same set that onBackKey and hideEditControls
							// set to GONE, so this runnable exactly reverses them.
							Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls_1).setVisibility(View.VISIBLE);
							Presentation.getInstance().findViewById(R.id.activity_presentation_play_controls_2).setVisibility(View.VISIBLE);
							Presentation.getInstance().findViewById(R.id.activity_presentation_play_controls_bar).setVisibility(View.VISIBLE);
							Presentation.getInstance().findViewById(R.id.activity_presentation_play_controls_tail).setVisibility(View.VISIBLE);
						}
					});
				}
				
				// Runs regardless of orientation or animation state, before any paste is applied.
				Presentation.getInstance().getThumbnailController().refresh();
				
				// The component stored under key 10002 is cast to PresentationSession. A different
				// type throws ClassCastException, and a null result fails with a
				// NullPointerException at isActive().
				PresentationSession session = (PresentationSession)Presentation.getInstance().getSlideController().getComponent(10002);
				// A paste happens only when the session reports active and the clipboard reports
				// content. Otherwise the clipboard is left untouched.
				if (session.isActive() && ClipboardManager.getInstance().hasContent()) {
					String text = ClipboardManager.getInstance().getContent().toString();
					// Empty clipboard text is skipped and stays in the clipboard. Non-empty text
					// is pasted and then cleared, so a second enter key does not paste it again.
					if (!text.equals("")) {
						// The clear-selection event is dispatched before the paste event, so the
						// controller receives them in that order.
						Presentation.getInstance().getSlideController().dispatch(new ClearSelectionEvent());
						TextPasteEvent event = new TextPasteEvent(text);
						Presentation.getInstance().getSlideController().dispatch(event);
						// Clearing only after both dispatches means the text stays in the
						// clipboard if a dispatch throws.
						ClipboardManager.getInstance().clear();
					}
				}
				
				PresentationController controller = Presentation.getInstance().getSlideController();
				// Move handling on the drawing view is turned back on before the controller's
				// current mode is reapplied.
				Presentation.getInstance().getDrawingView().setMoveEnabled(true);
				// Passes the controller's own current mode back to setMode, so the mode stays the
				// same while whatever setMode does for that mode runs again.
				controller.setMode(controller.getCurrentMode());
				
				// resetState is passed null as its argument, as the last step before returning.
				Presentation.getInstance().getSlideController().resetState(null);
				
				return true;
			}
			
			@Override
			public final boolean onBackKey() {
				// Only EDIT mode reacts. In every other mode the callback does nothing and still
				// returns true.
				if (Presentation.getInstance().getSlideController().getModeController().getMode() == PresentationMode.EDIT) {
					// Portrait only: hides the four bars that onEnterKey brings back. In landscape
					// these views keep their visibility.
					if (Presentation.getInstance().isPortrait()) {
						Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls_1).setVisibility(View.GONE);
						Presentation.getInstance().findViewById(R.id.activity_presentation_play_controls_2).setVisibility(View.GONE);
						Presentation.getInstance().findViewById(R.id.activity_presentation_play_controls_bar).setVisibility(View.GONE);
						Presentation.getInstance().findViewById(R.id.activity_presentation_play_controls_tail).setVisibility(View.GONE);
					}
					
					// The page indicator is dismissed in EDIT mode whatever the orientation.
					Presentation.getInstance().getPageIndicator().dismiss();
				}
				
				return true;
			}
		});
	}
	
	/**
	 * Looked up on each call. The result is null if the current layout has no view with this id.
	 */
	public static View getBottomPanel() {
		return Presentation.getInstance().findViewById(R.id.activity_presentation_bottom_panel);
	}
	
	/**
	 * View.getHeight is 0 until the panel has been laid out, so calls made before the first layout
	 * pass return 0.
	 */
	public static int getBottomPanelHeight() {
		return getBottomPanel().getHeight();
	}
	
	/**
	 * getWindowVisibleDisplayFrame fills rect with the window's visible area in screen
	 * coordinates. Its top is the space above that area; for example, a frame starting at y = 63
	 * returns 63.
	 */
	public static int getStatusBarHeight() {
		Rect rect = new Rect();
		Window window = Presentation.getInstance().getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(rect);
		return rect.top;
	}
	
	/**
	 * Reads the top edge of the global top view's visible rectangle in global coordinates. The
	 * boolean returned by getGlobalVisibleRect is ignored.
	 */
	public static int getTopOffset() {
		Rect rect = new Rect();
		View view = getGlobalTopView();
		view.getGlobalVisibleRect(rect);
		return rect.top;
	}
	
	/**
	 * show text edit panel
	 */
	public static void showTextPanel() {
		// Opens the bottom panel with animation if it is not visible, then scrolls the settings
		// scroller to the text section.
		showSectionPanel(R.id.activity_presentation_text_panel);
	}
	
	/**
	 * show Shape edit panel
	 */
	public static void showShapePanel() {
		// Same path as showTextPanel, scrolling to the autoshape section.
		showSectionPanel(R.id.activity_presentation_autoshape_panel);
	}
	
	/**
	 * show Table edit panel
	 */
	public static void showTablePanel() {
		// Same path as showTextPanel, scrolling to the table insert section.
		showSectionPanel(R.id.activity_presentation_table_insert_panel);
	}
	
	/**
	 * show Picture edit panel
	 */
	public static void showPicturePanel() {
		// Same path as showTextPanel, scrolling to the picture section.
		showSectionPanel(R.id.activity_presentation_picture_panel);
	}
	
	
	/**
	 * Registers clients for toolbar button events.
	 */
	public static void registerToolbarListeners() {
		// A second call without an intervening resetToolbarState does nothing. The flag is set
		// before any item is added, so if a lookup or cast throws partway through, later calls
		// still skip registration until a reset.
		if (!listenersRegistered) {
			listenersRegistered = true;
			
			// All six groups come from this controller's toolbar manager, looked up by class.
			PresentationController controller = Presentation.getInstance().getSlideController();
			
			// A group that the manager does not return (null) is skipped, so its items are simply
			// not registered.
			ToolbarGroupF quickAccessGroup = (ToolbarGroupF)controller.getToolbarManager().getGroup(ToolbarGroupF.class);
			if (quickAccessGroup != null) {
				// ResourceLookup.lookup results are cast to the group's Item type. A result of
				// another type throws ClassCastException and stops the remaining registrations.
				quickAccessGroup.addItem((ToolbarGroupF.Item)ResourceLookup.lookup(R.id.activity_presentation_edit_controls_1_undo));
				quickAccessGroup.addItem((ToolbarGroupF.Item)ResourceLookup.lookup(R.id.activity_presentation_edit_controls_1_save));
			}
			
			// groupE is not reassigned below, so each of the repeated null checks gives the same
			// answer: either every ToolbarGroupE item is added or none is. Items are added in the
			// order written.
			ToolbarGroupE groupE = (ToolbarGroupE)controller.getToolbarManager().getGroup(ToolbarGroupE.class);
			if (groupE != null) {
				groupE.addItem((ToolbarGroupE.Item)ResourceLookup.lookup(R.id.activity_presentation_edit_controls_2_text));
			}
			
			if (groupE != null) {
				groupE.addItem((ToolbarGroupE.Item)ResourceLookup.lookup(R.id.activity_presentation_edit_controls_2_bold));
			}
			
			if (groupE != null) {
				groupE.addItem((ToolbarGroupE.Item)ResourceLookup.lookup(R.id.activity_presentation_edit_controls_2_font_color));
			}
			
			if (groupE != null) {
				groupE.addItem((ToolbarGroupE.Item)ResourceLookup.lookup(R.id.activity_presentation_edit_controls_2_handwrite));
			}
			
			if (groupE != null) {
				groupE.addItem((ToolbarGroupE.Item)ResourceLookup.lookup(R.id.activity_presentation_edit_controls_2_image));
			}
			
			if (groupE != null) {
				groupE.addItem((ToolbarGroupE.Item)ResourceLookup.lookup(R.id.activity_presentation_edit_controls_2_shape));
			}

			if (groupE != null) {
				groupE.addItem((ToolbarGroupE.Item)ResourceLookup.lookup(R.id.activity_presentation_edit_controls_2_chart));
			}
			
			if (groupE != null) {
				groupE.addItem((ToolbarGroupE.Item)ResourceLookup.lookup(R.id.activity_presentation_edit_controls_2_table));
			}
			
			if (groupE != null) {
				groupE.addItem((ToolbarGroupE.Item)ResourceLookup.lookup(R.id.activity_presentation_edit_controls_2_media));
			}
			
			if (groupE != null) {
				groupE.addItem((ToolbarGroupE.Item)ResourceLookup.lookup(R.id.activity_presentation_edit_controls_2_link));
			}
			
			if (groupE != null) {
				groupE.addItem((ToolbarGroupE.Item)ResourceLookup.lookup(R.id.activity_presentation_edit_controls_2_spellcheck));
			}
			
			if (groupE != null) {
				groupE.addItem((ToolbarGroupE.Item)ResourceLookup.lookup(R.id.activity_presentation_font_size));
			}
			
			if (groupE != null) {
				groupE.addItem((ToolbarGroupE.Item)ResourceLookup.lookup(R.id.activity_presentation_edit_controls_2_replace));
			}
			
			if (groupE != null) {
				groupE.addItem((ToolbarGroupE.Item)ResourceLookup.lookup(R.id.activity_presentation_edit_controls_2_search));
			}
			
			// Plain integer keys go through the same lookup as the view ids above and are cast the
			// same way.
			if (groupE != null) {
				groupE.addItem((ToolbarGroupE.Item)ResourceLookup.lookup(10017));
			}
			
			if (groupE != null) {
				groupE.addItem((ToolbarGroupE.Item)ResourceLookup.lookup(10018));
			}
			
			if (groupE != null) {
				groupE.addItem((ToolbarGroupE.Item)ResourceLookup.lookup(10019));
			}
			
			if (groupE != null) {
				groupE.addItem((ToolbarGroupE.Item)ResourceLookup.lookup(10020));
			}
			
			// These four items share one null check and are added back to back.
			if (groupE != null) {
				groupE.addItem((ToolbarGroupE.Item)ResourceLookup.lookup(R.id.activity_presentation_edit_controls_2_review));
				groupE.addItem((ToolbarGroupE.Item)ResourceLookup.lookup(R.id.activity_presentation_edit_controls_2_comment));
				groupE.addItem((ToolbarGroupE.Item)ResourceLookup.lookup(R.id.activity_presentation_edit_controls_2_transition));
				groupE.addItem((ToolbarGroupE.Item)ResourceLookup.lookup(R.id.activity_presentation_edit_controls_2_animation));
			}
			
			if(groupE != null) {
				groupE.addItem((ToolbarGroupE.Item)ResourceLookup.lookup(R.id.activity_presentation_edit_controls_1_insert));
			}
			
			if(groupE != null) {
				groupE.addItem((ToolbarGroupE.Item)ResourceLookup.lookup(R.id.activity_presentation_edit_controls_1_format));
			}
			
			if(groupE != null) {
				// The thumbnail controller itself is registered as a group E item, alongside the
				// looked-up items.
				groupE.addItem(Presentation.getInstance().getThumbnailController());
			}
			
			// Five integer keys, added in the order written rather than in numeric order.
			ToolbarGroupA groupA = (ToolbarGroupA)controller.getToolbarManager().getGroup(ToolbarGroupA.class);
			if (groupA != null) {
				groupA.addItem((ToolbarGroupA.Item)ResourceLookup.lookup(10011));
				groupA.addItem((ToolbarGroupA.Item)ResourceLookup.lookup(10013));
				groupA.addItem((ToolbarGroupA.Item)ResourceLookup.lookup(10012));
				groupA.addItem((ToolbarGroupA.Item)ResourceLookup.lookup(10015));
				groupA.addItem((ToolbarGroupA.Item)ResourceLookup.lookup(10016));
			}
			
			// Group B receives two view ids and one integer key.
			ToolbarGroupB groupB = (ToolbarGroupB)controller.getToolbarManager().getGroup(ToolbarGroupB.class);
			if (groupB != null) {
				groupB.addItem((ToolbarGroupB.Item)ResourceLookup.lookup(R.id.activity_presentation_edit_controls2_share));
				groupB.addItem((ToolbarGroupB.Item)ResourceLookup.lookup(R.id.activity_presentation_start_slide_button));
				groupB.addItem((ToolbarGroupB.Item)ResourceLookup.lookup(10014));
			}
			
			// Group C items are cast to ToolbarItemListener.Item, unlike groups A, B, E and F,
			// which use their own nested Item types.
			ToolbarGroupC groupC = (ToolbarGroupC)controller.getToolbarManager().getGroup(ToolbarGroupC.class);
			if (groupC != null) {
				groupC.addItem((ToolbarItemListener.Item)ResourceLookup.lookup(R.id.activity_presentation_play_controls_1_playslide));
			}
			
			// Group D receives a single item from integer key 9999.
			ToolbarGroupD groupD = (ToolbarGroupD)controller.getToolbarManager().getGroup(ToolbarGroupD.class);
			if (groupD != null) {
				groupD.addItem((ToolbarItemListener.Item)ResourceLookup.lookup(9999));
			}
		}
	}
	
	/**	
	 * Getters for all the Presentation's toolbar buttons.
	 */
	public static View getPlayButton() { return Presentation.getInstance().findViewById(R.id.activity_presentation_play_controls_1_playslide); }
	/**
	 * Each getter does a fresh findViewById and returns null if the id is absent. The Alt getters
	 * return the second copy of a control (ids ending in 2); applyMode and the set...Enabled
	 * methods change both copies together.
	 */
	public static View getPlayButtonAlt() { return Presentation.getInstance().findViewById(R.id.activity_presentation_play_controls_1_playslide2); }
	
	public static View getInsertButton() { return Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls_1_insert); }
	public static View getInsertButtonAlt() { return Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls_1_insert2); }
	
	public static View getFormatButton() { return Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls_1_format); }
	public static View getFormatButtonAlt() { return Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls_1_format2); }
	
	public static View getUndoButton() { return Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls_1_undo); }
	/**
	 * Undo and redo are the pair toggled by setFirstPairEnabled.
	 */
	public static View getRedoButton() { return Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls_1_redo); }
	
	public static View getSaveButton() { return Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls_1_save); }
	/**
	 * Save and share are the pair toggled by setSecondPairEnabled. Print has no setter of its own
	 * here and is only disabled in READONLY.
	 */
	public static View getShareButton() { return Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls_1_share); }
	public static View getPrintButton() { return Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls_1_print); }
	
	public static View getPenButton() { return Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls_2_handwrite); }
	/**
	 * The eraser has no Alt copy. READONLY disables it together with the handwrite button that
	 * getPenButton returns.
	 */
	public static View getEraserButton() { return Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls_2_eraser); }
	
	public static View getColorButton() { return Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls_2_font_color); }
	public static View getColorButtonAlt() { return Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls_2_font_color2); }

	public static View getTextButton() { return Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls_2_text); }
	public static View getTextButtonAlt() { return Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls_2_text2); }
	
	public static View getPictureButton() { return Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls_2_image); }
	public static View getPictureButtonAlt() { return Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls_2_image2); }
	
	
	/**
	 * Shows all of the top-level UI edit controls.
	 */
	public static void showEditControls() {
		// The portrait and landscape branches set play_controls_3_container in opposite ways: GONE
		// in portrait, VISIBLE in landscape. Edit bar 1 is shown in portrait and hidden in
		// landscape.
		if (Presentation.getInstance().isPortrait()) {
			Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls_1).setVisibility(View.VISIBLE);
			Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls_2).setVisibility(View.VISIBLE);
			Presentation.getInstance().findViewById(R.id.activity_presentation_play_controls_3_container).setVisibility(View.GONE);
		} else {
			Presentation.getInstance().findViewById(R.id.activity_presentation_play_controls_3_container).setVisibility(View.VISIBLE);
			Presentation.getInstance().findViewById(R.id.activity_presentation_play_controls_1_landscape).setVisibility(View.VISIBLE);
			Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls_1).setVisibility(View.GONE);
		}
	}
	
	/**
	 * Hides all the toolbar's edit controls.
	 */
	public static void hideEditControls() {
		// Ignores orientation and hides the same four views that onBackKey hides in EDIT mode.
		View editControls = Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls_1);
		editControls.setVisibility(View.GONE);
	 
		View playControls = Presentation.getInstance().findViewById(R.id.activity_presentation_play_controls_2);
		playControls.setVisibility(View.GONE);
		
		View playControlsPortrait3 = Presentation.getInstance().findViewById(R.id.activity_presentation_play_controls_bar);
		playControlsPortrait3.setVisibility(View.GONE);
		
		View playControlsPortrait4 = Presentation.getInstance().findViewById(R.id.activity_presentation_play_controls_tail);
		playControlsPortrait4.setVisibility(View.GONE);		
	}
	
	/**
	 * Hides the toolbar's text edit controls.
	 */
	public static void hideTextControls() {
		// Hides both the portrait and the landscape text bar regardless of orientation. These are
		// the two views that isTextControlVisible checks.
		View textControlsTop = Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls_2);
		textControlsTop.setVisibility(View.GONE);
	
		View textControlsLandscape = Presentation.getInstance().findViewById(R.id.activity_presentation_play_controls_1_landscape);
		textControlsLandscape.setVisibility(View.GONE);
	}
	
	/**
	 * Returns true if any of the toolbar's text edit controls are visible.
	 * @return true if the portrait or landscape text controls are visible
	 */
	private static boolean isTextControlVisible() {
		// Only View.VISIBLE counts. A bar that is INVISIBLE or GONE is treated as hidden.
		// handleModeAction uses the result to choose between hiding every control and showing a
		// control set.
		if (Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls_2).getVisibility() == View.VISIBLE) {
			return true;
		}
		if (Presentation.getInstance().findViewById(R.id.activity_presentation_play_controls_1_landscape).getVisibility() == View.VISIBLE) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Hides the laser pen view.
	 */
	public static void hideLaserPenView() {
		// Throws a NullPointerException if the layout has no laser pen view. The same view hosts
		// the runnables posted by runAfterLaserPenDelay.
		View view = Presentation.getInstance().findViewById(R.id.presentation_laserpen_view);
		view.setVisibility(View.GONE);		
	}
	
	/**
	 * Shows the laser pen view.
	 */
	public static void showLaserPenView() {
		// Used by PLAY, AUTOPLAY and both shared-play modes. FULLSCREEN hides this view instead.
		View view = Presentation.getInstance().findViewById(R.id.presentation_laserpen_view);
		view.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Hides the laser pen buttons.
	 */
	public static void hideLaserPenButtons() {
		// Hides both navigation buttons. Only the LASERPEN case of applyMode makes them visible
		// again.
		View view = Presentation.getInstance().findViewById(R.id.presentation_laserpen_button_prev);
		view.setVisibility(View.GONE);
		
		view = Presentation.getInstance().findViewById(R.id.presentation_laserpen_button_next);
		view.setVisibility(View.GONE);
	}

	/**
	 * Hides the toolbar's play controls.
	 */
	public static void hidePlayControls() {
		// Only the set for the current orientation is hidden. The other orientation's play bars
		// keep whatever visibility they had.
		if (Presentation.getInstance().isPortrait()) {
			View playControlsPortrait2 = Presentation.getInstance().findViewById(R.id.activity_presentation_play_controls_2);
			playControlsPortrait2.setVisibility(View.GONE);
			
			View playControlsPortrait3 = Presentation.getInstance().findViewById(R.id.activity_presentation_play_controls_3);
			playControlsPortrait3.setVisibility(View.GONE);
			
			View playControlsPortrait4 = Presentation.getInstance().findViewById(R.id.activity_presentation_play_controls_bar);
			playControlsPortrait4.setVisibility(View.GONE);
			
			View playControlsPortrait5 = Presentation.getInstance().findViewById(R.id.activity_presentation_play_controls_tail);
			playControlsPortrait5.setVisibility(View.GONE);
		} else {
			View playControlsLandscape2 = Presentation.getInstance().findViewById(R.id.activity_presentation_play_controls_2_landscape);
			playControlsLandscape2.setVisibility(View.GONE);
			
			View playControlsLandscape3 = Presentation.getInstance().findViewById(R.id.activity_presentation_play_controls_3_landscape);
			playControlsLandscape3.setVisibility(View.GONE);

			View playControlsLandscape4 = Presentation.getInstance().findViewById(R.id.activity_presentation_play_controls_bar_landscape);
			playControlsLandscape4.setVisibility(View.GONE);
			
			View playControlsLandscape5 = Presentation.getInstance().findViewById(R.id.activity_presentation_play_controls_tail_landscape);
			playControlsLandscape5.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Returns true if the play controls are visible.
	 */
	public static boolean isPlayControlVisible() {
		// Checks just the bar for the current orientation, the same bar that hidePlayControls
		// hides and resetControlVisibility shows.
		if (Presentation.getInstance().isPortrait()) {
			return Presentation.getInstance().findViewById(R.id.activity_presentation_play_controls_bar).getVisibility() == View.VISIBLE;
		} else {
			return Presentation.getInstance().findViewById(R.id.activity_presentation_play_controls_bar_landscape).getVisibility() == View.VISIBLE;
		}
	}
	
	/**
	 * Returns all the play controls to their default visibility.
	 */
	private static void resetControlVisibility() {
		// Portrait shows edit bar 1 and the four portrait play views and hides the landscape
		// container. Landscape shows the container and the four landscape play views and hides
		// edit bar 1. The mode-specific play_controls_4 and 5 rows are left for the caller to set.
		if (Presentation.getInstance().isPortrait()) {
			Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls_1).setVisibility(View.VISIBLE);
			Presentation.getInstance().findViewById(R.id.activity_presentation_play_controls_2).setVisibility(View.VISIBLE);
			Presentation.getInstance().findViewById(R.id.activity_presentation_play_controls_3).setVisibility(View.VISIBLE);
			Presentation.getInstance().findViewById(R.id.activity_presentation_play_controls_bar).setVisibility(View.VISIBLE);
			Presentation.getInstance().findViewById(R.id.activity_presentation_play_controls_tail).setVisibility(View.VISIBLE);
			Presentation.getInstance().findViewById(R.id.activity_presentation_play_controls_3_container).setVisibility(View.GONE);
		} else {
			Presentation.getInstance().findViewById(R.id.activity_presentation_play_controls_3_container).setVisibility(View.VISIBLE);
			Presentation.getInstance().findViewById(R.id.activity_presentation_play_controls_2_landscape).setVisibility(View.VISIBLE);
			Presentation.getInstance().findViewById(R.id.activity_presentation_play_controls_3_landscape).setVisibility(View.VISIBLE);
			Presentation.getInstance().findViewById(R.id.activity_presentation_play_controls_bar_landscape).setVisibility(View.VISIBLE);
			Presentation.getInstance().findViewById(R.id.activity_presentation_play_controls_tail_landscape).setVisibility(View.VISIBLE);
			Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls_1).setVisibility(View.GONE);
		}
	}
	
	/**
	 * Shows the read-only mode controls.
	 */
	public static void showReadModeControls() {
		// Text bars are hidden before the reset, so the reset cannot leave them showing. The
		// orientation branch then picks the "noslide" row in portrait, or row 5 instead of row 4
		// in landscape.
		hideTextControls();
		resetControlVisibility();
		
		if (Presentation.getInstance().isPortrait())
        {
            Presentation.getInstance().findViewById(R.id.activity_presentation_play_controls_4).setVisibility(View.GONE);
            Presentation.getInstance().findViewById(R.id.activity_presentation_play_controls_4_noslide).setVisibility(View.VISIBLE);
        }
        else
        {
        	Presentation.getInstance().findViewById(R.id.activity_presentation_play_controls_5_landscape).setVisibility(View.VISIBLE);
        	Presentation.getInstance().findViewById(R.id.activity_presentation_play_controls_4_landscape).setVisibility(View.GONE);
        }
		// The thumbnail controller is told the toolbar is shown only after every visibility
		// change, and scheduleToolbarHide is the final call.
		Presentation.getInstance().getThumbnailController().onToolbarShown();
        
		Presentation.getInstance().scheduleToolbarHide();
	}
	
	/**
	 * Shows the standard set of "play" view controls.
	 */
	public static void showSlideControls() {
		// Mirrors showReadModeControls but picks the full row 4 with its file, share and overflow
		// buttons and hides the "noslide" row (portrait) or row 5 (landscape).
		hideTextControls();
		resetControlVisibility();
		
		if (Presentation.getInstance().isPortrait()) {
			Presentation.getInstance().findViewById(R.id.activity_presentation_play_controls_4).setVisibility(View.VISIBLE);
			Presentation.getInstance().findViewById(R.id.activity_presentation_play_controls_4_file).setVisibility(View.VISIBLE);
			Presentation.getInstance().findViewById(R.id.activity_presentation_play_controls_4_share).setVisibility(View.VISIBLE);
			Presentation.getInstance().findViewById(R.id.activity_presentation_play_controls_4_overflow).setVisibility(View.VISIBLE);
			Presentation.getInstance().findViewById(R.id.activity_presentation_play_controls_4_noslide).setVisibility(View.GONE);
		} else {
			Presentation.getInstance().findViewById(R.id.activity_presentation_play_controls_5_landscape).setVisibility(View.GONE);
			Presentation.getInstance().findViewById(R.id.activity_presentation_play_controls_4_landscape).setVisibility(View.VISIBLE);
			Presentation.getInstance().findViewById(R.id.activity_presentation_play_controls_4_file_landscape).setVisibility(View.VISIBLE);
			Presentation.getInstance().findViewById(R.id.activity_presentation_play_controls_4_share_landscape).setVisibility(View.VISIBLE);
			Presentation.getInstance().findViewById(R.id.activity_presentation_play_controls_4_overflow_landscape).setVisibility(View.VISIBLE);
		}
		
		Presentation.getInstance().getThumbnailController().onToolbarShown();
		Presentation.getInstance().scheduleToolbarHide();
	}
	
	/**
	 * Hides all the toolbar's controls.
	 */
	public static void hideAllControls() {
		// Steps run in this order: play bars off, then showEditControls, then the slide rows off,
		// then the four rows below off in both orientations. Because showEditControls runs here,
		// portrait ends with edit bars 1 and 2 visible, and landscape ends with the container and
		// the landscape bar visible.
		hidePlayControls();
		showEditControls();
		hideSlideControls();
		
		Presentation.getInstance().findViewById(R.id.activity_presentation_play_controls_4).setVisibility(View.GONE);
		Presentation.getInstance().findViewById(R.id.activity_presentation_play_controls_4_noslide).setVisibility(View.GONE);
		Presentation.getInstance().findViewById(R.id.activity_presentation_play_controls_5_landscape).setVisibility(View.GONE);
		Presentation.getInstance().findViewById(R.id.activity_presentation_play_controls_4_landscape).setVisibility(View.GONE);
	}
	
	/**
	 * Hides the slide controls.
	 */
	private static void hideSlideControls() {
		// Hides the two rows that showSlideControls2 switches on, whatever the orientation.
		Presentation.getInstance().findViewById(R.id.activity_presentation_play_controls_6_landscape).setVisibility(View.GONE);
		Presentation.getInstance().findViewById(R.id.activity_presentation_play_controls_5).setVisibility(View.GONE);
	}
	
	/**
	 * Shows the second set of "Slide" view controls.
	 */
	public static void showSlideControls2() {
		// In portrait, row 4 is replaced by row 5. In landscape, landscape row 4 is replaced by
		// landscape row 6. Each branch also hides the other orientation's alternative row, and the
		// hide timer is then scheduled as in the other show methods.
		if (Presentation.getInstance().isPortrait()) {
			Presentation.getInstance().findViewById(R.id.activity_presentation_play_controls_4).setVisibility(View.GONE);
			Presentation.getInstance().findViewById(R.id.activity_presentation_play_controls_6_landscape).setVisibility(View.GONE);
			Presentation.getInstance().findViewById(R.id.activity_presentation_play_controls_5).setVisibility(View.VISIBLE);
		} else {
			Presentation.getInstance().findViewById(R.id.activity_presentation_play_controls_4_landscape).setVisibility(View.GONE);
			Presentation.getInstance().findViewById(R.id.activity_presentation_play_controls_6_landscape).setVisibility(View.VISIBLE);
			Presentation.getInstance().findViewById(R.id.activity_presentation_play_controls_5).setVisibility(View.GONE);
		}
		Presentation.getInstance().scheduleToolbarHide();
	}
	
	/**
	 * Shows the global top view.
	 */
	private static void showPanelView() {
		// Same view that getGlobalTopView returns and getTopOffset measures. Shown in READONLY and
		// EDIT.
		Presentation.getInstance().findViewById(R.id.activity_presentation_global_top_view).setVisibility(View.VISIBLE);
	}
	
	/**
	 * Hides the global top view.
	 */
	public static void hidePanelView() {
		// Hidden by every mode in applyMode except READONLY and EDIT.
		Presentation.getInstance().findViewById(R.id.activity_presentation_global_top_view).setVisibility(View.GONE);
	}

	/**
	 * @return True if the bottom panel is visible.
	 */
	public static boolean isPanelVisible() {
		// togglePanel relies on this check. An INVISIBLE panel counts as hidden, so toggling calls
		// showPanel for it.
		return Presentation.getInstance().findViewById(R.id.activity_presentation_bottom_panel).getVisibility() == View.VISIBLE;
	}
	
	/**
	 * Sets the presentation activity to fullscreen and keeps the screen on.
	 */
	public static void enterFullscreenFlags() {
		// Window.setFlags(flags, mask) changes only the bits in the mask, so each call turns on
		// exactly one flag and leaves the others as they are.
		Presentation.getInstance().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		Presentation.getInstance().getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
	
	/**
	 * Sets the presentation activity to windowed mode.
	 */
	private static void exitFullscreenFlags() {
		// setFlags(0, FLAG_FULLSCREEN) clears only the fullscreen bit. Keep-screen-on is cleared
		// by a separate call.
		Presentation.getInstance().getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		Presentation.getInstance().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
	
	/**
	 * Sets the presentation activity to fullscreen without
	 * keeping the screen on.
	 */
	public static void enterFullscreenWithoutKeepOn() {
		// Used by FULLSCREEN mode: the fullscreen bit is set while keep-screen-on is cleared,
		// unlike enterFullscreenFlags.
		Presentation.getInstance().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		Presentation.getInstance().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);		
	}
		
	/**
	 * getDimension returns pixels as a float, and the int cast truncates: 47.6 becomes 47.
	 */
	public static int getNavBarSize() { return (int)Presentation.getInstance().getResources().getDimension(R.dimen.nav_bar_size); }
	/**
	 * In portrait the height is the DisplayDimens constant, while in landscape it is the measured
	 * height of the landscape bar, which is 0 before layout. getPlayControlWidth below reverses
	 * this: measured in portrait, constant in landscape.
	 */
	public static int getPlayControlHeight() {
		if (Presentation.getInstance().isPortrait()) {
			return DisplayDimens.PLAY_CONTROL_HEIGHT;
		} else {
			return Presentation.getInstance().findViewById(R.id.activity_presentation_play_controls_bar_landscape).getHeight();
		}
	}
	public static int getPlayControlWidth() {
		if (Presentation.getInstance().isPortrait()) {
			return Presentation.getInstance().findViewById(R.id.activity_presentation_play_controls_bar).getWidth();
		} else {
			return DisplayDimens.PLAY_CONTROL_WIDTH;
		}
	}
	/**
	 * Returned fresh from findViewById on every call. getTopOffset reads this view's global
	 * rectangle.
	 */
	public static View getGlobalTopView() { return Presentation.getInstance().findViewById(R.id.activity_presentation_global_top_view); }
	/**
	 * Measured height of the play controls container, which is 0 before layout.
	 */
	public static int getToolbarHeight() { return Presentation.getInstance().findViewById(R.id.activity_presentation_play_controls).getHeight(); }
	public static View getFontSizeButton() { return Presentation.getInstance().findViewById(R.id.activity_presentation_font_size); }
	public static View getFontSizeButtonAlt() { return Presentation.getInstance().findViewById(R.id.activity_presentation_font_size2); }
	
	/**
	 * The align and indent getters have no Alt version. READONLY disables indent and indent2 but
	 * never touches the align view.
	 */
	public static View getAlignButton() { return Presentation.getInstance().findViewById(R.id.activity_presentation_align); }
	public static View getIndentButton() { return Presentation.getInstance().findViewById(R.id.activity_presentation_indent); }
	/**
	 * getBulletButton returns the boullet_color view and getNumberingButton returns the spacing
	 * view. Both are disabled in READONLY.
	 */
	public static View getBulletButton() { return Presentation.getInstance().findViewById(R.id.activity_presentation_boullet_color); }
	public static View getNumberingButton() { return Presentation.getInstance().findViewById(R.id.activity_presentation_spacing); }
	
	/**
	 * The left text view holds the page text and the right one holds the slide text. The matching
	 * setters write to the same two views.
	 */
	public static String getPageNumberText() {
		TextView tv = (TextView)Presentation.getInstance().findViewById(R.id.activity_presentation_left_page_number_text);
		CharSequence seq = tv.getText();
		return seq.toString();
	}
	
	public static String getSlideNumberText() {
		TextView tv = (TextView)Presentation.getInstance().findViewById(R.id.activity_presentation_right_page_number_text);
		CharSequence seq = tv.getText();
		return seq.toString();
	}
	
	/**
	 * The cast throws ClassCastException if the view with this id is not a LaserPenView.
	 */
	public static LaserPenView getLaserPenView() {
		return (LaserPenView)Presentation.getInstance().findViewById(R.id.presentation_laserpen_view);
	}
	
	/**
	 * Clears the items of all toolbar groups so that the listeners
	 * can be registered again.
	 */
	public static void resetToolbarState() {
		// The flag is cleared before the null check, so even when no controller exists the next
		// registerToolbarListeners call will register again.
		listenersRegistered = false;
		
		PresentationController controller = Presentation.getInstance().getSlideController();
		if(controller == null) {
			return;
		}
		
		// Clears each of the six groups the manager returns, the same set that
		// registerToolbarListeners fills, and skips any that are null.
		ToolbarGroupF quickAccessGroup = (ToolbarGroupF)controller.getToolbarManager().getGroup(ToolbarGroupF.class);
		if (quickAccessGroup != null) {
			quickAccessGroup.clearItems();
		}
		
		ToolbarGroupE groupE = (ToolbarGroupE)controller.getToolbarManager().getGroup(ToolbarGroupE.class);
		if (groupE != null) {
			groupE.clearItems();
		}
		
		ToolbarGroupA groupA = (ToolbarGroupA)controller.getToolbarManager().getGroup(ToolbarGroupA.class);
		if (groupA != null) {
			groupA.clearItems();
		}
		
		ToolbarGroupB groupB = (ToolbarGroupB)controller.getToolbarManager().getGroup(ToolbarGroupB.class);
		if (groupB != null) {
			groupB.clearItems();
		}
		
		ToolbarGroupC groupC = (ToolbarGroupC)controller.getToolbarManager().getGroup(ToolbarGroupC.class);
		if (groupC != null) {
			groupC.clearItems();
		}
		
		ToolbarGroupD groupD = (ToolbarGroupD)controller.getToolbarManager().getGroup(ToolbarGroupD.class);
		if (groupD != null) {
			groupD.clearItems();
		}		
	}
	
	/**
	 * Measured height of the reader host view, which is 0 before layout.
	 */
	public static int getSlideViewHeight() { return Presentation.getInstance().findViewById(R.id.reader_host).getHeight(); }
	
	/** Returns the laser pen cursor. */
	public static Bitmap getLaserPenBitmap() {
		// Decodes a new Bitmap on every call. BitmapFactory returns null if the resource cannot be
		// decoded.
		return BitmapFactory.decodeResource(Presentation.getInstance().getResources(), R.drawable.img_laserpen_cursor);
	}
	
	/**
	 * Bold and italic are both disabled in READONLY. Neither has an Alt copy.
	 */
	public static View getBoldButton() { return Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls_2_bold); }
	public static View getItalicButton() { return Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls_2_italic); }
	
	public static View getShapeButton() { return Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls_2_shape); }
	public static View getShapeButtonAlt() { return Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls_2_shape2); }
	
	
	public static View getTableButton() { return Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls_2_table); }
	public static View getTableButtonAlt() { return Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls_2_table2); }
	
	public static View getChartButton() { return Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls_2_chart); }
	public static View getChartButtonAlt() { return Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls_2_chart2); }
	
	public static View getMediaButton() { return Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls_2_media); }
	public static View getMediaButtonAlt() { return Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls_2_media2); }
	
	public static View getHyperlinkButton() { return Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls_2_link); }
	public static View getHyperlinkButtonAlt() { return Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls_2_link2); }
	
	public static View getTransitionButton() { return Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls_2_transition); }
	public static View getTransitionButtonAlt() { return Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls_2_transition2); }
	
	public static View getAnimationButton() { return Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls_2_animation); }
	public static View getAnimationButtonAlt() { return Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls_2_animation2); }
	
	public static View getReviewButton() { return Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls_2_review); }
	public static View getReviewButtonAlt() { return Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls_2_review2); }
	
	public static View getCommentButton() { return Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls_2_comment); }
	public static View getCommentButtonAlt() { return Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls_2_comment2); }
	
	public static View getSpellButton() { return Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls_2_spellcheck); }
	public static View getSpellButtonAlt() { return Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls_2_spellcheck2); }
	
	public static View getSearchButton() { return Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls_2_search); }
	public static View getSearchButtonAlt() { return Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls_2_search2); }
	
	public static View getReplaceButton() { return Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls_2_replace); }
	public static View getReplaceButtonAlt() { return Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls_2_replace2); }
	
	/**
	 * Applies a given Presentation mode by updating the UI
	 * and forwarding the mode to the slide view.
	 * @param mode
	 */
	public static void applyMode(PresentationMode mode) {
		// READONLY, EDIT, LASERPEN, SHAREDPLAY_CLIENT and the last case apply at once. PLAY,
		// AUTOPLAY, FULLSCREEN and SHAREDPLAY_SERVICE are posted through runAfterLaserPenDelay.
		// Any other constant does nothing, and a null mode throws NullPointerException at the
		// switch.
		switch (mode) {
        case READONLY :
        	// Leaves fullscreen and clears keep-screen-on, then shows the top view before the
        	// editing controls are disabled one by one.
        	exitFullscreenFlags();
        	showPanelView();
        	
        	//disable bold button
        	Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls_2_bold).setEnabled(false); 
                 
        	//disable italic button
        	Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls_2_italic).setEnabled(false); 
        	
        	//disable "insert image" button
        	Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls_2_image).setEnabled(false);  
        	//disable "insert image" button 
        	Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls_2_image2).setEnabled(false);
        	
        	//disable "insert text box" button
        	Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls_2_text).setEnabled(false); 
        	//disable "insert text box" button
        	Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls_2_text2).setEnabled(false);
        	
        	//disable of erasing button 
        	Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls_2_eraser).setEnabled(false);  
        	
        	//disable of handwritting button
        	Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls_2_handwrite).setEnabled(false); 
        	
        	//disable of font color
        	Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls_2_font_color).setEnabled(false); 
        	//disable of font color 
        	Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls_2_font_color2).setEnabled(false);
        	
        	//disable of play button
        	Presentation.getInstance().findViewById(R.id.activity_presentation_play_controls_1_playslide).setEnabled(false); 
        	//disable of play button
        	Presentation.getInstance().findViewById(R.id.activity_presentation_play_controls_1_playslide2).setEnabled(false);
        	
        	//disable of insert button 
        	Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls_1_insert).setEnabled(false);
        	//disable of insert button 
        	Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls_1_insert2).setEnabled(false);
        	
        	//disable of format button
        	Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls_1_format).setEnabled(false);
        	//disable of format button
        	Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls_1_format2).setEnabled(false);
        	
        	//disable of undo button
        	Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls_1_undo).setEnabled(false);
        	//disable of redo button
        	Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls_1_redo).setEnabled(false);
        	
        	//disable of save button
        	Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls_1_save).setEnabled(false);
        	//disable of share button
        	Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls_1_share).setEnabled(false);
        	
        	//disable of print button
        	Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls_1_print).setEnabled(false);
        	//disable of file button
        	Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls_1_file).setEnabled(false);
        	
        	//disable of autshape button
        	Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls_2_shape).setEnabled(false);
        	//disable of autshape button
        	Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls_2_shape2).setEnabled(false);
        	
        	//disable of table button
        	Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls_2_table).setEnabled(false);
        	//disable of table button
        	Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls_2_table2).setEnabled(false);
        	
        	//disable of chart button
        	Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls_2_chart).setEnabled(false);
        	//disable of chart button
        	Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls_2_chart2).setEnabled(false);
        	
        	//disable of media button
        	Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls_2_media).setEnabled(false);
        	//disable of media button
        	Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls_2_media2).setEnabled(false);
        	
        	//disable of hoplink button
        	Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls_2_link).setEnabled(false);
        	//disable of hoplink button
        	Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls_2_link2).setEnabled(false);
        	
        	//disable of transition button
        	Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls_2_transition).setEnabled(false);
        	//disable of transition button
        	Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls_2_transition2).setEnabled(false);
        	
        	//disable of animation button
        	Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls_2_animation).setEnabled(false);
        	//disable of animation button
        	Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls_2_animation2).setEnabled(false);
        	
        	//disable of review button
        	Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls_2_review).setEnabled(false);
        	//disable of review button
        	Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls_2_review2).setEnabled(false);
        	
        	//disable of comment button
        	Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls_2_comment).setEnabled(false);
        	//disable of comment button
        	Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls_2_comment2).setEnabled(false);
        	
        	//disable of spellcheck button
        	Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls_2_spellcheck).setEnabled(false);
        	//disable of spellcheck button
        	Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls_2_spellcheck2).setEnabled(false);
        	
        	//disable of search button
        	Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls_2_search).setEnabled(false);
        	//disable of search button
        	Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls_2_search2).setEnabled(false);
        	
        	//disable of replace button
        	Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls_2_replace).setEnabled(false);
        	//disable of replace button
        	Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls_2_replace2).setEnabled(false);
        	
        	//disable of font size button
        	Presentation.getInstance().findViewById(R.id.activity_presentation_font_size).setEnabled(false);
        	//disable of font size button
        	Presentation.getInstance().findViewById(R.id.activity_presentation_font_size2).setEnabled(false);
        	
        	//disable of indent button
        	Presentation.getInstance().findViewById(R.id.activity_presentation_indent).setEnabled(false);
        	//disable of indent button
        	Presentation.getInstance().findViewById(R.id.activity_presentation_indent2).setEnabled(false);
        	
        	//disable of boullet button
        	Presentation.getInstance().findViewById(R.id.activity_presentation_boullet_color).setEnabled(false);
        	//disable of spacing button
        	Presentation.getInstance().findViewById(R.id.activity_presentation_spacing).setEnabled(false);
        	
        	//disable of laserpen button
        	Presentation.getInstance().findViewById(R.id.activity_presentation_play_controls_2_laserpen).setEnabled(false);
        	//disable of laserpen button
        	Presentation.getInstance().findViewById(R.id.activity_presentation_play_controls_2_laserpen2).setEnabled(false);
        	
        	//disable of tool buttons
        	Presentation.getInstance().findViewById(R.id.activity_presentation_tool_button).setEnabled(false);
        	// No branch of applyMode calls setEnabled(true). The set...Enabled methods are the
        	// code here that can turn these buttons back on.
        	Presentation.getInstance().findViewById(R.id.activity_presentation_tool_button2).setEnabled(false);
            
            // After disabling, the layout steps match EDIT: reset the bars for the current
            // orientation, remove the laser pen view and buttons, hide the text bars and both
            // number displays.
            resetControlVisibility();

			hideLaserPenView();
			hideLaserPenButtons();
			hideTextControls();
			setPageNumberVisibility(View.GONE);
			setSlideNumberVisibility(View.GONE);

			// Thumbnails are hidden and then leave edit mode, while EDIT hides them and enters
			// edit mode.
			if (Presentation.getInstance().getThumbnailController().isEnabled()) {
				Presentation.getInstance().getThumbnailController().hide();
				Presentation.getInstance().getThumbnailController().exitEditMode();
			}
			
			break;
		// Same layout steps as READONLY but no button is disabled. Buttons disabled by an earlier
		// READONLY therefore stay disabled after switching here.
		case EDIT :
			exitFullscreenFlags();
        	showPanelView();
        	resetControlVisibility();
			hideLaserPenView();
			hideLaserPenButtons();
			hideTextControls();
			setPageNumberVisibility(View.GONE);
			setSlideNumberVisibility(View.GONE);
			
			if (Presentation.getInstance().getThumbnailController().isEnabled()) {
				Presentation.getInstance().getThumbnailController().hide();
				Presentation.getInstance().getThumbnailController().enterEditMode();
			}
			break;
		// Applied at once with no animation stop. The prev and next buttons become visible and are
		// then enabled according to the current page index.
		case LASERPEN:
			hideAllControls();
			Presentation.getInstance().findViewById(R.id.presentation_laserpen_button_prev).setVisibility(View.VISIBLE);
			Presentation.getInstance().findViewById(R.id.presentation_laserpen_button_next).setVisibility(View.VISIBLE);
			updateLaserPenButtons(Presentation.getInstance().getCurrentPageIndex());
			break;
		case PLAY:
			// Deferred: if a slide animation is running it is stopped and this runs 300 ms later,
			// otherwise it is posted with no delay.
			runAfterLaserPenDelay(new Runnable() {
                @Override
                public final void run() {
                	// Fullscreen with keep-screen-on. The top view and bottom panel go without
                	// animation, the play bars and laser buttons are hidden, edit controls are
                	// shown for the orientation, and the laser pen view appears.
                	enterFullscreenFlags();
                	hidePanelView();    
                	hidePanel(false);
                	hidePlayControls();
                	hideLaserPenButtons();
                	showEditControls();
                	showLaserPenView();
                	if (Presentation.getInstance().getThumbnailController().isEnabled()) {
						Presentation.getInstance().getThumbnailController().exitEditMode();
					}
                }            
            });
			break;
		// Like PLAY, but the text bars are hidden instead of showing edit controls, a visible note
		// is closed, and the number displays are hidden.
		case AUTOPLAY:
			runAfterLaserPenDelay(new Runnable() {
                @Override
                public final void run() {
                	enterFullscreenFlags();
                	hidePanelView();    
                	hidePanel(false);
                	hidePlayControls();
                	hideLaserPenButtons();
                	hideTextControls();
                	showLaserPenView();
                	// A visible note is dismissed and then updated, in that order. A note that is
                	// not visible is left alone.
                	if (Presentation.getInstance().getNoteController().isVisible()) {
                		Presentation.getInstance().getNoteController().dismiss();
                		Presentation.getInstance().getNoteController().update();
                	}
                	setPageNumberVisibility(View.GONE);
                	setSlideNumberVisibility(View.GONE);
                	if (Presentation.getInstance().getThumbnailController().isEnabled()) {
						Presentation.getInstance().getThumbnailController().exitEditMode();
					}
                	// Auto play is started last, after every visibility and flag change in this
                	// runnable.
                	Presentation.getInstance().getAutoPlayController().start();
                	
                }            
            });
			break;
		// Unlike PLAY, the screen may turn off and the laser pen view is hidden. The laser pen
		// buttons are not touched.
		case FULLSCREEN:
			runAfterLaserPenDelay(new Runnable() {
                @Override
                public final void run() {
                	enterFullscreenWithoutKeepOn();
                	hidePanelView();    
                	hidePanel(false);
                	hidePlayControls();
                	showEditControls();
                	hideLaserPenView();
                	if (Presentation.getInstance().getThumbnailController().isEnabled()) {
						Presentation.getInstance().getThumbnailController().exitEditMode();
					}
                }            
            });
			break;
		// Like PLAY, plus the page number display is hidden while the slide number display is made
		// visible. No other mode in applyMode sets it visible.
		case SHAREDPLAY_SERVICE:
			runAfterLaserPenDelay(new Runnable() {
                @Override
                public final void run() {
                	enterFullscreenFlags();
                	hidePanelView();    
                	hidePanel(false);
                	hidePlayControls();
                	hideLaserPenButtons();
                	showEditControls();
                	showLaserPenView();
                	setPageNumberVisibility(View.GONE);
                	setSlideNumberVisibility(View.VISIBLE);
                	if (Presentation.getInstance().getThumbnailController().isEnabled()) {
						Presentation.getInstance().getThumbnailController().exitEditMode();
					}
                }            
            });
			break;
		// The same steps as the PLAY runnable, but run at once: no animation is stopped and
		// nothing is posted.
		case SHAREDPLAY_CLIENT:
			enterFullscreenFlags();
        	hidePanelView();    
        	hidePanel(false);
        	hidePlayControls();
        	hideLaserPenButtons();
        	showEditControls();
        	showLaserPenView();
        	if (Presentation.getInstance().getThumbnailController().isEnabled()) {
				Presentation.getInstance().getThumbnailController().exitEditMode();
			}
			break;
		// Clears the same two window flags that exitFullscreenFlags clears, but inline. It hides
		// the top view and bottom panel and then resets the bars for the orientation.
		case WEIBO :
			// Exiting fullscreen
        	Presentation.getInstance().getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        	Presentation.getInstance().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        	
        	hidePanelView();
        	hidePanel(false);
			resetControlVisibility();

			hideLaserPenView();
			hideLaserPenButtons();
			hideTextControls();
			// This thumbnail call is made whether or not thumbnails are enabled, and comes before
			// the enabled check that guards exitEditMode.
			Presentation.getInstance().getThumbnailController().enterWeiboMode();
			if (Presentation.getInstance().getThumbnailController().isEnabled()) {
				Presentation.getInstance().getThumbnailController().exitEditMode();
			}
			
			break;
		}
	}
	
	/**
	 * Handles the actions required for a given presentation mode.
	 * @param mode
	 * @return always true
	 */
	public static boolean handleModeAction(PresentationMode mode) {
		// Returns true for every mode, including constants with no case here.
		switch (mode) {
		case FULLSCREEN:
			// If a text bar is visible the read-mode controls are shown, otherwise every control
			// is hidden. Both paths end in a fixed visibility state rather than flipping the
			// current one.
			if (!isTextControlVisible()) {
				hideAllControls();
			} else {
				showReadModeControls();
			}
			break;
			
		case READONLY:
		case EDIT:
			// The exit-edit event is dispatched before the panel toggles with animation, for both
			// READONLY and EDIT.
			ExitEditModeEvent event = new ExitEditModeEvent();
			Presentation.getInstance().getSlideController().dispatch(event);
			togglePanel(true);
			break;
			
		case PLAY:
		case SHAREDPLAY_SERVICE:
		case SHAREDPLAY_CLIENT:
		case LASERPEN:
			// Same choice as FULLSCREEN, but shows the slide controls (full row 4) instead of the
			// read-mode row.
			if (!isTextControlVisible()) {
				hideAllControls();
			} else {
				showSlideControls();
			}
			break;
			
		case AUTOPLAY:
			// loop is read before the setters run: if auto play is paused, loop becomes false,
			// otherwise true. Auto play is then disabled, given that loop value and restarted.
			boolean loop = !Presentation.getInstance().getAutoPlayController().isPaused();
			Presentation.getInstance().getAutoPlayController().setAutoPlayEnabled(false);
			Presentation.getInstance().getAutoPlayController().setLoop(loop);
			Presentation.getInstance().getAutoPlayController().restart();
			break;
		}
		
		return true;
	}
	
	/**
	 * Hides the bottom panel.
	 * @param animate If true, the panel will animate on the way out.
	 */
	public static void hidePanel(boolean animate) {
		// Does nothing unless the panel is exactly VISIBLE, so the offsets, toggle state and
		// ViewStateReset are only touched when a visible panel is hidden.
		View bottomPanel = getBottomPanel();
		if(bottomPanel.getVisibility() == View.VISIBLE) {
			if(animate) {
				// The animation is attached with setAnimation, with the drawing view marked not
				// showing and set as its listener. The panel is then set GONE below in the same
				// call.
				Animation bottomUp = AnimationUtils.loadAnimation(Presentation.getInstance(), R.anim.activity_presentation_bottom_bottom_up);
				DrawingView drawingView = Presentation.getInstance().getDrawingView();
				drawingView.setShowing(false);
				bottomUp.setAnimationListener(drawingView);
				Presentation.getInstance().findViewById(R.id.activity_presentation_bottom_panel).setAnimation(bottomUp);
				
			}
			// Thumbnail and drawing offsets are both reset to 0 before the panel goes GONE. The
			// toggle button is unselected, and ViewStateReset runs last.
			Presentation.getInstance().getThumbnailController().setOffset(0);
			Presentation.getInstance().getDrawingView().setOffset(0);
			Presentation.getInstance().findViewById(R.id.activity_presentation_bottom_panel).setVisibility(View.GONE);
			Presentation.getInstance().findViewById(R.id.show_hide_bottom_panel).setSelected(false);
			ViewStateReset.getInstance().reset();
		}
	}

	/**
	 * Shows or hides the bottom panel.
	 * @param animate If true, the panel will animate on hide or show.
	 */
	public static void togglePanel(boolean animate) {
		// A visible note is hidden before the panel toggles, whichever direction the toggle takes.
		if(Presentation.getInstance().getNoteController().isVisible()) Presentation.getInstance().getNoteController().hide();
		// Direction comes from isPanelVisible, so an INVISIBLE panel is shown rather than hidden.
		if (isPanelVisible()) {
			hidePanel(animate);
		} else {
			showPanel(animate);
		}
	}
	
	/**
	 * Sets the first pair of toolbar buttons.
	 * @param enabled If true, the buttons will be enabled.
	 */
	public static void setFirstPairEnabled(boolean enabled) {
		// Undo and redo always receive the same value.
		Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls_1_undo).setEnabled(enabled);
		Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls_1_redo).setEnabled(enabled);
	}
	
	/**
	 * Sets the second pair of toolbar buttons.
	 * @param enabled If true, the buttons will be enabled.
	 */
	public static void setSecondPairEnabled(boolean enabled) {
		// Save and share always receive the same value.
		Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls_1_save).setEnabled(enabled);
		Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls_1_share).setEnabled(enabled);
	}
	
	/**
	 * Sets the formatting toolbar buttons.
	 * @param enabled If true, the buttons will be enabled.
	 */
	public static void setFormatButtonsEnabled(boolean enabled) {
		// The three panel toggle buttons and their three text labels all receive the same value.
		Presentation.getInstance().findViewById(R.id.show_hide_bottom_panel).setEnabled(enabled);
		Presentation.getInstance().findViewById(R.id.show_hide_bottom_panel_txt).setEnabled(enabled);
		Presentation.getInstance().findViewById(R.id.show_hide_bottom_panel_autoshape).setEnabled(enabled);
		Presentation.getInstance().findViewById(R.id.show_hide_bottom_panel_autoshape_txt).setEnabled(enabled);
		Presentation.getInstance().findViewById(R.id.show_hide_bottom_panel_pic).setEnabled(enabled);
		Presentation.getInstance().findViewById(R.id.show_hide_bottom_panel_pic_txt).setEnabled(enabled);
	}
	
	/**
	 * Sets the formatting toolbar buttons in a Runnable.
	 * @param enabled If true, the buttons will be enabled.
	 */
	public static void postFormatButtonsEnabled(final boolean enabled) {
		// Posted to the view's queue, so the change runs on the UI thread after the current
		// message. Like setFormatButtonsEnabled, this sets all six controls.
		Presentation.getInstance().findViewById(R.id.show_hide_bottom_panel).post(new Runnable() {
			// enabled is final, so the runnable captures the value passed at call time even if the
			// method is called again before the runnable runs.
			@Override
			public final void run() {
				Presentation.getInstance().findViewById(R.id.show_hide_bottom_panel).setEnabled(enabled);
				Presentation.getInstance().findViewById(R.id.show_hide_bottom_panel_txt).setEnabled(enabled);
				Presentation.getInstance().findViewById(R.id.show_hide_bottom_panel_autoshape).setEnabled(enabled);
				Presentation.getInstance().findViewById(R.id.show_hide_bottom_panel_autoshape_txt).setEnabled(enabled);
				Presentation.getInstance().findViewById(R.id.show_hide_bottom_panel_pic).setEnabled(enabled);
				Presentation.getInstance().findViewById(R.id.show_hide_bottom_panel_pic_txt).setEnabled(enabled);
			}
		});
	}
	
	/**
	 * Sets the format toolbar buttons.
	 * @param enabled If true, the buttons will be enabled.
	 */
	public static void setThirdPairEnabled(boolean enabled) {
		// Format and format2 receive the same value. READONLY disables both.
		Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls_1_format).setEnabled(enabled);
		Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls_1_format2).setEnabled(enabled);
	}
	
	/**
	 * Sets the insert toolbar buttons.
	 * @param enabled If true, the buttons will be enabled.
	 */
	public static void setFourthPairEnabled(boolean enabled) {
		// Insert and insert2 receive the same value. READONLY disables both.
		Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls_1_insert).setEnabled(enabled);
		Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls_1_insert2).setEnabled(enabled);
	}
	
	/**
	 * Shows the bottom panel.
	 * @param animate If true, the panel will animate on the way in.
	 */
	private static void showPanel(boolean animate) {
		// Throws ClassCastException if the panel is not a LinearLayout. The animation cache is
		// turned off before any animation is attached.
		LinearLayout bottomPanel = (LinearLayout)Presentation.getInstance().findViewById(R.id.activity_presentation_bottom_panel);
		bottomPanel.setAnimationCacheEnabled(false);
		if(animate) {
			// Mirrors hidePanel: the drawing view is marked showing and becomes the page-down
			// animation's listener.
			Animation pageDown = AnimationUtils.loadAnimation(Presentation.getInstance(), R.anim.activity_presentation_bottom_page_down);
			DrawingView drawingView = Presentation.getInstance().getDrawingView();
			drawingView.setShowing(true);
			pageDown.setAnimationListener(drawingView);
			Presentation.getInstance().findViewById(R.id.activity_presentation_bottom_panel).setAnimation(pageDown);
		}
		// Set VISIBLE without checking the current state. showSectionPanel checks first, while
		// togglePanel relies on isPanelVisible.
		Presentation.getInstance().findViewById(R.id.activity_presentation_bottom_panel).setVisibility(View.VISIBLE);
		// The page indicator is dismissed whenever the panel is shown, just as onBackKey dismisses
		// it in EDIT mode.
		Presentation.getInstance().getPageIndicator().dismiss();
		
		// Marks the toggle button selected. hidePanel unselects it.
		Presentation.getInstance().findViewById(R.id.show_hide_bottom_panel).setSelected(true);
		// FIRST and SECOND show the link and media buttons, and THIRD hides the align button. No
		// branch reverses either change, so other layouts leave these buttons as they were.
		if(SlideLayoutConstants.currentLayout == SlideLayoutConstants.LayoutType.FIRST || SlideLayoutConstants.currentLayout == SlideLayoutConstants.LayoutType.SECOND) {
			Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls_2_link).setVisibility(View.VISIBLE);
			Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls_2_media).setVisibility(View.VISIBLE);
		}
		if(SlideLayoutConstants.currentLayout == SlideLayoutConstants.LayoutType.THIRD) {
			Presentation.getInstance().findViewById(R.id.activity_presentation_align).setVisibility(View.GONE);
		}
		// Reset runs after all panel changes, as it does in hidePanel and showSectionPanel.
		ViewStateReset.getInstance().reset();
	}
	
	/**
	 * Enables or disables the laser pen buttons appropriately.
	 * @param currentPage
	 */
	public static void updateLaserPenButtons(int currentPage) {
		// With 5 pages: page 0 gives prev off and next on, page 4 gives prev on and next off, page
		// 2 gives both on. With 1 page both are off. A count of 0 with page 0 takes the
		// currentPage <= 0 branch and leaves next enabled.
		int page_count = Presentation.getInstance().getPageCount();
		if(page_count == 1) {
			Presentation.getInstance().findViewById(R.id.presentation_laserpen_button_prev).setEnabled(false);
			Presentation.getInstance().findViewById(R.id.presentation_laserpen_button_next).setEnabled(false);
		} else {
			if(currentPage <= 0) {
				Presentation.getInstance().findViewById(R.id.presentation_laserpen_button_prev).setEnabled(false);
				Presentation.getInstance().findViewById(R.id.presentation_laserpen_button_next).setEnabled(true);
			} else {
				if (currentPage >= page_count - 1) {
					Presentation.getInstance().findViewById(R.id.presentation_laserpen_button_prev).setEnabled(true);
					Presentation.getInstance().findViewById(R.id.presentation_laserpen_button_next).setEnabled(false);
				} else {
					Presentation.getInstance().findViewById(R.id.presentation_laserpen_button_prev).setEnabled(true);
					Presentation.getInstance().findViewById(R.id.presentation_laserpen_button_next).setEnabled(true);
				}
			}
		} 
	}
	
	/**
	 * Updates the page number visibility.
	 * @param vis Use View.VISIBLE or View.GONE.
	 */
	public static void setPageNumberVisibility(int vis) {
		// Toggles the page number progress view. READONLY, EDIT, AUTOPLAY and SHAREDPLAY_SERVICE
		// pass View.GONE.
		Presentation.getInstance().findViewById(R.id.activity_presentation_page_number_progress).setVisibility(vis); 
	}
	
	/**
	 * Updates the slide numbers visibility.
	 * @param vis Use View.VISIBLE or View.GONE.
	 */
	public static void setSlideNumberVisibility(int vis) {
		// Only SHAREDPLAY_SERVICE passes View.VISIBLE in applyMode.
		Presentation.getInstance().findViewById(R.id.activity_presentation_slide_info).setVisibility(vis);
	}
	
	/**
	 * Show the selected group of tools.
	 * @param id
	 */
	private static void showSectionPanel(int id) {
		// The panel is opened with animation only if it is not already VISIBLE, so repeated calls
		// scroll without animating again.
		if(Presentation.getInstance().findViewById(R.id.activity_presentation_bottom_panel).getVisibility() != View.VISIBLE) {
			showPanel(true);
		}
		EditScrollView editView = (EditScrollView)Presentation.getInstance().findViewById(R.id.activity_presentation_settings_scroller);
		
		ViewGroup root = (ViewGroup)editView.findViewById(R.id.activity_presentation_attr_panel);
		// A new PanelScroller wraps the scroll view on each call and scrolls to the child with the
		// given id inside the attribute panel.
		PanelScroller panel = new PanelScroller(editView);
		panel.scrollToChild(root, id);
		ViewStateReset.getInstance().reset();
	}
	
	/**
	 * Marks the color swatches with the given index as selected and keeps
	 * the toolbar shown while the swatches are being touched.
	 * @param color index of the color, 1 to 5
	 */
	public static void updateColorSelection(int color) {
		// A new listener is built on each call and replaces the one set by the previous call on
		// all twelve views. It returns false, so the touched view's own touch handling still runs.
		View.OnTouchListener touchListener = new View.OnTouchListener() {
			@Override
			public final boolean onTouch(View view, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_MOVE:
					// While a finger is down or moving, the UI hide is rescheduled with
					// Integer.MAX_VALUE. Lifting the finger reschedules the normal toolbar hide.
					// Other actions, ACTION_CANCEL included, change nothing.
					Presentation.getInstance().scheduleUiHide(Integer.MAX_VALUE);
					break;
								
				case MotionEvent.ACTION_UP:
					Presentation.getInstance().scheduleToolbarHide();
					break;
				}
				return false;
			}
		};
		
		// The two colour grids and all ten swatches, five per copy, share one listener.
		Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls_2_font_color_grid).setOnTouchListener(touchListener);
		Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls_2_font_color_grid2).setOnTouchListener(touchListener);
		Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls2_color_blue2).setOnTouchListener(touchListener);
		Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls2_color_green2).setOnTouchListener(touchListener);
		Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls2_color_sky2).setOnTouchListener(touchListener);
		Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls2_color_orange2).setOnTouchListener(touchListener);
		Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls2_color_purple2).setOnTouchListener(touchListener);
		Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls2_color_blue).setOnTouchListener(touchListener);
		Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls2_color_green).setOnTouchListener(touchListener);
		Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls2_color_sky).setOnTouchListener(touchListener);
		Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls2_color_orange).setOnTouchListener(touchListener);
		Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls2_color_purple).setOnTouchListener(touchListener);
		
		// All ten swatches are cleared before one pair is selected, so at most one colour shows as
		// selected.
		Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls2_color_blue2).setSelected(false);
		Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls2_color_green2).setSelected(false);
		Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls2_color_sky2).setSelected(false);
		Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls2_color_orange2).setSelected(false);
		Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls2_color_purple2).setSelected(false);
		Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls2_color_blue).setSelected(false);
		Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls2_color_green).setSelected(false);
		Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls2_color_sky).setSelected(false);
		Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls2_color_orange).setSelected(false);
		Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls2_color_purple).setSelected(false);
								
		// Index to swatch: 1 blue, 2 green, 3 orange, 4 purple, 5 sky. Any other value leaves
		// every swatch unselected and ColorPalette.selectedIndex unchanged.
		switch (color) {
		case 1:
			Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls2_color_blue2).setSelected(true);
			Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls2_color_blue).setSelected(true);
			ColorPalette.selectedIndex = 1;
			break;
		case 2:
			Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls2_color_green).setSelected(true);
			Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls2_color_green2).setSelected(true);
			ColorPalette.selectedIndex = 2;
			break;
		case 3:
			Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls2_color_orange2).setSelected(true);
			Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls2_color_orange).setSelected(true);
			ColorPalette.selectedIndex = 3;
			break;
		case 4:
			Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls2_color_purple).setSelected(true);
			Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls2_color_purple2).setSelected(true);
			ColorPalette.selectedIndex = 4;
			break;
		case 5:
			Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls2_color_sky2).setSelected(true);
			Presentation.getInstance().findViewById(R.id.activity_presentation_edit_controls2_color_sky).setSelected(true);
			ColorPalette.selectedIndex = 5;
			break;
		}
	}
	
	/**
	 * Selects a color and hides the toolbar controls.
	 * @param color index of the color, 1 to 5
	 */
	public static void selectColorAndRefresh(int color) {
		// Marks the colour, then hides the slide rows and runs hideAllControls, which hides the
		// slide rows again along with the play bars.
		updateColorSelection(color);

		hideSlideControls();
		hideAllControls();
	}
	
	public static void setPageNumberText(int number) {
		// The number is passed as the format argument of the page-info string resource and shown
		// in the left text view.
		String nbText = Presentation.getInstance().getString(R.string.preSlideshowHost_progress_pageInfo, number);
		TextView tv = (TextView)Presentation.getInstance().findViewById(R.id.activity_presentation_left_page_number_text);
		tv.setText(nbText);
	}
	
	public static void setSlideNumberText(int number) {
		// Same as setPageNumberText but uses the slide-info string and the right text view.
		String nbText = Presentation.getInstance().getString(R.string.preSlideshowHost_progress_slideInfo, number);
		TextView tv = (TextView)Presentation.getInstance().findViewById(R.id.activity_presentation_right_page_number_text);
		tv.setText(nbText);
	}
	
	/**
	 * Writes the given text as is, without the format resource, to the same view
	 * setSlideNumberText uses.
	 */
	public static void setSlideNumberLabel(String s) {
		TextView tv = (TextView)Presentation.getInstance().findViewById(R.id.activity_presentation_right_page_number_text);
		tv.setText(s);
	}

	/**
	 * Writes the given text as is to the view setPageNumberText uses.
	 */
	public static void setPageNumberLabel(String s) {
		TextView tv = (TextView)Presentation.getInstance().findViewById(R.id.activity_presentation_left_page_number_text);
		tv.setText(s);
	}
	
	/**
	 * If a slide animation is running, it is stopped and the given
	 * runnable is posted with a short delay. Otherwise, the runnable
	 * is posted without delay.
	 * @param action
	 */
	public static void runAfterLaserPenDelay(Runnable action) {
		// Decides the delay: 300 ms when a slide animation is running, 0 otherwise.
		boolean isRunning = Presentation.getInstance().getSlideController().getAnimationController().isRunning();
		long delayTime = isRunning ? 300 : 0;
		if (isRunning) {
			// The animation is stopped before the runnable is posted, so the 300 ms count starts
			// after stop() returns.
			Presentation.getInstance().getSlideController().getAnimationController().stop();
		}
		// Even with a 0 delay the action is queued on the laser pen view rather than run inline,
		// so it runs after the caller returns.
		getLaserPenView().postDelayed(action, delayTime);
	}
}
