/*
 * Holds the common envelope of a web-service reply: HTTP headers, plus a return code and message
 * that can arrive in three places. Those places are a direct field, a nested ReturnStatus, or the
 * code_retour/msg_retour pair. getReturnCode and getMessage merge them with a fixed precedence,
 * treating -1 and an empty string as unset. writeFields emits every field in one fixed order for
 * Gson streaming. readField is called once per field, with an index the caller has already
 * resolved from the JSON name.
 */
package app.core;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import okhttp3.Headers;

public class BaseResponse implements ParsedModel  {

    /**
     * Companion carries no state, and the byte passed to its constructor is ignored.
     */
    public static final Companion Companion = new Companion((byte) 0);
    public static final int SUCCESS_CODE = 0;
    /**
     * -1 marks a code that was never set. It is the default of returnCode and code_retour, and the
     * value getReturnCode treats as missing.
     */
    public static final int UNINITIALIZED_CODE = -1;
    private Headers headers;
    private String message = "";
    private int code_retour = -1;
    private String msg_retour = "";
    private ReturnStatus status;

    private int returnCode = -1;

    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }

    /**
     * Precedence is returnCode, then the status code, then code_retour; the first two are passed
     * over while they are -1, and status also when it is null. Example: returnCode -1 with status
     * code 200 gives 200; with status null and code_retour 0 it gives 0.
     */
    public int getReturnCode() {
        int code = this.returnCode;
        if (code == -1) {
            ReturnStatus returnStatus = this.status;
            if (returnStatus != null && this.status.getReturnCode() != -1) {
                code = this.status.getReturnCode();
            } else {
                code = this.code_retour;
            }
        }
        return code;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    /**
     * Falls back like getReturnCode: a non-empty message wins, then a non-empty status message,
     * and otherwise msg_retour is returned as is, even when it is null or empty.
     */
    public final String getMessage() {
        String message = this.message;
        if (message != null && message.length() != 0) {
            return this.message;
        }
        if (status != null) {
            String returnMessage = this.status.getReturnMessage();
            if (returnMessage != null && returnMessage.length() > 0) {
                return this.status.getReturnMessage();
            }
        }
        return this.msg_retour;
    }

    public final Headers getHeaders() {
        return this.headers;
    }

    public final void setHeaders(Headers headers) {
        this.headers = headers;
    }

    public final int getCode_retour() {
        return this.code_retour;
    }

    public final void setCode_retour(int code_retour) {
        this.code_retour = code_retour;
    }

    public final String getMsg_retour() {
        return this.msg_retour;
    }

    public final void setMsg_retour(String msgRetour) {
        this.msg_retour = msgRetour;
    }


    /**
     * A writer.writeJson call with a numeric key comes before each value, in the order
     * code_retour, headers, message, msg_retour, returnCode, status. Headers and status are
     * written by the adapter that TypeAdapterSelector picks from the declared class and the
     * current value, so a null value is left to that adapter.
     */
    public final void writeFields(Gson gson, JsonWriter ow, JsonWritable writer) throws IOException {
        writer.writeJson(ow, 12 );
        ow.value(this.code_retour);
        Object headersValue = this.headers;
        if (this != null) {

            writer.writeJson(ow, 6 );
            TypeAdapter headersAdapter = TypeAdapterSelector
                    .selectAdapter(gson, Headers.class, headersValue);
            headersAdapter.write(ow, headersValue);
        }
        if (this != null) {


            writer.writeJson(ow, 26 );
            ow.value(this.message);

        }
        if (this != null) {


            writer.writeJson(ow, 3 );
            ow.value(this.msg_retour);
        }

        writer.writeJson(ow, 8 );
        ow.value(this.returnCode);
        Object statusValue = this.status;
        if (this != null) {

            writer.writeJson(ow, 0);
            TypeAdapter statusAdapter = TypeAdapterSelector
                    .selectAdapter(gson,  ReturnStatus.class, statusValue);
            statusAdapter.write(ow, statusValue);
        }
    }


    /**
     * oi must be positioned on the value for index i. Every branch consumes exactly one value,
     * including the default branch, so the caller's object loop stays in step. A null token is
     * consumed with nextNull: the text fields and objects become null, while returnCode and
     * code_retour keep their previous value, which is -1 by default.
     */
    public final void readField(Gson gson, JsonReader oi, int i) throws IOException {
        boolean notNull = oi.peek()!= JsonToken.NULL;

        switch (i) {

            case 0:
                    if (notNull) {
                        // A JSON boolean is accepted where text is expected and is stored as
                        // "true" or "false".
                        if (oi.peek() != JsonToken.BOOLEAN) {
                            this.message =   oi.nextString();
                        } else {
                            this.message = Boolean.toString(oi.nextBoolean());
                        }
                    } else {
                        this.message = null;
                        oi.nextNull();
                    }

                break;
            case 5:
                if (notNull) {
                    try {
                        this.returnCode = oi.nextInt();
                        return;
                    } catch (NumberFormatException e) {
                        throw new JsonSyntaxException(e);
                    }
                } else {
                    oi.nextNull();
                }

                break;
            case 11:
                if (notNull) {
                    try {
                        code_retour = oi.nextInt();
                    } catch (NumberFormatException e) {
                        throw new JsonSyntaxException(e);
                    }
                } else {
                    oi.nextNull();
                }

                break;
            case 21:
                if (notNull) {
                    if (oi.peek() != JsonToken.BOOLEAN) {
                        msg_retour = oi.nextString();
                    } else {
                        this.msg_retour = Boolean.toString(oi.nextBoolean());
                    }

                } else {
                    this.msg_retour = null;
                    oi.nextNull();
                }
                break;
            case 30:

                if (notNull) {
                    headers = gson.getAdapter(Headers.class).read(oi);
                } else {
                    headers = null;
                    oi.nextNull();
                }

                break;
            case 31:
                if (notNull) {
                        status = gson.getAdapter( ReturnStatus.class).read(oi);
                } else {
                    status = null;
                    oi.nextNull();
                }

                break;
            default:
                oi.skipValue();
                break;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }
    }
}
