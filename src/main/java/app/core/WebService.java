/*
 * Interface for web service types; its nested Configuration bundles the collaborators and an
 * analytics callback. The empty constructor leaves every field null. The full constructor takes
 * twelve arguments and requires seven of them to be non-null.
 */
package app.core;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public interface WebService {
    class Configuration {
        /**
         * Static, so a single value is shared by every Configuration, and neither constructor sets
         * it.
         */
        public static LengthRangeValidator defaultConfig;
        public SpidViewClassProvider controls;
        public SpidServiceConfiguration service;
        public SpidLinkHandler nativeSettings;
        public SpidFragmentDelegateFactory logging;
        public LinkIntentFactory sessions;
        public SpidDialogs dialogs;
        public SpidViewBase mapping;
        public SpidIntentProvider connection;
        public DisplayConfig spidScan;
        public ButtonFactory tracking;
        public MenuItemHandler extras;
        /**
         * Callback that takes a list of SpidAnalytic values; the full constructor rejects null for
         * it.
         */
        public Function1<ArrayList<SpidAnalytic>, Unit> onAnalyticsReceived;

        public Configuration() {}

        public Configuration(SpidViewClassProvider controlsConfiguration, SpidServiceConfiguration serviceConfiguration,
                SpidLinkHandler nativeConfiguration, SpidFragmentDelegateFactory logging, LinkIntentFactory sessions,
                SpidDialogs dialogsConfiguration, SpidViewBase mappingConfiguration, SpidIntentProvider connection,
                DisplayConfig spidScanConfiguration, ButtonFactory tracking, MenuItemHandler extras,
                Function1<? super ArrayList<SpidAnalytic>, Unit> onAnalyticsReceived) {
            // Only these seven arguments are checked; logging, sessions, connection, tracking and
            // extras may be null.
            Intrinsics.checkNotNullParameter(controlsConfiguration, "controlsConfiguration");
            Intrinsics.checkNotNullParameter(serviceConfiguration, "serviceConfiguration");
            Intrinsics.checkNotNullParameter(nativeConfiguration, "nativeConfiguration");
            Intrinsics.checkNotNullParameter(dialogsConfiguration, "dialogsConfiguration");
            Intrinsics.checkNotNullParameter(mappingConfiguration, "mappingConfiguration");
            Intrinsics.checkNotNullParameter(spidScanConfiguration, "spidScanConfiguration");
            Intrinsics.checkNotNullParameter(onAnalyticsReceived, "onAnalyticsReceived");
            controls = controlsConfiguration;
            service = serviceConfiguration;
            nativeSettings = nativeConfiguration;
            this.logging = logging;
            this.sessions = sessions;
            dialogs = dialogsConfiguration;
            mapping = mappingConfiguration;
            this.connection = connection;
            spidScan = spidScanConfiguration;
            this.tracking = tracking;
            this.extras = extras;
            // The callback, declared with ? super, is cast to the field's exact generic type; the
            // cast is unchecked and has no runtime effect because of erasure.
            this.onAnalyticsReceived = (Function1<ArrayList<SpidAnalytic>, Unit>) (Function1) onAnalyticsReceived;
        }
    }
}
