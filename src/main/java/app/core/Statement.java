package app.core;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Statement implements Serializable {

    /**
     * Gson maps the JSON key "mnt" to amount and "date" to month; period has no annotation, so its
     * key is its own field name.
     */
    @SerializedName("mnt")
    public Amount amount;
    @SerializedName("date")
    private FlexDate month;
    private String period;

    public final Amount getAmount() {
        return amount;
    }

    public final void setAmount(Amount amount) {
        this.amount = amount;
    }

    public final FlexDate getMonth() {
        return month;
    }

    public final void setMonth(FlexDate month) {
        this.month = month;
    }

    public final String getPeriod() {
        return period;
    }

}
