/*
 * Base for JSON reply parsers. parse wraps GsonParser.parseResponse in a lazy RxJava Single, and
 * parseJson turns a JSON string into the class given by getResponseClass and stores it in
 * webServiceResponse. After parsing, the stored response receives the HTTP headers and is emitted,
 * and any failure reaches the subscriber as a ParserException.
 */
package app.core;
import okhttp3.Headers;

import com.ei.webservice.exceptions.ParserException;

import org.xml.sax.InputSource;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public abstract class JsonResponseParser<T extends BaseResponse> extends JsonResponse<T> implements ResponseParser<T> {
    @Override
    public final Single<T> parse(InputSource inputSource, Headers headers) {
        Intrinsics.checkNotNullParameter(inputSource, "source");
        Intrinsics.checkNotNullParameter(headers, "headers");
        // Nothing is parsed until subscription, and each subscription parses again into this same
        // instance's webServiceResponse.
        Single<T> create = Single.create(new SingleOnSubscribe() {
            @Override
            public final void subscribe(SingleEmitter emitter) {
                Intrinsics.checkNotNullParameter(emitter, "emitter");
                try {
                    // Headers are attached to whatever webServiceResponse holds once parseResponse
                    // returns. If it is null, the resulting exception is caught below and reported
                    // as a ParserException.
                    GsonParser.parseResponse((JsonResponse) JsonResponseParser.this, inputSource);
                    ((BaseResponse) JsonResponseParser.this.webServiceResponse).setHeaders(headers);
                    emitter.onSuccess(JsonResponseParser.this.webServiceResponse);
                } catch (Exception e) {
                    emitter.onError(new ParserException(e));
                }
            }
        });
        Intrinsics.checkNotNullExpressionValue(create, "Single.create { emitter …)\n            }\n        }");
        return create;
    }

    @Override
    public final void parseJson(String response) {
        Intrinsics.checkNotNullParameter(response, "response");
        // The shared Gson instance deserializes into the subclass's response class, replacing any
        // earlier response.
        this.webServiceResponse = GsonParser.getGson().fromJson(response, getResponseClass());
    }
}
