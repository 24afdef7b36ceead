package app.core;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;

/**
 * The type Category type.
 */
public class CategoryType implements Serializable {

    /**
     * Changing this value breaks deserialization of CategoryType data written with the current
     * one.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Null until setType is called.
     */
    private CategoryTypeKind type = null;
    private String defaultCategoryCode = null;
    private String label = null;
    private String code = null;
    /**
     * Starts empty; the getter returns this live list.
     */
    private ArrayList<Category> categories = new ArrayList();

    /**
     * Instantiates a new Category type.
     */
    public CategoryType() {
    }

    /**
     * Gets type.
     *
     * @return the type
     */
    public CategoryTypeKind getType() {
        return this.type;
    }

    /**
     * Sets type.
     *
     * @param type the type
     */
    public void setType(String type) {
        // Matches the uppercased text against the constant names, not against code. "spendings"
        // gives SPENDINGS, but "D" throws IllegalArgumentException. Locale.ENGLISH keeps the
        // result independent of the device locale, and null throws NullPointerException.
        this.type = CategoryTypeKind.valueOf(type.toUpperCase(Locale.ENGLISH));
    }

    /**
     * Gets default category code.
     *
     * @return the default category code
     */
    public String getDefaultCategoryCode() {
        return this.defaultCategoryCode;
    }

    /**
     * Sets default category code.
     *
     * @param defaultCategoryCode the default category code
     */
    public void setDefaultCategoryCode(String defaultCategoryCode) {
        this.defaultCategoryCode = defaultCategoryCode;
    }

    /**
     * Gets categories.
     *
     * @return the categories
     */
    public ArrayList<Category> getCategories() {
        return this.categories;
    }

    /**
     * Sets categories.
     *
     * @param categories the categories
     */
    public void setCategories(ArrayList<Category> categories) {
        this.categories = categories;
    }

    /**
     * Gets label.
     *
     * @return the label
     */
    public String getLabel() {
        return this.label;
    }

    /**
     * Sets label.
     *
     * @param label the label
     */
    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Gets code.
     *
     * @return the code
     */
    public String getCode() {
        return this.code;
    }

    /**
     * Sets code.
     *
     * @param code the code
     */
    public void setCode(String code) {
        this.code = code;
    }

    /**
     * The enum Category type kind.
     */
    public enum CategoryTypeKind {

        /**
         * Type all category type kind.
         */
        TYPE_ALL("", "type_all", "type_all", 0, 0),
        /**
         * Spendings category type kind.
         */
        SPENDINGS("D", "spendings", "category_spendings", 2131100122, 2131823080),
        /**
         * Earnings category type kind.
         */
        EARNINGS("R", "earnings", "category_earnings", 2131100127, 2131823078),
        /**
         * Out of budget category type kind.
         */
        OUT_OF_BUDGET("EH", "out_of_budget", "category_outofbudget", 2131100016, 2131823079);

        /**
         * The Code.
         */
        public String code;

        /**
         * The Medium code.
         */
        public String mediumCode;

        /**
         * The Full code.
         */
        public String fullCode;

        /**
         * The Color.
         */
        public int color;

        /**
         * The Id label.
         */
        public int idLabel;

        /**
         * Instantiates a new Category type kind.
         *
         * @param code       the code
         * @param mediumCode the medium code
         * @param fullCode   the full code
         * @param color      the color
         * @param labelId    the label id
         */
        private CategoryTypeKind(String code, String mediumCode, String fullCode, int color,
                int labelId) {
            // These fields are public and not final, so an assignment changes the value for every
            // user of the constant. In every constant mediumCode equals the lowercase constant
            // name; for example OUT_OF_BUDGET has "out_of_budget". That is why mediumCode works
            // with setType.
            this.code = code;
            this.mediumCode = mediumCode;
            this.fullCode = fullCode;
            this.color = color;

            // The labelId parameter is stored in idLabel. TYPE_ALL holds 0 here and in color.
            this.idLabel = labelId;
        }
    }
}
