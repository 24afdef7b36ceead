/*
 * Builds a paged folder search request. It sends the folder and third identifiers, a section code,
 * an optional start and end date, three criterion values, the page number and page size, and web
 * service version 2. Replies are parsed by a new FilesParser. The public constructor passes
 * everything on to the private one, adding a trailing null String.
 */
package app.core;

/**
 * Requests search in folder
 */
public final class FolderSearchRequest extends AbstractNamedItem {

    /**
     * The page number is stored in this field first, and the currentpage parameter is then built
     * from it.
     */
    private final int currentPage;

    @Override
    public ResponseParser getResponseParser() {
        return new FilesParser();
    }

    public FolderSearchRequest(
            String typeDossier,
            String referenceDossier,
            String numTiers,
            String codeRubrique,
            DateValue start,
            DateValue end,
            String valeurCritere1,
            String valeurCritere2,
            String valeurCritere3,
            int currentPage,
            int maxElementsPerPage
    ) {
        this(typeDossier, referenceDossier, numTiers, codeRubrique, start, end, valeurCritere1, valeurCritere2, valeurCritere3, currentPage, maxElementsPerPage, (String) null);
    }

    private FolderSearchRequest(String typeDossier, String referenceDossier, String numTiers, String codeRubrique, DateValue start, DateValue end, String valeurCritere1, String valeurCritere2, String valeurCritere3, int currentPage, int maxElementsPerPage, String dummy) {
        super(App.instance.getString(R.string.url_requestListeDossier));

        this.currentPage = currentPage;
        this.addParameter("typdos", typeDossier);
        this.addParameter("refdos", referenceDossier);
        this.addParameter("numtie", numTiers);
        this.addParameter("codrub", codeRubrique);
        // A date is sent only when both the DateValue and its inner date are non-null, formatted
        // with SHORT_WS_DATE_FORMATTER; a missing bound just leaves out that parameter.
        if (start != null && start.getDate() != null) {
            this.addParameter("start", start.format(DateValue.SHORT_WS_DATE_FORMATTER));
        }

        if (end != null && end.getDate() != null) {
            this.addParameter("end", end.format(DateValue.SHORT_WS_DATE_FORMATTER));
        }

        this.addParameter("searchval1", valeurCritere1);
        this.addParameter("searchval2", valeurCritere2);
        this.addParameter("searchval3", valeurCritere3);

        // Page values are sent as decimal text, so page 3 with 20 items per page gives "3" and
        // "20".
        this.addParameter("currentpage", String.valueOf(this.currentPage));
        this.addParameter("nbelemmaxbypage", String.valueOf(maxElementsPerPage));

        this.addParameter("_wsversion", "2");
    }

    @Override
    public XmlResponseParser<? extends GenericResponse<?>> getResponseType() {
        return new FilesParser();
    }
}
