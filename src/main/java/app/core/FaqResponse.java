/*
 * Holds the FAQ question list with value semantics: equality, hash and text all come from
 * questions alone.
 */
package app.core;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class FaqResponse extends BaseResponse2 {
    public ArrayList<Question> questions;

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof FaqResponse) && Intrinsics.areEqual(this.questions, ((FaqResponse) obj).questions);
        }
        return true;
    }

    @Override
    public final int hashCode() {
        ArrayList<Question> arrayList = this.questions;
        if (arrayList != null) {
            return arrayList.hashCode();
        }
        return 0;
    }

    @Override
    public final String toString() {
        return "FaqResponse(questions=" + this.questions + ")";
    }
}
