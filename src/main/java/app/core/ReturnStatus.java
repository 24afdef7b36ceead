package app.core;

import java.io.Serializable;

/**
 * Nested return status of a reply. Its default -1 code and empty message are what BaseResponse
 * treats as unset when falling back.
 */
public final class ReturnStatus implements Serializable {
    int returnCode = -1;
    String returnMessage = "";

    public final int getReturnCode() {
        return this.returnCode;
    }

    public final void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }

    public final String getReturnMessage() {
        return this.returnMessage;
    }

    public final void setReturnMessage(String returnMessage) {
        this.returnMessage = returnMessage;
    }
}
