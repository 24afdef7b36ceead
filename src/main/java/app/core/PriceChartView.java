/*
 * Draws a time-ordered series of priced points inside a plot rectangle as a stepped line over a
 * gradient-shaded area, with dashed amount rows and date columns. The constructor sorts the points
 * and calls refresh, which fixes the plot corners, the time and amount ranges and their pixel
 * scales. It then maps each visible point to pixels through layoutPoints and rebuilds the amount
 * rows and date labels. The drawing methods only read this shared state, so they must run after
 * refresh. The visible range is the inclusive index pair startIndex..endIndex. The accessors at
 * the end let a caller step the displayed time bounds towards targets stored by setNewBounds.
 */
package app.core;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader.TileMode;
import android.graphics.Typeface;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.e_i.bad.charts.ChartPoint;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class PriceChartView extends View {
    /**
     * Pixel size passed to the constructor; the margins and plot corners are derived from these
     * values rather than from layout measurement.
     */
    final int viewWidth;
    final int viewHeight;
    /**
     * layoutPoints writes the pixel x and y into each visible ChartPoint through set, so the same
     * objects carry both the data and its screen position.
     */
    ArrayList<ChartPoint> points;

    /**
     * Displayed time span in milliseconds, mapped onto topLeft.x..bottomRight.x.
     */
    long minTime;
    long maxTime;
    /**
     * Amount span of the visible points, mapped onto the plot height minus verticalMargin.
     */
    private double minAmount;
    private double maxAmount;
    /**
     * Milliseconds per horizontal pixel, from integer division; for example 7 days (604800000 ms)
     * over 972 px gives 622222.
     */
    private long msPerPixel;
    /**
     * Target bounds from setNewBounds; the two step fields hold a tenth of the distance from the
     * displayed bound to its target.
     */
    long lowerBoundTime;
    long upperBoundTime;
    long panStepEnd;
    long endScrollStep;
    /**
     * Amount units per vertical pixel.
     */
    private double yScale;
    boolean animateBounds;
    boolean touching;

    final Paint defaultPaint;
    ChartPoint focusedPoint;
    ChartPoint focusedNeighbour;

    /**
     * Inclusive indices into points of the first and last visible entries.
     */
    int startIndex;
    int endIndex;

    private final float density;
    /**
     * For grid lines
     */
    private final Paint gridPaint;
    private final Paint dashedPaint;
    private final Paint linePaint;
    final Paint highlightPaint;
    private final Paint borderPaint;
    final Paint accentPaint;
    private final Paint focusPaint;
    final Paint focusDotPaint;
    final Paint focusLabelPaint;
    final Paint backgroundPaint;
    final Paint areaPaint;
    private final Paint areaFillPaint;
    private final Paint valuePaint;
    private final Paint amountLabelPaint;
    private final Paint dateLabelPaint;
    private final Paint aboveZeroPaint;
    private final Paint belowZeroPaint;

    private final ArrayList<Paint> strokePaints;
    private final int gridColor;
    private final int whiteColor;
    private final int highlightColor;
    private final int accentColor;
    private final int axisColor;
    private final int areaColor;

    /**
     * Dash pattern for the amount rows: 12 px drawn, 6 px skipped.
     */
    private final float[] dashIntervals;

    final int smallPadding;
    final int mediumMargin;
    private int verticalMargin;
    private final int horizontalMargin;
    final float thickStroke;
    private ArrayList<CharSequence> dateLabels;
    private ArrayList<TemplateIndicatorUtils.CountLabel> yRows;
    private int digitCount;
    private final int strokeSize;
    /**
     * Scratch counters used only inside findEndIndex and findStartIndex.
     */
    private int timeIndexCounter;
    private int timeIndex;

    /**
     * Corners of the plot area; refresh sets them on its first call, and applyGradient reads them
     * in initPaints.
     */
    Point topLeft;
    Point bottomRight;
    Rect plotBounds;
    private int gridColumns;

    final DisplayFormatter dateFormatter;

    private final Path linePath;
    private Path areaPath;
    final int largeMargin;
    ChartPoint cursorPoint;
    private int currentX;
    private int xTickStep;
    private int yTickStep;
    private int amountTickStep;
    /**
     * Computed after refresh, so it sits 6 dp below the real plot bottom.
     */
    final int chartBottom;
    private int lastRowY;
    private int yTickCount;
    private int topTickAmount;
    private int amountStep;
    /**
     * When true, the amount range is stretched to include zero and every point is placed on the
     * zero level.
     */
    private boolean startsAtZero;
    /**
     * Set by computeYTicks when the amount range includes zero; drawChart then uses the split
     * above/below-zero shading.
     */
    boolean hasZero;
    /**
     * Pixel y of amount zero, used as the base of the shaded areas in drawSteppedChart.
     */
    int zeroLineY;
    private double maxAbsAmount;
    private int halfStep;
    private boolean firstPoint;

    private ChartPoint previousPoint;
    /**
     * Pixel y of the point just before startIndex, so the line can enter from the left edge at
     * that level.
     */
    int lastPointY;
    private boolean currentAbove;
    private boolean previousAbove;
    private int lineStartX;
    int cursorX;

    /**
     * True until the first refresh; that call sets the corners and full ranges, and later calls
     * only recompute the amount scale.
     */
    private boolean needsBoundsInit;
    boolean needsRedraw;

    boolean focusChanged;
    final Rect clipRect;
    final RectF chartRect;

    int cursorIndex;
    int focusedIndex;
    int saveCount;
    int labelShift;
    Bitmap cacheBitmap;

    /**
     * Keeps a reference to the caller's list and sorts it in place. endIndex starts at the last
     * index so the whole series is visible.
     */
    public PriceChartView(Context context, ArrayList<ChartPoint> points, int w, int h) {
        super(context);

        // final variables
        yRows = new ArrayList<>();
        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dashedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        accentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        focusPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        areaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        areaFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        belowZeroPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        aboveZeroPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        amountLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dateLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        focusLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        focusDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaints = new ArrayList<>();
        gridColor = ContextCompat.getColor(context, 2131099727);
        whiteColor = Color.argb(0xff, 255, 255, 255);
        highlightColor = ContextCompat.getColor(context, 2131099729);
        accentColor = ContextCompat.getColor(context, 2131099734);
        axisColor = ContextCompat.getColor(context, 2131099723);
        areaColor = ContextCompat.getColor(context, 2131099808);

        dashIntervals = new float[]{12.0F, 6.0F};
        topLeft = new Point();
        bottomRight = new Point();
        dateFormatter = DateValue.NUMERICAL_SEPARATED_DAY_MONTH_DATE_FORMATTER;
        dateLabels = new ArrayList<>();
        linePath = new Path();
        areaPath = new Path();

        Resources resources = context.getResources();
        this.density = resources.getDisplayMetrics().density;
        this.needsBoundsInit = true;
        this.needsRedraw = true;
        defaultPaint = new Paint();
        focusChanged = true;
        clipRect = new Rect();
        chartRect = new RectF();

        // Variables initialization start here
        this.viewWidth = w;
        this.viewHeight = h;
        this.points = new ArrayList<>();
        this.points = points;
        this.startIndex = 0;
        this.endIndex = (points.size() - 1);
        // For example a width of 1080 gives 54 px, of which 1.5 times is left of the plot and half
        // is right of it.
        this.horizontalMargin = this.viewWidth / 20;
        this.smallPadding = (int) (2.0F * this.density);
        this.verticalMargin = (int) (20.0F * this.density);
        this.strokeSize = smallPadding;
        this.thickStroke = 3.0F * this.density;
        this.largeMargin = (int) (50.0F * this.density);
        this.mediumMargin = (int) (30.0F * this.density);

        // findStartIndex and findEndIndex stop at the first point later than a time, so they give
        // the intended range only if this natural order is by date.
        List sortable = this.points;
        if (sortable.size() > 1)
            Collections.sort(sortable);

        // refresh must come before initPaints, because applyGradient anchors the gradients to
        // topLeft and bottomRight, which are only set by the first refresh.
        this.refresh(); // init charts
        this.initPaints();
        this.chartBottom = (int) ((float) this.bottomRight.y + 6.0F * this.density);
        this.cursorX = this.topLeft.x;

    }

    public final void setPoints(ArrayList<ChartPoint> points) {
        this.points = points;
    }

    /**
     * The next refresh after the first one recomputes msPerPixel in computeScale, replacing this
     * value.
     */
    public final void setScaleX$Android_App_Generic_Build_creatisGmsProd(long value) {
        this.msPerPixel = value;
    }

    public final void setScaleY$Android_App_Generic_Build_creatisGmsProd(double value) {
        this.yScale = value;
    }

    /**
     * Replaces the Point object itself; plotBounds and the gradients built in initPaints keep the
     * earlier coordinates.
     */
    public final void setTopLeft$Android_App_Generic_Build_creatisGmsProd(Point value) {
        topLeft = value;
    }

    public final void setBottomRight$Android_App_Generic_Build_creatisGmsProd(Point value) {
        bottomRight = value;
    }

    public final void setFocusedPoint$Android_App_Generic_Build_creatisGmsProd(ChartPoint point) {
        this.focusedPoint = point;
    }

    public final void setFocusedPointNeighbour$Android_App_Generic_Build_creatisGmsProd(ChartPoint point) {
        focusedNeighbour = point;
    }

    public final void setTouching(boolean touching) {
        this.touching = touching;
    }

    public final void setHasZero$Android_App_Generic_Build_creatisGmsProd(boolean hasZero) {
        this.hasZero = hasZero;
    }

    public final void setHasFocusedChange(boolean focusChanged) {
        this.focusChanged = focusChanged;
    }

    /**
     * First gives every stroke paint STROKE style and strokeSize width. The per-paint settings
     * that follow overwrite that where needed: dashedPaint drops to 1 dp and accentPaint becomes
     * FILL.
     */
    private final void initPaints() {
        this.strokePaints.add(gridPaint);
        this.strokePaints.add(dashedPaint);
        this.strokePaints.add(linePaint);
        this.strokePaints.add(highlightPaint);
        this.strokePaints.add(accentPaint);
        this.strokePaints.add(borderPaint);
        Iterator iterator = this.strokePaints.iterator();

        while (iterator.hasNext()) {
            Paint paint = (Paint) iterator.next();
            paint.setStyle(Style.STROKE);
            paint.setStrokeWidth((float) this.strokeSize);
        }

        this.gridPaint.setColor(this.gridColor);
        this.dashedPaint.setColor(this.gridColor);
        this.dashedPaint.setStrokeWidth(1.0F * this.density);
        this.dashedPaint.setPathEffect(new DashPathEffect(this.dashIntervals, 0.0F));
        this.linePaint.setColor(this.whiteColor);
        this.highlightPaint.setColor(this.highlightColor);
        this.focusDotPaint.setColor(this.highlightColor);
        this.focusDotPaint.setStyle(Paint.Style.FILL);
        this.borderPaint.setColor(this.axisColor);
        this.accentPaint.setColor(this.accentColor);
        // Runs after the loop, so FILL replaces the STROKE style it was given as a member of
        // strokePaints.
        this.accentPaint.setStyle(Style.FILL);

        this.backgroundPaint.setStyle(Style.FILL);

        this.areaFillPaint.setStyle(Style.FILL);
        this.areaPaint.setStyle(Style.FILL);
        this.areaPaint.setColor(this.areaColor);

        this.belowZeroPaint.setStyle(Style.FILL);
        this.aboveZeroPaint.setStyle(Style.FILL);
        this.focusPaint.setStyle(Style.FILL);
        this.focusPaint.setStrokeWidth((float) (this.strokeSize * 3));

        this.focusLabelPaint.setTextAlign(Align.CENTER);
        this.focusLabelPaint.setColor(-1);
        this.focusLabelPaint.setStyle(Style.FILL_AND_STROKE);
        this.focusLabelPaint.setTypeface(Typeface.DEFAULT_BOLD);
        // Scales the default Paint text size by density, shrunk to 80 % for the focus label.
        this.focusLabelPaint.setTextSize(this.focusLabelPaint.getTextSize() * 0.8F * this.density);

        this.dateLabelPaint.setStyle(Style.FILL_AND_STROKE);
        this.dateLabelPaint.setTypeface(Typeface.SANS_SERIF);
        this.dateLabelPaint.setTextSize(this.dateLabelPaint.getTextSize() * this.density);

        this.amountLabelPaint.setStyle(Style.FILL_AND_STROKE);
        this.amountLabelPaint.setTypeface(Typeface.SANS_SERIF);
        this.amountLabelPaint.setTextSize(this.amountLabelPaint.getTextSize() * this.density);

        this.valuePaint.setStyle(Style.FILL_AND_STROKE);
        this.valuePaint.setTypeface(Typeface.DEFAULT_BOLD);
        this.valuePaint.setTextSize(this.valuePaint.getTextSize() * this.density);

        // Gradients are built once here from the current corners and do not follow later corner
        // changes.
        this.applyGradient(this.aboveZeroPaint, 2131099736, 2131099731);

        this.applyGradient(this.belowZeroPaint, 2131099723, 2131099733);

        this.applyGradient(this.areaFillPaint, 2131099735, 2131099726);
    }

    // vertical gradient from the top to the bottom of the plot area
    private final void applyGradient(Paint paint, int start, int end) {
        // x0 equals x1, so colour varies only with y; CLAMP repeats the end colours above
        // topLeft.y and below bottomRight.y.
        float x0 = (float) this.topLeft.x;
        float y0 = (float) this.topLeft.y;
        float x1 = (float) this.topLeft.x;
        float y1 = (float) this.bottomRight.y;
        int color0 = ContextCompat.getColor(this.getContext(), start);
        int color1 = ContextCompat.getColor(this.getContext(), end);
        TileMode tile = TileMode.CLAMP;

        paint.setShader(new LinearGradient(x0, y0, x1, y1, color0, color1, tile));
    }

    //
    // Drawing chart artifacts
    //

    final void drawBackground(Canvas canvas) {
        // Updates the shared clipRect, also returned by getRect, to the plot corners before
        // filling it.
        this.setPlotBounds(this.topLeft.x, this.topLeft.y, this.bottomRight.x, this.bottomRight.y);
        canvas.drawRect(this.clipRect, this.areaFillPaint);
    }

    final void drawAxes(Canvas canvas) {
        // Draw date separators and labels
        this.dateLabelPaint.setTextAlign(Align.CENTER);
        // xTickStep and gridColumns come from computeDateLabels; lines are drawn at columns 0 to
        // gridColumns-1, so there is none at the right edge.
        int columns = this.gridColumns;

        for (int column = 0; column < columns; ++column) {
            // drawing vertical lines of time
            this.currentX = this.topLeft.x + this.xTickStep * column;
            canvas.drawLine((float) this.currentX, (float) this.topLeft.y, (float) this.currentX, (float) this.bottomRight.y, this.gridPaint);
            int lastColumn = this.gridColumns - 1;

            // Skips column 0 so no label sits on the left edge, and guards against dateLabels
            // holding fewer entries than columns.
            if (column > 0 && lastColumn >= column && column < this.dateLabels.size()) {
                try {
                    CharSequence label = this.dateLabels.get(column);
                    canvas.drawText(label, 0, label.length(), (float) this.currentX, (float) (this.topLeft.y - this.smallPadding), this.dateLabelPaint); // date label on top of chart
                } catch (IndexOutOfBoundsException ignored) {
                }
            }
        }

        // horizontal lines with amount
        this.valuePaint.setTextAlign(Align.RIGHT);
        this.amountLabelPaint.setTextAlign(Align.RIGHT);
        ChartPoint focused = this.focusedPoint;

        // The currency label appears only while a point is focused, right-aligned just left of and
        // above the plot's top-left corner.
        if (focused != null)
            canvas.drawText(focused.event.price.getCurrency(), (float) this.topLeft.x - (float) this.smallPadding, (float) this.topLeft.y - (float) this.smallPadding - 4.0F * this.density, this.valuePaint); // currency at the top of chart on the left
        ArrayList<TemplateIndicatorUtils.CountLabel> yRowsMax = this.yRows;

        // Row values fall by amountTickStep per row, so the last row holds the lowest amount.
        // yRows must be non-empty here, and only the non-startsAtZero branch of computeYTicks
        // fills it.
        TemplateIndicatorUtils.CountLabel lastRow = yRowsMax.get(yRowsMax.size() - 1);
        int yLim = Math.abs(lastRow.value);
        float size = this.amountLabelPaint.getTextSize(); // to restore it later
        // set paint size to match amount text length
        if (yLim >= 1000000) {
            amountLabelPaint.setTextSize(amountLabelPaint.getTextSize() * 0.65F);

        } else if (yLim >= 100000) {
            amountLabelPaint.setTextSize(amountLabelPaint.getTextSize() * 0.8F);

        } else if (yLim >= 10000) {
            amountLabelPaint.setTextSize(amountLabelPaint.getTextSize() * 0.9F);
        } else {
            amountLabelPaint.setTextSize(amountLabelPaint.getTextSize() * 1.1F);
        }

        Iterator<TemplateIndicatorUtils.CountLabel> yRows_iterator = this.yRows.iterator();
        while (yRows_iterator.hasNext()) {

                TemplateIndicatorUtils.CountLabel countLabel = yRows_iterator.next();

                // Rows run below the visible range, so only those strictly above the bottom edge
                // and not above the top edge are drawn.
                if (countLabel.limit < this.bottomRight.y) {
                    if (countLabel.limit >= this.topLeft.y) {
                        canvas.drawLine((float) this.topLeft.x, (float) countLabel.limit, (float) this.bottomRight.x, (float) countLabel.limit, this.dashedPaint);
                        canvas.drawText(countLabel.toString(), ((float) this.topLeft.x - (float) this.smallPadding), (float) countLabel.limit, this.amountLabelPaint);
                    }
                }

        }

        // Restores the size so the scaling does not compound over repeated calls.
        this.amountLabelPaint.setTextSize(size); // restore initial size

    }

    /**
     * Starts at the left edge, at lastPointY when earlier points exist or at the first visible
     * point's y otherwise. Each later point adds a horizontal segment at the previous level and
     * then a vertical one. For example (100,300) then (200,250) gives lineTo(100,300),
     * lineTo(200,300) and lineTo(200,250). The last level is then extended to the right edge.
     */
    private final void buildLinePath() {
        this.linePath.rewind();
        if (this.startIndex > 0) {
            this.linePath.moveTo((float) this.topLeft.x, (float) this.lastPointY);
            this.linePath.lineTo((float) this.points.get(this.startIndex).x, (float) this.lastPointY);
        } else {
            this.linePath.moveTo((float) this.topLeft.x, (float) this.points.get(Math.max(this.startIndex, 0)).y);
        }

        Iterator<ChartPoint> iterator = this.points.subList(Math.max(this.startIndex, 0), this.endIndex + 1).iterator();

        Point previous = null;
        while (iterator.hasNext()) {
            Point current = iterator.next();
            if (previous == null) {
                this.linePath.lineTo(current.x, current.y);
            } else {
                // step: horizontal at the previous level, then vertical to the new one
                this.linePath.lineTo(current.x, previous.y);
                this.linePath.lineTo(current.x, current.y);
            }

            previous = current;
        }

        if (this.endIndex < this.points.size() && previous != null) {
            this.linePath.lineTo(this.bottomRight.x, previous.y);
        }
    }

    /**
     * Builds the same stepped line as buildLinePath and an area path alongside it. Each time the
     * line crosses zeroLineY, the area gathered so far is closed against the zero line and filled,
     * and a new area begins at the crossing x.
     */
    private final void drawSteppedChart(Canvas canvas) {
        this.lineStartX = this.topLeft.x;
        this.linePath.rewind();
        this.areaPath.rewind();
        this.previousPoint = null;
        if (this.startIndex > 0) {
            this.linePath.moveTo(this.topLeft.x, this.lastPointY);
            this.linePath.lineTo(this.points.get(this.startIndex).x, this.lastPointY);
            this.areaPath.moveTo(this.topLeft.x, this.lastPointY);
            this.areaPath.lineTo(this.points.get(this.startIndex).x, this.lastPointY);
        } else {
            this.linePath.moveTo(this.topLeft.x, this.points.get(Math.max(this.startIndex, 0)).y);
            this.areaPath.moveTo(this.topLeft.x, this.points.get(Math.max(this.startIndex, 0)).y);
        }

        Iterator<ChartPoint> iterator = this.points.subList(Math.max(this.startIndex, 0), this.endIndex + 1).iterator();

        while (iterator.hasNext()) {
            ChartPoint current = iterator.next();
            Point point = this.previousPoint;
            boolean value;
            if (point == null) {
                // previous is empty
                this.previousPoint = current;
                // Screen y grows downward, so this flag is true for points drawn lower than the
                // zero line.
                this.previousAbove = current.y > this.zeroLineY;
                this.linePath.lineTo(current.x, current.y);
                this.areaPath.lineTo(current.x, current.y);
            } else {
                // previous isn't empty
                this.currentAbove = current.y > this.zeroLineY;
                this.linePath.lineTo(current.x, point.y);
                this.linePath.lineTo(current.x, current.y);
                this.areaPath.lineTo(current.x, point.y);
                this.areaPath.lineTo(current.x, current.y);
                this.previousPoint = current;
                value = this.currentAbove != this.previousAbove;
                // The crossing is tested after the step to the new point has been added, so the
                // closed area includes the vertical segment that crosses zero.
                if (value) {
                    // the line crossed zero: close the current area and start a new one
                    this.drawAreaSegment(this.previousAbove, canvas, current, false);
                    this.areaPath.rewind();
                    // The next area starts on the zero line at this x, and lineStartX records that
                    // x so drawAreaSegment can close back to it.
                    this.areaPath.moveTo(current.x, this.zeroLineY);
                    this.areaPath.lineTo(current.x, current.y);
                    this.lineStartX = current.x;
                }

                this.previousAbove = this.currentAbove;
            }
        }

        if (this.endIndex < this.points.size()) {
            Point point = this.previousPoint;
            if (point != null) {
                this.linePath.lineTo(this.bottomRight.x, point.y);
                this.areaPath.lineTo(this.bottomRight.x, point.y);
            }
        }

        boolean above = this.previousAbove;

        // Closes the final area at the right edge and fills it with the paint for the side of the
        // last point.
        this.drawAreaSegment(above, canvas, null, true);
    }

    /**
     * Drops vertically to the zero line at current.x, or at the right edge when fillArea is set or
     * current is null. It then runs along the zero line back to lineStartX, which closes the
     * region between the step line and zero. The above flag only chooses which gradient paint
     * fills it.
     */
    private final void drawAreaSegment(boolean above, Canvas canvas, ChartPoint current, boolean fillArea) {
        if (!fillArea && current != null) {
            this.areaPath.lineTo(current.x, this.zeroLineY);
        } else {
            this.areaPath.lineTo(this.bottomRight.x, this.zeroLineY);
        }

        if (!above) {
            this.areaPath.lineTo(lineStartX, zeroLineY);
            canvas.drawPath(areaPath, this.belowZeroPaint);
        } else {
            this.areaPath.lineTo(lineStartX, zeroLineY);
            canvas.drawPath(areaPath, this.aboveZeroPaint);
        }
    }

    /**
     * Copies linePath and closes it against a plot edge instead of a zero line. With hasZero as
     * computeYTicks sets it, minAmount <= 0 here means every amount is negative, so the fill goes
     * up to the top edge; otherwise it goes down to the bottom edge.
     */
    private final void drawArea(Canvas canvas) {
        this.areaPath = new Path(this.linePath);
        if (this.minAmount > 0.0D) {
            this.areaPath.lineTo((float) this.bottomRight.x, (float) this.bottomRight.y);
            areaPath.lineTo((float) this.topLeft.x, (float) this.bottomRight.y);
            canvas.drawPath(this.areaPath, this.belowZeroPaint);
        } else {
            this.areaPath.lineTo((float) this.bottomRight.x, (float) this.topLeft.y);
            this.areaPath.lineTo((float) this.topLeft.x, (float) this.topLeft.y);
            canvas.drawPath(this.areaPath, this.aboveZeroPaint);
        }
    }

    /**
     * The line is stroked last so it stays on top of the shaded area.
     */
    final void drawChart(Canvas canvas) {
        if (this.hasZero) {
            this.drawSteppedChart(canvas);
        } else {
            this.buildLinePath();
            this.drawArea(canvas);
        }

        canvas.drawPath(this.linePath, this.linePaint);
    }

    /**
     * The call order matters: layoutPoints needs the scales from computeRanges or computeScale.
     * computeYTicks needs yScale and minAmount, and computeDateLabels needs the final time range
     * and msPerPixel.
     */
    public final void refresh() {
        if (this.needsBoundsInit) {
            // For example a width of 1080 and density 2 give topLeft.x 81 and bottomRight.x 1053,
            // while topLeft.y is 40 + 4 = 44 and bottomRight.y is the height minus 204.
            this.topLeft.set(3 * this.horizontalMargin / 2, this.verticalMargin + this.strokeSize);
            this.bottomRight.set(this.viewWidth - this.horizontalMargin / 2, this.viewHeight - 5 * this.verticalMargin - this.strokeSize);
            this.plotBounds = new Rect(this.topLeft.x, this.topLeft.y, this.bottomRight.x, this.bottomRight.y);
            this.computeRanges();
            this.needsBoundsInit = false;
        } else {
            this.computeScale();
        }

        this.layoutPoints();
        this.computeYTicks();
        this.computeDateLabels();
    }

    /**
     * Scans the visible points for time and amount extremes, with -1 marking a minimum not yet
     * set, then derives both pixel scales.
     */
    private final void computeRanges() {
        minTime = -1L;
        minAmount = -1.0D;
        maxTime = 0L;
        maxAmount = -1.0D;

        // look for minimum/maximum date/amount within startIndex -> endIndex
        Iterator<ChartPoint> iterator = this.points.subList(this.startIndex, this.endIndex + 1).iterator();
        while (iterator.hasNext()) {
            ChartPoint current = iterator.next();
            if (minTime == -1L) {
                minTime = current.event.date.getTimeInMillis();
            } else if (current.event.date.getTimeInMillis() < minTime) {
                minTime = current.event.date.getTimeInMillis();
            }

            if (minAmount == -1.0D) {
                minAmount = current.event.price.getAmount();
            } else if (current.event.price.getAmount() < minAmount) {
                minAmount = current.event.price.getAmount();
            }

            if (current.event.date.getTimeInMillis() > maxTime) {
                maxTime = current.event.date.getTimeInMillis();
            }

            if (maxAmount == -1.0D) {
                maxAmount = current.event.price.getAmount();
            } else if (current.event.price.getAmount() > maxAmount) {
                maxAmount = current.event.price.getAmount();
            }
        }

        long currentMax = this.maxTime;

        // the time axis always reaches at least the current time
        Calendar calendar = Calendar.getInstance();
        this.maxTime = Math.max(currentMax, calendar.getTimeInMillis());
        // Long division, so msPerPixel is 0 when the span in ms is smaller than the plot width in
        // pixels; layoutPoints then divides by it and throws ArithmeticException.
        this.msPerPixel = (this.maxTime - minTime) / (long) (this.bottomRight.x - this.topLeft.x);
        // Dividing by the height minus verticalMargin leaves half that margin above the top point
        // and below the bottom one. For example amounts 100..500 on a 440 px plot with a 40 px
        // margin give 1 unit per pixel.
        this.yScale = (maxAmount - minAmount) / (double) (this.bottomRight.y - this.topLeft.y - this.verticalMargin);
    }

    /**
     * Recomputes only the amount range and scale, keeping the current minTime and maxTime. The
     * sublist starts at startIndex, or at 0 when startIndex is -1, which findStartIndex returns
     * when the first point is already past the start time.
     */
    private final void computeScale() {
        firstPoint = true;
        int fromIndex = this.startIndex + 1;
        Iterator<ChartPoint> iterator = this.points.subList(fromIndex != 0 ? fromIndex - 1 : fromIndex, this.endIndex + 1).iterator();
        while (iterator.hasNext()) {
            ChartPoint current = iterator.next();

            // In the startsAtZero branch the amounts are not read; minAmount becomes 0 and
            // maxAmount is only raised to 0 if it was negative.
            if (!this.startsAtZero) {
                if (firstPoint) {
                    minAmount = current.event.price.getAmount();
                    maxAmount = current.event.price.getAmount();
                    firstPoint = false;
                } else {
                    if (current.event.price.getAmount() < minAmount) {
                        minAmount = current.event.price.getAmount();
                    }
                }

                if (current.event.price.getAmount() > maxAmount) {
                    maxAmount = current.event.price.getAmount();
                }
            } else {
                if (this.firstPoint) {
                    minAmount = 0.0D;
                    firstPoint = false;
                } else if (0.0D < minAmount) {
                    minAmount = 0.0D;
                }

                if (0.0D > maxAmount) {
                    maxAmount = 0.0D;
                }
            }
        }

        msPerPixel = (maxTime - minTime) / (long) (this.bottomRight.x - this.topLeft.x);
        yScale = (maxAmount - minAmount) / (double) (this.bottomRight.y - this.topLeft.y - this.verticalMargin);
    }

    /**
     * Uses one column per whole day, clamped to 1..8; for example 3.5 days gives 3 columns, 20
     * days gives 8 and under a day gives 1. It stores gridColumns + 1 labels, each the date found
     * by mapping the column's x back through msPerPixel.
     */
    private final void computeDateLabels() {
        // one column per day, at least 1 and at most 8
        gridColumns = Math.max(1, Math.min(8, (int) ((maxTime - minTime) / 86400000L)));
        xTickStep = (this.bottomRight.x - this.topLeft.x) / gridColumns;
        dateLabels.clear();

        CharSequence charSequence;
        for (int column = 0; column <= gridColumns; column++) {
            int columnX = this.currentX = this.topLeft.x + this.xTickStep * column;
            DateValue flexDate = new DateValue(minTime + msPerPixel * (long) (columnX - topLeft.x));
            charSequence = flexDate.format(dateFormatter);
            dateLabels.add(charSequence);
        }
    }

    /**
     * Places zeroLineY and the amount rows with the same mapping that layoutPoints uses for
     * points. The first call creates eight rows; later calls rewrite their value and pixel y in
     * place, so the row count stays fixed.
     */
    private final void computeYTicks() {
        yTickCount = 4;
        yTickStep = 10;
        if (startsAtZero) {
            double max = this.maxAmount;
            zeroLineY = (int) (max / (max - this.minAmount) * (double) (this.bottomRight.y - this.topLeft.y) + (double) this.topLeft.y);
            if (Math.abs(minAmount) > this.maxAmount) {
                maxAbsAmount = Math.abs(minAmount);
                this.yTickStep = this.computeTickStep((int) (3.0D * Math.abs(minAmount) / this.maxAmount));
            } else {
                this.maxAbsAmount = this.maxAmount;
                this.yTickStep = this.computeTickStep((int) (3.0D * this.maxAmount / Math.abs(minAmount)));
            }
        } else {
            if (minAmount <= 0.0D && maxAmount >= 0.0D) {
                this.hasZero = true;
                // Same formula as layoutPoints with an amount of 0, so the zero line meets points
                // whose amount is zero.
                zeroLineY = (int) ((double) this.bottomRight.y - (0.0D - minAmount) / this.yScale - (double) (verticalMargin / 2));
            } else {
                this.hasZero = false;
            }

            // Reduces a quarter of the range to its leading digit. For example a range of 3700
            // gives 925, then 9 with digitCount 2, so amountTickStep is 900. A maxAmount of 3850
            // gives topTickAmount 3800, and the rows read 3800, 2900, 2000 and so on. A range
            // under 4 gives a step of 0, so every row carries topTickAmount.
            amountStep = ((int) (maxAmount - minAmount)) / yTickCount;

            // reduce the step to its leading digit, counting the removed digits
            this.digitCount = 0;
            while (this.amountStep / 10 > 0) {
                this.amountStep = this.amountStep / 10;
                ++this.digitCount;
            }

            this.amountTickStep = (int) (this.amountStep * Math.pow(10.0D, digitCount));
            this.topTickAmount = (int) ((int) (maxAmount / Math.pow(10.0D, digitCount)) * Math.pow(10.0D, digitCount));
            if (yRows.isEmpty()) {
                int rowCount = this.yTickCount << 1;
                for (int row = 0; row < rowCount; ++row) {
                    int offset = this.amountTickStep * row;
                    this.lastRowY = this.bottomRight.y - (int) (((double) this.topTickAmount - offset - this.minAmount) / this.yScale) - this.verticalMargin / 2;
                    yRows.add(new TemplateIndicatorUtils.CountLabel(this.topTickAmount - offset, this.lastRowY));
                }
            } else {
                int rowCount = yRows.size();

                for (int row = 0; row < rowCount; ++row) {
                    this.lastRowY = (int) ((double) this.bottomRight.y - ((double) this.topTickAmount - this.amountTickStep * row - this.minAmount) / this.yScale - (double) (this.verticalMargin / 2));
                    TemplateIndicatorUtils.CountLabel label = yRows.get(row);
                    label.value = this.topTickAmount - this.amountTickStep * row;
                    label.limit = this.lastRowY;
                }
            }
        }
    }

    /**
     * Multiplies yTickStep, which computeYTicks resets to 10, by ten until yTickStep raised to
     * half of initialStep exceeds maxAbsAmount. For example initialStep 6 and maxAbsAmount 5000
     * test 10^3 = 1000 and then 100^3, returning 100.
     */
    private final int computeTickStep(int initialStep) {
        this.halfStep = initialStep / 2;
        while (!(Math.pow(yTickStep, halfStep) > maxAbsAmount)) {
            yTickStep *= 10;
        }
        return yTickStep;
    }

    /**
     * Maps each visible point to x = topLeft.x + (time - minTime) / msPerPixel and y =
     * bottomRight.y - (amount - minAmount) / yScale - verticalMargin / 2. With the scale from
     * computeRanges, minAmount lands 20 px above the bottom and maxAmount 20 px below the top when
     * verticalMargin is 40.
     */
    private final void layoutPoints() {
        Iterator<ChartPoint> iterator = this.points.subList(Math.max(this.startIndex, 0), this.endIndex + 1).iterator();

        while (iterator.hasNext()) {
            ChartPoint point = iterator.next();
            this.currentX = (int) ((point.event.date.getTimeInMillis() - this.minTime) / this.msPerPixel) + this.topLeft.x;
            if (this.startsAtZero) {
                this.lastRowY = this.bottomRight.y - (int) ((0.0D - this.minAmount) / this.yScale) - this.verticalMargin / 2;
                point.set(this.currentX, this.lastRowY);
            } else {
                this.lastRowY = this.bottomRight.y - (int) ((point.event.price.getAmount() - this.minAmount) / this.yScale) - this.verticalMargin / 2;
                point.set(this.currentX, this.lastRowY);
            }
        }

        // level of the point just before the visible range
        if (this.startIndex > 0) {
            if (this.startsAtZero) {
                this.points.get(this.startIndex - 1);
                this.lastPointY = this.bottomRight.y - (int) ((0.0D - this.minAmount) / this.yScale) - this.verticalMargin / 2;
            } else {
                this.lastPointY = this.bottomRight.y - (int) ((this.points.get(this.startIndex - 1).event.price.getAmount() - this.minAmount) / this.yScale) - this.verticalMargin / 2;
            }
        }

    }

    /**
     * Orders the two times and stores them as targets, leaving the displayed bounds unchanged. The
     * steps are a tenth of the distance from the current bounds, so subtracting a step ten times
     * reaches the target apart from the division remainder. For example minTime 1000 and a target
     * of 0 give a step of 100.
     */
    public final void setNewBounds(long minTimePosition, long maxTimePosition) {
        this.animateBounds = true;
        if (maxTimePosition > minTimePosition) {
            this.lowerBoundTime = minTimePosition;
            this.upperBoundTime = maxTimePosition;
            this.panStepEnd = (this.minTime - this.lowerBoundTime) / 10L;
            this.endScrollStep = (this.maxTime - this.upperBoundTime) / 10L;
        } else {
            this.lowerBoundTime = maxTimePosition;
            this.upperBoundTime = minTimePosition;
            this.panStepEnd = (this.minTime - this.lowerBoundTime) / 10L;
            this.endScrollStep = (this.maxTime - this.upperBoundTime) / 10L;
        }

        this.refresh();
    }

    /**
     * Applies the ordered bounds at once, finds the visible indices and refreshes. After ordering,
     * maxTime is at least minTime, so the second branch runs only when they are equal.
     */
    public final void setNewBoundsWithNoAnimation(long minTimePosition, long maxTimePosition) {
        this.animateBounds = false;
        if (maxTimePosition > minTimePosition) {
            this.minTime = minTimePosition;
            this.maxTime = maxTimePosition;
        } else {
            this.minTime = maxTimePosition;
            this.maxTime = minTimePosition;
        }

        if (this.maxTime > this.minTime) {
            this.startIndex = this.findStartIndex(this.minTime);
            this.endIndex = this.findEndIndex(this.maxTime);
        } else {
            this.startIndex = this.findStartIndex(this.maxTime);
            this.endIndex = this.findEndIndex(this.minTime);
        }

        this.refresh();
        this.needsRedraw = true;
    }

    /**
     * Returns the index just before the first point later than the time, which is the last point
     * at or before it. For times [10, 20, 30] and 25 it returns 1. It returns -1 when the first
     * point is already later, and 0 when no point is later.
     */
    final int findStartIndex(long minTimeEvent) {
        this.timeIndex = 0;
        Iterator<ChartPoint> iterator = this.points.iterator();
        while (iterator.hasNext()) {
            ChartPoint point = iterator.next();
            if (point.event.date.getTimeInMillis() > minTimeEvent) {
                return this.timeIndex - 1;
            }

            ++this.timeIndex;
        }

        return 0;
    }

    /**
     * Returns the index of the last point at or before the time, or size - 1 when no point is
     * later. For times [10, 20, 30], 25 gives 1 and 5 gives -1.
     */
    final int findEndIndex(long maxTimeEvent) {
        this.timeIndexCounter = 0;
        int index = points.size();
        for (Iterator<ChartPoint> iterator = points.iterator(); iterator.hasNext(); ++this.timeIndexCounter) {
            ChartPoint point = iterator.next();
            if (point.event.date.getTimeInMillis() > maxTimeEvent) {
                index = this.timeIndexCounter;
                break;
            }
        }
        return index - 1;
    }

    /**
     * Writes the shared clipRect in place rather than replacing it, so a Rect obtained from
     * getRect sees the change.
     */
    final void setPlotBounds(int left, int top, int right, int bottom) {
        clipRect.left = left;
        clipRect.right = right;
        clipRect.top = top;
        clipRect.bottom = bottom;
    }

    public final void setCanvasBitmap$Android_App_Generic_Build_creatisGmsProd(Canvas canvas) {
    }

    //
    // Names under which the balance chart view (BalanceChart) reads and moves the state above
    //

    final boolean getBoundsAnimating() { return this.animateBounds; }
    final void setBoundsAnimating(boolean value) { this.animateBounds = value; }
    final boolean getCacheDirty() { return this.needsRedraw; }
    final void setCacheDirty(boolean value) { this.needsRedraw = value; }
    final boolean getHasFocusedChange() { return this.focusChanged; }
    final boolean getZeroLineVisible() { return this.hasZero; }

    /** Displayed bounds, moved one step per frame towards the target bounds. */
    final long getCurrentDate1() { return this.minTime; }
    final void setCurrentDate1(long value) { this.minTime = value; }
    final long getCurrentDate2() { return this.maxTime; }
    final void setCurrentDate2(long value) { this.maxTime = value; }
    /**
     * Targets written by setNewBounds, towards which the displayed bounds move by the two step
     * values.
     */
    final long getTargetDate1() { return this.lowerBoundTime; }
    final long getTargetDate2() { return this.upperBoundTime; }
    final long getDate1Step() { return this.panStepEnd; }
    final long getDate2Step() { return this.endScrollStep; }

    final int getFirstVisibleIndex() { return this.startIndex; }
    final void setFirstVisibleIndex(int value) { this.startIndex = value; }
    final int getLastVisibleIndex() { return this.endIndex; }
    final void setLastVisibleIndex(int value) { this.endIndex = value; }
    /**
     * Both wrappers also overwrite the scratch counters used by the find methods.
     */
    final int startIndexFor(long time) { return this.findStartIndex(time); }
    final int endIndexFor(long time) { return this.findEndIndex(time); }
    final int getLeftEdgeY() { return this.lastPointY; }

    final Rect getRect() { return this.clipRect; }
    final void setRect(int left, int top, int right, int bottom) { this.setPlotBounds(left, top, right, bottom); }
    final RectF getLabelRect() { return this.chartRect; }
    /**
     * The label dimensions reuse margin and stroke fields: 50 dp half-width, 30 dp height, 2 dp
     * margin and a 3 dp corner radius.
     */
    final int getLabelHalfWidth() { return this.largeMargin; }
    final int getLabelHeight() { return this.mediumMargin; }
    final int getLabelMargin() { return this.smallPadding; }
    final float getCornerRadius() { return this.thickStroke; }
    final DisplayFormatter getDateFormat() { return this.dateFormatter; }

    final Paint getRectPaint() { return this.backgroundPaint; }
    final Paint getBitmapPaint() { return this.defaultPaint; }
    final Paint getCursorPaint() { return this.focusDotPaint; }
    final Paint getLabelBackgroundPaint() { return this.accentPaint; }
    final Paint getLabelTextPaint() { return this.focusLabelPaint; }

    /**
     * Alias names that forward to the drawing methods above; the same order of refresh before
     * drawing applies.
     */
    final void drawGrid(Canvas canvas) { this.drawBackground(canvas); }
    final void drawLabels(Canvas canvas) { this.drawAxes(canvas); }
    final void drawCurve(Canvas canvas) { this.drawChart(canvas); }
}
