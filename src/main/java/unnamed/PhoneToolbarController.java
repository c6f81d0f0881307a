/*
 * Drives a phone toolbar layout from EventBus events: mode events choose which button set the
 * layout shows and whether it is on screen, with show and hide animations. The constructor
 * registers fifteen event-listener pairs and onDestroy unregisters the same fifteen, so the two
 * lists must change together. The setListener methods bind click handlers to the layout's ten
 * buttons through BasePanel.setClickListener. After onDestroy the layout reference is null; show,
 * isShowing and update check for that before touching the layout.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import cn.norvavio.moffice.presentation.phone.control.toolbar.PhoneToolbarLayout;

/**
 * Switches the toolbar's button set per mode and shows or hides it in response to EventBus events.
 */
public final class PhoneToolbarController extends BasePanel
		implements ActionItem.Listener
{
	/**
	 * Set once in the constructor and cleared in onDestroy. Every listener and button binding
	 * reads the layout through this field.
	 */
	PhoneToolbarLayout toolbarLayout = null;
	/**
	 * Holds the second button's listener so that update() can refresh its enabled state. It is
	 * null until setListener2 is called and again after onDestroy.
	 */
	private ToolbarButton.ButtonListener currentListener = null;

	/**
	 * A null layout fails at once, because the context for super is read from it. Field
	 * initializers run after super() returns and before the rest of this body, so the listener
	 * fields are already non-null when they are registered below.
	 */
	public PhoneToolbarController(PhoneToolbarLayout toolbarLayout)
	{
		super(toolbarLayout.getContext());
		this.toolbarLayout = toolbarLayout;
		// Play, share, autoplay and projection swap the buttons, then hide the toolbar. Shareplay
		// events swap the buttons without changing visibility.
		EventBus.getInstance().register(EventBus.EventType.Enter_play_state, playStateListener);
		EventBus.getInstance().register(EventBus.EventType.Enter_edit_state, editStateListener);
		EventBus.getInstance().register(EventBus.EventType.Enter_read_state, readStateListener);
		EventBus.getInstance().register(EventBus.EventType.Enter_share_state, shareStateListener);
		EventBus.getInstance().register(EventBus.EventType.Enter_autoplay_state, autoplayStateListener);
		EventBus.getInstance().register(EventBus.EventType.Enter_shareplay_service, shareplayServiceListener);
		EventBus.getInstance().register(EventBus.EventType.Enter_shareplay_client, shareplayClientListener);
		EventBus.getInstance().register(EventBus.EventType.Enter_projection_state, projectionStateListener);
		// When the play indicator goes away, the toolbar is shown again. The button set is left as
		// it was.
		EventBus.getInstance().register(EventBus.EventType.Play_indicator_dismiss, showListener);
		// Entering laser pen mode only hides the toolbar and keeps the current buttons.
		EventBus.getInstance().register(EventBus.EventType.Enter_laserPen_state, hideListener);
		// Showing the keyboard hides the toolbar in either orientation. Only a portrait keyboard
		// dismiss shows it again; after a landscape dismiss it stays hidden until another show
		// event.
		EventBus.getInstance().register(EventBus.EventType.Keyboard_dismiss_portrait, showListener);
		EventBus.getInstance().register(EventBus.EventType.Keyboard_show_portrait, hideListener);
		EventBus.getInstance().register(EventBus.EventType.Keyboard_show_landscape, hideListener);
		// The end of a mode-click animation reuses the same listeners as the plain edit and read
		// events, so the toolbar ends in the same state whichever event arrives.
		EventBus.getInstance().register(EventBus.EventType.Mode_click_enter_edit_state_anim_end, editStateListener);
		EventBus.getInstance().register(EventBus.EventType.Mode_click_enter_mutread_state_anim_end, readStateListener);
		// Starts with the read buttons until an edit event arrives.
		this.toolbarLayout.showReadButtons();
	}

	/**
	 * Play uses resetForPlay rather than one of the show*Buttons calls before it hides the
	 * toolbar.
	 */
	private EventBus.Listener playStateListener = new EventBus.Listener()
	{
		@Override
		public void onEvent(Object[] data)
		{
			toolbarLayout.resetForPlay();
			dismiss();
		}
	};

	private EventBus.Listener editStateListener = new EventBus.Listener()
	{
		@Override
		public void onEvent(Object[] data)
		{
			toolbarLayout.showEditButtons();
			// Here show() is reached through the outer instance; it is the same method the read
			// listener calls.
			PhoneToolbarController.this.show();
		}
	};

	private EventBus.Listener readStateListener = new EventBus.Listener()
	{
		@Override
		public void onEvent(Object[] data)
		{
			toolbarLayout.showReadButtons();
			show();
		}
	};

	private EventBus.Listener shareStateListener = new EventBus.Listener()
	{
		@Override
		public void onEvent(Object[] data)
		{
			toolbarLayout.showShareButtons();
			dismiss();
		}
	};

	private EventBus.Listener autoplayStateListener = new EventBus.Listener()
	{
		@Override
		public void onEvent(Object[] data)
		{
			toolbarLayout.showAutoplayButtons();
			dismiss();
		}
	};

	private EventBus.Listener projectionStateListener = new EventBus.Listener()
	{
		@Override
		public void onEvent(Object[] data)
		{
			toolbarLayout.showProjectionButtons();
			dismiss();
		}
	};

	private EventBus.Listener shareplayServiceListener = new EventBus.Listener()
	{
		@Override
		public void onEvent(Object[] data)
		{
			toolbarLayout.showShareplayServiceButtons();
		}
	};

	private EventBus.Listener shareplayClientListener = new EventBus.Listener()
	{
		@Override
		public void onEvent(Object[] data)
		{
			toolbarLayout.showShareplayClientButtons();
		}
	};

	/**
	 * This listener is registered for two event types, and hideListener for three. Each pair is
	 * unregistered separately in onDestroy.
	 */
	private EventBus.Listener showListener = new EventBus.Listener()
	{
		@Override
		public void onEvent(Object[] data)
		{
			PhoneToolbarController.this.show();
		}
	};

	private EventBus.Listener hideListener = new EventBus.Listener()
	{
		@Override
		public void onEvent(Object[] data)
		{
			PhoneToolbarController.this.dismiss();
		}
	};

	/**
	 * The listener is not stored, so update() never refreshes this button. Calling this again
	 * replaces the button's click handler.
	 */
	public void setListener1(ToolbarButton.ButtonListener listener)
	{
		setClickListener(toolbarLayout.firstButton, listener);
	}

	/**
	 * Only the second button's listener is kept, and update() refreshes only that one.
	 */
	public void setListener2(ToolbarButton.ButtonListener listener)
	{
		currentListener = listener;
		setClickListener(toolbarLayout.secondButton, listener);
	}

	public void setListener3(ToolbarButton.ButtonListener listener)
	{
		setClickListener(toolbarLayout.thirdButton, listener);
	}

	public void setListener4(ToolbarButton.ButtonListener listener)
	{
		setClickListener(toolbarLayout.fourthButton, listener);
	}

	public void setListener5(ToolbarButton.ButtonListener listener)
	{
		setClickListener(toolbarLayout.fifthButton, listener);
	}

	public void setListener6(ToolbarButton.ButtonListener listener)
	{
		setClickListener(toolbarLayout.sixthButton, listener);
	}

	public void setListener7(ToolbarButton.ButtonListener listener)
	{
		setClickListener(toolbarLayout.seventhButton, listener);
	}

	public void setListener8(ToolbarButton.ButtonListener listener)
	{
		setClickListener(toolbarLayout.eighthButton, listener);
	}

	public void setListener9(ToolbarButton.ButtonListener listener)
	{
		setClickListener(toolbarLayout.ninthButton, listener);
	}

	public void setListener10(ToolbarButton.ButtonListener listener)
	{
		setClickListener(toolbarLayout.tenthButton, listener);
	}

	@Override
	public boolean isShowing()
	{
		// isShown also needs every ancestor visible. Returns false after onDestroy.
		if (toolbarLayout != null)
		{
			return toolbarLayout.isShown();
		}
		return false;
	}

	@Override
	public void onDestroy()
	{
		// Each call here mirrors a register call in the constructor with the same type and
		// listener object. Leaving one out would keep this controller subscribed after it is
		// destroyed.
		EventBus.getInstance().unregister(EventBus.EventType.Enter_play_state, playStateListener);
		EventBus.getInstance().unregister(EventBus.EventType.Enter_edit_state, editStateListener);
		EventBus.getInstance().unregister(EventBus.EventType.Enter_read_state, readStateListener);
		EventBus.getInstance().unregister(EventBus.EventType.Enter_share_state, shareStateListener);
		EventBus.getInstance().unregister(EventBus.EventType.Enter_autoplay_state, autoplayStateListener);
		EventBus.getInstance().unregister(EventBus.EventType.Enter_shareplay_service, shareplayServiceListener);
		EventBus.getInstance().unregister(EventBus.EventType.Enter_shareplay_client, shareplayClientListener);
		EventBus.getInstance().unregister(EventBus.EventType.Enter_projection_state, projectionStateListener);
		EventBus.getInstance().unregister(EventBus.EventType.Play_indicator_dismiss, showListener);
		EventBus.getInstance().unregister(EventBus.EventType.Enter_laserPen_state, hideListener);
		EventBus.getInstance().unregister(EventBus.EventType.Keyboard_dismiss_portrait, showListener);
		EventBus.getInstance().unregister(EventBus.EventType.Keyboard_show_portrait, hideListener);
		EventBus.getInstance().unregister(EventBus.EventType.Keyboard_show_landscape, hideListener);
		EventBus.getInstance().unregister(EventBus.EventType.Mode_click_enter_edit_state_anim_end, editStateListener);
		EventBus.getInstance().unregister(EventBus.EventType.Mode_click_enter_mutread_state_anim_end, readStateListener);
		// These fields are cleared before super.onDestroy, which drops the context and clears the
		// base maps. With currentListener null, a later update() does nothing instead of reading
		// the cleared layout.
		currentListener = null;
		toolbarLayout = null;
		super.onDestroy();
	}

	@Override
	public void update()
	{
		if (currentListener != null)
		{
			// Only the second button is refreshed. For example, if setListener2 received a command
			// item, its updateItemState enables the button from that command's isEnabled().
			currentListener.updateItemState(toolbarLayout.secondButton);
		}
	}

	public void dismiss()
	{
		// An already hidden toolbar returns early, so the animation is not restarted.
		if (toolbarLayout.getVisibility() != View.GONE)
		{
			// Visibility becomes GONE before the hide animation starts, so isShowing reports false
			// at once. This differs from a panel that waits for the animation to end.
			toolbarLayout.setVisibility(View.GONE);
			Animation animation = AnimationHelper.getInstance().getHideAnimation();
			// The empty listener replaces whatever listener this Animation object already had.
			animation.setAnimationListener(new Animation.AnimationListener()
			{
				@Override
				public void onAnimationEnd(Animation animation){
				}

				@Override
				public void onAnimationRepeat(Animation animation){
				}

				@Override
				public void onAnimationStart(Animation animation){
				}

			});
			// The animation object comes from AnimationHelper, so any other user of the same hide
			// animation sees the listener that was just set.
			toolbarLayout.startAnimation(animation);
		}
	}

	public void show()
	{
		// Only a hidden toolbar animates in, so repeated show events do not
		// restart the animation.
		if (toolbarLayout != null && toolbarLayout.getVisibility() != View.VISIBLE)
		{
			toolbarLayout.setVisibility(View.VISIBLE);
			// Visibility is set before the show animation starts, so isShowing is already true
			// while the toolbar animates in.
			toolbarLayout.startAnimation(AnimationHelper.getInstance().getShowAnimation());
		}
	}
}
