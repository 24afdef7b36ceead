package app.core;

/**
 * Federation of banks the user's contract belongs to. Some features depend on it.
 */
public enum Federation {
    LENDORA,
    CREDIT_MUTUEL_NORD_EUROPE,
    MONABANQ
}
