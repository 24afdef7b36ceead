/*
 * Adapts a one-argument Kotlin function taking a Uri to the WebView file chooser callback. A
 * picked Uri is passed on as a one-element array, and null is passed on as null, which the WebView
 * treats as a cancelled choice.
 */
package app.core;

import android.net.Uri;
import android.webkit.ValueCallback;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

final class FileChooserCallback extends Lambda implements Function1 {
    final ValueCallback<Uri[]> filePathCallback;

    FileChooserCallback(ValueCallback<Uri[]> filePathCallback) {
        super(1);
        this.filePathCallback = filePathCallback;
    }

    @Override
    public final Object invoke(Object uri) {
        invoke((Uri) uri);
        return Unit.INSTANCE;
    }

    public final void invoke(Uri it) {
        this.filePathCallback.onReceiveValue(it != null ? new Uri[]{it} : null);
    }
}
