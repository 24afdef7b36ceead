/*
 * Holds one raw string value with an optional type and display format, turns it into a float for
 * plotting, and validates it. getComputedValue parses by type: a plain float, an amount through
 * Money, or a date read with a fixed pattern into epoch milliseconds. checkSpidValidity checks the
 * same types but reads dates with DateValue instead, and records every problem it finds in one
 * pass into the DebugResult errors or warnings.
 */
package app.core

import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Currency
import java.util.HashMap

data class SpidChartValue(
    var value: String,
    var type: ValueType? = null,
    var format: ValueFormat? = null,
    var formatExpression: String? = null
) : SpidDescriptor, Serializable {

    enum class ValueType {
        FLOAT, AMOUNT, DATE
    }

    /**
     * HOUR, DAY, MONTH_SHORT and MONTH_LONG carry date-time patterns, while SIGNED, UNSIGNED and
     * CUSTOM carry an empty pattern.
     */
    enum class ValueFormat(val model: String) {
        SIGNED(""), UNSIGNED(""), HOUR("HH:mm"), DAY("dd MMM yyyy"), MONTH_SHORT(
            "MM/yy"
        ),
        MONTH_LONG("MMM yyyy"), CUSTOM("")
    }

    fun getComputedValue(): Float {
        // When a type is set, the result comes only from its branch, and parse failures there are
        // not caught. A FLOAT value "abc" throws NumberFormatException, and a DATE value that does
        // not match the pattern throws ParseException.
        if (type != null) {
            when (type as ValueType) {
                ValueType.FLOAT -> return value.toFloat()
                // An amount that Money cannot parse yields 0f rather than an error.
                ValueType.AMOUNT -> return Money.parse(value)?.amount?.toFloat() ?: 0f
                ValueType.DATE -> {
                    // The pattern is day/month/year with 24-hour time and seconds, and the result
                    // is milliseconds since the epoch as a float.
                    val sdf = SimpleDateFormat("dd/MM/yyyy HH:mm:ss", App.getLocale())
                    val date = sdf.parse(value)
                    return date.time.toFloat()
                }
            }
        }
        // Untyped values fall back to a plain float parse: "3.5" gives 3.5f and "abc" gives 0f.
        try {
            return value.toFloat()
        } catch (ex: Exception) {
            // Value not a float
        }
        return 0f
    }

    override val spidDescription: String
        get() = toString()

    override val properties: HashMap<String, String>
        get() {
            val output = HashMap<String, String>()
            output["value"] = value
            output["type"] = type?.name ?: ""
            output["format"] = format?.name ?: ""
            output["formatExpression"] = formatExpression ?: ""
            return output
        }

    fun isADate(): Boolean {
        if (type == ValueType.DATE)
            return true
        return false
    }

    fun checkSpidValidity(result: DebugResult, position: String): Boolean {
        var isValid = true

        // A null type is an error, and the type-specific checks below are skipped because they run
        // only on a non-null type.
        if (null == type) {
            result.errors.add(
                DebugInfo(
                    name = "Missing or invalid output type",
                    checkedItem = this,
                    position = position
                )
            ); isValid = false
        }

        type?.also { type ->
            when (type) {
                ValueType.FLOAT -> {
                    try {
                        value.toFloat()
                    } catch (e: NumberFormatException) {
                        result.errors.add(
                            DebugInfo(
                                name = "Value is not a float",
                                checkedItem = this,
                                position = position
                            )
                        ); isValid = false
                    }
                }
                ValueType.AMOUNT -> {
                    val amount2 = Money.parse(value)
                    if (null == amount2) {
                        result.errors.add(
                            DebugInfo(
                                name = "Value is not an amount",
                                checkedItem = this,
                                position = position
                            )
                        ); isValid = false
                    }
                    // The currency is checked only when Money parsed the amount, so an unparsable
                    // value records one error, not two.
                    amount2?.let {
                        if (amount2.currency.isNullOrBlank()) {
                            result.errors.add(
                                DebugInfo(
                                    name = "Missing or invalid amount currency",
                                    checkedItem = this,
                                    position = position
                                )
                            ); isValid = false
                        } else {
                            try {
                                // Currency.getInstance throws for a code that is not an ISO 4217
                                // currency code, and that case is reported as an invalid currency;
                                // the symbol itself is not used.
                                Currency.getInstance(amount2.currency).symbol
                            } catch (e: Exception) {
                                result.errors.add(
                                    DebugInfo(
                                        name = "Invalid amount currency",
                                        checkedItem = this,
                                        position = position
                                    )
                                ); isValid = false
                            }
                        }
                    }
                }
                // Checked with DateValue, not with getComputedValue's fixed pattern. The failure is
                // logged as a warning but still marks the value invalid.
                ValueType.DATE -> {
                    val date = DateValue.parse(value)
                    if (null == date) {
                        result.warnings.add(
                            DebugInfo(
                                name = "Date/Time value is not valid",
                                checkedItem = this,
                                position = position
                            )
                        ); isValid = false
                    }
                }
            }
        }

        // A CUSTOM format needs a non-blank formatExpression. Without one a warning is logged and
        // the value is still marked invalid.
        if (format == ValueFormat.CUSTOM && (null == formatExpression || formatExpression.isNullOrBlank())
        ) {
            result.warnings.add(
                DebugInfo(
                    name = "Missing FormatExpression",
                    checkedItem = this,
                    position = position
                )
            ); isValid = false
        }

        return isValid
    }
}
