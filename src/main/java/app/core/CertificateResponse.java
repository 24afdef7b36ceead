/*
 * Gson maps this certificate response's fields from the JSON keys named in each SerializedName.
 * act_flag has no annotation, so it is read from a key of that exact name.
 */
package app.core;

import com.google.gson.annotations.SerializedName;

import app.core.Attrs.PinConfig;

import java.util.ArrayList;

public final class CertificateResponse extends BaseResponse2 {
    @SerializedName("additional_pins")
    public ArrayList<PinConfig> additionalPins;
    @SerializedName("dt_end")
    public DateValue dateEnd;
    @SerializedName("dt_start")
    public DateValue dateStart;
    public int act_flag;
    @SerializedName("clear_pin")
    public String bankHostnameSpki;
    @SerializedName("clear_pfm_pin")
    public String pfmHostnameSpki;
    @SerializedName("clear_apic_pin")
    public String apicHostnameSpki;

    /**
     * Read from the JSON key "pin", while the plain pin values arrive under the clear_* keys.
     */
    @SerializedName("pin")
    public String signedHash;
}
