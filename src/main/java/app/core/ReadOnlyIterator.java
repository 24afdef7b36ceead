/*
 * Base for read-only iterators whose subclasses produce elements lazily in computeNext, which must
 * call setNext with the next element or setDone at the end. hasNext drives a small state machine
 * over LoanState, next consumes the ready value, and remove always throws.
 */
package app.core;

import java.util.Iterator;
import java.util.NoSuchElementException;
import kotlin.jvm.internal.markers.KMappedMarker;

public abstract class ReadOnlyIterator<T> implements Iterator<T>, KMappedMarker {
    private T nextValue;
    private LoanState state = LoanState.NotReady;

    @Override // java.util.Iterator
    public boolean hasNext() {
        if (!(this.state != LoanState.Failed)) {
            throw new IllegalArgumentException("Failed requirement.".toString());
        }
        switch (this.state) {
            case Done:
                return false;
            case Ready:
                return true;
            default:
                // The state is marked Failed before computing. If computeNext neither sets a value
                // nor finishes, or throws, this call returns false and every later hasNext or next
                // throws IllegalArgumentException.
                this.state = LoanState.Failed;
                computeNext();
                return this.state == LoanState.Ready;
        }
    }

    @Override // java.util.Iterator
    public T next() {
        if (hasNext()) {
            this.state = LoanState.NotReady;
            return this.nextValue;
        }
        throw new NoSuchElementException();
    }

    protected final void setNext(T t) {
        this.nextValue = t;
        this.state = LoanState.Ready;
    }

    protected final void setDone() {
        this.state = LoanState.Done;
    }

    protected abstract void computeNext();

    @Override // java.util.Iterator
    public void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
