/*
 * SAX handler that builds a FormDocument of characteristics blocks, cross-references and a
 * retraction button from an XML response, then converts it into an AccountCharacteristicsDetail
 * stored in the response's objects. startElement opens the current block, row, element or
 * reference. endElement fills them from the element text and attaches them to their parents, and
 * endDocument maps the finished blocks to sections. The node being built lives in fields, so a
 * block must open before its rows and elements, and state set by one tag carries into the next.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import app.core.FormDocument.CrossReference;
import app.core.FormDocument.FormBlock;
import app.core.FormDocument.ListBlock;
import app.core.FormDocument.MultiRowBlock;
import app.core.FormDocument.MultiRowValue;
import app.core.FormDocument.TableBlock;
import app.core.FormField.ValueType;

/**
 * Parser XML des caractéristiques
 */
public class CaracteristiquesHandler extends XmlResponseParser<OperationResponse> {
    /**
     * Public so callers can read the raw parsed document; it is created once per handler instance,
     * and endDocument reads its blocs, renvois and retraction.
     */
    public FormDocument pelcel = new FormDocument();
    /**
     * valorisation and devalorisation are set by an element's attributes and cleared when that
     * element closes; while either is set no FormField is created, and in a multi-row block the
     * element's valeur becomes the group's header or subtitle instead.
     */
    private boolean valorisation = false;
    private boolean devalorisation = false;
    /**
     * True between the opening and closing retractation_button tags; title, mno and act are only
     * read while it is set.
     */
    private boolean isInRetractionButton = false;

    private FormField element;
    private CrossReference renvoi;
    private FormBlock bloc;
    /**
     * Current row of fields: one per table row, or one per elements group inside a multi-row
     * block.
     */
    private ArrayList<FormField> row;

    /**
     * Current group of a multi-row block, created at each row start and holding the field rows
     * from its elements children plus the valorised header and subtitle.
     */
    private MultiRowValue elementMultiple;
    private SubscriptionDetail retraction;


    @Override
    public void startDocument() throws SAXException {
        webServiceResponse = new OperationResponse();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        // reset() runs on every start tag, before any element-specific setup.
        reset();
        if ("bloc".equals(localName)) {
            // Cleared first so the type attribute decides the kind; with no type, or a type other
            // than tableau_multi or tableau (matched case-insensitively), the block falls back to
            // a ListBlock.
            bloc = null;
            boolean isExpendable = false, isExpended = false;
            for (int i = 0; i < attributes.getLength(); i++) {
                if ("type".equals(attributes.getLocalName(i))) {
                    String value = attributes.getValue(i);
                    if ("tableau_multi".equalsIgnoreCase(value)) {
                        bloc = new MultiRowBlock();
                    } else if ("tableau".equalsIgnoreCase(value)) {
                        bloc = new TableBlock();
                    }
                } else if ("expendable".equals(attributes.getLocalName(i))) {
                    // Only the exact value "1" turns a flag on; any other value leaves it false.
                    if ("1".equals(attributes.getValue(i))) {
                        isExpendable = true;
                    }
                } else if ("isexpended".equals(attributes.getLocalName(i))) {
                    if ("1".equals(attributes.getValue(i))) {
                        isExpended = true;
                    }
                }
            }
            if (bloc == null) {
                bloc = new ListBlock();
            }
            bloc.isExpendable = isExpendable;
            bloc.isExpended = isExpended;
        } else if ("row".equals(localName)) {
            // The block's type number picks the container; the casts in endElement treat 0 as
            // ListBlock, 1 as TableBlock and 2 as MultiRowBlock. In a multi-row block a row is a
            // group, and its field lists start at each elements tag instead.
            if (bloc.type == 2) {
                elementMultiple = new MultiRowValue();
            } else {
                row = new ArrayList<>();
            }
        } else if ("elements".equals(localName)) {
            // For list blocks the elements tag starts a fresh field list; for multi-row blocks it
            // starts the row that collects this group's fields; table blocks ignore it.
            if (bloc.type == 0) {
                ((ListBlock) bloc).listElements = new ArrayList<>();
            } else if (bloc.type == 2) {
                row = new ArrayList<>();
            }
        } else if ("element".equals(localName)) {
            String valeurType = null;
            for (int i = 0; i < attributes.getLength(); i++) {
                if ("valorisation".equals(attributes.getLocalName(i))) {
                    if (attributes.getValue(i) != null && "1".equals(attributes.getValue(i))) {
                        valorisation = true;
                    }
                } else if ("devalorisation".equals(attributes.getLocalName(i))) {
                    if (attributes.getValue(i) != null && "1".equals(attributes.getValue(i))) {
                        devalorisation = true;
                    }
                } else if ("type".equals(attributes.getLocalName(i))) {
                    valeurType = attributes.getValue(i);
                }
            }
            // Flagged elements create no FormField; their text is routed by the valeur branch of
            // endElement.
            if (!valorisation && !devalorisation) {
                element = new FormField();
                if (valeurType != null) {
                    try {
                        // The type attribute is trimmed and upper-cased with an English locale
                        // before valueOf, so " string " maps to STRING; an unknown name makes
                        // valueOf throw and the field falls back to STRING. With no type attribute
                        // setType is not called.
                        element.setType(ValueType.valueOf(valeurType.trim().toUpperCase(Locale.ENGLISH)));
                    } catch (Exception e) {
                        element.setType(ValueType.STRING);
                    }
                }
            }
        } else if ("bloc_renvoie".equals(localName)) {
            // Each bloc_renvoie tag replaces the reference list, so only references after the last
            // one are kept.
            pelcel.renvois = new ArrayList<CrossReference>();
        } else if ("renvoie".equals(localName)) {
            // The ref attribute becomes the reference key; its label arrives later in
            // renvoie_Libelle.
            renvoi = new CrossReference();
            for (int i = 0; i < attributes.getLength(); i++) {
                if ("ref".equals(attributes.getLocalName(i))) {
                    renvoi.ref = attributes.getValue(i);
                }
            }
        } else if ("retractation_button".equals(localName)) {
            retraction = new SubscriptionDetail();
            isInRetractionButton = true;
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        if (localName.equals("code_retour")) {
            try {
                // The code is parsed twice, into the parser's own returnCode and into the
                // response; non-numeric text becomes a SAXException.
                returnCode = Integer.parseInt(getBuffer2());
                webServiceResponse.returnCode = Integer.parseInt(getBuffer2());
            } catch (NumberFormatException nfe) {
                throw new SAXException("Error while parsing return code " + getBuffer2());
            }
        } else if (localName.equals("msg_retour")) {
            returnMessage = getBuffer2();
            webServiceResponse.returnMessage = getBuffer2();
        } else if ("bloc_titre".equals(localName)) {
            // bloc_titre, header and dblEnCours write into the block opened most recently, so they
            // must appear inside a bloc.
            bloc.titre = getBuffer2();
        } else if ("header".equals(localName)) {
            ((TableBlock) bloc).headers.add(getBuffer2());
        } else if ("row".equals(localName)) {
            // Closing a row stores it in the block: a table gets the field list, a multi-row block
            // gets the whole group; list blocks store nothing here.
            if (bloc.type == 1) {
                ((TableBlock) bloc).rows.add(row);
            } else if (bloc.type == 2) {
                ((MultiRowBlock) bloc).multipleRows.add(elementMultiple);
            }
        } else if ("elements".equals(localName)) {
            if (bloc.type == 2) {
                // Empty groups, such as one holding only valorised elements, are dropped rather
                // than added as blank rows.
                if (!row.isEmpty()) {
                    elementMultiple.values.add(row);
                }
            }
        } else if ("element".equals(localName)) {
            // add element
            if (bloc.type == 2) {
                // In multi-row blocks flagged elements leave element null, so only real fields are
                // added; element is cleared after each add so the next element starts fresh.
                if (element != null) {
                    row.add(element);
                    element = null;
                }
            } else if (bloc.type == 0) {
                ((ListBlock) bloc).listElements.add(element);
                element = null;
            } else if (bloc.type == 1) {
                row.add(element);
                element = null;
            }

            // Flags are cleared on every element close so they do not carry into the next sibling.
            devalorisation = false;
            valorisation = false;
        } else if ("valeur".equals(localName)) {
            if (bloc.type == 2) {
                // Example: in a multi-row block, an element with valorisation="1" and valeur X
                // sets the group's header to X; devalorisation="1" would set its subtitle instead.
                if (valorisation) {
                    elementMultiple.header = getBuffer2();
                } else if (devalorisation) {
                    elementMultiple.subtitle = getBuffer2();
                } else {
                    element.setValeur(getBuffer2());
                }
            } else {
                element.setValeur(getBuffer2());
            }
        } else if ("libelle".equals(localName)) {
            element.setLibelle(getBuffer2());
        } else if ("renvoie_Libelle".equals(localName)) {
            renvoi.libelle = getBuffer2();
        } else if ("titre_nomproduit".equals(localName)) {
            pelcel.titre_nomproduit = getBuffer2();
        } else if ("titre_ref".equals(localName)) {
            pelcel.titre_ref = getBuffer2();
        } else if ("renvoie".equals(localName)) {
            // The reference is appended only when renvoie closes, after its label has been read.
            pelcel.renvois.add(renvoi);
        } else if ("bloc".equals(localName)) {
            // Blocks are appended on close, so pelcel.blocs keeps document order.
            pelcel.blocs.add(bloc);
        } else if ("title".equals(localName) && isInRetractionButton) {
            retraction.setTitle(getBuffer2());
        } else if ("mno".equals(localName) && isInRetractionButton) {
            retraction.setMno(getBuffer2());
        } else if ("act".equals(localName) && isInRetractionButton) {
            retraction.setAct(getBuffer2());
        } else if ("retractation_button".equals(localName)) {
            // The button is published only when its tag closes; clearing the flag makes later
            // title, mno and act tags be ignored.
            pelcel.retraction = retraction;
            isInRetractionButton = false;
        } else if ("dblEnCours".equals(localName)) {
            // Only the text "1" means true.
            bloc.dblEnCours = "1".equals(getBuffer2());
        }
    }

    @Override
    public void endDocument() throws SAXException {
        super.endDocument();

        // One section per block, depending on the block's kind
        List sections = new ArrayList<>();
        for (FormBlock formBlock : pelcel.blocs) {
            Object section = null;
            // ListBlock and MultiRowBlock are mapped by BlockMappers; table blocks are built
            // inline from their headers and rows. A block matching none of the three yields no
            // section.
            if (formBlock instanceof ListBlock) {
                section = BlockMappers.Mapper.mapSingleBlock((ListBlock) formBlock);
            } else if (formBlock instanceof TableBlock) {
                TableBlock tableBlock = (TableBlock) formBlock;
                List items = new ArrayList<>();
                // The first two headers become the title and subtitle of a leading SUBTITLE_HEADER
                // entry, placed ahead of the mapped data rows.
                String firstHeader = tableBlock.headers.get(0);
                // String.format with no arguments still reads format syntax, so a header "10%%"
                // becomes "10%".
                String title = firstHeader != null ? String.format(firstHeader) : null;
                String secondHeader = tableBlock.headers.get(1);
                String subtitle = secondHeader != null ? String.format(secondHeader) : null;
                items.add(new AccountCharacteristicsEntry(title, subtitle, null, ItemType.SUBTITLE_HEADER));
                items.addAll(BlockMappers.Mapper.mapValueRows(tableBlock.rows));
                section = new AccountCharacteristicsSection(tableBlock.titre, items, tableBlock.dblEnCours);
            } else if (formBlock instanceof MultiRowBlock) {
                section = BlockMappers.Mapper.mapMultipleBlock((MultiRowBlock) formBlock);
            }
            if (section != null) {
                sections.add(section);
            }
        }

        List<String> renvoi = new ArrayList<>(pelcel.renvois.size());
        for (CrossReference crossReference : pelcel.renvois) {
            // Each reference becomes ref, " : ", label; e.g. ref "1" with label "Tarif" gives "1 :
            // Tarif".
            renvoi.add(crossReference.ref + " : " + crossReference.libelle);
        }

        AccountCharacteristicsDetail newDetail = new AccountCharacteristicsDetail(
                renvoi, sections, pelcel.retraction);

        // The mapped detail replaces the response's objects; the raw FormDocument stays available
        // through pelcel.
        webServiceResponse.objects = newDetail;
    }
}
