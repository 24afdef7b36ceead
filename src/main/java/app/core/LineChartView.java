/*
 * Draws a balance line chart with two draggable finger markers onto a canvas supplied by the
 * owning PriceChartView. The constructor copies the graph's points, derives pixel sizes from the
 * screen density and the graph's view size, computes time and amount per pixel, and then turns
 * each point's date and amount into pixels; layout divides by those scales, so it must come
 * second. drawChart translates and optionally clips the canvas, then draws the band, the stepped
 * line with its fill, the finger lines, the shade outside the fingers and the date boxes, so later
 * parts paint over earlier ones.
 */
package app.core;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.e_i.bad.charts.ChartPoint;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Klasse fuer die Anzeige des Liniencharts.
 */
public final class LineChartView extends View {


    /**
     * Konstanten
     */
    private static final int MILLIS_ONE_DAY = 1000 * 60 * 60 * 24;

    /**
     * Das uebergebene Chart
     */
    final PriceChartView graphView;

    /**
     * Liste der zu zeichnenden Chartpunkten
     */
    private final ArrayList<ChartPoint> points;


    /**
     * Paint-Objekt fuer die Linie in der Chart; positivePaint und negativePaint fuer die Ziehfinger
     */
    private final Paint strokePaint;
    /**
     * Fill paint in the positive color; drawDateBox and drawFingerLines use it for finger1
     * whichever side finger1 is on.
     */
    private final Paint positivePaint;
    /**
     * Fill paint in the negative color, used the same way for finger2.
     */
    private final Paint negativePaint;
    /**
     * Paint-Objekt fuer die Text, bzw. die Datums anzeige bei den labels
     */
    private final Paint labelPaint;

    /**
     * drawDateBox reads its ascent, which is negative, to lift the text baseline inside a date
     * box.
     */
    private final Paint.FontMetrics fontMetrics;

    /**
     * Datumslabels der beiden Ziehfinger.
     */
    private String label1;
    /**
     * Formatted date under finger2; drawDateBox draws an empty string while it is still null.
     */
    private String label2;

    /**
     * Day-aligned dates under finger1 and finger2, rewritten by drawDateRange whenever a finger
     * moves; values set there are never earlier than minDateMillis.
     */
    long date1Millis;
    long date2Millis;

    /**
     * Both equal labelGap (20 dp). labelSpacing is the distance from a finger to the centered
     * text, half of the 40 dp box width, so the text sits mid-box.
     */
    private final int labelSpacing;
    /**
     * Height of each date box; together with labelMargin it is also how far a shifted box moves
     * down.
     */
    private final int labelHeight;

    /**
     * Abstand des Seitenrandes der Chart
     */
    private final int padding;

    /**
     * Hoehe des Charts
     */
    final int chartHeight;

    /**
     * Trennung label und Chart
     */
    private final int labelGap;
    /**
     * Vertical gap between two stacked date boxes, 2 dp.
     */
    private final int labelMargin;

    /**
     * Breite der Labels
     */
    private final int minLabelWidth;

    /**
     * Ein Density-Pixel, auch als Strichbreite verwendet
     */
    private final int pixelUnit;

    /**
     * Chart-Breite
     */
    private final int chartWidth;

    /**
     * Breite der Zeichenflaeche ohne Seitenraender
     */
    private final int plotWidth;

    /**
     * Oberer-linke-Punkte des Chartrechtecks
     */
    Point topLeft;

    /**
     * Untere-rechten-Punkte des Chartrechtecks
     */
    Point bottomRight;

    /**
     * Farbe der Chartlinie
     */
    private final int labelColor;
    /**
     * Used only by gradientPaint, which shades the plot outside the two fingers.
     */
    private final int lineFillColor;
    /**
     * Source colors for positivePaint and negativePaint, i.e. finger1 and finger2.
     */
    private final int positiveColor;
    private final int negativeColor;

    /**
     * Dauer in ms jedes Pixel bedeutet
     */
    long millisPerPixel;

    /**
     * Der minimale Wert auf der x-Achse als millis
     */
    long minDateMillis;

    /**
     * Lowest amount on the y-axis.
     */
    private double minAmount;

    /**
     * Units in Amount jedes Pixel bedeutet
     */
    private double amountPerPixel;

    /**
     * Pfad der Chartlinie
     */
    private final Path linePath;

    /**
     * Pfad der Fuellflaeche unter bzw. ueber der Chartlinie
     */
    private Path fillPath;

    /**
     * Fuellung ausserhalb des Bereichs zwischen den Ziehfingern
     */
    private final Paint gradientPaint;

    /**
     * Transparente Fuellung
     */
    private final Paint clearPaint;
    /**
     * Vertical gradient fills; applyGradient fixes their shaders between topLeft.y and
     * bottomRight.y at construction.
     */
    private final Paint aboveFillPaint;
    /**
     * Chosen for fill segments whose points lie beneath the zero line on screen, and by
     * buildLinePath when isAboveZero is false.
     */
    private final Paint belowFillPaint;

    /**
     * Display-Density
     */
    private final float density;

    /**
     * Y-Position der Nulllinie
     */
    private int baseline;

    /**
     * x where the current fill segment began in drawAmountChart; closeFillSegment runs back to it
     * along the baseline.
     */
    private int lastDrawnX;

    /**
     * Zuletzt verwendete Fingerpositionen fuer die Datumslabels
     */
    private int lastLeft;
    /**
     * Both start at 0, so the first drawDateRange call computes labels unless both fingers are at
     * x 0.
     */
    private int lastRight;

    /**
     * Rounding radius of the date boxes (2 dp); also how far the square helper rectangle stops
     * short of the outer edge.
     */
    private final float cornerRadius;

    /**
     * Gibt an, ob die Fuellung an der Nulllinie aufgeteilt wird
     */
    private boolean isFillBelow;

    /**
     * Kennzeichnen ob aboveFillPaint oder belowFillPaint das initiale paint ist
     */
    private boolean isAboveZero;

    /**
     * Lage des vorherigen Punkts relativ zur Nulllinie
     */
    private boolean previousAboveBaseline;
    /**
     * Vertical shift of the date box currently being drawn, reset on every drawDateBox call.
     */
    private int labelOffset;

    /**
     * Lage des aktuellen Punkts relativ zur Nulllinie
     */
    private boolean currentAboveBaseline;

    /**
     * Hilfsrechtecke
     */
    private Rect leftRect;
    /**
     * Scratch rectangles reused by drawChart's clip, drawClearBand, drawGapRects and drawDateBox;
     * each user sets all four sides before drawing.
     */
    private Rect rightRect;

    /**
     * Ziehfinger-Datumsrechtecke
     */
    private RectF roundRect;

    /**
     * Ob das Label des Ziehfingers links vom Finger steht
     */
    boolean finger1LeftSide;
    /**
     * Recomputed from the finger positions on each drawDateRange call, so values passed to the
     * setters are replaced at the next draw.
     */
    boolean finger2LeftSide;
    private final DisplayFormatter dateFormatter;

    /**
     * {@link LineChartView} Konstruktor
     *
     * @param context       Der aktuelle {@link Context}
     * @param lineChartView Der Chart, zu dem diese View gehoert
     */
    public LineChartView(final Context context, final PriceChartView lineChartView) {
        super(context);

        // Read for points, viewWidth, viewHeight, chartBottom and hasZero here, and for
        // chartBottom again on each drawChart call.
        this.graphView = lineChartView;
        this.points = new ArrayList<>();
        this.strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.positivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.negativePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.labelPaint = new Paint(
                Paint.ANTI_ALIAS_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);
        // Metrics are refreshed at the end of the constructor, after the text size is multiplied
        // by density; drawDateBox places text with this ascent.
        this.fontMetrics = this.labelPaint.getFontMetrics();
        this.topLeft = new Point();
        this.bottomRight = new Point();
        this.lineFillColor = ContextCompat.getColor(context, 2131099732);
        this.labelColor = Color.argb(255, 255, 255, 255);
        this.positiveColor = ContextCompat.getColor(context, 2131099723);
        this.negativeColor = ContextCompat.getColor(context, 2131099725);
        this.linePath = new Path();
        this.fillPath = new Path();
        this.gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.aboveFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.belowFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Resources r = context.getResources();
        // Converts dp to pixels; at density 2.0 the 80 dp padding becomes 160 px.
        this.density = r.getDisplayMetrics().density;

        this.leftRect = new Rect();
        this.rightRect = new Rect();
        this.roundRect = new RectF();
        this.dateFormatter = DateValue.NUMERICAL_SEPARATED_DAY_MONTH_DATE_FORMATTER;

        this.isAboveZero = true; // Assume positive intially

        // Copy of the graph's points; layoutPoints() sets their pixel coordinates.
        for (ChartPoint point : this.graphView.points) this.points.add(new ChartPoint(point.data));

        /**
         * Calculate graph measurements needed for drawing.
         */
        this.padding = (int) (80 * this.density);
        this.labelMargin = (int) (2 * this.density);
        this.chartWidth = this.graphView.viewWidth;
        // The side padding is removed on both sides: chartWidth 1080 and padding 160 give
        // plotWidth 760.
        this.plotWidth = this.chartWidth - (this.padding << 1);
        // Leaves room for the graph's chartBottom offset plus 10 dp below the chart.
        this.chartHeight = this.graphView.viewHeight - this.graphView.chartBottom
                - (int) (10 * this.density);
        // The cast truncates, so density 2.75 gives 2 px lines.
        this.pixelUnit = (int) this.density;
        this.labelGap = (int) (20 * this.density);
        this.minLabelWidth = (int) (40 * this.density);
        this.labelSpacing = this.labelGap;
        this.labelHeight = this.labelSpacing;
        this.cornerRadius = 2 * this.density;

        /**
         * Initialize the coordinates of the top-left and bottom-right points.
         */
        this.topLeft.set(this.padding, 0 + this.pixelUnit);
        // The plot runs from padding to chartWidth - padding across and from one pixelUnit down to
        // above the bottom label gap; computeScales and applyGradient read these bounds, so they
        // are set first.
        this.bottomRight
                .set(this.chartWidth - this.padding, this.chartHeight - this.labelGap - (0 + this.pixelUnit));
        /**
         * Compute scale, then layout points.
         */
        this.computeScales();
        // Must follow computeScales, which sets minDateMillis, minAmount and the per-pixel scales
        // that layoutPoints divides by.
        this.layoutPoints();

        /**
         * Nulllinie berechnen, wenn die Fuellung dort aufgeteilt wird
         */
        this.isFillBelow = this.graphView.hasZero;
        if (this.isFillBelow) {
            // Pixel row of amount 0: bottomRight.y 500, minAmount -50 and amountPerPixel 0.5 give
            // 500 - 100 = 400.
            this.baseline = this.bottomRight.y - (int) ((0 - this.minAmount) / this.amountPerPixel);
        }

        this.clearPaint.setColor(Color.TRANSPARENT);
        // The line is stroked in labelColor, opaque white, one pixelUnit wide.
        this.strokePaint.setColor(this.labelColor);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setStrokeWidth(this.pixelUnit);
        this.positivePaint.setStyle(Paint.Style.FILL);
        this.positivePaint.setStrokeWidth(this.pixelUnit);
        this.positivePaint.setColor(this.positiveColor);
        this.negativePaint.setStyle(Paint.Style.FILL);
        this.negativePaint.setStrokeWidth(this.pixelUnit);
        this.negativePaint.setColor(this.negativeColor);
        this.aboveFillPaint.setStyle(Paint.Style.FILL);
        this.belowFillPaint.setStyle(Paint.Style.FILL);
        this.gradientPaint.setColor(this.lineFillColor);
        this.gradientPaint.setStyle(Paint.Style.FILL);

        // Built after topLeft and bottomRight are set because applyGradient bakes their
        // coordinates into the shader; later setTopLeft or setBottomRight calls do not move the
        // gradients.
        this.applyGradient(this.aboveFillPaint, 2131099723,
                2131099733);
        this.applyGradient(this.belowFillPaint, 2131099736, 2131099731);

        this.labelPaint.setTextAlign(Paint.Align.CENTER);
        this.labelPaint.setColor(Color.WHITE);
        // Scales the paint's default text size by density, after which fontMetrics is refilled for
        // the new size.
        this.labelPaint.setTextSize(this.labelPaint.getTextSize() * this.density);
        this.labelPaint.getFontMetrics(this.fontMetrics);
    }

    /**
     * Replaces the time scale from computeScales; points already laid out keep their pixels, and
     * only drawDateRange's date math uses the new value, once a finger moves.
     */
    public final void setScaleX$Android_App_Generic_Build_creatisGmsProd(long milis) {
        this.millisPerPixel = milis;
    }

    public final void setScaleY$Android_App_Generic_Build_creatisGmsProd(double amount) {
        this.amountPerPixel = amount;
    }

    public final void setMinAmount$Android_App_Generic_Build_creatisGmsProd(double amount) {
        this.minAmount = amount;
    }


    /**
     * Stores the given Point itself, so later changes by the caller move the plot rectangle, while
     * gradients and point pixels keep the bounds from construction.
     */
    public final void setTopLeft$Android_App_Generic_Build_creatisGmsProd(Point topLeft) {
        this.topLeft = topLeft;
    }

    public final void setBottomRight$Android_App_Generic_Build_creatisGmsProd(Point bottomRight) {
        this.bottomRight = bottomRight;
    }


    /**
     * drawDateRange overwrites this whenever either finger position changes.
     */
    public final void setDate1InMillis(long millis) {
        this.date1Millis = millis;
    }

    public final void setDate2InMillis(long millis) {
        this.date2Millis = millis;
    }


    public final void setFinger1LeftSide(boolean labelPosition) {
        this.finger1LeftSide = labelPosition;
    }

    public final void setFinger2LeftSide(boolean labelPosition) {
        this.finger2LeftSide = labelPosition;
    }

    /**
     * Makes a vertical gradient from colorStartid at the plot top to colorStopid at its bottom;
     * both x values equal topLeft.x, so color varies only with y, and CLAMP repeats the end colors
     * above and below.
     */
    private final void applyGradient(Paint paint1, int colorStartid, int colorStopid) {
        int top = this.topLeft.x;
        float startX = (float) top;
        float startY = this.topLeft.y;
        float endX = (float) top;
        float endY = this.bottomRight.y;
        int colorStart = ContextCompat.getColor(this.getContext(), colorStartid);
        int colorStop = ContextCompat.getColor(this.getContext(), colorStopid);
        Shader mShader = new LinearGradient(startX, startY, endX, endY, colorStart, colorStop,
                Shader.TileMode.CLAMP);
        paint1.setShader(mShader);
    }

    /**
     * y is a vertical scroll offset: the canvas is shifted down by chartBottom + y, and for
     * negative y the top -y rows are clipped, so y = -30 hides rows 0 to 29. save and restore keep
     * the translation and clip out of the caller's later drawing.
     */
    public final void drawChart(Canvas canvas, int finger1X, int finger2X, int y) {
        canvas.save();
        canvas.translate(0.0F, (float) (this.graphView.chartBottom + y));

        /**
         * Clip den oberen Teil, wenn nach oben gescrollt wurde (y < 0)
         */
        if (y < 0) {
            int clipWidth = this.chartWidth;
            int clipHeight = this.chartHeight;
            this.leftRect.left = 0;
            this.leftRect.right = clipWidth;
            this.leftRect.top = -y;
            this.leftRect.bottom = clipHeight;
            canvas.clipRect(this.leftRect);
        }

        // Order sets the stacking: band, then fill and line, then finger lines, then the shade
        // outside the fingers, then the date boxes on top.
        this.drawClearBand(canvas, y);
        this.drawLineAndFill(canvas);
        this.drawFingerLines(canvas, finger1X, finger2X);
        this.drawGapRects(canvas, finger1X, finger2X);
        this.drawDateRange(canvas, finger1X, finger2X);
        canvas.restore();
    }

    /**
     * Covers the plot width from row -y to chartHeight + y with clearPaint; at y = 0 that is the
     * full chart height.
     */
    final void drawClearBand(Canvas canvas, int y) {
        int rectX = this.padding;
        int rightX = rectX + this.plotWidth;
        int height = this.chartHeight + y;
        this.rightRect.left = rectX;
        this.rightRect.right = rightX;
        this.rightRect.top = -y;
        this.rightRect.bottom = height;
        canvas.drawRect(this.rightRect, this.clearPaint);
    }

    /**
     * When graphView.hasZero was false at construction the whole area is filled in one path;
     * otherwise the fill is split at the baseline. The stroke comes last in both cases so it stays
     * above the fill.
     */
    final void drawLineAndFill(Canvas canvas) {
       if(!isFillBelow){
           buildLinePath();
           // Fill the area below the graph line.
           if (isAboveZero) {
               canvas.drawPath(this.fillPath, this.aboveFillPaint);
           } else {
               canvas.drawPath(this.fillPath, this.belowFillPaint);
           }
       }else{
           drawAmountChart(canvas);
       }

        canvas.drawPath(this.linePath, this.strokePaint);
    }

    /**
     * Each finger gets a vertical line over the plot height, finger1 in the positive color and
     * finger2 in the negative, regardless of which is further left.
     */
    final void drawFingerLines(Canvas canvas, int finger1X, int finger2X) {
        float f = (float) finger1X;
        canvas.drawLine(f, (float) this.topLeft.y, f, (float) this.bottomRight.y,
                this.positivePaint);
        f = (float) finger2X;
        canvas.drawLine(f, (float) this.topLeft.y, f, (float) this.bottomRight.y,
                this.negativePaint);

    }

    /**
     * Shades from the plot's left edge to one pixelUnit before the left finger, and from one
     * pixelUnit past the right finger to the plot's right edge. Equal x values take the else
     * branch, which yields the same two rectangles.
     */
    final void drawGapRects(Canvas canvas, int finger1X, int finger2X) {
        int leftX1;
        int leftY1;
        int leftX2;
        int leftY2;
        int rightX1;
        int rightY1;
        int rightY2;

        if (finger1X < finger2X) {
            leftX1 = this.topLeft.x;
            leftY1 = this.topLeft.y;
            leftX2 = finger1X - this.pixelUnit;
            leftY2 = this.bottomRight.y;
            this.leftRect.left = leftX1;
            this.leftRect.right = leftX2;
            this.leftRect.top = leftY1;
            this.leftRect.bottom = leftY2;
            rightX1 = finger2X + this.pixelUnit;
            rightY1 = this.topLeft.y;
            int rightY2x = this.bottomRight.x;
            rightY2 = this.bottomRight.y;
            this.rightRect.left = rightX1;
            this.rightRect.right = rightY2x;
            this.rightRect.top = rightY1;
            this.rightRect.bottom = rightY2;
        } else {
            leftX1 = this.topLeft.x;
            leftY1 = this.topLeft.y;
            leftX2 = finger2X - this.pixelUnit;
            leftY2 = this.bottomRight.y;
            this.leftRect.left = leftX1;
            this.leftRect.right = leftX2;
            this.leftRect.top = leftY1;
            this.leftRect.bottom = leftY2;
            rightX1 = finger1X + this.pixelUnit;
            rightY1 = this.topLeft.y;
            int rightY2y = this.bottomRight.x;
            rightY2 = this.bottomRight.y;
            this.rightRect.left = rightX1;
            this.rightRect.right = rightY2y;
            this.rightRect.top = rightY1;
            this.rightRect.bottom = rightY2;
        }

        canvas.drawRect(this.leftRect, this.gradientPaint);
        canvas.drawRect(this.rightRect, this.gradientPaint);
    }

    /**
     * Turns each finger's offset from topLeft.x into a date, floors it to a multiple of 86 400 000
     * ms since the epoch and clamps it to minDateMillis. An offset of 100 px at 3 600 000 ms per
     * pixel adds 100 hours, i.e. 4 days 4 hours, before the floor. Results are cached by finger
     * position, so labels are reformatted only when a finger moves.
     */
    final void drawDateRange(Canvas canvas, int finger1X, int finger2X) {
        long minDate;
        /**
         * Neuberechnung der Datumslabels nur bei Aenderung der Fingerpositionen
         */
        if (this.lastLeft != finger1X || this.lastRight != finger2X) {

            minDate =
                    (this.minDateMillis + (long) (finger1X - this.topLeft.x) * this.millisPerPixel)
                            / 86400000L * 86400000L;
            this.date1Millis = Math.max(this.minDateMillis, minDate);
            this.label1 = (new DateValue(this.date1Millis)).format(this.dateFormatter);
            minDate =
                    (this.minDateMillis + (long) (finger2X - this.topLeft.x) * this.millisPerPixel)
                            / 86400000L * 86400000L;
            this.date2Millis = Math.max(this.minDateMillis, minDate);
            this.label2 = (new DateValue(this.date2Millis)).format(this.dateFormatter);
            this.lastLeft = finger1X;
            this.lastRight = finger2X;
        }

        // If finger1 is to the left of finger2
        if (finger1X < finger2X) {
            /**
             * Placing first set of datebox
             */
            this.finger1LeftSide = (finger1X - this.topLeft.x) >= this.minLabelWidth;
            // The left finger's box opens left once at least minLabelWidth of plot lies left of
            // it; the right finger's box opens left only when less than minLabelWidth remains to
            // the plot's right edge, keeping boxes inside the plot where possible.
            this.finger2LeftSide = (this.bottomRight.x - finger2X) < this.minLabelWidth;

            // Both boxes open left and the fingers are under one box width apart, e.g. 50 px apart
            // when boxes are 80 px wide at density 2, so the left finger's box is moved down a
            // row.
            if (this.finger2LeftSide && this.finger1LeftSide
                    && (finger2X - finger1X) < this.minLabelWidth) {
                this.drawDateBox(canvas, finger1X, true, this.finger1LeftSide, true);
                this.drawDateBox(canvas, finger2X, false, this.finger2LeftSide, false);
                return;
            }

            // Both open right and are close, so the right finger's box is moved down instead.
            if (!this.finger2LeftSide && !this.finger1LeftSide
                    && (finger2X - finger1X) < this.minLabelWidth) {
                this.drawDateBox(canvas, finger1X, true, this.finger1LeftSide, false);
                this.drawDateBox(canvas, finger2X, false, this.finger2LeftSide, true);
                return;
            }

            // All other cases draw both boxes on the top row.
            this.drawDateBox(canvas, finger1X, true, this.finger1LeftSide, false);
            this.drawDateBox(canvas, finger2X, false, this.finger2LeftSide, false);
        } else { // finger1 is right of finger2
            /*
             * Placing first set of datebox
             */
            this.finger2LeftSide = (finger2X - this.topLeft.x) >= this.minLabelWidth;
            // Same rules with roles swapped: here finger2 is the left finger and finger1 the right
            // one.
            this.finger1LeftSide = (this.bottomRight.x - finger1X) < this.minLabelWidth;

            // Again the left finger's box, now finger2's, moves down when both open left and are
            // close.
            if (this.finger2LeftSide && this.finger1LeftSide
                    && (finger1X - finger2X) < this.minLabelWidth) {
                this.drawDateBox(canvas, finger1X, true, this.finger1LeftSide, false);
                this.drawDateBox(canvas, finger2X, false, this.finger2LeftSide, true);
                return;
            }

            // And the right finger's box, now finger1's, moves down when both open right and are
            // close.
            if (!this.finger2LeftSide && !this.finger1LeftSide
                    && (finger1X - finger2X) < this.minLabelWidth) {
                this.drawDateBox(canvas, finger1X, true, this.finger1LeftSide, true);
                this.drawDateBox(canvas, finger2X, false, this.finger2LeftSide, false);
                return;
            }

            // The left finger's box is drawn first, as in the other branch.
            this.drawDateBox(canvas, finger2X, false, this.finger2LeftSide, false);
            this.drawDateBox(canvas, finger1X, true, this.finger1LeftSide, false);
        }

    }

    /**
     * Draws a date label on the chart.
     *
     * @param canvas  Canvas to draw date on
     * @param centerX X coordinate of the finger the date belongs to
     * @param isFinger1 Whether the date is being drawn for finger1
     * @param leftSide  Whether the date is being drawn to the left size
     * @param isHigher  Whether the date is drawn higher than the other date due to proximity.
     */
    private final void drawDateBox(
            Canvas canvas,
            int centerX,
            boolean isFinger1,
            boolean leftSide,
            boolean isHigher
    ) {
        // A shifted box moves labelHeight + labelMargin further down the canvas, since canvas y
        // grows downward, so it sits under the other box.
        this.labelOffset = isHigher ? this.labelHeight + this.labelMargin : 0;
        // leftRect squares off the rounded corners on the finger side
        if (leftSide) {
            setRectF(
                    centerX - this.minLabelWidth,
                    this.topLeft.y + this.labelOffset,
                    centerX,
                    this.topLeft.y + this.labelHeight + this.labelOffset,
                    this.roundRect);
            // At density 2 a left-opening box spans centerX - 80 to centerX, and its square part
            // centerX - 76 to centerX, keeping the outer corners rounded.
            this.leftRect.left = (int) (centerX - this.minLabelWidth + this.cornerRadius);
            this.leftRect.right = centerX;
            this.leftRect.top = this.topLeft.y + this.labelOffset;
            this.leftRect.bottom = this.topLeft.y + this.labelHeight + this.labelOffset;
        } else {
            setRectF(
                    centerX,
                    this.topLeft.y + this.labelOffset,
                    centerX + this.minLabelWidth,
                    this.topLeft.y + this.labelHeight + this.labelOffset,
                    this.roundRect);
            this.leftRect.left = centerX;
            this.leftRect.right = (int) (centerX + this.minLabelWidth - this.cornerRadius);
            this.leftRect.top = this.topLeft.y + this.labelOffset;
            this.leftRect.bottom = this.topLeft.y + this.labelHeight + this.labelOffset;
        }

        // Rounded box and square part share the finger's paint, so they merge into one shape.
        canvas.drawRoundRect(
                this.roundRect,
                this.cornerRadius,
                this.cornerRadius,
                isFinger1 ? this.positivePaint : this.negativePaint);
        canvas.drawRect(this.leftRect, isFinger1 ? this.positivePaint : this.negativePaint);

        if (leftSide) {
            // Text is centered (Align.CENTER) labelSpacing from the finger, half the box width,
            // with its baseline at the box bottom raised by half the negative ascent.
            canvas.drawText(
                    isFinger1 ? (this.label1 == null ? "" : this.label1)
                            : (this.label2 == null ? "" : this.label2),
                    (float) (centerX - this.labelSpacing),
                    (float) (this.topLeft.y + this.labelHeight) + fontMetrics.ascent / 2 + this.labelOffset,
                    this.labelPaint);
        } else {
            canvas.drawText(
                    isFinger1 ? (this.label1 == null ? "" : this.label1)
                            : (this.label2 == null ? "" : this.label2),
                    (float) (centerX + this.labelSpacing),
                    (float) (this.topLeft.y + this.labelHeight) + fontMetrics.ascent / 2 + this.labelOffset,
                    this.labelPaint);
        }
    }

    /**
     * Baut den Pfad der Chartlinie und der Fuellflaeche.
     */
    private final void buildLinePath() {
        // rewind empties the path but keeps its storage for reuse each frame.
        this.linePath.rewind();
        ChartPoint priorPoint = null;

        for (ChartPoint currentPoint : this.points) {
            if (priorPoint == null) {
                this.linePath.moveTo((float) currentPoint.x, (float) currentPoint.y);
            } else {
                // A flat run to the new x at the previous y, then a vertical drop or rise, gives a
                // step chart rather than diagonal segments.
                this.linePath.lineTo((float) currentPoint.x, (float) priorPoint.y);
                this.linePath.lineTo((float) currentPoint.x, (float) currentPoint.y);
            }
            priorPoint = currentPoint;
        }

        // Extend line path to BR
        if (priorPoint != null) {
            // Holds the last value flat to the plot's right edge, since the time axis may run past
            // the last point up to now.
            this.linePath.lineTo(((float) this.bottomRight.x), (float) priorPoint.y);
        }

        // A copy, so the closing edges below stay out of linePath, which is stroked on its own.
        this.fillPath = new Path(this.linePath);

        //Closepath
        if(isAboveZero){
            // Closes to the plot bottom unless computeScales found a negative minimum, in which
            // case the else branch closes to the plot top.
            this.fillPath.lineTo((float) this.bottomRight.x, (float) this.bottomRight.y);
            this.fillPath.lineTo((float) this.topLeft.x, (float) this.bottomRight.y);
        }else{
            this.fillPath.lineTo((float) this.bottomRight.x, (float) this.topLeft.y);
            this.fillPath.lineTo((float) this.topLeft.x, (float) this.topLeft.y);
        }

    }

    /**
     * Zeichnet die Chartlinie und fuellt die Flaeche abschnittsweise bis zur Nulllinie.
     */

    private final void drawAmountChart(Canvas canvas) {
        // Builds the fill in segments, each closed at the baseline and painted according to the
        // side of it its points lie on; lastDrawnX starts at the plot's left edge.
        this.lastDrawnX = this.topLeft.x;
        this.linePath.rewind();
        this.fillPath.rewind();
        ChartPoint priorPoint = null;

        for (ChartPoint currentPoint : this.points) {
            if (priorPoint == null) {
                // Screen y grows downward, so y > baseline means the point is drawn beneath the
                // zero line; a point exactly on it counts as not beneath.
                this.previousAboveBaseline =
                        currentPoint.y > baseline;
                this.linePath.moveTo((float) currentPoint.x, (float) currentPoint.y);
                this.fillPath.moveTo((float) currentPoint.x, (float) currentPoint.y);
            } else {
                this.currentAboveBaseline =
                        currentPoint.y > baseline;
                this.linePath.lineTo((float) currentPoint.x, (float) priorPoint.y);
                this.linePath.lineTo((float) currentPoint.x, (float) currentPoint.y);
                this.fillPath.lineTo((float) currentPoint.x, (float) priorPoint.y);
                this.fillPath.lineTo((float) currentPoint.x, (float) currentPoint.y);
                // Close path and reset
                if (this.currentAboveBaseline != this.previousAboveBaseline) {
                    // When a step crosses the baseline, the segment so far is closed at this
                    // point's x and painted with the previous side's paint, then a new segment
                    // starts on the baseline at this x and rises or drops to the point.
                    this.closeFillSegment(
                            this.previousAboveBaseline,
                            canvas,
                            currentPoint,
                            false);
                    this.fillPath.rewind();
                    this.fillPath.moveTo((float) currentPoint.x, (float) baseline);
                    this.fillPath.lineTo((float) currentPoint.x, (float) currentPoint.y);
                    this.lastDrawnX = currentPoint.x;
                }
                this.previousAboveBaseline = this.currentAboveBaseline;
            }
            priorPoint = currentPoint;
        }

        // Extend line path to BR
        if (priorPoint != null) {
            // Extends the open segment flat to the plot's right edge at the last value.
            this.fillPath.lineTo((float) this.bottomRight.x, (float) priorPoint.y);
        }

        // Closes and paints the last segment, which ends at bottomRight.x.
        this.closeFillSegment(this.previousAboveBaseline, canvas, null, true);
    }


    /**
     * Schliesst den aktuellen Fuellabschnitt an der Nulllinie und zeichnet ihn.
     */
    private final void closeFillSegment(
            boolean isAbove,
            Canvas canvas,
            ChartPoint currentPoint,
            boolean isLast
    ) {
        // Drops to the baseline at the crossing x, or at the plot's right edge for the last
        // segment, then runs back along it to lastDrawnX. isAbove true, meaning the points were
        // beneath the zero line on screen, selects belowFillPaint; false selects aboveFillPaint.
        if (isLast || currentPoint == null) {
            this.fillPath.lineTo((float) this.bottomRight.x, (float) this.baseline);
        } else {
            this.fillPath.lineTo((float) currentPoint.x, (float) this.baseline);
        }

        if (!isAbove) {
            this.fillPath.lineTo((float) this.lastDrawnX, (float) this.baseline);
            canvas.drawPath(this.fillPath, this.aboveFillPaint);
        } else {
            this.fillPath.lineTo((float) this.lastDrawnX, (float) this.baseline);
            canvas.drawPath(this.fillPath, this.belowFillPaint);
        }
    }

    /**
     * Berechnet die Skalierung der points fuer die Chart
     */
    private final void computeScales() {
        // -1 marks minDateMillis as not yet found during the scan; minAmount is instead seeded
        // from the first point.
        this.minDateMillis = -1L;
        this.minAmount = -1.0D;
        long maxDateMillis = 0L;
        double maxAmount = 0.0D;

        //Nur ein wert vorhanden
        boolean firstElement;
        // A single point gets a one-day span ending at its date and an amount range from 0 to its
        // amount, so neither range below is zero; an amount of exactly 0 gets the range 0 to 1.
        if (this.points.size() == 1) {
            ChartPoint chartPoint = this.points.get(0);
            maxDateMillis = chartPoint.entry.date.getTimeInMillis();
            this.minDateMillis = maxDateMillis - MILLIS_ONE_DAY;

            if (chartPoint.entry.balance.getAmount() > (double) 0) {
                this.minAmount = (double) 0;
                maxAmount = this.points.get(0).entry.balance.getAmount();
            } else if (this.points.get(0).entry.balance.getAmount() < (double) 0) {
                this.minAmount = this.points.get(0).entry.balance.getAmount();
                this.isAboveZero = false;
                maxAmount = (double) 0;
            } else {
                this.minAmount = (double) 0;
                maxAmount = 1.0D;
            }

            // ein Elemt nur
        } else {
            firstElement = true;
            /*
             * Find min & max value in the list
             */

            for (ChartPoint chartPoint : this.points) {
                /*
                 * Get min date
                 */
                if (this.minDateMillis == -1L) {
                    this.minDateMillis = chartPoint.entry.date.getTimeInMillis();
                } else if (chartPoint.entry.date.getTimeInMillis() < this.minDateMillis) {
                    this.minDateMillis = chartPoint.entry.date.getTimeInMillis();
                }

                /*
                 * Get max date
                 */
                if (chartPoint.entry.date.getTimeInMillis() > maxDateMillis) {
                    maxDateMillis = chartPoint.entry.date.getTimeInMillis();
                }

                // The first point seeds both amount extremes; later points only widen them.
                if (firstElement) {
                    this.minAmount = chartPoint.entry.balance.getAmount();
                    maxAmount = chartPoint.entry.balance.getAmount();
                    firstElement = false;
                } else {
                    if (chartPoint.entry.balance.getAmount() < this.minAmount) {
                        this.minAmount = chartPoint.entry.balance.getAmount();
                    }

                    if (chartPoint.entry.balance.getAmount() > maxAmount) {
                        maxAmount = chartPoint.entry.balance.getAmount();
                    }
                }
            }

        }

        // Any negative minimum switches buildLinePath to close its fill upward and paint it with
        // belowFillPaint.
        if (this.minAmount < (double) 0) {
            this.isAboveZero = false;
        }

        // The time axis ends at the later of the newest point and the current time.
        long maxDateMillisToPlot = Math.max(maxDateMillis, Calendar.getInstance().getTimeInMillis());

        // Long division drops the remainder: 30 days (2 592 000 000 ms) over 760 px gives 3 410
        // 526 ms per pixel.
        this.millisPerPixel = (maxDateMillisToPlot - this.minDateMillis) / (this.bottomRight.x
                - this.topLeft.x);

        // Amounts from -50 to 150 over a 400 px tall plot give 0.5 per pixel.
        this.amountPerPixel = (maxAmount - this.minAmount)
                / ((this.bottomRight.y - this.topLeft.y));

    }

    /**
     * x & y Werte für jede Point ermitteln
     */
    private final void layoutPoints() {
        for (ChartPoint chartPoint : this.points) {
            // x counts right from topLeft.x and y counts up from bottomRight.y, both truncated to
            // whole pixels; amount 150 with minAmount -50 at 0.5 per pixel lands 400 px above the
            // bottom.
            int offsetX = (int) ((chartPoint.entry.date.getTimeInMillis() - this.minDateMillis)
                    / this.millisPerPixel);
            int offsetY = (int) ((chartPoint.entry.balance.getAmount() - this.minAmount)
                    / this.amountPerPixel);
            // These are this view's own copies, so graphView.points keep their coordinates.
            chartPoint.x = this.topLeft.x + offsetX;
            chartPoint.y = this.bottomRight.y - offsetY;
        }

    }

    /**
     * RectF zuweisung
     */
    private static void setRectF(int left, int top, int right, int bottom, RectF rect1) {
        rect1.left = (float) left;
        rect1.right = (float) right;
        rect1.top = (float) top;
        rect1.bottom = (float) bottom;
    }

    // Names under which the balance chart view (BalanceChart) draws the parts of this view

    final PriceChartView getChart() { return this.graphView; }
    /**
     * Each delegates to one step of drawChart without its translation, clipping or save and
     * restore, so the caller must set up the canvas and call them in drawChart's order.
     */
    final void drawBackground(Canvas canvas, int y) { this.drawClearBand(canvas, y); }
    final void drawCurve(Canvas canvas) { this.drawLineAndFill(canvas); }
    final void drawSelection(Canvas canvas, int finger1X, int finger2X) { this.drawFingerLines(canvas, finger1X, finger2X); }
    final void drawHandles(Canvas canvas, int finger1X, int finger2X) { this.drawGapRects(canvas, finger1X, finger2X); }
    final void drawRangeLabels(Canvas canvas, int finger1X, int finger2X) { this.drawDateRange(canvas, finger1X, finger2X); }
}
