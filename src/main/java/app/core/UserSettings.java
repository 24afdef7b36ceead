package app.core;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The type User settings.
 */
public class UserSettings implements Serializable {

    /**
     * Changing this value breaks deserialization of UserSettings data written with the current
     * one.
     */
    private static final long serialVersionUID = 1L;

    private String categoryVersion = null;
    /**
     * A plain int that starts at 0.
     */
    private int userRules;
    /**
     * Null until set; there is no default. UserInfosState constants have lowercase names, so
     * Enum.valueOf and other lookups by name need the exact lowercase text, such as pfm_enabled.
     */
    private UserInfosState userInfos;
    private Boolean hasUpdates = Boolean.valueOf("");
    /**
     * Starts as false, as isInMaintenanceMode does below.
     */
    private Boolean hasAccountAggregation = Boolean.valueOf(false);

    /**
     * Both lists start empty. Their getters return the live lists, and the setters accept null.
     */
    private ArrayList<CategoryType> categoryTypes = new ArrayList();
    private ArrayList<UserParameter> userParameters = new ArrayList();
    /**
     * Null until set. Nothing here ties it to isInMaintenanceMode.
     */
    private String maintenanceModeMessage = null;
    private Boolean isInMaintenanceMode = Boolean.valueOf(false);

    /**
     * Instantiates a new User settings.
     */
    public UserSettings() {
    }

    /**
     * Gets user infos.
     *
     * @return the user infos
     */
    public UserInfosState getUserInfos() {
        return this.userInfos;
    }

    /**
     * Sets user infos.
     *
     * @param userInfos the user infos
     */
    public void setUserInfos(UserInfosState userInfos) {
        this.userInfos = userInfos;
    }

    /**
     * Gets user rules.
     *
     * @return the user rules
     */
    public int getUserRules() {
        return this.userRules;
    }

    /**
     * Sets user rules.
     *
     * @param userRules the user rules
     */
    public void setUserRules(int userRules) {
        this.userRules = userRules;
    }

    /**
     * Gets category version.
     *
     * @return the category version
     */
    public String getCategoryVersion() {
        return this.categoryVersion;
    }

    /**
     * Sets category version.
     *
     * @param categoryVersion the category version
     */
    public void setCategoryVersion(String categoryVersion) {
        this.categoryVersion = categoryVersion;
    }

    /**
     * Is has updates boolean.
     *
     * @return the boolean
     */
    public Boolean isHasUpdates() {
        // Returns the boxed value, which is null only if null was set.
        return this.hasUpdates;
    }

    /**
     * Sets has updates.
     *
     * @param hasUpdates the has updates
     */
    public void setHasUpdates(Boolean hasUpdates) {
        this.hasUpdates = hasUpdates;
    }

    /**
     * Gets category types.
     *
     * @return the category types
     */
    public ArrayList<CategoryType> getCategoryTypes() {
        return this.categoryTypes;
    }

    /**
     * Sets category types.
     *
     * @param categoryTypes the category types
     */
    public void setCategoryTypes(ArrayList<CategoryType> categoryTypes) {
        this.categoryTypes = categoryTypes;
    }

    /**
     * Gets user parameters.
     *
     * @return the user parameters
     */
    public ArrayList<UserParameter> getUserParameters() {
        return this.userParameters;
    }

    /**
     * Sets user parameters.
     *
     * @param userParameters the user parameters
     */
    public void setUserParameters(ArrayList<UserParameter> userParameters) {
        this.userParameters = userParameters;
    }

    /**
     * Has account aggregation boolean.
     *
     * @return the boolean
     */
    public Boolean hasAccountAggregation() {
        return this.hasAccountAggregation;
    }

    /**
     * Sets has account aggregation.
     *
     * @param hasAccountAggregation the has account aggregation
     */
    public void setHasAccountAggregation(Boolean hasAccountAggregation) {
        this.hasAccountAggregation = hasAccountAggregation;
    }

    /**
     * Is in maintenance mode boolean.
     *
     * @return the boolean
     */
    public Boolean isInMaintenanceMode() {
        // Returns the boxed value, which is null only if null was set.
        return this.isInMaintenanceMode;
    }

    /**
     * Sets is in maintenance mode.
     *
     * @param isInMaintenanceMode the is in maintenance mode
     */
    public void setIsInMaintenanceMode(Boolean isInMaintenanceMode) {
        this.isInMaintenanceMode = isInMaintenanceMode;
    }

    /**
     * Gets maintenance mode message.
     *
     * @return the maintenance mode message
     */
    public String getMaintenanceModeMessage() {
        return this.maintenanceModeMessage;
    }

    /**
     * Sets maintenance mode message.
     *
     * @param maintenanceModeMessage the maintenance mode message
     */
    public void setMaintenanceModeMessage(String maintenanceModeMessage) {
        this.maintenanceModeMessage = maintenanceModeMessage;
    }

    /**
     * The enum User infos state.
     */
    public enum UserInfosState {

        /**
         * Pfm hidden user infos state.
         */
        pfm_hidden,
        /**
         * First connection user infos state.
         */
        first_connection,
        /**
         * Pfm disabled user infos state.
         */
        pfm_disabled,
        /**
         * Pfm enabled user infos state.
         */
        pfm_enabled;
    }

}
