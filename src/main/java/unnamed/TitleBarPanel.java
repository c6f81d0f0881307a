/*
 * Drives the presentation title bar: it switches the bar between an edit layout and a read layout,
 * animates it in and out, and routes save, print, undo and redo to registered commands. The
 * constructor registers thirteen EventBus listener pairs for play, laser-pen, projection,
 * share-play, read, edit and mode-animation events, and onDestroy unregisters the same pairs. A
 * mode switch requested by save runs at once, or is held in pendingSwitch while a tool-changer
 * transition runs and replayed by onTransitionEnd. update refreshes the buttons unless a switch
 * has just happened.
 */
package unnamed;

import cn.norvavio.moffice_eng.R;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.beans.phone.apptoolbar.AppTitleBar;
import cn.norvavio.moffice.presentation.phone.control.titlebar.MainTitleBarLayout;

public final class TitleBarPanel implements DocumentController,
		PanelUpdateCenter.Listener, ActionItem.Listener,
		ToolChanger.Listener {
	/**
	 * Taken from the host's presentation model and nulled in onDestroy; isSaveEnabled returns
	 * false once it is null, but the other methods need it set.
	 */
	PresentationModel presentationState = null;
	/**
	 * Assigned from outside; refreshTitleBar initializes it once while a show is playing, and
	 * onDestroy stops its player.
	 */
	public PlayHelper playHelper;
	AppModel presentationHost;

	MainTitleBarLayout titleBarLayout = null;
	private AppTitleBar appTitleBar = null;

	/**
	 * When set, onDeactivate invokes it with a null view.
	 */
	public View.OnClickListener closeClickListener;

	/**
	 * True between onTransitionStart and onTransitionEnd; while it is true, save defers the mode
	 * switch.
	 */
	private boolean suppressed;
	/**
	 * Marks a switch requested by save; it is cleared once enterEditOrReadMode runs, either at
	 * once or at the end of the transition.
	 */
	private boolean pendingSwitch;
	/**
	 * Set when enterEditOrReadMode actually switches modes and cleared by showEditTitleBar; while
	 * it is set, update skips refreshTitleBar.
	 */
	private boolean switchedMode;

	public TitleBarPanel(MainTitleBarLayout titleBarLayout,
			final AppModel presentationHost) {
		this.titleBarLayout = titleBarLayout;
		this.appTitleBar = titleBarLayout.getAppTitleBar();
		this.presentationState = presentationHost.getPresentationModel();
		this.appTitleBar.setOnMainToolChangerListener(this);
		this.presentationHost = presentationHost;

		EventBus.getInstance().register(
				EventBus.EventType.Play_indicator_dismiss,
				indicatorDismissListener);
		EventBus.getInstance().register(
				EventBus.EventType.Enter_play_state, enterPlayListener);
		EventBus.getInstance().register(
				EventBus.EventType.Enter_laserPen_state, hideListener);
		EventBus.getInstance().register(
				EventBus.EventType.Enter_autoplay_state, enterPlayListener);
		EventBus.getInstance().register(
				EventBus.EventType.Enter_projection_state, hideListener);
		EventBus.getInstance().register(
				EventBus.EventType.Enter_shareplay_service, playServiceListener);
		EventBus.getInstance().register(
				EventBus.EventType.Enter_shareplay_client, enterPlayListener);

		EventBus.getInstance().register(
				EventBus.EventType.Enter_read_state, showEditListener);
		EventBus.getInstance().register(
				EventBus.EventType.Enter_edit_state, showEditListener);
		EventBus.getInstance().register(
				EventBus.EventType.Enter_share_state, hideListener);
		EventBus.getInstance().register(
				EventBus.EventType.DecrypDg_bg_Titlebar, multiReadListener);
		EventBus.getInstance().register(
				EventBus.EventType.Mode_click_enter_mutread_state_anim_end,
				showListener);
		EventBus.getInstance().register(
				EventBus.EventType.Mode_click_enter_edit_state_anim_end,
				showListener);
	}

    /**
     * Enables the edit button unless FeatureChecker reports read-only, refreshes the app title bar
     * except during PLAY, and updates the open-document count. It initializes playHelper only
     * while playing and only if isInitialized is false, so init runs once.
     */
    private void refreshTitleBar() {
        this.appTitleBar.getEditButton().setEnabled(!FeatureChecker.isReadOnly());
        PlayState playState = this.presentationHost.getPresentationModel().getModeController().getViewMode().getPlayState();
        if (!playState.equals(PlayState.PLAY)) {
            this.appTitleBar.update();
        }

        this.appTitleBar.setMutliDocumentCount(OfficeApp.getInstance().getDocumentCount());
        if ((playHelper != null) && (!this.playHelper.isInitialized()) && (playState.equals(PlayState.PLAY))) {
            this.playHelper.init();
        }
    }

    /**
     * Picks the first case that matches. A read-only document only sends Modify_Doc_In_ReadOnly;
     * otherwise, if editing is allowed, it switches to EDIT; otherwise, in multi-page read, it
     * stops playback and switches to MULTIPAGE_READ. Both switching branches set switchedMode,
     * send the matching click event and track a usage event. The panel is dismissed in every case,
     * even when no branch ran.
     */
    private void enterEditOrReadMode() {
        if (this.presentationHost.getDocument().isReadOnly()) {
            EventBus.getInstance().send(EventBus.EventType.Modify_Doc_In_ReadOnly);
        }
        else if (isSaveEnabled()) {
            this.switchedMode = true;
            this.presentationState.getViewSwitcher().switchTo(ViewMode.EDIT);
            EventBus.getInstance().send(EventBus.EventType.Mode_click_enter_edit_state);
            OfficeApp.getInstance().trackEvent(this.titleBarLayout.getContext(), "ppt_switchmode");
        } else if (this.presentationState.getModeController().isMultiPageRead()) {
            this.switchedMode = true;
            this.presentationState.getPlayControl().stop();
            this.presentationState.getViewSwitcher().switchTo(ViewMode.MULTIPAGE_READ);
            EventBus.getInstance().send(EventBus.EventType.Mode_click_enter_mutread_state);
            OfficeApp.getInstance().trackEvent(this.titleBarLayout.getContext(), "ppt_switchmode");
        }

        PanelController.getInstance().dismiss();
    }

	/**
	 * Handles play, autoplay and share-play client events: it hides the close button and shows the
	 * read layout, then dismiss starts the hide animation, which replaces the show animation, so
	 * the bar ends up GONE.
	 */
	private EventBus.Listener enterPlayListener = new EventBus.Listener() {
		@Override
		public void onEvent(Object[] data) {
			appTitleBar.getCloseButton().setVisibility(View.GONE);
			showReadTitleBar();
			dismiss();
		}
	};

	/**
	 * Shared by the read-state and edit-state events; it restores the close button and shows the
	 * edit layout.
	 */
	private EventBus.Listener showEditListener = new EventBus.Listener() {
		@Override
		public void onEvent(Object[] data) {
			appTitleBar.getCloseButton().setVisibility(View.VISIBLE);
			showEditTitleBar();
		}
	};

	/**
	 * Handles laser-pen, projection and share states; it behaves like enterPlayListener but leaves
	 * the close button's visibility unchanged.
	 */
	private EventBus.Listener hideListener = new EventBus.Listener() {
		@Override
		public void onEvent(Object[] data) {
			showReadTitleBar();
			dismiss();
		}
	};

	/**
	 * Sets MULTIPAGE_READ on the mode controller before drawing the edit layout, which colors
	 * itself from the current view mode.
	 */
	private EventBus.Listener multiReadListener = new EventBus.Listener() {
		@Override
		public void onEvent(Object[] data) {
			presentationState.getModeController().setMode(
					ViewMode.MULTIPAGE_READ);
			showEditTitleBar();
		}
	};

	private EventBus.Listener showListener = new EventBus.Listener() {
		@Override
		public void onEvent(Object[] data) {
			showEditTitleBar();
		}
	};

	/**
	 * Brings the read bar back after the play indicator goes away, but only if the bar is hidden
	 * and a show is playing.
	 */
	private EventBus.Listener indicatorDismissListener = new EventBus.Listener() {
		@Override
		public void onEvent(Object[] data) {
			if (!isShowing()) {
				if (presentationHost.getPresentationModel().getModeController()
						.isPlaying()) {
					showReadTitleBar();
				}
			}
		}
	};

	/**
	 * For the share-play host it hides the close button and shows the read layout without calling
	 * dismiss, so the bar stays visible.
	 */
	private EventBus.Listener playServiceListener = new EventBus.Listener() {
		@Override
		public void onEvent(Object[] data) {
			appTitleBar.getCloseButton().setVisibility(View.GONE);
			showReadTitleBar();
		}
	};

	public ServerConfig.AppId getAppId() {
		return ServerConfig.AppId.PRESENTATION;
	}

	/**
	 * Sending Multi_button_clicked reaches listeners such as MultiDocumentController, which opens
	 * the document list.
	 */
	public void onActivate() {
		EventBus.getInstance().send(EventBus.EventType.Show_Note_Label);
		EventBus.getInstance().send(EventBus.EventType.Multi_button_clicked);
		PanelController.getInstance().dismiss();
		OfficeApp.getInstance().trackEvent(titleBarLayout.getContext(),
				"ppt_filetabs");
	}

	/**
	 * The close tracking event is sent even when no closeClickListener is set.
	 */
	public void onDeactivate() {
		if (closeClickListener != null) {
			closeClickListener.onClick(null);
		}
		OfficeApp.getInstance().trackEvent(titleBarLayout.getContext(),
				"ppt_close");
	}

	public boolean isSaveEnabled() {
		return presentationState == null ? false : presentationState
				.getModeController().isEditAllowed();
	}

	/**
	 * Requires FeatureChecker to report neither read-only nor isJpPublicHotel, and the document to
	 * allow insert or edit.
	 */
	public boolean isPrintEnabled() {
		return !FeatureChecker.isReadOnly() && !FeatureChecker.getInstance().isJpPublicHotel() && (presentationHost
                .getDocument().canInsert() || presentationHost.getDocument().canEdit());
	}

	/**
	 * Does nothing when FeatureChecker reports read-only, or in multi-page read while a transition
	 * or a slide show is running. Otherwise it announces Mode_button_click and requests the mode
	 * switch.
	 */
	public void save() {
		if (FeatureChecker.isReadOnly()
				|| (presentationState.getModeController().isMultiPageRead() && (presentationState
						.getModeController().isTransitioning() || presentationState
						.getModeController().isSlideShowing()))) {
			return;
		}
		EventBus.getInstance().send(EventBus.EventType.Mode_button_click);
		pendingSwitch = true;
		// While a transition runs, the switch is deferred to onTransitionEnd
		if (!suppressed) {
			// Runs at once when no transition is active; clearing pendingSwitch right after keeps
			// onTransitionEnd from repeating the switch.
			enterEditOrReadMode();
			pendingSwitch = false;
		}
	}

	/**
	 * print, undo and redo follow the same order: announce Show_Note_Label, run the registered
	 * command, then dismiss the panel.
	 */
	public void print() {
		EventBus.getInstance().send(EventBus.EventType.Show_Note_Label);
		CommandRegistry.getCommand(R.id.toolbar_print).execute();
		PanelController.getInstance().dismiss();
	}

	public void undo() {
		EventBus.getInstance().send(EventBus.EventType.Show_Note_Label);
		CommandRegistry.getCommand(R.id.toolbar_undo).execute();
		PanelController.getInstance().dismiss();
	}

	public void redo() {
		EventBus.getInstance().send(EventBus.EventType.Show_Note_Label);
		CommandRegistry.getCommand(R.id.toolbar_redo).execute();
		PanelController.getInstance().dismiss();
	}

	@Override
	public void onTransitionStart() {
		suppressed = true;
	}

	/**
	 * Example: save during a transition leaves pendingSwitch true and runs nothing; here
	 * suppressed clears, the switch runs once, and the flag resets.
	 */
	@Override
	public void onTransitionEnd() {
		suppressed = false;
		if (pendingSwitch) {
			enterEditOrReadMode();
		}
		pendingSwitch = false;
	}

	/**
	 * Shows the edit layout and the bar, refreshes the buttons, then colors by view mode. EDIT
	 * gets the bottom-panel background, and MULTIPAGE_READ gets the theme color with a
	 * white-tinted multi button; other modes keep their current colors.
	 */
	public void showEditTitleBar() {
		this.appTitleBar.getEditLayout().setVisibility(View.VISIBLE);

		titleBarLayout.setVisibility(View.VISIBLE);
		refreshTitleBar();
		ViewMode viewMode = presentationState.getModeController().getViewMode();
		if (viewMode.equals(ViewMode.EDIT)) {
			this.appTitleBar.setBackgroundResource(R.color.phone_public_bottom_panel_bg_color);
			titleBarLayout.contentView
					.setBackgroundResource(R.color.phone_public_toolbar_line_color);
		} else if (viewMode.equals(ViewMode.MULTIPAGE_READ)) {
			this.appTitleBar.setBackgroundResource(R.color.phone_ppt_theme_color);
			titleBarLayout.contentView
					.setBackgroundResource(R.color.phone_public_toolbar_ppt_line_color);

			int textColor = appTitleBar
					.getResources()
					.getColor(R.color.color_white);
            Drawable drawable =  appTitleBar.getResources().getDrawable(R.drawable.phone_public_titlebar_mulit);
            // SRC_ATOP paints textColor over the drawable's visible pixels and keeps its alpha, so
            // the icon shape stays the same.
            drawable.setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP);
            this.appTitleBar.getMultiButton().setBackgroundDrawable(drawable);
            this.appTitleBar.getMultiButton().setTextColor(textColor);

		}

		titleBarLayout.invalidate();
		// Clearing the flag lets the next update call refreshTitleBar again.
		switchedMode = false;
	}

	/**
	 * Hides the edit layout and title text, tints the multi button with the presentation theme
	 * color, restores the default backgrounds, and fades the bar in with the show animation.
	 */
	public void showReadTitleBar() {
		this.appTitleBar.getEditLayout().setVisibility(View.GONE);
		this.appTitleBar.getTitleText().setVisibility(View.GONE);
		refreshTitleBar();
		int colorId = DocumentDialogs
				.getAppThemeColor(ServerConfig.AppId.PRESENTATION);
		int textColor = appTitleBar.getResources().getColor(colorId);

        Drawable drawable =  appTitleBar.getResources().getDrawable(R.drawable.phone_public_titlebar_mulit);
		drawable.setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP);
		this.appTitleBar.getMultiButton().setBackgroundDrawable(drawable);
		this.appTitleBar.getMultiButton().setTextColor(textColor);

		this.appTitleBar.setBackgroundResource(R.color.phone_public_bottom_panel_bg_color);
		titleBarLayout.contentView
				.setBackgroundResource(R.color.phone_public_toolbar_line_color);
		appTitleBar.show();

		((ViewGroup) titleBarLayout.getParent()).clearDisappearingChildren();

		// Made VISIBLE only after the parent's leftover disappearing children are cleared, so the
		// show animation starts on the bar itself.
		titleBarLayout.setVisibility(View.VISIBLE);
		titleBarLayout.startAnimation(AnimationHelper.getInstance()
				.getShowAnimation());
	}

	/**
	 * Visibility becomes GONE only when the hide animation ends, so isShowing still returns true
	 * while the bar fades out.
	 */
	public void dismiss() {
		Animation hideAnim = AnimationHelper.getInstance().getHideAnimation();
		hideAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationEnd(Animation animation) {
				titleBarLayout.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
			}
		});

		((ViewGroup) titleBarLayout.getParent()).clearDisappearingChildren();
		titleBarLayout.startAnimation(hideAnim);
	}

	@Override
	public boolean isShowing() {
		return titleBarLayout.getVisibility() == View.VISIBLE;
	}

	/**
	 * Counts the document as changed whenever undo is enabled, unless FeatureChecker reports
	 * read-only.
	 */
	public boolean isDirty() {
		return !FeatureChecker.isReadOnly() && CommandRegistry.getCommand(R.id.toolbar_undo).isEnabled();
	}

	/**
	 * True when FeatureChecker does not report read-only and the redo command is enabled.
	 */
	public boolean isReadMode() {
		return !FeatureChecker.isReadOnly() && CommandRegistry.getCommand(R.id.toolbar_redo).isEnabled();
	}

	@Override
	public void onDestroy() {
		// The listeners use presentationState, which is cleared below.
		EventBus bus = EventBus.getInstance();
		bus.unregister(EventBus.EventType.Play_indicator_dismiss, indicatorDismissListener);
		bus.unregister(EventBus.EventType.Enter_play_state, enterPlayListener);
		bus.unregister(EventBus.EventType.Enter_laserPen_state, hideListener);
		bus.unregister(EventBus.EventType.Enter_autoplay_state, enterPlayListener);
		bus.unregister(EventBus.EventType.Enter_projection_state, hideListener);
		bus.unregister(EventBus.EventType.Enter_shareplay_service, playServiceListener);
		bus.unregister(EventBus.EventType.Enter_shareplay_client, enterPlayListener);
		bus.unregister(EventBus.EventType.Enter_read_state, showEditListener);
		bus.unregister(EventBus.EventType.Enter_edit_state, showEditListener);
		bus.unregister(EventBus.EventType.Enter_share_state, hideListener);
		bus.unregister(EventBus.EventType.DecrypDg_bg_Titlebar, multiReadListener);
		bus.unregister(EventBus.EventType.Mode_click_enter_mutread_state_anim_end, showListener);
		bus.unregister(EventBus.EventType.Mode_click_enter_edit_state_anim_end, showListener);
		// The player is stopped before the bar is hidden, and the bar becomes INVISIBLE rather
		// than GONE.
		if (playHelper != null) {
			playHelper.getPlayer().stop();
		}
		titleBarLayout.setVisibility(View.INVISIBLE);
		presentationState = null;
	}

	/**
	 * Needs presentationState, so it must not run after onDestroy. The close button shows when
	 * editing is allowed or in multi-page read, and is GONE otherwise.
	 */
	@Override
	public void update() {
		if (!switchedMode) {
			refreshTitleBar();
		}
		this.appTitleBar
				.getCloseButton()
				.setVisibility(
						presentationState.getModeController().isEditAllowed()
								|| presentationState.getModeController()
										.isMultiPageRead() ? View.VISIBLE
								: View.GONE);
	}
}
