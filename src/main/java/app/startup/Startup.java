package app.startup;

import app.events.EventBus;

/**
 * Runs once the main screen is set up: tells every subscriber of the event bus that the app has
 * started, so they show its current state.
 */
public final class Startup {

    private static final Startup INSTANCE = new Startup();

    public static Startup getInstance() {
        return INSTANCE;
    }

    public void start() {
        EventBus.notifyChanged();
    }
}
