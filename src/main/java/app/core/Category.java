package app.core;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The type Category.
 */
public class Category
        implements Serializable {

    private static final long serialVersionUID = 1L;

    private String code = null;
    private String color = null;
    private String label = null;
    private String iconId = null;
    /**
     * Starts empty, not null. getSubCategories returns this live list, so edits made through it
     * change the category.
     */
    private ArrayList<Category> subCategories = new ArrayList();

    /**
     * Instantiates a new Category.
     */
    public Category() {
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
     * Gets color.
     *
     * @return the color
     */
    public String getColor() {
        return this.color;
    }

    /**
     * Sets color.
     *
     * @param color the color
     */
    public void setColor(String color) {
        this.color = color;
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
     * Gets icon id.
     *
     * @return the icon id
     */
    public String getIconId() {
        return this.iconId;
    }

    /**
     * Sets icon id.
     *
     * @param iconId the icon id
     */
    public void setIconId(String iconId) {
        this.iconId = iconId;
    }

    /**
     * Gets sub categories.
     *
     * @return the sub categories
     */
    public ArrayList<Category> getSubCategories() {
        return this.subCategories;
    }

    /**
     * Sets subcategories.
     *
     * @param subCategories the sub categories
     */
    public void setSubcategories(ArrayList<Category> subCategories) {
        // The list is stored before the loop, so a null argument throws NullPointerException after
        // the field has already become null. Subcategories without an icon copy this category's
        // current iconId. A later change to the parent icon does not reach them, so set iconId
        // first.
        this.subCategories = subCategories;
        for (Category cat : subCategories) {
            if (cat.getIconId() == null) {
                cat.setIconId(this.iconId);
            }
        }
    }

    /**
     * Equals boolean.
     *
     * @param o the o
     * @return the boolean
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if ((o == null) || (getClass() != o.getClass())) {
            return false;
        }
        // Only code and label are compared. Color, iconId and subcategories are ignored, and two
        // nulls count as equal.
        Category category = (Category) o;
        if (this.code != null ? !this.code.equals(category.code) : category.code != null) {
            return false;
        }
        if (this.label != null ? !this.label.equals(category.label) : category.label != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = this.code != null ? this.code.hashCode() : 0;
        result = 31 * result + (this.label != null ? this.label.hashCode() : 0);
        return result;
    }
}
