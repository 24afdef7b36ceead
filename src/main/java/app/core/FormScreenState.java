/*
 * Form item backed by an EditText. It keeps its hint, IME config, input type, length limit and
 * text watchers in fields, so they can be set before the view exists and are applied when
 * createView builds it. Each access to the EditText goes through viewProvider, keyed by the
 * editText property reference, and is null-checked, so setters called early only store their
 * value. createView maps InputType to Android input-type flags, installs the stored watchers and
 * forwards every text change as a string to the inherited valueListeners. readInputValue and
 * setInputValue go through getText and setText.
 */
package app.core;

import static android.text.InputType.TYPE_CLASS_NUMBER;
import static android.text.InputType.TYPE_CLASS_PHONE;
import static android.text.InputType.TYPE_CLASS_TEXT;
import static android.text.InputType.TYPE_NUMBER_FLAG_DECIMAL;
import static android.text.InputType.TYPE_NUMBER_FLAG_SIGNED;
import static android.text.InputType.TYPE_NUMBER_VARIATION_PASSWORD;
import static android.text.InputType.TYPE_TEXT_FLAG_MULTI_LINE;
import static android.text.InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
import static android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD;
import static android.text.InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.creatis_prod.bad.R;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import kotlin.text.StringsKt;

public class FormScreenState
extends RibSource {
    /**
     * Holds one property reference, the key passed to viewProvider.getValue for every lookup of
     * the EditText.
     */
    public static final KProperty[] delegates;
    private FormItemConfig config;
    private final InputType inputType;
    private final Integer maxLength;
    public final ViewFinder viewProvider;
    private String hint;
    /**
     * The watchers outlive any one view: createView attaches all of them to each new EditText, and
     * addTextWatcher also adds to this list.
     */
    public ArrayList<TextWatcher> textWatchers;

    static {
        PropertyReference1Impl propertyReference = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(FormScreenState.class), "editText", "getEditText()Landroid/widget/EditText;");
        delegates = new KProperty[]{Reflection.property1(propertyReference)};
    }

    /**
     * Each set bit in defaults replaces its argument with a fallback. Bits 0x2, 0x4, 0x8 and 0x10
     * make the title, subtitle, hint and extraText null, 0x20 forces InputType.DEFAULT, 0x40 drops
     * maxLength and 0x80 uses R.id.lisa_form_item_input as the input id. For example, defaults
     * 0xA0 keeps the texts but uses DEFAULT and that input id.
     */
    public FormScreenState(int id, String title, String subtitle, String hint, String extraText, InputType inputType, Integer maxLength, int inputId, int defaults) {
        this(id, (defaults & 2) != 0 ? null : title, (defaults & 4) != 0 ? null : subtitle, (defaults & 8) != 0 ? null : hint, (defaults & 0x10) != 0 ? null : extraText, (defaults & 0x20) != 0 ? InputType.DEFAULT : inputType, (defaults & 0x40) != 0 ? null : maxLength, (defaults & 0x80) != 0 ? R.id.lisa_form_item_input : inputId);
    }

    private FormScreenState(int id, String title, String subtitle, String hint, String extraText, InputType inputType, Integer maxLength, int inputId) {
        super(id, title, subtitle, extraText, inputId, 0, 0, 0, 224);
        // inputType must be non-null because createView switches on it and getText compares it.
        Intrinsics.checkNotNullParameter((Object)inputType, "inputType");
        this.inputType = inputType;
        this.maxLength = maxLength;
        this.viewProvider = new ViewFinder<>(inputId, this);
        this.hint = hint;
        this.textWatchers = new ArrayList<>();
    }

    @Override
    public View getInput() {
        return this.getEditText();
    }

    public String getHint() {
        return this.hint;
    }

    /**
     * Stores the hint first so createView can apply it again; the EditText is updated only if it
     * already exists.
     */
    public void setHint(String hint) {
        this.hint = hint;
        EditText editText = (EditText)this.viewProvider.getValue(delegates[0]);
        if (editText != null) {
            editText.setHint((CharSequence)hint);
        }
    }

    /**
     * A null config passes a null label, flags 0 and a null onBind to ViewExtensions.setImeAction.
     * Like the hint, the config is stored and applied again in createView.
     */
    public final void setConfig(FormItemConfig formItemConfig) {
        this.config = formItemConfig;
        EditText editText = this.getEditText();
        if (editText != null) {
            ViewExtensions.setImeAction(editText, formItemConfig != null ? formItemConfig.label : null, formItemConfig != null ? formItemConfig.flags : 0, formItemConfig != null ? formItemConfig.onBind : null);
        }
    }

    public final InputType getInputType() {
        return this.inputType;
    }

    protected final Integer getMaxLength() {
        return this.maxLength;
    }

    /**
     * Returns an empty string when there is no EditText. For IBAN the grouping spaces are removed,
     * so "AB12 3456" is returned as "AB123456"; other types return the text as typed.
     */
    public String getText() {
        EditText editText = (EditText)this.viewProvider.getValue(delegates[0]);
        String text = "";
        if (editText != null) {
            EditText input = (EditText)this.viewProvider.getValue(delegates[0]);
            String value = String.valueOf(input != null ? input.getText() : null);
            text = this.inputType == InputType.IBAN ? StringsKt.replace(value, " ", "", false) : value;
        }
        return text;
    }

    /**
     * When TalkBack is active, the cursor is moved to the end of the new text. For example, after
     * setting "1234" the selection is 4; a null Editable leaves it at 0.
     */
    protected void setText(String text) {
        int n = 0;
        EditText editText = (EditText)this.viewProvider.getValue(delegates[0]);
        if (editText != null) {
            editText.setText((CharSequence)text);
        }
        if (AccessibilityAnnouncer.INSTANCE.isTalkBackActive()) {
            EditText target = (EditText)this.viewProvider.getValue(delegates[0]);
            if (target != null) {
                EditText source = (EditText)this.viewProvider.getValue(delegates[0]);
                if (source != null) {
                    Editable editable = source.getText();
                    if (editable != null) {
                        n = editable.length();
                    }
                }
                target.setSelection(n);
            }
        }
    }

    @Override
    public void setInputValue(Object object) {
        // The value is cast to String, so callers must pass a String or null.
        this.setText((String)object);
    }

    @Override
    public Object readInputValue() {
        return this.getText();
    }

    @Override
    public View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // The parent builds the view first so the EditText lookups below can find it; the hint and
        // config stored before that are applied now.
        View view = super.createView(layoutInflater, viewGroup);
        // Goes through getHint and setHint, so a subclass override of these runs here.
        this.setHint(this.getHint());
        this.setConfig(this.config);
        EditText editText = (EditText)this.viewProvider.getValue(delegates[0]);
        if (editText != null) {
            // Every InputType except DEFAULT has a branch; DEFAULT leaves the input type that the
            // layout set.
            switch (this.inputType) {
                case PASSWORD: {
                    editText.setInputType(TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD);
                    break;
                }
                case NUMERIC_PASSWORD: {
                    editText.setInputType(TYPE_CLASS_NUMBER | TYPE_NUMBER_VARIATION_PASSWORD);
                    break;
                }
                // CVV gets the same flags as NUMERIC_PASSWORD.
                case CVV: {
                    editText.setInputType(TYPE_CLASS_NUMBER | TYPE_NUMBER_VARIATION_PASSWORD);
                    break;
                }
                // LOGIN adds the visible-password variation only while TalkBack is off; with
                // TalkBack on it stays plain text.
                case LOGIN: {
                    editText.setInputType(TYPE_CLASS_TEXT);
                    if (!AccessibilityAnnouncer.INSTANCE.isTalkBackActive()) {
                        editText.setInputType(editText.getInputType() | TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    }
                    break;
                }
                case NUMERIC_LOGIN: {
                    editText.setInputType(TYPE_CLASS_NUMBER | TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    break;
                }
                case NUMBER: {
                    editText.setInputType(TYPE_CLASS_NUMBER);
                    break;
                }
                case PHONE: {
                    editText.setInputType(TYPE_CLASS_PHONE);
                    break;
                }
                case DECIMAL: {
                    editText.setInputType(TYPE_CLASS_NUMBER | TYPE_NUMBER_FLAG_DECIMAL);
                    break;
                }
                case EMAIL: {
                    editText.setInputType(TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                    break;
                }
                case NUMERIC: {
                    editText.setInputType(TYPE_CLASS_NUMBER | TYPE_NUMBER_FLAG_SIGNED);
                    break;
                }
                case MULTILINE: {
                    editText.setInputType(TYPE_CLASS_TEXT | TYPE_TEXT_FLAG_MULTI_LINE);
                    // Lifts the line limit so multiline text can keep growing.
                    editText.setMaxLines(Integer.MAX_VALUE);
                    break;
                }
                case IBAN: {
                    editText.setInputType(TYPE_CLASS_TEXT);
                    if (!AccessibilityAnnouncer.INSTANCE.isTalkBackActive()) {
                        editText.setInputType(editText.getInputType() | TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    }
                    // IBAN also gets the grouping watcher, and getText strips its spaces again
                    // Only stored here; the loop below attaches it, and recreated views reuse it
                    boolean hasGroupingWatcher = false;
                    for (TextWatcher existing : this.textWatchers) {
                        if (existing instanceof GroupingTextWatcher) {
                            hasGroupingWatcher = true;
                        }
                    }
                    if (!hasGroupingWatcher) {
                        // The watcher's constructor also replaces the hint with the formatted
                        // value, overriding the hint applied above, but only when the watcher is
                        // first created.
                        this.textWatchers.add(new GroupingTextWatcher(this, this.maxLength));
                    }
                    break;
                }
                default: {
                    break;
                }
            }
            // setFilters replaces the input's whole filter array, so the length filter becomes its
            // only filter.
            if (this.maxLength != null) {
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(this.maxLength.intValue())});
            }
            // Runs on every createView and attaches the stored watchers, including the IBAN one,
            // to the fresh EditText.
            for (TextWatcher textWatcher : this.textWatchers) {
                editText.addTextChangedListener(textWatcher);
            }
            // Added last. It turns each edit into a String and calls every function in
            // valueListeners with it. GroupingTextWatcher empties that list while it reformats, so
            // its own setText is not reported.
            editText.addTextChangedListener(new TextWatchers.TextWatcherAdapter() {
                @Override
                public final void afterTextChanged(Editable editable) {
                    Intrinsics.checkNotNullParameter(editable, "s");
                    for (Object listener : FormScreenState.this.valueListeners) {
                        ((Function1)listener).invoke(editable.toString());
                    }
                }
            });
        }
        return view;
    }

    /**
     * Recorded in textWatchers so a later createView attaches it again, and attached at once when
     * the EditText already exists.
     */
    public final void addTextWatcher(TextWatcher textWatcher) {
        Intrinsics.checkNotNullParameter(textWatcher, "textWatcher");
        this.textWatchers.add(textWatcher);
        EditText editText = (EditText)this.viewProvider.getValue(delegates[0]);
        if (editText != null) {
            editText.addTextChangedListener(textWatcher);
        }
    }

    /**
     * Same lookup as getEditTextOrNull; both return null until the view is built.
     */
    public EditText getEditText() {
        return (EditText)this.viewProvider.getValue(delegates[0]);
    }

    public final EditText getEditTextOrNull() {
        return (EditText)this.viewProvider.getValue(delegates[0]);
    }

    /**
     * Options handed to ViewExtensions.setImeAction by setConfig.
     */
    public static final class FormItemConfig {
        final int flags;
        final String label;
        final Function1<EditText, Unit> onBind;

        /**
         * Bit 0x2 of defaults drops onBind and bit 0x4 sets flags to 4. For example,
         * FormItemConfig(label, f, 0, 6) gives a null onBind and flags 4.
         */
        public FormItemConfig(String label, Function1 onBind, int flags, int defaults) {
            this(label, (defaults & 2) != 0 ? null : onBind, (defaults & 4) != 0 ? 4 : flags);
        }

        public FormItemConfig(String label, Function1<? super EditText, Unit> onBind, int flags) {
            this.label = label;
            this.onBind = (Function1<EditText, Unit>)onBind;
            this.flags = flags;
        }
    }

    /**
     * Each value except DEFAULT picks input flags in createView; IBAN also turns on space grouping
     * and space stripping.
     */
    public enum InputType {
        DEFAULT,
        LOGIN,
        PASSWORD,
        DECIMAL,
        EMAIL,
        NUMERIC,
        MULTILINE,
        NUMERIC_LOGIN,
        NUMERIC_PASSWORD,
        CVV,
        PHONE,
        NUMBER,
        IBAN
    }
}
