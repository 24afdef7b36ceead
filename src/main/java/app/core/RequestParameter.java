/*
 * Holds one request parameter: either a simple name/value pair, or a file part with a media type,
 * bytes and a file name. MediaType is not serializable, so it is kept transient and mirrored as a
 * string, which getContentType parses back after deserialization.
 */
package app.core;

import java.io.Serializable;
import okhttp3.MediaType;

public class RequestParameter implements Serializable {
    /**
     * Parameter name
     */
    public String name;
    /**
     * Simple parameter value
     */
    public Object value;

    /**
     * Null after deserialization until getContentType rebuilds it from contentTypeBackup.
     */
    private transient MediaType contentType;
    public byte[] data;
    public String filename;
    /**
     * To support serialization of MediaType
     */
    private String contentTypeBackup;


    public RequestParameter(String name, MediaType contentType, byte[] data, String filename) {
        super();
        this.name = name;
        this.value = null;
        setContentType(contentType);
        this.data = data;
        this.filename = filename;
    }

    public RequestParameter(String name, Object value) {
        super();
        this.name = name;
        this.value = value;
        this.contentType = null;
        this.data = null;
        this.filename = null;
    }

    public MediaType getContentType() {
        // Restores the media type lazily; if the stored string fails to parse, MediaType.parse
        // gives null and the parse is tried again on the next call.
        if (contentType == null && contentTypeBackup != null) {
            contentType = MediaType.parse(contentTypeBackup);
        }
        return contentType;
    }

    public void setContentType(MediaType contentType) {
        this.contentType = contentType;
        this.contentTypeBackup = contentType.toString();
    }

    @Override
    public String toString() {
        // Prints the length of data instead of its bytes; null data shows as "data.length=0".
        String dataLength = "";
        if (data != null) {
            dataLength = Integer.toString(data.length);
        } else {
            dataLength = "0";
        }
        return "RequestParameter{" +
                "name='" + name + '\'' +
                ", filename='" + filename + '\'' +
                ", data.length=" + dataLength +
                '}';
    }


}
