/*
 * Builds a one-line title and a secondary text from an Operation's labels. Payments, which have a
 * PAIEMENT first label and a CARTE or PAYWEB second label, merge words from both labels for the
 * title. Their secondary text shows the date and card number. Other operations use the first label
 * as title and the rest as secondary text, and only these texts have a known payment prefix
 * stripped.
 */
package app.core

import java.text.SimpleDateFormat

/**
 * Shared ddMM parser, created once with the app locale.
 */
private val dayMonthFormat = SimpleDateFormat("ddMM", App.getLocale())

/**
 * The regex requires at least three words after PAIEMENT, because later code splits labels[0] on
 * single spaces and reads index 2 as the date and index 3 onward as text.
 */
private fun Operation.isPayment() =
        labels.size >= 2 &&
                labels[0].matches("PAIEMENT\\s[^\\s]*\\s[^\\s]*\\s.*".toRegex()) &&
                (hasCardLabel() || hasPayWebLabel())

private fun Operation.hasCardLabel() =
        labels.size >= 2 && labels[1].matches(".*\\sCARTE\\s\\S.*".toRegex())

private fun Operation.hasPayWebLabel() =
        labels.size >= 2 && labels[1].matches(".*\\sPAYWEB.*".toRegex())

private fun Operation.getSecondaryCardLabel(): String? {
    return try {
        val hasPayWebPartLabel = hasPayWebLabel()

        val firstSecondaryLabelAttributesList = labels[0].split(" ")

        // For PAYWEB, the last word loses its PAYWEB text, so PAYWEB1234 gives 1234; otherwise the
        // last word is used as is.
        val rawPaymentCardLabel = labels[1]
                .split(" ")
                .last()
                .replace("PAYWEB", "")
                .takeIf { hasPayWebPartLabel } ?: labels[1]
                .split(" ")
                .last()

        TextTemplate(
                App.application.getText(
                        if (hasPayWebPartLabel) {
                            R.string.accountDetails_transactionSingleOperation_secondaryText_payweb
                        } else {
                            R.string.accountDetails_transactionSingleOperation_secondaryText_card
                        }
                )
        ).put(
                "date",
                DateValue(dayMonthFormat.parse(firstSecondaryLabelAttributesList[2])).format(
                        DateValue.NUMERICAL_SEPARATED_DAY_MONTH_DATE_FORMATTER
                )
        ).put(
                "card_number",
                rawPaymentCardLabel.obfuscateDefault()
                        .chunked(4)
                        .joinToString(" ")
        ).format().toString()
    } catch (exception: Exception) {
        // Too few words or a date word that does not parse as ddMM ends here as null.
        null
    }
}

fun Operation.getOneLineLabel(): String {
    return when {
        isPayment() -> {
            // Keeps everything after the third word, e.g. PAIEMENT X 1503 SHOP NAME gives SHOP
            // NAME.
            val firstLabelSubParts = labels[0].split(" ").subList(3, labels[0].split(" ").size).joinToString(" ")
            // Drops the last word for PAYWEB and the last two otherwise, e.g. SHOP CARTE 1234
            // keeps SHOP.
            val secondLabelSubPartSubParts =
                    labels[1].split(" ").subList(
                            0,
                            if (hasPayWebLabel()) labels[1].split(" ").size.minus(
                                    1
                            ) else labels[1].split(" ").size.minus(2)
                    ).joinToString(" ")
            val secondLabelSubPartSubParts1 = secondLabelSubPartSubParts.split(" ")

            /**
             * When the first label starts with the last word of the second label, that word is replaced by the first label.
             */
            secondLabelSubPartSubParts1
                    .takeIf {
                        // A one-letter last word never merges. SHOP with SHOP NAME gives SHOP
                        // NAME, while ABC with SHOP NAME gives ABC SHOP NAME.
                        secondLabelSubPartSubParts1.last()
                                .length > 1 && firstLabelSubParts.startsWith(
                                secondLabelSubPartSubParts1.last()
                        )
                    }
                    ?.subList(0, secondLabelSubPartSubParts1.size.minus(1))
                    ?.plus(firstLabelSubParts)
                    ?.joinToString(" ") ?: arrayOf(
                    secondLabelSubPartSubParts,
                    firstLabelSubParts
            ).joinToString(" ")
        }
        else -> labels.getOrNull(0)
    }.orEmpty().stripPaymentPrefix().toLowerCaseButFirstLetter()
}

/**
 * Gives null for zero or one label, and for a payment whose card text cannot be built.
 */
fun Operation.getSecondaryLabels(): String? {
    return when {
        labels.size > 1 -> when {
            isPayment() -> getSecondaryCardLabel()
            else -> labels.subList(1, labels.size).joinToString("\n").stripPaymentPrefix().toLowerCaseButFirstLetter()
        }
        else -> null
    }
}

/**
 * Removes only the first matching prefix, case-insensitively, and trims the rest; other strings
 * come back unchanged.
 */
private fun String.stripPaymentPrefix(): String {
    for (paymentPrefix in listOf("SEPA Lastschrift", "Lastschrift", "POS MIT PIN", "POS MIT Unterschrift", "Gutschrift")) {
        if (startsWith(paymentPrefix, ignoreCase = true)) {
            return substring(paymentPrefix.length).trim()
        }
    }
    return this
}
