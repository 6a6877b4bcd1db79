// Stand-in for the maker's floating-ball library: a rich-text editor on Android's spans and Html, with undo/redo and images.
package com.huxq17.floatball.libarary.richtext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.BulletSpan;
import android.text.style.ImageSpan;
import android.text.style.QuoteSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.EditText;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Format codes used by contains: 1 bold, 2 italic, 3 underline, 4 strikethrough, 5 bullet,
 * 6 quote. Character formats apply to the selection, or with no selection to the text typed next
 * at the cursor; bullet and quote apply to the whole paragraphs of the selection.
 */
public class RichEditText extends EditText {
    private static final int BOLD = 1, ITALIC = 2, UNDERLINE = 3, STRIKETHROUGH = 4, BULLET = 5, QUOTE = 6;

    private final List<SpannableStringBuilder> history = new ArrayList<>();
    private int historyIndex = -1;
    private boolean restoring = false;
    private OnPasteCallback mOnPasteCallback;

    public interface OnPasteCallback {
        void onPaste();
    }

    public RichEditText(Context context) {
        super(context);
        init();
    }

    public RichEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        record();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                settleTypedSpans(s);
                if (!restoring) {
                    record();
                }
            }
        });
    }

    public void bold(boolean on) {
        format(BOLD, on);
    }

    public void italic(boolean on) {
        format(ITALIC, on);
    }

    public void underline(boolean on) {
        format(UNDERLINE, on);
    }

    public void strikethrough(boolean on) {
        format(STRIKETHROUGH, on);
    }

    public void bullet(boolean on) {
        format(BULLET, on);
    }

    public void quote(boolean on) {
        format(QUOTE, on);
    }

    /**
     * Whether the whole selection, or the text typed next at the cursor, has the format; for
     * bullet and quote, the paragraphs of the selection.
     */
    public boolean contains(int type) {
        int[] range = range(type);
        Editable e = getText();
        int a = range[0], b = range[1];
        if (a == b) {
            for (Object span : spans(e, a, a, type)) {
                if (takesTextAt(e, span, a)) {
                    return true;
                }
            }
            return false;
        }
        List<Object> spans = spans(e, a, b, type);
        for (int i = a; i < b; i++) {
            boolean covered = false;
            for (Object span : spans) {
                if (e.getSpanStart(span) <= i && i < e.getSpanEnd(span)) {
                    covered = true;
                    break;
                }
            }
            if (!covered) {
                return false;
            }
        }
        return true;
    }

    /**
     * Removes every format from the selection (its paragraphs for bullet and quote), or from the
     * whole text when nothing is selected.
     */
    public void clearFormats() {
        int a = getSelectionStart(), b = getSelectionEnd();
        if (a == b) {
            a = 0;
            b = getText().length();
        }
        int start = Math.min(a, b), end = Math.max(a, b);
        Editable e = getText();
        for (int type = BOLD; type <= QUOTE; type++) {
            if (type >= BULLET) {
                apply(type, paragraphStart(e, start), paragraphEnd(e, end), false);
            } else {
                apply(type, start, end, false);
            }
        }
        record();
    }

    public void undo() {
        if (historyIndex > 0) {
            historyIndex--;
            restore(history.get(historyIndex));
        }
    }

    public void redo() {
        if (historyIndex < history.size() - 1) {
            historyIndex++;
            restore(history.get(historyIndex));
        }
    }

    /**
     * Inserts the picture at the cursor, scaled to widthPx wide (its own size when widthPx <= 0).
     * The span's source is the Uri, so toHtml writes it as an img tag.
     */
    public void image(Uri uri, int widthPx) {
        Drawable drawable = loadDrawable(uri, widthPx);
        if (drawable == null) {
            return;
        }
        SpannableString image = new SpannableString("\uFFFC");
        image.setSpan(new ImageSpan(drawable, uri.toString()), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int a = Math.max(getSelectionStart(), 0), b = Math.max(getSelectionEnd(), 0);
        getText().replace(Math.min(a, b), Math.max(a, b), image);
    }

    public String toHtml() {
        SpannableStringBuilder text = new SpannableStringBuilder(getText());
        // Empty spans (a format waiting at the cursor) would wrap the text after them.
        for (Object span : text.getSpans(0, text.length(), Object.class)) {
            if (text.getSpanStart(span) == text.getSpanEnd(span)) {
                text.removeSpan(span);
            }
        }
        // Html writes list items only for bullets flagged as whole paragraphs.
        for (BulletSpan span : text.getSpans(0, text.length(), BulletSpan.class)) {
            int end = paragraphEnd(text, text.getSpanEnd(span) - 1);
            text.setSpan(span, paragraphStart(text, text.getSpanStart(span)), end < text.length() ? end + 1 : end, Spanned.SPAN_PARAGRAPH);
        }
        // A quote holds whole paragraphs without the line break after them.
        for (QuoteSpan span : text.getSpans(0, text.length(), QuoteSpan.class)) {
            text.setSpan(span, paragraphStart(text, text.getSpanStart(span)), paragraphEnd(text, text.getSpanEnd(span) - 1), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Html writes the line break on each side of a quote as a br as well, which fromHtml's
        // block already gives.
        return Html.toHtml(text, Html.TO_HTML_PARAGRAPH_LINES_INDIVIDUAL)
                .replace("<br>\n<blockquote>", "<blockquote>").replace("</blockquote>\n<br>\n", "</blockquote>\n");
    }

    /**
     * Shows the html and starts the undo history from it.
     */
    public void fromHtml(String html) {
        final int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        SpannableStringBuilder spanned = new SpannableStringBuilder(Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT, new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                Uri uri = Uri.parse(source);
                if (uri.getScheme() == null) {
                    uri = Uri.fromFile(new File(source));
                }
                return loadDrawable(uri, width);
            }
        }, null));
        // Html ends the last paragraph with a line break too (toHtml writes a text's own final
        // line break as a br), so without this each open and save would add one.
        if (spanned.length() > 0 && spanned.charAt(spanned.length() - 1) == '\n') {
            spanned.delete(spanned.length() - 1, spanned.length());
        }
        restoring = true;
        setText(spanned);
        restoring = false;
        history.clear();
        historyIndex = -1;
        record();
    }

    /**
     * The callback runs before the paste, like the app's EditText01.
     */
    @Override
    public boolean onTextContextMenuItem(int id) {
        if (id == android.R.id.paste && mOnPasteCallback != null) {
            mOnPasteCallback.onPaste();
        }
        return super.onTextContextMenuItem(id);
    }

    public void setOnPasteCallback(OnPasteCallback pasteCallback) {
        mOnPasteCallback = pasteCallback;
    }

    private void format(int type, boolean on) {
        int[] range = range(type);
        apply(type, range[0], range[1], on);
        record();
    }

    /**
     * The selection for character formats, or the paragraphs it touches for bullet and quote.
     */
    private int[] range(int type) {
        Editable e = getText();
        int a = Math.max(getSelectionStart(), 0), b = Math.max(getSelectionEnd(), 0);
        int start = Math.min(a, b), end = Math.max(a, b);
        if (type >= BULLET) {
            return new int[]{paragraphStart(e, start), paragraphEnd(e, end)};
        }
        return new int[]{start, end};
    }

    /**
     * Takes the format off [a, b), keeping the parts of longer spans outside it, then puts it on
     * when asked. An empty range at the cursor gets an empty span that grows over typed text.
     */
    private void apply(int type, int a, int b, boolean on) {
        Editable e = getText();
        for (Object span : spans(e, a, b, type)) {
            int s = e.getSpanStart(span), t = e.getSpanEnd(span), flags = e.getSpanFlags(span);
            e.removeSpan(span);
            if (s < a) {
                e.setSpan(newSpan(type), s, a, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (t > b) {
                e.setSpan(newSpan(type), b, t, flags);
            }
        }
        if (on) {
            boolean grows = a == b || type >= BULLET;
            e.setSpan(newSpan(type), a, b, grows ? Spanned.SPAN_INCLUSIVE_INCLUSIVE : Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
    }

    /**
     * A character format that was waiting at the cursor and has now taken typed text stops
     * growing at its start, so text typed in front of it stays plain.
     */
    private void settleTypedSpans(Editable e) {
        for (Object span : e.getSpans(0, e.length(), Object.class)) {
            int type = typeOf(span);
            if (type == 0 || type >= BULLET) {
                continue;
            }
            int s = e.getSpanStart(span), t = e.getSpanEnd(span);
            if (s < t && (e.getSpanFlags(span) & Spanned.SPAN_POINT_MARK_MASK) == Spanned.SPAN_INCLUSIVE_INCLUSIVE) {
                e.removeSpan(span);
                e.setSpan(span, s, t, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        }
    }

    /**
     * Whether text typed at position p would be inside the span.
     */
    private boolean takesTextAt(Spanned e, Object span, int p) {
        int s = e.getSpanStart(span), t = e.getSpanEnd(span);
        int flags = e.getSpanFlags(span) & Spanned.SPAN_POINT_MARK_MASK;
        boolean inclusiveStart = flags == Spanned.SPAN_INCLUSIVE_INCLUSIVE || flags == Spanned.SPAN_INCLUSIVE_EXCLUSIVE;
        boolean inclusiveEnd = flags == Spanned.SPAN_INCLUSIVE_INCLUSIVE || flags == Spanned.SPAN_EXCLUSIVE_INCLUSIVE;
        if (s == t) {
            return s == p && inclusiveStart && inclusiveEnd;
        }
        return (s < p && p < t) || (p == t && inclusiveEnd) || (p == s && inclusiveStart);
    }

    private List<Object> spans(Spanned e, int a, int b, int type) {
        List<Object> list = new ArrayList<>();
        for (Object span : e.getSpans(a, b, Object.class)) {
            if (typeOf(span) == type && (e.getSpanFlags(span) & Spanned.SPAN_COMPOSING) == 0) {
                list.add(span);
            }
        }
        return list;
    }

    private int typeOf(Object span) {
        if (span instanceof StyleSpan) {
            int style = ((StyleSpan) span).getStyle();
            return style == Typeface.BOLD ? BOLD : style == Typeface.ITALIC ? ITALIC : 0;
        }
        if (span instanceof UnderlineSpan) {
            return UNDERLINE;
        }
        if (span instanceof StrikethroughSpan) {
            return STRIKETHROUGH;
        }
        if (span instanceof BulletSpan) {
            return BULLET;
        }
        if (span instanceof QuoteSpan) {
            return QUOTE;
        }
        return 0;
    }

    private Object newSpan(int type) {
        switch (type) {
            case BOLD:
                return new StyleSpan(Typeface.BOLD);
            case ITALIC:
                return new StyleSpan(Typeface.ITALIC);
            case UNDERLINE:
                return new UnderlineSpan();
            case STRIKETHROUGH:
                return new StrikethroughSpan();
            case BULLET:
                return new BulletSpan();
            default:
                return new QuoteSpan();
        }
    }

    private static int paragraphStart(CharSequence text, int pos) {
        int i = pos;
        while (i > 0 && text.charAt(i - 1) != '\n') {
            i--;
        }
        return i;
    }

    private static int paragraphEnd(CharSequence text, int pos) {
        int i = pos;
        while (i < text.length() && text.charAt(i) != '\n') {
            i++;
        }
        return i;
    }

    /**
     * Keeps a copy of the text and its formats, dropping any redo steps past the current one.
     */
    private void record() {
        while (history.size() > historyIndex + 1) {
            history.remove(history.size() - 1);
        }
        history.add(new SpannableStringBuilder(getText()));
        historyIndex = history.size() - 1;
    }

    private void restore(SpannableStringBuilder snapshot) {
        restoring = true;
        setText(new SpannableStringBuilder(snapshot));
        restoring = false;
        setSelection(getText().length());
    }

    private Drawable loadDrawable(Uri uri, int widthPx) {
        Bitmap bitmap;
        try {
            InputStream in = getContext().getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IOException e) {
            Log.d("RichEditText", "cannot read " + uri, e);
            return null;
        }
        if (bitmap == null) {
            return null;
        }
        if (widthPx > 0) {
            int height = Math.max(1, bitmap.getHeight() * widthPx / bitmap.getWidth());
            bitmap = Bitmap.createScaledBitmap(bitmap, widthPx, height, true);
        }
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        return drawable;
    }
}
