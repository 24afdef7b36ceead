/*
 * Drives an opt-in screen for push enrolment: the first button enrols with push kept active, the
 * second declines. Each path either finishes at once or subscribes a PushEnrollCallback to the
 * push registration stream, and that callback closes the screen when a result arrives. Arguments
 * supply whether the user is already enrolled and the EnrollmentConfig sent with the request, and
 * analytics events record each choice.
 */
package app.core;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.io.Serializable;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class PushEnrollFragment extends OptInFragment {
    /**
     * EnrollmentConfig from PUSH_INFORMATION_EXTRA; when it is absent, enrollPush sends nothing
     * and no result is set.
     */
    private final Lazy pushInformation;
    /**
     * Read from PUSH_ALREADY_ENROLLED_EXTRA, false when arguments are missing.
     */
    private final Lazy alreadyEnrolled;

    public PushEnrollFragment() {
        this.alreadyEnrolled = LazyKt.lazy(new Function0<Boolean>() {
            @Override
            public Boolean invoke() {
                Bundle arguments = PushEnrollFragment.this.getArguments();
                return arguments != null ? arguments.getBoolean("PUSH_ALREADY_ENROLLED_EXTRA") : false;
            }
        });
        this.pushInformation = LazyKt.lazy(new Function0<EnrollmentConfig>() {
            @Override
            public EnrollmentConfig invoke() {
                Bundle arguments = PushEnrollFragment.this.getArguments();
                Serializable serializable = arguments != null ? arguments.getSerializable("PUSH_INFORMATION_EXTRA") : null;
                return serializable instanceof EnrollmentConfig ? (EnrollmentConfig) serializable : null;
            }
        });
    }

    /**
     * An already enrolled user must first confirm in a dialog; confirming calls
     * access$startEnrollment, which runs enrollPush(true).
     */
    @Override
    public final void openButton1Intent() {
        if ((Boolean) this.alreadyEnrolled.getValue()) {
            ResourceUtils.showDialogFragment(this, DialogHelper.createConfirmDialog(
                    (CharSequence) ResourceUtils.getStringSafely(this, 2131823357),
                    (CharSequence) ResourceUtils.getStringSafely(this, 2131823363),
                    null,
                    null,
                    (Function1) new Function1<BaseDialog, Unit>() {
                        @Override
                        public Unit invoke(BaseDialog dialog) {
                            PushEnrollFragment.access$startEnrollment(PushEnrollFragment.this);
                            return Unit.INSTANCE;
                        }
                    }), null);
        } else {
            this.enrollPush(true);
        }
    }

    /**
     * Always tracks the decline event, with the page falling back to an app string when the config
     * or its function code is null. An already enrolled user leaves at once with NOT_ENROLLED and
     * no response, without touching the stream.
     */
    @Override
    public final void openButton2Intent() {
        String viaPushEvent = ResourceUtils.getStringSafely(this, 2131822399);
        String via = ResourceUtils.getStringSafely(this, 2131822400);
        EnrollmentConfig config = (EnrollmentConfig) this.pushInformation.getValue();
        String page = config != null ? config.getFunctionCode() : null;
        if (page == null) {
            page = App.instance.getString(2131822390);
        }

        Analytics.trackEventLegacy(viaPushEvent, via, page, null, null, null, 56);
        if ((Boolean) this.alreadyEnrolled.getValue()) {
            Activity activity = this.getActivity();
            EnrollmentConfig.EnrollmentResult response = EnrollmentConfig.EnrollmentResult.NOT_ENROLLED;
            if (activity != null) {
                SpidResultHelper.Companion.finishWithResponse(activity, response, null);
            }
        } else {
            this.enrollPush(false);
        }
    }

    /**
     * ensureActive is sent to pushRegistrationStream and also becomes the callback's enrolled
     * flag, so it decides the reported status. Only the opt-in path tracks its event here, because
     * the decline path tracked its own before calling.
     */
    private final void enrollPush(final boolean ensureActive) {
        if (ensureActive) {
            String viaPushEvent = ResourceUtils.getStringSafely(this, 2131822399);
            String via = ResourceUtils.getStringSafely(this, 2131822398);
            EnrollmentConfig config = (EnrollmentConfig) this.pushInformation.getValue();
            String page = config != null ? config.getFunctionCode() : null;
            if (page == null) {
                page = App.instance.getString(2131822390);
            }

            Analytics.trackEventLegacy(viaPushEvent, via, page, null, null, null, 56);
        }

        EnrollmentConfig it = (EnrollmentConfig) this.pushInformation.getValue();
        if (it != null) {
            PushRegistrationRepository pushRegistrationRepository = new PushRegistrationRepository();
            Fragment fragment = (Fragment) this;
            // Errors go to an error dialog and progress to a loading dialog, both bound to this
            // fragment.
            HotStreamCache.subscribe(pushRegistrationRepository.pushRegistrationStream(it, ensureActive), (ResultSink) (new PushEnrollCallback((ResultHandler) (new ErrorDialogPresenter(fragment)), (LoadingHandler) (new DialogLoadingPresenter(fragment)), this, ensureActive)));
        }
    }

    /**
     * Static entry used by the confirm dialog callback.
     */
    public static final void access$startEnrollment(PushEnrollFragment fragment) {
        fragment.enrollPush(true);
    }
}
