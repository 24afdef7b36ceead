/*
 * SAX handler that fills one CardSummary with balances, card type, holder details, a transaction
 * list and labelled summary attributes from a card account XML response. startDocument attaches
 * the summary to the response at once, so endElement writes straight into the object the caller
 * receives. traLis and attribute start tags create the current transaction or attribute, child
 * tags fill it while the matching flag is set, and the closing tag appends it and clears the flag.
 */
package app.core;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import app.core.CardAttribute.CardAttributeType;

/**
 * Parser XML pour le compte carte
 */
public final class CardResponseHandler extends XmlResponseParser<MResponse> {
    /**
     * Created with the handler, not in startDocument, so one instance parsing two documents writes
     * both into the same summary.
     */
    public CardSummary card = new CardSummary();
    private CardSummary.Transaction transaction;
    private CardAttribute attribute;
    private boolean in_traLis = false;
    private boolean in_attribute = false;

    @Override
    public final void startDocument() throws SAXException {
        webServiceResponse = new MResponse();
        webServiceResponse.objects = card;
    }

    @Override
    public final void startElement(String uri, String localName, String qName, Attributes attributes)
            throws SAXException
    {
        reset();
        if (localName.equals("traLis")) {
            in_traLis = true;
            // Transactions come from card.newTransaction() and are only added to card.transactions
            // when traLis closes.
            transaction = card.newTransaction();
        } else if (localName.equals("attribute")) {
            in_attribute = true;
            attribute = new CardAttribute();

            for (int i = 0; i < attributes.getLength(); i++) {
                if ("type".equals(attributes.getLocalName(i))) {
                    // Only the exact values "amount" and "date" pick those types; any other type
                    // value gives STRING, and an attribute tag without a type attribute leaves the
                    // type unset.
                    if(attributes.getValue(i).equals("amount")) {
                        attribute.setType(CardAttributeType.AMOUNT);
                    } else if(attributes.getValue(i).equals("date")) {
                        attribute.setType(CardAttributeType.DATE);
                    } else {
                        attribute.setType(CardAttributeType.STRING);
                    }
                }
            }
        }
    }

    @Override
    public final void endElement(String uri, String localName, String qName) throws SAXException  {
        if (localName.equals("code_retour")) {
            try {
                returnCode = Integer.valueOf(getBuffer2()).intValue();
                webServiceResponse.returnCode = returnCode;
            } catch(NumberFormatException nfe) {
                throw new SAXException("Error while parsing return code " + getBuffer2());
            }
        } else if (localName.equals("msg_retour")) {
            returnMessage = getBuffer2();
            webServiceResponse.returnMessage = returnMessage;
        } else if (localName.equals("accCurBal")) {
            card.balance = Money.parse(getBuffer2());
        } else if (localName.equals("crdLim")) {
            card.limit = Money.parse(getBuffer2());
        } else if (localName.equals("avaBal")) {
            card.availableBalance = Money.parse(getBuffer2());
        } else if (localName.equals("crdTyp")) {
            // P maps to 1 and S to 2; any other code leaves card.type as it was.
            if (getBuffer2().equals("P")) {
                card.type = 1;
            } else if (getBuffer2().equals("S")) {
                card.type = 2;
            }
        } else if (localName.equals("activity")) {
            // Only the exact text "N" means inactive; any other text, including an empty one, sets
            // activity to true.
            card.activity = ! getBuffer2().equals("N");
        } else if (localName.equals("traLis")) {
            card.transactions.add(transaction);
            in_traLis = false;
        } else if (localName.equals("merNam")) {
            // merNam, merCty, traDat, traAmt and crdNum are ignored outside a traLis element.
            if (in_traLis) {
                transaction.merchantName = getBuffer2();
            }
        } else if (localName.equals("merCty")) {
            if (in_traLis) {
                transaction.city = getBuffer2();
            }
        } else if (localName.equals("traDat")) {
            if (in_traLis) {
                transaction.date = DateValue.parse(getBuffer2());
            }
        } else if (localName.equals("traAmt")) {
            if (in_traLis) {
                transaction.setAmount(Money.parse(getBuffer2()));
            }
        } else if (localName.equals("crdNum")) {
            if (in_traLis) {
                transaction.cardNumber = getBuffer2();
            }
        } else if (localName.equals("activityMsg")) {
            card.activityMsg = getBuffer2();
        } else if (localName.equals("label")) {
            // label and value count only inside an attribute element.
            if (in_attribute) {
                attribute.setLabel(getBuffer2());
            }
        } else if (localName.equals("value")) {
            if (in_attribute) {
                attribute.setValue(getBuffer2());
            }
        } else if (localName.equals("crdHldNam")) {
            card.cardHolderName = getBuffer2();
        } else if (localName.equals("crdNumSel")) {
            card.cardNumSel = getBuffer2();
        } else if (localName.equals("attribute")) {
            in_attribute = false;
            // The attribute is appended on close, after its label and value have been read.
            card.summary.add(attribute);
        }
    }
}
