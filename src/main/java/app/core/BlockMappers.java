/*
 * Turns the list and multi-row blocks of a parsed form document into account characteristics
 * sections made of label/value entries. mapSingleBlock maps each field of a flat list straight to
 * an entry. mapMultipleBlock walks each row group, adds an optional subtitle entry built from the
 * group's header and subtitle, then hands the group's value rows to mapValueRows. Both keep the
 * block's title and its dblEnCours flag on the resulting section.
 */
package app.core;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class BlockMappers {
    public static final Mapper mapper = new Mapper((byte) 0);

    public static final class Mapper {
        private Mapper() {
        }

        public Mapper(byte b) {
            this();
        }

        /**
         * Builds one entry per field in list order from the field's label, raw value and typed
         * value, leaving the item type null; an empty field list yields a section with no entries.
         */
        public static AccountCharacteristicsSection mapSingleBlock(FormDocument.ListBlock listBlock) {
            String title = listBlock.titre;
            ArrayList<FormField> arrayList = listBlock.listElements;
            Intrinsics.checkNotNullExpressionValue(arrayList, "bloc.listElements");
            Iterable<FormField> iterable = arrayList;
            Intrinsics.checkNotNullParameter(iterable, "$this$collectionSizeOrDefault");
            // The fallback of 10 only sizes the buffer when the iterable is not a collection; for
            // this list the capacity is its size.
            int size = iterable instanceof Collection ? ((Collection) iterable).size() : 10;
            Collection entries = new ArrayList(size);
            for (FormField formField : iterable) {
                entries.add(new AccountCharacteristicsEntry(formField.getLibelle(), formField.getValeur(), formField.getTypedValue(), (ItemType) null));
            }
            return new AccountCharacteristicsSection(title, (List) entries, listBlock.dblEnCours);
        }

        public static AccountCharacteristicsSection mapMultipleBlock(FormDocument.MultiRowBlock multiRowBlock) {
            AbstractCollection entries = new ArrayList();
            ArrayList<FormDocument.MultiRowValue> multipleRows = multiRowBlock.multipleRows;
            Intrinsics.checkNotNullExpressionValue(multipleRows, "bloc.multipleRows");
            for (FormDocument.MultiRowValue multiRowValue : multipleRows) {
                String subtitle = null;
                // Picks the subtitle text: header "A" with subtitle "B" gives "A\nB"; when only
                // one of them is present, that one is used; when neither is, subtitle stays null
                // and no subtitle entry is added.
                if (multiRowValue.header == null || multiRowValue.subtitle == null) {
                    if (multiRowValue.subtitle == null) {
                        subtitle = multiRowValue.header;
                    } else if (multiRowValue.header == null) {
                        subtitle = multiRowValue.subtitle;
                    }
                } else {
                    subtitle = multiRowValue.header + "\n" + multiRowValue.subtitle;
                }
                if (subtitle != null) {
                    entries.add(new AccountCharacteristicsEntry(subtitle, (String) null, (Object) null, ItemType.SUBTITLE));
                }
                Mapper mapper = BlockMappers.mapper;
                ArrayList<ArrayList<FormField>> values = multiRowValue.values;
                Intrinsics.checkNotNullExpressionValue(values, "it.values");
                // Value rows follow their group's subtitle entry, so subtitles and rows stay
                // interleaved in document order.
                entries.addAll((Collection) mapValueRows(values));
            }
            return new AccountCharacteristicsSection(multiRowBlock.titre, (List) entries, multiRowBlock.dblEnCours);
        }

        /**
         * Keeps only rows with at least two cells and maps each to one entry: the first cell's
         * value (not its label) becomes the entry label, and the second cell supplies both the
         * formatted text and the typed value. Cells after the second are ignored, and a null cell
         * leaves its part of the entry null; a row [a, b, c] gives (a.getValeur(), b.format(),
         * b.getTypedValue()).
         */
        public static List<AccountCharacteristicsEntry> mapValueRows(ArrayList<ArrayList<FormField>> rows) {
            Iterable iterable = (Iterable) rows;
            Collection completeRows = new ArrayList();
            for (Object next : iterable) {
                if (((ArrayList) next).size() >= 2) {
                    completeRows.add(next);
                }
            }
            Iterable<ArrayList> iterable2 = (List) completeRows;
            Intrinsics.checkNotNullParameter(iterable2, "$this$collectionSizeOrDefault");
            Collection entries = new ArrayList(((Collection) iterable2).size());
            for (ArrayList row : iterable2) {
                FormField formField = (FormField) row.get(0);
                String valeur = formField != null ? formField.getValeur() : null;
                FormField formField2 = (FormField) row.get(1);
                String formatted = formField2 != null ? formField2.format() : null;
                FormField formField3 = (FormField) row.get(1);
                Object typedValue = null;
                if (formField3 != null) {
                    typedValue = formField3.getTypedValue();
                }
                entries.add(new AccountCharacteristicsEntry(valeur, formatted, typedValue, (ItemType) null));
            }
            return (List) entries;
        }
    }
}
