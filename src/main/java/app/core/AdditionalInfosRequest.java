/*
 * Builds a mobile-services request that sends one "additionalInfos" parameter to the URL held in a
 * string resource, without a JSON body, and reads the reply as JSON into AdditionalInfosResult.
 */
package app.core;

public final class AdditionalInfosRequest extends MobileServicesRequest {

    @Override
    public final ResponseParser<? extends ParsedModel> getResponseParser() {
        return new TypedJsonResponseParser(AdditionalInfosResult.class);
    }

    private AdditionalInfosRequest(String additionalInfos, String url) {
        super(url);
        this.addParameter("additionalInfos", additionalInfos);
    }

    public AdditionalInfosRequest(String additionalInfos) {
        this(additionalInfos, App.instance.getString(R.string.additional_infos_request_service));
    }

    @Override
    public final boolean isJsonBody() {
        return false;
    }

}
