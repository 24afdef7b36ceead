package app.core;

// Maps each call type to its case index for switch statements.
public final class CallTypeSwitchMap {
    /**
     * Indexed by enum ordinal and sized to the enum count. A call type left unmapped stays 0,
     * which matches no case label.
     */
    public static final int[] callTypeCases = new int[PhoneServiceInfo.PhoneServiceType.values().length];

    static {
        callTypeCases[PhoneServiceInfo.PhoneServiceType.Free_Service_Free_Call.ordinal()] = 1;
        callTypeCases[PhoneServiceInfo.PhoneServiceType.Free_Service_Paid_Call.ordinal()] = 2;
        callTypeCases[PhoneServiceInfo.PhoneServiceType.Paid_Service_Paid_Call.ordinal()] = 3;
    }
}
