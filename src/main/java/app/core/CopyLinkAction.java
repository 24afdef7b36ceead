/*
 * Copies a link's content to the clipboard when the link URL starts with the native COPY scheme,
 * then shows a long toast whose text says whether the copy happened. Each instance holds the
 * context and link it was built with and acts when invoke runs.
 */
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

    public CopyLinkAction(Context context, SpidLink spidLink) {
        super(0);
        this.context = context;
        this.spidLink = spidLink;
    }

    @Override
    public final Object invoke() {
        invoke_2();
        return Unit.INSTANCE;
    }

    public final void invoke_2() {
        Context context = this.context;
        SpidLink spidLink = this.spidLink;
        // True when there is no link, the URL is null, or the URL lacks the COPY scheme prefix; a
        // null link therefore skips the clipboard and shows the not-copied text.
        boolean notCopied = spidLink == null || spidLink.getUrl() == null || !spidLink.getUrl().startsWith(SpidLink.NativeScheme.COPY.getScheme());
        if (!notCopied) {
            String content = Responses.ResponseHeader.of("content", spidLink);
            ((ClipboardManager) context.getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("content", content));
        }
        // The toast is shown either way, with text chosen by whether the copy happened.
        Toast.makeText(context, context.getString(notCopied ? 2131821971 : 2131821972), Toast.LENGTH_LONG).show();
    }
}
