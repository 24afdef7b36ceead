/*
 * Checks what the form validators accept and reject, as seen through their return values. It also
 * covers the error ids that the older validators add to a fresh ResourceUtils, the spans that the
 * card-number watcher places, and the labels that find the zeroing fields. Each case builds its
 * own validator or text, so no state carries from one check to the next.
 */
package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.SpannableStringBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import kotlin.text.Regex;

/**
 * The rules that the forms check before sending (lengths, amounts, ranges, ticked boxes, e-mail),
 * the error ids that the older validators hand back, the card-number grouping typed into the
 * card form, and the labels that pick the zeroing fields of a credit account.
 */
@RunWith(RobolectricTestRunner.class)
public class ValidationTest {

    @Test
    public void formRulesAcceptOnlyValidValues() {
        // Both bounds are inclusive: 2 and 4 characters pass, while 1, 5 and null fail.
        LengthValidator length = new LengthValidator(2, 4, null);
        assertTrue(length.validate("ab") && length.validate("abcd"));
        assertFalse(length.validate("a") || length.validate("abcde") || length.validate(null));
        assertTrue(new LengthValidator().validate(""));

        // Either a comma or a dot separates the decimals, with at most two digits after it. A
        // non-string value such as the Integer 12 is refused.
        DecimalValidator decimal = new DecimalValidator("EUR", null);
        assertTrue(decimal.validate("12") && decimal.validate("1,25") && decimal.validate("0.5"));
        assertFalse(decimal.validate("1,255") || decimal.validate("abc") || decimal.validate(null)
                || decimal.validate(12));

        // The bounds are inclusive and "1,5" is read as 1.5. A Double passed as the value is
        // refused even when it lies inside the range.
        NumericRangeRule range = new NumericRangeRule(1.0, 10.0, null, 0);
        assertTrue(range.validate("1") && range.validate("1,5") && range.validate("10"));
        assertFalse(range.validate("0.99") || range.validate("10,01") || range.validate("x")
                || range.validate(5.0));
        assertTrue(new NumericRangeRule().validate("-3"));

        // A blank string and the number 0 both count as filled in. Only the empty string and null
        // fail.
        NotEmptyRule notEmpty = new NotEmptyRule();
        assertTrue(notEmpty.validate(" ") && notEmpty.validate(0));
        assertFalse(notEmpty.validate("") || notEmpty.validate(null));

        // The default wants exactly Boolean.TRUE, so the string "true" fails. Passing false to the
        // constructor makes Boolean.FALSE the required value.
        BooleanValidator ticked = new BooleanValidator();
        assertTrue(ticked.validate(Boolean.TRUE));
        assertFalse(ticked.validate(Boolean.FALSE) || ticked.validate("true"));
        assertTrue(new BooleanValidator(false, null, 0).validate(Boolean.FALSE));

        // A null input fails because "ok".equals(null) is false. The message is stored as given.
        PredicateRule predicate = new PredicateRule(value -> "ok".equals(value), "erreur");
        assertTrue(predicate.validate("ok"));
        assertFalse(predicate.validate("ko") || predicate.validate(null));
        assertEquals("erreur", predicate.errorMessage);
    }

    @Test
    public void lengthRangeValidatorReportsWhichBoundFailed() {
        LengthRangeValidator range = new LengthRangeValidator(3, 5);
        // Each case gets a new ResourceUtils so that pendingIds holds only the one id that case
        // adds: 5531 below the minimum, 5532 above the maximum, and 5533 for null.
        ResourceUtils tooShort = new ResourceUtils((FieldView) null);
        assertFalse(range.validate("ab", tooShort));
        assertEquals(Arrays.asList(5531), tooShort.pendingIds);
        ResourceUtils tooLong = new ResourceUtils((FieldView) null);
        assertFalse(range.validate("abcdef", tooLong));
        assertEquals(Arrays.asList(5532), tooLong.pendingIds);
        ResourceUtils missing = new ResourceUtils((FieldView) null);
        assertFalse(range.validate(null, missing));
        assertEquals(Arrays.asList(5533), missing.pendingIds);
        ResourceUtils fine = new ResourceUtils((FieldView) null);
        assertTrue(range.validate("abcd", fine) && fine.pendingIds.isEmpty());
        // With -1 for both bounds, even null passes.
        assertTrue(new LengthRangeValidator(-1, -1).validate(null, fine));
        DelegatingValidator email = new DelegatingValidator(new FormValidator(), null);
        assertTrue(email.validate("jean.dupont@exemple.fr", fine));
        assertFalse(email.validate("jean.dupont@", fine) || email.validate(null, fine));
    }

    @Test
    public void cardNumberIsGroupedByFour() {
        // For the 16 digits, the spans start at the last digit of each group of four except the
        // final one. The groups are 0 to 3, 4 to 7, 8 to 11 and 12 to 15, which gives 3, 7 and 11.
        SpannableStringBuilder text = new SpannableStringBuilder("4970101234567890");
        GroupingSpaceWatcher watcher = new GroupingSpaceWatcher();
        watcher.afterTextChanged(text);
        // The second pass must still leave three spans, not six.
        watcher.afterTextChanged(text);
        CharSymbolSpan[] spans = text.getSpans(0, text.length(), CharSymbolSpan.class);
        int[] starts = new int[spans.length];
        for (int i = 0; i < spans.length; i++) {
            starts[i] = text.getSpanStart(spans[i]);
        }
        // Sorting makes the comparison independent of the order in which getSpans returns the
        // spans.
        Arrays.sort(starts);
        assertArrayEquals(new int[] {3, 7, 11}, starts);
        SpannableStringBuilder shortText = new SpannableStringBuilder("4970");
        watcher.afterTextChanged(shortText);
        assertEquals(0, shortText.getSpans(0, 4, CharSymbolSpan.class).length);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void remainingTermLabelsPickTheZeroingFields() {
        List<Regex> patterns = (List<Regex>) RemainingTermMatchers.getPatterns();
        // Regex.matches needs the whole label to match. For that reason the same phrase with
        // "Solde : " in front of it fails.
        assertTrue(patterns.get(1).matches("Montant dû pour zéroter le compte"));
        assertTrue(patterns.get(0).matches("Verschuldigd bedrag voor nulstelling"));
        assertFalse(patterns.get(1).matches("Solde : Montant à zéroter"));
        assertTrue(RemainingTermMatchers.getLabels().contains("D\u00e9lai restant"));
    }
}
