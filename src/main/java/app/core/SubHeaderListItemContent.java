/*
 * Immutable model for a SubHeaderItemView row: a title key, an optional Money amount and an
 * optional icon. Equality and hashing are based on all three fields.
 */
package app.core;

import android.graphics.drawable.Drawable;

import kotlin.jvm.internal.Intrinsics;

/** The model for a {@link SubHeaderItemView}. */
public final class SubHeaderListItemContent {
    public SubHeaderListItemContent(String key, Money amount, Drawable drawable) {
        this.key = key;
        this.value = amount;
        this.icon = drawable;
    }

    final Drawable icon;
    final String key;
    final Money value;

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof SubHeaderListItemContent)) {
                return false;
            }
            SubHeaderListItemContent subHeaderListItemContent = (SubHeaderListItemContent) obj;
            // Fields are compared null-safely, so two instances with null keys match. The Drawable
            // is compared by its own equals.
            if (!Intrinsics.areEqual(this.key, subHeaderListItemContent.key) || !Intrinsics.areEqual(this.value, subHeaderListItemContent.value) || !Intrinsics.areEqual(this.icon, subHeaderListItemContent.icon)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        String key = this.key;
        int i = 0;
        // Combines the field hashes as ((key*31)+value)*31+icon, using 0 for null. For example,
        // all fields null give 0; a key hashing to 1 with the others null gives 961.
        int hashCode = (key != null ? key.hashCode() : 0) * 31;
        Money amount = this.value;
        int hashCode2 = (hashCode + (amount != null ? amount.hashCode() : 0)) * 31;
        Drawable drawable = this.icon;
        if (drawable != null) {
            i = drawable.hashCode();
        }
        return hashCode2 + i;
    }

    @Override
    public final String toString() {
        return "SubHeaderListItemContent(key=" + this.key + ", value=" + this.value + ", icon=" + this.icon + ")";
    }
}
