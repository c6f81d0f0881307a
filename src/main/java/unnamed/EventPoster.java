/*
 * Posts a new SimpleEvent through the shared SdkEventBus instance.
 */
package unnamed;

public final class EventPoster {

    public static void post() {
        SdkEventBus.Holder.instance.post(new SimpleEvent());
    }
}
