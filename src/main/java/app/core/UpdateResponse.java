/*
 * Serializable response with a single mutable Update payload exposed through a getter and setter.
 */
package app.core;

import java.io.Serializable;

public final class UpdateResponse extends BaseResponse2 implements Serializable {
    private Update update;

    public final Update getUpdate() {
        return this.update;
    }

    public final void setUpdate(Update update) {
        this.update = update;
    }
}
