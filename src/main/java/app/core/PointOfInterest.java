/*
 * Base for a located point shown in an AR view. The constructor sets degree coordinates and a
 * description. Public fields for integer and screen positions, distance, and visibility and side
 * flags start at defaults. compareTo orders points by distance, farthest first. createGUI attaches
 * an AnimatedItem as displayer; ar and displayer are transient, so both are null after
 * deserialization.
 */
package app.core;

import android.content.Context;

import java.io.Serializable;

public abstract class PointOfInterest implements Comparable<PointOfInterest>, Serializable {
    public String adresse;
    public String ville;

    public transient ArViewport ar;

    public abstract String getLockText(Context context);
    public double degLatitude               = 0.0;
    public double degLongitude              = 0.0;
    public int latitude                    = 0;
    public int longitude                   = 0;
    public int projectedX                  = 0;
    public int projectedY                  = 0;
    public int distance                    = 0;
    public double screenX                   = 0;
    public float  screenY                   = 0f;
    public boolean isDisplayable		    = false;
    public boolean isBehindCloserPOI		= true;

    public String description				= "";
    public static final int LEFT 				= 0;
    public static final int RIGHT 				= 1;
    /**
     * Holds LEFT (0) or RIGHT (1); starts as LEFT.
     */
    public int leftOrRight 					= 0;

    public static final int BEFORE 				= 0;
    public static final int BEHIND 				= 1;
    /**
     * Holds BEFORE (0) or BEHIND (1); starts as BEHIND, in line with isBehindCloserPOI starting
     * true.
     */
    public int beforeOrBehind 				= 1;
    public String subDescription;

    public boolean isBalloonSelected		= false;
    public transient DrawableItem displayer;


    public PointOfInterest (double latitude, double longitude, String description) {
        this.degLatitude=latitude;
        this.degLongitude=longitude;
        this.description = description;
    }

    public void createGUI (SensorActivityFragment parentFragment) {
        displayer = new AnimatedItem (parentFragment, this);
    }

    /**
     * Descending order. With distances 10 and 20, comparing 10 to 20 returns 1, so a sort places
     * 20 before 10. Equal distances return 0.
     */
    public int compareTo (PointOfInterest another) // Callback Collection trie pour comparer des PointOfInterest (fonction de la distance)
    {
        int compareDistance = another.distance;
        if (this.distance == compareDistance) return 0;
        else return (this.distance<compareDistance) ? 1 : -1;

    }

    public String getFullAddress () {
        // Joins the address and city with a newline; a null part appears as the text null.
        return adresse + '\n' + ville;
    }

}
