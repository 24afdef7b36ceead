/*
 * Acts on simple form items whose first input is a date or time. A time input always switches the
 * item to the one-line form layout and the input to the one-line time layout. A date input does
 * the same only when its title is short enough, so a long title keeps the normal layout.
 */
package app.core;

import com.creatis_prod.bad.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

final class DateTimeRule extends LayoutIdRule {
    @Override
    protected final void process(SelectableItem spidItem) {
        Intrinsics.checkNotNullParameter(spidItem, "spidItem");
        ArrayList inputs = spidItem.getInputs();
        // Only the first input is looked at; a null or empty input list leaves the item untouched.
        SpidInput input = inputs != null ? (SpidInput)CollectionsKt.firstOrNull((List)inputs) : null;
        if (input != null) {
            SpidInput.InputType type = input.getType();
            if (type != null) {
                switch(type) {
                    case DATE:
                        ArrayList<OutputItem> outputs = spidItem.getOutputs();
                        OutputItem title = null;
                        if (outputs != null) {
                            for (OutputItem output : outputs) {
                                if (output.isAtPosition(androidx.media.R.id.title)) {
                                    title = output;
                                    break;
                                }
                            }
                        }

                        // A missing title output or value counts as length 0, which always
                        // qualifies for the one-line layout.
                        String titleValue = title != null ? title.getValue() : null;
                        int titleLength = titleValue != null ? titleValue.length() : 0;
                        outputs = spidItem.getOutputs();
                        // Boxed so it can be null when the item has no output list, false when no
                        // output sits at the icon position, true otherwise.
                        Boolean iconInPosition;
                        if (outputs != null) {
                            iconInPosition = false;
                            for (OutputItem output : outputs) {
                                if (output.isAtPosition(androidx.media.R.id.icon)) {
                                    iconInPosition = true;
                                    break;
                                }
                            }
                        } else {
                            iconInPosition = null;
                        }

                        // Up to 4 characters always fits; up to 8 fits only when iconInPosition is
                        // exactly false. Example: a 6-character title with no icon output switches
                        // to one line, while the same title beside an icon keeps the normal
                        // layout.
                        if (titleLength <= 4 || Intrinsics.areEqual(iconInPosition, false) && titleLength <= 8) {
                            spidItem.setLayout(SpidLayouts.getFormSimpleLayoutName());
                            input.setLayout(SpidLayouts.getDateOnelineLayoutName());
                        }
                        break;
                    case TIME:
                        spidItem.setLayout(SpidLayouts.getFormSimpleLayoutName());
                        input.setLayout(SpidLayouts.getTimeOnelineLayoutName());
                        break;
                    default:
                        break;
                }
            }
        }

    }

    /**
     * Only items with the simple form layout resource match this rule.
     */
    public DateTimeRule() {
        super(R.layout.item_form_simple);
    }
}
