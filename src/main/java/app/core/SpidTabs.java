/*
 * A navigation request that shows a set of tabs, with an optional source, a tab list and a header
 * section. getSectionHeaderView wraps the header section lazily into a detail SpidResponse, which
 * checkSpidValidity also reads. checkSpidValidity reports layout and header errors, which fail the
 * check, and tab source and refresh warnings, which do not; getProperties and getSpidDescription
 * feed the same debug output.
 */
package app.core;

import kotlin.jvm.internal.DefaultConstructorMarker;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class SpidTabs extends NavigationRequest implements Serializable, SpidDescriptor {
    /**
     * Cache filled by getSectionHeaderView and replaced by setSectionHeaderView; setHeaderSection
     * does not clear it, so a view built earlier stays after the section changes.
     */
    private SpidResponse sectionHeaderView;
    private SpidSource source;
    private ArrayList<SpidTabView> tabViews;
    private Section headerSection;

    public SpidTabs(SpidSource spidSource, ArrayList<SpidTabView> tabViews, Section section, String title, String layout, String navigationId, String flowId, HashMap<String, String> configurations, NavigationType navigationType) {
        super(title, layout, navigationId, flowId, configurations, navigationType);
        this.source = spidSource;
        this.tabViews = tabViews;
        this.headerSection = section;
    }

    /**
     * Each set bit in mask nulls one argument in declaration order, from 1 for spidSource to 256 for
     * navigationType. 511 nulls all nine.
     */
    public SpidTabs(SpidSource spidSource, ArrayList tabViews, Section section, String title, String layout, String navigationId, String flowId, HashMap configurations, NavigationType navigationType, int mask, DefaultConstructorMarker defaultArgsMarker) {
        this((mask & 1) != 0 ? null : spidSource, (mask & 2) != 0 ? null : tabViews, (mask & 4) != 0 ? null : section, (mask & 8) != 0 ? null : title, (mask & 16) != 0 ? null : layout, (mask & 32) != 0 ? null : navigationId, (mask & 64) != 0 ? null : flowId, (mask & 128) != 0 ? null : configurations, (mask & 256) != 0 ? null : navigationType);
    }

    public final Section getHeaderSection() {
        return this.headerSection;
    }

    public final SpidSource getSource() {
        return this.source;
    }

    public final ArrayList<SpidTabView> getTabViews() {
        return this.tabViews;
    }

    public final SpidResponse getSectionHeaderView() {
        Section section;
        // Built once, on the first call that finds a header section; with no section and nothing
        // cached, the result is null.
        if (this.sectionHeaderView == null && (section = this.headerSection) != null) {
            ArrayList list = CollectionsKt.arrayListOf(new Section[]{section});
            // The section becomes the only section of a DETAIL view with the holder_detail_default
            // layout; mask 126 sets bits 2 to 64, so SpidResponse keeps this view and uses its own
            // defaults for arguments two to seven.
            this.sectionHeaderView = new SpidResponse(new SpidView(SpidView.ViewType.DETAIL, null, list, null, null, null, null, null, null, null, null, null, "holder_detail_default", null, null, null, null), null, null, null, null, null, false, 126, null);
        }
        return this.sectionHeaderView;
    }

    public final void setHeaderSection(Section section) {
        this.headerSection = section;
    }

    public final void setSectionHeaderView(SpidResponse spidResponse) {
        this.sectionHeaderView = spidResponse;
    }

    public final void setSource(SpidSource spidSource) {
        this.source = spidSource;
    }

    public final void setTabViews(ArrayList<SpidTabView> tabViews) {
        this.tabViews = tabViews;
    }

    /**
     * Mask 511 nulls all nine arguments, so every field starts out null.
     */
    public SpidTabs() {
        this(null, null, null, null, null, null, null, null, null, 511, null);
    }

    @Override
    public final String getSpidDescription() {
        return "Item: tabs;";
    }

    @Override
    public final HashMap<String, String> getProperties() {
        HashMap<String, String> hashMap = new HashMap<>();
        String title = getTitle();
        String layout = getLayout();
        // A null title or layout shows as an empty string, while a null navigation type shows as
        // the text "null".
        hashMap.put("title", title != null ? title : "");
        if (layout == null) {
            layout = "";
        }
        hashMap.put("layout", layout);
        hashMap.put("navigation type", String.valueOf(getNavigationType()));
        return hashMap;
    }

    /**
     * Returns true only when the layout is present and known, the header layout rule holds, and
     * any header section passes its own check; tab warnings never change the result.
     */
    public final boolean checkSpidValidity(DebugResult debugResult, String position) {
        boolean layoutValid;
        Intrinsics.checkNotNullParameter(debugResult, "result");
        Intrinsics.checkNotNullParameter(position, "position");
        boolean checkSpidValidity = false;
        // A null layout and an unknown layout name give different errors, and either one skips the
        // header section check below.
        if (getLayout() == null) {
            debugResult.getErrors().add(new DebugInfo("Missing view layout", this, position));
            layoutValid = false;
        } else {
            if (ContentValidator.isLayoutName(getLayout())) {
                layoutValid = true;
            } else {
                debugResult.getErrors().add(new DebugInfo("Incorrect view layout, this layout is not available or does not exist in the app.", this, position));
                layoutValid = false;
            }
        }
        ArrayList<SpidTabView> arrayList = this.tabViews;
        if (arrayList != null) {
            // true when at least one tab has neither an embedded view nor a link
            boolean tabWithoutSource = false;
            // Stops at the first tab whose source is null or has neither a view nor a link, so at
            // most one warning is added however many tabs lack a source.
            for (SpidTabView tabView : arrayList) {
                ContentSource source2 = tabView.getSource();
                if ((source2 != null ? source2.getView() : null) == null) {
                    ContentSource source3 = tabView.getSource();
                    if ((source3 != null ? source3.getLink() : null) == null) {
                        tabWithoutSource = true;
                        break;
                    }
                }
            }
            if (tabWithoutSource) {
                debugResult.getWarnings().add(new DebugInfo("Some Spid tabs don't have a source defined.", this, position));
            }
        }
        ArrayList<SpidTabView> arrayList2 = this.tabViews;
        if (arrayList2 != null) {
            // true when at least one embedded tab view asks to be refreshed on display
            boolean embeddedTabRefreshes = false;
            // Only tabs with an embedded view are checked, and the loop stops at the first one set
            // to refresh on display, so at most one warning is added.
            for (SpidTabView tabView : arrayList2) {
                ContentSource source4 = tabView.getSource();
                if ((source4 != null ? source4.getView() : null) != null) {
                    ContentSource source5 = tabView.getSource();
                    NavigationRequest view;
                    if (source5 != null && (view = source5.getView()) != null && view.hasRefreshOnDisplay()) {
                        embeddedTabRefreshes = true;
                        break;
                    }
                }
            }
            if (embeddedTabRefreshes) {
                debugResult.getWarnings().add(new DebugInfo("Some tabs has the refresh on display configuration set, but are embedded in the parent page. Therefore, they will not be reloaded.", this, position));
            }
        }
        boolean headerLayoutValid = true;
        // This call may build and cache the header view; it is non-null whenever a header section
        // exists or a view was set, and then the layout must be exactly holder_tabs_embedded.
        if (getSectionHeaderView() != null && !Intrinsics.areEqual(getLayout(), "holder_tabs_embedded")) {
            debugResult.getErrors().add(new DebugInfo("Spid tabs with header section must have the holder_tabs_embedded layout.", this, position));
            headerLayoutValid = false;
        }
        // With an invalid layout the header section is not validated at all, so its errors stay
        // unreported until the layout is fixed.
        if (layoutValid) {
            Section section = this.headerSection;
            if (section != null) {
                StringBuilder sb = new StringBuilder();
                sb.append(position);
                sb.append("/headerSection");
                // For example, position "root/0" validates the header under
                // "root/0/headerSection".
                checkSpidValidity = section.checkSpidValidity(debugResult, sb.toString());
            } else {
                checkSpidValidity = true;
            }
        }
        return checkSpidValidity && headerLayoutValid;
    }
}
