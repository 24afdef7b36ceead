/*
 * Builds the request that lists folders of one type for a numtie value, sending typdos, numtie,
 * the optional idctx and _wsversion as parameters; both parser getters hand back FoldersParser.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class FolderListRequest extends AbstractNamedItem {
    @Override
    public final ResponseParser getResponseParser() {
        // A new parser is made on each call, so no parser state is shared between responses.
        return new FoldersParser();
    }

    /**
     * idctx is optional and left out when null; this call is pinned at version "1".
     */
    public FolderListRequest(String folderType, String thirdNumber, String idctx) {
        super(App.instance.getString(R.string.ws_dos_elem));
        // A null folderType or thirdNumber throws here, before any parameter is added.
        Intrinsics.checkNotNullParameter(folderType, "folderType");
        Intrinsics.checkNotNullParameter(thirdNumber, "thirdNumber");
        addParameter("typdos", folderType);
        addParameter("numtie", thirdNumber);
        if (idctx != null) {
            addParameter("idctx", idctx);
        }
        addParameter("_wsversion", "1");
    }

    @Override
    public final XmlResponseParser<? extends GenericResponse<?>> getResponseType() {
        return new FoldersParser();
    }
}
