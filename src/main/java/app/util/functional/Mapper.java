package app.util.functional;

public interface Mapper<T, R> {

    // returns a transformed object
    R map(T input);
}
