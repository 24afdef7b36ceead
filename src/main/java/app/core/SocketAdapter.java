/*
 * Declares the hooks a TLS socket adapter provides: protocol setup before the handshake, reading
 * the negotiated protocol, and matching or pulling a trust manager from a socket factory. It also
 * nests a content handler base class that forwards reading and writing to an optional delegate
 * handler. That class carries a static helper that greedily word-wraps text, using Paint
 * measurements, into a layout result.
 */
package app.core;

import android.graphics.Paint;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import javax.activation.UnsupportedDataTypeException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;
import okhttp3.Protocol;
import javax.activation.DataContentHandler;
import javax.activation.DataSource;

public interface SocketAdapter {
    void configureProtocols(SSLSocket sslSocket, String hostname, List<? extends Protocol> protocols);

    String getSelectedProtocol(SSLSocket sslSocket);

    boolean isSupported();

    boolean matchesFactory(SSLSocketFactory sslSocketFactory);

    boolean matchesSocket(SSLSocket sslSocket);

    X509TrustManager trustManager(SSLSocketFactory sslSocketFactory);

    /**
     * Forwards to the delegate when one is set. Without a delegate, reading falls back to the
     * source's own getInputStream() and writing always throws.
     */
    public static abstract class DelegatingContentHandler implements DataContentHandler
    {
        /**
         * Only read to build the writeTo error message.
         */
        private DataSource contentType;
        private DataContentHandler delegate;
        
        public DelegatingContentHandler() {
            this.contentType = null;
            this.delegate = null;
        }
        
        public DelegatingContentHandler(final DataContentHandler delegate, final DataSource contentType) {
            this.contentType = null;
            this.delegate = null;
            this.contentType = contentType;
            this.delegate = delegate;
        }
        
        @Override
        public final Object getContent(final DataSource contentSource) throws IOException {
            if (this.delegate != null) {
                return this.delegate.getContent(contentSource);
            }
            // Without a delegate the caller gets the raw InputStream, not a parsed object.
            return contentSource.getInputStream();
        }
        
        @Override
        public final void writeTo(final Object value, final String mimeType, final OutputStream outputStream) throws IOException {
            if (this.delegate != null) {
                this.delegate.writeTo(value, mimeType, outputStream);
                return;
            }
            throw new UnsupportedDataTypeException("no DCH for content type " + this.contentType.getContentType());
        }
        
        // Greedily packs the words of the text into lines narrower than the given width
        public static Responses.LayoutResult wrapText(final String text, final int n, final Paint paint) {
            final Responses.LayoutResult layoutResult = new Responses.LayoutResult(text);
            for (final TextLayout.Word current : layoutResult.words) {
                // Each word is measured once up front, so the loop below can compare widths
                // without measuring again.
                current.width = (int)paint.measureText(current.text);
            }
            // This Word is the line being built: its text is the words joined so far and its width
            // is their measured width.
            TextLayout.Word word = new TextLayout.Word();
            int i;
            for (i = 0; i < layoutResult.words.size() - 1; ++i) {
                // The test is strict, so a line that would be exactly n wide is broken instead.
                // For example, with word widths 40, 30 and 50 and n of 100, the first two words
                // join into one line of about 75; at the last word 75 + 50 is not under 100, so
                // the lines become the first two words, then the third.
                if (word.width + layoutResult.words.get(i).width < n) {
                    // The first word starts the line with no leading space.
                    if (i != 0) {
                        word.text = word.text + " " + layoutResult.words.get(i).text;
                    }
                    else {
                        word.text = layoutResult.words.get(i).text;
                    }
                    // The joined text is measured again so the width includes the spaces between
                    // words.
                    word.width = (int)paint.measureText(word.text);
                }
                else {
                    layoutResult.lines.add(word.text);
                    // The word that did not fit starts the next line. The list entry itself
                    // becomes the accumulator, so later appends change that entry's text and
                    // width.
                    word = layoutResult.words.get(i);
                }
            }
            // The loop stops one short, so i now points at the last word, which is placed here. An
            // empty word list leaves i at 0, and get(0) then throws IndexOutOfBoundsException.
            if (word.width + layoutResult.words.get(i).width < n) {
                word.text = word.text + " " + layoutResult.words.get(i).text;
                layoutResult.lines.add(word.text);
            }
            else {
                layoutResult.lines.add(word.text);
                layoutResult.lines.add(layoutResult.words.get(i).text);
            }
            return layoutResult;
        }
    }
}
