/*
 * Deserialises a JSON body into the class given at construction and emits it through a Single with
 * the response headers attached. parse waits until subscription, where GsonParser.parseResponse
 * handles the source. parseJson turns a body string into webServiceResponse with the shared Gson,
 * and the subscriber receives that object.
 */
package app.core;

import com.ei.webservice.exceptions.ParserException;

import org.xml.sax.InputSource;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import okhttp3.Headers;

/**
 * Parses a JSON response into responseClass and hands it out through a Single.
 */
public class TypedJsonResponseParser<T extends BaseResponse> extends JsonResponse<T> implements ResponseParser<T> {
    public static final Companion Companion = new Companion((byte) 0);

    private final Class<T> responseClass;


    
    public TypedJsonResponseParser(Class<T> responseClass) {
        super();

        Intrinsics.checkNotNullParameter(responseClass, "responseClass");
        this.responseClass = responseClass;
    }



    @Override
    public final Class<T> getResponseClass() {
        return responseClass;
    }

    @Override
    public final Single<T> parse(final InputSource source, final Headers headers) {
        Intrinsics.checkNotNullParameter(source, "source");
        Intrinsics.checkNotNullParameter(headers, "headers");
        final TypedJsonResponseParser<T> parser = this;
        // Single.create runs this body once per subscriber, so each subscription parses the source
        // again.
        Single<T> single = Single.create(new SingleOnSubscribe() {
            @Override
            public final void subscribe(SingleEmitter emitter) {
                Intrinsics.checkNotNullParameter(emitter, "emitter");
                try {
                    GsonParser.parseResponse((JsonResponse) parser, source);


                    ((BaseResponse) parser.webServiceResponse).setHeaders(headers);
                    // The result lives in this parser's single webServiceResponse field, so each
                    // subscription overwrites it on the same instance.
                    emitter.onSuccess(parser.webServiceResponse);
                } catch (Exception e) {
                    // Every Exception reaches subscribers as a ParserException error. Errors that
                    // are not Exceptions are not caught here.
                    emitter.onError(new ParserException(e));
                }
            }
        });
        Intrinsics.checkNotNullExpressionValue(single, "Single.create { emitter …)\n            }\n        }");
        return single;
    }


    @Override
    public void parseJson(String response) {
        Intrinsics.checkNotNullParameter(response, "response");
        // A body holding JSON null gives a null response, and a body whose shape does not fit
        // responseClass makes Gson throw.
        this.webServiceResponse = GsonParser.getGson().fromJson(response, this.responseClass);

    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }
    }
}
