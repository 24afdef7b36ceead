/*
 * The two ways of opening web content: a Custom Tab or an in-app WebView.
 */
package app.core;

public enum BrowserMode {
    CUSTOM_TAB, WEBVIEW
}
