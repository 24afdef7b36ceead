/*
 * Maps each CacheState ordinal to a switch case number: INVALIDATED is 1, INVALIDATION_LOADING is
 * 2, and REFRESH stays 0.
 */
package app.core;

public final class CacheStateMapping {
    public static final int[] $SwitchMap$app$core$CacheState = new int[CacheState.values().length];

    static {
        $SwitchMap$app$core$CacheState[CacheState.INVALIDATED.ordinal()] = 1;
        $SwitchMap$app$core$CacheState[CacheState.INVALIDATION_LOADING.ordinal()] = 2;
    }
}
