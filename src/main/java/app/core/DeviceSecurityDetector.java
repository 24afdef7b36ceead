/*
 * Records root, emulator and tampering checks into a FormFields result, on top of RootDetector.
 * The root and emulator checks flag any checker state other than 1 and store that state as text.
 * The emulator check falls back to the parent only when the state is exactly 1. wrapResult runs
 * the parent step first, then sets flagA from a tamper check and adds two header entries. The
 * three checks change and return the same object they are given.
 */
package app.core;

import android.content.Context;

import java.util.Map;
import kotlin.jvm.internal.Intrinsics;

public final class DeviceSecurityDetector extends RootDetector {
    @Override
    public final FormFields checkRootIndicators(FormFields result) {
        Intrinsics.checkNotNullParameter(result, "result");
        App.getApplication();
        int rootState = RootChecker.isDeviceRooted(App.instance);
        // Any value other than 1 sets both flagB and flagC. For example, state 0 stores
        // "RootDetector -> isDeviceRooted : 0" under the RootDetector key.
        if (rootState != 1) {
            App.getApplication();
            result.flagC = true;
            result.flagB = true;
            ((Map) result.parameters).put("RootDetector", "RootDetector -> isDeviceRooted : " + rootState);
        }
        return result;
    }

    @Override
    public final FormFields checkChromiumBuild(FormFields result) {
        Intrinsics.checkNotNullParameter(result, "result");
        int emulatorState = EmulatorChecker.checkEmulator(App.instance);
        if (emulatorState != 1) {
            result.flagD = true;
            ((Map) result.formFields).put("EmulatorDetector", "EmulatorDetector -> isRunningInEmulator : " + emulatorState);
        } else {
            super.checkChromiumBuild(result);
        }
        return result;
    }

    @Override
    public final FormFields wrapResult(FormFields result) {
        Intrinsics.checkNotNullParameter(result, "result");
        super.wrapResult(result);
        LevelCalculator levelCalculator = LevelCalculator.INSTANCE;
        Context applicationContext = App.getApplication().getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "getBadApplication().applicationContext");
        Intrinsics.checkNotNullParameter(applicationContext, "context");
        int readKt150Value = LevelCalculator.readKt150Value(applicationContext);
        int readKt200Value = LevelCalculator.readKt200Value(applicationContext);
        // Tampering is true when either read value differs from its FlightLevel constant, or when
        // the two values do not sum to 35,000.
        final SecurityUtils securityUtils = new SecurityUtils(readKt150Value != FlightLevel.FL150.getValue() || readKt200Value != FlightLevel.FL200.getValue() || readKt150Value + readKt200Value != 35_000, readKt150Value, readKt200Value);
        result.flagA = securityUtils.tampered;
        result.headers.put("CertificationTampering", "Tampering Detector -> Certificate Tampering : " + securityUtils.certificateTampered);
        result.headers.put("ArtifactTampering", "Tampering Detector -> Artifact Tampering : " + securityUtils.artifactTampered);
        return result;
    }

    @Override
    public final FormFields detectAll() {
        return super.detectAll();
    }
}
