/*
 * Text view that shows BBCode input as styled text. Every setText call runs the text through
 * BBCodeParser. When spans come back, the parser's tag-free plain text is wrapped in a
 * SpannableString, and each span becomes Android styling chosen by its type through
 * SpanTypeSwitchMap. The result is then handed to the parent as spannable. Null text, and text
 * with no recognized tags, go to the parent unchanged.
 */
package app.core;

import android.text.Spanned;
import android.content.Context;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.creatis_prod.bad.R;
import com.e_i.bad.views.common.BADTextView;
import com.e_i.bad.views.common.bbcode.BADTypefaceTextAppearanceSpan;

import kotlin.text.StringsKt;

/**
 * This class displays text that may contain BBCode, using {@link
 * BBCodeParser}.
 */
public final class BBCodeTextView extends BADTextView {

    public BBCodeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void setText(CharSequence charSequence, TextView.BufferType type) {
        // Parse the BBCode into a spannable string
        if (charSequence == null) {
            // Null is passed straight through, since the parser reads the text's length and cannot
            // take it.
            super.setText(charSequence, type);
            return;
        }
        BBCodeParser parser = new BBCodeParser(charSequence);
        // With no recognized tags, the original input is shown as given, including unknown tags
        // and doubled brackets. SPANNABLE is kept only when the input was a SpannableString.
        if (parser.spans.isEmpty()) {
            super.setText(charSequence, (charSequence == null ? "" : charSequence) instanceof SpannableString ? BufferType.SPANNABLE : BufferType.NORMAL);
            return;
        }
        // Span offsets refer to parser.plainText, not to the input. For example, "a[b]xy[/b]"
        // gives "axy" with a bold span from 1 to 3.
        SpannableString string = new SpannableString(parser.plainText);
        for (BBCodeParser.BBSpan span : parser.spans) {
            if (span.type != null) {
                BBCodeParser.BBSpanType spanType = span.type;
                if (spanType != null) {
                    // The case number comes from SpanTypeSwitchMap; for example, ITALICIZED maps
                    // to 6.
                    switch (SpanTypeSwitchMap.$EnumSwitchMapping$0[spanType.ordinal()]) {
                        // EMPHASIS and BOLD share one text appearance resource.
                        case 1, 2 -> {
                            // A span's end stays 0 unless its closing tag was reached. So an
                            // opening tag with no closing tag, found after the start of the text,
                            // fails this check and is left unstyled.
                            if (span.start <= span.end) {
                                string.setSpan(new BADTypefaceTextAppearanceSpan(getContext(), 2131886090), span.start, span.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                        case 6 -> {
                            if (span.start <= span.end) {
                                string.setSpan(new BADTypefaceTextAppearanceSpan(getContext(), 2131886091), span.start, span.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                        case 3 -> {
                            if (span.start <= span.end) {
                                string.setSpan(new BADTypefaceTextAppearanceSpan(getContext(), 2131886092), span.start, span.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                        case 4 -> {
                            if (span.start <= span.end) {
                                // Alert text gets both a foreground and a background color,
                                // resolved from resources through ContextCompat.
                                string.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), 2131100099)), span.start, span.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                string.setSpan(new BackgroundColorSpan(ContextCompat.getColor(getContext(), 2131099786)), span.start, span.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                        case 7 -> {
                            if (span.start <= span.end) {
                                string.setSpan(new UnderlineSpan(), span.start, span.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                        case 5 -> {
                            if (span.start <= span.end) {
                                CharSequence subSequence = string.subSequence(span.start, span.end);
                                CachedDrawableSpan cachedDrawableSpan = null;
                                final String imageRef = subSequence.toString();
                                // Only "local://name" images are resolved, from the app's drawables
                                if (StringsKt.startsWith(imageRef, "local://", false)) {
                                    String drawableName = StringsKt.removePrefix(imageRef, (CharSequence) "local://");
                                    Context context = getContext();
                                    // getIdentifier returns 0 when the package has no drawable of
                                    // that name, so the span falls back to the transparent
                                    // drawable.
                                    int identifier = context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
                                    if (identifier != 0) {
                                        cachedDrawableSpan = new CachedDrawableSpan(getContext(), identifier);
                                    }
                                }
                                // Any other scheme, or an unknown name, still gets a span, with a
                                // transparent drawable.
                                if (cachedDrawableSpan == null) {
                                    cachedDrawableSpan = new CachedDrawableSpan(getContext(), R.drawable.transparent);
                                }
                                string.setSpan(cachedDrawableSpan, span.start, span.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                        // A type with no case here, including case 0 for a constant missing from
                        // the map, adds no styling.
                        default -> {
                        }
                    }
                }
            }
        }
        // BufferType.SPANNABLE keeps the attached spans on the displayed text.
        super.setText(string, BufferType.SPANNABLE);
    }
}
