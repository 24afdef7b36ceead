/*
 * Classifies an HTTP response as an attachment or not from its headers, and exposes a fixed buffer
 * size of 1024. Both members are static, so callers need no instance, and the nested Companion
 * holds no state.
 */
package app.core;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import kotlin.jvm.internal.Intrinsics;
import okhttp3.Headers;
import kotlin.text.StringsKt;

public final class AttachmentChecker {
    private static final int BUFFER_SIZE = 1024;
    /**
     * Matching against this set is exact, and it lists only PDF, so any other document type has to
     * pass the Content-Disposition check.
     */
    private static final HashSet<String> allowedTypes;
    public static final AttachmentChecker.Companion Companion;

    static {
        Companion = new AttachmentChecker.Companion((byte) 0);
        allowedTypes = new HashSet((Collection) Arrays.asList(new String[] { "application/pdf" }));
    }

    /**
     * Every test is case-sensitive: "Image/png" misses the image prefix and "ATTACHMENT" misses
     * the substring test, so each returns false unless another rule matches. For example,
     * "text/plain" with "attachment; filename=a.txt" returns true.
     */
    public static final boolean hasAttachment(final Headers headers) {
        Intrinsics.checkNotNullParameter(headers, "headers");
        final String contentType = DownloadStrategy.getMimeType(headers);
        // Listed types and images count as attachments, anything else only when sent as one
        if (!AttachmentChecker.allowedTypes.contains(contentType) && !StringsKt.startsWith(contentType, "image", false)) {
            // A missing header returns false, and so does any value without the lowercase
            // substring, such as "inline".
            final String contentDisposition = headers.get("Content-Disposition");
            if (contentDisposition == null || !StringsKt.contains((CharSequence) contentDisposition, (CharSequence) "attachment", false)) {
                return false;
            }
        }
        return true;
    }

    public static final int getBufferSize() {
        return AttachmentChecker.BUFFER_SIZE;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }
    }
}
