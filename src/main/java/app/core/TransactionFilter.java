/*
 * Holds, as an EntityId keyed by a root id, a set of boolean flags and optional id strings that
 * decide which transaction changes select it. The fields are filled either by the constructors or
 * one at a time by readField while JSON is read, and writeFields emits them back under numeric
 * name keys before handing over to EntityId. getId builds the identity from the root id plus a
 * Gson dump of the instance, so any field difference gives a different id. The nested Filters
 * helpers take a list of EntityId keys, keep the TransactionFilter ones, and select those whose
 * flags and ids fit a given change: a category or label notification, an unchecked state, an
 * operation's account, card and category, or a move between two categories.
 */
package app.core;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public class TransactionFilter extends EntityId {
    /**
     * Shared Filters instance; every selection method on it is static, so it carries no state and
     * is not needed to call them.
     */
    public static final TransactionFilter.Filters Companion = new TransactionFilter.Filters((byte)0);
    /**
     * Also passed to EntityId by the full constructor; written only when non-null and read back at
     * index 9.
     */
    private String rootId;
    /**
     * Read only by filterByLabelChanged.
     */
    boolean notifiedForAllTransactionLabelAndCheckingChanges;
    /**
     * Read only by filterByCategoryChanged.
     */
    boolean notifiedForAllTransactionCategoryChanges;
    /**
     * Read only by filterByUnchecked, and only counts when the caller reports the transaction as
     * not checked.
     */
    boolean invalidatedForAllTransactionUnChecked;
    /**
     * Seeds the first match state in filterByCategories, so a set flag selects the filter on any
     * category move unless the root stage overrides it.
     */
    boolean invalidatedForAllTransactionCategoryChanges;
    /**
     * Used only by filterByOperation, where it gates the category match: without this flag a
     * category match alone never selects the filter.
     */
    boolean invalidatedForAllTransactionPeriodChanges;
    /**
     * Counts as a category match in filterByOperation, and in filterByCategories selects the
     * filter whenever the two root ids differ.
     */
    boolean invalidatedForAllTransactionRootCategoryIdChanges;
    /**
     * In filterByOperation this selects the filter for every operation, whatever its account, card
     * or category.
     */
    boolean invalidatedForAllTransactionAccountAndCardChanges;
    /**
     * Matched as a suffix of the operation's account id, not by equality; null disables the
     * account test.
     */
    String invalidatedForTransactionAccountId;
    /**
     * Matched as a suffix of the operation's card id; null on either side gives no card match.
     */
    String invalidatedForTransactionCardId;
    String invalidatedForTransactionCategoryRootId;
    String invalidatedForTransactionParentCategoryId;
    String invalidatedForTransactionCategoryId;
    /**
     * Compared only in filterByCategories, and only against the parent id of the first category
     * passed in.
     */
    String invalidatedForAllTransactionCategoriesWithParentId;
    /**
     * In filterByOperation compared with the operation category's root id; in filterByCategories
     * with the first category's root id.
     */
    String invalidatedForAllTransactionParentCategoriesWithRootId;

    private TransactionFilter(String rootId, boolean notifiedForAllTransactionLabelAndCheckingChanges, boolean notifiedForAllTransactionCategoryChanges, boolean invalidatedForAllTransactionUnChecked, boolean invalidatedForAllTransactionCategoryChanges, boolean invalidatedForAllTransactionPeriodChanges, boolean invalidatedForAllTransactionRootCategoryIdChanges, boolean invalidatedForAllTransactionAccountAndCardChanges, String invalidatedForTransactionAccountId, String invalidatedForTransactionCardId, String invalidatedForTransactionCategoryRootId, String invalidatedForTransactionParentCategoryId, String invalidatedForTransactionCategoryId, String invalidatedForAllTransactionCategoriesWithParentId, String invalidatedForAllTransactionParentCategoriesWithRootId) {
        // The super call must come first, so rootId reaches EntityId before the null check below
        // runs; a null rootId still throws from that check.
        super(rootId);
        Intrinsics.checkParameterIsNotNull(rootId, "rootId");

        this.rootId = rootId;
        this.notifiedForAllTransactionLabelAndCheckingChanges = notifiedForAllTransactionLabelAndCheckingChanges;
        this.notifiedForAllTransactionCategoryChanges = notifiedForAllTransactionCategoryChanges;
        this.invalidatedForAllTransactionUnChecked = invalidatedForAllTransactionUnChecked;
        this.invalidatedForAllTransactionCategoryChanges = invalidatedForAllTransactionCategoryChanges;
        this.invalidatedForAllTransactionPeriodChanges = invalidatedForAllTransactionPeriodChanges;
        this.invalidatedForAllTransactionRootCategoryIdChanges = invalidatedForAllTransactionRootCategoryIdChanges;
        this.invalidatedForAllTransactionAccountAndCardChanges = invalidatedForAllTransactionAccountAndCardChanges;
        this.invalidatedForTransactionAccountId = invalidatedForTransactionAccountId;
        this.invalidatedForTransactionCardId = invalidatedForTransactionCardId;
        this.invalidatedForTransactionCategoryRootId = invalidatedForTransactionCategoryRootId;
        this.invalidatedForTransactionParentCategoryId = invalidatedForTransactionParentCategoryId;
        this.invalidatedForTransactionCategoryId = invalidatedForTransactionCategoryId;
        this.invalidatedForAllTransactionCategoriesWithParentId = invalidatedForAllTransactionCategoriesWithParentId;
        this.invalidatedForAllTransactionParentCategoriesWithRootId = invalidatedForAllTransactionParentCategoriesWithRootId;
    }

    // Each set bit of the mask replaces the matching argument with its default value.
    public TransactionFilter(String rootId, boolean notifiedForAllTransactionLabelAndCheckingChanges, boolean notifiedForAllTransactionCategoryChanges, boolean invalidatedForAllTransactionUnChecked, boolean invalidatedForAllTransactionCategoryChanges, boolean invalidatedForAllTransactionPeriodChanges, boolean invalidatedForAllTransactionRootCategoryIdChanges, boolean invalidatedForAllTransactionAccountAndCardChanges, String invalidatedForTransactionAccountId, String invalidatedForTransactionCardId, String invalidatedForTransactionCategoryRootId, String invalidatedForTransactionParentCategoryId, String invalidatedForTransactionCategoryId, String invalidatedForAllTransactionCategoriesWithParentId, String invalidatedForAllTransactionParentCategoriesWithRootId, int mask) {
        // Example: mask 258 (2 + 256) forces the label-and-checking flag to false and the account
        // id to null, leaving the others as passed; the bit of value 1 is never tested, so rootId
        // always passes through unchanged.
        this(rootId, (mask & 2) != 0 ? false : notifiedForAllTransactionLabelAndCheckingChanges, (mask & 4) != 0 ? false : notifiedForAllTransactionCategoryChanges, (mask & 8) != 0 ? false : invalidatedForAllTransactionUnChecked, (mask & 16) != 0 ? false : invalidatedForAllTransactionCategoryChanges, (mask & 32) != 0 ? false : invalidatedForAllTransactionPeriodChanges, (mask & 64) != 0 ? false : invalidatedForAllTransactionRootCategoryIdChanges, (mask & 128) != 0 ? false : invalidatedForAllTransactionAccountAndCardChanges, (mask & 256) != 0 ? null : invalidatedForTransactionAccountId, (mask & 512) != 0 ? null : invalidatedForTransactionCardId, (mask & 1024) != 0 ? null : invalidatedForTransactionCategoryRootId, (mask & 2048) != 0 ? null : invalidatedForTransactionParentCategoryId, (mask & 4096) != 0 ? null : invalidatedForTransactionCategoryId, (mask & 8192) != 0 ? null : invalidatedForAllTransactionCategoriesWithParentId, (mask & 16384) != 0 ? null : invalidatedForAllTransactionParentCategoriesWithRootId);
    }

    @Override
    public final String getId() {
        // Gson serializes the non-static, non-transient instance fields reflectively, including
        // inherited ones, and leaves out null fields by default, so two filters with equal root
        // ids and equal field values give the same id string. A fresh Gson is built on every call.
        return "" + this.rootId + (new Gson()).toJson(this);
    }

    /**
     * Fields keep Java defaults, false for flags and null for ids, until readField sets them.
     */
    public TransactionFilter() {
    }

    public final void writeFields(JsonWriter writer, JsonWritable names) throws IOException {
        // Booleans are always written, true or false; each string below is written only when
        // non-null, so a null becomes an absent property rather than a JSON null.
        names.writeJson(writer, 5);
        writer.value(this.invalidatedForAllTransactionAccountAndCardChanges);
        if (null != this.invalidatedForAllTransactionCategoriesWithParentId) {
            names.writeJson(writer, 25);
            writer.value(this.invalidatedForAllTransactionCategoriesWithParentId);
        }

        names.writeJson(writer, 4);
        writer.value(this.invalidatedForAllTransactionCategoryChanges);
        if (null != this.invalidatedForAllTransactionParentCategoriesWithRootId) {
            names.writeJson(writer, 18);
            writer.value(this.invalidatedForAllTransactionParentCategoriesWithRootId);
        }

        names.writeJson(writer, 16);
        writer.value(this.invalidatedForAllTransactionPeriodChanges);
        names.writeJson(writer, 7);
        writer.value(this.invalidatedForAllTransactionRootCategoryIdChanges);
        names.writeJson(writer, 22);
        writer.value(this.invalidatedForAllTransactionUnChecked);
        if (null != this.invalidatedForTransactionAccountId) {
            names.writeJson(writer, 17);
            writer.value(this.invalidatedForTransactionAccountId);
        }

        if (null != this.invalidatedForTransactionCardId) {
            names.writeJson(writer, 14);
            writer.value(this.invalidatedForTransactionCardId);
        }

        if (null != this.invalidatedForTransactionCategoryId) {
            names.writeJson(writer, 23);
            writer.value(this.invalidatedForTransactionCategoryId);
        }

        if (null != this.invalidatedForTransactionCategoryRootId) {
            names.writeJson(writer, 29);
            writer.value(this.invalidatedForTransactionCategoryRootId);
        }

        if (null != this.invalidatedForTransactionParentCategoryId) {
            names.writeJson(writer, 31);
            writer.value(this.invalidatedForTransactionParentCategoryId);
        }

        names.writeJson(writer, 19);
        writer.value(this.notifiedForAllTransactionCategoryChanges);
        names.writeJson(writer, 30);
        writer.value(this.notifiedForAllTransactionLabelAndCheckingChanges);
        // rootId follows the same rule, so a filter built without one writes no root property
        // here.
        if (null != this.rootId) {
            names.writeJson(writer, 28);
            writer.value(this.rootId);
        }

        // EntityId's own properties are written after all of the ones above.
        super.writeFields(writer, names);
    }

    public final void readField(Gson gson, JsonReader reader, int index) throws IOException {
        boolean notNull;
        // Peeked once so each case knows whether to consume a JSON null instead of a value;
        // peeking does not advance the reader.
        if (reader.peek() != JsonToken.NULL) {
            notNull = true;
        } else {
            notNull = false;
        }

        switch(index) {
            case 2:
                if (notNull) {
                    // Gson's Boolean adapter also accepts a quoted string and parses it with
                    // Boolean.parseBoolean, so "true" gives true and any other text gives false.
                    this.invalidatedForAllTransactionAccountAndCardChanges = gson.getAdapter(Boolean.class).read(reader).booleanValue();
                } else {
                    // A JSON null leaves the flag at its current value; the null is consumed here
                    // because unboxing a null result from the adapter would throw.
                    reader.nextNull();
                }
                break;
            case 3:
                if (notNull) {
                    if (reader.peek() != JsonToken.BOOLEAN) {
                        // nextString also returns a number token as its text, so 42 is stored as
                        // "42"; an object or array token makes the reader throw.
                        this.invalidatedForTransactionCategoryRootId = reader.nextString();
                    } else {
                        // A JSON boolean is kept as the string "true" or "false" rather than
                        // rejected.
                        this.invalidatedForTransactionCategoryRootId = Boolean.toString(reader.nextBoolean());
                    }
                } else {
                    // Unlike the boolean cases, a JSON null clears the string field.
                    this.invalidatedForTransactionCategoryRootId = null;
                    reader.nextNull();
                }
                break;
            case 4:
                if (notNull) {
                    if (reader.peek() != JsonToken.BOOLEAN) {
                        this.invalidatedForTransactionCardId = reader.nextString();
                    } else {
                        this.invalidatedForTransactionCardId = Boolean.toString(reader.nextBoolean());
                    }
                } else {
                    this.invalidatedForTransactionCardId = null;
                    reader.nextNull();
                }
                break;
            case 6:
                if (notNull) {
                    this.invalidatedForAllTransactionCategoryChanges = gson.getAdapter(Boolean.class).read(reader).booleanValue();
                } else {
                    reader.nextNull();
                }
                break;
            case 9:
                if (notNull) {
                    if (reader.peek() != JsonToken.BOOLEAN) {
                        this.rootId = reader.nextString();
                    } else {
                        this.rootId = Boolean.toString(reader.nextBoolean());
                    }
                } else {
                    this.rootId = null;
                    reader.nextNull();
                }
                break;
            case 12:
                if (notNull) {
                    if (reader.peek() != JsonToken.BOOLEAN) {
                        this.invalidatedForAllTransactionParentCategoriesWithRootId = reader.nextString();
                    } else {
                        this.invalidatedForAllTransactionParentCategoriesWithRootId = Boolean.toString(reader.nextBoolean());
                    }
                } else {
                    this.invalidatedForAllTransactionParentCategoriesWithRootId = null;
                    reader.nextNull();
                }
                break;
            case 13:
                if (notNull) {
                    if (reader.peek() != JsonToken.BOOLEAN) {
                        this.invalidatedForTransactionCategoryId = reader.nextString();
                    } else {
                        this.invalidatedForTransactionCategoryId = Boolean.toString(reader.nextBoolean());
                    }
                } else {
                    this.invalidatedForTransactionCategoryId = null;
                    reader.nextNull();
                }
                break;
            case 17:
                if (notNull) {
                    this.notifiedForAllTransactionLabelAndCheckingChanges = gson.getAdapter(Boolean.class).read(reader).booleanValue();
                } else {
                    reader.nextNull();
                }
                break;
            case 18:
                if (notNull) {
                    this.notifiedForAllTransactionCategoryChanges = gson.getAdapter(Boolean.class).read(reader).booleanValue();
                } else {
                    reader.nextNull();
                }
                break;
            case 19:
                if (notNull) {
                    this.invalidatedForAllTransactionUnChecked = gson.getAdapter(Boolean.class).read(reader).booleanValue();
                } else {
                    reader.nextNull();
                }
                break;
            case 20:
                if (notNull) {
                    this.invalidatedForAllTransactionPeriodChanges = gson.getAdapter(Boolean.class).read(reader).booleanValue();
                } else {
                    reader.nextNull();
                }
                break;
            case 22:
                if (notNull) {
                    if (reader.peek() != JsonToken.BOOLEAN) {
                        this.invalidatedForAllTransactionCategoriesWithParentId = reader.nextString();
                    } else {
                        this.invalidatedForAllTransactionCategoriesWithParentId = Boolean.toString(reader.nextBoolean());
                    }
                } else {
                    this.invalidatedForAllTransactionCategoriesWithParentId = null;
                    reader.nextNull();
                }
                break;
            case 25:
                if (notNull) {
                    if (reader.peek() != JsonToken.BOOLEAN) {
                        this.invalidatedForTransactionAccountId = reader.nextString();
                    } else {
                        this.invalidatedForTransactionAccountId = Boolean.toString(reader.nextBoolean());
                    }
                } else {
                    this.invalidatedForTransactionAccountId = null;
                    reader.nextNull();
                }
                break;
            case 28:
                if (notNull) {
                    this.invalidatedForAllTransactionRootCategoryIdChanges = gson.getAdapter(Boolean.class).read(reader).booleanValue();
                } else {
                    reader.nextNull();
                }
                break;
            case 29:
                if (notNull) {
                    if (reader.peek() != JsonToken.BOOLEAN) {
                        this.invalidatedForTransactionParentCategoryId = reader.nextString();
                    } else {
                        this.invalidatedForTransactionParentCategoryId = Boolean.toString(reader.nextBoolean());
                    }
                } else {
                    this.invalidatedForTransactionParentCategoryId = null;
                    reader.nextNull();
                }
                break;
            default:
                // Any index without a case here goes to the two-argument readField with the value
                // still unread.
                this.readField(reader, index);
        }

    }

    /**
     * Static selectors over a mixed key list; none changes the filters it returns, and each
     * returns a new list, even when nothing matches.
     */
    public static final class Filters {
        private Filters() {
        }

        /**
         * The byte argument is ignored; this constructor only gives Companion a non-private way to
         * create the instance.
         */
        public Filters(byte marker) {
            this();
        }

        /**
         * Every filter method makes three passes: keep only TransactionFilter entries, keep the
         * ones that match, then copy them into a new ArrayList sized to that count. Input order is
         * kept, other EntityId types are dropped, and an empty list gives an empty result.
         */
        public static List<TransactionFilter> filterByCategoryChanged(List<? extends EntityId> keys) {
            // A null keys list throws here before any pass runs.
            Intrinsics.checkParameterIsNotNull(keys, "keys");
            Iterable entries = (Iterable)keys;
            Collection result = (Collection)(new ArrayList());
            Iterator iterator = entries.iterator();

            while(iterator.hasNext()) {
                Object entry = iterator.next();
                if (entry instanceof TransactionFilter) {
                    result.add(entry);
                }
            }

            Iterable filters = (Iterable)((List)result);
            result = (Collection)(new ArrayList());
            iterator = filters.iterator();

            TransactionFilter filter;
            boolean matches;
            while(iterator.hasNext()) {
                filter = (TransactionFilter)iterator.next();
                // Only this notification flag decides; ids and the other flags play no part.
                if (filter.notifiedForAllTransactionCategoryChanges) {
                    matches = true;
                } else {
                    matches = false;
                }

                if (matches) {
                    result.add(filter);
                }
            }

            filters = (Iterable)((List)result);
            Intrinsics.checkParameterIsNotNull(filters, "$this$collectionSizeOrDefault");
            // The third pass copies the survivors unchanged, and presizing the list to their count
            // means it never has to grow.
            result = (Collection)(new ArrayList(((Collection)filters).size()));
            iterator = filters.iterator();

            while(iterator.hasNext()) {
                filter = (TransactionFilter)iterator.next();
                result.add(filter);
            }

            return (List)result;
        }

        public static List<TransactionFilter> filterByLabelChanged(List<? extends EntityId> keys) {
            Intrinsics.checkParameterIsNotNull(keys, "keys");
            Iterable entries = (Iterable)keys;
            Collection result = (Collection)(new ArrayList());
            Iterator iterator = entries.iterator();

            while(iterator.hasNext()) {
                Object entry = iterator.next();
                if (entry instanceof TransactionFilter) {
                    result.add(entry);
                }
            }

            Iterable filters = (Iterable)((List)result);
            result = (Collection)(new ArrayList());
            iterator = filters.iterator();

            TransactionFilter filter;
            boolean matches;
            while(iterator.hasNext()) {
                filter = (TransactionFilter)iterator.next();
                // Same three passes as filterByCategoryChanged, selecting on the
                // label-and-checking flag alone.
                if (filter.notifiedForAllTransactionLabelAndCheckingChanges) {
                    matches = true;
                } else {
                    matches = false;
                }

                if (matches) {
                    result.add(filter);
                }
            }

            filters = (Iterable)((List)result);
            Intrinsics.checkParameterIsNotNull(filters, "$this$collectionSizeOrDefault");
            result = (Collection)(new ArrayList(((Collection)filters).size()));
            iterator = filters.iterator();

            while(iterator.hasNext()) {
                filter = (TransactionFilter)iterator.next();
                result.add(filter);
            }

            return (List)result;
        }

        public static List<TransactionFilter> filterByUnchecked(List<? extends EntityId> keys, boolean checked) {
            Intrinsics.checkParameterIsNotNull(keys, "keys");
            Iterable entries = (Iterable)keys;
            Collection result = (Collection)(new ArrayList());
            Iterator iterator = entries.iterator();

            while(iterator.hasNext()) {
                Object entry = iterator.next();
                if (entry instanceof TransactionFilter) {
                    result.add(entry);
                }
            }

            Iterable filters = (Iterable)((List)result);
            result = (Collection)(new ArrayList());
            iterator = filters.iterator();

            TransactionFilter filter;
            boolean matches;
            while(iterator.hasNext()) {
                filter = (TransactionFilter)iterator.next();
                // Selected only when the flag is set and the caller passes checked = false; with
                // checked = true the result is always empty, whatever the filters hold.
                if (filter.invalidatedForAllTransactionUnChecked && !checked) {
                    matches = true;
                } else {
                    matches = false;
                }

                if (matches) {
                    result.add(filter);
                }
            }

            filters = (Iterable)((List)result);
            Intrinsics.checkParameterIsNotNull(filters, "$this$collectionSizeOrDefault");
            result = (Collection)(new ArrayList(((Collection)filters).size()));
            iterator = filters.iterator();

            while(iterator.hasNext()) {
                filter = (TransactionFilter)iterator.next();
                result.add(filter);
            }

            return (List)result;
        }

        public static List<TransactionFilter> filterByOperation(List<? extends EntityId> keys, PfmOperation operation) {
            Intrinsics.checkParameterIsNotNull(keys, "keys");
            // The operation must be non-null; its account id, card id and category are fetched
            // again for each filter in the loop.
            Intrinsics.checkParameterIsNotNull(operation, "operation");
            Iterable entries = (Iterable)keys;
            Collection result = (Collection)(new ArrayList());
            Iterator iterator = entries.iterator();

            while(iterator.hasNext()) {
                Object entry = iterator.next();
                if (entry instanceof TransactionFilter) {
                    result.add(entry);
                }
            }

            Iterable filters = (Iterable)((List)result);
            result = (Collection)(new ArrayList());
            iterator = filters.iterator();

            while(iterator.hasNext()) {
                Object entry = iterator.next();
                TransactionFilter filter = (TransactionFilter)entry;
                String accountId = operation.getAccountId();
                String cardId = operation.getCardId();
                PfmCategory category = operation.getCategory();
                boolean categoryMatches;
                // The category matches when any one of five tests holds: equal category id, equal
                // parent id, equal root id, the root-change flag, or a root id equal to the
                // parent-categories-with-root filter. The tests use null-aware equality, so an
                // operation with no category matches a filter whose category id is null.
                if (!Intrinsics.areEqual((Object)(category != null ? category.getId() : null), filter.invalidatedForTransactionCategoryId) && !Intrinsics.areEqual(category != null ? category.getParentId() : null, filter.invalidatedForTransactionParentCategoryId) && !Intrinsics.areEqual(category != null ? category.getCategoryRootId() : null, filter.invalidatedForTransactionCategoryRootId) && !filter.invalidatedForAllTransactionRootCategoryIdChanges && !Intrinsics.areEqual(category != null ? category.getCategoryRootId() : null, filter.invalidatedForAllTransactionParentCategoriesWithRootId)) {
                    categoryMatches = false;
                } else {
                    categoryMatches = true;
                }

                String accountSuffix = filter.invalidatedForTransactionAccountId;
                boolean accountMatches;
                // A set account suffix requires a non-null account id on the operation, or the
                // check below throws; a null suffix simply means no account match.
                if (accountSuffix != null) {
                    Intrinsics.checkParameterIsNotNull(accountId, "$this$endsWith");
                    Intrinsics.checkParameterIsNotNull(accountSuffix, "suffix");
                    // Example: account id "ACC-0042" and suffix "0042" match, and so does suffix
                    // "2", since only the tail is compared.
                    accountMatches = accountId.endsWith(accountSuffix);
                } else {
                    accountMatches = false;
                }

                boolean matches;
                if (!accountMatches) {
                    String cardSuffix = filter.invalidatedForTransactionCardId;
                    boolean cardMatches;
                    // Both the suffix and the card id are null-checked first, so an operation
                    // without a card never throws here and just gives no card match.
                    if (cardSuffix != null && cardId != null) {
                        Intrinsics.checkParameterIsNotNull(cardId, "$this$endsWith");
                        Intrinsics.checkParameterIsNotNull(cardSuffix, "suffix");
                        cardMatches = cardId.endsWith(cardSuffix);
                    } else {
                        cardMatches = false;
                    }

                    // A card match or the account-and-card flag selects on its own, while a
                    // category match counts only with the period flag set. Example: a filter with
                    // only the category id set and the period flag off is never selected through
                    // the category.
                    matches = cardMatches || filter.invalidatedForAllTransactionAccountAndCardChanges
                            || categoryMatches && filter.invalidatedForAllTransactionPeriodChanges;
                } else {
                    // An account suffix match selects the filter without looking at the card or
                    // category.
                    matches = true;
                }

                if (matches) {
                    result.add(entry);
                }
            }

            filters = (Iterable)((List)result);
            Intrinsics.checkParameterIsNotNull(filters, "$this$collectionSizeOrDefault");
            result = (Collection)(new ArrayList(((Collection)filters).size()));
            iterator = filters.iterator();

            while(iterator.hasNext()) {
                TransactionFilter filter = (TransactionFilter)iterator.next();
                result.add(filter);
            }

            return (List)result;
        }

        public static List<TransactionFilter> filterByCategories(List<? extends EntityId> keys, PfmCategory category, PfmCategory otherCategory) {
            // Only keys is checked; either category may be null, and a null category yields null
            // for its id, parent id and root id in every comparison below.
            Intrinsics.checkParameterIsNotNull(keys, "keys");
            Iterable entries = (Iterable)keys;
            Collection result = (Collection)(new ArrayList());
            Iterator iterator = entries.iterator();

            while(iterator.hasNext()) {
                Object entry = iterator.next();
                if (entry instanceof TransactionFilter) {
                    result.add(entry);
                }
            }

            Iterable filters = (Iterable)((List)result);
            result = (Collection)(new ArrayList());
            iterator = filters.iterator();

            while(iterator.hasNext()) {
                Object entry = iterator.next();
                TransactionFilter filter = (TransactionFilter)entry;
                // matches is the final answer and is set only in the root stage; categoryMatches
                // carries the result of the id and parent stages into that stage.
                boolean matches = false;
                boolean categoryMatches;
                if (filter.invalidatedForAllTransactionCategoryChanges) {
                    categoryMatches = true;
                } else {
                    categoryMatches = false;
                }

                String categoryRootId = null;
                // The id stage runs only when the two category ids differ; when they are equal,
                // including both null, categoryMatches keeps the value it already has.
                if (!Intrinsics.areEqual((Object)(category != null ? category.getId() : null), otherCategory != null ? otherCategory.getId() : null)) {
                    // An earlier match, or a filter category id equal to either category's id,
                    // keeps or sets the match. Otherwise the result is replaced by the parent test
                    // that follows.
                    if (!categoryMatches && !Intrinsics.areEqual((Object)filter.invalidatedForTransactionCategoryId, category != null ? category.getId() : null) && !Intrinsics.areEqual((Object)filter.invalidatedForTransactionCategoryId, otherCategory != null ? otherCategory.getId() : null)) {
                        String parentFilter = filter.invalidatedForAllTransactionCategoriesWithParentId;
                        boolean parentMatches;
                        if (parentFilter != null) {
                            String parentId;
                            Boolean equal;
                            // Only the first category's parent id is compared with the parent
                            // filter; a null filter, a null category or a null parent id all count
                            // as no match.
                            if (category != null && (parentId = category.getParentId()) != null) {
                                equal = parentId.equals(parentFilter);
                            } else {
                                equal = null;
                            }

                            if (equal != null) {
                                parentMatches = equal;
                            } else {
                                parentMatches = false;
                            }
                        } else {
                            parentMatches = false;
                        }

                        categoryMatches = parentMatches;
                    } else {
                        categoryMatches = true;
                    }
                }

                // The parent stage runs only when the two parent ids differ, and it follows the
                // same pattern as the id stage, one level up.
                if (!Intrinsics.areEqual((Object) (category != null ? category.getParentId() : null), otherCategory != null ? otherCategory.getParentId() : null)) {
                    // A filter parent id equal to either category's parent id sets the match;
                    // otherwise the match is replaced by the root-filter test below.
                    if (!categoryMatches && !Intrinsics.areEqual((Object)filter.invalidatedForTransactionParentCategoryId, otherCategory != null ? otherCategory.getParentId() : null) && !Intrinsics.areEqual((Object)filter.invalidatedForTransactionParentCategoryId, category != null ? category.getParentId() : null)) {
                        String rootFilter = filter.invalidatedForAllTransactionParentCategoriesWithRootId;
                        boolean rootMatches;
                        if (rootFilter != null) {
                            String rootId;
                            Boolean equal;
                            // Again only the first category is consulted, here through its root id
                            // against the parent-categories-with-root filter.
                            if (category != null && (rootId = category.getCategoryRootId()) != null) {
                                equal = rootId.equals(rootFilter);
                            } else {
                                equal = null;
                            }

                            if (equal != null) {
                                rootMatches = equal;
                            } else {
                                rootMatches = false;
                            }
                        } else {
                            rootMatches = false;
                        }

                        categoryMatches = rootMatches;
                    } else {
                        categoryMatches = true;
                    }
                }

                // The root stage makes the final decision. Example: for ids "a" and "b", with
                // equal parents "p" and equal roots "r", a filter whose category id is "b" matches
                // in the id stage, the parent stage is skipped, and the equal roots pass that
                // match through.
                if (!Intrinsics.areEqual((Object) (category != null ? category.getCategoryRootId() : null), otherCategory != null ? otherCategory.getCategoryRootId() : null)) {
                    // An earlier match, or a filter root id equal to the second category's root,
                    // selects the filter outright.
                    if (!categoryMatches && !Intrinsics.areEqual((Object)filter.invalidatedForTransactionCategoryRootId, otherCategory != null ? otherCategory.getCategoryRootId() : null)) {
                        String rootFilter = filter.invalidatedForTransactionCategoryRootId;
                        if (category != null) {
                            categoryRootId = category.getCategoryRootId();
                        }

                        // Otherwise the filter root id is tested against the first category's root
                        // id. A null filter root id equals a null categoryRootId, so it matches
                        // when the first category is null or has no root id; the root-change flag
                        // also selects.
                        if (Intrinsics.areEqual((Object)rootFilter, (Object)categoryRootId) || filter.invalidatedForAllTransactionRootCategoryIdChanges) {
                            matches = true;
                        }
                    } else {
                        matches = true;
                    }
                } else {
                    // When both root ids are equal, including both null, the id and parent stages
                    // alone decide, and the root-change flag is ignored.
                    matches = categoryMatches;
                }

                if (matches) {
                    result.add(entry);
                }
            }

            filters = (Iterable)((List)result);
            Intrinsics.checkParameterIsNotNull(filters, "$this$collectionSizeOrDefault");
            result = (Collection)(new ArrayList(((Collection)filters).size()));
            iterator = filters.iterator();

            while(iterator.hasNext()) {
                TransactionFilter filter = (TransactionFilter)iterator.next();
                result.add(filter);
            }

            return (List)result;
        }
    }
}
