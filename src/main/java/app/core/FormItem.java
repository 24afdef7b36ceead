/*
 * PIN-code form item. createView inflates one pin view per expected character into the pins holder
 * and wires the EditText so that its text drives them. Each text change runs showPin, which
 * reveals pins up to the text length when the text grew and otherwise hides pins past it.
 * afterTextChanged posts a PinChangeNotifier that enables the listener's button only at full
 * length, and the IME send action clicks that button when the code is complete. ViewFinder lookups
 * keyed by the delegates array reach the pins and title, so the pins exist only after createView.
 */
package app.core;

import static android.text.InputType.TYPE_NUMBER_VARIATION_PASSWORD;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.creatis_prod.bad.R;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KProperty;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.Unit;
import com.squareup.phrase.Phrase;

public class FormItem extends TextInputFormItem {

    /**
     * Property keys passed to the two ViewFinder lookups: index 0 for pinsHolder and index 1 for
     * textView.
     */
    private static KProperty[] delegates = {(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(FormItem.class), "pinsHolder",
            "getPinsHolder()Landroid/view/ViewGroup;")),
            (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(FormItem.class), "textView", "getTextView()Landroid/widget/TextView;"))};

    /**
     * Set from outside. While it is null, completion neither enables a button nor lets the IME
     * action click one.
     */
    public ButtonEnabler listener;

    private final String imeActionLabel;

    /**
     * Sets how many pins are inflated, the maximum text length, and the length that counts as
     * complete.
     */
    public final int pinCount;

    /**
     * Picks the pin_image or pin_text child of each pin, and adds the number password variation to
     * the input type.
     */
    private final boolean masked;

    private final int inputType;

    private final boolean framed;

    /**
     * When non-null, this replaces the framed or plain pin layout chosen in createView.
     */
    private final Integer pinLayoutRes;

    private final ViewFinder pinsHolder;

    /**
     * Found by the title id read at construction, and shown only when a title is set.
     */
    private final ViewFinder textView;

    public static final ButtonEnabler getListener(FormItem formItem) {
        return formItem.listener;
    }

    @Override
    public final View getInput() {
        return (View) getEditTextOrNull();
    }

    @Override
    public final void setInputValue(Object value) {
        // A value that is not a String throws ClassCastException, and before the view exists
        // nothing is set.
        String code = (String) value;
        TextView editTextOrNull = getEditTextOrNull();
        if (editTextOrNull != null) {
            editTextOrNull.setText((CharSequence) code);
        }
    }

    @Override
    public final Object readInputValue() {
        return getText();
    }


    /**
     * Each set bit in defaultsMask replaces one argument with its default: 1 gives a null title, 2
     * a label from a string resource, 4 six pins, 8 masked, 16 input type 2 (TYPE_CLASS_NUMBER),
     * 32 unframed, 64 no error message, and 128 and 256 no custom pin or item layout. For example,
     * mask 12 keeps every argument except pinCount and masked, which become 6 and true.
     */
    public FormItem(String title, String imeActionLabel, int pinCount, boolean masked, int inputType, boolean framed, String errorMessage, Integer pinLayoutRes, Integer layoutRes, int defaultsMask) {
        this((defaultsMask & 1) != 0 ? null : title, defaultImeActionLabel(imeActionLabel, defaultsMask), (defaultsMask & 4) != 0 ? 6 : pinCount, (defaultsMask & 8) != 0 ? true : masked, (defaultsMask & 16) != 0 ? 2 : inputType, (defaultsMask & 32) != 0 ? false : framed, (defaultsMask & 64) != 0 ? null : errorMessage, (defaultsMask & 128) != 0 ? (Integer) null : pinLayoutRes, (defaultsMask & 256) != 0 ? (Integer) null : layoutRes);
    }

    private static String defaultImeActionLabel(String imeActionLabel, int defaultsMask) {
        if ((defaultsMask & 2) != 0) {
            String res = App.instance.getString(2131822052);
            Intrinsics.checkNotNullExpressionValue(res, "EIApplication.getApplication().getString(res)");
            return res;
        }
        return imeActionLabel;
    }


    private FormItem(String title, String imeActionLabel, int pinCount, boolean masked, int inputType, boolean framed, String errorMessage, Integer pinLayoutRes, Integer res) {
        // An explicit layout wins; otherwise framed picks the framed pin code layout over the
        // plain one.
        super(res != null ? res.intValue() : framed ? R.layout.re_molecule_security_pin_code_framed : R.layout.re_molecule_security_pin_code, title, null, errorMessage, null, null, 116);
        Intrinsics.checkNotNullParameter(imeActionLabel, "imeActionLabel");
        this.imeActionLabel = imeActionLabel;
        this.pinCount = pinCount;
        this.masked = masked;
        this.inputType = inputType;
        this.framed = framed;
        this.pinLayoutRes = pinLayoutRes;
        this.pinsHolder = new ViewFinder(R.id.pins_holder, this);
        int id = getTitleId();
        // getTitleId() is read only once here, so the lookup id is fixed for this item.
        this.textView = new ViewFinder(id, this);
    }

    @Override
    public final EditText getEditText() {
        return getEditTextOrNull();
    }

    @Override
    public final String getText() {
        String value;
        // Returns "" before the view is created; otherwise it returns the EditText's current text
        // as a String.
        if (getEditTextOrNull() != null) {
            EditText editText = getEditTextOrNull();
            value = String.valueOf(editText != null ? editText.getText() : null);
        } else {
            value = "";
        }
        return value;
    }

    @Override
    public final void setText(String text) {
        TextView editTextOrNull = getEditTextOrNull();
        if (editTextOrNull != null) {
            editTextOrNull.setText((CharSequence) text);
        }
    }


    @Override
    public final View createView(LayoutInflater inflater, ViewGroup viewGroup) {
        final FormItem formItem;
        LayoutInflater pinInflater;
        int pinLayout;
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View view = super.createView(inflater, viewGroup);
        // Inflates pins numbered 1 to pinCount. Passing the holder as root attaches each pin, so
        // child index i is pin i. A pinCount of 0 or less inflates none.
        if (this.pinCount > 0) {
            int pinNumber = 1;
            while (true) {
                ViewGroup holder = (ViewGroup) this.pinsHolder.getValue(delegates[0]);
                pinInflater = LayoutInflater.from(holder != null ? holder.getContext() : null);
                Integer res = this.pinLayoutRes;
                if (res != null) {
                    pinLayout = res.intValue();
                } else if (this.framed) {
                    pinLayout = R.layout.re_element_security_pin_contrast;
                } else {
                    pinLayout = R.layout.re_element_security_pin;
                }
                pinInflater.inflate(pinLayout, (ViewGroup) this.pinsHolder.getValue(delegates[0]));
                if (pinNumber == this.pinCount) {
                    break;
                }
                pinNumber++;
            }
        }

        if (getTitle() != null) {
            TextView textView = (TextView) this.textView.getValue(delegates[1]);
            if (textView != null) {
                View view2 = (View) textView;
                Intrinsics.checkNotNullParameter(view2, "$this$setVisible");
                view2.setVisibility(View.VISIBLE);
            }
        }
        // Builds the accessibility label from a string template by filling its nb_char key with
        // pinCount and its input_type key with a fixed phrase; Phrase.format() fails if the
        // template has a key left unset.
        Phrase textTemplate = Phrase.from(App.instance.getText(2131823627));
        Phrase putInt = textTemplate.put("nb_char", this.pinCount);
        view.getContext();
        final CharSequence formatTalkback = putInt.put("input_type", "Zone de modification").format();
        EditText editTextOrNull = getEditTextOrNull();
        if (editTextOrNull != null) {
            FragmentNavigator.setAccessibilityLabel((View) editTextOrNull, formatTalkback.toString());
        }
        TextView editTextOrNull2 = getEditTextOrNull();
        if (editTextOrNull2 != null) {
            editTextOrNull2.setHint((CharSequence) getHint());
        }
        TextView editTextOrNull3 = getEditTextOrNull();
        if (editTextOrNull3 != null) {
            int flags;
            if (this.masked) {
                flags = TYPE_NUMBER_VARIATION_PASSWORD;
            } else {
                if (this.masked) {
                    throw new NoWhenBranchMatchedException();
                }
                flags = 0;
            }
            // With the defaults, 2 | TYPE_NUMBER_VARIATION_PASSWORD gives a numeric password
            // field.
            editTextOrNull3.setInputType(this.inputType | flags);
        }
        TextView editTextOrNull4 = getEditTextOrNull();
        if (editTextOrNull4 != null) {
            // Caps the text at pinCount characters, so every text position has a pin.
            editTextOrNull4.setFilters((InputFilter[]) new InputFilter.LengthFilter[]{new InputFilter.LengthFilter(this.pinCount)});
        }
        TextView editTextOrNull5 = getEditTextOrNull();
        if (editTextOrNull5 != null) {
            formItem = this;
            editTextOrNull5.addTextChangedListener((TextWatcher) new ResourceUtils() {

                @Override
                public final void onTextChanged(CharSequence s, int start, int before, int count) {
                    // No-op changes are skipped. When more characters arrive than are replaced,
                    // the pins animate in; otherwise extra pins are hidden. For example, typing
                    // one digit gives before 0 and count 1, so showPin reveals a pin; a backspace
                    // gives before 1 and count 0, so the pins past the text are hidden.
                    if (!(before == 0 && count == 0)) {
                        FormItem.showPin(formItem, String.valueOf(s), before < count);
                    }
                }

                @Override
                public final void afterTextChanged(Editable editable) {
                    FormItem item = formItem;
                    // Posts the completeness check to the main thread after the text has settled.
                    MainThread.runOnMain(new PinChangeNotifier(item));
                }
            });
        }

        EditText editTextOrNull6 = getEditTextOrNull();
        if (editTextOrNull6 != null) {
            // The send action runs ImeActionListener, which submits only a complete code.
            ViewExtensions.setImeAction(editTextOrNull6, this.imeActionLabel, EditorInfo.IME_ACTION_SEND, new ImeActionListener());
        }

        // Focus is requested only when TalkBack is not active, so a TalkBack user's focus stays
        // where it is.
        if (!AccessibilityAnnouncer.INSTANCE.isTalkBackActive()) {
            View editTextOrNull7 = getEditTextOrNull();
            if (editTextOrNull7 != null) {
                editTextOrNull7.requestFocus();
            }
        }
        return view;
    }


    /**
     * Handles the IME send action. When the current value has exactly pinCount characters, it
     * clicks the listener's button as a tap would; otherwise, or with no listener or no button, it
     * does nothing.
     */
    public final class ImeActionListener extends Lambda implements Function1 {
        public ImeActionListener() {
            super(1);
        }

        @Override
        public final Object invoke(Object obj) {
            invoke((EditText) obj);
            return Unit.INSTANCE;
        }

        public final void invoke(EditText editText) {
            ButtonEnabler buttonEnabler;
            Intrinsics.checkNotNullParameter(editText, "it");
            FormItem formItem = FormItem.this;
            String value = (String) formItem.getValue2();
            boolean isComplete = false;
            if (value != null && value.length() == formItem.pinCount) {
                isComplete = true;
            }
            if (isComplete && (buttonEnabler = FormItem.getListener(FormItem.this)) != null) {
                View view = (TextView) buttonEnabler.button$delegate.getValue(ButtonEnabler.properties[0]);
                if (view != null) {
                    view.performClick();
                }
            }
        }
    }

    /**
     * Hides every visible pin at or past the end of code. Text pins become INVISIBLE at once, and
     * image pins shrink over 100 ms before HideOnEndListener hides them.
     */
    private final void hideExtraPins(String code) {
        int i = 0;
        // Runs i from 0 through pinCount inclusive. The last index finds no child, because
        // getChildAt returns null when out of range, so it is skipped.
        if (i <= this.pinCount) {
            while (true) {
                ViewGroup viewGroup = (ViewGroup) this.pinsHolder.getValue(delegates[0]);
                View pinView = viewGroup != null ? getPinView(viewGroup, i, this.masked) : null;
                // For example, code "12" with four pins hides pins 2 and 3 if they are showing.
                if (i >= code.length() && pinView != null && pinView.getVisibility() == View.VISIBLE) {
                    if (pinView instanceof TextView) {
                        TextView textView = (TextView) pinView;
                        textView.setVisibility(View.INVISIBLE);
                    } else if (pinView instanceof ImageView) {
                        AnimatorSet animatorSet = new AnimatorSet();
                        ImageView imageView = (ImageView) pinView;
                        animatorSet.playTogether(ObjectAnimator.ofFloat(imageView, "scaleX", 1.0f, 0.0f), ObjectAnimator.ofFloat(imageView, "scaleY", 1.0f, 0.0f));
                        animatorSet.addListener(new HideOnEndListener(imageView));
                        animatorSet.setDuration(100);
                        animatorSet.start();
                    }
                }
                if (i != this.pinCount) {
                    i = (1) + (i);

                } else {
                    return;
                }
            }
        }
    }

    /**
     * Returns the masked or text child of pin pinId, or null when the holder has no child at that
     * index or the pin lacks that id.
     */
    private static View getPinView(ViewGroup viewGroup, int pinId, boolean isMasked) {
        View childAt = viewGroup.getChildAt(pinId);
        return childAt != null ? childAt.findViewById(isMasked ? R.id.pin_image : R.id.pin_text) : null;
    }

    /**
     * On the reveal path, each pin before the end of the code that is INVISIBLE becomes visible: a
     * text pin shows its character, and an image pin scales from 0 to 1 over 100 ms. Pins that are
     * already visible keep their state, so going from "12" to "123" reveals only pin 2. The other
     * path hides the pins past the end of the code.
     */
    public static final void showPin(FormItem formItem, String code, boolean animates) {
        if (animates) {
            int i = 0;
            if (i <= formItem.pinCount) {
                while (true) {
                    ViewGroup viewGroup = (ViewGroup) formItem.pinsHolder.getValue(delegates[0]);
                    View pinView = viewGroup != null ? getPinView(viewGroup, i, formItem.masked) : null;
                    if (i < code.length() && pinView != null && pinView.getVisibility() == View.INVISIBLE) {
                        pinView.setVisibility(View.VISIBLE);
                        if (pinView instanceof TextView) {
                            ((TextView) pinView).setText((CharSequence) String.valueOf(code.charAt(i)));
                        }
                        else if (pinView instanceof ImageView) {
                            AnimatorSet animatorSet = new AnimatorSet();
                            ImageView imageView = (ImageView) pinView;
                            animatorSet.playTogether(ObjectAnimator.ofFloat(imageView, "scaleX", 0.0f, 1.0f), ObjectAnimator.ofFloat(imageView, "scaleY", 0.0f, 1.0f));
                            animatorSet.setDuration(100);
                            animatorSet.start();
                        }
                    }
                    if (i != formItem.pinCount) {
                        i = (1) + (i);

                    } else {
                        return;
                    }
                }
            }
        } else if (!animates) {
            formItem.hideExtraPins(code);
        }
    }

    /**
     * Mask 511 sets all nine default bits: no title, the resource label, six masked pins, numeric
     * input and plain layouts.
     */
    public FormItem() {
        this((String) null, (String) null, 0, false, 0, false, (String) null, (Integer) null, (Integer) null, 511);
    }
}
