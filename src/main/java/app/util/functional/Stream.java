package app.util.functional;

import java.util.Objects;

/**
 * A tiny stream over the items of an Iterable. It only answers whether any item matches.
 */
public final class Stream<T> {

    private final Iterable<? extends T> items;

    private Stream(Iterable<? extends T> items) {
        this.items = items;
    }

    public static <T> Stream<T> of(Iterable<? extends T> items) {
        return new Stream<T>(Objects.requireNonNull(items, "items"));
    }

    // true as soon as one item passes the predicate; false for no items
    public boolean anyMatch(Predicate<? super T> predicate) {
        for (T item : items) {
            if (predicate.test(item)) {
                return true;
            }
        }
        return false;
    }
}
