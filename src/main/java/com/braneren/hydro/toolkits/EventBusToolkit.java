/*
 * Posts events on the default EventBus, either at once as sticky events or after a delay on a new
 * background thread. In the delayed path sticky events are always posted, while other events are
 * posted only when a subscriber for their class is registered and are dropped otherwise.
 */
package com.braneren.hydro.toolkits;

import com.braneren.hydro.models.events.StickyEvent;

import org.greenrobot.eventbus.EventBus;

public class EventBusToolkit {

    /**
     * Each call starts its own thread and posts from it, not from the caller's thread; an
     * interrupt ends the sleep early and the event is still posted.
     */
    public static void postDelayedEvent(final Object event, final long delayMillis) {
        // Create new thread
        new Thread() {
            @Override
            public void run() {
                // Sleep for the given delay
                try { sleep(delayMillis); } catch (InterruptedException exception) { Debug.printStackTrace(exception); }
                // Get EventBus instance
                final EventBus eventBus = EventBus.getDefault();
                // If its a sticky event
                if (event instanceof StickyEvent) {
                    // Sticky events skip the subscriber check so a later subscriber can still
                    // receive the stored event.
                    postSticky((StickyEvent) event);
                // Otherwise
                } else {
                    // If there's subscribers
                    if (eventBus.hasSubscriberForEvent(event.getClass())) {
                        // Post event
                        eventBus.post(event);
                    }
                }
            }
        }.start();
    }

    public static void postSticky(final StickyEvent event) {
        EventBus.getDefault().postSticky(event);
    }
}
