/*
 * Runs a form over the element list inherited from DetailElementFragment. getEnabledFields filters
 * the elements to visible RibSource fields in display order, and refreshButtons and validate both
 * work from that list. refreshButtons gives each text field one of three FormItemConfig values. It
 * runs again when a RibSource is inserted or the button config is replaced, so keyboard actions
 * follow the field list. validate ends in exactly one of the abstract callbacks, onValid or
 * onInvalidItems.
 */
package app.core;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import kotlin.Unit;

/**
 * Base class for forms: screens holding [FormField]s whose [Rule]s are checked
 * by [validate], which then calls [onValid] or [onInvalidItems].
 *
 * The keyboard action of the visible text fields is kept up to date whenever a
 * field is inserted or the button config changes.
 */
public abstract class BaseFormFragment extends DetailElementFragment {
    /**
     * Left false here; subclasses turn on the matching onCreate steps by overriding
     * getAdjustSoftInput and getShowInitialPage.
     */
    private boolean adjustSoftInput;
    private boolean showInitialPage;
    private FormScreenState.FormItemConfig buttonConfig;
    private final FormScreenState.FormItemConfig hideKeyboardConfig;
    private final FormScreenState.FormItemConfig emptyButtonConfig;

    public BaseFormFragment() {
        // Keeps this fragment object, with its fields and configs, across activity configuration
        // changes.
        this.setRetainInstance(true);
        // The default action for the last visible text field runs validate, so the keyboard action
        // submits the form.
        this.buttonConfig = new FormScreenState.FormItemConfig(null, it -> {
            BaseFormFragment.this.validate();
            return Unit.INSTANCE;
        }, 0, 4);
        this.hideKeyboardConfig = new FormScreenState.FormItemConfig(null, HideKeyboardAction.INSTANCE, 5);
        this.emptyButtonConfig = new FormScreenState.FormItemConfig(null, null, 5, 2);
    }

    protected FormScreenState.FormItemConfig getButtonConfig() {
        return this.buttonConfig;
    }

    protected void setButtonConfig(FormScreenState.FormItemConfig value) {
        // Refreshing at once moves the new config onto the last visible text field instead of
        // waiting for the next field insert.
        this.buttonConfig = value;
        this.refreshButtons();
    }

    protected final FormScreenState.FormItemConfig getHideKeyboardConfig() {
        return this.hideKeyboardConfig;
    }

    protected boolean getAdjustSoftInput() {
        return this.adjustSoftInput;
    }

    protected boolean getShowInitialPage() {
        return this.showInitialPage;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.getShowInitialPage()) {
            this.insertElement(new FocusThiefItem(), null);
        }
        if (this.getAdjustSoftInput()) {
            // Without an activity or a window, the soft input mode is left as it was.
            Activity activity = this.getActivity();
            if (activity != null) {
                Window window = activity.getWindow();
                if (window != null) {
                    window.setSoftInputMode(this.getSoftInputMode());
                }
            }
        }
    }

    /**
     * The visible form fields, in display order.
     */
    public final List<RibSource<?, ?>> getEnabledFields() {
        // Builds a new list on each call; it is empty when no element is a visible RibSource.
        List<RibSource<?, ?>> fields = new ArrayList<>();
        for (Object element : this.getAllElements()) {
            if (element instanceof RibSource) {
                fields.add((RibSource<?, ?>) element);
            }
        }
        List<RibSource<?, ?>> enabledFields = new ArrayList<>();
        for (RibSource<?, ?> field : fields) {
            if (field.visible) {
                enabledFields.add(field);
            }
        }
        return enabledFields;
    }

    @Override
    public final <T extends Cell> T insertElement(T element, Integer position) {
        // The super call goes first so refreshButtons already sees the new field; other cells skip
        // the refresh.
        Cell inserted = super.insertElement(element, position);
        if (element instanceof RibSource) {
            this.refreshButtons();
        }
        return (T) inserted;
    }

    /**
     * Sets the keyboard action of every text field: the last visible one gets
     * the button config, one followed by another text field gets the empty
     * config, the others hide the keyboard.
     */
    public void refreshButtons() {
        // Resets every FormScreenState in getElements to hide keyboard, so a text field that is no
        // longer visible, and is skipped below, drops any earlier action.
        for (Object element : this.getElements()) {
            if (element instanceof FormScreenState) {
                ((FormScreenState) element).setConfig(this.hideKeyboardConfig);
            }
        }
        List<RibSource<?, ?>> firstFields = this.getEnabledFields();
        RibSource<?, ?> first = firstFields.isEmpty() ? null : firstFields.get(0);
        if (first instanceof FormScreenState) {
            ((FormScreenState) first).setConfig(this.getButtonConfig());
        }
        List<RibSource<?, ?>> fields = this.getEnabledFields();
        // Walks the visible fields backwards; nextIsText says whether the following field is a
        // text field, and it is null for the last one. Example: text A, other B, text C, text D
        // gives D the button config, C the empty config and A hide keyboard.
        Boolean nextIsText = null;
        if (!fields.isEmpty()) {
            ListIterator<RibSource<?, ?>> iterator = fields.listIterator(fields.size());
            while (iterator.hasPrevious()) {
                RibSource<?, ?> field = iterator.previous();
                boolean isText = field instanceof FormScreenState;
                if (isText) {
                    if (Boolean.TRUE.equals(nextIsText)) {
                        ((FormScreenState) field).setConfig(this.emptyButtonConfig);
                    } else if (Boolean.FALSE.equals(nextIsText)) {
                        ((FormScreenState) field).setConfig(this.hideKeyboardConfig);
                    } else if (nextIsText == null) {
                        ((FormScreenState) field).setConfig(this.getButtonConfig());
                    }
                }
                nextIsText = isText;
            }
        }
    }

    /**
     * Checks the rules of all visible fields; a rule without an item counts as
     * failed.
     */
    public void validate() {
        // Each rule is checked against its own item's getValue2(), which need not be the field
        // that listed it.
        List<Rule> rules = new ArrayList<>();
        for (RibSource<?, ?> field : this.getEnabledFields()) {
            for (Rule rule : field.validators) {
                rules.add(rule);
            }
        }
        List<Rule> invalidRules = new ArrayList<>();
        for (Rule rule : rules) {
            RibSource<?, ?> item = rule.item;
            if (!(item != null && rule.validate(item.getValue2()))) {
                invalidRules.add(rule);
            }
        }
        // With no visible fields or no rules nothing fails, so onValid runs; otherwise
        // onInvalidItems gets the failing rules in field order.
        if (invalidRules.isEmpty()) {
            this.onValid();
            return;
        }
        this.onInvalidItems(invalidRules);
    }

    public abstract void onInvalidItems(List<? extends Rule> invalidRules);

    public abstract void onValid();

    /**
     * Read only when getAdjustSoftInput is true; override it to choose another soft input mode.
     */
    public int getSoftInputMode() {
        return 3;
    }
}
