package app.core;

/**
 * Fixes GenericResponse to a PdfPayload payload and adds nothing else.
 */
public final class FilePagesResponse extends GenericResponse<PdfPayload> {
    public FilePagesResponse() {
    }
}
