/*
 * Gson-mapped statement with an amount read from the JSON key "mnt", a month read from the key
 * "date", and a period that has only a getter.
 */
package app.core;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Statement implements Serializable {

    @SerializedName("mnt")
    public Money amount;
    @SerializedName("date")
    private DateValue month;
    private String period;

    public final Money getAmount() {
        return amount;
    }

    public final void setAmount(Money amount) {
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
