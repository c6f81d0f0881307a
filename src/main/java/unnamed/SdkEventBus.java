/*
 * Delivers events to subscribers either on the posting thread or on the Android main thread.
 * register and unregister keep two maps under one lock: subscriber to its event classes, and event
 * class to its subscriptions. post collects the subscriptions for the event's class and its
 * superclasses, queues each by thread mode, wakes the main-thread handler and drains the caller's
 * own queue. Delivery calls onEvent with no argument, so subscribers never see the event object.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class SdkEventBus {

    /**
     * Holds the only instance; the constructor is private, so callers reach the bus through this
     * field.
     */
    public static final class Holder {
        public static final SdkEventBus instance = new SdkEventBus();
    }

    //----- Posting -----

    private final ThreadLocal<PostingState> threadStates = new ThreadLocal<PostingState>() {
        @Override
        protected final PostingState initialValue() {
            // Each thread gets its own queue and posting flag, so post-thread deliveries stay on
            // the thread that posted.
            return new PostingState();
        }
    };

    public final void post(final SerializableModel2 event) {
        if (event == null) {
            throw new IllegalArgumentException("can not post null event");
        }

        final PostingState state = threadStates.get();
        final LinkedList<PostedEvent> postingQueue = state.postingQueue;
        final Set<Subscription> subscriptions = findSubscriptions(event);
        // Null means no class in the event's hierarchy has a subscription, so nothing is queued
        // and no wakeup is sent.
        if (subscriptions == null) {
            // no subscription
            return;
        }

        // The set is a fresh copy built under the lock, so registering or unregistering from
        // inside onEvent cannot disturb this loop.
        for (Subscription subscription : subscriptions) {
            if (ThreadMode.MainThread == subscription.mode) {
                mainQueue.offer(new PostedEvent(event, subscription));
            } else if (ThreadMode.PostThread == subscription.mode) {
                postingQueue.offer(new PostedEvent(event, subscription));
            } else {
                throw new RuntimeException("event bus: unknown thread mode");
            }
        }

        // One pending wakeup is enough because the handler drains the whole main queue, so a new
        // message is sent only when none is waiting.
        if (!mainHandler.hasMessages(MSG_WAKEUP)) {
            mainHandler.sendEmptyMessage(MSG_WAKEUP);
        }

        // Guards re-entry: if an onEvent posts another event on this thread, the nested call only
        // enqueues it and returns, and this outer loop delivers it after the entries already
        // queued.
        if (!state.posting) {
            state.posting = true;
            while (!postingQueue.isEmpty()) {
                deliver(postingQueue.poll());
            }
            state.posting = false;
        }
    }

    static void deliver(PostedEvent postedEvent) {
        // Read once from the volatile ref; if unregister has cleared it, the queued event is
        // dropped.
        final Subscriber subscriber = postedEvent.subscription.subscriber.obj;
        if (subscriber != null) {
            subscriber.onEvent();
        }
    }

    static final class PostingState {
        LinkedList<PostedEvent> postingQueue = new LinkedList<SdkEventBus.PostedEvent>();
        boolean posting;
    }

    static final class PostedEvent {
        final SerializableModel2 event;
        final Subscription subscription;

        PostedEvent(SerializableModel2 event, Subscription subscription) {
            this.event = event;
            this.subscription = subscription;
        }
    }

    //----- Subscriptions -----

    private final HashMap<Subscriber, HashSet<Class<?>>> subscribedEvents =
            new HashMap<Subscriber, HashSet<Class<?>>>();

    private final HashMap<Class<?>, ArrayList<Subscription>> subscriptionsByEvent =
            new HashMap<Class<?>, ArrayList<Subscription>>();

    private Set<Subscription> findSubscriptions(SerializableModel2 event) {
        ArrayList<Class<?>> eventTypes = new ArrayList<Class<?>>();
        Class<?> clazz = event.getClass();
        // Walks from the event's class up to SerializableModel2, so a TypedEvent is looked up as
        // TypedEvent and then SerializableModel2, and a subscriber to SerializableModel2 receives
        // every event.
        while (clazz != null) {
            eventTypes.add(clazz);
            if (SerializableModel2.class == clazz) {
                break;
            }
            clazz = clazz.getSuperclass();
        }

        Set<Subscription> subscriptions = null;
        synchronized (subscribedEvents) {
            for (Class<?> type : eventTypes) {
                ArrayList<Subscription> typedSubscriptions = subscriptionsByEvent.get(type);
                if (typedSubscriptions != null) {
                    // Stays null when no class matches; the linked set keeps class order and
                    // merges equal subscriptions found under two classes.
                    if (subscriptions == null) {
                        subscriptions = new LinkedHashSet<SdkEventBus.Subscription>();
                    }
                    subscriptions.addAll(typedSubscriptions);
                }
            }
        }

        return subscriptions;
    }

    /**
     * Each subscriber is recorded once per event class: a second register for the same class
     * returns early, even with a different mode, so the first mode stays.
     */
    public final void register(Class<?> eventType, Subscriber subscriber, ThreadMode mode) {
        synchronized (subscribedEvents) {
            HashSet<Class<?>> types = subscribedEvents.get(subscriber);
            if (types == null) {
                types = new HashSet<Class<?>>(1);
                subscribedEvents.put(subscriber, types);
            } else {
                if (types.contains(eventType)) {
                    return;
                }
            }
            types.add(eventType);

            ArrayList<Subscription> subscriptions = subscriptionsByEvent.get(eventType);
            if (subscriptions == null) {
                subscriptions = new ArrayList<SdkEventBus.Subscription>(1);
                subscriptionsByEvent.put(eventType, subscriptions);
            }

            Subscription subscription = new Subscription(subscriber, mode);
            subscriptions.add(subscription);
        }
    }

    /**
     * Clears each matching subscription's ref before removing it, so a delivery already queued for
     * this subscriber finds null and is skipped; subscriptions whose ref is already null are
     * pruned in the same pass.
     */
    public final void unregister(Class<?> eventType, Subscriber subscriber) {
        synchronized (subscribedEvents) {
            HashSet<Class<?>> classes = subscribedEvents.get(subscriber);
            if (classes != null) {
                classes.remove(eventType);
                if (classes.size() <= 0) {
                    subscribedEvents.remove(subscriber);
                }

                ArrayList<Subscription> subscriptions = subscriptionsByEvent.get(eventType);
                if (subscriptions != null) {
                    Iterator<Subscription> iterator = subscriptions.iterator();
                    while (iterator.hasNext()) {
                        Subscription subscription = iterator.next();
                        Subscriber sub = subscription.subscriber.obj;
                        if (sub == subscriber || sub == null) {
                            subscription.subscriber.obj = null;
                            iterator.remove();
                        }
                    }

                    // Like the subscriber entry above, an empty list is removed so
                    // findSubscriptions sees null for that class.
                    if (subscriptions.size() <= 0) {
                        subscriptionsByEvent.remove(eventType);
                    }
                }
            }
        }
    }

    /**
     * Equal when mode and wrapped subscriber are equal, e.g. one subscriber with one mode
     * registered for two classes yields equal subscriptions.
     */
    final static class Subscription {
        final VolatileRef<Subscriber> subscriber;
        final ThreadMode mode;

        Subscription(Subscriber subscriber, ThreadMode mode) {
            this.subscriber = new VolatileRef<Subscriber>(subscriber);
            this.mode = mode;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            if (getClass() != obj.getClass()) {
                return false;
            }

            Subscription other = (Subscription) obj;
            if (mode != other.mode) {
                return false;
            }
            if (subscriber == null) {
                if (other.subscriber != null) {
                    return false;
                }
            } else if (!subscriber.equals(other.subscriber)) {
                return false;
            }

            return true;
        }

        @Override
        public final int hashCode() {
            return ((31 + (mode == null ? 0 : mode.hashCode())) * 31)
                    + (subscriber == null ? 0 : subscriber.hashCode());
        }
    }

    //----- Main Thread -----

    final ConcurrentLinkedQueue<PostedEvent> mainQueue = new ConcurrentLinkedQueue<PostedEvent>();
    /**
     * Bound to the main looper, so every MainThread subscription runs there whatever thread
     * posted.
     */
    private final Handler mainHandler = new MainHandler(this);

    static final class MainHandler extends Handler {

        private final WeakReference<SdkEventBus> busRef;

        public MainHandler(SdkEventBus bus) {
            super(Looper.getMainLooper());
            busRef = new WeakReference<SdkEventBus>(bus);
        }

        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_WAKEUP:
                    final SdkEventBus bus = busRef.get();
                    if (bus != null) {
                        // Drains until empty, so events other threads offer during the loop go out
                        // in the same pass.
                        while (!bus.mainQueue.isEmpty()) {
                            PostedEvent event = bus.mainQueue.poll();
                            if (event != null) {
                                deliver(event);
                            }
                        }
                    }
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }

    private static final int MSG_WAKEUP = 1;

    //----- Misc -----

    private SdkEventBus() {

    }

    /**
     * PostThread runs onEvent synchronously inside post; MainThread defers it to the main looper.
     */
    public static enum ThreadMode {
        PostThread, MainThread
    }
}
