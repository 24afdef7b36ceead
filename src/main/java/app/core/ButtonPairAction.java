/*
 * Stateless and shared through INSTANCE: given the validate and cancel buttons, it calls
 * setTraversalBefore on the validate button with the cancel button.
 */
package app.core;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

/**
 * Links a validate button to its cancel button.
 */
final class ButtonPairAction extends Lambda<Unit> implements Function2<ButtonEnabler, ButtonEnabler, Unit> {
    public static final ButtonPairAction INSTANCE = new ButtonPairAction();

    ButtonPairAction() {
        // Arity two, matching Function2.
        super(2);
    }

    @Override
    public Unit invoke(ButtonEnabler validateButton, ButtonEnabler cancelButton) {
        validateButton.setTraversalBefore(cancelButton);
        return Unit.INSTANCE;
    }
}
