package app.core;

/**
 * Visibility conditions of the items of a server form: an item's condition ("name==value") holds
 * while the form input of that name has that value.
 */
public final class Conditions {
    private Conditions() {
    }

    public static final class ConditionChecker {
        private final Condition condition;
        private final AuthenticatedState fragment;

        public ConditionChecker(ItemElement element, AuthenticatedState fragment) {
            this.condition = new Condition(element.getSpidItem());
            this.fragment = fragment;
        }

        /**
         * The current value of the input named by the left operand, compared with the right
         * operand. A condition without a relation always holds.
         */
        public boolean isSatisfied() {
            if (condition.relation == null) {
                return true;
            }
            Object value = null;
            for (ItemElement section : fragment.getSections()) {
                for (Object child : section.children) {
                    if (child instanceof PermissionController) {
                        PermissionController input = (PermissionController) child;
                        SpidInput source = input.getRequirementsSource();
                        if (source != null && condition.leftOperand.equals(source.getName()) && input.getState() != null) {
                            value = input.getState().getValue2();
                        }
                    }
                }
            }
            return condition.relation.isMet(value, condition.rightOperand);
        }
    }
}
