/*
 * Parses an XML reply carrying a PDF file as Base64 text into a FilePagesResponse whose objects is
 * a PdfPayload. startDocument creates both objects. endElement fills the return code and message
 * and stores the "pdffile" text on the payload.
 */
package app.core;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class PdfFileParser extends XmlResponseParser<FilePagesResponse> {
    static String kName_CGetFichier = "CGetFile";
    static String kName_FichierPdfBase64 = "pdffile";
    public PdfPayload cGetFile;

    public void endElement(String uri, String localName, String qName) throws SAXException {
        getBuffer();
        // A non-numeric return code becomes a SAXException naming the text, which ends the parse
        // with a ParserException.
        if (localName.equals("code_retour")) {
            try {
                this.returnCode = Integer.valueOf(getBuffer()).intValue();
                this.webServiceResponse.returnCode = this.returnCode;
            } catch (NumberFormatException e) {
                getBuffer();
                StringBuilder sb = new StringBuilder();
                sb.append("Error while parsing return code ");
                sb.append(getBuffer());
                throw new SAXException(sb.toString());
            }
        } else if (localName.equals("msg_retour")) {
            this.returnMessage = getBuffer();
            this.webServiceResponse.returnMessage = this.returnMessage;
        } else if (localName.equals(kName_FichierPdfBase64)) {
            // The Base64 text is stored as-is; it is not decoded here.
            this.cGetFile.setBase64PdfFile(getBuffer());
        }
    }

    /**
     * A fresh payload and response are made for each document, so a reused parser does not return
     * stale file data.
     */
    public void startDocument() throws SAXException {
        this.cGetFile = new PdfPayload();
        this.webServiceResponse = new FilePagesResponse();
        this.webServiceResponse.objects = this.cGetFile;
    }

    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        reset();
    }
}
