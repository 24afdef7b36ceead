/*
 * Holds one navigation response whose content is either a single SpidView or a SpidTabs set.
 * Alongside it sit from and redirect links, enrollment settings, a debug analysis and a
 * skip-validation flag. processContent walks the views reachable from that content, including each
 * tab's source view, and hands each this response. asNewFragmentInstance serializes the whole
 * response into a Bundle and asks the activity resolver for the fragment class matching the
 * content kind and view type.
 */
package app.core;

import kotlin.jvm.internal.DefaultConstructorMarker;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.io.Serializable;
import java.util.ArrayList;

public final class SpidResponse extends BaseResponse implements Serializable {

    private SpidView view;
    private SpidTabs tabs;
    private SpidLink fromLink;
    private SpidLink redirectLink;
    private EnrollmentConfig pushInformation;
    private DebugResult analysis;
    private boolean skipValidation;

    public final SpidView getView() {
        return view;
    }

    public final void setView(SpidView who) {
        view = who;
    }

    public final SpidTabs getTabs() {
        return tabs;
    }

    public final void setTabs(SpidTabs who) {
        tabs = who;
    }

    public final SpidLink getFromLink() {
        return fromLink;
    }

    public final void setFromLink(SpidLink who) {
        fromLink = who;
    }

    public final SpidLink getRedirectLink() {
        return redirectLink;
    }

    public final void setRedirectLink(SpidLink who) {
        redirectLink = who;
    }

    public final EnrollmentConfig getPushInformation() {
        return pushInformation;
    }

    public final void setPushInformation(EnrollmentConfig who) {
        pushInformation = who;
    }

    public final DebugResult getAnalysis() {
        return analysis;
    }

    public final void setAnalysis(DebugResult who) {
        analysis = who;
    }

    /**
     * Mask 127 sets all seven bits, so every field takes its default: null for the six objects and
     * false for skipValidation.
     */
    public SpidResponse() {
        this(null, null, null, null, null, null, false, 127, null);
    }
    public SpidResponse(SpidView view, SpidTabs tabs, SpidLink fromLink, SpidLink redirectLink, EnrollmentConfig pushInformation, DebugResult analysis, boolean skipValidation) {
        this.view = view;
        this.tabs = tabs;
        this.fromLink = fromLink;
        this.redirectLink = redirectLink;
        this.pushInformation = pushInformation;
        this.analysis = analysis;
        this.skipValidation = skipValidation;
    }

    /**
     * Each set bit in mask replaces the matching argument with its default: bit 1 view, 2 tabs, 4
     * fromLink, 8 redirectLink, 16 pushInformation, 32 analysis and 64 skipValidation. For
     * example, mask 6 nulls tabs and fromLink and keeps the rest; the marker argument is not read.
     */
    public SpidResponse(SpidView view,
                        SpidTabs tabs,
                        SpidLink fromLink,
                        SpidLink redirectLink,
                        EnrollmentConfig pushInformation,
                        DebugResult analysis,
                        boolean skipValidation,
                        int mask,
                        DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : view,
                (mask & 2) != 0 ? null : tabs,
                (mask & 4) != 0 ? null : fromLink,
                (mask & 8) != 0 ? null : redirectLink,
                (mask & 16) != 0 ? null : pushInformation,
                (mask & 32) != 0 ? null : analysis,
                (mask & 64) != 0 ? false : skipValidation);
    }

    public final boolean getSkipValidation() {
        return skipValidation;
    }

    public final void setSkipValidation(boolean who) {
        skipValidation = who;
    }

    /**
     * A non-null view wins over tabs, and with neither set the result is null. Whichever object is
     * chosen is cast to NavigationRequest, so it has to be one at runtime.
     */
    public final NavigationRequest getContent() {
        return (NavigationRequest) (view != null ? view : tabs);
    }

    public final void processContent() {
        if (view != null) {
            view.processContent(this);
        }

        if (tabs != null) {
            // The section header is a whole response of its own and is processed with itself as
            // context, not this one.
            SpidResponse sectionHeaderView = tabs.getSectionHeaderView();
            if (sectionHeaderView != null) {
                sectionHeaderView.processContent();
            }

            ArrayList<SpidTabView> tabViews = tabs.getTabViews();
            if (tabViews != null) {
                // Tabs without a source, or whose source has no view, are skipped; the rest are
                // processed with this response.
                for (SpidTabView spidTabView : tabViews) {
                    ContentSource source = spidTabView.getSource();
                    if (source != null) {
                        SpidView view = source.getView();
                        if (view != null) {
                            view.processContent(this);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns null when there is no content, the view type is null or no case matches, and throws
     * when the chosen class is not a SpidFragment.
     */
    public final Fragment asNewFragmentInstance() {
        Bundle bundle = new Bundle();
        Serializable serializable = (Serializable) this;
        // The same bundle is handed to the resolver and becomes the new fragment's arguments under
        // this key.
        bundle.putSerializable("SPID_RESPONSE_EXTRA", serializable);

        NavigationRequest content = this.getContent();
        Fragment fragment = null;

        if (content != null) {
            if (content instanceof SpidView) {
                SpidView spidView = (SpidView) content;
                SpidView.ViewType type = spidView.getType();
                if (type != null) {
                    Fragment instantiated;

                    // Each view type asks the resolver through a different getter and instantiates
                    // the returned class by name, with the application instance as context.
                    switch (type) {
                        case WEB_VIEW:
                            instantiated = Fragment.instantiate(App.instance,
                                    FragmentNavigator.getActivityResolver().getDefaultViewClass(spidView, bundle).getName(), bundle);

                            fragment = instantiated;
                            break;
                        case MENU:
                            instantiated = Fragment.instantiate(App.instance,
                                    FragmentNavigator.getActivityResolver().getRefreshViewClass(spidView, bundle).getName(), bundle);

                            fragment = instantiated;
                            break;
                        case DETAIL:
                            instantiated = Fragment.instantiate(App.instance,
                                    FragmentNavigator.getActivityResolver().getListViewClass(spidView, bundle).getName(), bundle);

                            fragment = instantiated;
                            break;
                        case FORM:
                            instantiated = Fragment.instantiate(App.instance,
                                    FragmentNavigator.getActivityResolver().getTabViewClass(spidView, bundle).getName(), bundle);

                            fragment = instantiated;
                            break;
                        case LIST:
                            instantiated = Fragment.instantiate(App.instance,
                                    FragmentNavigator.getActivityResolver().getPagingViewClass(spidView, bundle).getName(), bundle);
                            fragment = instantiated;
                    }
                }
            } else if (content instanceof SpidTabs) {
                // Tab sets use the resolver's tabs getter with the same bundle.
                Fragment instantiated = Fragment.instantiate(App.instance,
                        FragmentNavigator.getActivityResolver().getTabsViewClass((SpidTabs) content, bundle).getName(), bundle);

                fragment = instantiated;
            }
        }

        if (fragment != null) {
            // Only instances of SpidFragment are returned; any other fragment class ends in a
            // RuntimeException after the fragment has already been created.
            if (fragment instanceof SpidFragment) {
                return fragment;
            }

            throw new RuntimeException("Spid fragments must conform to SpidFragmentInterface to ensure all Spid features are available");
        } else {
            return fragment;
        }
    }

}
