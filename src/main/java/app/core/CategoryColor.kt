package app.core

/**
 * Gradient colours of the PFM categories, by category id: a root or parent category matches by
 * its own id, a final category by its parent's id.
 */
enum class CategoryColor(val colorStart: String, val colorEnd: String) {
    D("#E2574C", "#F5A09A"),
    R("#27AE60", "#7ED6A1"),
    EH("#7F8C8D", "#BDC3C7"),
    D_AC("#95A5A6", "#D5DBDB"),
    R_AC("#95A5A6", "#D5DBDB")
}
