/*
 * Builds an UPDATE call to PFMAccountsManager.html that sets the selection flag for one webid.
 * Both parser methods return a new AccountsManagerParser on each call.
 */
package app.core;

public final class AccountsManagerRequest extends AbstractNamedItem {
    private final Boolean isSelected;

    @Override
    public ResponseParser getResponseParser() {
        return new AccountsManagerParser();
    }

    @Override
    public XmlResponseParser<? extends GenericResponse<?>> getResponseType() {
        return new AccountsManagerParser();
    }

    public AccountsManagerRequest(String webid, Boolean isSelected) {
        this("PFMAccountsManager.html", webid, isSelected);
    }

    private AccountsManagerRequest(String url, String webid, Boolean isSelected) {
        super(url);
        this.isSelected = isSelected;
        addParameter("webid", webid);
        addParameter("action", "UPDATE");
        // A null flag counts as not selected: only Boolean.TRUE gives is_selected=1, while FALSE
        // or null give 0.
        boolean areEqual = Boolean.TRUE.equals(this.isSelected);
        String selected = areEqual ? "1" : "0";
        addParameter("is_selected", selected);
    }
}
