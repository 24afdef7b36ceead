/*
 * Parses an XML response for bank account details with SAX. The response is built in
 * startDocument, and then each closing tag copies its text into the matching field. Return code
 * and message are stored both on the handler and on the response. Any RIB fields go into a
 * RibDetail that the response holds.
 */
package app.core

import org.xml.sax.Attributes
import org.xml.sax.SAXException

/**
 * Handler for XML responses retrieving RIB information
 */
class RibResponseHandler : XmlResponseParser<RibDetailResponse>() {
    /**
     * Assigned in startDocument, which SAX calls before any element event. Reading it earlier
     * throws.
     */
    private lateinit var detail: RibDetail

    @Throws(SAXException::class)
    override fun startDocument() {
        // The response holds this same RibDetail instance, so field writes in endElement show up
        // in the response.
        detail = RibDetail().also {
            webServiceResponse = RibDetailResponse().apply {
                objects = it
            }
        }
    }

    @Throws(SAXException::class)
    override fun startElement(namespaceURI: String, localName: String, qName: String, atts: Attributes) {
        reset()
    }

    @Throws(SAXException::class)
    override fun endElement(namespaceURI: String, localName: String, qName: String) {
        buffer = getBuffer2()
        // Matches on localName only. Elements not listed here are ignored.
        when (localName) {
            "code_retour" -> {
                try {
                    // Non-numeric text throws SAXException, which stops the whole parse.
                    returnCode = buffer.toInt()
                    (webServiceResponse as RibDetailResponse).returnCode = returnCode
                } catch (e: NumberFormatException) {
                    throw SAXException("Error while parsing return code $buffer")
                }
            }
            "msg_retour" -> {
                returnMessage = buffer
                (webServiceResponse as RibDetailResponse).returnMessage = returnMessage
            }
            "numero_compte" -> detail.rib.accountNumber = buffer
            "titulaire" -> detail.detailedOwner = buffer.trim()
            "domiciliation" -> detail.accountDomiciliation = buffer
            "cle_rib" -> detail.rib.key = buffer
            "iban" -> detail.ribIbanContainer = IbanFormat(buffer)
            "bic" -> detail.bic = buffer
            "code_banque" -> detail.rib.bankCode = buffer
            "code_guichet" -> detail.rib.branchCode = buffer
            "devise" -> detail.rib.currency = buffer
        }
    }

}
