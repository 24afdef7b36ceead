/*
 * Walks the direct children of a ViewGroup by position, reading the live child count on each step.
 */
package app.core;

import android.view.View;
import android.view.ViewGroup;

import java.util.Iterator;

import kotlin.jvm.internal.markers.KMappedMarker;

public final class ChildViewIterator implements Iterator, KMappedMarker {
    private int index;
    private ViewGroup group;

    @Override
    public boolean hasNext() {
        return this.index < this.group.getChildCount();
    }

    @Override
    public void remove() {
        ViewGroup parent = this.group;
        // Stepping the index back first removes the child that next just returned. The next call
        // then returns the child that shifted into its slot: after next returned child 2 (index
        // 3), remove deletes position 2 and the index becomes 2.
        int position = --this.index;
        parent.removeViewAt(position);
    }

    @Override
    public Object next() {
        View next = this.group.getChildAt(this.index++);
        // A position past the end has no child, so next throws IndexOutOfBoundsException.
        if (next == null) {
            throw new IndexOutOfBoundsException();
        } else {
            return next;
        }
    }

    ChildViewIterator(ViewGroup group) {
        this.group = group;
    }
}
