/*
 * Serializable model of a form: product title strings, an ordered list of blocks, cross-references
 * and a subscription detail. Each block subclass sets its type code in its constructor, so code
 * holding a FormBlock can branch on type. List blocks hold flat fields, table blocks a header list
 * plus rows of fields, and multi-row blocks a list of groups, each with an optional header and
 * subtitle. Every field starts non-null except dblEnCours and the multi-row header and subtitle.
 */
package app.core;

import java.io.Serializable;
import java.util.ArrayList;

public class FormDocument implements Serializable{
    public String titre_nomproduit = "";
    public String titre_ref = "";
    public ArrayList<FormBlock> blocs = new ArrayList<>();
    public ArrayList<CrossReference> renvois = new ArrayList<>();
    public SubscriptionDetail retraction = new SubscriptionDetail();

    public static class CrossReference implements Serializable{
        public String ref = "";
        public String libelle = "";
    }

    public static final int TYPE_CLASSIC = 0;
    public static final int TYPE_ARRAY_SIMPLE = 1;
    /**
     * Codes stored in FormBlock.type; a plain FormBlock keeps TYPE_CLASSIC.
     */
    public static final int TYPE_ARRAY_MULTI  = 2;//Tableau de bloc

    public static class FormBlock implements Serializable {
        public int type = TYPE_CLASSIC;
        /**
         * Boxed, so null is a third state apart from true and false.
         */
        public Boolean dblEnCours = null;
        public String titre = "";
        public boolean isExpendable = false;
        public boolean isExpended = false;
    }

    public static final class ListBlock extends FormBlock{
        public ArrayList<FormField> listElements = new ArrayList<>();

        public ListBlock(){
            type = TYPE_CLASSIC;
        }
    }

    public static final class TableBlock extends FormBlock{
        public ArrayList<String> headers = new ArrayList<>();
        /**
         * Each row is its own list of fields; row length is not tied to the size of headers.
         */
        public ArrayList<ArrayList<FormField>> rows = new ArrayList<>();

        public TableBlock(){
            type = TYPE_ARRAY_SIMPLE;
        }
    }

    public static final class MultiRowBlock extends FormBlock {
        public ArrayList<MultiRowValue> multipleRows = new ArrayList<>();

        public MultiRowBlock(){
            type = TYPE_ARRAY_MULTI;
        }
    }

    public static class MultiRowValue implements Serializable{
        public String header = null;
        public String subtitle = null;
        public ArrayList<ArrayList<FormField>> values = new ArrayList<>();
    }
}
