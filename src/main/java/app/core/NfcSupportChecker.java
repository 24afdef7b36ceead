/*
 * Decides whether NFC features can be offered. The answer is true only with Lollipop or later, an
 * ABI starting with armeabi-v7 or arm64-v8, and a default NFC adapter. The singleton holds no
 * state, and the check is a static method.
 */
package app.core;

import android.content.Context;
import android.nfc.NfcAdapter;
import android.os.Build;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class NfcSupportChecker
{
    public static final NfcSupportChecker INSTANCE;

    private NfcSupportChecker() {
    }

    public static boolean isNfcAvailable() {
        final boolean available = true;
        try {
            String[] abis;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                abis = Build.SUPPORTED_ABIS;
            }
            else {
                // Before Lollipop only the primary and secondary ABIs are checked, although the
                // result on those versions is false in any case.
                abis = new String[] { Build.CPU_ABI, Build.CPU_ABI2 };
            }
            Intrinsics.checkNotNullExpressionValue(abis, "abis");
            boolean armAbi = false;
            for (final String abi : abis) {
                Intrinsics.checkNotNullExpressionValue(abi, "it");
                if (StringsKt.startsWith(abi, "armeabi-v7", false) || StringsKt.startsWith(abi, "arm64-v8", false)) {
                    armAbi = true;
                    break;
                }
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && armAbi) {
                final App instance = App.instance;
                Intrinsics.checkNotNullExpressionValue(instance, "EIApplication.getApplication()");
                // A device with no NFC hardware has no default adapter, which gives false.
                if (NfcAdapter.getDefaultAdapter((Context) instance) != null) {
                    return available;
                }
            }
            return false;
        }
        catch (Exception ex) {
        }
        // This line is reached only when an exception is thrown above, so any failure during the
        // check returns true.
        return available;
    }

    static {
        INSTANCE = new NfcSupportChecker();
    }
}
