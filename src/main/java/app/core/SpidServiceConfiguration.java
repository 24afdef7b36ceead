package app.core;

/**
 * The service part of the Spid configuration: how a link becomes a request, which hosts the Spid
 * pages may come from, and the app name and version sent to the server.
 */
public abstract class SpidServiceConfiguration {

    public abstract LinkRequest wrapLink(SpidLink link);

    public abstract String[] getAllowedHosts();

    public abstract String getAppName();

    public abstract String getVersion();
}
