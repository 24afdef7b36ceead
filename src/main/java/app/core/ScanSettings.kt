package app.core

/**
 * Settings of the document scan (Kofax capture): the kinds of document the SPID scan form can ask
 * for, each with how its frame is detected and how steady the phone must be.
 */
class ScanSettings {

    /**
     * Ratios, paddings, fill fractions, skew and tolerance go to the Kofax detection settings;
     * stability, pitch and roll thresholds to the capture criteria. Two-sided kinds need two scans.
     */
    enum class ProfileType(
        val aspectRatio: Double,
        val targetFramePadding: Double,
        val maxFillFraction: Double,
        val minFillFraction: Double,
        val maxSkewAngle: Double,
        val toleranceFraction: Double,
        val isBothSides: Boolean,
        val stabilityDelay: Int,
        val pitchThreshold: Int,
        val rollThreshold: Int
    ) {
        /** A page in portrait, 297 x 210 mm. */
        A4(1.414, 8.0, 1.3, 0.65, 10.0, 0.15, false, 95, 15, 15),
        /** Vehicle registration certificate folded in two. */
        VEHICLE_REGISTRATION_2(1.414, 8.0, 1.3, 0.65, 10.0, 0.15, false, 95, 15, 15),
        /** Vehicle registration certificate folded in three. */
        VEHICLE_REGISTRATION_3(2.121, 8.0, 1.3, 0.65, 10.0, 0.15, false, 95, 15, 15);

        companion object {
            /**
             * Whether a profile has this exact name; a null name matches none.
             */
            @JvmStatic
            fun contains(name: String?): Boolean = values().any { it.name == name }
        }
    }
}
