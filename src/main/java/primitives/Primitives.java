package primitives;

/**
 * Base of the primitive utility classes.
 */
public abstract class Primitives {
}
