/*
 * Requests the folder list for a numTiers value from the ws_dos path, sending a page-size cap and
 * version 3; each accessor returns a new FolderListParser.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class NumberedPageRequest extends AbstractNamedItem {
    @Override
    public final ResponseParser getResponseParser() {
        return new FolderListParser();
    }

    public NumberedPageRequest(String numTiers, int nbelemmaxbypage) {
        // Delegates to the private constructor with a null third argument, which that constructor
        // ignores.
        this(numTiers, nbelemmaxbypage, null);
    }

    private NumberedPageRequest(String numTiers, int nbelemmaxbypage, String ignored) {
        super(App.instance.getString(R.string.ws_dos));
        Intrinsics.checkNotNullParameter(numTiers, "numTiers");
        addParameter("numtie", numTiers);
        addParameter("nbelemmaxbypage", String.valueOf(nbelemmaxbypage));
        addParameter("_wsversion", "3");
    }

    @Override
    public final XmlResponseParser<? extends GenericResponse<?>> getResponseType() {
        return new FolderListParser();
    }
}
