/*
 * Reads an advisor XML reply with SAX into one AdvisorInfo wrapped in a WebCallbackResponse.
 * startDocument creates both objects. startElement opens the hours schedules and clears the
 * per-day and per-interval scratch fields. endElement copies each element's text into the advisor
 * or into those scratch fields. An interval is added to the schedule of the most recently opened
 * hours section only when its closing tag arrives with the day, start and end all parsed. The
 * return code and message go straight onto the response, and an unparsable return code aborts the
 * parse with a SAXException.
 */
package app.core;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class AdvisorParser extends XmlResponseParser<WebCallbackResponse> {

    /**
     * Advisor being filled. The same object is the response's payload, so every setter call here
     * shows up in the result.
     */
    public AdvisorInfo advisor;
    /**
     * Chooses the target schedule for finished intervals: false for opening hours, true for
     * appointment hours. It is set each time either section opens.
     */
    private Boolean isAppointementHour;
    /**
     * Day of the current jour element. It is cleared at each jour start and kept for every
     * interval inside that day.
     */
    private Integer dayNumber;
    /**
     * Scratch parts of the current interval, all cleared at each intervalle start. A part that is
     * missing or unparsable stays null, and the interval is then dropped.
     */
    private Integer startHour;
    private Integer startMinute;
    private Integer endHour;
    private Integer endMinute;

    /**
     * Starts in opening-hours mode, so intervals read before any section tag go to opening hours.
     */
    public AdvisorParser() {
        isAppointementHour = Boolean.FALSE;
    }

    @Override
    public final void startDocument() throws SAXException {
        try {
            // A fresh advisor for each document. Linking it as the response payload here lets
            // endElement cast and use webServiceResponse.
            this.advisor = new AdvisorInfo();
            GenericResponse<AdvisorInfo> response = new WebCallbackResponse();
            AdvisorInfo info = this.advisor;
            response.objects = info;
            this.webServiceResponse = (WebCallbackResponse) response;
        } catch (Exception e) {
            e.getMessage();
        }

    }

    @Override
    public final void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
        if (localName.equals(kName_opening_hours)) {
            this.isAppointementHour = false;
            this.advisor.setOpeningHours(new Schedule());
        } else if (localName.equals(kName_appointement_hours)) {
            this.isAppointementHour = true;
            this.advisor.setAppointmentHours(new Schedule());
        } else if (localName.equals(kName_day)) {
            this.dayNumber = null;
        } else if (localName.equals(kName_interval)) {
            this.startHour = null;
            this.startMinute = null;
            this.endHour = null;
            this.endMinute = null;
        }

        // reset() runs after the branch for every opening tag, whether or not it matched.
        this.reset();
    }

    @Override
    public final void endElement(String uri, String localName, String qName) throws SAXException {
        // Any failure while handling an element, except a bad return code, is swallowed
        try {
            // code_retour must be an integer. For example, "0" sets returnCode 0 on both parser
            // and response, while "OK" raises a SAXException quoting the text.
            if (localName.equals("code_retour")) {
                try {
                    int code = Integer.parseInt(this.getBuffer2());
                    this.returnCode = code;
                    GenericResponse response = this.webServiceResponse;

                    ((WebCallbackResponse) response).returnCode = this.returnCode;
                } catch (NumberFormatException e) {
                    StringBuilder message = (new StringBuilder()).append("Error while parsing return code ");
                    this.getBuffer2();
                    throw new SAXException(message.append(this.getBuffer2()).toString());
                }
            } else if (localName.equals("msg_retour")) {
                // The message is copied as it is, null included.
                this.returnMessage = this.getBuffer2();
                GenericResponse response = this.webServiceResponse;

                ((WebCallbackResponse) response).returnMessage = this.returnMessage;
            } else if (localName.equals(kName_name)) {
                // Plain text fields are passed to the advisor setters unchanged.
                this.advisor.setName(this.getBuffer2());
            } else if (localName.equals(kName_branch_name)) {
                this.advisor.setBranchName(this.getBuffer2());
            } else if (localName.equals(kName_forename)) {
                this.advisor.setForename(this.getBuffer2());
            } else if (localName.equals(kName_gender)) {
                this.advisor.setGender(this.getBuffer2());
            } else if (localName.equals(kName_phone_number)) {
                this.advisor.setPhoneNumber(this.getBuffer2());
            } else if (localName.equals(kName_phone_cost_label)) {
                this.advisor.setPhoneCostLabel(this.getBuffer2());
            } else if (localName.equals(kName_fax_number)) {
                this.advisor.setFaxNumber(this.getBuffer2());
            } else if (localName.equals(kName_email)) {
                this.advisor.setEmail(this.getBuffer2());
            } else if (localName.equals(kName_address)) {
                this.advisor.setAddress(this.getBuffer2());
            } else if (localName.equals(kName_info_text)) {
                this.advisor.setInfoText(this.getBuffer2());
            } else if (localName.equals(kName_cost)) {
                this.advisor.setCostLabel(this.getBuffer2());
            } else if (localName.equals(kName_phoneCostType)) {
                try {
                    // A null text, or a code that fromCode does not map, leaves the previous cost
                    // type. A non-numeric text throws inside the try and is ignored.
                    if (this.getBuffer2() == null) {
                        return;
                    }

                    AdvisorInfo.PhoneCostType costType = AdvisorInfo.PhoneCostType.Companion.fromCode(Integer.valueOf(this.getBuffer2()).intValue());
                    if (costType == null) {
                        return;
                    }

                    this.advisor.setPhoneCostType(costType);
                } catch (Exception e) {
                }

            } else if (localName.equals(kName_day_number)) {
                try {
                    if (this.getBuffer2() == null) {
                        return;
                    }

                    // For example, "3" gives dayNumber 3. Text such as "lundi" throws, is ignored
                    // and leaves dayNumber null, so every interval of this day is dropped.
                    this.dayNumber = Integer.valueOf(this.getBuffer2());
                } catch (Exception e) {
                }

            } else if (localName.equals(kName_start_hour)) {
                try {
                    if (this.getBuffer2() == null) {
                        return;
                    }

                    this.startHour = Integer.valueOf(this.getBuffer2());
                } catch (Exception e) {
                }

            } else if (localName.equals(kName_start_minute)) {
                try {
                    if (this.getBuffer2() == null) {
                        return;
                    }

                    this.startMinute = Integer.valueOf(this.getBuffer2());
                } catch (Exception e) {
                }

            } else if (localName.equals(kName_end_hour)) {
                try {
                    if (this.getBuffer2() == null) {
                        return;
                    }

                    this.endHour = Integer.valueOf(this.getBuffer2());
                } catch (Exception e) {
                }

            } else {
                // Every tag except minute_fin is handled in this block and returns. Only
                // minute_fin falls through to the parse below.
                if (!localName.equals(kName_end_minute)) {
                    if (localName.equals(kName_interval)) {
                        // All five parts are required. For numero 2 and an interval of 9:00 to
                        // 12:30, this calls addInterval(2, 9, 0, 12, 30) on whichever schedule the
                        // last hours section opened.
                        if (this.dayNumber == null || this.startHour == null ||
                                this.startMinute == null || this.endHour == null || this.endMinute == null) {
                            return;
                        }

                        if (this.isAppointementHour) {
                            advisor.getAppointmentHours().addInterval(this.dayNumber, this.startHour, this.startMinute, this.endHour, this.endMinute);
                            return;
                        }

                        advisor.getOpeningHours().addInterval(this.dayNumber, this.startHour, this.startMinute, this.endHour, this.endMinute);
                        return;
                    }

                    // The codes and branch email are checked after the interval test. Unknown tags
                    // end here with no effect.
                    if (localName.equals(kName_bank_code)) {
                        this.advisor.setBankCode(this.getBuffer2());
                    } else if (localName.equals(kName_branch_code)) {
                        this.advisor.setBranchCode(this.getBuffer2());
                    } else if (localName.equals(kName_branch_email)) {
                        this.advisor.setBranchEmail(this.getBuffer2());
                    } else if (localName.equals(kName_office_code)) {
                        this.advisor.setOfficeCode(this.getBuffer2());
                    }
                    return;
                }

                try {
                    if (this.getBuffer2() == null) {
                        return;
                    }

                    // Completes the interval's end. As with the other parts, a bad value leaves it
                    // null.
                    this.endMinute = Integer.valueOf(this.getBuffer2());
                } catch (Exception e) {
                }
            }
        } catch (SAXException e) {
            throw e;
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Local element names compared against localName. Matching is exact and case-sensitive.
     */
    static String kName_bank_code = "bank_code";
    static String kName_name = "name";
    static String kName_branch_name = "branch_name";
    static String kName_branch_code = "branch_code";
    static String kName_office_code = "office_code";
    static String kName_branch_email = "branch_email";
    static String kName_forename = "forename";
    static String kName_gender = "gender";
    static String kName_phone_number = "phone_number";
    static String kName_phone_cost_label = "phone_cost_label";
    static String kName_fax_number = "fax_number";
    static String kName_email = "email";
    static String kName_address = "address";
    static String kName_info_text = "info_text";
    static String kName_cost = "cost";
    static String kName_phoneCostType = "phone_cost_type";
    static String kName_opening_hours = "opening_hours";
    static String kName_appointement_hours = "appointment_hours";
    /**
     * Day and interval tags use French names. numero carries the day number inside jour.
     */
    static String kName_day = "jour";
    static String kName_day_number = "numero";
    static String kName_interval = "intervalle";
    static String kName_start_hour = "heure_debut";
    static String kName_start_minute = "minute_debut";
    static String kName_end_hour = "heure_fin";
    static String kName_end_minute = "minute_fin";


}
