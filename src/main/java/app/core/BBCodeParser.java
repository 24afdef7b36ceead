package app.core;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Parses BB Code.
 * @see BBToken
 * @see BBSpan
 */
public final class BBCodeParser {

    private CharSequence text = null;

    /**
     * The plain text that results from stripping all BBCode {@link BBToken}s.
     * This becomes the text that is displayed inside the {@link TextView}
     */
    CharSequence plainText = null;

    /**
     * The resulting lists of {@link BBSpan}s matched from the
     * BBCodes.
     */
    ArrayList<BBSpan> spans = null;

    /**
     * Paired tag [name=value]content[/name]. The name is letters only. The value has no whitespace
     * or single brackets, though "[[" and "]]" may appear in it. Doubled brackets around a tag
     * stop it from matching. Content is lazy, so it ends at the first closing tag with the same,
     * case-sensitive name.
     */
    private static final Pattern tagPattern = Pattern.compile("(?<!\\[)\\[([a-zA-Z]+)=?((?:[^\\s\\[\\]]|\\[\\[|\\]\\])*)\\](?!\\])(.*?)(?<!\\[)\\[/\\1\\](?!\\])");

    /**
     * The opening-tag part of tagPattern alone.
     */
    private static final Pattern simpleTagPattern = Pattern.compile("(?<!\\[)\\[([a-zA-Z]+)=?((?:[^\\s\\[\\]]|\\[\\[|\\]\\])*)\\](?!\\])");

    private int length = 0;
    private int position = 0;
    private char currentChar = '\0';


    /**
     * A list of {@link BBToken} enumerated from the BBCode.
     */
    private ArrayList<BBToken> tokens = new ArrayList<>();


    /** Constructs a new parser that makes a best effort to interpret the input as a BB Code string.
     * All tags on the given string are parsed into {@link BBToken}s, which are later used to replace
     * text within the {@link TextView} with {@link BBSpan}s that are responsible for styling the
     * text.
     *
     * The constructor calls the internal method {@link #collectTags}, which recursively
     * determines all of the possible BB Code tags that exist with a string. This
     * operation is recursive as there may be several levels of nested tags.
     *
     * In order to determine the appropriate style to apply, we must find a matching {@link BBSpanType}
     * for each {@link BBToken}. This is determined by using the {@link #findTagType(BBToken)} method,
     * which compares a {@link BBToken} to the {@link BBSpanType}'s representation.
     *
     * @param msg the Bb Code string that will be parsed and turned into text
     * @see #collectTags(String, int)
     * @see #findTagType(BBToken)
     */
    public BBCodeParser(CharSequence msg) {
        // msg must not be null. Tokens are collected first because resolveTags reads them.
        text = msg;
        length = msg.length();
        collectTags(text.toString(), 0);
        resolveTags();
    }

    /**
     * Recursively determines the tags that will appear as a {@link BBToken}. A token represents a tag
     * that exists within the BB Code.
     */
    private void collectTags(String text, int offset) {
        // First, collect paired tags ([tag=value]content[/tag]) and recurse into their content.
        Matcher matcher = tagPattern.matcher(text);
        while (matcher.find()) {
            matcher.group();

            String tag, value, content;
            int tagStart, tagEnd, startPos, endPos;

            tag = matcher.group(1);
            value = matcher.group(2);
            content = matcher.group(3);

            tagStart = matcher.start() + offset;
            tagEnd = matcher.end() + offset;

            startPos = matcher.start(3) + offset;
            endPos = matcher.end(3) + offset;

            tokens.add(new BBToken(tagStart, tagEnd, tag, value, startPos, endPos, content));


            // Recursing into the content finds nested pairs. Their content offset is startPos.
            collectTags(content, startPos);
        }

        // Second, collect every opening tag on its own as a token with empty content.
        Matcher simpleMatcher = simpleTagPattern.matcher(text);
        // Every opening tag also matches here, including those already taken by a paired token.
        // Such duplicates are ignored later.
        while (simpleMatcher.find()) {
            simpleMatcher.group();

            String tag, value;
            int tagStart, tagEnd, startPos, endPos;

            tag = simpleMatcher.group(1);
            value = simpleMatcher.group(2);

            tagStart = simpleMatcher.start() + offset;
            tagEnd = simpleMatcher.end() + offset;

            // Empty content at regionEnd means no closing position is registered, so the span is
            // never closed.
            startPos = tagEnd;
            endPos = tagEnd;
            tokens.add(new BBToken(tagStart, tagEnd, tag, value, startPos, endPos, null));
        }
    }

    /**
     * Strips the tags from the text into {@link #plainText} and turns each recognized token into a
     * {@link BBSpan} in {@link #spans}, whose positions refer to the plain text.
     */
    private void resolveTags() {
        // prefixIndex is keyed by the '[' of an opening tag, and the first token per position
        // wins. suffixIndex is keyed by contentEnd, the '[' of the closing tag. Only paired
        // tokens, whose content ends before the region does, register one.
        SparseArray<BBToken> prefixIndex = new SparseArray<>(this.tokens.size());
        SparseArray<BBToken> suffixIndex = new SparseArray<>(this.tokens.size());
        for (BBToken tok : this.tokens) {
            if (prefixIndex.indexOfKey(tok.regionStart) < 0) {
                prefixIndex.put(tok.regionStart, tok);
                if (tok.contentEnd != tok.regionEnd) {
                    suffixIndex.put(tok.contentEnd, tok);
                }
            }
        }

        StringBuilder plainText = new StringBuilder();
        ArrayList<BBSpan> resolved = new ArrayList<>();
        Stack<BBSpan> tagStack = new Stack<>();
        Stack<BBToken> seenStack = new Stack<>();
        // counter converts text positions into plain-text positions. For "[b]hi[/b]": the opening
        // tag at 0 gives span start 0 and counter 3. The closing tag at 5 sets end 5 - 3 = 2. The
        // plain text is "hi".
        int spanTextStart = position;
        boolean directCopy = false;
        // number of characters removed from the text so far
        int counter = 0;

        position = 0;
        currentChar = 0;
        currentChar = (0 < (length)) ? text.charAt(0) : (char) 0;

        while (currentChar != '\0') {
            // "[[" drops the first bracket and copies the second verbatim, so "a[[b" becomes
            // "a[b".
            if ('[' == currentChar && !directCopy) {
                char next = (position < length - 1) ? text.charAt(position + 1) : (char) 0;
                if ('[' == next) {
                    // Double-open bracket special case (copy verbatim)
                    counter++;
                    plainText.append(text, spanTextStart, position);
                    spanTextStart = position + 1;
                    directCopy = true;
                } else {
                    boolean inSuffix = '/' == next;
                    BBToken token = inSuffix ? suffixIndex.get(position) : prefixIndex.get(position);

                    // A token of an unknown tag still has its tag text stripped. It just produces
                    // no span.
                    if (token != null) {
                        seenStack.push(token);

                        if (inSuffix) {
                            BBSpanType type = findTagType(token);
                            if (type != null) {
                                // Closes the most recently opened paired span, which relies on
                                // tags being properly nested.
                                tagStack.peek().end = position - counter;
                                tagStack.pop();
                            }
                        } else {
                            BBSpanType type = findTagType(token);
                            if (type != null) {
                                BBSpan span = new BBSpan(type, position - counter, token.value);
                                // Spans from simple tokens are recorded but never pushed, so their
                                // end stays 0.
                                if (token.contentEnd != token.regionEnd) {
                                    tagStack.push(span);
                                }
                                resolved.add(span);
                            }
                        }
                        int spanTextEnd = position;
                        plainText.append(text, spanTextStart, spanTextEnd);
                        int textAdvance = token != null ? inSuffix ? token.regionEnd - token.contentEnd : token.contentStart - token.regionStart : 0;
                        // Minus one because the step at the bottom of the loop advances position
                        // once more.
                        position += textAdvance - 1;
                        spanTextStart = position + 1;
                        counter += spanTextStart - spanTextEnd;
                    }
                }
            } else if (']' == currentChar && !directCopy) {
                // Double-close bracket special case (copy verbatim)
                char next = (position < length - 1) ? text.charAt(position + 1) : (char) 0;
                if (']' == next) {
                    counter++;
                    plainText.append(text, spanTextStart, position);
                    spanTextStart = position + 1;
                    directCopy = true;
                }
            } else {
                // directCopy covers only the single character after a doubled bracket.
                if (directCopy) directCopy = false;
            }

            // A '\0' in the text also ends the scan. The rest is then copied unchanged below.
            currentChar = (position < length - 1) ? text.charAt(++position) : (char) 0;
        }

        if (spanTextStart < length) {
            plainText.append(text, spanTextStart, length);
        }

        this.plainText = plainText;
        spans = resolved;
    }

    /**
     * Case-insensitive match of the tag name against each code, using Locale.US. Returns null for
     * unknown tags.
     */
    private static BBSpanType findTagType(BBToken token) {
        BBSpanType result = null;
        if (token != null) {
            for (BBSpanType x : BBSpanType.values()) {
                String c = x.code;
                if ((c != null && token.tag != null) && (c.toUpperCase(Locale.US).equals(token.tag.toUpperCase(Locale.US)))) {
                    result = x;
                }
            }
        }
        return result;
    }

    /**
     * Codes are matched case-insensitively. SpanTypeSwitchMap reads ordinals at run time, so
     * reordering keeps the mapping.
     */
    public enum BBSpanType {
        EMPHASIS ("em"),
        ALERT ("alert"),
        STRONG ("strong"),
        IMAGE("img"),
        BOLD ("b"),
        ITALICIZED ("i"),
        UNDERLINED ("u");


        private String code;
        private BBSpanType(String code) {
            this.code = code;
        }
    }

    /**
     * A styled region of the plain text.
     */
    public static final class BBSpan {
        BBSpanType type;
        int start;
        int end;
        private String value;
        BBSpan(BBSpanType type, int start, String value) {
            this(type, start, 0, value);
        }


        private BBSpan(BBSpanType type, int start, int end, String value) {
            this.type = type;
            this.start = start;
            this.end = 0;
            this.value = value;
        }

        @Override
        public String toString() {
            String out =
                    "BBSpan : " +
                    "REGION=" + this.start + "," + this.end + "; " +
                    "TYPE=" + this.type + "; " +
                    "VALUE=" + this.value + ";";
            return out;
        }
    }

    /**
     * Positions refer to the original text. The region spans the whole match including tags.
     * Content is the inner range, which is empty at regionEnd for simple tokens.
     */
    public static final class BBToken {
        int regionStart;
        int regionEnd;
        int contentStart;
        int contentEnd;
        String tag;
        String value;
        private String content;

        BBToken(int regionStart, int regionEnd, String tag, String value, int contentStart, int contentEnd, String content) {
            this.regionStart = regionStart;
            this.regionEnd = regionEnd;
            this.contentStart = contentStart;
            this.contentEnd = contentEnd;
            this.tag = tag;
            this.value = value;
            this.content = content;
        }

        @Override
        public String toString() {
            String out =
                    "BBToken : " +
                    "REGION=" + this.regionStart + "," + this.regionEnd + "; " +
                    "TAG=" + this.tag + "; " +
                    "VALUE=" + this.value + "; " +
                    "CONTENT=(" + this.contentStart + "," + this.contentEnd + ") " + this.content + ";";
            return out;
        }
    }
}
