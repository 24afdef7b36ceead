/*
 * Wraps a factory that decides, socket by socket, whether it applies and builds a SocketAdapter on
 * demand. Protocol setup and selected-protocol queries go to that delegate once it exists. The
 * delegate is created at most once, from the first socket the factory accepts, and is then reused
 * for every later socket whether or not the factory accepts it. Factory-level queries are not
 * delegated and give fixed answers.
 */
package app.core;

import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;
import okhttp3.Protocol;

public final class DelegatingSocketAdapter implements SocketAdapter {
    /**
     * Stays null until findAdapter builds it; it is read and written only while holding this
     * instance's monitor.
     */
    private SocketAdapter adapter;
    private final AdapterFactory factory;

    public interface AdapterFactory {
        SocketAdapter createAdapter(SSLSocket sslSocket);

        boolean isApplicable(SSLSocket sslSocket);
    }

    public DelegatingSocketAdapter(final AdapterFactory socketAdapterFactory) {
        this.factory = socketAdapterFactory;
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public boolean matchesSocket(final SSLSocket sslSocket) {
        return this.factory.isApplicable(sslSocket);
    }

    @Override
    public void configureProtocols(final SSLSocket sslSocket, final String hostname, final List<? extends Protocol> protocols) {
        final SocketAdapter adapter = this.findAdapter(sslSocket);
        // The adapter is null while no accepted socket has been seen, and then the call does
        // nothing.
        if (adapter != null) {
            adapter.configureProtocols(sslSocket, hostname, protocols);
        }
    }

    @Override
    public X509TrustManager trustManager(final SSLSocketFactory sslSocketFactory) {
        return null;
    }

    @Override
    public boolean matchesFactory(final SSLSocketFactory sslSocketFactory) {
        return false;
    }

    @Override
    public String getSelectedProtocol(final SSLSocket sslSocket) {
        final SocketAdapter adapter = this.findAdapter(sslSocket);
        if (adapter != null) {
            return adapter.getSelectedProtocol(sslSocket);
        }
        // Null here means no delegate exists yet for a socket the factory accepts.
        return null;
    }

    // Lazily creates the delegate the first time a socket the factory accepts is seen
    private final SocketAdapter findAdapter(final SSLSocket sslSocket) {
        // The lock stops two threads that pass the null check together from each creating a
        // delegate.
        synchronized (this) {
            if (this.adapter == null && this.factory.isApplicable(sslSocket)) {
                this.adapter = this.factory.createAdapter(sslSocket);
            }
            return this.adapter;
        }
    }
}
