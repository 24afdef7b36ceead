package app.core;

import com.ei.webservice.exceptions.ParserException;

import org.xml.sax.InputSource;

public abstract class JsonResponseParser<T extends BaseJsonResponse> extends JsonResponse<T> implements ResponseParser<T> {
    @Override
    public final Single<T> parse(InputSource inputSource, ResponseHeaders headers) {
        Intrinsics.AUx(inputSource, "source");
        Intrinsics.AUx(headers, "headers");
        // Parsing waits for subscription; any exception, including a null response after
        // GsonParser.parse, reaches the subscriber as a ParserException.
        Single<T> create = Single.create(new SingleOnSubscribe() {
            @Override
            public final void subscribe(SingleEmitter emitter) {
                Intrinsics.AUx(emitter, "emitter");
                try {
                    GsonParser.parse((JsonResponse) JsonResponseParser.this, inputSource);
                    ((BaseJsonResponse) JsonResponseParser.this.webServiceResponse).setHeaders(headers);
                    emitter.onSuccess(JsonResponseParser.this.webServiceResponse);
                } catch (Exception e) {
                    emitter.onError(new ParserException(e));
                }
            }
        });
        Intrinsics.aUx(create, "Single.create { emitter …)\n            }\n        }");
        return create;
    }

    @Override
    public final void parseJson(String response) {
        Intrinsics.AUx(response, "response");
        // Gson returns null for an empty string, which leaves webServiceResponse null.
        this.webServiceResponse = GsonParser.getGson().fromJson(response, getResponseClass());
    }
}
