/*
 * Value holder for an action bar entry, made of an id, label text and an optional icon, with
 * value-based equality, hashing and a readable string form.
 */
package app.core;

import android.graphics.drawable.Drawable;

import com.creatis_prod.bad.R;

import kotlin.jvm.internal.Intrinsics;

public final class FloatingActionBarItem {

    public final int id;
    public final String text;

    public final Drawable icon;

    public FloatingActionBarItem(int id, String text, Drawable icon) {
        this.id = id;
        this.text = text;
        this.icon = icon;
    }

    /**
     * A text-only item gets the default action id and no icon.
     */
    public FloatingActionBarItem(String text) {
        this(R.id.action_default, text, null);
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof FloatingActionBarItem) {
                FloatingActionBarItem item = (FloatingActionBarItem) other;
                // Items are equal only when id, text and icon all match. The null-tolerant
                // comparison lets a null text or icon equal null.
                if (this.id == item.id && Intrinsics.areEqual(this.text, item.text) && Intrinsics.areEqual(this.icon, item.icon)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        int result = this.id;
        String text = this.text;
        int textHash = text != null ? text.hashCode() : 0;
        Drawable icon = this.icon;
        // The hash combines id, text and icon with multiplier 31 and counts null as 0, matching
        // equals. Id 1 with null text and icon gives (1*31+0)*31+0 = 961.
        return (result * 31 + textHash) * 31 + (icon != null ? icon.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "FloatingActionBarItem(id=" + this.id + ", text=" + this.text + ", icon=" + this.icon + ")";
    }
}
