package app.core;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Statement implements Serializable {

    /**
     * Gson maps the JSON key "mnt" to amount and "date" to month; period has no annotation, so its
     * key is its own field name.
     */
    @SerializedName("mnt")
    public Amount2 amount;
    @SerializedName("date")
    private DateValue month;
    private String period;

    public final Amount2 getAmount() {
        return amount;
    }

    public final void setAmount(Amount2 amount) {
        this.amount = amount;
    }

    public final DateValue getMonth() {
        return month;
    }

    public final void setMonth(DateValue month) {
        this.month = month;
    }

    public final String getPeriod() {
        return period;
    }

}
