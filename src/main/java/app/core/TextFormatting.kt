/*
 * String helpers for display: word and name capitalisation, masking card-like numbers and
 * detecting masked text, grouping sixteen digits, hex encoding, IBAN reduction and HTML exponent
 * markup. The word helpers split on single spaces and rejoin with single spaces, so inner spacing
 * survives and only the ends are trimmed. Name capitalisation goes through NameCapitaliser, which
 * reuses capitalizeString and transformParts. The mask checks treat '*', 'x' and 'X' alike as mask
 * characters. JvmName exposes these functions to Java as static methods of TextFormatting.
 */
@file:JvmName("TextFormatting")

package app.core

import java.util.Locale
import kotlin.math.min

private val honorifics = listOf("m", "m.", "mr", "mr.",
	"monsieur", "sr", "señor", "dhr", "mijnheer", "meneer", "heer")

fun CharSequence.toLowerCaseButFirstLetter(): String {
	return split(" ").map { word ->
		if(word.isEmpty() || word.length == 1 || word.contains(Regex("([A-z])(/)([A-z])"))) {
			word
		} else {
			word[0] + word.substring(1).toLowerCase(Locale.getDefault())
		}
	}.joinToString(" ").trim()
}

fun CharSequence.capitaliseUserName(): String {
	// Each space-separated word is capitalised on its own, for example "jean-PAUL DUPONT" becomes
	// "Jean-Paul Dupont".
	return split(" ").joinToString(" ", transform = NameCapitaliser).trim()
}

fun CharSequence.capitalizeString(): String {
	return when(length) {
		0 -> {
			""
		}
		1 -> {
			this[0].uppercaseChar().toString()
		}
		else -> {
			// Unlike toUpperCaseFirstLetter, this lowercases the rest, so "hELLO" becomes "Hello".
			this[0].uppercaseChar().toString() + subSequence(1, length)
				.toString().lowercase(Locale.getDefault())
		}
	}
}

fun CharSequence.toUpperCaseFirstLetter(): String {
	return if (isEmpty()) toString() else {
		val first = this[0].uppercaseChar()
		first.toString() + subSequence(1, length).toString()
	}
}

fun CharSequence.obfuscateDefault(): String {
	return obfuscate(4)
}

/**
 * Keeps the last (at most four) non-whitespace characters visible and replaces the others with '*'.
 */
fun CharSequence.obfuscate(prefixLength: Int): String {
	if (isEmpty()) {
		return toString()
	}
	// Always masks at least the first character, so "abc" gives "*bc" while "12345678" gives
	// "****5678".
	val max = min(4, length - 1)
	return reversed().let { rev ->
		var count = 0
		// The string is walked from its end so the count covers the trailing characters.
		// Whitespace is copied unchanged and is not counted.
		val obfuscated = rev.map { c ->
			if (c.isWhitespace()) {
				c
			} else {
				val masked = if (count >= max) '*' else c
				count++
				masked
			}
		}
		String(obfuscated.reversed().toCharArray())
	}
}

fun CharSequence.isObfuscated(): Boolean {
	// True when four or more mask characters appear in a row anywhere.
	return if (isBlank()) false else matches(Regex("^.*[*xX]{4,}.*$"))
}

fun CharSequence.isObfuscatedStart(): Boolean {
	// Mask characters or whitespace must come first, followed by an unmasked tail.
	return if (isBlank()) false else matches(Regex("^[*xX\\s]+[^*xX]+$"))
}

fun CharSequence.isObfuscatedMiddle(): Boolean {
	return if (isBlank()) false else matches(Regex("^[^*xX]+[*xX\\s]+[^*xX]+$"))
}

fun CharSequence.getUnobfuscatedEnd(): CharSequence? {
	return Regex("([^*xX]+)$").find(this)?.groupValues?.get(1)
}

fun CharSequence.getUnobfuscatedStartEnd(): Array<CharSequence>? {
	// The two groups are the unmasked head and tail around the masked run, and the result is null
	// when the text has no such shape.
	return Regex("^([^*xX]+)[*xX\\s]+([^*xX]+)$").find(this)?.groupValues?.subList(1, 3)?.toTypedArray<CharSequence>()
}

fun CharSequence.formatAsCreditCard(): CharSequence {
	// All whitespace is dropped first, so a number already grouped with spaces is regrouped the
	// same way.
	val maskedTail = replace(Regex("\\s"), "")
	if (maskedTail.length != 16) {
		// Any other length comes back unchanged, with its original spacing.
		return this
	}
	return with(StringBuilder()) {
		append(maskedTail.substring(0, 4)).append(' ')
		append(maskedTail.substring(4, 8)).append(' ')
		append(maskedTail.substring(8, 12)).append(' ')
		append(maskedTail.substring(12, 16))
	}.toString()
}

/**
 * Returns true for null, or when the text is an honorific or starts with one followed by a space.
 */
fun startsWithHonorific(string: CharSequence?): Boolean {
	return if(string != null) {
		// The comparison ignores case, so "Mr. Smith" matches through "mr.".
		honorifics.firstOrNull {
			it.equals(string.toString(), true) ||
					string.startsWith("$it ", true)
		} != null
	} else {
		true
	}
}

fun ByteArray.toHexString(delimiter: String): String {
	val value = toHex()
	return if (delimiter.isNotEmpty()) {
		// With a delimiter, the hex is cut into byte pairs and uppercased, so bytes 0x0A and 0xFF
		// with ":" give "0A:FF", while without one the hex stays lower case.
		value.windowed(2, 2, true, transform = CharSequence::toString).joinToString(delimiter).uppercase(Locale.getDefault())
	} else value
}

/**
 * Lower-case hexadecimal digits, two per byte, with no separator.
 */
fun ByteArray.toHex(): String = joinToString("") { "%02x".format(it) }

/**
 * IBAN text reduced to its national part: spaces removed, upper case, and the country code and
 * check digits (the first four characters) dropped.
 */
fun String.normalize(): String {
	val compact = replace(" ", "").uppercase(Locale.getDefault())
	// "ab12 345" becomes "345", while text of four characters or fewer is returned whole.
	return if (compact.length > 4) compact.substring(4) else compact
}

fun CharSequence.formatAsExponent(): String {
	return "<sup><small>$this</small></sup>"
}

fun String.transformParts(delimiterStr: String, transform: (String) -> String): String {
	return split(delimiterStr).joinToString(delimiterStr, transform = transform)
}

private object NameCapitaliser: (String) -> CharSequence {
	override fun invoke(name: String): CharSequence {
		return when {
			name.isEmpty() || name.length == 1 -> name
			// The slash is checked before the hyphen, so "a/b-c" is split only on "/" and gives
			// "A/B-c".
			name.contains(Regex("[/]")) -> name.transformParts("/") { it.capitalizeString() }
			name.contains(Regex("[-]")) -> name.transformParts("-") { it.capitalizeString() }
			else -> name.capitalizeString()
		}
	}
}
