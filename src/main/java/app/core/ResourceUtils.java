/*
 * Fragment helpers that run code on the main thread, read strings while detached, add, replace,
 * remove and finish fragments, show dialogs and install a back-press interceptor fragment. The add
 * and remove paths build transactions through FragmentTransactions or an inline builder. They
 * commit normally and, on any exception, rebuild the transaction and commit again allowing state
 * loss. Problems that do not stop the flow go to ACRA as silent reports. The class also implements
 * TextWatcher with empty callbacks.
 */
package app.core;

import kotlin.Unit;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.transition.TransitionSet;

import com.creatis_prod.bad.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.acra.ACRA;
import org.acra.ErrorReporter;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public class ResourceUtils implements TextWatcher {
    /**
     * Both fields stay null with the no-argument constructor; only the FieldView constructor sets
     * them, and pendingIds starts empty there.
     */
    public FieldView callback;
    public ArrayList<Integer> pendingIds;

    /**
     * Runs block inline when already on the main thread, otherwise posts it to a main-looper
     * Handler created lazily. The receiver fragment is only null-checked and plays no other part.
     */
    public static final void runOnMainThread(Fragment receiver, Function0<Unit> block) {
        Intrinsics.checkNotNullParameter(receiver, "$this$runOnUiThread");
        Intrinsics.checkNotNullParameter(block, "block");
        Runnable runnable = (Runnable) (new BlockRunnable(block));
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
            return;
        }
        // The main thread handler is created lazily
        if (MainHandlerHolder.MainHandler.handler == null) {
            MainHandlerHolder.MainHandler.handler = new Handler(Looper.getMainLooper());
        }
        // Once posted, the block runs later, after the caller returns.
        MainHandlerHolder.MainHandler.handler.post(runnable);

    }

    /**
     * Reads from the fragment's own resources while it is added, and otherwise from the
     * application instance, so text can still be read when the fragment is not added.
     */
    public static final String getStringSafely(Fragment receiver, int strRes) {
        String text;
        if (receiver.isAdded()) {
            text = receiver.getString(strRes);
            Intrinsics.checkNotNullExpressionValue(text, "getString(resId)");
        } else {
            text = App.instance.getString(strRes);
            Intrinsics.checkNotNullExpressionValue(text, "EIApplication.getApplication().getString(resId)");
        }

        return text;
    }

    /**
     * Synchronously removes the child fragment found in containerViewId inside the receiver, and a
     * null id is looked up as -1. If commitNow throws, for example after state has been saved, a
     * freshly built transaction is committed allowing state loss.
     */
    public static final void removeNestedFragment(Fragment receiver, Fragment fragment, Integer containerViewId, PagedListFragment.FragmentAnimation animation, HashMap<View, String> sharedElements, TransitionSet explodeTransition) {
        Intrinsics.checkNotNullParameter(receiver, "$this$removeNestedFragment");
      Fragment localFragment = receiver.getChildFragmentManager().findFragmentById(containerViewId != null ? containerViewId : -1);
            // instanceof is false for null, so an empty container ends the call here.
            if(!(localFragment instanceof Fragment)) return;
            try {
                getRemoveNestedFragmentTransaction(receiver, localFragment, animation, sharedElements, explodeTransition).commitNow();
            } catch (Exception e) {
                getRemoveNestedFragmentTransaction(receiver, localFragment, animation, sharedElements, explodeTransition).commitNowAllowingStateLoss();
            }

    }

    /**
     * Builds the removal transaction on the receiver's child manager. With an animation,
     * applyAndStore runs for the removed fragment; an EIFragment then gets the maximum duration as
     * animationId, while any other fragment also gets restoreAndApply with the receiver. With no
     * animation, only restoreAndApply runs. The remove operation is added last.
     */
    private static FragmentTransaction getRemoveNestedFragmentTransaction(Fragment receiver, Fragment fragment, PagedListFragment.FragmentAnimation animation, HashMap<View, String> sharedElements, TransitionSet explodeTransition) {
        Intrinsics.checkNotNullParameter(receiver, "$this$getRemoveNestedFragmentTransaction");
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        FragmentTransaction fragmentTransaction = receiver.getChildFragmentManager().beginTransaction();
        Intrinsics.checkNotNullExpressionValue(fragmentTransaction, "childFragmentManager.beginTransaction()");
        if (animation != null) {
            animation.applyAndStore(fragmentTransaction, fragment);
            EIFragment eiFragment = fragment instanceof EIFragment ? (EIFragment)fragment : null;
            if (eiFragment != null) {
                eiFragment.animationId = animation.getMaxDuration();
            } else {
                PagedListFragment.FragmentAnimation.restoreAndApply(fragmentTransaction, receiver);
            }

        } else {
            PagedListFragment.FragmentAnimation.restoreAndApply(fragmentTransaction, receiver);

        }

        // Unlike FragmentTransactions, no upper API bound applies here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Function2<TransitionSet, Fragment, Unit> explodeTransitionSetter = (Function2)TransitionSetter.INSTANCE;
            Intrinsics.checkNotNullParameter(explodeTransitionSetter, "block");
            // fragment was already null-checked, so only a null explodeTransition skips the
            // setter.
            if (explodeTransition != null && fragment != null) {
                explodeTransitionSetter.invoke(explodeTransition, fragment);
            }

            if (sharedElements != null) {
                for (Map.Entry<View, String> entry : sharedElements.entrySet()) {
                    fragmentTransaction.addSharedElement(entry.getKey(), entry.getValue());
                }
            }
        }

        FragmentTransaction removeTransaction = fragmentTransaction.remove(fragment);
        Intrinsics.checkNotNullExpressionValue(removeTransaction, "fragmentTransaction.remove(fragment)");
        return removeTransaction;
    }

    /**
     * Mask defaults work as in FragmentTransactions but use other bits: 8 clears animation, 16
     * sharedElements and 32 explodeTransition. Example: defaultsMask 12 forces addToBackStack to
     * false and drops the animation, then the fragment is committed into the receiver's child
     * manager and returned.
     */
    public static Fragment addOrReplaceNestedFragment(Fragment receiver, Fragment fragment, int containerViewId, boolean addToBackStack, PagedListFragment.FragmentAnimation animation, HashMap sharedElements, TransitionSet explodeTransition, int defaultsMask) {
        // Each set bit in the mask replaces the matching argument with its default
        addToBackStack = (defaultsMask & 4) != 0 ? false : addToBackStack;
        animation = (defaultsMask & 8) != 0 ? (PagedListFragment.FragmentAnimation) null : animation;
        sharedElements = (defaultsMask & 16) != 0 ? (HashMap) null : sharedElements;
        explodeTransition = (defaultsMask & 32) != 0 ? (TransitionSet) null : explodeTransition;
        return commitNestedFragment(receiver, fragment, containerViewId, addToBackStack, animation, sharedElements, explodeTransition);
    }

    private static Fragment commitNestedFragment(Fragment receiver, Fragment fragment, int containerViewId, boolean addToBackStack, PagedListFragment.FragmentAnimation animation, HashMap<View, String> sharedElements, TransitionSet explodeTransition) {
        Intrinsics.checkNotNullParameter(receiver, "$this$addOrReplaceNestedFragment");
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        try {
            getAddOrReplaceNestedTransaction(receiver, fragment, addToBackStack, containerViewId, animation, sharedElements, explodeTransition).commit();
        } catch (Exception e) {
            // The retry drops shared elements and the explode transition and commits allowing
            // state loss; the animation and back-stack settings are kept.
            getAddOrReplaceNestedTransaction(receiver, fragment, addToBackStack, containerViewId, animation,null, null).commitAllowingStateLoss();
        }

        return fragment;
    }

    private static FragmentTransaction getAddOrReplaceNestedTransaction(Fragment receiver, Fragment fragment, boolean addToBackStack, int containerViewId, PagedListFragment.FragmentAnimation animation, HashMap<View, String> sharedElements, TransitionSet explodeTransition) {
        Intrinsics.checkNotNullParameter(receiver, "$this$getAddOrReplaceNestedTransaction");
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        FragmentTransactions transactions = FragmentTransactions.instance;
        FragmentManager childFragmentManager = receiver.getChildFragmentManager();
        Intrinsics.checkNotNullExpressionValue(childFragmentManager, "childFragmentManager");
        // The receiver is passed as previousFragment and the mask is 32, so the tag is always
        // cleared and any back-stack entry is unnamed. With no animation, the receiver's stored
        // animation is restored onto the transaction.
        return FragmentTransactions.createTransaction(childFragmentManager, fragment, addToBackStack, containerViewId, receiver, null, animation, sharedElements, explodeTransition, 32);
    }

    /**
     * Shows the dialog on the receiver's parent manager, tagged with the dialog's hash code, and
     * returns true; a receiver that is not added returns false and shows nothing. A given
     * dismissListener replaces the dialog's own, while null leaves it as it was. An
     * IllegalStateException from the manager lookup or from show is reported on a background
     * thread and gives false; other exceptions propagate.
     */
    public static final boolean showDialogFragment(Fragment receiver, BaseDialog dialog, DismissListener dismissListener) {
        Intrinsics.checkNotNullParameter(receiver, "$this$showDialog");
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        if (receiver.isAdded()) {
            if (dismissListener != null) {
                dialog.dismissListener = dismissListener;
            }

            String message;
            try {
                FragmentManager it = receiver.getParentFragmentManager();
                Intrinsics.checkNotNullExpressionValue(it, "this.parentFragmentManager");
                dialog.show(it, String.valueOf(dialog.hashCode()));
                return true;
            } catch (IllegalStateException e) {
                // Example: a receiver with hash code 1234 reports "1234 parent Fragment manager is
                // null".
                message = receiver.hashCode() + " parent Fragment manager is null";
                StateExceptionReportTask reportTask = new StateExceptionReportTask(e, message);
                (new Thread((Runnable)reportTask)).start();
            }
        }

        return false;
    }

    /**
     * Removes the receiver from the manager that holds it: the parent's child manager when nested,
     * else the activity's support manager, and with neither nothing happens. withoutDelay selects
     * commitNow over commit. If the first attempt throws, the removal is rebuilt and committed
     * with the state-loss-allowing form of the same timing.
     */
    public static final void finishFragment(Fragment receiver, boolean withoutDelay) {
        Intrinsics.checkNotNullParameter(receiver, "$this$finish");
        FragmentManager manager;
        if (receiver.getParentFragment() != null) {
            Fragment parentFragment = receiver.getParentFragment();
            manager = parentFragment != null ? parentFragment.getChildFragmentManager() : null;
        } else {
            FragmentActivity activity = receiver.getActivity();
            manager = activity != null ? activity.getSupportFragmentManager() : null;
        }

        FragmentManager fragmentManager = manager;
        if (fragmentManager != null) {
            try {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                if (transaction != null) {
                    FragmentTransaction removeTransaction = transaction.remove(receiver);
                    if (removeTransaction != null) {
                        FragmentTransaction it = removeTransaction;
                        if (withoutDelay) {
                            it.commitNow();
                        } else {
                            it.commit();
                        }
                    }
                }
            } catch (Exception ex) {
                if (fragmentManager != null) {
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    if (transaction != null) {
                        FragmentTransaction removeTransaction = transaction.remove(receiver);
                        if (removeTransaction != null) {
                            FragmentTransaction it = removeTransaction;
                            if (withoutDelay) {
                                it.commitNowAllowingStateLoss();
                            } else {
                                it.commitAllowingStateLoss();
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Arranges for callback to be held by a DetachCallbackFragment placed in the activity's
     * interceptor container. The container is first ensured inside the first child of the
     * navigator container. It must then be findable from the activity but not from the receiver's
     * own view, and a failure of either check sends a silent ACRA report and returns. Otherwise
     * any earlier interceptor is disarmed, its back-stack entry is popped, and the new one is
     * placed through FragmentNavigator.replaceFragment.
     */
    public static final void tryInterceptNextFinishingOnBackPressed(Fragment receiver, Function0<Unit> callback) {
        try {
            Intrinsics.checkNotNullParameter(receiver, "$this$tryInterceptNextFinishingOnBackPressed");
            FragmentActivity activity = receiver.getActivity();
            FragmentActivity parentActivity = receiver.getActivity();
            ViewGroup container;
            View childView;
            if (parentActivity != null && (container = FragmentNavigator.findContainer((Activity) parentActivity)) != null) {
                // childView stays null when there is no activity or no container, and the setup
                // step is then skipped.
                childView = container.getChildAt(0);
            } else {
                childView = null;
            }
            Function2<FragmentActivity, View, Unit> interceptViewSetup = (Function2)InterceptorViewSetup.INSTANCE;
            Intrinsics.checkNotNullParameter(interceptViewSetup, "block");
            if (activity != null && childView != null) {
                interceptViewSetup.invoke(activity, childView);
            }

            // The activity must host the interceptor container
            Activity hostActivity = receiver.getActivity();
            if ((hostActivity != null ? (ViewGroup) hostActivity.findViewById(R.id.lisa_back_pressed_interceptor) : null) == null) {
                ErrorReporter errorReporter = ACRA.getErrorReporter();
                Intrinsics.checkNotNullExpressionValue(errorReporter, "ACRA.getErrorReporter()");
                Throwable error;
                try {
                    // A new Exception with no message is the reported throwable; the descriptive
                    // text travels as the report message.
                    error = Exception.class.getDeclaredConstructor().newInstance();
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                StringBuilder builder = new StringBuilder()
                        .append("[lisa_back_pressed_interceptor] Unable to set back pressed interceptor - From fragment [")
                        .append(receiver.getClass().getSimpleName()).append("] ")
                        .append("in activity [");
                // Example: FooFragment in MainActivity titled Home ends the message with "From
                // fragment [FooFragment] in activity [MainActivity - Home]"; with no activity the
                // last bracket holds "null".
                String activityDescription = null;
                Activity currentActivity = receiver.getActivity();
                if (currentActivity != null) {
                    activityDescription = new StringBuilder().append(currentActivity.getClass().getSimpleName())
                            .append(" - ").append(currentActivity.getTitle()).toString();
                }
                SilentExceptionReporter.handleSilentException(errorReporter, error, ReportLevel.ERROR,
                        builder.append(activityDescription).append(']').toString());
                return;
            }

            // The interceptor container must not sit inside the fragment's own view
            View fragmentView = receiver.getView();
            if ((fragmentView != null ? (ViewGroup) fragmentView.findViewById(R.id.lisa_back_pressed_interceptor) : null) != null) {
                ErrorReporter errorReporter = ACRA.getErrorReporter();
                Intrinsics.checkNotNullExpressionValue(errorReporter, "ACRA.getErrorReporter()");
                Throwable error;
                try {
                    error = Exception.class.getDeclaredConstructor().newInstance();
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                StringBuilder builder = new StringBuilder()
                        .append("[Fragment] Unable to set back pressed interceptor - From fragment [")
                        .append(receiver.getClass().getSimpleName()).append("] ")
                        .append("in activity [");
                String activityDescription = null;
                Activity currentActivity = receiver.getActivity();
                if (currentActivity != null) {
                    activityDescription = new StringBuilder().append(currentActivity.getClass().getSimpleName())
                            .append(" - ").append(currentActivity.getTitle()).toString();
                }
                SilentExceptionReporter.handleSilentException(errorReporter, error, ReportLevel.ERROR,
                        builder.append(activityDescription).append(']').toString());
                return;
            }

            DetachCallbackFragment interceptorFragment = new DetachCallbackFragment();
            interceptorFragment.onDetachCallback = callback;
            FragmentActivity fragmentActivity = receiver.getActivity();
            AppCompatActivity compatActivity = fragmentActivity instanceof AppCompatActivity ? (AppCompatActivity) fragmentActivity : null;
            Fragment currentDisplayedFragment;
            if (compatActivity != null) {
                currentDisplayedFragment = compatActivity.getSupportFragmentManager().findFragmentById(R.id.lisa_back_pressed_interceptor);
            } else {
                currentDisplayedFragment = null;
            }
            // The old interceptor's callback is cleared first, so only the newest interceptor
            // keeps one.
            DetachCallbackFragment previousInterceptor = currentDisplayedFragment instanceof DetachCallbackFragment ? (DetachCallbackFragment) currentDisplayedFragment : null;
            if (previousInterceptor != null) {
                previousInterceptor.onDetachCallback = null;
            }

            FragmentActivity popActivity = receiver.getActivity();
            AppCompatActivity popCompatActivity = popActivity instanceof AppCompatActivity ? (AppCompatActivity) popActivity : null;
            if (popCompatActivity != null) {
                FragmentManager it = popCompatActivity.getSupportFragmentManager();
                if (it != null) {
                    // Flag 1 is FragmentManager.POP_BACK_STACK_INCLUSIVE, so the named entry
                    // itself is popped along with any entries above it.
                    it.popBackStack("2131362296", 1);
                }
            }

            FragmentActivity addActivity = receiver.getActivity();
            AppCompatActivity addCompatActivity = addActivity instanceof AppCompatActivity ? (AppCompatActivity) addActivity : null;
            if (addCompatActivity != null) {

                // The name passed here matches the one popped above.
                FragmentNavigator.replaceFragment(addCompatActivity, (Fragment)interceptorFragment, "2131362296", true, null, R.id.lisa_back_pressed_interceptor,8);

            }
        } catch (Throwable thrown) {
            // Checked throwables from the reflective constructor calls leave unchanged through
            // sneakyThrow.
            throw sneakyThrow(thrown);
        }

    }

    /**
     * The TextWatcher callbacks do nothing here, and subclasses may override them.
     */
    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public ResourceUtils() {
    }

    public ResourceUtils(FieldView callback) {
        ArrayList<Integer> ids = new ArrayList<>();
        pendingIds = ids;
        this.callback = callback;
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
