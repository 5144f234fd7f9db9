package app.util.functional;

public interface Predicate<T> {

    // returns whether the value matches
    public boolean test(T t);
}
