package app.core;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class CopyLinkAction extends Lambda implements Function0 {
    final Context context;
    final SpidLink spidLink;

    public CopyLinkAction(Context context2, SpidLink spidLink2) {
        super(0);
        this.context = context2;
        this.spidLink = spidLink2;
    }

    @Override
    public final Object invoke() {
        invoke_2();
        return Unit.INSTANCE;
    }

    /**
     * Copies content only when the link URL starts with the COPY native scheme. A null link, a
     * null URL or another scheme copies nothing.
     */
    public final void invoke_2() {
        Context context2 = this.context;
        SpidLink spidLink2 = this.spidLink;
        boolean z = spidLink2 == null || spidLink2.getUrl() == null || !spidLink2.getUrl().startsWith(SpidLink.NativeScheme.COPY.getScheme());
        if (!z) {
            String content = Responses.ResponseHeader.of("content", spidLink2);
            ((ClipboardManager) context2.getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("content", content));
        }
        // The toast is shown either way, with text chosen by whether the copy happened. 1 is
        // Toast.LENGTH_LONG.
        Toast.makeText(context2, context2.getString(z ? 2131821971 : 2131821972), 1).show();
    }
}
