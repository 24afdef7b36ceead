/*
 * Base screen for the security flows named in SecurityProcess, built on ExitConfirmActivity. The
 * process given to the constructor selects what getExitTitle, getExitConfirmationTexts and
 * getExitAction return. A back press on an empty fragment back stack goes through
 * showExitConfirmation, which shows a dialog when texts exist and otherwise runs the exit action
 * directly. For ENROLMENT with mobile confirmation required, the up button and the toolbar
 * navigation icon are hidden. Every finish() is followed by the same fade transition.
 */
package app.core;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.creatis_prod.bad.R;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public abstract class BaseSecureActivity extends ExitConfirmActivity {
    /**
     * Set by the constructor and read on each exit query, so the title, texts and action are all
     * chosen from the same process.
     */
    private SecurityProcess securityProcess;

    // Each set bit of defaultsMask replaces the matching argument with its default value
    public BaseSecureActivity(SecurityProcess securityProcess, Class fragmentClass, Function1 titleProvider, int layoutResId, int defaultsMask) {
        // Example: PinCodeModificationActivity passes 12 (8 + 4). Its null title provider becomes
        // DefaultSubtitleProvider.INSTANCE and layout 0 becomes
        // re_activity_layout_single_fragment. Bit 1 is clear, so PIN_CODE_MODIFICATION is kept,
        // and no bit defaults fragmentClass.
        this((defaultsMask & 1) != 0 ? SecurityProcess.NONE : securityProcess, fragmentClass,
                (defaultsMask & 4) != 0 ? (Function1) DefaultSubtitleProvider.INSTANCE : titleProvider,
                (defaultsMask & 8) != 0 ? R.layout.re_activity_layout_single_fragment : layoutResId);
    }

    public SecurityProcess getSecurityProcess() {
        return this.securityProcess;
    }

    /**
     * Intrinsics throws NullPointerException for a null securityProcess or fragmentClass.
     * titleProvider is not checked here and may be null.
     */
    public BaseSecureActivity(SecurityProcess securityProcess, Class<? extends Fragment> fragmentClass, Function1<? super SingleFragmentActivity6, ? extends CharSequence> titleProvider, int layoutResId) {
        super(fragmentClass, titleProvider, layoutResId);
        Intrinsics.checkNotNullParameter(securityProcess, "securityProcess");
        Intrinsics.checkNotNullParameter(fragmentClass, "fragmentClass");
        this.securityProcess = securityProcess;
    }

    @Override
    public final Function1<ButtonDialog, Unit> getExitAction() {
        SecretKeyManager.KeyStoreHelper secretKeyManager = SecretKeyManager.KeyStoreHelper;
        BaseSecureActivity baseSecureActivity = this;
        SecurityProcess process = getSecurityProcess();
        Intrinsics.checkNotNullParameter(baseSecureActivity, "activity");
        Intrinsics.checkNotNullParameter(process, "securityProcess");
        return (Function1) new SecretKeyManager.KeyStoreHelper.SecurityCompletionAction(process, baseSecureActivity);
    }

    @Override
    public final MessageValidateDialogTexts getExitConfirmationTexts() {
        MessageValidateDialogTexts messageValidateDialogTexts;
        SecurityProcess process = getSecurityProcess();
        switch (process) {
            case PIN_CODE_MODIFICATION:
                SecretKeyManager.KeyStoreHelper secretKeyManager = SecretKeyManager.KeyStoreHelper;
                String string = App.application.getString(2131823703);
                Intrinsics.checkNotNullExpressionValue(string, "EIApplication.getApplication().getString(res)");
                String string2 = App.application.getString(2131823702);
                Intrinsics.checkNotNullExpressionValue(string2, "EIApplication.getApplication().getString(res)");
                String string3 = App.application.getString(2131822044);
                Intrinsics.checkNotNullExpressionValue(string3, "EIApplication.getApplication().getString(res)");
                String string4 = App.application.getString(2131822028);
                Intrinsics.checkNotNullExpressionValue(string4, "EIApplication.getApplication().getString(res)");
                messageValidateDialogTexts = new MessageValidateDialogTexts(string, string2, string3, string4);
                break;
            case SECURITY_TRANSACTION_PROCESSING:
                SecretKeyManager.KeyStoreHelper secretKeyManager2 = SecretKeyManager.KeyStoreHelper;
                String string5 = App.application.getString(2131823705);
                Intrinsics.checkNotNullExpressionValue(string5, "EIApplication.getApplication().getString(res)");
                String string6 = App.application.getString(2131823704);
                Intrinsics.checkNotNullExpressionValue(string6, "EIApplication.getApplication().getString(res)");
                String string7 = App.application.getString(2131822044);
                Intrinsics.checkNotNullExpressionValue(string7, "EIApplication.getApplication().getString(res)");
                String string8 = App.application.getString(2131822028);
                Intrinsics.checkNotNullExpressionValue(string8, "EIApplication.getApplication().getString(res)");
                messageValidateDialogTexts = new MessageValidateDialogTexts(string5, string6, string7, string8);
                break;
            case ENROLMENT:
                SecretKeyManager.KeyStoreHelper secretKeyManager3 = SecretKeyManager.KeyStoreHelper;
                String string9 = App.application.getString(2131823707);
                Intrinsics.checkNotNullExpressionValue(string9, "EIApplication.getApplication().getString(res)");
                // A new repository is queried on each call, so the choice follows the value it
                // reports at that moment.
                SecurityRepository securityRepository = new SecurityRepository();
                int messageRes = securityRepository.isMobileConfirmationRequired() ? 2131823701 : 2131823706;
                String string10 = App.application.getString(messageRes);
                Intrinsics.checkNotNullExpressionValue(string10, "EIApplication.getApplication().getString(res)");
                String string11 = App.application.getString(2131823634);
                Intrinsics.checkNotNullExpressionValue(string11, "EIApplication.getApplication().getString(res)");
                String string12 = App.application.getString(2131822028);
                Intrinsics.checkNotNullExpressionValue(string12, "EIApplication.getApplication().getString(res)");
                messageValidateDialogTexts = new MessageValidateDialogTexts(string9, string10, string11, string12);
                break;
            default:
                messageValidateDialogTexts = null;
                break;
        }
        return messageValidateDialogTexts;
    }

    @Override
    public final String getExitTitle() {
        SecurityProcess process = getSecurityProcess();
        switch (process) {
            case PIN_CODE_MODIFICATION:
                SecretKeyManager.KeyStoreHelper secretKeyManager = SecretKeyManager.KeyStoreHelper;
                String string = App.application.getString(2131823620);
                Intrinsics.checkNotNullExpressionValue(string, "EIApplication.getApplication().getString(res)");
                return string;
            case SECURITY_TRANSACTION_PROCESSING:
                SecretKeyManager.KeyStoreHelper secretKeyManager2 = SecretKeyManager.KeyStoreHelper;
                String string2 = App.application.getString(2131823622);
                Intrinsics.checkNotNullExpressionValue(string2, "EIApplication.getApplication().getString(res)");
                return string2;
            case ENROLMENT:
                SecretKeyManager.KeyStoreHelper secretKeyManager3 = SecretKeyManager.KeyStoreHelper;
                SecurityRepository securityRepository = new SecurityRepository();
                int titleRes = securityRepository.isMobileConfirmationRequired() ? 2131822876 : 2131823621;
                String string3 = App.application.getString(titleRes);
                Intrinsics.checkNotNullExpressionValue(string3, "EIApplication.getApplication().getString(res)");
                return string3;
            default:
                break;
        }
        return null;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        SecurityRepository securityRepository = new SecurityRepository();
        if (new SecurityRepository().isMobileConfirmationRequired() && getSecurityProcess() == SecurityProcess.ENROLMENT) {
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            }
        }
    }

    @Override
    public void onResume() {
        // Repeats the ENROLMENT check on every resume, not only at creation, and clears the
        // toolbar navigation icon. A layout without R.id.toolbar is left as it is.
        super.onResume();
        SecurityRepository securityRepository = new SecurityRepository();
        if (new SecurityRepository().isMobileConfirmationRequired() && getSecurityProcess() == SecurityProcess.ENROLMENT) {
            BaseSecureActivity baseSecureActivity = this;
            Intrinsics.checkNotNullParameter(baseSecureActivity, "$this$hideNavigationIcon");
            Toolbar toolbar = (Toolbar) baseSecureActivity.findViewById(R.id.toolbar);
            if (toolbar != null) {
                toolbar.setNavigationIcon(null);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == 2) {
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onBackPressed() {
        Integer backStackCount;
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        if (supportFragmentManager != null) {
            backStackCount = Integer.valueOf(supportFragmentManager.getBackStackEntryCount());
        } else {
            backStackCount = null;
        }
        if (backStackCount.intValue() == 0) {
            showExitConfirmation();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        // The transition is overridden after super.finish(), so it applies to this closing. Every
        // call to finish(), including those from showExitConfirmation and onActivityResult, gets
        // the fade.
        super.finish();
        applyExitAnimation();
    }

    public void applyExitAnimation() {
        overridePendingTransition(R.anim.security_fade_in, R.anim.security_fade_out);
    }

    /**
     * Reached from onBackPressed at the root of the back stack. The dialog is tagged with this
     * activity's hash code as text, and closing is then left to the dialog and its action. If no
     * dialog is shown and the action is missing or returns null, the activity finishes itself.
     */
    public void showExitConfirmation() {
        MessageValidateDialogTexts exitConfirmationTexts = getExitConfirmationTexts();
        Function1<ButtonDialog, Unit> exitAction = getExitAction();
        Unit result = null;
        if (exitConfirmationTexts != null && exitAction != null) {
            DialogFragment dialog = DialogHelper.createExitDialog(exitConfirmationTexts, exitAction);
            dialog.show(getSupportFragmentManager(), String.valueOf(hashCode()));
            result = Unit.INSTANCE;
        } else {
            // Without confirmation texts the exit action runs directly
            Function1<ButtonDialog, Unit> directExitAction = getExitAction();
            if (directExitAction != null) {
                // The action receives null in place of a ButtonDialog, because no dialog exists on
                // this path.
                result = directExitAction.invoke(null);
            }
        }
        if (result == null) {
            finish();
            Unit unit = Unit.INSTANCE;
        }
    }

    @Override
    public boolean shouldAnimateExit() {
        return false;
    }
}
