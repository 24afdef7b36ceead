package app.core;

import com.ei.webservice.exceptions.ParserException;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * The parser is itself the SAX content handler, so its fields hold per-parse state; one instance
 * should run one parse at a time.
 */
public abstract class XmlResponseParser<T extends GenericResponse<?>> extends BufferingXmlHandler implements ResponseParser<T> {
    public T webServiceResponse;

    @Override
    public final Single<T> parse(InputSource inputSource, ResponseHeaders headers) {
        Intrinsics.AUx(inputSource, "source");
        Intrinsics.AUx(headers, "headers");
        Single<T> create = Single.create(new SingleOnSubscribe() {
            @Override
            public final void subscribe(SingleEmitter emitter) {
                Intrinsics.AUx(emitter, "emitter");
                try {
                    // Subclasses must also be a SaxHandler; otherwise this cast throws and the
                    // subscriber gets a ParserException.
                    SaxHandler handler = (SaxHandler) XmlResponseParser.this;
                    XMLReader xmlReader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
                    // Keep the parser from resolving external entities
                    try {
                        xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                        xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    } catch (SAXException ignored) {
                        // the parser does not support these features
                    }
                    xmlReader.setContentHandler(handler);
                    xmlReader.parse(inputSource);
                    // The subclass's startDocument must set webServiceResponse; headers are
                    // attached only after the whole document is parsed.
                    T response = XmlResponseParser.this.webServiceResponse;
                    response.headers = headers;
                    emitter.onSuccess(XmlResponseParser.this.webServiceResponse);
                } catch (Exception e) {
                    emitter.onError(new ParserException(e));
                }
            }
        });
        Intrinsics.aUx(create, "Single.create { emitter …)\n            }\n        }");
        return create;
    }
}
