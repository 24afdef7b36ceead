/*
 * Serializable model of one operation, holding its amount, date, labels, transaction detail and
 * rop and contract references. isClickable checks whether the detail's SpidGroupType accepts that
 * detail. typeDetailIntent builds an Intent for a detail page only when the operation is
 * clickable: a check view keyed by the detail value, or a grouped small-payments page keyed by rop
 * and contract. Any other type, or an operation that is not clickable, yields null.
 */
package app.core;

import android.content.Context;
import android.content.Intent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class Operation implements Serializable {
    private Money amount;
    private String contract;
    /**
     * Public, and also reachable through getDate and setDate; both paths read and write this same
     * field.
     */
    public DateValue date;
    /**
     * Starts as an empty TransactionDetail, but setDetail can replace it with null, so readers
     * null-check it.
     */
    private TransactionDetail detail = new TransactionDetail();
    /**
     * Starts as an empty list; setLabels stores whatever list it is given, including null.
     */
    private ArrayList<String> labels = new ArrayList<>();
    private String rop;

    public ArrayList<String> getLabels() {
        return this.labels;
    }

    public void setLabels(ArrayList<String> labels) {
        this.labels = labels;
    }

    public Money getAmount() {
        return this.amount;
    }

    public void setAmount(Money money) {
        this.amount = money;
    }

    public DateValue getDate() {
        return this.date;
    }

    public void setDate(DateValue date) {
        this.date = date;
    }

    public TransactionDetail getDetail() {
        return this.detail;
    }

    public void setDetail(TransactionDetail transactionDetail) {
        this.detail = transactionDetail;
    }

    public String getRop() {
        return this.rop;
    }

    public void setRop(String rop) {
        this.rop = rop;
    }

    public String getContract() {
        return this.contract;
    }

    public void setContract(String contract) {
        this.contract = contract;
    }

    public boolean isClickable() {
        TransactionDetail detail = getDetail();
        // A null detail or a null type makes the operation non-clickable without consulting the
        // type.
        SpidGroupType type = detail != null ? detail.getType() : null;
        return type != null && type.isClickable(getDetail());
    }

    /**
     * Overridable entry point that by default returns typeDetailIntent's result.
     */
    public Intent detailIntent(Context context, String webId) {
        return typeDetailIntent(context, webId);
    }

    public final Intent typeDetailIntent(Context context, String webId) {
        boolean isClickable = isClickable();
        // Missing values are sent as empty strings, so every parameter key is always present.
        String empty = "";
        if (isClickable) {
            TransactionDetail detail = getDetail();
            SpidGroupType type = detail != null ? detail.getType() : null;
            if (type != null) {
                switch (type) {
                    // A check operation opens CHQ1_VISUCHQ.aspx with the webid and the detail's
                    // value.
                    case CHECK: {
                        TransactionDetail checkDetail = getDetail();
                        String value = checkDetail != null ? checkDetail.getValue() : null;
                        HashMap<String, String> params = new HashMap<>();
                        params.put("webid", webId);
                        params.put("detail_value", value != null ? value : empty);
                        // mask 32: the last argument takes its default value
                        return SpidActivity.Companion.buildIntent$default(SpidActivity.Companion, context, "CHQ1_VISUCHQ.aspx", params, null, ServiceRequest.HttpMethod.GET, null, 32);
                    }
                    // Grouped small payments open client/CRP8_GESTPMONT.aspx, passing rop as
                    // trnref together with the contract.
                    case SMALL_AMOUNTS_GROUPING: {
                        String rop = getRop();
                        String contract = getContract();
                        HashMap<String, String> params = new HashMap<>();
                        params.put("webid", webId);
                        params.put("trnref", rop != null ? rop : empty);
                        params.put("contract", contract != null ? contract : empty);
                        // mask 32: the last argument takes its default value
                        return SpidActivity.Companion.buildIntent$default(SpidActivity.Companion, context, "client/CRP8_GESTPMONT.aspx", params, "Paiements regroup\u00e9s", ServiceRequest.HttpMethod.GET, null, 32);
                    }
                    default:
                        break;
                }
            }
        }
        // Reached when the operation is not clickable, the type is null, or the type is neither
        // CHECK nor SMALL_AMOUNTS_GROUPING; callers must handle null.
        return null;
    }
}
