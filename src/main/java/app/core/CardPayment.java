package app.core;

import java.io.Serializable;

/**
 * Card payment started on the server: the token of the payment page and the key that confirms
 * the transfer.
 */
public final class CardPayment implements Serializable {
    private String token;
    private String key;

    public CardPayment() {
    }

    public CardPayment(String token, String key) {
        this.token = token;
        this.key = key;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
