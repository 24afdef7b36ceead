/*
 * Removes duplicates from an Iterable by a key taken from each element. The order of first
 * appearance is kept.
 */
package app.core;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class Distinct {
    public static final DistinctHelpers instance = new DistinctHelpers((byte) 0);

    public static final class DistinctHelpers {
        private DistinctHelpers() {
        }

        public DistinctHelpers(byte b) {
            this();
        }

        public static <T, K> List<T> distinctBy(Iterable<? extends T> iterable, Function1<? super T, ? extends K> selector) {
            Intrinsics.checkNotNullParameter(iterable, "iterable");
            Intrinsics.checkNotNullParameter(selector, "selector");
            HashSet<K> seen = new HashSet<>();
            List<T> out = new ArrayList<>();
            for (T el : iterable) {
                // Each element's key is computed once. HashSet.add is false for a key already
                // seen, so only the first element per key is kept. For keys a, b, a, c the output
                // holds the first, second and fourth elements. One null key is also kept.
                if (seen.add(selector.invoke(el))) {
                    out.add(el);
                }
            }
            return out;
        }
    }
}
