/*
 * Reads the XML answer to the identification request. The return code and message go on the
 * UserResponse as their tags close. The user's profile fields build up in a UserProfile that is
 * created when userData opens. At the end of the document that profile becomes the response's
 * objects.
 */
package app.core;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Parser of the identification (IDE2) response: return code and message, then the user's
 * profile from the userData element. The profile is also kept in userData once the document
 * ends.
 */
public final class UserDataHandler extends XmlResponseParser<UserResponse> {
    public UserProfile userData;
    private UserProfile profile;
    /**
     * True only between the opening and closing sepFunctionCodes tags.
     */
    private boolean inSepCodes;

    @Override
    public void startDocument() throws SAXException {
        this.webServiceResponse = new UserResponse();
        // Clearing all three at each new document keeps a reused handler from carrying a profile
        // or the sep flag over from an earlier answer.
        this.profile = null;
        this.userData = null;
        this.inSepCodes = false;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        reset();
        if (localName.equals("userData")) {
            // A second userData element starts a fresh profile and drops the fields read so far.
            this.profile = new UserProfile();
        } else if (localName.equals("sepFunctionCodes")) {
            this.inSepCodes = true;
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        String text = getBuffer();
        if (localName.equals("sepFunctionCodes")) {
            this.inSepCodes = false;
        } else if (localName.equals("code_retour")) {
            try {
                this.returnCode = Integer.parseInt(text);
                this.webServiceResponse.returnCode = this.returnCode;
            } catch (NumberFormatException e) {
                throw new SAXException("Error while parsing return code " + text);
            }
        } else if (localName.equals("msg_retour")) {
            this.returnMessage = text;
            this.webServiceResponse.returnMessage = this.returnMessage;
        } else if (this.profile != null && text != null) {
            switch (localName) {
                case "id":
                    this.profile.setId(text);
                    break;
                case "cin":
                    this.profile.setCin(text);
                    break;
                case "fullName":
                    this.profile.setFullName(text);
                    break;
                case "federation":
                    // valueOf needs the exact constant name. Any other text, including the right
                    // name in another case, sets the federation to null instead of failing the
                    // parse.
                    try {
                        this.profile.setFederation(Federation.valueOf(text));
                    } catch (IllegalArgumentException e) {
                        this.profile.setFederation(null);
                    }
                    break;
                case "contractType":
                    this.profile.setContractType(text);
                    break;
                case "lastConnection":
                    this.profile.setLastConnection(DateValue.parse(text));
                    break;
                case "passwordChangedDate":
                    this.profile.setPasswordChangedDate(text);
                    break;
                case "rib":
                    this.profile.setRib(new IbanFormat(text));
                    break;
                case "rootUrl":
                    this.profile.setRootUrl(text);
                    break;
                case "domain":
                    // Each domain tag adds to the profile's domains, so repeated tags accumulate
                    // instead of replacing each other.
                    this.profile.getDomains().add(text);
                    break;
                case "functionCode":
                    // The same element name is used in both lists; the open list decides.
                    (this.inSepCodes ? this.profile.getSepFunctionCodes() : this.profile.getFunctionCodes()).add(text);
                    break;
                case "isInReinforcedLoginProcess":
                    // parseBoolean gives true only for "true" in any case, so "1" or "yes" give
                    // false.
                    this.profile.setInReinforcedLoginProcess(Boolean.parseBoolean(text));
                    break;
                case "isBadContractSigned":
                    this.profile.setBadContractSigned(Boolean.parseBoolean(text));
                    break;
                case "mustMigrateUserId":
                    this.profile.setMustMigrateUserId(Boolean.parseBoolean(text));
                    break;
                case "hasPartialAccountProfile":
                    this.profile.setHasPartialAccountProfile(Boolean.parseBoolean(text));
                    break;
                case "isDemo":
                    this.profile.setDemo(Boolean.parseBoolean(text));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void endDocument() throws SAXException {
        // With no userData element, both userData and objects end up null.
        this.userData = this.profile;
        this.webServiceResponse.objects = this.profile;
    }
}
