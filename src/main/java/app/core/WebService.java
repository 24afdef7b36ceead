package app.core;

import java.util.ArrayList;

import app.core.ME;
import app.core.NK;
import app.core.On;

public interface WebService {
    /**
     * The no-arg constructor leaves every field null.
     */
    class Configuration {
        /**
         * Static, so one defaultConfig is shared by all Configurations.
         */
        public static LengthRangeValidator defaultConfig;
        public SpidViewClassProvider controls;
        public ContentResolver2 service;
        public SpidLinkHandler nativeSettings;
        public SpidFragmentDelegateFactory logging;
        public LinkIntentFactory sessions;
        public SpidDialogs dialogs;
        public SpidViewBase mapping;
        public SpidIntentProvider connection;
        public DisplayConfig spidScan;
        public ButtonFactory tracking;
        public MenuItemHandler extras;
        public NK<ArrayList<SpidAnalytic>, ME> onAnalyticsReceived;

        public Configuration() {}

        public Configuration(SpidViewClassProvider controlsConfiguration, ContentResolver2 serviceConfiguration,
                SpidLinkHandler nativeConfiguration, SpidFragmentDelegateFactory logging, LinkIntentFactory sessions,
                SpidDialogs dialogsConfiguration, SpidViewBase mappingConfiguration, SpidIntentProvider connection,
                DisplayConfig spidScanConfiguration, ButtonFactory tracking, MenuItemHandler extras,
                NK<? super ArrayList<SpidAnalytic>, ME> onAnalyticsReceived) {
            // Unlike the other arguments, logging, sessions, connection, tracking and extras are
            // not passed to On.AUx.
            On.AUx(controlsConfiguration, "controlsConfiguration");
            On.AUx(serviceConfiguration, "serviceConfiguration");
            On.AUx(nativeConfiguration, "nativeConfiguration");
            On.AUx(dialogsConfiguration, "dialogsConfiguration");
            On.AUx(mappingConfiguration, "mappingConfiguration");
            On.AUx(spidScanConfiguration, "spidScanConfiguration");
            On.AUx(onAnalyticsReceived, "onAnalyticsReceived");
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
            // The cast only narrows the wildcard type; the same callback object is stored.
            this.onAnalyticsReceived = (NK<ArrayList<SpidAnalytic>, ME>) (NK) onAnalyticsReceived;
        }
    }
}
