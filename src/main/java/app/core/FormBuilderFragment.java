/*
 * Builds data-entry forms inside a fragment. A subclass's layout is inflated through
 * createContentView, and rows (text, input fields, spinners, checkboxes) are then added to the
 * holder view and registered as FieldViews in items. Buttons from the layout or from addButtons
 * carry a DialogAction tag and reach onClick. On VALIDATE, onClick validates items and then calls
 * onSubmit or onValidate; any other action goes to onButtonAction. The fragment is retained, so
 * when its view is rebuilt the old items move to previousItems and onResume copies their state
 * into the new fields by position. A progress view fills emptyHolder until the first field is
 * registered.
 */
package app.core;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.creatis_prod.bad.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public abstract class FormBuilderFragment extends EIFragment implements View.OnClickListener {
    /**
     * Fields registered for the current view. They are validated on VALIDATE, and their state is
     * read on save and carried over on view re-creation.
     */
    public BrowserWebView.WebViewListener.ValidationGroup items;
    private ViewGroup mainHolder;
    private ViewGroup buttonHolder;
    private ViewGroup holder;
    private ViewGroup headerHolder;
    /**
     * Fields of the view that existed before the last createContentView. onResume consumes them
     * once and then sets this back to null.
     */
    private BrowserWebView.WebViewListener.ValidationGroup previousItems;
    /**
     * The button tagged VALIDATE by addButtons. When an input field is registered, the keyboard
     * send action clicks this button.
     */
    protected Button defaultButton;
    /**
     * Optional container that shows the progress view. Each register method empties it once form
     * content arrives.
     */
    private ViewGroup emptyHolder;
    /**
     * The last input field registered through registerInputField or addPlainInputField. addButtons
     * attaches the keyboard action to this field only.
     */
    private EditTextHolder inputField;
    /**
     * Starts as IME_ACTION_SEND. addButtons installs the editor listener only for this value.
     */
    private int imeAction;

    public FormBuilderFragment() {
        this.items = new BrowserWebView.WebViewListener.ValidationGroup();
        this.previousItems = null;
        this.defaultButton = null;
        this.emptyHolder = null;
        this.inputField = null;
        this.imeAction = EditorInfo.IME_ACTION_SEND;
        // The retained instance keeps items alive across configuration changes, which is what lets
        // createContentView hand them on to previousItems.
        this.setRetainInstance(true);
    }

    public abstract void onSubmit();

    public abstract void onValidate(final ArrayList<ResourceUtils> invalidFields);

    public abstract void onButtonAction(final DialogAction action);

    public View createProgressView() {
        return this.getActivity().getLayoutInflater().inflate(R.layout.lisa_progressbar, null);
    }

    @Override
    public final View createContentView(final LayoutInflater inflater, final ViewGroup container) {
        // The old fields are kept for onResume, and a fresh list collects the fields that the
        // subclass registers for this new view.
        this.previousItems = this.items;
        this.items = new BrowserWebView.WebViewListener.ValidationGroup();
        final View view = inflater.inflate(this.getLayoutId(), container, false);
        this.holder = (ViewGroup)view.findViewById(this.getHolderId());
        this.buttonHolder = (ViewGroup)view.findViewById(this.getButtonHolderId());
        this.mainHolder = (ViewGroup)view.findViewById(R.id.main_holder_VG);
        this.headerHolder = (ViewGroup)view.findViewById(R.id.header_holder_VG);
        // Layouts without separate main, button or header containers fall back to the single
        // holder, so all later add calls still have a parent.
        if (this.mainHolder == null) {
            this.mainHolder = this.holder;
        }
        if (this.buttonHolder == null) {
            this.buttonHolder = this.holder;
        }
        if (this.headerHolder == null) {
            this.headerHolder = this.holder;
        }
        this.emptyHolder = (ViewGroup)view.findViewById(R.id.empty_holder_VG);
        final View progressView = this.createProgressView();
        // Only the progress view is shown until the first field registration clears emptyHolder.
        if (this.emptyHolder != null && progressView != null) {
            final ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, -1);
            this.emptyHolder.addView(this.createProgressView(), layoutParams);
        }
        return view;
    }

    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final View viewById = view.findViewById(R.id.validate_BT_form);
        final View viewById2 = view.findViewById(R.id.modify_BT_form);
        final View viewById3 = view.findViewById(R.id.cancel_BT_form);
        // Buttons declared in the layout get the same DialogAction tags as generated ones, so all
        // of them are handled by onClick.
        if (viewById != null) {
            viewById.setTag(DialogAction.VALIDATE);
            viewById.setOnClickListener((View.OnClickListener)this);
        }
        if (viewById2 != null) {
            viewById2.setTag(DialogAction.MODIFY);
            viewById2.setOnClickListener((View.OnClickListener)this);
        }
        if (viewById3 != null) {
            viewById3.setTag(DialogAction.CANCEL);
            viewById3.setOnClickListener((View.OnClickListener)this);
        }
    }

    public void onResume() {
        super.onResume();
        try {
            // Carry the state of the previous holders over to the recreated ones of the same type
            if (this.previousItems != null) {
                // Old and new fields are paired by their index, so state transfers correctly only
                // if the subclass registers fields in the same order on every rebuild.
                final Iterator<FieldView> iterator = this.previousItems.fields.iterator();
                int n = 0;
                while (iterator.hasNext()) {
                    final FieldView viewHolder = iterator.next();
                    // If the new list is shorter, get throws. The empty catch then ends the
                    // transfer for the remaining fields.
                    final FieldView viewHolder2 = this.items.fields.get(n);
                    // A slot whose field type changed between builds is skipped instead of
                    // receiving the wrong kind of state.
                    if (viewHolder.getClass().equals(viewHolder2.getClass())) {
                        viewHolder2.applyState(viewHolder);
                    }
                    ++n;
                }
            }
        }
        catch (Exception ex) {}
        finally {
            // Runs even when the transfer fails, so old state is applied at most once.
            this.previousItems = null;
        }
        if (this.getEiActivity() != null) {
            // Subclasses can override shouldAdjustResize to pick between the two soft-input modes
            // set here.
            if (this.shouldAdjustResize()) {
                this.getEiActivity().getWindow().setSoftInputMode(5 | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
            else {
                this.getEiActivity().getWindow().setSoftInputMode(3);
            }
        }
    }

    public void onSaveInstanceState(final Bundle bundle) {
        // Each field copies its widget state into itself before the view is destroyed, so onResume
        // can reapply it to the next view.
        final Iterator<FieldView> iterator = this.items.fields.iterator();
        while (iterator.hasNext()) {
            iterator.next().readState();
        }
        final HashMap hashMap = new HashMap();

        super.onSaveInstanceState(bundle);
    }

    public void onViewStateRestored(final Bundle bundle) {
        super.onViewStateRestored(bundle);
    }

    public final SpidLoadingActivity.ListRow addViewBinder(final SpidLoadingActivity.ListRow listRow) {
        // The row is added to the holder but not to items, so it takes no part in validation or
        // state transfer.
        this.holder.addView(listRow.inflate(this.getActivity().getLayoutInflater(), this.holder));
        if (this.emptyHolder != null) {
            this.emptyHolder.removeAllViews();
        }
        return listRow;
    }

    public int getLayoutId() {
        return R.layout.lisa_form_layout;
    }

    /**
     * Adds the field to items without clearing emptyHolder, unlike the other register methods.
     */
    public final <T extends FieldView> T registerItem(final T input) {
        this.items.fields.add(input);
        return input;
    }

    public final LabelHolder addTextValue(final int layoutRes, final String title, final String value) {
        // Creates and titles the row but does not register it. The caller passes the returned
        // holder to registerTextValue.
        final View holder = this.addTitledView(layoutRes, title);
        final TextView titleView = (TextView)holder.findViewById(R.id.title_TV);
        final TextView valueView = (TextView)holder.findViewById(R.id.value_TV);
        String text;
        // A null value is shown as an empty string, so the value view never keeps text from the
        // layout.
        if (value != null) {
            text = value;
        }
        else {
            text = "";
        }
        valueView.setText((CharSequence)text);
        return new LabelHolder(titleView, valueView, holder);
    }

    public final LabelHolder registerTextValue(final LabelHolder labelHolder) {
        this.items.fields.add(labelHolder);
        if (this.emptyHolder != null) {
            this.emptyHolder.removeAllViews();
        }
        return labelHolder;
    }

    public int getHolderId() {
        return R.id.holder_VG;
    }

    public int getButtonHolderId() {
        return R.id.button_holder_VG;
    }

    public EditTextHolder addInputField(final int layoutRes, final String title, final String hintText, final String s3) {
        final View holder = this.addTitledView(layoutRes, title);
        final EditText editText = (EditText)holder.findViewById(R.id.input_ET);
        final TextView textView = (TextView)holder.findViewById(R.id.title_TV);
        String hint;
        if (hintText != null) {
            hint = hintText;
        }
        else {
            hint = "";
        }
        editText.setHint((CharSequence)hint);
        return new EditTextHolder(editText, textView, holder);
    }

    public final EditTextHolder registerInputField(final EditTextHolder inputField) {
        // addButtons reads this field, so the input must be registered before addButtons for the
        // keyboard send action to be wired.
        this.inputField = inputField;
        this.items.fields.add(inputField);
        if (this.emptyHolder != null) {
            this.emptyHolder.removeAllViews();
        }
        return inputField;
    }

    public final LabelHolder addTextView(final int n, final CharSequence text) {
        // Like addTextValue, this only builds the row. registerTextView adds it to items.
        final View view = this.getActivity().getLayoutInflater().inflate(R.layout.common_form_text, this.holder, false);
        this.holder.addView(view);
        final TextView textView = (TextView)view.findViewById(R.id.textview_TV);
        textView.setText(text);
        return new LabelHolder(textView, view);
    }

    public final LabelHolder registerTextView(final LabelHolder labelHolder) {
        this.items.fields.add(labelHolder);
        if (this.emptyHolder != null) {
            this.emptyHolder.removeAllViews();
        }
        return labelHolder;
    }

    public <T> SpinnerHolder<T> addSpinnerWithList(final int n, final String s, final List<T> list, final SpinnerHolder.SelectionCallback<T> selectionCallback) {
        // Unlike addSpinner2, this both builds the spinner and registers it, and it always uses
        // the text-spinner layout.
        final ArrayAdapter arrayAdapter = new ArrayAdapter(this.getActivity(), 17367048, (List<Object>)list);
        final SpinnerHolder<T> spinnerHolder = this.buildSpinner(R.layout.common_form_text_spinner, R.id.input_SP, s, (BaseAdapter)arrayAdapter, selectionCallback);
        this.items.fields.add(spinnerHolder);
        if (this.emptyHolder != null) {
            this.emptyHolder.removeAllViews();
        }
        return spinnerHolder;
    }

    public final <T> SpinnerHolder<T> registerSpinner(final int layoutRes, final int n, final String s, final BaseAdapter baseAdapter, final SpinnerHolder.SelectionCallback<T> selectionCallback) {
        final SpinnerHolder<T> registeredSpinnerHolder = this.buildSpinner(layoutRes, n, s, baseAdapter, selectionCallback);
        this.items.fields.add(registeredSpinnerHolder);
        if (this.emptyHolder != null) {
            this.emptyHolder.removeAllViews();
        }
        return registeredSpinnerHolder;
    }

    public final <T> SpinnerHolder<T> addSpinner2(final int n, final String s, final BaseAdapter baseAdapter, final SpinnerHolder.SelectionCallback<T> selectionCallback) {
        // Builds the spinner only. The caller registers it with registerSpinnerItem.
        return this.buildSpinner(R.layout.common_formitem_spinner, R.id.input_SP, s, baseAdapter, selectionCallback);
    }

    private <T> SpinnerHolder<T> buildSpinner(final int layoutRes, final int viewId, final String text, final BaseAdapter adapter, final SpinnerHolder.SelectionCallback<T> selectionCallback) {
        // The view is inflated with the holder as parent but not attached, so it gets the holder's
        // layout params, and then it is added explicitly.
        final View view = this.getActivity().getLayoutInflater().inflate(layoutRes, this.holder, false);
        this.holder.addView(view);
        final Spinner spinner = (Spinner)view.findViewById(viewId);
        final TextView textView = (TextView)view.findViewById(R.id.input_TV);
        if (text != null) {
            textView.setText((CharSequence)text);
        }
        else {
            // GONE, so a null label takes no space.
            textView.setVisibility(View.GONE);
        }
        spinner.setAdapter(adapter);
        final SpinnerHolder spinnerHolder = new SpinnerHolder(spinner, textView, view);
        // A selection listener is attached only when a callback is given. The holder's
        // selectionChanged flag is reset just before the listener is installed.
        if (selectionCallback != null) {
            spinnerHolder.selectionChanged = false;
            spinnerHolder.spinner.setOnItemSelectedListener(new SpinnerItemListener((SpinnerHolder<Object>) spinnerHolder, (SpinnerHolder.SelectionCallback<Object>) selectionCallback));
        }
        return (SpinnerHolder<T>) spinnerHolder;
    }

    public final <T> SpinnerHolder<T> registerSpinnerItem(final SpinnerHolder<T> spinnerHolder) {
        this.items.fields.add(spinnerHolder);
        if (this.emptyHolder != null) {
            this.emptyHolder.removeAllViews();
        }
        return spinnerHolder;
    }

    protected final View addTitledView(final int layoutRes, String title) {
        // The title view is optional in the row layout, and a null title is shown as an empty
        // string.
        final View view = this.getActivity().getLayoutInflater().inflate(layoutRes, this.holder, false);
        this.holder.addView(view);
        final TextView textView = (TextView)view.findViewById(R.id.title_TV);
        if (textView != null) {
            if (title == null) {
                title = "";
            }
            textView.setText((CharSequence)title);
        }
        return view;
    }

    public final void addButtons(final int resource, final int n, final int id, final String text, final String text2, final String text3) {
        this.getActivity();
        // LayoutConfig.instance is created lazily here, so its reversed flag can be read even if
        // nothing else has built it yet.
        if (LayoutConfig.instance == null) {
            LayoutConfig.instance = new LayoutConfig();
        }
        final boolean reversed = LayoutConfig.instance.reversed;
        // The button-bar resource is attached to buttonHolder, and the buttons go into its
        // buttonholder_VG child.
        this.getActivity().getLayoutInflater().inflate(resource, this.buttonHolder);
        final ViewGroup viewGroup = (ViewGroup)this.buttonHolder.findViewById(R.id.buttonholder_VG);
        // A non-null override from getButtonLayoutRes is used for the VALIDATE button only. The
        // other buttons always use layout n.
        final Integer buttonLayoutRes = this.getButtonLayoutRes();
        Button button;
        // The order is set by reversed. When reversed is true, the order is validate, modify,
        // cancel; otherwise it is cancel, modify, validate. For example, with reversed false, text
        // "OK", text2 "Cancel" and text3 null, the bar shows Cancel then OK, and OK becomes
        // defaultButton.
        if (reversed && text != null) {
            final View inflate2 = this.getActivity().getLayoutInflater().inflate((int)((buttonLayoutRes != null) ? buttonLayoutRes : Integer.valueOf(n)), viewGroup, false);
            button = (Button)inflate2.findViewById(id);
            button.setText((CharSequence)text);
            button.setTag((Object)DialogAction.VALIDATE);
            this.defaultButton = button;
            viewGroup.addView(inflate2);
        }
        else if (!reversed && text2 != null) {
            final View inflate3 = this.getActivity().getLayoutInflater().inflate(n, viewGroup, false);
            button = (Button)inflate3.findViewById(id);
            button.setText((CharSequence)text2);
            button.setTag((Object)DialogAction.CANCEL);
            viewGroup.addView(inflate3);
        }
        else {
            button = null;
        }
        Button modifyButton;
        // The MODIFY button sits in the middle in both orders, and only when text3 is given.
        if (text3 != null) {
            final View inflate4 = this.getActivity().getLayoutInflater().inflate(n, viewGroup, false);
            modifyButton = (Button)inflate4.findViewById(id);
            modifyButton.setText((CharSequence)text3);
            modifyButton.setTag((Object)DialogAction.MODIFY);
            viewGroup.addView(inflate4);
        }
        else {
            modifyButton = null;
        }
        Button button3 = null;
        if (reversed && text2 != null) {
            final View inflate5 = this.getActivity().getLayoutInflater().inflate(n, viewGroup, false);
            button3 = (Button)inflate5.findViewById(id);
            button3.setText((CharSequence)text2);
            button3.setTag((Object)DialogAction.CANCEL);
            viewGroup.addView(inflate5);
        }
        else if (!reversed && text != null) {
            final View inflate6 = this.getActivity().getLayoutInflater().inflate((int)((buttonLayoutRes != null) ? buttonLayoutRes : Integer.valueOf(n)), viewGroup, false);
            button3 = (Button)inflate6.findViewById(id);
            button3.setText((CharSequence)text);
            button3.setTag((Object)DialogAction.VALIDATE);
            this.defaultButton = button3;
            viewGroup.addView(inflate6);
        }
        // Every generated button routes to onClick, which dispatches on the DialogAction tag set
        // above.
        if (button != null) {
            button.setOnClickListener((View.OnClickListener)this);
        }
        if (modifyButton != null) {
            modifyButton.setOnClickListener((View.OnClickListener)this);
        }
        if (button3 != null) {
            button3.setOnClickListener((View.OnClickListener)this);
        }
        // The input field's keyboard action button takes the validate button's text, and pressing
        // it clicks that button, which goes through the same validation path.
        if (this.defaultButton != null && this.inputField != null) {
            this.inputField.getEditText().setImeOptions(this.imeAction);
            if (this.imeAction == EditorInfo.IME_ACTION_SEND) {
                this.inputField.getEditText().setImeActionLabel(this.defaultButton.getText(), EditorInfo.IME_ACTION_SEND);
                this.inputField.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public final boolean onEditorAction(final TextView textView, final int n, final KeyEvent keyEvent) {
                        // Other editor actions return false, so the system handles them as usual.
                        if (n == EditorInfo.IME_ACTION_SEND) {
                            FormBuilderFragment.this.defaultButton.performClick();
                            return true;
                        }
                        return false;
                    }
                });
            }
        }
    }

    public Integer getButtonLayoutRes() {
        return null;
    }

    public void onClick(final View view) {
        final Object tag = view.getTag();
        // Only Button views tagged with a DialogAction are handled. Any other click is ignored.
        if (view instanceof Button && tag != null && tag instanceof DialogAction) {
            switch ((DialogAction)tag) {
                case VALIDATE:
                    final ArrayList<ResourceUtils> list = new ArrayList<ResourceUtils>();
                    // validate fills list with the invalid fields. onSubmit runs only when it
                    // returns true; otherwise the subclass gets the list through onValidate.
                    if (this.items.validate(list)) {
                        this.onSubmit();
                        break;
                    }
                    this.onValidate(list);
                    break;
                default:
                    this.onButtonAction((DialogAction) tag);
                    break;
            }
        }
    }

    public void onActivityResult(final int n, final int n2, final Intent intent) {
        super.onActivityResult(n, n2, intent);
    }

    public final CheckBoxHolder addCheckBox(final String text, final Boolean b) {
        final View view = this.getActivity().getLayoutInflater().inflate(R.layout.common_formitem_checkbox, this.holder, false);
        this.holder.addView(view);
        final CompoundButton checkBox = (CompoundButton)view.findViewById(R.id.lisa_form_item_input);
        checkBox.setText((CharSequence)text);
        // b is unboxed here, so a null b throws a NullPointerException.
        checkBox.setChecked((boolean)b);
        final CheckBoxHolder checkBoxHolder = new CheckBoxHolder(checkBox, view);
        this.items.fields.add(checkBoxHolder);
        if (this.emptyHolder != null) {
            this.emptyHolder.removeAllViews();
        }
        return checkBoxHolder;
    }

    public EditTextHolder addPlainInputField(final int n, final String title, final String hint) {
        // Builds, registers and remembers the field in one call, so a later addButtons call wires
        // the keyboard send action to it.
        this.inputField = this.addInputField(n, title, hint, null);
        this.items.fields.add(this.inputField);
        if (this.emptyHolder != null) {
            this.emptyHolder.removeAllViews();
        }
        return this.inputField;
    }

    /**
     * Defaults to true, which selects the adjust-resize soft-input mode in onResume.
     */
    protected boolean shouldAdjustResize() {
        return true;
    }
}
