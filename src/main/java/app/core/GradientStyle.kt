package app.core

import com.github.mikephil.charting.data.BarEntry

/**
 * The two colours of a bar's vertical gradient, top to bottom.
 */
class GradientStyle(val startColor: Int, val endColor: Int)

/**
 * Bars of the given entries filled with the style's gradient, with rounded corners of the given
 * radius. Each bar is moved by strokeWidth pixels away from the zero line: upwards for the rounded
 * (positive) bars, downwards for the others.
 */
fun GradientBarDataSet(
    list: List<BarEntry>,
    style: GradientStyle,
    radius: Float,
    strokeWidth: Float,
    isRounded: Boolean
): GradientBarDataSet = GradientBarDataSet(list, PaymentData.Range(style.startColor, style.endColor), radius, strokeWidth, isRounded)
