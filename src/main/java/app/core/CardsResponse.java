/*
 * Holds one non-null list of Card objects, with equality based on that list. equals and hashCode
 * both follow the list, so two responses holding equal cards in the same order are equal, and
 * toString prints the list.
 */
package app.core;

import java.util.ArrayList;
import kotlin.jvm.internal.Intrinsics;

public final class CardsResponse {
    public final ArrayList<Card> cards;

    public CardsResponse(ArrayList<Card> cards) {
        Intrinsics.checkNotNullParameter(cards, "cards");
        this.cards = cards;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            return (other instanceof CardsResponse) && Intrinsics.areEqual(this.cards, ((CardsResponse) other).cards);
        }
        return true;
    }

    @Override
    public final int hashCode() {
        ArrayList<Card> arrayList = this.cards;
        if (arrayList != null) {
            return arrayList.hashCode();
        }
        return 0;
    }

    @Override
    public final String toString() {
        return "CardsResponse(cards=" + this.cards + ")";
    }
}
