package app.flags;

/**
 * Base of the typed flag readers.
 */
public abstract class FlagReader<T> {
}
