package com.kofax.mobile.sdk.extract.id;

/**
 * Stand-in for Kofax Mobile SDK's LocalProjectProvider (not served by any registry): only the
 * version table model this app's Gson adapters read and write.
 */
public class LocalProjectProvider {
    /** The list of project versions stored with the local extraction projects. */
    public static class VersionTable {
        public VersionList[] VersionList;

        /** One entry of the version list. */
        public static class VersionList {
        }
    }
}
