/*
 * Immutable holder for the four texts of a validate dialog, with value equality: two instances are
 * equal when title, message, validateText and cancelText each match, nulls included.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class MessageValidateDialogTexts {
    final String title;
    final String message;
    final String validateText;
    final String cancelText;

    @Override
    public String toString() {
        // StringBuilder.append writes a null field as the word null.
        final StringBuilder sb = new StringBuilder("MessageValidateDialogTexts(title=");
        sb.append(this.title);
        sb.append(", message=");
        sb.append(this.message);
        sb.append(", validateText=");
        sb.append(this.validateText);
        sb.append(", cancelText=");
        sb.append(this.cancelText);
        sb.append(")");
        return sb.toString();
    }

    @Override
    public int hashCode() {
        // Folds the four fields with a factor of 31, counting null as 0. For example, four null
        // fields hash to 0, and equal instances always get equal hashes.
        return ((((this.title != null ? this.title.hashCode() : 0) * 31 + (this.message != null ? this.message.hashCode() : 0)) * 31 + (this.validateText != null ? this.validateText.hashCode() : 0)) * 31 + (this.cancelText != null ? this.cancelText.hashCode() : 0));
    }

    @Override
    public boolean equals(Object other) {
        // Intrinsics.areEqual treats two nulls as equal, which matches the null handling in
        // hashCode.
        return this == other || (other instanceof MessageValidateDialogTexts && Intrinsics.areEqual((Object) this.title, (Object) ((MessageValidateDialogTexts) other).title) && Intrinsics.areEqual((Object) this.message, (Object) ((MessageValidateDialogTexts) other).message) && Intrinsics.areEqual((Object) this.validateText, (Object) ((MessageValidateDialogTexts) other).validateText) && Intrinsics.areEqual((Object) this.cancelText, (Object) ((MessageValidateDialogTexts) other).cancelText));
    }

    public MessageValidateDialogTexts(String title, String message, String validateText, String cancelText) {
        this.title = title;
        this.message = message;
        this.validateText = validateText;
        this.cancelText = cancelText;
    }
}
