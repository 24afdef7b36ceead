/*
 * Reads an appointment-search XML reply with SAX into an RdvSearchData carried by an
 * RdvSearchResponse. startElement creates the container or item that each opening tag starts.
 * endElement fills the current item from element text, appends items to their lists when they
 * close, and hands each finished list to the search data. Tags named label, code and valeur are
 * shared by half-day and type entries, so two flags record which of those sections is open. The
 * return code and message go onto the response, and a non-numeric return code ends the parse with
 * a SAXException.
 */
package app.core;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class RdvListParser extends XmlResponseParser<RdvSearchResponse> {

    /**
     * Search data being filled. It is replaced whenever an InfosRDV element opens.
     */
    public RdvSearchData infosRDV;
    /**
     * Open list and current item for each repeated section. An item must close inside its list
     * tag, so that the list is non-null when the item is added.
     */
    private ArrayList<Appointment> rdvList;
    private Appointment currentRdv;
    private ArrayList<GroundType> grounds;
    private GroundType ground;
    private ArrayList<HalfDay> halfDays;
    private HalfDay halfDay;
    /**
     * True between the opening and closing of typeRDV. It lets plain code and label tags fill the
     * current RdvType.
     */
    private boolean in_type = false;
    private ArrayList<RdvType> types;
    private RdvType type;
    /**
     * True between the opening and closing of rdv_date. It routes valeur and label to the current
     * HalfDay, and it wins over in_type for label.
     */
    private boolean in_half_day = false;

    @Override
    public final void startDocument() throws SAXException {
        // Links new search data to the response, so code, message and data share one result even
        // if no InfosRDV tag appears.
        this.infosRDV = new RdvSearchData();
        GenericResponse<RdvSearchData> response = new RdvSearchResponse();
        response.objects = this.infosRDV;
        this.webServiceResponse = (RdvSearchResponse) response;
    }

    @Override
    public final void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
        // reset() runs before the branch for every opening tag, whether or not it matched.
        this.reset();
        // Opening InfosRDV swaps in a new RdvSearchData. Values set on the earlier one, such as an
        // NB_RDV read before this tag, are then no longer in the response.
        if (localName.equals(kName_InfosRDV)) {
            this.infosRDV = new RdvSearchData();
            this.webServiceResponse.objects = this.infosRDV;
        } else if (localName.equals(kName_rdvList)) {
            this.rdvList = new ArrayList<Appointment>();
        } else if (localName.equals(kName_RDV)) {
            this.currentRdv = new Appointment();
        } else if (localName.equals(kName_grounds)) {
            this.grounds = new ArrayList<GroundType>();
        } else if (localName.equals(kName_Ground)) {
            this.ground = new GroundType();
        } else if (localName.equals(kName_halfDays)) {
            this.halfDays = new ArrayList<HalfDay>();
        } else if (localName.equals(kName_HalfDay)) {
            this.in_half_day = true;
            this.halfDay = new HalfDay();
        } else if (localName.equals(kName_types)) {
            this.types = new ArrayList<RdvType>();
        } else if (localName.equals(kName_type)) {
            this.in_type = true;
            this.type = new RdvType();
        }

    }

    @Override
    public final void endElement(String uri, String localName, String qName) throws SAXException {
        this.getBuffer2();
        // For example, "0" sets returnCode 0 on both parser and response, while "KO" throws a
        // SAXException that quotes the text.
        if (localName.equals("code_retour")) {
            try {
                Integer code = Integer.valueOf(this.getBuffer2());
                this.returnCode = code;
                GenericResponse response = this.webServiceResponse;

                ((RdvSearchResponse) response).returnCode = this.returnCode;
                return;
            } catch (NumberFormatException e) {
                StringBuilder message = (new StringBuilder()).append("Error while parsing return code ");
                this.getBuffer2();
                throw new SAXException(message.append(this.getBuffer2()).toString());
            }
        } else if (localName.equals("msg_retour")) {
            // Copied without change, null included.
            this.returnMessage = this.getBuffer2();
            GenericResponse response = this.webServiceResponse;

            ((RdvSearchResponse) response).returnMessage = this.returnMessage;
        } else if (localName.equals(kName_nbRDV)) {
            // A null or non-numeric NB_RDV is ignored and the count stays unset.
            try {
                if (this.getBuffer2() == null) {
                    return;
                }

                this.infosRDV.setNbRDV(Integer.parseInt(this.getBuffer2()));
            } catch (Exception e) {
            }

        } else if (localName.equals(kName_rdvList)) {
            // Closing a list tag hands the accumulated list to the search data. Closing an item
            // tag appends the current item.
            this.infosRDV.setRdvList(this.rdvList);
        } else if (localName.equals(kName_RDV)) {
            this.rdvList.add(this.currentRdv);
        } else if (localName.equals(kName_id)) {
            this.currentRdv.setId(this.getBuffer2());
        } else if (localName.equals(kName_startDate)) {
            // Date and time fields are set only when text is present. A null leaves the Appointment field
            // untouched.
            if (this.getBuffer2() != null) {
                this.currentRdv.setStartDate(DateValue.parse(this.getBuffer2()));
            }
        } else if (localName.equals(kName_startTime)) {
            if (this.getBuffer2() != null) {
                this.currentRdv.setStartTime(DateValue.parse(this.getBuffer2()));
            }
        } else if (localName.equals(kName_endTime)) {
            if (this.getBuffer2() != null) {
                this.currentRdv.setEndTime(DateValue.parse(this.getBuffer2()));
            }
        } else if (localName.equals(kName_creationDate)) {
            if (this.getBuffer2() != null) {
                this.currentRdv.setCreationDate(DateValue.parse(this.getBuffer2()));
            }
        } else if (localName.equals(kName_creationTime)) {
            if (this.getBuffer2() != null) {
                this.currentRdv.setCreationTime(DateValue.parse(this.getBuffer2()));
            }
        } else if (localName.equals(kName_cdcId)) {
            // The remaining RDV_ fields are passed to the setters unchanged. They need an
            // LTABLE_RDV opened earlier so that currentRdv is set.
            this.currentRdv.setCdcId(this.getBuffer2());
        } else if (localName.equals(kName_cdcName)) {
            this.currentRdv.setCdcName(this.getBuffer2());
        } else if (localName.equals(kName_placeType)) {
            this.currentRdv.setPlaceType(this.getBuffer2());
        } else if (localName.equals(kName_placeName)) {
            this.currentRdv.setPlaceName(this.getBuffer2());
        } else if (localName.equals(kName_placeAddress)) {
            this.currentRdv.setPlaceAddress(this.getBuffer2());
        } else if (localName.equals(kName_bank)) {
            this.currentRdv.setBank(this.getBuffer2());
        } else if (localName.equals(kName_counter)) {
            this.currentRdv.setCounter(this.getBuffer2());
        } else if (localName.equals(kName_office)) {
            this.currentRdv.setOffice(this.getBuffer2());
        } else if (localName.equals(kName_lib)) {
            this.currentRdv.setLib(this.getBuffer2());
        } else if (localName.equals(kName_isCancelable)) {
            // Yes/no fields are true only for the exact text "O". "N", any other value or null
            // gives false.
            this.currentRdv.setIsCancelable("O".equals(this.getBuffer2()));
        } else if (localName.equals(kName_isMaxTryNbReached)) {
            this.infosRDV.setIsMaxTryNbReached("O".equals(this.getBuffer2()));
        } else if (localName.equals(kName_isCDCAvailable)) {
            this.infosRDV.setIsCDCAvailable("O".equals(this.getBuffer2()));
        } else if (localName.equals(kName_isEventSent)) {
            this.infosRDV.setIsEventSent("O".equals(this.getBuffer2()));
        } else if (localName.equals(kName_grounds)) {
            this.infosRDV.setGrounds(this.grounds);
        } else if (localName.equals(kName_Ground)) {
            // MOT_COD and MOT_LIB always write to the current ground, with no section flag.
            this.grounds.add(this.ground);
        } else if (localName.equals(kName_code)) {
            this.ground.setCode(this.getBuffer2());
        } else if (localName.equals(kName_label)) {
            this.ground.setLabel(this.getBuffer2());
        } else if (localName.equals(kName_halfDays)) {
            this.infosRDV.setHalfDays(this.halfDays);
        } else if (localName.equals(kName_HalfDay)) {
            this.halfDays.add(this.halfDay);
            this.in_half_day = false;
        } else if (localName.equals(kName_value)) {
            // valeur is ignored outside an rdv_date.
            if (this.in_half_day) {
                this.halfDay.setValue(this.getBuffer2());
            }
        } else if (localName.equals("label") && this.in_half_day) {
            this.halfDay.setLabel(this.getBuffer2());
        } else if (localName.equals(kName_types)) {
            this.infosRDV.setTypes(this.types);
        } else if (localName.equals(kName_type)) {
            this.types.add(this.type);
            this.in_type = false;
        } else if (localName.equals("code")) {
            if (this.in_type) {
                this.type.setCode(this.getBuffer2());
            }
        } else if (localName.equals("label") && this.in_type) {
            this.type.setLabel(this.getBuffer2());
        }

    }

    /**
     * Element local names, compared exactly and case-sensitively.
     */
    static String kName_InfosRDV = "InfosRDV";
    static String kName_nbRDV = "NB_RDV";
    static String kName_rdvList = "TABLE_RDV";
    static String kName_RDV = "LTABLE_RDV";
    static String kName_id = "RDV_NO";
    static String kName_startDate = "RDV_DAT";
    static String kName_startTime = "RDV_HDEB";
    static String kName_endTime = "RDV_HFIN";
    static String kName_creationDate = "RDV_DAT_CRE";
    static String kName_creationTime = "RDV_HEU_CRE";
    static String kName_cdcId = "RDV_DETS_PERSOID";
    static String kName_cdcName = "RDV_DEST_NOM";
    static String kName_placeType = "RDV_LIEU_TYP";
    static String kName_placeName = "RDV_LIEU_LIB";
    static String kName_placeAddress = "RDV_LIEU_ADR";
    static String kName_bank = "RDV_LIEU_BQE";
    static String kName_counter = "RDV_LIEU_GUI";
    static String kName_office = "RDV_LIEU_BUR";
    static String kName_lib = "RDV_LIBELLE";
    static String kName_isCancelable = "RDV_ANNUL";
    static String kName_isMaxTryNbReached = "NBR_ESSAI_ATTEINT";
    static String kName_isCDCAvailable = "CDC_DISPO";
    static String kName_isEventSent = "EVT_SENT";

    /**
     * Names for the LTABLE_MOT items inside TABLE_MOT and for their code and label fields.
     */
    static String kName_Ground = "LTABLE_MOT";
    static String kName_grounds = "TABLE_MOT";
    static String kName_code = "MOT_COD";
    static String kName_label = "MOT_LIB";

    /**
     * Half-day items are rdv_date tags inside TABLE_DEMIJ, and type items are typeRDV tags inside
     * TABLE_TYPRDV.
     */
    static String kName_HalfDay = "rdv_date";
    static String kName_halfDays = "TABLE_DEMIJ";
    static String kName_type = "typeRDV";
    static String kName_types = "TABLE_TYPRDV";
    static String kName_value = "valeur";

}
