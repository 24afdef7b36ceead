/*
 * Moves title outputs of simple and double form items onto their text inputs. The first input
 * takes the input-title output, or the generic title output when that is absent. The second input
 * takes the secondary-title output. A title goes only to a text input, where it becomes the
 * input's title and is removed from the item's outputs.
 */
package app.core;

import com.creatis_prod.bad.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

final class SimpleInputTitleRule extends LayoutIdRule {
    @Override
    protected final void process(SelectableItem spidItem) {
        Intrinsics.checkNotNullParameter(spidItem, "spidItem");
        ArrayList inputs = spidItem.getInputs();
        SpidInput input = inputs != null ? (SpidInput)CollectionsKt.firstOrNull((List)inputs)  : null;
        inputs = spidItem.getInputs();
        // getOrNull gives null when there is no second input, so single-input items skip the
        // secondary title.
        SpidInput input2 = inputs != null ? (SpidInput)CollectionsKt.getOrNull((List)inputs, 1)  : null;
        if (input != null) {
            OutputItem title = spidItem.findOutput(R.id.input_title);
            if (title != null) {
                applyTitle(input, title, spidItem);
            } else {
                OutputItem mediaTitle = spidItem.findOutput(androidx.media.R.id.title);
                if (mediaTitle != null) {
                    applyTitle(input, mediaTitle, spidItem);
                }
            }
        }

        OutputItem secondaryTitle = spidItem.findOutput(R.id.input_secondary_title);
        if (input2 != null && secondaryTitle != null) {
            applyTitle(input2, secondaryTitle, spidItem);
        }
    }

    private static void applyTitle(SpidInput input, OutputItem title, SelectableItem spidItem) {
        SpidInput.InputType inputType = input.getType();
        if (inputType != null && inputType.isTextInput()) {
            String placeholder = input.getPlaceholder();
            // A multiline text input with no placeholder gets an empty one, so its placeholder is
            // non-null afterwards; other inputs keep null.
            if (placeholder == null && input.isLayoutEqualsToResource(R.layout.input_form_text_multiline)) {
                input.setPlaceholder("");
            }
            input.setTitle(title.getValue());
            ArrayList outputs = spidItem.getOutputs();
            if (outputs != null) {
                // Removal uses equality on the output list; for non-text inputs the title output
                // stays in place.
                outputs.remove(title);
            }
        }
    }

    public SimpleInputTitleRule() {
        super(R.layout.item_form_simple, R.layout.item_form_double);
    }

}
