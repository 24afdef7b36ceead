/*
 * Holds one shared instance whose text form is "kotlin.Unit"; the private constructor stops any
 * further instances.
 */
package app.core;

public final class UnitSingleton {
    public static final UnitSingleton INSTANCE = new UnitSingleton();

    private UnitSingleton() {
    }

    @Override
    public final String toString() {
        return "kotlin.Unit";
    }
}
