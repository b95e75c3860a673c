/*
 * Computes the value on the first get, using double-checked locking on the volatile field; a null
 * result is recomputed on the next call.
 */
package app.header;

public abstract class LazyValue<T> {

    public volatile T value;

    public abstract T compute(Object... args);

    public final T get(Object... args) {
        if (this.value == null) {
            synchronized(this) {
                if (this.value == null) {
                    this.value = this.compute(args);
                }
            }
        }

        return this.value;
    }
}
