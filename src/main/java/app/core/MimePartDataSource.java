/*
 * Exposes a MIME part as a read-only activation DataSource and also holds the Gson adapters that
 * GsonParser registers. The data source reads the raw body of a body part or whole message,
 * decodes it by its transfer encoding, and turns mail exceptions into IOException. Writing is
 * refused. The nested adapters convert between JSON primitives and the app's Integer, IBAN,
 * decimal, date and money types, accepting strings or numbers on input.
 */
package app.core;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.sun.mail.util.FolderClosedIOException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.UnknownServiceException;
import java.lang.reflect.Type;
import java.math.BigDecimal;

import javax.mail.FolderClosedException;
import javax.mail.MessagingException;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimePart;
import javax.mail.internet.MimeUtility;
import javax.activation.DataSource;

/**
 * This class provides data from a MimePart.
 */
public class MimePartDataSource implements DataSource {

    /**
     * Null after the no-argument constructor. In that case getContentType throws
     * NullPointerException, getInputStream reports "Unknown part" as an IOException, and getName
     * returns the empty string.
     */
    private MimePart part;

    public MimePartDataSource() {
    }

    /**
     * Create a DataSource for the given part.
     */
    public MimePartDataSource(MimePart part) {
        this.part = part;
    }

    /**
     * Return the MIME type string of this part, or
     * "application/octet-stream" if it can't be obtained.
     *
     * @return the MIME type
     */
    @Override
    public String getContentType() {
        try {
            return part.getContentType();
        } catch (MessagingException e) {
            return "application/octet-stream";
        }
    }

    /**
     * Return an InputStream from the part.
     * Fetch the content stream from the part and decode it based
     * on its Content-Transfer-Encoding.
     *
     * @return InputStream
     */
    @Override
    public InputStream getInputStream() throws IOException {
        try {
            InputStream is;
            // Raw streams are still transfer-encoded, so they are decoded below. A MimePart that
            // is neither a body part nor a message ends as an IOException.
            if (part instanceof MimeBodyPart)
                is = ((MimeBodyPart)part).getRawInputStream();
            else if (part instanceof MimeMessage)
                is = ((MimeMessage)part).getRawInputStream();
            else
                throw new MessagingException("Unknown part");
            String enc = part.getEncoding();
            // Without a Content-Transfer-Encoding the raw bytes are returned unchanged; with
            // "base64", for example, the stream is wrapped in a decoding stream.
            if (enc != null)
                return MimeUtility.decode(is, enc);
            else
                return is;
        } catch (FolderClosedException e) {
            // A closed folder is reported through a dedicated IOException subtype that still
            // carries the folder, so callers can tell it apart from other failures.
            throw new FolderClosedIOException(e.getFolder(), e.getMessage());
        } catch (MessagingException e) {
            IOException ioException = new IOException(e.getMessage());
            // initCause keeps the original MessagingException reachable, because this IOException
            // constructor takes only a message.
            ioException.initCause(e);
            throw ioException;
        }
    }

    /**
     * DataSource method: writing to a part is not supported.
     */
    @Override
    public OutputStream getOutputStream() throws IOException {
        throw new UnknownServiceException("Writing not supported");
    }

    /**
     * Get the name for this DataSource.
     * If the part is a MimeBodyPart, return its file name.
     * Return the empty string if no name is found.
     */
    @Override
    public String getName() {
        try {
            // A body part without a file name can yield null here. Other part types and lookup
            // errors fall through to the empty string.
            if (part instanceof MimeBodyPart)
                return ((MimeBodyPart)part).getFileName();
        } catch (MessagingException e) { }
        return "";
    }

    /**
     * Typeadapter for the Gson deserializer.
     */
    public static final class IntegerAdapter implements JsonDeserializer<Integer> {

        @Override
        public final Integer deserialize(JsonElement json, Type type,
                                         JsonDeserializationContext context)
                throws JsonParseException {

            // getAsJsonPrimitive throws for objects and arrays. Parsing the string form accepts
            // both 42 and "42", while "4.2" or a value beyond int range throws
            // NumberFormatException.
            JsonPrimitive jsonPrimitive = json.getAsJsonPrimitive();
            return Integer.valueOf(jsonPrimitive.getAsString());

        }

    }

    /**
     * Typeadapter for the Gson deserializer.
     */
    public static final class RawStringAdapter implements JsonDeserializer<IbanFormat>,
                                                   JsonSerializer<IbanFormat> {

        @Override
        public final JsonElement serialize(IbanFormat bw, Type type, JsonSerializationContext context){

            // A missing raw value is written as an empty string rather than JSON null, so the
            // output is always a string.
            if(bw.getRawValue() != null){
                return new JsonPrimitive(bw.getRawValue());
            }else{
                return new JsonPrimitive("");
            }
        }

        @Override
        public final IbanFormat deserialize(JsonElement json, Type type, JsonDeserializationContext context)
                throws JsonParseException {
            // Anything that is not a JSON string, such as a number or an object, becomes an empty
            // value instead of failing.
            if(json.isJsonPrimitive() && json.getAsJsonPrimitive().isString()){
                return new IbanFormat(json.getAsString());
            }else{
                return new IbanFormat("");
            }
        }
    }

    /**
     * Typeadapter for the Gson deserializer.
     */
    public static final class DecimalAdapter implements JsonDeserializer<Decimal>, JsonSerializer<Decimal> {

        @Override
        public final JsonElement serialize(Decimal bw, Type type, JsonSerializationContext context){
            // The value is written as a JSON number, not a quoted string.
            return new JsonPrimitive(bw.getBigDecimal());
        }

        @Override
        public final Decimal deserialize(JsonElement json, Type type, JsonDeserializationContext context)
                throws JsonParseException {
            JsonPrimitive jp = json.getAsJsonPrimitive();
            // getAsBigDecimal accepts both 12.50 and "12.50" and keeps the scale, so trailing
            // zeros survive.
            BigDecimal bd = jp.getAsBigDecimal();
            return new Decimal(bd);
        }
    }

    /**
     * Typeadapter for the Gson deserializer.
     */
    public static class DateAdapter implements JsonDeserializer<DateValue>, JsonSerializer<DateValue> {

        @Override
        public DateValue deserialize(JsonElement jsonElement, Type type,
                                    JsonDeserializationContext deserializationContext)
                throws JsonParseException {

            JsonPrimitive jsonPrimitive = jsonElement.getAsJsonPrimitive();
            // Parsing uses DateValue.parse while writing uses CLASSIC_WS_DATE_FORMATTER, so the two
            // have to agree for a value to survive a round trip.
            return DateValue.parse(jsonPrimitive.getAsString());
        }

        @Override
        public JsonElement serialize(DateValue date, Type type,
                                     JsonSerializationContext serializationContext) {
            return toJsonDate(date);
        }

        public JsonElement toJsonDate(DateValue date) {
            return new JsonPrimitive(date.format(DateValue.CLASSIC_WS_DATE_FORMATTER));
        }
    }

    /**
     * Typeadapter for the Gson deserializer.
     */
    public static class AmountAdapter implements JsonDeserializer<Money>,
                                                 JsonSerializer<Money> {

        @Override
        public Money deserialize(JsonElement jsonElement,
                                   Type type,
                                   JsonDeserializationContext deserializationContext)
                throws JsonParseException {

            // Strings reach Money.parse as their content, other elements as their JSON text. So
            // 12.5 and "12.5" both arrive as 12.5, while an object would arrive with its braces.
            if(jsonElement.isJsonPrimitive() && jsonElement.getAsJsonPrimitive().isString()){
                return Money.parse(jsonElement.getAsString());
            }
            return Money.parse(jsonElement.toString());


        }

        @Override
        public JsonElement serialize(Money amount,
                                     Type type,
                                     JsonSerializationContext serializationContext) {
            return toJsonAmount(amount);
        }

        public JsonElement toJsonAmount(Money amount) {
            // Money is written as the formatter's string, so reading it back depends on
            // Money.parse accepting that format.
            return new JsonPrimitive(Money.WEBSERVICE_AMOUNT_FORMATTER.format2(amount));
        }
    }
}
