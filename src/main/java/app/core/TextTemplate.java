/*
 * Fills {key} placeholders of a text that may carry spans. The constructor lists the pattern's
 * keys. The put methods, and the many aliases that behave the same, record one value per key.
 * format builds a SpannableStringBuilder copy of the pattern with every occurrence of each
 * recorded key replaced. render, build and toString all format afresh from the unchanged pattern,
 * so a template can be filled further and formatted again.
 */
package app.core;

import android.text.SpannableStringBuilder;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * A text with named placeholders written as {key}, filled one key at a time and formatted once.
 * Spans of the pattern and of the values are kept. Filling a key that the pattern lacks throws;
 * a key left unfilled stays as written.
 */
public final class TextTemplate {
    private final CharSequence pattern;
    /** The keys that the pattern holds, in order. */
    public final Set<String> values = new LinkedHashSet<>();
    /**
     * keys and placeholders are the same set object as values.
     */
    public final Set<String> keys = values;
    public final Set<String> placeholders = values;
    /** The pattern's text. */
    public final String source;
    /**
     * source and text both hold pattern.toString().
     */
    public final String text;
    /**
     * Kept in order of first put; putting a key again replaces its value but keeps its place.
     */
    private final Map<String, CharSequence> filled = new LinkedHashMap<>();

    public TextTemplate(CharSequence pattern) {
        this.pattern = pattern;
        String text = pattern.toString();
        source = text;
        this.text = text;
        // Each '{' is paired with the next '}' after it, and scanning stops at the first '{' that
        // has no later '}'. E.g. "Hi {name}, {n} new" gives the keys name and n, and a repeated
        // key is listed once.
        int open = text.indexOf('{');
        while (open >= 0) {
            int close = text.indexOf('}', open);
            if (close < 0) break;
            values.add(text.substring(open + 1, close));
            open = text.indexOf('{', close);
        }
    }

    public TextTemplate put(String key, CharSequence value) {
        if (!values.contains(key)) {
            throw new IllegalArgumentException("Invalid key: " + key);
        }
        // A null value is stored as empty text, so its placeholder is removed rather than left as
        // written.
        filled.put(key, value == null ? "" : value);
        return this;
    }

    public TextTemplate put(String key, int value) {
        return put(key, Integer.toString(value));
    }

    public TextTemplate putInt(String key, int value) {
        return put(key, value);
    }

    public TextTemplate putNumber(String key, int value) {
        return put(key, value);
    }

    public TextTemplate setPlaceholder(String key, int value) {
        return put(key, value);
    }

    public TextTemplate setPlaceholder(String key, CharSequence value) {
        return put(key, value);
    }

    public TextTemplate setParameter(String key, CharSequence value) {
        return put(key, value);
    }

    public TextTemplate set(String key, int value) {
        return put(key, value);
    }

    public TextTemplate setArgument(String key, CharSequence value) {
        return put(key, value);
    }

    public TextTemplate addArgument(String key, CharSequence value) {
        return put(key, value);
    }

    public TextTemplate putText(String key, CharSequence value) {
        return put(key, value);
    }

    public TextTemplate set(String key, CharSequence value) {
        return put(key, value);
    }

    public TextTemplate with(String key, CharSequence value) {
        return put(key, value);
    }

    public TextTemplate fill(String key, CharSequence value) {
        return put(key, value);
    }

    public TextTemplate bind(String key, CharSequence value) {
        return put(key, value);
    }

    public TextTemplate replace(String key, CharSequence value) {
        return put(key, value);
    }

    public TextTemplate replaceTag(String key, CharSequence value) {
        return put(key, value);
    }

    public TextTemplate replace(String key, int value) {
        return put(key, value);
    }

    public TextTemplate arg(String key, CharSequence value) {
        return put(key, value);
    }

    public TextTemplate withArgument(String key, CharSequence value) {
        return put(key, value);
    }

    public TextTemplate format(String key, CharSequence value) {
        return put(key, value);
    }

    public CharSequence format() {
        // Starting from the pattern itself, not its text, keeps the pattern's spans around the
        // replaced parts.
        SpannableStringBuilder out = new SpannableStringBuilder(pattern);
        for (Map.Entry<String, CharSequence> entry : filled.entrySet()) {
            String placeholder = "{" + entry.getKey() + "}";
            // Keys are replaced in the order of filled, so a value that holds the placeholder of a
            // key replaced later is itself filled.
            int start = out.toString().indexOf(placeholder);
            while (start >= 0) {
                out.replace(start, start + placeholder.length(), entry.getValue());
                // The search resumes after the inserted value, so a value containing its own
                // placeholder is not replaced again and the loop ends.
                start = out.toString().indexOf(placeholder, start + entry.getValue().length());
            }
        }
        return out;
    }

    public CharSequence render() {
        return format();
    }

    public CharSequence build() {
        return format();
    }

    @Override
    public String toString() {
        return format().toString();
    }
}
