/*
 * Builds the request for a folder's search criteria. It sends the folder type, folder reference,
 * third number, an optional context id and version 1, and parses the reply with CriteriaParser.
 */
package app.core;

/**
 * Requests the search criteria of a folder
 */
public final class FolderRequest extends AbstractNamedItem {
    @Override
    public ResponseParser getResponseParser() {
        return new CriteriaParser();
    }

    public FolderRequest(String folderType, String folderRef, String thirdNumber, String idContext) {
        super(App.instance.getString(R.string.url_requestListeCritDossier));
        this.addParameter("typdos", folderType);
        this.addParameter("refdos", folderRef);
        this.addParameter("numtie", thirdNumber);
        // Only the context id is left out when null; the other three arguments are passed to
        // addParameter as given.
        if (idContext != null) {
            this.addParameter("idctx", idContext);
        }

        this.addParameter("_wsversion", "1");
    }

    @Override
    public XmlResponseParser<? extends GenericResponse<?>> getResponseType() {
        return new CriteriaParser();
    }
}
