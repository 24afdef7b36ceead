/*
 * One search criterion: its label, the choices it offers, its kind and the chosen value, with date
 * kinds filling in a default value on first read.
 */
package app.core;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;

public class SearchCriterion implements Serializable {

    public enum CriterionType {
        rub,	//rubriques
        crit1,	//1er Critere
        crit2,	//2eme critere
        crit3,	//3eme critere
        datDeb,	//date Min
        datFin	//date Max
    };

    private static final long serialVersionUID = 1L;
    private String label 							= null;
    private ArrayList<CriterionValue> valuesList 	= new ArrayList<CriterionValue>();
    private CriterionType criterionType 		 	= null;
    private String value							= null;			//valeur du critere s'il en a une 
    private String idContext						= null;


    public CriterionType getCriterionType() {
        return criterionType;
    }
    public void setCriterionType(CriterionType criterionType) {
        this.criterionType = criterionType;
    }
    public String getLabel() {
        return label;
    }
    public void setLabel(String label) {
        this.label = label;
    }
    public ArrayList<CriterionValue> getValuesList() {
        return valuesList;
    }
    public void setValuesList(ArrayList<CriterionValue> valuesList) {
        this.valuesList = valuesList;
    }
    /**
     * For the two date kinds, a null or empty value is replaced on read and kept: datDeb becomes
     * two years before now, datFin becomes today's date from DateValue or else the current time,
     * both formatted with SHORT_WS_DATE_FORMATTER. For rub and the crit kinds the stored value is
     * returned as is, so an empty string stays empty.
     */
    public String getValue() {
        if (value == null || TextUtils.isEmpty(value)) {
            Calendar cal = Calendar.getInstance();
            switch (getCriterionType()) {
                case datDeb:
                    // Read on a given day, the start date is that same day two years earlier.
                    cal.add(Calendar.YEAR, -2);
                    value = new DateValue(cal.getTimeInMillis()).format(DateValue.SHORT_WS_DATE_FORMATTER,
                            new String[] {null});
                    break;
                case datFin:
                    DateValue today = new DateValue();
                    // Falls back to the current time from Calendar.getInstance when DateValue
                    // gives no date.
                    if(today.getDate() != null) {
                        cal.setTime(today.getDate());
                    }
                    value = new DateValue(cal.getTimeInMillis()).format(DateValue.SHORT_WS_DATE_FORMATTER,
                            new String[] {null});
                    break;
            }
        }
        return value;
    }
    public void setValue(String value) {
        this.value = value;
    }
    /**
     * Matches the raw value field rather than getValue, so a date default shows up here only after
     * getValue has stored it. With value "A" and choices whose values are "B" then "A", the second
     * choice is returned; no match gives null.
     */
    public CriterionValue getCriterionValue() {
        CriterionValue res = null;
        if (value != null && valuesList != null) {
            for (CriterionValue v : valuesList) {
                if (value.equals(v.getValue())) {
                    res = v;
                    break;
                }
            }
        }
        return res;
    }
    public String getIdContext() {
        return idContext;
    }
    public void setIdContext(String idContext) {
        this.idContext = idContext;
    }

}
