/*
 * Keeps one lazily built Gson configured with the app's value-type adapters. It also reads a whole
 * response body from a SAX InputSource into a string, which it hands to the response object for
 * JSON parsing. The adapters map has to be filled before the first getGson call, because the
 * cached instance never sees later changes.
 */
package app.core;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

import org.xml.sax.InputSource;

public final class GsonParser {

    /**
     * A LinkedHashMap keeps insertion order, so adapters are registered in the order they are put
     * below.
     */
    public static final Map<Type, Object> adapters = new LinkedHashMap<>();
    static {
        adapters.clear();
        adapters.put(Money.class, new MimePartDataSource.AmountAdapter());
        adapters.put(DateValue.class, new MimePartDataSource.DateAdapter());
        adapters.put(Integer.class, new MimePartDataSource.IntegerAdapter());
        adapters.put(Decimal.class, new MimePartDataSource.DecimalAdapter());
        adapters.put(IbanFormat.class, new MimePartDataSource.RawStringAdapter());
    }

    private static Gson gson;

    public static Gson getGson() {
        if (gson == null) {
            GsonBuilder gsonBuilder = new GsonBuilder();

            for (Map.Entry<Type, Object> entry : adapters.entrySet()) {
                gsonBuilder.registerTypeAdapter(entry.getKey(), entry.getValue());
            }

            // write characters like '<', '>' and '=' unescaped
            gsonBuilder.disableHtmlEscaping();

            gson = gsonBuilder.create();
        }

        return gson;
    }

    public static void parseResponse(JsonResponse<?> jsonResponse, InputSource inputsource) throws IOException {
        BufferedReader reader;
        if (inputsource.getByteStream() != null) {
            InputStream is = new BufferedInputStream(inputsource.getByteStream());
            is.mark(1000000);
            // Byte streams are decoded as UTF-8 whatever encoding the source declares; character
            // streams are used as given.
            reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
        } else
            reader = new BufferedReader(inputsource.getCharacterStream());

        String line;
        StringBuilder fullJson = new StringBuilder();
        while ((line = reader.readLine()) != null) {
            fullJson.append(line);
            // Each line break becomes "\n", and a trailing newline is always appended, which the
            // JSON parser treats as whitespace.
            fullJson.append("\n");
        }

        final String json = fullJson.toString();
        jsonResponse.parseJson(json);
    }
}
