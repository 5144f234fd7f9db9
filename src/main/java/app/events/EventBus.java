package app.events;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * The one app-wide bus. notifyChanged reaches every subscriber current at that moment; a
 * subscriber hears only what is sent after it subscribed.
 */
public final class EventBus {

    // the event sent by notifyChanged; subscribers ignore its value
    private static final Object CHANGED = new Object();

    private static final EventBus INSTANCE = new EventBus();

    private final Subject<Object> subject = PublishSubject.create().toSerialized();

    private EventBus() {
    }

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public Disposable subscribe(Consumer<Object> consumer) {
        return subject.subscribe(consumer);
    }

    public static void notifyChanged() {
        INSTANCE.subject.onNext(CHANGED);
    }
}
