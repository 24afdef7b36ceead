package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Draws a combined chart: its bars, then its lines over them (part of the MPAndroidChart stand-in).
 * Highlights index the combined list of data sets and are handed to the renderer of their part.
 */
public class CombinedChartRenderer extends DataRenderer {
    private final CombinedChart mChart;
    private final BarChartRenderer mBarRenderer;
    private final LineChartRenderer mLineRenderer;

    public CombinedChartRenderer(CombinedChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
        mBarRenderer = new BarChartRenderer(chart, animator, viewPortHandler);
        mLineRenderer = new LineChartRenderer(chart, animator, viewPortHandler);
    }

    @Override
    public void initBuffers() {
        mBarRenderer.initBuffers();
        mLineRenderer.initBuffers();
    }

    @Override
    public void drawData(Canvas c) {
        mBarRenderer.drawData(c);
        mLineRenderer.drawData(c);
    }

    @Override
    public void drawValues(Canvas c) {
        mBarRenderer.drawValues(c);
        mLineRenderer.drawValues(c);
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        CombinedData data = mChart.getData();
        if (data == null) {
            return;
        }
        BarData barData = data.getBarData();
        LineData lineData = data.getLineData();
        for (Highlight h : indices) {
            IDataSet<?> set = data.getDataSetByIndex(h.getDataSetIndex());
            if (set == null) {
                continue;
            }
            Highlight part;
            if (barData != null && barData.getDataSets().contains(set)) {
                part = new Highlight(h.getX(), h.getY(), barData.getDataSets().indexOf(set));
                mBarRenderer.drawHighlighted(c, new Highlight[]{part});
            } else if (lineData != null && lineData.getDataSets().contains(set)) {
                part = new Highlight(h.getX(), h.getY(), lineData.getDataSets().indexOf(set));
                mLineRenderer.drawHighlighted(c, new Highlight[]{part});
            } else {
                continue;
            }
            h.setDraw(part.getDrawX(), part.getDrawY());
        }
    }
}
