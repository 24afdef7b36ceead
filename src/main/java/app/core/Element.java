/*
 * Base for Serializable elements that must carry a SpidLink. Validation reports a missing link
 * itself and otherwise delegates to the link with the position extended by "/link".
 */
package app.core;

import java.io.Serializable;
import java.util.HashMap;

public abstract class Element implements Serializable, SpidDescriptor {
    private SpidLink link;

    public SpidLink getLink() {
        return this.link;
    }

    public void setLink(SpidLink spidLink) {
        this.link = spidLink;
    }

    @Override
    public HashMap<String, String> getProperties() {
        HashMap<String, String> spidDictionary = new HashMap<>();
        // The property records only whether a link is set, never the link's content.
        spidDictionary.put("link", getLink() != null ? "link is set" : "link is missing");
        return spidDictionary;
    }

    public boolean checkSpidValidity(DebugResult debugResult, String position) {
        boolean isValid;
        if (getLink() == null) {
            isValid = false;
            debugResult.getErrors().add(new DebugInfo("This element must specify a link", (SpidDescriptor) this, position));
        } else {
            // For example position "items/0" becomes "items/0/link", so errors found inside the
            // link point at it.
            isValid = getLink().checkSpidValidity(debugResult, position + "/link");
        }
        return isValid;
    }
}
