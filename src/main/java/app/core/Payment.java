/*
 * Holds the zeroing info of a loan as a plain serializable bean. Every field starts null, and each
 * getter returns just what its setter stored, with lists kept by reference.
 */
package app.core;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Zeroing info of a loan: title, external reference, gauge, detail elements and foot notes.
 */
public final class Payment implements Serializable {
    private String title;
    private String refExt;
    private Gauge gauge;
    /**
     * Nothing sets these lists at creation, so readers must allow for null elements and foot notes
     * until a parser or caller fills them.
     */
    private ArrayList<FormField> elements;
    private ArrayList<FootNote> footNotes;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRefExt() {
        return refExt;
    }

    public void setRefExt(String refExt) {
        this.refExt = refExt;
    }

    public Gauge getGauge() {
        return gauge;
    }

    public void setGauge(Gauge gauge) {
        this.gauge = gauge;
    }

    public ArrayList<FormField> getElements() {
        return elements;
    }

    public void setElements(ArrayList<FormField> elements) {
        this.elements = elements;
    }

    public ArrayList<FootNote> getFootNotes() {
        return footNotes;
    }

    public void setFootNotes(ArrayList<FootNote> footNotes) {
        this.footNotes = footNotes;
    }
}
