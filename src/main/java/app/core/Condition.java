/*
 * Parses an item's condition string of the form left==right into a left operand, a relation and a
 * right operand. The constructor tries each Relation and, when that relation's text appears,
 * splits the string at its first occurrence. If no relation text appears, relation and both
 * operands stay null. Relation.isMet then compares a runtime value's string form with the right
 * operand.
 */
package app.core;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class Condition {
    public final SelectableItem item;
    public String leftOperand;
    public Relation relation;
    public String rightOperand;

    public static enum Relation {
        EQUALITY("==");

        private final String textRelation;

        private Relation(String textRelation) {
            this.textRelation = textRelation;
        }

        public final String getTextRelation() {
            return this.textRelation;
        }

        /**
         * For EQUALITY, the left value is turned into a string and compared with the right
         * operand. Two nulls count as equal.
         */
        public final boolean isMet(Object leftOperand, String rightOperand) {
            switch (this) {
                case EQUALITY:
                    return Intrinsics.areEqual(rightOperand, leftOperand != null ? leftOperand.toString() : null);
                default:
                    throw new NoWhenBranchMatchedException();
            }
        }
    }

    public Condition(SelectableItem item) {
        Intrinsics.checkParameterIsNotNull(item, "item");
        this.item = item;
        String conditionString = item.getCondition();
        for (Relation parsedRelation : Relation.values()) {
            String relationSeparator = parsedRelation.getTextRelation();
            if (conditionString != null && StringsKt.contains((CharSequence) conditionString, (CharSequence) relationSeparator, false)) {
                this.relation = parsedRelation;
                // Example: for "status==done" the separator sits at index 6, so the left operand
                // is "status" and the right operand starts at index 8, giving "done".
                int separatorIndex = StringsKt.indexOf((CharSequence) conditionString, relationSeparator, 0, false);
                String substring = conditionString.substring(0, separatorIndex);
                Intrinsics.checkExpressionValueIsNotNull(substring, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
                this.leftOperand = substring;
                substring = conditionString.substring(separatorIndex + relationSeparator.length(), conditionString.length());
                Intrinsics.checkExpressionValueIsNotNull(substring, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
                this.rightOperand = substring;
            }
        }
    }
}
