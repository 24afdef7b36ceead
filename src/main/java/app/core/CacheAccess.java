/*
 * Contract for keyed caches: each implementation exposes an LruCacheHolder keyed by EntityId and
 * answers lookups by string id, and the implementations here all delegate that lookup to
 * CacheLookup.findValue. CacheLookup also serves as a Lottie ContentModel that holds a name, two
 * animatable floats, a transform and an enabled flag, and turns them into Repeater content on
 * demand.
 */
package app.core;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.animation.content.Content;
import com.airbnb.lottie.model.animatable.AnimatableFloatValue;
import com.airbnb.lottie.model.animatable.AnimatableTransform;
import com.airbnb.lottie.model.content.ContentModel;
import com.airbnb.lottie.model.content.Repeater;
import com.airbnb.lottie.model.layer.BaseLayer;

import java.util.Iterator;
import java.util.Map;
import kotlin.jvm.internal.Intrinsics;

public interface CacheAccess {
    Object lookup(String key);

    LruCacheHolder<EntityId, Object> getCache();

    public final class CacheLookup implements ContentModel {
        public String name;
        public AnimatableFloatValue first;
        public AnimatableFloatValue second;
        public AnimatableTransform third;
        public boolean enabled;

        // Returns the value of the first cached entry whose id matches the key, or null
        public static Object findValue(final CacheAccess cacheAccess, final String s) {
            Intrinsics.checkParameterIsNotNull(s, "key");
            // androidx LruCache.snapshot returns a copy ordered from least to most recently used.
            // The scan therefore does not change recency and does not see later writes, and when
            // several ids match, the least recently used one wins. Cost grows linearly with the
            // number of entries.
            final Map<EntityId, Object> snapshot = cacheAccess.getCache().lruCache.snapshot();
            Intrinsics.checkExpressionValueIsNotNull((Object) snapshot, "cache.snapshot()");
            final Iterator<Map.Entry<EntityId, Object>> iterator = snapshot.entrySet().iterator();
            while (iterator.hasNext()) {
                final Map.Entry<EntityId, Object> entry = iterator.next();
                // areEqual tolerates a null id. Example: with entries whose ids are "a" and "b",
                // key "b" returns b's value and key "c" falls through to null.
                if (Intrinsics.areEqual((Object) entry.getKey().getId(), (Object) s)) {
                    return entry.getValue();
                }
            }
            return null;
        }

        @Override
        public final Content toContent(final LottieDrawable host, final BaseLayer layer) {
            // A new Repeater is built from the current public fields on every call, so changes to
            // the fields show up in the next content built.
            return new Repeater(name, first, second, third, enabled).toContent(host, layer);
        }

        public CacheLookup(final String name, final AnimatableFloatValue first, final AnimatableFloatValue second, final AnimatableTransform third, final boolean enabled) {
            this.name = name;
            this.first = first;
            this.second = second;
            this.third = third;
            this.enabled = enabled;
        }

        public CacheLookup() {
        }
    }
}
