/*
 * SAX handler that builds a StringServiceResponse, copying the code_retour and msg_retour element
 * texts into both the handler and the response. startDocument must run first, because endElement
 * writes into the response it creates. Every other element is ignored.
 */
package app.core;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class ResponseSaxHandler extends XmlResponseParser<StringServiceResponse> {
   @Override
   public void startDocument() throws SAXException {
      this.webServiceResponse = new StringServiceResponse();
      this.webServiceResponse.objects = "";
   }

   @Override
   public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
      // Resets the handler's state at each start tag, before that element's text is read in
      // endElement.
      this.reset();
   }

   @Override
   public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
      switch(localName) {
         case "code_retour":
            try {
               // Integer.valueOf rejects text such as "12a" or " 0" with a space. Either case
               // becomes a SAXException quoting the buffer.
               Number code = Integer.valueOf(this.getBuffer());
               this.returnCode = code.intValue();
               this.webServiceResponse.returnCode = this.returnCode;
            } catch (NumberFormatException e) {
               StringBuilder message = new StringBuilder();
               throw new SAXException(message.append("Error while parsing return code ").append(this.getBuffer()).toString());
            }
            break;
         case "msg_retour":
            this.returnMessage = this.getBuffer();
            this.webServiceResponse.returnMessage = this.returnMessage;
      }

   }
}
