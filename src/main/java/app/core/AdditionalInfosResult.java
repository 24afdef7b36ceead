package app.core;

/**
 * Answer to the sending of a card payment's additional infos: its return code and message, and
 * the page the payment goes on to (urlToGo, with its title and the additional infos to send).
 */
public final class AdditionalInfosResult extends BaseResponse {
    private String urlToGo;
    private String additionalInfos;
    private String title;

    public final String getUrlToGo() {
        return this.urlToGo;
    }

    public final String getAdditionalInfos() {
        return this.additionalInfos;
    }

    public final String getTitle() {
        return this.title;
    }
}
