package app.core;

import java.io.Serializable;

/**
 * New version of the app offered by the server (DEVINFO): whether it must be installed, its
 * number, the texts to show and the address of the store page.
 */
public final class Update implements Serializable {
    private static final long serialVersionUID = 1;
    private boolean mandatory;
    private String version;
    private String title;
    private String message;
    private String url;

    public final boolean isMandatory() {
        return this.mandatory;
    }

    public final String getVersion() {
        return this.version;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getMessage() {
        return this.message;
    }

    public final String getUrl() {
        return this.url;
    }
}
