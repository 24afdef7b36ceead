package app.core;

/**
 * The failure of a page load in a BrowserWebView, handed to its listeners: the page address, the
 * error or HTTP status code and its description (each may be null).
 */
public final class Certificate {
    public final String url;
    public final Integer code;
    public final String description;

    public Certificate(String url, Integer code, String description) {
        this.url = url;
        this.code = code;
        this.description = description;
    }

    @Override
    public String toString() {
        return "Certificate(url=" + url + ", code=" + code + ", description=" + description + ")";
    }
}
