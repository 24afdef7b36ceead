/*
 * Holds two fixed arrays of cache singletons, filled once by the static initializer: four entries
 * in the primary array, only LoginCache in the secondary. Getters return the arrays themselves, so
 * writing into one affects every caller.
 */
package app.core;

public final class ZeroingItems {
    private static final CacheAccess[] primaryItems;

    public static final CacheAccess[] getPrimaryItems() {
        return primaryItems;
    }

    public static final LoginCache[] getSecondaryItems() {
        return secondaryItems;
    }

    private static final LoginCache[] secondaryItems;


    static {
        CacheAccess[] cacheAccesses = new CacheAccess[]{(CacheAccess) SessionCache.INSTANCE, (CacheAccess) LoginCache.INSTANCE, (CacheAccess) MediaCache.INSTANCE, (CacheAccess) RecentCache.INSTANCE};
        primaryItems = cacheAccesses;
        secondaryItems = new LoginCache[]{LoginCache.INSTANCE};
    }
}
