package app.core;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Parser of the PFM init and client categories responses: return code and message, then the
 * categories version and the PFM state of the user (activated or not, maintenance, aggregation).
 */
public final class ClientCategoriesXmlParser extends XmlResponseParser<PfmInitResponse> {
    static String kName_version = "version";
    static String kName_isActivated = "isActivated";
    static String kName_userInfos = "userInfos";
    static String kName_isInMaintenanceMode = "isInMaintenanceMode";
    static String kName_maintenanceModeMessage = "maintenanceModeMessage";
    static String kName_hasAccountAggregation = "hasAccountAggregation";
    static String kName_category = "category";
    private boolean inCategory;

    /**
     * A fresh response for each document, with settings whose user infos stay null until the
     * activation state is read.
     */
    @Override
    public void startDocument() throws SAXException {
        this.webServiceResponse = new PfmInitResponse();
        this.webServiceResponse.objects = new UserSettings();
        this.inCategory = false;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        reset();
        if (localName.equals(kName_category)) {
            this.inCategory = true;
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        UserSettings settings = this.webServiceResponse.objects;
        if (localName.equals("code_retour")) {
            try {
                this.returnCode = Integer.parseInt(getBuffer());
                this.webServiceResponse.returnCode = this.returnCode;
            } catch (NumberFormatException e) {
                throw new SAXException("Error while parsing return code " + getBuffer());
            }
        } else if (localName.equals("msg_retour")) {
            this.returnMessage = getBuffer();
            this.webServiceResponse.returnMessage = this.returnMessage;
        } else if (localName.equals(kName_category)) {
            this.inCategory = false;
        } else if (this.inCategory) {
            // The categories themselves are read from the PFM API, not from this response.
        } else if (localName.equals(kName_version)) {
            settings.setCategoryVersion(getBuffer());
        } else if (localName.equals(kName_isActivated)) {
            // An explicit userInfos element wins over the activation flag.
            if (settings.getUserInfos() == null) {
                settings.setUserInfos(isTrue(getBuffer()) ? UserSettings.UserInfosState.pfm_enabled : UserSettings.UserInfosState.pfm_disabled);
            }
        } else if (localName.equals(kName_userInfos)) {
            String value = getBuffer();
            if (value != null) {
                settings.setUserInfos(UserSettings.UserInfosState.valueOf(value.trim()));
            }
        } else if (localName.equals(kName_isInMaintenanceMode)) {
            settings.setIsInMaintenanceMode(isTrue(getBuffer()));
        } else if (localName.equals(kName_maintenanceModeMessage)) {
            settings.setMaintenanceModeMessage(getBuffer());
        } else if (localName.equals(kName_hasAccountAggregation)) {
            settings.setHasAccountAggregation(isTrue(getBuffer()));
        }
    }

    /**
     * "1" and "true" (any case) are true; anything else, or no text, is false.
     */
    private static boolean isTrue(String value) {
        return value != null && ("1".equals(value.trim()) || "true".equalsIgnoreCase(value.trim()));
    }
}
