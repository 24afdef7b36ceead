/*
 * Base for SAX-based reply parsers. parse returns a lazy RxJava Single that, on subscription, runs
 * a namespace-aware SAX parser with this object as content handler. It then emits whatever
 * response the handler callbacks stored in webServiceResponse. Subclasses create that response in
 * startDocument and fill it in their element callbacks, and parse copies the HTTP headers onto it.
 * Any failure, including a SAXException thrown by a subclass for a bad return code, reaches the
 * subscriber as a ParserException.
 */
package app.core;
import okhttp3.Headers;

import com.ei.webservice.exceptions.ParserException;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public abstract class XmlResponseParser<T extends GenericResponse<?>> extends BufferingXmlHandler implements ResponseParser<T> {
    /**
     * Subclass callbacks set this field during parsing, and parse reads it once the document ends,
     * so it holds the result of the latest parse.
     */
    public T webServiceResponse;

    @Override
    public final Single<T> parse(InputSource inputSource, Headers headers) {
        Intrinsics.checkNotNullParameter(inputSource, "source");
        Intrinsics.checkNotNullParameter(headers, "headers");
        // Nothing is parsed until subscription, and every subscription parses again into the same
        // instance fields.
        Single<T> create = Single.create(new SingleOnSubscribe() {
            @Override
            public final void subscribe(SingleEmitter emitter) {
                Intrinsics.checkNotNullParameter(emitter, "emitter");
                try {
                    // Subclasses must also be a DefaultHandler; otherwise this cast throws and the
                    // subscriber gets a ParserException.
                    DefaultHandler handler = (DefaultHandler) XmlResponseParser.this;
                    SAXParserFactory factory = SAXParserFactory.newInstance();
                    // Namespace awareness makes the SAX parser fill localName, which the subclass
                    // callbacks compare against; without it localName may be empty.
                    factory.setNamespaceAware(true);
                    XMLReader xmlReader = factory.newSAXParser().getXMLReader();
                    // Keep the parser from resolving external entities
                    try {
                        xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                        xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    } catch (SAXException ignored) {
                        // the parser does not support these features
                    }
                    xmlReader.setContentHandler(handler);
                    // All handler callbacks run synchronously inside this call, on the subscribing
                    // thread.
                    xmlReader.parse(inputSource);
                    T response = XmlResponseParser.this.webServiceResponse;
                    // If no callback assigned webServiceResponse, this line throws
                    // NullPointerException, which the catch below reports as a ParserException.
                    response.headers = headers;
                    emitter.onSuccess(XmlResponseParser.this.webServiceResponse);
                } catch (Exception e) {
                    // Every failure, from parser setup to the subclass callbacks, is wrapped in a
                    // ParserException, so the Single never fails with a raw SAXException.
                    emitter.onError(new ParserException(e));
                }
            }
        });
        Intrinsics.checkNotNullExpressionValue(create, "Single.create { emitter …)\n            }\n        }");
        return create;
    }
}
