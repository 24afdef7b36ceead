/*
 * Static nested helpers for item layouts, contacts, push screens, web links and host pin settings;
 * they share no state. ContactLoader reads the device phone table, collapses its rows by contact
 * id and runs a second query per contact for parsed numbers. SectionLayoutAssigner first decides
 * which list sections are compact and then swaps their generic item layouts for card variants
 * chosen by position. PinConfig puts a stored pin in sha256/ form, and PushIntentFactory and
 * WebViewLauncher build Intents for screens.
 */
package app.core;

import kotlin.io.CloseableKt;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;

import com.creatis_prod.bad.R;
import com.google.gson.annotations.SerializedName;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.io.Closeable;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.Unit;

public final class Attrs {

    public static final class LayoutChecker {
        /**
         * Returns true as soon as the item's layout equals any id from ItemLayouts.getLayoutIds();
         * an empty id array gives false.
         */
        public static final boolean matchesLayout(SelectableItem item) {
            int[] layoutIds = ItemLayouts.getLayoutIds();
            boolean matches = false;
            for (int layoutId : layoutIds) {
                if (item.isLayoutEqualsToResource(layoutId)) {
                    matches = true;
                    break;
                }
            }
            return matches;
        }
    }

    public static final class PinConfig {
        /**
         * Gson fills this from the "clear_pin" JSON key, so it can stay null when the key is
         * absent.
         */
        @SerializedName("clear_pin")
        private String clearPin;

        public final String hostname;

        public PinConfig() {
            // Mask 3 has bit 1 set, so the mask constructor drops the null hostname anyway; both
            // fields end up null.
            this(null, 3);
        }

        public PinConfig(String hostname, String clearPin) {
            this.hostname = hostname;
            this.clearPin = clearPin;
        }

        /**
         * Adds the prefix only when it is missing: "abc" becomes "sha256/abc", "sha256/abc" stays
         * as it is, and null stays null.
         */
        public final String getSha256Pin() {
            String pin = this.clearPin;
            if (pin != null) {
                // The comparison is case-sensitive, so "SHA256/abc" is still prefixed and becomes
                // "sha256/SHA256/abc".
                if (!StringsKt.startsWith(pin, "sha256/", false)) {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("sha256/");
                    stringBuilder.append(this.clearPin);
                    return stringBuilder.toString();
                }
            }
            return this.clearPin;
        }

        /**
         * Only bit 1 of the mask matters here: when it is set the hostname is discarded. Example:
         * mask 1 gives hostname null, mask 0 keeps it. The pin is always null from this path.
         */
        public PinConfig(String hostname, int defaultsMask) {
            this((defaultsMask & 1) != 0 ? null : hostname, null);
        }
    }

    public static final class PushIntentFactory {
        public Context context;

        public PushIntentFactory() {
        }

        /**
         * Builds an Intent for the push screen with two bundles: the launch extras carry
         * EXTRA_SAFE_TO_LAUNCH=true and the content extras carry the push content as a
         * Serializable.
         */
        public final Intent createPushIntent(SecurityPushContent pushContent) {
            Context context = this.context;
            // The context field must be set first, through the one-argument constructor or by
            // assignment; otherwise the Kotlin check throws IllegalArgumentException.
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(pushContent, "pushContent");
            Bundle launchExtras = new Bundle();
            launchExtras.putBoolean("EXTRA_SAFE_TO_LAUNCH", true);
            Bundle contentExtras = new Bundle();
            // The cast throws ClassCastException if the push content does not implement
            // Serializable.
            contentExtras.putSerializable("EXTRA_PUSH_CONTENT", (Serializable) pushContent);
            Intent intent = SingleFragmentActivity6.Companion.createIntent$default(context, PushErrorConfig.class, null, launchExtras, contentExtras);
            // NEW_TASK is required by Android when the intent is started from a non-Activity
            // context; CLEAR_TOP clears any activities above an existing instance of the target.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            return intent;
        }

        public PushIntentFactory(Context context) {
            this.context = context;
        }

        /**
         * Returns SecurityUtils.hasStoredKey's answer for the value and maps any exception from
         * that call to false.
         */
        public static boolean isValidUrl(String value) {
            try {
                return SecurityUtils.hasStoredKey(value);
            } catch (Exception ignored) {
                return false;
            }
        }
    }

    /**
     * Plain int arrays with fixed positions into them. Nothing here checks that an index constant
     * stays below its array's length, so a change to an array needs matching changes to its index
     * constants.
     */
    public static final class ResourceIds {
        public static final int[] colorIds = {2130969031, 2130969032, 2130969033, 2130969034, 2130969035, 2130969036, 2130969037,
                2130969038, 2130969039, 2130969040};

        public static final int[] cardLayoutIds = {2130968813, 2130968814, 2130968815};

        public static final int[] simpleLayoutIds = {R.attr.fixedRatioHeight, R.attr.fixedRatioWidth};

        public static final int[] dialogLayoutIds = {2130969230};

        public static final int[] listLayoutIds = {2130969260, 2130969263, 2130969296};

        public static final int[] themeIds = {2130968888};

        public static final int[] styleIds = {2130969113};

        public static final int[] cardStyleIds = {2130969184, 2130969185, 2130969186, 2130969187, 2130969188, 2130969189, 2130969190};

        public static final int[] menuIds = {2130968635, 2130968779, 2130968816, 2130969133};

        // Attribute positions within the arrays above.
        public static final int cardLayoutIdsIndex2 = 2;

        public static final int cardLayoutIdsIndex1 = 1;

        public static final int cardLayoutIdsIndex0 = 0;

        public static final int styleIdsIndex0 = 0;

        public static final int simpleLayoutIdsIndex0 = 0;

        public static final int simpleLayoutIdsIndex1 = 1;

        public static final int listLayoutIdsIndex1 = 1;

        public static final int listLayoutIdsIndex2 = 2;

        public static final int listLayoutIdsIndex0 = 0;

        public static final int themeIdsIndex0 = 0;

        public static final int cardStyleIdsIndex5 = 5;

        public static final int cardStyleIdsIndex6 = 6;

        public static final int cardStyleIdsIndex4 = 4;

        public static final int cardStyleIdsIndex3 = 3;

        public static final int cardStyleIdsIndex2 = 2;

        public static final int cardStyleIdsIndex1 = 1;

        public static final int cardStyleIdsIndex0 = 0;

        public static final int dialogLayoutIdsIndex0 = 0;

        public static final int menuIdsIndex2 = 2;

        public static final int menuIdsIndex3 = 3;

        public static final int menuIdsIndex0 = 0;

        public static final int menuIdsIndex1 = 1;

        public static final int colorIdsIndex2 = 2;

        public static final int colorIdsIndex1 = 1;

        public static final int colorIdsIndex0 = 0;

        public static final int colorIdsIndex3 = 3;

        public static final int colorIdsIndex5 = 5;

        public static final int colorIdsIndex7 = 7;

        public static final int colorIdsIndex6 = 6;

        public static final int colorIdsIndex8 = 8;

        public static final int colorIdsIndex4 = 4;

        public static final int colorIdsIndex9 = 9;
    }

    public static final class WebViewLauncher implements CustomTabsHelper.CustomTabsIntentFactory {
        @Override
        public final Intent createIntent(Activity activity, String url, String title, boolean flag) {
            Intrinsics.checkParameterIsNotNull(activity, "activity");
            Intrinsics.checkParameterIsNotNull(url, "url");
            return TitledFragment.Companion.createIntent$default((Context) activity, title, url, null, flag, false, false, 440);
        }
    }

    public static final class ContactLoader {
        /**
         * Column names in the phone data table: the owning contact's id, its display name and its
         * has-phone flag.
         */
        private final String[] projection = new String[]{"contact_id", "display_name", "has_phone_number"};

        /**
         * Compares only the first phone number of each contact. An EXACT, NSN or SHORT_NSN match
         * counts as equal; NO_MATCH and NOT_A_NUMBER do not.
         */
        public static boolean matchesPhoneNumber(Contact participant, Contact contact) {
            Intrinsics.checkParameterIsNotNull(participant, "participant");
            Intrinsics.checkParameterIsNotNull(contact, "contact");
            PhoneNumberUtil instance = PhoneNumberUtil.getInstance();
            // get(0) throws IndexOutOfBoundsException when the participant has no numbers; the
            // same holds for the contact below.
            Object phoneNumber = participant.getPhoneNumbers().get(0);
            Intrinsics.checkExpressionValueIsNotNull(phoneNumber, "participant.phoneNumbers[0]");
            Phonenumber.PhoneNumber participantNumber = ((PhoneNumber) phoneNumber).getPhoneNumber();
            phoneNumber = contact.getPhoneNumbers().get(0);
            Intrinsics.checkExpressionValueIsNotNull(phoneNumber, "contact.phoneNumbers[0]");
            PhoneNumberUtil.MatchType isNumberMatch = instance.isNumberMatch(participantNumber, ((PhoneNumber) phoneNumber).getPhoneNumber());
            return isNumberMatch != PhoneNumberUtil.MatchType.NO_MATCH && isNumberMatch != PhoneNumberUtil.MatchType.NOT_A_NUMBER;
        }

        /**
         * Collects every parseable number of one contact. The cursor is closed on both the normal
         * path and the error path, and any exception is reported and yields the numbers gathered
         * so far.
         */
        private static ArrayList<PhoneNumber> loadPhoneNumbers(String contactId, ContentResolver contentResolver) {
            Intrinsics.checkParameterIsNotNull(contactId, "contactId");
            Intrinsics.checkParameterIsNotNull(contentResolver, "contentResolver");
            ArrayList<PhoneNumber> arrayList = new ArrayList<>();
            try {
                // data4 is the normalized-number column of a Phone row, filtered by the contact id
                // passed as a selection argument.
                Cursor query = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]{"data4"}, "contact_id = ?", new String[]{contactId}, null);
                if (query != null) {
                    Closeable closeable = (Closeable) query;
                    try {
                        int columnIndex = query.getColumnIndex("data4");
                        while (query.moveToNext()) {
                            // Rows whose value PhoneNumber.parse rejects with null are skipped
                            // rather than added.
                            PhoneNumber parse = PhoneNumber.parse(query.getString(columnIndex));
                            if (parse != null) {
                                arrayList.add(parse);
                            }
                        }
                        Unit unitSingleton = Unit.INSTANCE;
                    } catch (Throwable readError) {
                        // Closes the cursor while keeping the read error as the primary exception,
                        // then rethrows it to the outer catch.
                        CloseableKt.closeFinally(closeable, readError);
                        throw readError;
                    }
                    CloseableKt.closeFinally(closeable, null);
                }
            } catch (Exception e) {
                Analytics.INSTANCE.sendErrorReport(messageOf(e), ReportLevel.ERROR, e);
            }
            return arrayList;
        }

        /**
         * Returns one Contact per device contact that has at least one parseable number, in
         * display-name order. Because the query returns one row per phone number, the method
         * removes duplicate contacts by id and loads each contact's full number list with a
         * separate query.
         */
        public final ArrayList<Contact> loadContacts(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            ContentResolver contentResolver = context.getContentResolver();
            // The projection comes from the field above, and the sort order is by display_name. A
            // null cursor skips everything and returns an empty list.
            Cursor cursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null, "display_name");
            ArrayList<Contact> contacts = new ArrayList<>();
            if (cursor != null) {
                Closeable closeable = (Closeable) cursor;
                try {
                    try {
                        int idIndex = cursor.getColumnIndex("contact_id");
                        int nameIndex = cursor.getColumnIndex("display_name");
                        int hasPhoneIndex = cursor.getColumnIndex("has_phone_number");
                        if (cursor.getCount() > 0) {
                            while (cursor.moveToNext()) {
                                // A row whose has_phone_number is 0 is ignored.
                                if (cursor.getInt(hasPhoneIndex) > 0) {
                                    String contactId = cursor.getString(idIndex);
                                    String contactName = cursor.getString(nameIndex);
                                    // The cursor has one row per phone number, so a contact may come up more than once.
                                    boolean alreadyAdded = false;
                                    for (Contact existing : contacts) {
                                        Intrinsics.checkExpressionValueIsNotNull(contactId, "contactId");
                                        // Ids are compared as Long values. A non-numeric id
                                        // becomes null and then equals any earlier contact whose
                                        // id is also null.
                                        if (Intrinsics.areEqual(existing.getContactId(), StringsKt.toLongOrNull(contactId))) {
                                            alreadyAdded = true;
                                            break;
                                        }
                                    }
                                    if (!alreadyAdded) {
                                        Intrinsics.checkExpressionValueIsNotNull(contactId, "contactId");
                                        Intrinsics.checkExpressionValueIsNotNull(contentResolver, "contentResolver");
                                        ArrayList<PhoneNumber> phoneNumbers = loadPhoneNumbers(contactId, contentResolver);
                                        // The first loaded number becomes the primary number. A
                                        // contact with no parseable number is left out entirely.
                                        PhoneNumber firstNumber = phoneNumbers.isEmpty() ? null : phoneNumbers.get(0);
                                        if (firstNumber != null) {
                                            Intrinsics.checkExpressionValueIsNotNull(contactName, "contactName");
                                            Long id = StringsKt.toLongOrNull(contactId);
                                            contacts.add(new Contact(contactName, phoneNumbers, false, id, firstNumber));
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        // An exception part-way through is reported, and the contacts already
                        // added are still returned.
                        Analytics.INSTANCE.sendErrorReport(messageOf(e), ReportLevel.ERROR, e);
                    }
                    Unit unitSingleton = Unit.INSTANCE;
                } catch (Throwable readError) {
                    CloseableKt.closeFinally(closeable, readError);
                    throw readError;
                }
                // The cursor is closed on the normal path. The inner catch means only a Throwable
                // that is not an Exception reaches the rethrowing branch above.
                CloseableKt.closeFinally(closeable, null);
            }
            return contacts;
        }

        /**
         * Reads the exception's message by a reflective call to getMessage. A null or non-String
         * result becomes "".
         */
        private static String messageOf(Exception e) {
            String message;
            try {
                Object invoke = Exception.class.getMethod("getMessage", new Class[0]).invoke(e, new Object[0]);
                if (!(invoke instanceof String)) {
                    invoke = null;
                }
                message = (String) invoke;
                if (message == null) {
                    message = "";
                }
            } catch (Throwable reflectionError) {
                Throwable cause = reflectionError.getCause();
                if (cause != null) {
                    // A reflection failure wraps the real error, so the cause is rethrown when it
                    // is present and the failure itself is rethrown otherwise.
                    throw rethrow(cause);
                }
                throw rethrow(reflectionError);
            }
            return message;
        }

        // Rethrows any throwable without declaring it.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            // The cast to T is unchecked, so checked exceptions pass out without a throws clause.
            // The RuntimeException return type exists only so callers can write "throw
            // rethrow(x)".
            throw (T) thrown;
        }

        public ContactLoader() {
        }
    }

    public static final class ContextHolder {
        public Context context;

        public ContextHolder() {
        }

        public ContextHolder(Context context) {
            this.context = context;
        }
    }

    public static final class SecuringResult {
        public TransactionEnvelope securingRequestResult;

        public TransactionRequest.TransactionChannel channel;

        public SecuringResult() {
        }

        public SecuringResult(TransactionEnvelope securingRequestResult, TransactionRequest.TransactionChannel channel) {
            // Both values are required here, while the no-argument constructor leaves both fields
            // null.
            Intrinsics.checkParameterIsNotNull(securingRequestResult, "securingRequestResult");
            Intrinsics.checkParameterIsNotNull(channel, "channel");
            this.securingRequestResult = securingRequestResult;
            this.channel = channel;
        }
    }

    public static final class NameHolder {
        public int count;

        public String name;

        public NameHolder() {
        }

        public NameHolder(String name, int count) {
            Intrinsics.checkParameterIsNotNull(name, "name");
            this.name = name;
            this.count = count;
        }

        /**
         * Joins the names pairwise through string templates. For example, with {A, B, C}: the
         * first template gets last=A and first=B; the loop then feeds that result in as "last" to
         * a second template with first=C. Iteration order is the set's own order.
         */
        public static CharSequence joinNames(Set<CharSequence> set) {
            if (set.size() == 0) {
                // An empty set gives null, and a single name is returned unchanged without any
                // template.
                return null;
            }
            if (set.size() == 1) {
                return set.iterator().next();
            }
            Iterator<CharSequence> it = set.iterator();
            CharSequence charSequence = it.next();
            CharSequence charSequence2 = it.next();
            CharSequence text = App.instance.getText(R.string.lib_contacts_last_and_first);
            String lastKey = "last";
            String firstKey = "first";
            String joined = new TextTemplate(text).put(lastKey, charSequence).put(firstKey, charSequence2).toString();
            while (it.hasNext()) {
                // Every name after the second uses a different string resource from the first
                // pair.
                CharSequence text2 = App.instance.getText(R.string.cmp_items_list_view_last_and_first);
                joined = new TextTemplate(text2).put(lastKey, joined).put(firstKey, it.next()).toString();
            }
            return joined;
        }
    }

    public static final class SectionLayoutAssigner {
        private final List<Integer> layoutIds;

        /**
         * Fixes the two generic layouts, simple and rich, that isSectionCompact accepts as
         * matches.
         */
        public SectionLayoutAssigner() {
            Integer[] layouts = {R.layout.item_generic_simple, R.layout.item_generic_rich};
            Intrinsics.checkParameterIsNotNull(layouts, "elements");
            Intrinsics.checkParameterIsNotNull(layouts, "$this$asList");
            List<Integer> list = Arrays.asList(layouts);
            Intrinsics.checkExpressionValueIsNotNull(list, "ArraysUtilJVM.asList(this)");
            layoutIds = list;
        }

        // A section is compact when all its items use a generic layout and
        // (almost) all of them are clickable.
        private boolean isSectionCompact(Section section) {
            Intrinsics.checkParameterIsNotNull(section, "spidSection");
            ArrayList<SelectableItem> items = section.getItems();
            // A section whose items list is null is never compact.
            if (items != null) {
                boolean allGeneric = true;
                for (SelectableItem item : items) {
                    boolean matchesAny = false;
                    for (Integer layoutId : layoutIds) {
                        if (item.isLayoutEqualsToResource(layoutId.intValue())) {
                            matchesAny = true;
                            break;
                        }
                    }
                    if (!matchesAny) {
                        allGeneric = false;
                        break;
                    }
                }
                List<SelectableItem> clickableItems = new ArrayList<>();
                for (SelectableItem item : items) {
                    if (item.isClickable()) {
                        clickableItems.add(item);
                    }
                }
                int size = clickableItems.size();
                // With no clickable item the section is not compact, even when every item is
                // generic.
                if (size == 0) {
                    return false;
                }
                // When some items are not clickable, the clickable count is raised by one, so one
                // item may be unclickable. Examples with 5 items: 4 clickable gives 5/5 = 1.0, 3
                // gives 4/5 = 0.8 (compact), and 2 gives 3/5 = 0.6 (not compact).
                int count = size < items.size() ? size + 1 : size;
                if (allGeneric && (float) count / items.size() >= 0.8f) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Changes layouts in place and only for LIST views. Compact sections are collected first,
         * and each item in them then gets a card layout by its position.
         */
        public final void applyCardLayouts(SpidView spidView) {
            Intrinsics.checkParameterIsNotNull(spidView, "spidView");
            // Runs only above API 18 (JELLY_BEAN_MR2); on older devices and for other view types
            // nothing changes.
            if (spidView.getType() == SpidView.ViewType.LIST && Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                ArrayList<Section> sections = spidView.getSections();
                if (sections != null) {
                    List<Section> compactSections = new ArrayList<>();
                    for (Section section : sections) {
                        if (isSectionCompact(section)) {
                            compactSections.add(section);
                        }
                    }
                    List<ArrayList<SelectableItem>> itemLists = new ArrayList<>(compactSections.size());
                    for (Section section : compactSections) {
                        itemLists.add(section.getItems());
                    }
                    // A null item list is skipped.
                    for (ArrayList<SelectableItem> arrayList3 : itemLists) {
                        if (arrayList3 != null) {
                            for (SelectableItem spidItem : arrayList3) {
                                // Position decides the variant: a lone item gets the full card,
                                // the first item the top card, the last the bottom card and all
                                // others the between card. Simple items get simple variants and
                                // every other item gets rich ones. The first and last checks use
                                // equals, not the index.
                                if (arrayList3.size() == 1) {
                                    if (spidItem.isLayoutEqualsToResource(R.layout.item_generic_simple)) {
                                        spidItem.setLayoutFromResource(R.layout.item_generic_simple_card);
                                    } else {
                                        spidItem.setLayoutFromResource(R.layout.item_generic_rich_card);
                                    }
                                } else if (Intrinsics.areEqual(CollectionsKt.first(arrayList3), spidItem)) {
                                    if (spidItem.isLayoutEqualsToResource(R.layout.item_generic_simple)) {
                                        spidItem.setLayoutFromResource(R.layout.item_generic_simple_card_top);
                                    } else {
                                        spidItem.setLayoutFromResource(R.layout.item_generic_rich_card_top);
                                    }
                                } else if (Intrinsics.areEqual(CollectionsKt.last(arrayList3), spidItem)) {
                                    if (spidItem.isLayoutEqualsToResource(R.layout.item_generic_simple)) {
                                        spidItem.setLayoutFromResource(R.layout.item_generic_simple_card_bottom);
                                    } else {
                                        spidItem.setLayoutFromResource(R.layout.item_generic_rich_card_bottom);
                                    }
                                } else if (spidItem.isLayoutEqualsToResource(R.layout.item_generic_simple)) {
                                    spidItem.setLayoutFromResource(R.layout.item_generic_simple_card_between);
                                } else {
                                    spidItem.setLayoutFromResource(R.layout.item_generic_rich_card_between);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private Attrs(byte marker) {
        this();
    }

    private Attrs(Integer value, DefaultConstructorMarker marker) {
    }

    public Attrs() {
        this(null, null);
    }
}
