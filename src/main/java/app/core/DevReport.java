/*
 * Groups indicator drawing with developer diagnostics. The IndicatorConfig constructor builds a
 * set of drawers, and drawIndicator paints one circle at centerX, centerY using the circle
 * drawer's options and paints. The static helpers do not touch that state. captureLogcat writes
 * recent log output to a file, and readLogSpans turns such a file into colored text through
 * LogSpan ranges. buildCrashReport collects ACRA report data.
 */
package app.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

import org.acra.ACRA;
import org.acra.builder.ReportBuilder;
import org.acra.config.ACRAConfigurationException;
import org.acra.config.CoreConfiguration;
import org.acra.config.CoreConfigurationBuilder;
import org.acra.data.CrashReportData;
import org.acra.data.CrashReportDataFactory;

public final class DevReport {
    public DiamondDrawer diamondDrawer;
    public int centerX;
    public int centerY;
    private CircleDrawer circleDrawer;
    public TriangleDrawer triangleDrawer;
    public BorderDrawer borderDrawer;
    /**
     * Compared with the options' selectedPosition in drawIndicator: an equal value draws the
     * selected color, and any other value draws the unselected color.
     */
    public int colorMode;
    public RingDrawer ringDrawer;
    public SquareDrawer squareDrawer;
    public RectDrawer rectDrawer;
    public StrokeDrawer strokeDrawer;
    public ArcDrawer arcDrawer;
    public OvalDrawer ovalDrawer;

    /**
     * Leaves every drawer null, so drawIndicator draws nothing on an instance built this way.
     */
    public DevReport() {
    }

    public DevReport(IndicatorConfig indicatorOptions) {
        // The same Paint instance is passed to every drawer.
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        this.circleDrawer = new CircleDrawer(paint, indicatorOptions);
        this.borderDrawer = new BorderDrawer(paint, indicatorOptions);
        this.ovalDrawer = new OvalDrawer(paint, indicatorOptions);
        this.rectDrawer = new RectDrawer(paint, indicatorOptions);
        this.strokeDrawer = new StrokeDrawer(paint, indicatorOptions);
        this.squareDrawer = new SquareDrawer(paint, indicatorOptions);
        this.triangleDrawer = new TriangleDrawer(paint, indicatorOptions);
        this.ringDrawer = new RingDrawer(paint, indicatorOptions);
        this.diamondDrawer = new DiamondDrawer(paint, indicatorOptions);
        this.arcDrawer = new ArcDrawer(paint, indicatorOptions);
    }

    public final void drawIndicator(Canvas canvas, boolean z) {
        // Nothing is drawn unless the drawers were built by the IndicatorConfig constructor.
        if (this.borderDrawer != null) {
            CircleDrawer drawer = this.circleDrawer;
            int position = this.colorMode;
            int x = this.centerX;
            int y = this.centerY;
            float radius = drawer.options.radius;
            int strokeWidth = drawer.options.fillStrokeWidth;
            float scaleFactor = drawer.options.scaleFactor;
            int color = drawer.options.selectedColor;
            int unselectedColor = drawer.options.unselectedColor;
            int selectedPosition = drawer.options.selectedPosition;
            IndicatorConfig options = drawer.options;
            // A missing animation type is written back into the options object as NONE, so later
            // calls see NONE too.
            if (options.animationType == null) {
                options.animationType = AnimationType.NONE;
            }
            AnimationType animationType = options.animationType;
            // SCALE scales the radius when z is false, and SCALE_DOWN scales it when z is true.
            // With radius 10 and scaleFactor 1.5, SCALE with z false draws radius 15.
            if (animationType == AnimationType.SCALE && !z || animationType == AnimationType.SCALE_DOWN && z) {
                radius *= scaleFactor;
            }
            if (position != selectedPosition) {
                color = unselectedColor;
            }
            Paint paint;
            // Under FILL, unselected circles are outlined with the stroke paint at
            // fillStrokeWidth. The selected circle, and every circle under other animation types,
            // uses the fill paint.
            if (animationType == AnimationType.FILL && position != selectedPosition) {
                paint = drawer.strokePaint;
                paint.setStrokeWidth(strokeWidth);
            } else {
                paint = drawer.fillPaint;
            }
            paint.setColor(color);
            canvas.drawCircle(x, y, radius, paint);
        }
    }

    /**
     * Builds the whole text first and records one LogSpan per kept line; the colors are applied to
     * the finished string afterwards.
     */
    public static SpannableString readLogSpans(File file) {
        Context context = App.instance;
        StringBuilder sb = new StringBuilder();
        ArrayList arrayList = new ArrayList();
        BufferedReader bufferedReader = null;
        try {
            Calendar instance = Calendar.getInstance();
            instance.add(12, -30);
            bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                // For a line such as "01-02 10:20:30.123  1234  5678 E Tag   : msg", the first
                // replace drops "01-02 ". The second replaces ":30.123  1234  5678 " with one
                // space, which gives "10:20 E Tag   : msg".
                String replaceFirst = readLine.replaceFirst("[0-9]*-[0-9]* ", "").replaceFirst(":[0-9]*\\.[0-9 ]*", " ");
                // Lines of six characters or fewer are dropped, because index 6 must exist.
                if (replaceFirst.length() <= 6) {
                    continue;
                }
                // Log level letter, used to pick the line color.
                char charAt = replaceFirst.charAt(6);
                int colorRes = 2131099833;
                if (charAt != 'D') {
                    if (charAt != 'E') {
                        if (charAt != 'I') {
                            if (charAt == 'W') {
                                colorRes = 2131099940;
                            }
                        } else {
                            colorRes = 2131099952;
                        }
                    } else {
                        colorRes = 2131099968;
                    }
                } else {
                    colorRes = 2131099941;
                }
                // Removes the level letter with its space, then collapses spaces before the colon,
                // so the example becomes "10:20 Tag : msg".
                String replaceFirst2 = replaceFirst.replaceFirst(charAt + " ", "").replaceFirst("[ ]+:", " :");
                SpannableString spannableString = new SpannableString(replaceFirst2);
                // start is the builder length before appending, so the span covers the line but
                // not its trailing newline.
                arrayList.add(new LogSpan(sb.length(), sb.length() + replaceFirst2.length(), colorRes));
                sb.append(spannableString);
                sb.append('\n');
            }
        } catch (IOException unused) {
        } finally {
            // A read error ends the loop silently; lines already read are kept, and the reader is
            // still closed.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException unused2) {
                }
            }
        }
        // An empty result yields this fixed message with no spans. That covers a file that could
        // not be opened and a file holding only short lines.
        if (sb.length() == 0) {
            return new SpannableString("No log available, have you granted the log permission to the app ?");
        }
        SpannableString spannableString2 = new SpannableString(sb.toString());
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            LogSpan logSpan = (LogSpan) it.next();
            // Each color resource id is resolved through App.instance's resources, and each span
            // covers exactly one line.
            spannableString2.setSpan(new ForegroundColorSpan(context.getResources().getColor(logSpan.color)), logSpan.start, logSpan.end, 33);
        }
        return spannableString2;
    }

    /**
     * Writes at most the most recent 2000 log lines to logcat.txt in the scans folder under the
     * app files directory, and returns that file.
     */
    public static File captureLogcat() {
        File file = new File(App.instance.getFilesDir(), "/scans/");
        file.mkdirs();
        File file2 = new File(file, "logcat.txt");
        // Deleting first means a command that fails leaves no log from an earlier capture.
        file2.delete();
        try {
            // exec starts logcat without waiting for it to finish, so on return the file may still
            // be in progress or may not exist yet.
            Runtime.getRuntime().exec("logcat -t 2000 -f " + file2.getAbsolutePath());
        } catch (IOException e) {
            // A process that cannot be started is reported silently at WARNING level, and the file
            // is still returned.
            SilentExceptionReporter.handleSilentException(ACRA.getErrorReporter(), e, ReportLevel.WARNING, "Unable to retrieve dev report logs");
        }
        return file2;
    }

    /**
     * Builds a default ACRA configuration for context and collects report data for an empty
     * ReportBuilder. Returns null if the configuration cannot be built.
     */
    public static CrashReportData buildCrashReport(Context context) {
        CrashReportData crashReportData = null;
        try {
            CoreConfiguration build = new CoreConfigurationBuilder(context).build();
            CrashReportDataFactory crashReportDataFactory = new CrashReportDataFactory(context, build);
            ReportBuilder reportBuilder = new ReportBuilder();
            crashReportData = crashReportDataFactory.createCrashData(reportBuilder);
            return crashReportData;
        } catch (ACRAConfigurationException unused) {
            return crashReportData;
        }
    }

    /**
     * Character range from start (inclusive) to end (exclusive) in the built log text, with the
     * color resource used to paint it.
     */
    static final class LogSpan {
        int start;
        int end;
        int color;

        LogSpan(int start, int end, int color) {
            this.start = start;
            this.end = end;
            this.color = color;
        }
    }
}
