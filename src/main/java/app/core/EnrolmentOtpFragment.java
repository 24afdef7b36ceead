/*
 * Form screen that asks for the one-time code delivered during device enrolment and hands it to
 * the enrolment security process. Its arguments carry the device name, default-device flag, user
 * to replace and a DeliveryOptions. onCreate binds the DeliveryOptions into cells, and
 * onActivityResult rebinds them when another delivery method comes back. The password FormItem is
 * state shared by binding, onPause (which clears it) and onValid (which reads it). Backup links go
 * through OtpDeliveryAction, whose postal-mail path calls sendCancelRequest, and the response is
 * handled by the lazily built EnrolmentFlow.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * The screen title comes from ScreenConfig. onResume separately sets the activity title while
 * TalkBack is active.
 */
@ScreenConfig(titleRes = 2131823678)
public final class EnrolmentOtpFragment extends ValidatedDialog {
    /**
     * Each Lazy reads its argument on the first getValue and keeps that value, so later changes to
     * the arguments Bundle are not seen.
     */
    private final Lazy<String> deviceName;
    /**
     * The DeliveryOptions currently shown. It is set from arguments in onCreate, replaced by
     * request 102 results, cleared after request 101, and passed on by onValid.
     */
    private DeliveryOptions deliveringResult;
    private final Lazy<String> enrolmentForUserToReplace;
    private final Lazy<Boolean> isDeviceByDefault;
    /**
     * Code input inserted by bindDeliveringResult. It stays null until then, and also when the
     * delayed-delivery branch finishes the activity instead.
     */
    private FormItem passwordForm;
    /**
     * Untyped Lazy holding the EnrolmentFlow. sendCancelRequest is what first calls getValue and
     * so builds it.
     */
    private final Lazy enrolmentFlow;

    /**
     * Only creates the lazy holders. The initializers do not touch getArguments until their first
     * getValue.
     */
    public EnrolmentOtpFragment() {
        final class DeviceNameInitializer extends Lambda<String> implements Function0<String> {
            @Override
            public final String invoke() {
                Bundle arguments = EnrolmentOtpFragment.this.getArguments();
                // Null when the fragment has no arguments or the key is absent.
                return arguments != null ? arguments.getString("EXTRA_DEVICE_NAME") : null;
            }

            DeviceNameInitializer() {
                super(0);
            }
        }
        Function0 deviceNameInitializer = (Function0) new DeviceNameInitializer();
        Intrinsics.checkNotNullParameter(deviceNameInitializer, "initializer");
        deviceName = LazyKt.lazy(deviceNameInitializer);
        final class EnrolmentForUserInitializer extends Lambda<String> implements Function0<String> {
            @Override
            public final String invoke() {
                Bundle arguments = EnrolmentOtpFragment.this.getArguments();
                return arguments != null ? arguments.getString("EXTRA_ENROLMENT_FOR_USER_TO_REPLACE") : null;
            }

            EnrolmentForUserInitializer() {
                super(0);
            }
        }
        Function0 enrolmentForUserInitializer = (Function0) new EnrolmentForUserInitializer();
        Intrinsics.checkNotNullParameter(enrolmentForUserInitializer, "initializer");
        enrolmentForUserToReplace = LazyKt.lazy(enrolmentForUserInitializer);
        final class DeviceByDefaultInitializer extends Lambda<Boolean> implements Function0<Boolean> {
            @Override
            public final Boolean invoke() {
                Bundle arguments = EnrolmentOtpFragment.this.getArguments();
                // Unlike the string initializers, a missing key gives false from getBoolean rather
                // than null. Null comes back only when there are no arguments at all.
                return arguments != null ? Boolean.valueOf(arguments.getBoolean("EXTRA_IS_DEVICE_BY_DEFAULT")) : null;
            }

            DeviceByDefaultInitializer() {
                super(0);
            }
        }
        Function0 deviceByDefaultInitializer = (Function0) new DeviceByDefaultInitializer();
        Intrinsics.checkNotNullParameter(deviceByDefaultInitializer, "initializer");
        isDeviceByDefault = LazyKt.lazy(deviceByDefaultInitializer);
        // EnrolmentFlowProvider captures this fragment, so the flow it builds can reach these lazy
        // values and the host activity.
        Function0 enrolmentFlowInitializer = (Function0) new EnrolmentFlowProvider(this);
        Intrinsics.checkNotNullParameter(enrolmentFlowInitializer, "initializer");
        enrolmentFlow = LazyKt.lazy(enrolmentFlowInitializer);
    }

    @Override
    public final void onResume() {
        super.onResume();
        FragmentActivity fragmentActivity = this.getActivity();
        if (fragmentActivity != null) {
            Activity activity = (Activity) fragmentActivity;
            CharSequence title = (CharSequence) this.getString(2131823630);
            Intrinsics.checkNotNullParameter(activity, "$this$setTitleForAccessibility");
            // The title is changed only while TalkBack is active. Otherwise the activity title is
            // left untouched.
            if (AccessibilityAnnouncer.INSTANCE.isTalkBackActive()) {
                activity.setTitle(title);
            }
        }

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = this.getArguments();
        // A missing extra or a value of another type leaves deliveringResult null, and no cells
        // are bound.
        Serializable serializable = arguments != null ? arguments.getSerializable("EXTRA_OTP_DELIVERING_RESULT") : null;
        this.deliveringResult = serializable instanceof DeliveryOptions ? (DeliveryOptions) serializable : null;
        if (this.deliveringResult != null) {
            this.bindDeliveringResult(this.deliveringResult);
        }

    }

    @Override
    public final void onPause() {
        super.onPause();
        FormItem form = this.passwordForm;
        if (form != null) {
            // Setting the value to null on pause means the typed code is not kept when the screen
            // comes back.
            form.setValue(null);
        }

    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 102 is the EnrolmentActivity launch made by
        // OtpDeliveryAction with another delivery method.
        if (resultCode == Activity.RESULT_OK && requestCode == 102) {
            // A missing extra sets deliveringResult to null but leaves the existing cells in
            // place.
            this.deliveringResult = (DeliveryOptions) (data != null ? data.getSerializableExtra("EXTRA_OTP_DELIVERING_RESULT") : null);
            if (this.deliveringResult != null) {
                // Old cells are removed first, so rebinding does not add a second info cell, field
                // and link set.
                this.clearElements();
                this.bindDeliveringResult(this.deliveringResult);
                return;
            }
            return;
        }

        // For request 101, the EXTRA_BUNDLE from the result is forwarded to EnrolmentHostActivity,
        // and this activity is then finished.
        if (resultCode == Activity.RESULT_OK && requestCode == 101) {
            Context context = this.getContext();
            Bundle bundle = data != null ? data.getBundleExtra("EXTRA_BUNDLE") : null;
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(EnrolmentHostActivity.class, "activityClass");
            this.startActivity(SingleFragmentActivity6.Companion.createIntent(context, EnrolmentHostActivity.class, null, null, bundle));
            Activity activity = this.getActivity();
            if (activity != null) {
                activity.finish();
            }

            if (data != null) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    // Extras are wiped from the returned intent and deliveringResult is cleared
                    // once the result has been used.
                    data.replaceExtras((Bundle) null);
                }
            }

            this.deliveringResult = null;
            return;
        }

        // Other request codes and non-OK results go to the superclass.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Turns a DeliveryOptions into one of two outcomes. If delivery is delayed, it hands off to
     * ExitGuardActivity. Otherwise it builds the form: an info cell, the code field with its
     * validate button, and optional links.
     */
    private final void bindDeliveringResult(DeliveryOptions otpDeliveringResult) {
        TransactionInfo delivering = otpDeliveringResult.getDelivering();
        Intrinsics.checkNotNullExpressionValue(delivering, "otpDeliveringResult.delivering");
        // DeliverDelayed builds no form. Its description is shown through a confirmation screen
        // and this activity finishes.
        if (delivering.getStatus() == TransactionInfo.TransactionStatus.DeliverDelayed) {
            Context context = this.getContext();
            TransactionInfo delayedDelivering = otpDeliveringResult.getDelivering();
            Intrinsics.checkNotNullExpressionValue(delayedDelivering, "otpDeliveringResult.delivering");
            String desc = delayedDelivering.getDesc();
            Intrinsics.checkNotNullParameter(context, "context");
            Intent intent = new Intent(context, ExitGuardActivity.class);
            String title = App.instance.getString(2131823760);
            Intrinsics.checkNotNullExpressionValue(title, "EIApplication.getApplication().getString(res)");
            String actionLabel = App.instance.getString(com.creatis_prod.bad.R.string.supplier_text_a9d);
            Intrinsics.checkNotNullExpressionValue(actionLabel, "EIApplication.getApplication().getString(res)");
            // The no-op callback is cast to Function0 & Serializable so it can be stored in the
            // extras bundle. The first text passed is empty.
            Intent extrasIntent = intent.putExtras(ReConfirmActivity.Companion.createBundle("", title, desc, actionLabel, null, false, ConfirmationFragment.class, (Function0<Unit> & Serializable) () -> kotlin.Unit.INSTANCE));
            Intrinsics.checkNotNullExpressionValue(extrasIntent, "Intent(context, Security\u2026commun_action_terminer)))");
            this.startActivity(extrasIntent);
            Activity activity = this.getActivity();
            if (activity != null) {
                // The fade animations override the default transition for the activity just
                // started.
                activity.overridePendingTransition(R.anim.security_fade_in, R.anim.security_fade_out);
            }

            Activity finishingActivity = this.getActivity();
            if (finishingActivity != null) {
                finishingActivity.finish();
            }
        } else {
            Context context = this.getContext();
            int iconRes;
            Intrinsics.checkNotNullExpressionValue(otpDeliveringResult.getDelivering(), "otpDeliveringResult.delivering");
            // Icon choice is checked in this order: personal card key code, then postal mail,
            // otherwise the personal-code icon.
            if (otpDeliveringResult.getDelivering().isPersonalCardKeyCodeDeliveringMethod()) {
                iconRes = com.creatis_prod.bad.R.drawable.re_ic_personal_key;
            } else {
                Intrinsics.checkNotNullExpressionValue(otpDeliveringResult.getDelivering(), "otpDeliveringResult.delivering");
                iconRes = (otpDeliveringResult.getDelivering().isPostalMailDeliveringMethod() ? com.creatis_prod.bad.R.drawable.re_ic_postal_mail : com.creatis_prod.bad.R.drawable.re_ic_personalcode);
            }

            Drawable icon = ContextCompat.getDrawable(context, iconRes);
            String deliveryTitle = ResourceUtils.getStringSafely(this, 2131823759);
            Intrinsics.checkNotNullExpressionValue(otpDeliveringResult.getDelivering(), "otpDeliveringResult.delivering");
            String deliveryDesc = otpDeliveringResult.getDelivering().getDesc();
            this.insertElement((Cell) new ActionCell(icon, deliveryTitle, deliveryDesc, null, 8), null);

            Intrinsics.checkNotNullExpressionValue(otpDeliveringResult.getDelivering(), "otpDeliveringResult.delivering");
            String label;
            // Only the personal-card-key method gets a field label, taken from InputPassword.
            // Every other method passes null.
            if (otpDeliveringResult.getDelivering().isPersonalCardKeyCodeDeliveringMethod()) {
                Intrinsics.checkNotNullExpressionValue(otpDeliveringResult.getDelivering(), "otpDeliveringResult.delivering");
                InputPassword inputPassword = otpDeliveringResult.getDelivering().getInputPassword();
                Intrinsics.checkNotNullExpressionValue(inputPassword, "otpDeliveringResult.delivering.inputPassword");
                label = inputPassword.getLabel();
            } else {
                label = null;
            }
            Intrinsics.checkNotNullExpressionValue(otpDeliveringResult.getDelivering(), "otpDeliveringResult.delivering");
            InputPassword inputPassword = otpDeliveringResult.getDelivering().getInputPassword();
            Intrinsics.checkNotNullExpressionValue(inputPassword, "otpDeliveringResult.delivering.inputPassword");
            // The max length from InputPassword goes to the FormItem. getInputPassword is required
            // non-null here for every method.
            int maxLength = inputPassword.getMaxLength();
            String hint = this.getString(2131823630);
            Intrinsics.checkNotNullExpressionValue(otpDeliveringResult.getDelivering(), "otpDeliveringResult.delivering");
            InputPassword formatPassword = otpDeliveringResult.getDelivering().getInputPassword();
            Intrinsics.checkNotNullExpressionValue(formatPassword, "otpDeliveringResult.delivering.inputPassword");
            InputPassword.InputFormat format = formatPassword.getFormat();
            // 2 for numeric input, 1 otherwise
            int inputType;
            // A null format falls to the same value as any non-numeric format.
            if (format != null) {
                switch (format) {
                    case NUMERIC:
                        inputType = 2;
                        break;
                    default:
                        inputType = 1;
                        break;
                }
            } else {
                inputType = 1;
            }
            // insertElement returns the inserted cell, and it is kept so onPause and onValid can
            // reach the typed code.
            this.passwordForm = (FormItem) this.insertElement((Cell) new FormItem(label, null, maxLength, false, inputType, false, hint, null, null, 418), null);
            FormItem form = this.passwordForm;
            if (form != null) {
                // The first element of the button pair created here becomes the field's listener.
                form.listener = this.createButtons(ResourceUtils.getStringSafely(this, 2131822049), null).getFirst();
                // PinChangeNotifier gets the new form and is run through MainThread.runOnMain.
                MainThread.runOnMain((Function0) new PinChangeNotifier(form));
            }

            TransactionMethods backupDeliveryMethods = otpDeliveringResult.getBackupDeliveryMethods();
            // The backup link appears when the backup tab lists at least one method. With a
            // missing or empty tab, it appears only for postal mail, where OtpDeliveryAction
            // offers cancellation instead of a method switch.
            if ((backupDeliveryMethods != null) && (backupDeliveryMethods.getInTransactionMethods() != null) && (backupDeliveryMethods.getInTransactionMethods().getBackupDeliveryMethodsTab() != null) && !backupDeliveryMethods.getInTransactionMethods().getBackupDeliveryMethodsTab().isEmpty()) {
                TransactionMethods methods = otpDeliveringResult.getBackupDeliveryMethods();
                Intrinsics.checkNotNullExpressionValue(methods, "otpDeliveringResult.backupDeliveryMethods");
                String backupDeliveryTitle = methods.getBackupDeliveryTitle();
                Function0 action = (Function0) new OtpDeliveryAction(this, otpDeliveringResult);
                this.insertElement((Cell) new ActionLinkItem(backupDeliveryTitle, action), null);
            } else {
                Intrinsics.checkNotNullExpressionValue(otpDeliveringResult.getDelivering(), "otpDeliveringResult.delivering");
                if (otpDeliveringResult.getDelivering().isPostalMailDeliveringMethod()) {
                    TransactionMethods methods = otpDeliveringResult.getBackupDeliveryMethods();
                    // Here backupDeliveryMethods may be null, so the link title can be null.
                    String backupDeliveryTitle = methods != null ? methods.getBackupDeliveryTitle() : null;
                    Function0 action = (Function0) new OtpDeliveryAction(this, otpDeliveringResult);
                    this.insertElement((Cell) new ActionLinkItem(backupDeliveryTitle, action), null);
                }
            }

            // In reinforced login, an extra link starts the deep-link action intent for
            // UPDATE_FROM_MOBILE_CONFIRMATION.
            if (FeatureGate.isInReinforcedLogin()) {
                String actionLabel = App.instance.getString(2131823691);
                Intrinsics.checkNotNullExpressionValue(actionLabel, "EIApplication.getApplication().getString(res)");
                final class OpenConfirmationAction extends Lambda implements Function0 {
                    @Override
                    public final Object invoke() {
                        perform();
                        return Unit.INSTANCE;
                    }

                    public final void perform() {
                        Fragment fragment = EnrolmentOtpFragment.this;
                        fragment.startActivity(DeepLinkDestination.Companion.createActionIntent(fragment.getContext(), CoordinatesUpdateAction.UPDATE_FROM_MOBILE_CONFIRMATION));
                    }

                    OpenConfirmationAction() {
                        super(0);
                    }
                }
                Function0 action = (Function0) new OpenConfirmationAction();
                this.insertElement((Cell) new ActionLinkItem(actionLabel, action), null);
            }

        }
    }

    /**
     * Runs after the form validates. It collects the three argument values, the typed code and the
     * current DeliveryOptions, then starts SecurityProcessActivity for the ENROLMENT process.
     * Example: a fragment with no arguments gives a null device name and null default flag, which
     * is sent as false.
     */
    @Override
    public final void onValid() {
        String deviceNameValue = this.deviceName.getValue();
        Boolean deviceByDefault = this.isDeviceByDefault.getValue();
        FormItem form = this.passwordForm;
        // Null when no form was bound.
        String otpInput = form != null ? (String) form.getValue() : null;
        String userToReplace = this.enrolmentForUserToReplace.getValue();
        DeliveryOptions result = this.deliveringResult;
        Bundle bundle = new Bundle();
        // Keys in this bundle are lowercase, unlike the EXTRA_ keys this fragment reads from its
        // arguments.
        Intrinsics.checkNotNullParameter(bundle, "$this$withStringExtra");
        Intrinsics.checkNotNullParameter("device_name_extra", "key");
        bundle.putString("device_name_extra", deviceNameValue);
        boolean byDefault = deviceByDefault != null ? deviceByDefault.booleanValue() : false;
        Intrinsics.checkNotNullParameter(bundle, "$this$withBooleanExtra");
        Intrinsics.checkNotNullParameter("extra_is_device_by_default", "key");
        bundle.putBoolean("extra_is_device_by_default", byDefault);
        Intrinsics.checkNotNullParameter(bundle, "$this$withStringExtra");
        Intrinsics.checkNotNullParameter("extra_enrolment_for_user_to_replace", "key");
        bundle.putString("extra_enrolment_for_user_to_replace", userToReplace);
        Intrinsics.checkNotNullParameter(bundle, "$this$withStringExtra");
        Intrinsics.checkNotNullParameter("extra_otp_input", "key");
        bundle.putString("extra_otp_input", otpInput);
        Serializable serializable = (Serializable) result;
        Intrinsics.checkNotNullParameter(bundle, "$this$withSerializableExtra");
        Intrinsics.checkNotNullParameter("extra_otp_delivering_result", "key");
        bundle.putSerializable("extra_otp_delivering_result", serializable);
        Fragment fragment = (Fragment) this;
        Intrinsics.checkNotNullParameter(bundle, "bundle");
        SecurityProcessActivity.Factory.start(fragment, bundle, SecurityProcess.ENROLMENT);
    }

    /**
     * Sends a CANCEL device action for the current delivery method through SecurityRepository.
     * HotStreamCache delivers the outcome to the EnrolmentFlow, which is built on this first
     * getValue.
     */
    public static final void sendCancelRequest(EnrolmentOtpFragment fragment, DeliveryOptions otpDeliveringResult) {
        SecurityRepository repository = new SecurityRepository();
        String deviceNameValue = fragment.deviceName.getValue();
        TransactionInfo delivering = otpDeliveringResult.getDelivering();
        Intrinsics.checkNotNullExpressionValue(delivering, "otpDeliveringResult.delivering");
        HotStreamCache.subscribe(repository.sendOtpDeliver(deviceNameValue, delivering.getMethod(), DeviceActionRequest.DeviceAction.CANCEL, null, null, null, null), (ResultSink) (EnrolmentFlow) fragment.enrolmentFlow.getValue());
    }

    /**
     * These static accessors let EnrolmentFlow and OtpDeliveryAction read the private lazy values.
     * Any of them may be the first read of the arguments.
     */
    public static final String getDeviceName(EnrolmentOtpFragment fragment) {
        return fragment.deviceName.getValue();
    }

    public static final String getEnrolmentForUserToReplace(EnrolmentOtpFragment fragment) {
        return fragment.enrolmentForUserToReplace.getValue();
    }

    public static final Boolean getIsDeviceByDefault(EnrolmentOtpFragment fragment) {
        return fragment.isDeviceByDefault.getValue();
    }

    /**
     * Unmatched rules are accepted silently, and this override shows nothing.
     */
    @Override
    public final void onInvalidItems(List<? extends Rule> unmatchedRequirements) {
        Intrinsics.checkNotNullParameter(unmatchedRequirements, "unmatchedRequirements");
    }

    /**
     * The layout ids feed the ValidatedDialog superclass. Both button getters return layout
     * resources, not view ids.
     */
    @Override
    public final int getLayoutResId() {
        return com.creatis_prod.bad.R.layout.re_fragment_security_form_layout;
    }

    @Override
    public final int getValidateButtonId() {
        return com.creatis_prod.bad.R.layout.re_element_formitem_button_validate;
    }

    @Override
    public final int getCancelButtonId() {
        return com.creatis_prod.bad.R.layout.re_element_formitem_button_cancel;
    }
}
