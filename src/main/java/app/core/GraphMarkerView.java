/*
 * Draws the text box under a price chart for its focused point: a title with the day's date, a
 * line with the movement count and their total, and a line with the balance. drawMarker shifts the
 * canvas to leftOffset and to the chart's bottom plus translateY, clipping when shifted upward,
 * then drawContent reads graph.focusedPoint into the four text fields and paints them. The text
 * fields persist between calls, so when no point has a DayBalance the previous texts are drawn
 * again. width and height come from the chart's dimensions, read once in the constructor, so the
 * chart must have them set before this view is built.
 */
package app.core;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.e_i.bad.charts.ChartPoint;
import kotlin.text.StringsKt;

public final class GraphMarkerView extends View {
    final PriceChartView graph;
    final int leftOffset;
    final int width;
    Bitmap cacheBitmap;
    boolean needsRedraw;
    private final int spacing;
    final Paint defaultPaint;
    private final Paint backgroundPaint;
    private final int padding;
    private final int smallSpacing;
    private final Paint titlePaint;
    private final Paint amountPaint;
    private Rect clipRect;
    private final int textHeight;
    private final Paint countPaint;
    private final Paint movementsPaint;
    private String amountText;
    private String movementsAmountText;
    private String titleText;
    private String countText;
    private final int positiveColor;
    private final float density;
    final int height;

    public final void setRect$Android_App_Generic_Build_creatisGmsProd(Rect rect) {
        this.clipRect = rect;
    }

    public final void setNeedsRedraw$Android_App_Generic_Build_creatisGmsProd(boolean needsRedraw) {
        this.needsRedraw = needsRedraw;
    }

    public GraphMarkerView(Context context, PriceChartView lineGraphView) {
        super(context);
        this.defaultPaint = new Paint();
        this.needsRedraw = true;
        this.graph = lineGraphView;
        this.backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.countPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.movementsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.amountPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Colour for non-negative amounts, resolved once from a colour resource.
        this.positiveColor = ContextCompat.getColor(context, 2131099725);
        Resources res = context.getResources();
        this.density = res.getDisplayMetrics().density;
        // Sizes are dp values turned into pixels, e.g. at density 2.0 padding is 20, spacing 4,
        // smallSpacing 10 and leftOffset 160.
        this.padding = (int)(10.0F * this.density);
        this.spacing = (int)(2.0F * this.density);
        this.smallSpacing = (int)(5.0F * this.density);
        this.leftOffset = (int)(80.0F * this.density);
        // width leaves leftOffset on both sides, e.g. a 1080 px wide chart with leftOffset 160
        // gives 760.
        this.height = this.graph.viewHeight - this.graph.chartBottom;
        this.width = this.graph.viewWidth - (this.leftOffset << 1);
        this.countText = "";
        this.amountText = "";
        this.movementsAmountText = "";
        this.titleText = "";
        this.clipRect = new Rect();
        this.backgroundPaint.setColor(Color.TRANSPARENT);
        this.titlePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // Each text size scales the Paint's default size by a factor and by the density.
        this.titlePaint.setTextSize(this.titlePaint.getTextSize() * 1.1F * this.density);
        this.titlePaint.setTypeface(Typeface.SANS_SERIF);
        this.countPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.countPaint.setTypeface(Typeface.SANS_SERIF);
        this.countPaint.setTextSize(this.countPaint.getTextSize() * 1.3F * this.density);
        this.movementsPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.movementsPaint.setTypeface(Typeface.SANS_SERIF);
        this.movementsPaint.setTextSize(this.movementsPaint.getTextSize() * 1.3F * this.density);
        this.amountPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.amountPaint.setTypeface(Typeface.SANS_SERIF);
        this.amountPaint.setTextSize(this.amountPaint.getTextSize() * 1.3F * this.density);
        // The count paint's size serves as the line step for every row in drawContent.
        this.textHeight = (int)this.countPaint.getTextSize();
    }

    public final void drawMarker(Canvas canvas, int translateY) {
        canvas.save();
        canvas.translate((float)this.leftOffset, (float)(this.graph.chartBottom + translateY));
        // After the translate the chart bottom sits at local y equal to -translateY, e.g.
        // translateY -30 puts it at 30, and clipping rows 30 to height hides what would overlap
        // the chart.
        if (translateY < 0) {
            this.setClipRect(-translateY, this.width, this.height);
            canvas.clipRect(this.clipRect);
        }

        this.drawContent(canvas, translateY);
        canvas.restore();
    }

    private void setClipRect(int top, int right, int bottom) {
        this.clipRect.left = 0;
        this.clipRect.right = right;
        this.clipRect.top = top;
        this.clipRect.bottom = bottom;
    }

    final void drawContent(Canvas canvas, int translateY) {
        // This overwrites the rect drawMarker clipped with; the canvas clip was already applied,
        // so only the background fill uses these values.
        this.setClipRect(-translateY, this.width, this.height + translateY);
        canvas.drawRect(this.clipRect, this.backgroundPaint);
        ChartPoint point = this.graph.focusedPoint;
        if (point != null) {
            DayBalance dayBalance = point.dayBalance;
            if (dayBalance != null) {
                // A day without movements shows the neighbouring point's balance instead
                if (dayBalance.movements.isEmpty()) {
                    point = this.graph.focusedNeighbour;
                    if (point != null && point.dayBalance != null) {
                        dayBalance = point.dayBalance;
                    }
                }

                String text;
                // More than one movement picks the plural strings; otherwise the singular ones are
                // used, including for a day left with no movements when no neighbour has a
                // balance.
                if (dayBalance.movements.size() > 1) {
                    text = App.instance.getString(2131822911);
                } else {
                    text = App.instance.getString(2131822910);
                }

                String title = text;
                String date = dayBalance.date.format(DateValue.LITTERAL_FULL_DATE_FORMATTER, new String[]{null});
                // The "%@" placeholder is replaced case-sensitively with the formatted date.
                title = StringsKt.replace(title, "%@", date, false);
                this.titleText = title;
                if (dayBalance.movements.size() > 1) {
                    text = App.instance.getString(2131822912);
                    String count = Integer.toString(dayBalance.movements.size());
                    text = StringsKt.replace(text, "%i", count, false);
                } else {
                    text = App.instance.getString(2131822913);
                    // The singular line always shows 1, whatever the actual number of movements.
                    text = StringsKt.replace(text, "%i", "1", false);
                }

                this.countText = text;
                // Zero counts as positive here and for the movement total below.
                if (dayBalance.amount.getAmount() >= 0.0D) {
                    this.amountPaint.setColor(this.positiveColor);
                } else {
                    this.amountPaint.setColor(-65536);
                }

                text = dayBalance.amount.format(Money.SIGNED_SYMBOL_AMOUNT_FORMATTER);
                this.amountText = text;
                // The movement total gets its own colour because its sign can differ from the
                // balance's.
                if (((Money)dayBalance.lazyAmount.getValue()).getAmount() >= 0.0D) {
                    this.movementsPaint.setColor(this.positiveColor);
                } else {
                    this.movementsPaint.setColor(-65536);
                }

                text = ((Money)dayBalance.lazyAmount.getValue()).format(Money.SIGNED_SYMBOL_AMOUNT_FORMATTER);
                this.movementsAmountText = text;
            }
        }

        // Values start after the wider of the count text and the balance label, at columnWidth
        // plus twice the padding, e.g. labels of 140 and 110 px with padding 20 put values at x
        // 180.
        int columnWidth = (int)Math.max(this.countPaint.measureText(this.countText), this.countPaint.measureText(App.instance.getString(2131822914)));
        // The first baseline is at padding plus smallSpacing, 30 at density 2.0. Each later row
        // adds textHeight plus a gap.
        int offset = this.padding + this.smallSpacing;
        canvas.drawText(this.titleText, (float)this.padding, (float)offset, this.titlePaint);
        offset += this.smallSpacing + this.textHeight;
        String label = this.countText;
        canvas.drawText(label, (float)this.padding, (float)offset, this.countPaint);
        String movementsText = this.movementsAmountText;
        float valueX = (float)(columnWidth + (this.padding << 1));
        canvas.drawText(movementsText, valueX, (float)offset, this.movementsPaint);
        offset += this.textHeight + this.spacing;
        label = App.instance.getString(2131822914);
        canvas.drawText(label, (float)this.padding, (float)offset, this.countPaint);
        canvas.drawText(this.amountText, (float)(columnWidth + (this.padding << 1)), (float)offset, this.amountPaint);
    }

    // Names under which the balance chart view (BalanceChart) reads this view

    final PriceChartView getChart() { return this.graph; }
    final Paint getBitmapPaint() { return this.defaultPaint; }
    /**
     * Unlike drawMarker, this draws without the translate and clip.
     */
    final void drawChart(Canvas canvas, int translateY) { this.drawContent(canvas, translateY); }
}
