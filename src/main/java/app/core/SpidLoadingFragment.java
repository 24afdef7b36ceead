/*
 * Drives a SPID form screen: it chooses button layouts from the response's submit action, inserts
 * dynamic manual buttons, shows the loading and error overlays, and opens date and time pickers.
 * The overlays come from two ViewStubs in the host activity, inflated lazily on first use through
 * three Lazy fields. The error icon is found inside the inflated error view, so reading it forces
 * the error stub first. setupToolbar, refreshFields and setActionClickListener all route into
 * updateState with the idle, loading and error states, and the pickers report failures to show on
 * a background error task.
 */
package app.core;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.creatis_prod.bad.R;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.LazyKt;
import kotlin.Unit;

public final class SpidLoadingFragment extends AuthenticatedState {
  /**
   * Each Lazy inflates its stub at most once, on first getValue, and returns that same view
   * afterwards; this matters because a ViewStub can be inflated only once.
   */
  private final Lazy errorStub;
  private final Lazy errorIcon;
  private final Lazy loadingStub;

  @Override
  public final int getValidateButtonId() {
    // A missing response, view or submit action leaves the type null, which selects the plain
    // validate layout.
    ActionItem.ActionType type = null;
    SpidResponse response = this.getResponse2();
    SpidView view = response != null? response.getView(): null;
    if(view != null) {
      ActionItem submitAction = view.getSubmitAction();
      if(submitAction != null) {
        type = submitAction.getType();
      }

    }

    if(type != null) {
      // Only SUBMIT_HINT and SUBMIT_FINAL get their own layouts; every other type falls through to
      // the plain one.
      switch(type) {
        case SUBMIT_HINT:
          return R.layout.re_element_formitem_button_validate_hint;
        case SUBMIT_FINAL:
          return R.layout.re_element_formitem_button_validate_final;
        default:
      }
    }

    return R.layout.re_element_formitem_button_validate;
  }

  @Override
  public final View createDynamicButton(@NonNull ActionItem dynamicManualAction) {
    // The inserted cell's view may be null, in which case an empty View is returned so callers
    // always get a non-null view.
    ManualActionView manualView = (ManualActionView)this.insertElement((Cell)(new ManualActionView(dynamicManualAction)), null);
    View view = manualView.view;
    return view == null? new View(this.getContext()): view;
  }

  @Override
  public final int getCancelButtonId() {
    return R.layout.re_element_formitem_button_cancel;
  }

  @Override
  public final void setupToolbar() {
    this.updateState(SpidLoadingFragment.State.IDLE, (View.OnClickListener)null);
  }

  @Override
  public final void refreshFields() {
    this.updateState(SpidLoadingFragment.State.LOADING, (View.OnClickListener)null);
  }

  @Override
  public final void setActionClickListener(@NonNull View.OnClickListener retryListener) {
    this.updateState(SpidLoadingFragment.State.ERROR, retryListener);
  }

  private final void updateState(@NonNull SpidLoadingFragment.State state, View.OnClickListener listener) {
    // Visibility values follow View, where 8 is GONE and 0 is VISIBLE. IDLE hides both overlays,
    // LOADING shows only the loading view, and ERROR shows only the error view and icon.
    int loadingViewVisibility = 8;

    int errorViewVisibility;
    switch(state) {
      case LOADING:
        errorViewVisibility = 8;
        loadingViewVisibility = 0;
        break;
      case ERROR:
        errorViewVisibility = 0;
        break;
      default:
        errorViewVisibility = 8;
        break;
    }

    // The listener is set on every call, so IDLE and LOADING pass null and clear the retry
    // listener set for ERROR.
    View stateView = (View)this.errorStub.getValue();
    if(stateView != null) {
      stateView.setOnClickListener(listener);
    }

    stateView = (View)this.errorStub.getValue();
    if(stateView != null) {
      stateView.setVisibility(errorViewVisibility);
    }

    // Reading the icon inflates the error stub if it has not been inflated yet.
    stateView = (View)this.errorIcon.getValue();
    if(stateView != null) {
      stateView.setVisibility(errorViewVisibility);
    }

    stateView = (View)this.loadingStub.getValue();
    if(stateView != null) {
      stateView.setVisibility(loadingViewVisibility);
    }

  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    SpidResponse response = this.getResponse2();
    ElevationHelper.elevateFilterViews(this, response != null? response.getView(): null);
  }

  @Override
  public final void showDocument(@Nullable DateValue dateTime, @NonNull Function1<? super DateValue, Unit> datePickedCallback) {
    try {
      FragmentManager parentFragmentManager = this.getParentFragmentManager();
      Function1 callback = datePickedCallback;
      DateValue date;
      // A null date opens the picker at a new DateValue.
      if(dateTime == null) {
        date = new DateValue();
      } else {
        date = dateTime;
      }

      // The fragment's hash code serves as the tag for the dialog.
      DatePickerDialog dialog = DatePickerDialogHelper.DialogHelper.newInstance(callback, date);
      dialog.show(parentFragmentManager, String.valueOf(this.hashCode()));
    } catch (IllegalStateException exception) {
      String message = this.hashCode() + " parent Fragment manager is null";
      (new Thread((Runnable)(new ErrorReportTask(exception, message)))).start();
    }

  }

  @Override
  public final void loadDocument(@Nullable DateValue dateTime, @NonNull final Function1<? super DateValue, Unit> datePickedCallback) {
    try {
      DateValue date = dateTime;
      if(date == null) {
        date = new DateValue();
      }
      // The hour and minute are parsed from 24-hour text, e.g. 09:05 gives "09", then 9, and "05",
      // then 5.
      String formatted = date.format("HH");
      int hour = Integer.parseInt(formatted);
      formatted = date.format("mm");
      TimePickedListener timePickedListener = new TimePickedListener(datePickedCallback);
      DialogListener listener = (DialogListener)timePickedListener;
      CharSequence validateText = (CharSequence)App.application.getString(2131822052);
      CharSequence cancelText = (CharSequence)App.application.getString(2131822028);
      TimePickerDialog.create(hour, Integer.parseInt(formatted), validateText, cancelText, listener).show(this.getParentFragmentManager(), String.valueOf(this.hashCode()));
    } catch (IllegalStateException exception) {
      String message = this.hashCode() + " parent Fragment manager is null";
      (new Thread((Runnable)(new ErrorReportTask(exception, message)))).start();
    }

  }

  /**
   * Only the Lazy wrappers are built here; nothing is inflated until updateState or getErrorStub
   * reads them.
   */
  public SpidLoadingFragment() {
    SpidLoadingFragment.ErrorStubInitializer errorStubInitializer = new SpidLoadingFragment.ErrorStubInitializer();
    this.errorStub = LazyKt.lazy((Function0)errorStubInitializer);
    SpidLoadingFragment.ErrorIconInitializer errorIconInitializer = new SpidLoadingFragment.ErrorIconInitializer();
    this.errorIcon = LazyKt.lazy((Function0)errorIconInitializer);
    SpidLoadingFragment.LoadingStubInitializer loadingStubInitializer = new SpidLoadingFragment.LoadingStubInitializer();
    this.loadingStub = LazyKt.lazy((Function0)loadingStubInitializer);
  }

  /**
   * Static access used by the icon initializer, which needs the error view before it can find the
   * icon.
   */
  public static final View getErrorStub(SpidLoadingFragment fragment) {
    return (View)fragment.errorStub.getValue();
  }

  final class ErrorStubInitializer extends Lambda<View> implements Function0<View> {

    @Override
    @Nullable
    public final View invoke() {
      // Looks in the whole activity, not the fragment's view; a missing activity or stub yields
      // null, which the update steps skip.
      Activity host = SpidLoadingFragment.this.getActivity();
      ViewStub stub = null;
      if(host != null) {
        stub = (ViewStub)host.findViewById(R.id.spid_dynamic_loading_error_stub);
      }

      return stub != null? stub.inflate(): null;
    }

    ErrorStubInitializer() {
      super(0);
    }
  }

  final class ErrorIconInitializer extends Lambda<View> implements Function0<View> {

    @Override
    @Nullable
    public final View invoke() {
      View errorView = SpidLoadingFragment.getErrorStub(SpidLoadingFragment.this);
      if(errorView != null) {
        View icon = errorView.findViewById(R.id.dynamic_loading_error_icon);
        if(icon != null) {
          return icon;
        }
      }

      return null;
    }

    ErrorIconInitializer() {
      super(0);
    }
  }

  final class LoadingStubInitializer extends Lambda<View> implements Function0<View> {

    @Override
    @Nullable
    public final View invoke() {
      Activity host = SpidLoadingFragment.this.getActivity();
      ViewStub stub = null;
      if(host != null) {
        stub = (ViewStub)host.findViewById(R.id.spid_dynamic_loading_running_stub);
      }

      return stub != null? stub.inflate(): null;
    }

    LoadingStubInitializer() {
      super(0);
    }
  }

  public static enum State {
    IDLE,
    LOADING,
    ERROR;

  }
}
