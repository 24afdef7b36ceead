package app.core;

/**
 * Discards the first argument and hands only returnCode to ResponseHeader.
 */
public final class ResponseCode extends Responses.ResponseHeader {
    public ResponseCode(int unused, int returnCode)
    {
        super(returnCode);
    }
}
