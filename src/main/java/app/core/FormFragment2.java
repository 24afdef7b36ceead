/*
 * Abstract form fragment that builds text and spinner fields on top of FormBuilderFragment, lets
 * its ServiceErrorHandler see each request start, error and finish before the parent does, and
 * resets menu icon tint. The create helpers go through createField, which calls addInputField with
 * the layout from getFieldLayout, registers the result and sets its input kind. The icon variants
 * then show and tint an ImageView using the color from getFieldColor. addInputField returns a
 * floating-hint TextFieldBinder or a plain EditTextHolder, depending on whether the inflated
 * layout contains a TextInputLayout.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;

import com.ei.preferences.NullPreferencesException;
import com.ei.webservice.exceptions.WebServiceException;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class FormFragment2 extends FormBuilderFragment implements WebServiceListener {
    private final ServiceErrorHandler menuDelegate;

    public FormFragment2() {
        super();
        this.menuDelegate = new ServiceErrorHandler(this);
    }

    @Override
    public void onViewCreated(final View view, final Bundle bundle) {
        super.onViewCreated(view, bundle);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);

        MenuIcons.resetMenuTint(menu);
    }

    /**
     * The handler runs first, then super. Because the method is final, subclasses cannot change
     * that order; the same holds for onStart2 and onFinish.
     */
    @Override
    public final void onError(final WebServiceException ex, final ServiceRequest serviceRequest) {
        this.menuDelegate.onError(ex, serviceRequest);
        super.onError(ex, serviceRequest);
    }

    @Override
    public final void onStart2(final ServiceRequest serviceRequest) {
        this.menuDelegate.onStart2(serviceRequest);
        super.onStart2(serviceRequest);
    }

    @Override
    public final void onFinish(final ServiceRequest serviceRequest) {
        this.menuDelegate.onFinish(serviceRequest);
        super.onFinish(serviceRequest);
    }

    /**
     * Casts the inherited preferences to AppStateHolder, so any other type fails with
     * ClassCastException, and NullPreferencesException from the parent propagates.
     */
    public final AppStateHolder getPreferences2() throws NullPreferencesException {
        return (AppStateHolder) super.getPreferences();
    }

    /**
     * Adds a spinner inside the named nested container with the shared spinner layout, backs it
     * with a ListPickerAdapter over the list, and registers it before returning.
     */
    public <T> SpinnerHolder<T> createSpinner(final String nestedContainer, final List<T> list, final SpinnerHolder.SelectionCallback<T> spinnerListener) {
        return this.registerSpinnerItem(this.addSpinner2(com.creatis_prod.bad.R.layout.common_formitem_spinner,
                nestedContainer, new ListPickerAdapter(list), spinnerListener));
    }

    @Override
    public final <T> SpinnerHolder<T> addSpinnerWithList(final int n, final String s, final List<T> list, final SpinnerHolder.SelectionCallback<T> spinnerListener) {
        // Uses the text-spinner layout for the field and the platform's simple spinner item layout
        // for each row.
        final SpinnerHolder<T> spinner = registerSpinner(com.creatis_prod.bad.R.layout.common_form_text_spinner,
                android.R.layout.simple_spinner_item, s, new ListPickerAdapter(list), spinnerListener);
        return spinner;
    }

    @Override
    public final Integer getButtonLayoutRes() {
        return com.creatis_prod.bad.R.layout.re_element_formitem_button_validate;
    }

    @Override
    public final void onValidate(final ArrayList<ResourceUtils> list) {
    }

    @Override
    public void onSubmit() {
    }

    @Override
    public void onButtonAction(final DialogAction actionType) {
    }

    /**
     * Adds a plain text input field with the given title and the default input kind.
     */
    public final TextFieldBinder createButton(final String title) {
        return this.createField(title, null, EditTextHolder.InputKind.DEFAULT);
    }

    /**
     * Builds a LOGIN-kind field with a visible, tinted person icon.
     */
    public final TextFieldBinder createPersonField(final String title) {
        final EditTextHolder.InputKind login = EditTextHolder.InputKind.LOGIN;
        final TextFieldBinder iconField = this.createIconField(title, login, com.creatis_prod.bad.R.drawable.ic_person);
        return iconField;
    }

    /**
     * Subclasses may override this to change the inflated field layout. The layout must contain
     * input_ET, which addInputField uses without a null check.
     */
    protected int getFieldLayout() {
        return com.creatis_prod.bad.R.layout.common_formitem_textinput;
    }

    /**
     * Returns a color resource id that createIconField resolves with ContextCompat.getColor;
     * subclasses override it to retint field icons.
     */
    protected int getFieldColor() {
        final int n = 2131099673;
        return n;
    }

    /**
     * The layout must contain picto_IV, which is used without a null check. The color is resolved
     * against the activity when one is attached and against App.instance otherwise, so tinting
     * does not depend on attachment.
     */
    private TextFieldBinder createIconField(final String title, final EditTextHolder.InputKind inputKind, final int iconRes) {
        final TextFieldBinder section = this.createField(title, null, inputKind);
        final ImageView imageView = (ImageView) section.view.findViewById(com.creatis_prod.bad.R.id.picto_IV);
        imageView.setImageResource(iconRes);
        imageView.setVisibility(View.VISIBLE);
        final int color = this.getFieldColor();
        imageView.setColorFilter(ContextCompat.getColor(this.getActivity() != null ? this.getActivity() : App.instance, color));
        return section;
    }

    /**
     * Fields built here never pass a hint, so they always take the floating-hint path when the layout
     * has a TextInputLayout.
     */
    private TextFieldBinder createField(final String title, final String hint, final EditTextHolder.InputKind inputKind) {
        final int fieldLayout = this.getFieldLayout();
        // The result is cast to TextFieldBinder, which addInputField returns only when the layout
        // contains input_TIL.
        final TextFieldBinder section = (TextFieldBinder) this.registerInputField(this.addInputField(fieldLayout, title, null, null));
        section.setInputKind(inputKind);
        return section;
    }

    @Override
    public final EditTextHolder addPlainInputField(final int n, final String title, final String hint) {
        // Unlike createField, this takes a caller-chosen layout and hint and sets no input kind.
        return this.registerInputField(this.addInputField(n, title, hint, null));
    }

    @Override
    public final EditTextHolder addInputField(final int n, final String title, final String hint, final String s3) {
        // addTitledView inflates layout n with the title. Of the three lookups below, only
        // title_TV and input_TIL are checked for null.
        final View formItem = this.addTitledView(n, title);
        final EditText editText = (EditText) formItem.findViewById(com.creatis_prod.bad.R.id.input_ET);
        TextView textView = (TextView) formItem.findViewById(com.creatis_prod.bad.R.id.title_TV);
        final TextInputLayout textInputLayout = (TextInputLayout) formItem.findViewById(com.creatis_prod.bad.R.id.input_TIL);
        if (textInputLayout != null) {
            // Hint animation is turned on only 500 ms after creation, posted to the layout's view.
            textInputLayout.postDelayed(new HintAnimationTask(textInputLayout), 500L);
            if (hint != null) {
                // The hint is shown in a separate title view instead of the floating hint
                final TextView hintTitleView = (TextView) formItem.findViewById(com.creatis_prod.bad.R.id.hint_title);
                // Falls back to the hint title view so the returned binder still holds a title
                // view.
                if (textView == null) {
                    textView = hintTitleView;
                }
                hintTitleView.setVisibility(View.VISIBLE);
                hintTitleView.setText((CharSequence) title);
                textInputLayout.setHintEnabled(false);
                editText.setHint((CharSequence) hint);
                // Focusing the field selects the hint title and leaving it deselects it.
                editText.setOnFocusChangeListener(new FocusHighlightListener(hintTitleView));
            } else {
                textInputLayout.setHint((CharSequence) title);
            }
            // Example: title "Email" with a null hint becomes the floating hint; with hint
            // "Required", "Email" goes into hint_title, the floating hint is turned off, and
            // "Required" shows inside the field.
            return new TextFieldBinder(editText, textInputLayout, textView, formItem);
        }
        // Layouts without a TextInputLayout use the title view if present, and a null hint leaves an
        // empty hint.
        if (textView != null) {
            textView.setText((CharSequence) title);
        }
        editText.setHint((CharSequence) (hint == null ? "" : hint));
        final EditTextHolder field = new EditTextHolder(editText, textView, formItem);
        return field;
    }

    /**
     * Same as createPersonField, but with the PASSWORD kind and the lock icon.
     */
    public final TextFieldBinder createPasswordField(final String title) {
        final TextFieldBinder formSection = this.createIconField(title, EditTextHolder.InputKind.PASSWORD, com.creatis_prod.bad.R.drawable.ic_lock);
        return formSection;
    }

    @Override
    public final Pair<Intent, Bundle> buildBypassPair(final Context context, final Intent intent, final Bundle bundle, final ArrayList<PermissionController.Permission> list) {
        // Wraps the target intent, its bundle and the permission list into a PermissionActivity
        // intent; the pair's second element is always null.
        final Intent intent2 = PermissionActivity.createIntentWithOptions(context, intent, bundle, list);
        final Pair<Intent, Bundle> pair = new Pair<Intent, Bundle>(intent2, null);
        return pair;
    }

    @Override
    public View createProgressView() {
        return null;
    }

    @Override
    public final int getErrorLayoutId() {
        return com.creatis_prod.bad.R.layout.common_error_reload_layout;
    }

    @Override
    public int getLayoutId() {
        return com.creatis_prod.bad.R.layout.common_form_layout;
    }
}
