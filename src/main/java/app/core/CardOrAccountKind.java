/*
 * Declares eight constants in a fixed order, so their ordinals run from 0 to 7.
 */
package app.core;

public enum CardOrAccountKind {
    Plus,
    Aucun,
    Compte,
    Carte,
    CompteEtCompte,
    CompteEtCarte,
    CarteEtCompte,
    CarteEtCarte
}
