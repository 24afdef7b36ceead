package app.core;

import android.view.View;
import android.view.ViewGroup;

import java.util.Iterator;

import app.core.OW;
import app.core.On;

/**
 * Each call to Aux returns a new iterator that starts at the group's first child.
 */
public final class ChildViewIterable implements OW<View> {
    private ViewGroup group;

    @Override
    public Iterator<View> Aux() {
        ViewGroup group = this.group;
        On.AUx(group, "$this$iterator");
        return (Iterator)(new ChildViewIterator(group));
    }

    public ChildViewIterable(ViewGroup group) {
        this.group = group;
    }
}
