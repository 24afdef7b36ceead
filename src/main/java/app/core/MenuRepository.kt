/*
 * Fetches the app menu through a cached request and, on each successful result, rewrites the
 * shared tab bar item list in FeatureFlags as a side effect. getMenu builds a fresh repository,
 * takes its cached menu stream keyed MENU_SERVICE_ID, wraps it under NO_ID and maps every result
 * through MenuMapper. Results other than ReactiveStreamSuccess pass through untouched. Inside the
 * mapper the order is: replace items, maybe insert the more entry, refresh, save, refresh
 * features, then set the target.
 */
package app.core

import com.creatis_prod.bad.R
import io.reactivex.functions.Function

class MenuRepository: CacheUtils() {

    private fun menu(): EntryObservable {
        val entityId = EntityId("MENU_SERVICE_ID")
        return EntryObservable(entityId, CacheUtils.cachedObservable(EntityId("MENU_SERVICE_ID"),
                AppMenuRequest().applyFilters(), cache))
    }

    companion object {

        fun getMenu(): EntryObservable {

            return EntryObservable(EntityId("NO_ID"), MenuRepository().menu().observable.map(MenuMapper))
        }

        // Mapper
        object MenuMapper : Function<BaseResult, BaseResult> {
            override fun apply(result: BaseResult) : BaseResult {
                return when (result) {
                    is ReactiveStreamSuccess -> {
                        val menus = (result.response as MenuListResponse).menus

                        // Clearing before addAll makes the shared list hold only this response's
                        // menus, so repeated emissions do not pile up duplicates.
                        FeatureFlags.TabBarCompanion.items.clear()
                        FeatureFlags.TabBarCompanion.items.addAll(menus)
                        // Counts only items whose type is ENTRY; with six or more, a "Menu" entry
                        // linking natively to the MORE destination is inserted at index 4 of the
                        // whole list, so it becomes the fifth item.
                        if (FeatureFlags.TabBarCompanion.items.filterNot { it.type != FeatureType.ENTRY }.size > 5) {
                            FeatureFlags.TabBarCompanion.items.add(4, FeatureEntry("Menu", "local://${App.getApplication().resources.getResourceEntryName(R.drawable.re_ic_more)}", SpidLink(DeepLinkDestination.MORE.scheme, SpidLink.LinkType.NATIVE)))
                        }
                        FeatureFlags.refresh()
                        FeatureFlags.TabBarCompanion.saveItems(FeatureFlags.TabBarCompanion.items)
                        FeatureFlags.refreshFeatures()
                        // The target is the class name of the first menu's intent component; an
                        // empty menu list skips this, and a null intent or component passes null.
                        menus.firstOrNull()?.let { FeatureFlags.setTarget(it.intent?.component?.className) }
                        result
                    }
                    else -> result
                }
            }
        }
    }
}
