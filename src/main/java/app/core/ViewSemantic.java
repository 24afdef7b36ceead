package app.core;

/**
 * Accessibility semantic of a view: the role screen readers announce and the description of its
 * click action.
 */
public enum ViewSemantic {
    LINK("lien", "ouvrir");

    private final String roleDescription;
    private final String clickDescription;

    ViewSemantic(String roleDescription, String clickDescription) {
        this.roleDescription = roleDescription;
        this.clickDescription = clickDescription;
    }

    public final String getRoleDescription() {
        return this.roleDescription;
    }

    public final String getClickDescription() {
        return this.clickDescription;
    }
}
