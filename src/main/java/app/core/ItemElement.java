/*
 * Form row for one SelectableItem. It builds an input object for each SpidInput, wires their value
 * changes to form-wide visibility checks and to dynamic-input subscriptions, and places their
 * views into holder layouts. The constructor creates the inputs, subscribes to the dynamic ones
 * through the fragment's actionHandler, and adds them as children. addChildren and createView then
 * inflate each PermissionController child into the FrameLayout named by its positionId. The item's
 * error is kept in a field so showError can be replayed once the view exists.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.creatis_prod.bad.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeUnit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import io.reactivex.internal.operators.observable.ObservableDebounceTimed;
import kotlin.jvm.functions.Function1;
import io.reactivex.Scheduler;
import io.reactivex.internal.functions.Functions;
import io.reactivex.Observable;

public final class ItemElement extends SpidItemView {
    /**
     * Set to true by performClick.
     */
    boolean attached;
    final AuthenticatedState fragment;
    public Conditions.ConditionChecker conditionChecker;
    /**
     * Last error given to the row, kept so createView can show it again after inflation.
     */
    String error;

    public ItemElement(AuthenticatedState fragment, SelectableItem spidItem) {
        super(fragment, spidItem);
        Intrinsics.checkParameterIsNotNull(fragment, "fragment");
        Intrinsics.checkParameterIsNotNull(spidItem, "spidItem");
        this.fragment = fragment;
        ArrayList<SpidInput> spidInputs = spidItem.getInputs();
        if (spidInputs != null) {
            Collection fieldStates = new ArrayList();
            for (SpidInput spidInput : spidInputs) {
                RibSource fieldState;
                // Each input type maps to one input class, with TIME using DecimalInputElement. An
                // unknown or missing type gives no field, and that input is skipped entirely.
                SpidInput.InputType inputType = spidInput.getType();
                if (inputType != null) {
                    switch (inputType) {
                        case TEXT:
                        case PASSWORD:
                        case NUMBER:
                            fieldState = (RibSource) new TextInputElement(this, spidInput);
                            break;
                        case CHECKBOX:
                            fieldState = (RibSource) new CheckboxInput(this, spidInput);
                            break;
                        case RADIO:
                            fieldState = (RibSource) new RadioInput(this, spidInput);
                            break;
                        case LISTPICKER:
                            fieldState = (RibSource) new SpinnerInputElement(this, spidInput);
                            break;
                        case DATE:
                            fieldState = (RibSource) new DateInput(this, spidInput);
                            break;
                        case TIME:
                            fieldState = (RibSource) new DecimalInputElement(this, spidInput);
                            break;
                        case SLIDER:
                            fieldState = (RibSource) new SliderInput(this, spidInput);
                            break;
                        case SCAN:
                            fieldState = (RibSource) new ScanInput(this, spidInput);
                            break;
                        case BAR_CODE_SCANNER:
                            fieldState = (RibSource) new BarcodeScannerInput(this, spidInput);
                            break;
                        default:
                            fieldState = null;
                            break;
                    }
                } else {
                    fieldState = null;
                }
                if (fieldState != null) {
                    // Read-only inputs are disabled.
                    fieldState.setEnabled(!spidInput.isReadOnly());
                }
                // Every field created above is cast to PermissionController, so any class added to
                // the switch must implement it or this cast throws ClassCastException. A null
                // field stays null.
                PermissionController requirementsInput = (PermissionController) fieldState;
                if (requirementsInput != null) {
                    requirementsInput.reset();
                    SpidFormPresenter handler = fragment.actionHandler;
                    if (handler != null) {
                        Intrinsics.checkParameterIsNotNull(requirementsInput, "inputElement");
                        // Only dynamic inputs get a change subscription, and only when the
                        // fragment has an actionHandler.
                        if (requirementsInput.getRequirementsSource().isDynamicInput()) {
                            Observable source = Observable.create(new ListenerSource(requirementsInput));
                            Intrinsics.checkExpressionValueIsNotNull(source, "Observable.create<Any?> \u2026          }\n            }");
                            // In SOFT loading mode, text and slider inputs are debounced: an
                            // emission reaches ElementResetAction only after one second with no
                            // newer emission, timed on the UI scheduler, so a burst of changes
                            // fires once after it settles. In every other case each emission goes
                            // straight to ElementCleanupAction.
                            if (handler.loadingMode.getValue() == SpidFormPresenter.LoadingMode.SOFT
                                    && (requirementsInput.getState() instanceof TextInputElement
                                    || requirementsInput.getState() instanceof SliderInput)) {
                                TimeUnit timeUnit = TimeUnit.SECONDS;
                                RxSchedulers rxSchedulers = RxSchedulers.INSTANCE;
                                Scheduler scheduler = RxSchedulers.getUiScheduler();
                                if (timeUnit == null) {
                                    throw new NullPointerException("unit is null");
                                }
                                if (scheduler == null) {
                                    throw new NullPointerException("scheduler is null");
                                }
                                // Errors go to Functions.ON_ERROR_MISSING, which reports them to
                                // RxJavaPlugins as OnErrorNotImplementedException.
                                new ObservableDebounceTimed<>(source, 1L, timeUnit, scheduler).subscribe(new ElementResetAction(handler, requirementsInput), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer());
                            } else {
                                source.subscribe(new ElementCleanupAction(handler, requirementsInput), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer());
                            }
                        }
                    }
                }
                if (fieldState != null) {
                    // Any value change re-evaluates the visibility condition of every item of the form
                    Function1<Object, Unit> listener = value -> {
                        // Sections whose conditionChecker is null keep their visibility. The
                        // sections are fetched when the change happens, not when the listener is
                        // built.
                        for (ItemElement element : this.fragment.getSections()) {
                            Conditions.ConditionChecker checker = element.conditionChecker;
                            if (checker != null) {
                                element.setVisible(checker.isSatisfied());
                            }
                        }
                        return Unit.INSTANCE;
                    };
                    Intrinsics.checkParameterIsNotNull(listener, "listener");
                    // The lambda is wrapped so it can sit in the field's valueListeners list.
                    fieldState.valueListeners.add(new ValueListenerAdapter(listener));
                }
                if (fieldState != null) {
                    fieldStates.add(fieldState);
                }
            }
            // Children are added only after all inputs are built, in input order, through the
            // overridden addChildren.
            for (Object element : (List) fieldStates) {
                addChildren((Cell) element);
            }
        }
        // A checker exists only for items that have a condition; the visibility listeners above
        // skip rows without one.
        this.conditionChecker = spidItem.getCondition() != null ? new Conditions.ConditionChecker(this, fragment) : null;
        // Initial visibility comes from the item's own flag, applied after the checker is built.
        setVisible(spidItem.isVisible());
        this.error = spidItem.getError();
    }

    public final void showError(String error) {
        this.error = error;
        // A row whose single child is a TextInputElement shows the error on that input and
        // returns. Any other row shows it in the spid_technical_error text view.
        if (this.children.size() == 1) {
            Object textElement = null;
            for (Object child : this.children) {
                if (child instanceof TextInputElement) {
                    textElement = child;
                    break;
                }
            }
            if (textElement != null) {
                Collection textInputs = new ArrayList();
                for (Object child : this.children) {
                    if (child instanceof TextInputElement) {
                        textInputs.add(child);
                    }
                }
                List list = (List) textInputs;
                // This is the first TextInputElement child; with a single child it is the one
                // found above.
                TextInputFormItem firstOrNull = (TextInputElement) (!list.isEmpty() ? list.get(0) : null);
                if (firstOrNull != null) {
                    firstOrNull.setError(error);
                    return;
                }
                return;
            }
        }
        View it = this.view;
        // Before the view is inflated, only the field is updated; createView replays it later.
        if (it != null) {
            TextView textView = (TextView) it.findViewById(R.id.spid_technical_error);
            if (textView != null) {
                ViewExtensions.setTextAndVisibility(textView, error);
            }
        }
    }

    @Override
    public final void addChildren(Cell... bricks) {
        Intrinsics.checkParameterIsNotNull(bricks, "bricks");
        super.addChildren(Arrays.copyOf(bricks, bricks.length));
        // If the row is already inflated, the new children are placed into their holders now;
        // otherwise createView attaches all children later.
        View it = this.view;
        if (it != null) {
            List items = ArraysKt.asList(bricks);
            LayoutInflater from = LayoutInflater.from(it.getContext());
            Intrinsics.checkExpressionValueIsNotNull(from, "LayoutInflater.from(it.context)");
            attachElements(items, from);
        }
    }

    private final void attachElements(List<? extends Cell> bricks, LayoutInflater inflater) {
        for (Cell brick : bricks) {
            ViewGroup viewGroup = null;
            // Only PermissionController bricks with a positionId get a view here; other children
            // stay in the list but are not inflated by this method.
            if (brick instanceof PermissionController) {
                Integer requirementsInputId = ((PermissionController) brick).getRequirementsSource().positionId();
                if (requirementsInputId != null) {
                    int i = requirementsInputId.intValue();
                    View view = this.view;
                    if (view != null) {
                        viewGroup = (ViewGroup) view.findViewById(i);
                    }
                    // A missing holder is skipped without error, but a holder that exists and is
                    // not a FrameLayout throws, because showOverlay takes a FrameLayout.
                    if (viewGroup != null) {
                        if (viewGroup instanceof FrameLayout) {
                            // The input view is added first, then showOverlay receives the same
                            // holder.
                            viewGroup.addView(brick.inflate(inflater, viewGroup));
                            ((PermissionController) brick).showOverlay((FrameLayout) viewGroup);
                        } else {
                            throw new RuntimeException("Input holder must be a FrameLayout for requirements");
                        }
                    }
                }
            }
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup group) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        View view = super.createView(inflater, group);
        // Children are attached after the base view exists, because their holders are looked up
        // inside it.
        attachElements((List) this.children, inflater);
        // Replays the stored error, which may have been set before inflation.
        showError(this.error);
        return view;
    }

    @Override
    public void performClick() {
        this.attached = true;
        // Every PermissionController element of the fragment, not just this row's inputs, is told
        // that this row was clicked before the base click runs.
        Iterable allElements = (Iterable) this.fragment.getAllElements();
        Collection requirementsInputs = new ArrayList();
        for (Object element : allElements) {
            if (element instanceof PermissionController) {
                requirementsInputs.add(element);
            }
        }
        for (PermissionController element : (List<PermissionController>) requirementsInputs) {
            element.setClickedElement(this);
        }
        super.performClick();
    }
}
