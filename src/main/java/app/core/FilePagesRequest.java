/*
 * Builds a paged document-file request to the fixed GETFICPAG web-service path, and either
 * accessor sends the reply to a new PdfFileParser. The constructor maps each argument to a short
 * request key. It adds the optional ones only when present and appends version 2 last.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class FilePagesRequest extends AbstractNamedItem {
    @Override
    public final ResponseParser getResponseParser() {
        return new PdfFileParser();
    }

    public FilePagesRequest(String folderType, String referenceDossier, String numTiers, String applicationGed, String referenceDocument, String siteGnf, int index, Integer anx, String idctx, int elempage, DateValue fileDate, String codrub, DateValue datdeb, DateValue datfin, String searchval1, String searchval2, String searchval3) {
        super("MMU2_Webservice.aspx?aid=GETFICPAG");
        // Only these seven identifiers are checked; codrub and the three search values may be null
        // and are still passed to addParameter.
        Intrinsics.checkNotNullParameter(folderType, "folderType");
        Intrinsics.checkNotNullParameter(referenceDossier, "referenceDossier");
        Intrinsics.checkNotNullParameter(numTiers, "numTiers");
        Intrinsics.checkNotNullParameter(applicationGed, "applicationGed");
        Intrinsics.checkNotNullParameter(referenceDocument, "referenceDocument");
        Intrinsics.checkNotNullParameter(siteGnf, "siteGnf");
        Intrinsics.checkNotNullParameter(fileDate, "fileDate");
        addParameter("refdos", referenceDossier);
        addParameter("numtie", numTiers);
        addParameter("gedapn", applicationGed);
        addParameter("rfl", referenceDocument);
        addParameter("sit", siteGnf);
        // index is turned into text with String.valueOf, so 3 is sent as "3". elempage below is
        // boxed instead and left to addParameter to render.
        addParameter("index", String.valueOf(index));
        // anx and idctx are left out entirely when null rather than sent empty.
        if (anx != null) {
            addParameter("anx", anx);
        }
        if (idctx != null) {
            addParameter("idctx", idctx);
        }
        addParameter("typdos", folderType);
        addParameter("elempage", Integer.valueOf(elempage));
        // fileDate has no null or empty-date guard, unlike start and end below.
        addParameter("ficdat", fileDate.format(DateValue.SHORT_WS_DATE_FORMATTER));
        // The page size is fixed at 20 here rather than taken from an argument.
        addParameter("nbelemmaxbypage", "20");
        addParameter("codrub", codrub);
        // A DateValue whose getDate() is null counts as absent, the same as a null one; all dates
        // use SHORT_WS_DATE_FORMATTER.
        if (datdeb != null && datdeb.getDate() != null) {
            addParameter("start", datdeb.format(DateValue.SHORT_WS_DATE_FORMATTER));
        }
        if (datfin != null && datfin.getDate() != null) {
            addParameter("end", datfin.format(DateValue.SHORT_WS_DATE_FORMATTER));
        }
        addParameter("searchval1", searchval1);
        addParameter("searchval2", searchval2);
        addParameter("searchval3", searchval3);
        addParameter("_wsversion", "2");
    }

    @Override
    public final XmlResponseParser<? extends GenericResponse<?>> getResponseType() {
        return new PdfFileParser();
    }
}
