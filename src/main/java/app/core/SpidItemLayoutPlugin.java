/*
 * Sets up generic item layouts for a spid view. It exposes a list of primary layout resources, one
 * filter layout as its secondary resource, and the default ColorFilters hook. On creation, it runs
 * every registered rule over all items and sub items and moves a secondary-position action into
 * the sub actions. It also gives headerless sections an empty header, may append a trailing empty
 * section, and then assigns card, comparison and template indicator layouts. On load, it clears
 * confirmation actions, processes sections and recomputes every divider flag.
 */
package app.core;

import com.creatis_prod.bad.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

public final class SpidItemLayoutPlugin extends SpidViewBase
{
    /**
     * Collections.singletonList is immutable, so any attempt to add or remove throws
     * UnsupportedOperationException.
     */
    private final List<Integer> filterLayoutIds;
    private final ColorFilters lifecycleHook;
    /**
     * Arrays.asList gives a fixed-size list backed by the array: set works, but add and remove
     * throw.
     */
    private final List<Integer> layoutIds;

    public SpidItemLayoutPlugin() {
        final Integer comparisonLayout = R.layout.item_generic_comparison;
        final Integer[] elements = { R.layout.item_generic_simple, R.layout.item_generic_key_value, comparisonLayout, comparisonLayout, R.layout.item_generic_comparison_top, R.layout.item_generic_comparison_between, R.layout.item_generic_comparison_between_odd, R.layout.item_generic_comparison_bottom, R.layout.item_generic_comparison_bottom_odd, R.layout.item_generic_comparison_header, R.layout.item_generic_progress_overview, R.layout.item_generic_progress_detail, R.layout.item_menu_simple };
        Intrinsics.checkNotNullParameter(elements, "elements");
        Intrinsics.checkNotNullParameter(elements, "$this$asList");
        final List<Integer> asList = Arrays.asList(elements);
        Intrinsics.checkNotNullExpressionValue(asList, "ArraysUtilJVM.asList(this)");
        this.layoutIds = asList;
        final List<Integer> singletonList = Collections.singletonList(R.layout.item_generic_filter);
        Intrinsics.checkNotNullExpressionValue(singletonList, "java.util.Collections.singletonList(element)");
        this.filterLayoutIds = singletonList;
        this.lifecycleHook = ColorFilters.DEFAULT;
    }
    
    @Override
    public ColorFilters getLifecycleHook() {
        return this.lifecycleHook;
    }
    
    @Override
    public List<Integer> getPrimaryResourceIds() {
        return this.layoutIds;
    }
    
    @Override
    public List<Integer> getSecondaryResourceIds() {
        return this.filterLayoutIds;
    }
    
    @Override
    public void onViewCreated(final SpidView spidView) {
        Intrinsics.checkNotNullParameter(spidView, "spidView");
        final ItemMarkerHolder.ItemMarker itemMarker = ItemMarkerHolder.marker;
        Intrinsics.checkNotNullParameter(spidView, "spidView");
        final RowMarkerHolder.RowMarker rowMarker = RowMarkerHolder.marker;
        Intrinsics.checkNotNullParameter(spidView, "spidView");
        // For each item, including sub items, every rule from SpidLayouts.getRules is applied in
        // list order.
        for (final SelectableItem item : spidView.getAllSpidItemsWithSubItems()) {
            for (final SpidItemRule rule : (ArrayList<SpidItemRule>)SpidLayouts.getRules()) {
                rule.apply(item);
            }
        }
        final SectionMarkerHolder.SectionMarker sectionMarker = SectionMarkerHolder.marker;
        Intrinsics.checkNotNullParameter(spidView, "spidView");
        for (final SelectableItem spidItem : spidView.getAllSpidItems()) {
            final ArrayList<SpidPositionEntry> subActions = spidItem.getSubActions();
            // Items without sub actions are skipped, so a secondary action is only moved into a
            // sub action list that already has entries.
            if (subActions == null || ((Collection)subActions).isEmpty()) {
                continue;
            }
            final ArrayList<SpidPositionEntry> actions = spidItem.getActions();
            if (actions == null) {
                continue;
            }
            // Moves the first action placed at the secondary position to the front of the sub actions
            SpidPositionEntry secondaryAction = null;
            final Iterator<SpidPositionEntry> iterator = actions.iterator();
            while (iterator.hasNext()) {
                final SpidPositionEntry candidate = iterator.next();
                if (candidate.isAtPosition(R.id.secondary)) {
                    secondaryAction = candidate;
                    // Only the first match is taken; any later secondary actions stay among the
                    // actions.
                    break;
                }
            }
            if (secondaryAction == null) {
                continue;
            }
            secondaryAction.setPosition(null);
            final ArrayList<SpidPositionEntry> currentSubActions = spidItem.getSubActions();
            if (currentSubActions != null) {
                currentSubActions.add(0, secondaryAction);
            }
            final ArrayList<SpidPositionEntry> currentActions = spidItem.getActions();
            if (currentActions != null) {
                // ArrayList.remove(Object) drops the first element equal to the moved action.
                currentActions.remove(secondaryAction);
            }
        }
        Intrinsics.checkNotNullParameter(spidView, "spidView");
        // This one header instance is shared by every headerless section and by the appended
        // section.
        final SelectableItem emptyHeader = new SelectableItem();
        emptyHeader.setLayoutFromResource(R.layout.item_generic_empty_section_header);
        final ArrayList<Section> sections = spidView.getSections();
        if (sections != null) {
            // Every section without a header, except the first one, gets an empty header
            final List<Section> headerlessSections = new ArrayList<>();
            for (final Section section : sections) {
                if (section.getSectionHeaderItem() == null) {
                    final ArrayList<Section> currentSections = spidView.getSections();
                    if (!Intrinsics.areEqual(currentSections != null ? (Section)CollectionsKt.firstOrNull((List)currentSections) : null, section)) {
                        headerlessSections.add(section);
                    }
                }
            }
            for (final Section section : headerlessSections) {
                section.setSectionHeaderItem(emptyHeader);
            }
        }
        // When the view cannot perform DYNAMIC_MANUAL actions, a new section built with the shared
        // empty header is appended after all existing sections.
        if (!spidView.canDoAction(ActionItem.ActionType.DYNAMIC_MANUAL)) {
            final ArrayList<Section> currentSections = spidView.getSections();
            if (currentSections != null) {
                currentSections.add(new Section(null, emptyHeader, 1, null));
            }
        }
        // These layout passes run after the header and section changes above.
        new Attrs.SectionLayoutAssigner().applyCardLayouts(spidView);
        new ComparisonLayouter().applyComparisonLayouts(spidView);
        new TemplateIndicatorUtils();
        TemplateIndicatorUtils.addTemplateIndicators(spidView);
    }
    
    @Override
    public void onViewLoaded(final SpidView spidView, final SpidResponse spidViewOriginResponse) {
        Intrinsics.checkNotNullParameter(spidView, "spidView");
        Intrinsics.checkNotNullParameter(spidViewOriginResponse, "spidViewOriginResponse");
        final FormMarkerHolder.FormMarker formMarker = FormMarkerHolder.marker;
        Intrinsics.checkNotNullParameter(spidView, "spidView");
        // Confirmation actions are cleared and sections processed before any divider flag is set
        // below.
        NavigationHelper.clearConfirmationActions(spidView);
        NavigationHelper.processSections(spidView);
        Intrinsics.checkNotNullParameter(spidView, "spidView");
        final SelectableItem headerItem = spidView.getHeaderItem();
        if (headerItem != null) {
            // Header and footer items never draw a divider.
            headerItem.setDrawDivider(false);
        }
        final SelectableItem footerItem = spidView.getFooterItem();
        if (footerItem != null) {
            footerItem.setDrawDivider(false);
        }
        final ArrayList<Section> sections = spidView.getSections();
        if (sections != null) {
            final Iterable<Section> iterable = sections;
            Intrinsics.checkNotNullParameter(iterable, "$this$collectionSizeOrDefault");
            // The sections are an ArrayList, so the capacity is always the section count; 10 is
            // used only for other iterables.
            final int size = iterable instanceof Collection ? ((Collection<?>)iterable).size() : 10;
            final List<ArrayList<SelectableItem>> itemLists = new ArrayList<>(size);
            for (final Section section : iterable) {
                // Each section's items are collected separately, so the divider state never
                // carries from one section into the next.
                itemLists.add(section.allItems());
            }
            for (final List<SelectableItem> items : itemLists) {
                if (!items.isEmpty()) {
                    // Walks the items backwards so each item knows whether the one after it matched
                    final ListIterator<SelectableItem> listIterator = items.listIterator(items.size());
                    // Starting at false means a section's last item draws a divider only if its
                    // own layout matches.
                    boolean drawDivider = false;
                    while (listIterator.hasPrevious()) {
                        final SelectableItem spidItem = listIterator.previous();
                        // An item draws a divider when its layout matches, or when the item after
                        // it does not match. For example, with two non-matching items A then B, B
                        // gets false and A gets true.
                        spidItem.setDrawDivider(drawDivider || Attrs.LayoutChecker.matchesLayout(spidItem));
                        final ArrayList<SelectableItem> subItems = spidItem.getSubItems();
                        if (subItems != null) {
                            final SelectableItem lastSubItem = (SelectableItem)CollectionsKt.lastOrNull((List)subItems);
                            if (lastSubItem != null) {
                                // The last sub item of each item never draws a divider, whatever
                                // its layout; the other sub items keep their flags.
                                lastSubItem.setDrawDivider(false);
                            }
                        }
                        // Carries the non-match state of this item to the item before it, which is
                        // processed next.
                        drawDivider = !Attrs.LayoutChecker.matchesLayout(spidItem);
                    }
                }
            }
        }
    }
}
