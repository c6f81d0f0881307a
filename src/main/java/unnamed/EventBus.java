/*
 * Listeners are kept per event in one process-wide instance that getInstance creates lazily.
 * register, unregister and the lookup in send share the instance's lock, but listeners are called
 * outside it from a copy of the list, so they may register or unregister during delivery. post
 * delays send by queuing it on the main looper's handler, so the listeners are looked up when the
 * queued task runs, not when post is called. The same data array is handed to every listener of
 * the event.
 */
package unnamed;

import android.os.Looper;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * The presentation frame's events: the mode it enters or leaves, keys, the keyboard and the
 * system bars. send tells the listeners of an event at once, on the calling thread; post tells
 * them on the main thread, after what is running there now.
 */
public final class EventBus {

	public interface Listener {
		void onEvent(Object[] data);
	}

	public interface Handler extends Listener {
	}

	public enum Event {
		DecrypDg_bg_Titlebar,
		Enter_autoplay_state,
		Enter_black_state,
		Enter_edit_state,
		Enter_laserPen_state,
		Enter_play_state,
		Enter_projection_state,
		Enter_read_state,
		Enter_share_state,
		Enter_shareplay_client,
		Enter_shareplay_service,
		Keyboard_dismiss_landscape,
		Keyboard_dismiss_portrait,
		Keyboard_show_landscape,
		Keyboard_show_portrait,
		Mode_button_click,
		Mode_click_enter_edit_state,
		Mode_click_enter_edit_state_anim_end,
		Mode_click_enter_mutread_state,
		Mode_click_enter_mutread_state_anim_end,
		Modify_Doc_In_ReadOnly,
		Multi_button_clicked,
		OnTouchDrawarea,
		Play_indicator_dismiss,
		Play_note_update_next,
		Play_note_update_pre,
		Quit_black_state,
		Show_Note_Label,
		Slide_thumb_new_btn_show_popmenu,
		Slide_thumb_show_popmenu,
		SystemUI_state_min,
		phone_activity_onPause
	}

	/** The events under the name the controllers register them by. */
	public static final class EventType {
		/**
		 * Each constant is the Event value itself, so registering under EventType or Event reaches
		 * the same listeners.
		 */
		public static final Event DecrypDg_bg_Titlebar = Event.DecrypDg_bg_Titlebar;
		public static final Event Enter_autoplay_state = Event.Enter_autoplay_state;
		public static final Event Enter_edit_state = Event.Enter_edit_state;
		public static final Event Enter_laserPen_state = Event.Enter_laserPen_state;
		public static final Event Enter_play_state = Event.Enter_play_state;
		public static final Event Enter_projection_state = Event.Enter_projection_state;
		public static final Event Enter_read_state = Event.Enter_read_state;
		public static final Event Enter_share_state = Event.Enter_share_state;
		public static final Event Enter_shareplay_client = Event.Enter_shareplay_client;
		public static final Event Enter_shareplay_service = Event.Enter_shareplay_service;
		public static final Event Keyboard_dismiss_portrait = Event.Keyboard_dismiss_portrait;
		public static final Event Keyboard_show_landscape = Event.Keyboard_show_landscape;
		public static final Event Keyboard_show_portrait = Event.Keyboard_show_portrait;
		public static final Event Mode_button_click = Event.Mode_button_click;
		public static final Event Mode_click_enter_edit_state = Event.Mode_click_enter_edit_state;
		public static final Event Mode_click_enter_edit_state_anim_end = Event.Mode_click_enter_edit_state_anim_end;
		public static final Event Mode_click_enter_mutread_state = Event.Mode_click_enter_mutread_state;
		public static final Event Mode_click_enter_mutread_state_anim_end = Event.Mode_click_enter_mutread_state_anim_end;
		public static final Event Modify_Doc_In_ReadOnly = Event.Modify_Doc_In_ReadOnly;
		public static final Event Multi_button_clicked = Event.Multi_button_clicked;
		public static final Event Play_indicator_dismiss = Event.Play_indicator_dismiss;
		public static final Event Show_Note_Label = Event.Show_Note_Label;
		public static final Event Slide_thumb_new_btn_show_popmenu = Event.Slide_thumb_new_btn_show_popmenu;
		public static final Event Slide_thumb_show_popmenu = Event.Slide_thumb_show_popmenu;
		public static final Event phone_activity_onPause = Event.phone_activity_onPause;

		private EventType() {
		}
	}

	/**
	 * Created on first getInstance under the class lock, then kept for the life of the process.
	 */
	private static EventBus instance;

	/**
	 * An EnumMap holds one list per event, kept in registration order, which is the order send
	 * calls them in.
	 */
	private final Map<Event, List<Listener>> listeners = new EnumMap<>(Event.class);
	/**
	 * Bound to the main looper, so posted deliveries run on the main thread whichever thread
	 * posts.
	 */
	private final android.os.Handler mainHandler = new android.os.Handler(Looper.getMainLooper());

	private EventBus() {
	}

	public static synchronized EventBus getInstance() {
		if (instance == null) {
			instance = new EventBus();
		}
		return instance;
	}

	public synchronized void register(Event event, Listener listener) {
		List<Listener> list = listeners.get(event);
		if (list == null) {
			list = new ArrayList<>();
			listeners.put(event, list);
		}
		// A listener already registered for this event is not added again, so it is called once
		// per send.
		if (!list.contains(listener)) {
			list.add(listener);
		}
	}

	/**
	 * Removing a listener that is not registered, or for an event with no list, does nothing.
	 */
	public synchronized void unregister(Event event, Listener listener) {
		List<Listener> list = listeners.get(event);
		if (list != null) {
			list.remove(listener);
		}
	}

	public void send(Event event, Object... data) {
		final List<Listener> list;
		synchronized (this) {
			final List<Listener> registered = listeners.get(event);
			if (registered == null) {
				return;
			}
			// The copy is taken under the lock and iterated outside it: listeners added during
			// delivery wait for the next event, and one removed during delivery still gets this
			// one.
			list = new ArrayList<>(registered);
		}
		for (Listener listener : list) {
			// An exception from a listener reaches the sender and skips the listeners after it.
			listener.onEvent(data);
		}
	}

	public void post(final Event event, final Object... data) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				// The event is delivered through send when the queued task runs, after the work
				// already queued on the main thread.
				send(event, data);
			}
		});
	}
}
