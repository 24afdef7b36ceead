/*
 * Switch row whose title and description swap between a consented pair and an unconsented pair as
 * the switch value changes. It passes the unconsented pair to FormSwitchItem. It then adds a
 * listener to valueListeners that calls setTitleAndDescription with the pair matching each new
 * value.
 */
package app.core;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class SwitchConsentItem extends FormSwitchItem {

    public SwitchConsentItem(
            @NotNull String switchUnConsentedTitle,
            @NotNull String switchUnConsentedDescription,
            @NotNull String switchConsentedTitle,
            @NotNull String switchConsentedDescription
    ) {
        super(0, switchUnConsentedTitle, switchUnConsentedDescription, 0, false, 25);
        Intrinsics.checkNotNullParameter(switchUnConsentedTitle, "switchUnConsentedTitle");
        Intrinsics.checkNotNullParameter(switchUnConsentedDescription, "switchUnConsentedDescription");

        // A local class so it can reach SwitchConsentItem.this; it keeps its own references to the
        // four strings.
        final class ConsentToggleListener extends Lambda implements Function1 {

            final String switchConsentedTitle;
            final String switchConsentedDescription;
            final String switchUnConsentedTitle;
            final String switchUnConsentedDescription;

            @Override
            public final Object invoke(Object value) {
                this.invoke(((Boolean)value).booleanValue());
                return Unit.INSTANCE;
            }

            public final void invoke(boolean value) {
                // True selects the consented pair and false the unconsented one.
                if (value) {
                    SwitchConsentItem.this.setTitleAndDescription(this.switchConsentedTitle, this.switchConsentedDescription);
                } else {
                    SwitchConsentItem.this.setTitleAndDescription(this.switchUnConsentedTitle, this.switchUnConsentedDescription);
                }
            }

            ConsentToggleListener(
                    String switchConsentedTitle,
                    String switchConsentedDescription,
                    String switchUnConsentedTitle,
                    String switchUnConsentedDescription
            ) {
                super(1);
                this.switchConsentedTitle = switchConsentedTitle;
                this.switchConsentedDescription = switchConsentedDescription;
                this.switchUnConsentedTitle = switchUnConsentedTitle;
                this.switchUnConsentedDescription = switchUnConsentedDescription;
            }
        }

        this.valueListeners.add(new ConsentToggleListener(switchConsentedTitle, switchConsentedDescription, switchUnConsentedTitle, switchUnConsentedDescription));
    }
}
