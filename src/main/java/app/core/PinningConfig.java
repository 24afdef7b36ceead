/*
 * Static helpers for certificate pins, reached through a Companion instance. createPin turns a URL
 * and an SPKI string into an Attrs.PinConfig keyed by host. getPinsDescription renders the pins
 * from CertificatePinning as text through formatPins.
 */
package app.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

public final class PinningConfig {
    public static final PinFactory Companion = new PinFactory((byte) 0);


    public static final class PinFactory {
        private PinFactory() {
        }

        public PinFactory(byte b) {
            this();
        }

        public static Attrs.PinConfig createPin(String url, String spki) {
            Intrinsics.checkNotNullParameter(url, "url");
            Intrinsics.checkNotNullParameter(spki, "spki");
            String extractHost = LicenseValidator.extractHost(url);
            // A URL whose host cannot be extracted yields no pin config, so callers must handle a
            // null result.
            if (extractHost == null) {
                return null;
            }
            return new Attrs.PinConfig(extractHost, spki);
        }

        public static String getPinsDescription() {
            new CertificatePinning();
            return formatPins(new CertificatePinning().getPins());
        }

        private static String formatPins(Map<String, String> map) {
            String description;
            // An empty map is described by the four-letter text "null" rather than by an empty
            // result.
            if (map.isEmpty()) {
                description = "null";
            } else {
                Collection arrayList = new ArrayList();
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    // Each entry becomes one line; for example, key "h" with value "p" gives
                    // "hostname : h - pin : p".
                    List line = Collections.singletonList("hostname : " + entry.getKey() + " - pin : " + entry.getValue());
                    Intrinsics.checkNotNullExpressionValue(line, "java.util.Collections.singletonList(element)");
                    CollectionsKt.addAll(arrayList, (Iterable) line);
                }
                // Lines are joined with newlines and no prefix or suffix. A limit of -1 means no
                // truncation, so the "..." marker is never added.
                description = CollectionsKt.joinToString((Iterable) (List) arrayList, (CharSequence) "\n", "", "", -1, "...", null);
            }
            return description;
        }
    }
}
