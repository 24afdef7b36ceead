/*
 * SAX handler that builds a LoanDetails from a loan XML response: amounts, dates, rate, status,
 * remaining payments and the installment list. startDocument creates both the LoanDetails and the
 * response, endElement fills fields from each closing tag's text, and endDocument attaches the
 * finished loan to the response. Each ligech start tag opens an installment that datech, libech
 * and mntech fill and that is appended when ligech closes.
 */
package app.core;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Parser XML pour les détails d'un prêt
 */
public final class LoanDetailsHandler extends XmlResponseParser<SettingsResponse> {
    /**
     * Public and replaced on every startDocument, so it holds only the latest parse.
     */
    public LoanDetails loan_details;
    private LoanDetails.Installment echeance = null;

    @Override
    public final void startDocument() throws SAXException {
        loan_details = new LoanDetails();
        webServiceResponse = new SettingsResponse();
    }

    @Override
    public final void startElement(String uri, String localName, String qName, Attributes attributes)
    throws SAXException
    {
        reset();
        if ("ligech".equals(localName)) {
            // Installment is an inner class, so each one is created through this loan_details
            // instance.
            echeance = loan_details.new Installment();
        }
    }

    @Override
    public final void endElement(String uri, String localName, String qName)
        throws SAXException
    {
        if ("code_retour".equals(localName)) {
            try {
                // Non-numeric return codes abort the parse with a SAXException.
                returnCode = Integer.valueOf(getBuffer2()).intValue();
                webServiceResponse.returnCode = Integer.valueOf(getBuffer2()).intValue();
            }
            catch(NumberFormatException nfe)
            {
                throw new SAXException("Error while parsing return code " + getBuffer2());
            }
        }
        else  if ("msg_retour".equals(localName)) {
            returnMessage = getBuffer2();
            webServiceResponse.returnMessage = getBuffer2();
        }
        //Montant du prêt
        else  if ("mnt".equals(localName)) {
            loan_details.amount = Money.parse(getBuffer2());
        }
        //Date d'initialisation du prêt
        else if ("datinit".equals(localName)) {
            loan_details.initialDate = DateValue.parse(getBuffer2());
        }
        //Rib de prélèvement
        else if ("ribprel".equals(localName)) {
            loan_details.withdrawalRib = new IbanFormat(getBuffer2());
        }
        // Taux d'intérêts
        else if ("txact".equals(localName)) {
            // Missing text leaves actualRate unset; a NumberFormatException from
            // RateFormatters.parse becomes a SAXException naming the field.
            if (getBuffer2() != null) {
                try {
                    loan_details.actualRate = RateFormatters.parse(getBuffer2());
                }
                catch(NumberFormatException nfe) {
                    throw new SAXException("Error while parsing txact field " + getBuffer2());
                }
            }
        }
        // Type de taux
        else if ("typtx".equals(localName))  {
            if (getBuffer2() != null) {
                if ("V".equals(getBuffer2())) {
                    loan_details.rateType = 1;
                } else if ("F".equals(getBuffer2())) {
                    loan_details.rateType = 2;
                } else if ("I".equals(getBuffer2())) {
                    loan_details.rateType = 3;
                } else {
                    throw new SAXException("Error while parsing typtx field " + getBuffer2());
                }
            }
        }
        //Nombre d'échéances restantes
        else if ("echrest".equals(localName)) {
            if (getBuffer2() != null) {
                try {
                    // echrest must be a plain integer, e.g. "12" gives 12 remaining payments;
                    // anything else aborts the parse.
                    loan_details.paymentsLeft = Integer.valueOf(getBuffer2()).intValue();
                } catch(NumberFormatException nfe) {
                    throw new SAXException("Error while parsing echrest field " + getBuffer2());
                }
            }
        }
        //Date de la prochaine échéance
        else if ("datprech".equals(localName)) {
            loan_details.nextPaymentDate = DateValue.parse(getBuffer2());
        }
        //Montant prochaine échéance
        else if ("mntprech".equals(localName)) {
            loan_details.nextPaymentAmount = Money.parse(getBuffer2());
        }
        //Status du prêt
        else if ("statut".equals(localName)) {
            // Status A maps to 5 and C to 4; other codes leave status unchanged.
            if ("A".equals(getBuffer2())) {
                loan_details.status = 5;
            }
            else if ("C".equals(getBuffer2())) {
                loan_details.status = 4;
            }
        }
        else if ("retav".equals(localName)) {
            loan_details.retav = Money.parse(getBuffer2());
        }
        else if ("capinc".equals(localName)) {
            loan_details.capincAmount = Money.parse(getBuffer2());
        }
        //Capital restant
        else if ("caprst".equals(localName)) {
            loan_details.caprstAmount = Money.parse(getBuffer2());
        }
        //Echeances
        else if ("ligech".equals(localName)) {
            // The installment is appended on close, after its date, label and amount tags.
            loan_details.echeances.add(echeance);
        }
        //Date d'échéance
        else if ("datech".equals(localName)) {
            // datech, libech and mntech write into the installment opened by the latest ligech, so
            // they must appear inside one.
            echeance.date = DateValue.parse(getBuffer2());
        }
        //Libellé Echéance
        else if ("libech".equals(localName)) {
            echeance.label = getBuffer2();
        }
        //Montant Echéance
        else if ("mntech".equals(localName)) {
            echeance.setAmount(Money.parse(getBuffer2()));
        }
        //Montant Total Restant du
        else if ("mntrstdeb".equals(localName)) {
            loan_details.remainingAmount = Money.parse(getBuffer2());
        }
    }

    @Override
    public final void endDocument() throws SAXException {
        super.endDocument();
        // The loan is attached only at the end of the document, after super.endDocument() runs.
        webServiceResponse.objects = loan_details;
    }
}
