/*
 * Mutable container for one value of type T. The no-argument constructor leaves it null.
 */
package app.core;

public class ValueHolder<T> {

    private T value;

	
	public ValueHolder() {
		value = null;
	}

	public ValueHolder(T value) {
		this.value = value;
	}

    public final T getValue() {
        return value;
    }

    public final void setValue(T value) {
        this.value = value;
    }
}
