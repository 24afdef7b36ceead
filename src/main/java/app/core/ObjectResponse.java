package app.core;

import java.util.HashMap;

/**
 * Response whose payload is a flat map of string values, one entry per top-level JSON key.
 */
public class ObjectResponse extends BaseResponse {
    public HashMap<String, String> objects;

    public final void setObjects(HashMap<String, String> objects) {
        this.objects = objects;
    }
}
