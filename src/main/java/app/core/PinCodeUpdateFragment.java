/*
 * Loading fragment that runs a PIN update through SecurityRepository as soon as it is created and
 * reacts to the outcome through ConfirmationStream. Its arguments are read lazily into the action,
 * old PIN, new PIN and unique id. onCreate picks one of two calls by the action, wraps it in an
 * RxJava Observable, and subscribes it in HotStreamCache with the lazily built ConfirmationStream
 * as sink. On success the sink opens the confirmation screen; on error, FinishAction closes the
 * host activity.
 */
package app.core;

import android.os.Bundle;

import com.creatis_prod.bad.R;

import java.io.Serializable;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.LazyKt;

public final class PinCodeUpdateFragment extends DetailBaseFragment {
    public static final Companion Factory = new Companion((byte) 0);
    /**
     * Read in onCreate and by ConfirmationStream through getAction. It is null when the arguments
     * or the action entry are missing.
     */
    private final Lazy action;
    /**
     * Built on first use by StreamFactory, so both update paths share one ConfirmationStream.
     */
    private final Lazy confirmationStream;
    private final Lazy oldPinCode = LazyKt.lazy((Function0) new OldPinCodeInitializer());
    private final Lazy pinCode = LazyKt.lazy((Function0) new PinCodeInitializer());
    private final Lazy uniqueId = LazyKt.lazy((Function0) new UniqueIdInitializer());

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }

        /**
         * Stores the unique id as a Serializable, matching the getSerializable read in
         * UniqueIdInitializer.
         */
        public static Bundle newArguments(String oldPinCode, PinCodeAction pinCodeAction, String uniqueId) {
            Bundle bundle = new Bundle();
            bundle.putString("EXTRA_OLD_PIN_CODE", oldPinCode);
            bundle.putSerializable("EXTRA_PIN_CODE_ACTION", (Serializable) pinCodeAction);
            bundle.putSerializable("EXTRA_UNIQUE_ID", (Serializable) uniqueId);
            return bundle;
        }
    }

    private final class OldPinCodeInitializer extends Lambda<String> implements Function0<String> {
        @Override
        public final String invoke() {
            Bundle arguments = PinCodeUpdateFragment.this.getArguments();
            return arguments != null ? arguments.getString("EXTRA_OLD_PIN_CODE") : null;
        }

        OldPinCodeInitializer() {
            super(0);
        }
    }

    private final class PinCodeInitializer extends Lambda<String> implements Function0<String> {
        @Override
        public final String invoke() {
            Bundle arguments = PinCodeUpdateFragment.this.getArguments();
            // Reads EXTRA_PIN_CODE, the new PIN used by both update paths, and returns null when
            // it is absent.
            return arguments != null ? arguments.getString("EXTRA_PIN_CODE") : null;
        }

        PinCodeInitializer() {
            super(0);
        }
    }

    private final class ActionInitializer extends Lambda<PinCodeAction> implements Function0<PinCodeAction> {
        @Override
        public final PinCodeAction invoke() {
            Bundle arguments = PinCodeUpdateFragment.this.getArguments();
            return (PinCodeAction) (arguments != null ? arguments.getSerializable("EXTRA_PIN_CODE_ACTION") : null);
        }

        ActionInitializer() {
            super(0);
        }
    }

    private final class UniqueIdInitializer extends Lambda<String> implements Function0<String> {
        @Override
        public final String invoke() {
            Bundle arguments = PinCodeUpdateFragment.this.getArguments();
            return (String) (arguments != null ? arguments.getSerializable("EXTRA_UNIQUE_ID") : null);
        }

        UniqueIdInitializer() {
            super(0);
        }
    }

    public PinCodeUpdateFragment() {
        Lazy lazy = LazyKt.lazy((Function0) new ActionInitializer());
        this.action = lazy;
        this.confirmationStream = LazyKt.lazy((Function0) new StreamFactory(this));
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Only CHANGE_PIN_CODE uses the old PIN. Every other action, including a null action,
        // takes the forgotten-PIN path below with the new PIN and the unique id.
        if ((PinCodeAction) this.action.getValue() == PinCodeAction.CHANGE_PIN_CODE) {
            HotStreamCache instance = HotStreamCache.INSTANCE;
            SecurityRepository securityRepository = new SecurityRepository();
            String oldPin = (String) this.oldPinCode.getValue();
            String newPin = (String) this.pinCode.getValue();
            // fromCallable defers the repository call until HotStreamCache subscribes. The flatMap
            // arguments (no delayed errors, unbounded concurrency, default buffer size) match
            // RxJava's plain flatMap.
            Observable observable = Observable.fromCallable((Callable) new UpdatePinCodeCall(securityRepository, oldPin, newPin));
            // Both paths register under the same EntityId and send their results to the same
            // ConfirmationStream.
            HotStreamCache.subscribe(new EntryObservable(new EntityId("CHANGE_PIN_CODE_STREAM_ID"), observable.flatMap((Function) new PinChangeRequester(securityRepository), false, Integer.MAX_VALUE, Observable.bufferSize()), false, 4), (ResultSink) this.confirmationStream.getValue());
            // Returning here keeps the forgotten-PIN request from also running.
            return;
        }
        HotStreamCache instance2 = HotStreamCache.INSTANCE;
        SecurityRepository securityRepository = new SecurityRepository();
        String pin = (String) this.pinCode.getValue();
        String uniqueIdValue = (String) this.uniqueId.getValue();
        Observable observable = Observable.fromCallable((Callable) new ForgottenPinParamsCall(securityRepository, pin, uniqueIdValue));
        HotStreamCache.subscribe(new EntryObservable(new EntityId("CHANGE_PIN_CODE_STREAM_ID"), observable.flatMap((Function) new ForgottenPinUpdateMapper(securityRepository), false, Integer.MAX_VALUE, Observable.bufferSize()), false, 4), (ResultSink) this.confirmationStream.getValue());
    }

    /**
     * Static accessor that lets ConfirmationStream read the fragment's lazy action. The first call
     * to it, or to the field, evaluates the value.
     */
    public static final PinCodeAction getAction(PinCodeUpdateFragment fragment) {
        return (PinCodeAction) fragment.action.getValue();
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.re_fragment_loading_fullscreen;
    }
}
