/*
 * Kotlin function type that maps one P1 value to an R.
 */
package app.function;

public interface Mapper<P1, R> extends kotlin.Function<R> {
    R map(P1 value);
}
