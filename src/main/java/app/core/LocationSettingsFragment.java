/*
 * Builds the map and location settings screen as three titled sections of boolean switches, each
 * bound to its own preference key. The first section pairs two LockedBooleanItem switches that
 * reference each other. The second holds two persistent day filters, and the third holds a single
 * satellite-view switch. PrivacySettings.fromPreferenceGroups turns the section list into the
 * screen's observable, which is returned under the LOCATION_SETTINGS_STREAM_ID key.
 */
package app.core;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.Observable;
import kotlin.collections.CollectionsKt;

public final class LocationSettingsFragment extends SettingsFragment {
    @Override
    public final String getTitle() {
        return ResourceUtils.getStringSafely(this, R.string.privacySettings_title_section_position);
    }

    @Override
    public final EntryObservable createRequest() {
        new PrivacySettings();
        Intrinsics.checkParameterIsNotNull(getContext(), "ctx");
        AbstractCollection sections = new ArrayList<>();
        Intrinsics.checkExpressionValueIsNotNull("Afficher seulement les agences sur la carte", "ctx.getString(R.string.p…g_see_agency_explanation)");
        // The labels are fixed literals rather than resource lookups, so they do not follow the
        // device language.
        LockedBooleanItem agencyPreference = new LockedBooleanItem("Afficher seulement les agences sur la carte", "MUST_DISPLAY_AGENCY_PREF_KEY");
        Intrinsics.checkExpressionValueIsNotNull("Afficher seulement les distributeurs de billets sur la carte", "ctx.getString(R.string.p…ting_see_atm_explanation)");
        LockedBooleanItem atmPreference = new LockedBooleanItem("Afficher seulement les distributeurs de billets sur la carte", "MUST_DISPLAY_ATM_PREF_KEY");
        Intrinsics.checkParameterIsNotNull(atmPreference, "<set-?>");
        // The agency and ATM switches are linked both ways through sibling; setting only one link
        // would leave the other item with no reference to its pair.
        agencyPreference.sibling = atmPreference;
        Intrinsics.checkParameterIsNotNull(agencyPreference, "<set-?>");
        atmPreference.sibling = agencyPreference;
        String lockSectionTitle = App.instance.getString(R.string.privacySettings_section_location_title_locksect);
        Intrinsics.checkExpressionValueIsNotNull(lockSectionTitle, "EIApplication.getApplication().getString(res)");
        List items = (List) CollectionsKt.arrayListOf(new LockedBooleanItem[]{agencyPreference, atmPreference});
        sections.add(new SettingsSection(lockSectionTitle, items));
        Intrinsics.checkExpressionValueIsNotNull("Afficher seulement les agences ouvertes le lundi", "ctx.getString(R.string.p…_open_monday_explanation)");
        // The day filters start as a one-item list and the Saturday switch is appended to it, so
        // Monday shows first.
        AbstractCollection list = CollectionsKt.arrayListOf(new PersistentBooleanItem[]{new PersistentBooleanItem("Afficher seulement les agences ouvertes le lundi",
                null, "IS_OPEN_MONDAY_PREF_KEY", false, 6)});
        Intrinsics.checkExpressionValueIsNotNull("Afficher seulement les agences ouvertes le samedi", "ctx.getString(R.string.p…pen_saturday_explanation)");
        list.add(new PersistentBooleanItem("Afficher seulement les agences ouvertes le samedi", null, "IS_OPEN_SATURDAY_PREF_KEY", false, 6));
        String daysSectionTitle = App.instance.getString(R.string.privacySettings_section_location_title_daysSect);
        Intrinsics.checkExpressionValueIsNotNull(daysSectionTitle, "EIApplication.getApplication().getString(res)");
        sections.add(new SettingsSection(daysSectionTitle, (List) list));
        String postTypesSectionTitle = App.instance.getString(R.string.privacySettings_section_location_title_postTypes);
        Intrinsics.checkExpressionValueIsNotNull(postTypesSectionTitle, "EIApplication.getApplication().getString(res)");
        Intrinsics.checkExpressionValueIsNotNull("Afficher la vue satellite", "ctx.getString(R.string.p…ing_map_view_explanation)");
        // The satellite-view switch sits alone in the section titled from the post-types string.
        sections.add(new SettingsSection(postTypesSectionTitle, (List) CollectionsKt.arrayListOf(new PersistentBooleanItem[]{new PersistentBooleanItem("Afficher la vue satellite", null, "USE_SAT_VIEW_PREF_KEY", false, 6)})));
        EntityId streamId = new EntityId("LOCATION_SETTINGS_STREAM_ID");
        Observable stream = PrivacySettings.fromPreferenceGroups((List) sections);
        return new EntryObservable(streamId, stream, false, 4);
    }
}
