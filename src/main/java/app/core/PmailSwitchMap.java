package app.core;

// Ordinal lookup table for switch statements over TransactionInfo.DeliveryMethod
public final class PmailSwitchMap {
    public static final int[] $SwitchMap$app$core$ContactInfo$Channel = new int[TransactionInfo.DeliveryMethod.values().length];

    static {
        // Only PMAIL maps to case 1; every other channel stays 0 and takes the default branch.
        $SwitchMap$app$core$ContactInfo$Channel[TransactionInfo.DeliveryMethod.PMAIL.ordinal()] = 1;
    }
}
