package app.core;

import android.view.View;
import android.view.ViewGroup;

import java.util.Iterator;

import kotlin.sequences.Sequence;
import kotlin.jvm.internal.Intrinsics;

/**
 * Each call to iterator returns a new iterator that starts at the group's first child.
 */
public final class ChildViewIterable implements Sequence<View> {
    private ViewGroup group;

    @Override
    public Iterator<View> iterator() {
        ViewGroup group = this.group;
        Intrinsics.checkNotNullParameter(group, "$this$iterator");
        return (Iterator)(new ChildViewIterator(group));
    }

    public ChildViewIterable(ViewGroup group) {
        this.group = group;
    }
}
