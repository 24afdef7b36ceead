/*
 * Describes one navigation step as a Serializable value: title, layout, ids, a flow id, string
 * configurations, a NavigationType and in and out transitions. Getters fill gaps lazily: a missing
 * navigation id falls back to a random UUID that is generated once and kept for later calls, and
 * unset transitions read as SpidTransition.DEFAULT. Configuration flags are strings in a map that
 * addConfiguration creates on first use and hasBooleanConfiguration reads as booleans.
 */
package app.core;

import java.io.Serializable;
import java.util.HashMap;
import java.util.UUID;
import kotlin.text.StringsKt;

public class NavigationRequest implements Serializable {

    private String title;

    private String layout;

    private String internalNavigationId;

    private String navigationId;

    private String flowId;

    private HashMap<String, String> configurations;
    private NavigationType navigationType;

    private SpidTransition navigationTransitionIn;

    private SpidTransition navigationTransitionOut;

    private SpidLoadType streamType;

    /**
     * Generates the UUID on the first call when the field is null or blank and stores it, so
     * repeated calls and getNavigationId return the same value.
     */
    private final String getInternalNavigationId() {
        if (internalNavigationId == null || StringsKt.isBlank(internalNavigationId))
            internalNavigationId = UUID.randomUUID().toString();

        return this.internalNavigationId;
    }

    /**
     * Passing null resets to the default, because the getter maps null to SpidTransition.DEFAULT.
     */
    public final void setNavigationTransitionIn(SpidTransition transitionIn) {
        navigationTransitionIn = transitionIn;
    }

    public final SpidTransition getNavigationTransitionIn() {
        if (navigationTransitionIn == null)
            return SpidTransition.DEFAULT;
        return navigationTransitionIn;
    }

    public final void setNavigationTransitionOut(SpidTransition transitionOut) {
        navigationTransitionOut = transitionOut;
    }

    public final SpidTransition getNavigationTransitionOut() {
        if (navigationTransitionOut == null)
            return SpidTransition.DEFAULT;
        return navigationTransitionOut;
    }

    public NavigationRequest() {
        // All six constructor fields start null; the transitions and the stream type also stay
        // null until set.
        this(null, null, null, null, null, null);
    }

    public NavigationRequest(String title, String layout, String navigationId,
                             String flowId, HashMap<String, String> configurations, NavigationType navigationType) {
        this.title = title;
        this.layout = layout;
        this.navigationId = navigationId;
        this.flowId = flowId;
        this.configurations = configurations;
        this.navigationType = navigationType;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getLayout() {
        return this.layout;
    }

    public final void setLayout(String layout) {
        this.layout = layout;
    }

    public final SpidLoadType getStreamType() {
        return this.streamType;
    }

    public final void setStreamType(SpidLoadType streamType) {
        this.streamType = streamType;
    }

    public final String getNavigationId() {
        // An explicit navigationId wins even when it is blank; only null falls through to the
        // stored generated UUID.
        return navigationId != null ? navigationId : getInternalNavigationId() != null ? getInternalNavigationId() : "";
    }

    public final void setNavigationId(String customNavigationId) {
        this.navigationId = customNavigationId;
    }

    public final String getFlowId() {
        return this.flowId;
    }

    public final void setFlowId(String flowId) {
        this.flowId = flowId;
    }

    public final HashMap<String, String> getConfigurations() {
        // Returns the stored map itself, so callers' changes show up in later flag checks; it is
        // null until set or until the first addConfiguration.
        return this.configurations;
    }

    public final void setConfigurations(HashMap<String, String> value) {
        configurations = value;
    }

    public final NavigationType getNavigationType() {
        return this.navigationType;
    }

    public final boolean isRoot() {
        // Only ROOT counts; null, ADD and REPLACE give false.
        return this.navigationType == NavigationType.ROOT;
    }

    public final void setNavigationType(NavigationType navigationType) {
        this.navigationType = navigationType;
    }

    public final boolean hasBooleanConfiguration(String key) {
        String toCheck = null;

        // A missing map, a missing key and any value other than a case-insensitive "true" (e.g.
        // "yes" or "1") all give false.
        toCheck = (configurations != null) ? configurations.get(key) : null;
        return (toCheck != null && Boolean.parseBoolean(toCheck));
    }

    public final void addConfiguration(String key, String value) {
        // Creates the map on demand so a request built with null configurations can still take
        // flags; an existing key is overwritten.
        if (configurations == null)
            configurations = new HashMap<String, String>();

        if (configurations != null)
            configurations.put(key, value);
    }

    public final boolean hasCanGoBackConfiguration() {
        // Inverted flag: going back is allowed unless "cant_go_back" is set to "true".
        return !hasBooleanConfiguration("cant_go_back");
    }

    public final boolean hasRefreshOnDisplay() {
        return hasBooleanConfiguration("refreshOnDisplay");
    }
}
