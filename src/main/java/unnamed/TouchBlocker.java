/*
 * Turns touch-blocking requests into tab refreshes. disableTouch dispatches the disable-touch
 * event carrying a delay. The receiver created in the constructor handles that event by passing
 * the delay to controller.postTabRefresh.
 */
package unnamed;

public final class TouchBlocker {
    final MultiDocTabView controller;

    public TouchBlocker(MultiDocTabView controller) {
        this.controller = controller;
        new DisableTouchReceiver();
    }

    final class DisableTouchReceiver extends AbstractEventListener {

        @Override
        public final void onEvent(Object[] args, Object[] objects) {
            // The delay arrives boxed in slot 0 of the event arguments, as disableTouch builds
            // them.
            long delay = (Long) objects[0];
            controller.postTabRefresh(delay);
        }

        @Override
        public final EventId getEventId() {
            return EventId.multidoctab_disable_touch_event;
        }
    }

    public static void disableTouch(long delay) {
        Long[] arg = new Long[1];
        arg[0] = delay;
        EventCenter.getInstance().dispatch(null, EventId.multidoctab_disable_touch_event, arg);
    }
}
