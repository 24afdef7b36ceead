/*
 * Form text field bound to one SpidInput, taking its title, value, placeholder, input style and
 * optional maximum length from that input. For NUMBER inputs, a text watcher rewrites what the
 * user types to keep a single locale decimal separator, removing grouping separators and
 * whitespace. getText and readInputValue hand out the text with commas turned into dots. The
 * separators are resolved lazily from App.getLocale(). loadSpidItem refreshes the field from a new
 * input, and the PermissionController duties go to the Permission helpers.
 */
package app.core;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.creatis_prod.bad.R;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

public final class TextInputElement
        extends TextInputFormItem
        implements PermissionController {

    private final ItemElement parentElement;
    private final SpidInput spidInput;
    /**
     * Computed on first use by DecimalSeparatorProvider and then kept, so a locale change after
     * that point is not seen by this element.
     */
    private final Lazy decimalSeparator;
    /**
     * Always the opposite of the decimal separator: "." when the decimal separator is ",", and ","
     * otherwise; for example, a decimal "." gives ",".
     */
    private final Lazy groupingSeparator;

    public TextInputElement(ItemElement parentElement, SpidInput spidInput) {
        super(InputViews.getLayoutRes(checked(parentElement, spidInput)),
                spidInput.getTitle(),
                spidInput.getValue(),
                spidInput.getPlaceholder(),
                InputViews.getInputStyle(spidInput),
                maxLength(spidInput), 16);

        this.decimalSeparator = LazyKt.lazy(DecimalSeparatorProvider.INSTANCE);

        this.groupingSeparator = LazyKt.lazy((Function0<String>) new Function0<String>() {
            @Override
            public final String invoke() {
                return Intrinsics.areEqual(decimalSeparatorOf(TextInputElement.this), ",") ? "." : ",";
            }
        });

        this.parentElement = parentElement;
        this.spidInput = spidInput;

        if (spidInput.getType() == SpidInput.InputType.NUMBER) {
            final TextInputElement self = this;
            addTextWatcher(new TextWatchers.TextWatcherAdapter() {
                @Override
                public final void afterTextChanged(Editable editable) {
                    // Reads the raw field text through the superclass rather than the overriding
                    // getText, so commas are still present for normalization.
                    String originalText = TextInputElement.super.getText();
                    if (originalText != null) {
                        // First turns every grouping separator into the decimal one; with a ","
                        // decimal, "1.234,5" becomes "1,234,5" before the last-separator step.
                        String normalized = StringsKt.replace(originalText,
                                groupingSeparatorOf(self),
                                decimalSeparatorOf(self),
                                false);
                        if (normalized != null) {
                            // The last separator becomes the decimal one; other separators are dropped
                            String decimalFormatted = StringsKt.replace(
                                    StringsKt.replace(
                                            StringsKt.replace(
                                                    InputViews.replaceLast(
                                                            InputViews.replaceLast(normalized, ",", "."),
                                                            ".",
                                                            "[dot]"),
                                                    ",",
                                                    ".",
                                                    false),
                                            ".",
                                            "",
                                            false),
                                    "[dot]",
                                    decimalSeparatorOf(self),
                                    false);

                            // After the marker step, the remaining commas become dots, every dot
                            // is deleted, and "[dot]" becomes the locale separator; then every run
                            // of spaces, tabs or line breaks is removed.
                            String cleaned = new Regex("\\s+").replace(decimalFormatted, "");
                            // Writes back only when normalization changed something; the setText
                            // below fires this watcher again, and an unchanged result ends that
                            // round.
                            if (!Intrinsics.areEqual(cleaned, originalText)) {
                                // Value listeners are parked in changeListeners and the live list
                                // is emptied while the text is rewritten, then moved back, so
                                // anything iterating valueListeners during setText finds it empty.
                                // Entries already in changeListeners also end up in valueListeners
                                // afterwards.
                                self.changeListeners.addAll(self.valueListeners);
                                self.valueListeners.clear();

                                EditText unitTextView = (EditText) self.viewProvider.getValue(FormScreenState.delegates[0]);
                                if (unitTextView != null) {
                                    unitTextView.setText(cleaned);
                                }

                                EditText unitTextView2 = (EditText) self.viewProvider.getValue(FormScreenState.delegates[0]);
                                if (unitTextView2 != null) {
                                    // Places the caret at the end of the rewritten text so typing
                                    // continues after the last character.
                                    unitTextView2.setSelection(cleaned.length());
                                }

                                self.valueListeners.addAll(self.changeListeners);
                                self.changeListeners.clear();
                            }
                        }
                    }
                }
            });
        }
    }

    private static SpidInput checked(ItemElement itemElement, SpidInput spidInput) {
        Intrinsics.checkNotNullParameter(itemElement, "parentElement");
        Intrinsics.checkNotNullParameter(spidInput, "spidInput");
        return spidInput;
    }

    /**
     * Uses only the first MAX_LENGTH requirement. A value of "20" gives 20, while "abc" or a
     * missing value gives null, as does having no such requirement or no requirement list. A later
     * MAX_LENGTH requirement is not consulted.
     */
    private static Integer maxLength(SpidInput spidInput) {
        ArrayList<SpidRequirement> requirements = spidInput.getRequirements();
        Integer intValue = null;
        if (requirements != null) {
            Iterator<SpidRequirement> it = requirements.iterator();
            SpidRequirement spidRequirement;
            while (true) {
                if (!it.hasNext()) {
                    spidRequirement = null;
                    break;
                }
                SpidRequirement next = it.next();
                if (next.getType() == InputFlag.MAX_LENGTH) {
                    spidRequirement = next;
                    break;
                }
            }
            if (spidRequirement != null) {
                String value = spidRequirement.getValue();
                if (value != null) {
                    intValue = StringsKt.toIntOrNull(value);
                }
            }
        }
        return intValue;
    }

    @Override
    public RibSource<?, ?> getState() {
        return (RibSource) this;
    }

    @Override
    public SpidInput getRequirementsSource() {
        return this.spidInput;
    }

    @Override
    public void applySpidItem(SelectableItem spidItem, SpidInput spidInput) {
        Intrinsics.checkNotNullParameter(spidItem, "spidItem");
        Intrinsics.checkNotNullParameter(spidInput, "input");
        PermissionController.Permission.runWithSpidItem(this, spidItem, spidInput);
    }

    @Override
    public void showOverlay(FrameLayout frameLayout) {
        Intrinsics.checkNotNullParameter(frameLayout, "parent");
        PermissionController.Permission.attachClickInterceptor(this, frameLayout);
    }

    @Override
    public String getText() {
        String text = super.getText();
        // Hands out a dot-decimal form whatever the locale: "12,5" becomes "12.5", and a null text
        // stays null.
        return text != null ? StringsKt.replace(text, ",", ".", false) : null;
    }

    @Override
    public void setClickedElement(ItemElement itemElement) {
        Intrinsics.checkNotNullParameter(itemElement, "clickedElement");
        PermissionController.Permission.onElementClicked(this, itemElement);
    }

    @Override
    public ItemElement getClickedElement() {
        return this.parentElement;
    }

    @Override
    public void reset() {
        PermissionController.Permission.buildValidators(this);
    }

    @Override
    public void loadSpidItem(SelectableItem spidItem, SpidInput spidInput) {
        Intrinsics.checkNotNullParameter(spidItem, "spidItem");
        Intrinsics.checkNotNullParameter(spidInput, "input");
        // Title and hint come from the input stored at construction, while the value comes from
        // the passed input; spidItem is only null-checked.
        setTitle(this.spidInput.getTitle());
        setHint(this.spidInput.getPlaceholder());
        // Skipping an equal value leaves the text, caret and listeners untouched when nothing
        // changed.
        if (!Intrinsics.areEqual(super.getText(), spidInput.getValue())) {
            setValue(spidInput.getValue());
        }
    }

    @Override
    public Object readInputValue() {
        String text = super.getText();
        return text != null ? StringsKt.replace(text, ",", ".", false) : null;
    }

    @Override
    public View findOverlayView(FrameLayout frameLayout) {
        return frameLayout != null ? frameLayout.findViewById(R.id.click_interceptor) : null;
    }

    /**
     * Used by the watcher and by the grouping lazy; the first call on an element fixes its
     * separators for its lifetime.
     */
    public static final String decimalSeparatorOf(TextInputElement element) {
        return (String) element.decimalSeparator.getValue();
    }

    public static final String groupingSeparatorOf(TextInputElement element) {
        return (String) element.groupingSeparator.getValue();
    }
}
