/*
 * Maps each theme code to a pair of hex RGB colour strings, a start colour and an end colour, read
 * through the two getters.
 */
package app.core;

public enum ColorTheme {
    R_RP("#232323", "#5C5C5C"),
    R_AR("#7E4801", "#C5A333"),
    D_AD("#380000", "#791E1E"),
    EH_HB("#496266", "#6B9FA8"),
    D_AN("#B54412", "#C58D55"),
    D_LO("#FF7300", "#FFBC43"),
    D_IT("#BF9F17", "#F8D854"),
    R_RPL("#57092C", "#AC2C65"),
    D_AL("#EF3547", "#FF7E8A"),
    D_ES("#A858CC", "#E492FF"),
    D_LM("#1F0877", "#DD7FB3"),
    R_FA("#7D0CC6", "#9E70FC"),
    D_SA("#FF7D5B", "#FFBAA7"),
    D_NU("#1F0877", "#6145FA"),
    D_VW("#0090FF", "#10C9FF"),
    D_VE("#365F7F", "#36A8C2"),
    D_VQ("#596900", "#8BA10F"),
    EH_EP("#004428", "#108D6B"),
    /**
     * R_AC and D_AC use the same colour pair.
     */
    R_AC("#3C558B", "#7D86BB"),
    D_AC("#3C558B", "#7D86BB");

    private final String colorEnd;
    private final String colorStart;

    /**
     * Takes start before end, although the fields are declared end first, so each constant lists
     * its start colour first.
     */
    ColorTheme(String colorStart, String colorEnd) {
        this.colorStart = colorStart;
        this.colorEnd = colorEnd;
    }

    public final String getColorEnd() {
        return colorEnd;
    }

    public final String getColorStart() {
        return colorStart;
    }
}
