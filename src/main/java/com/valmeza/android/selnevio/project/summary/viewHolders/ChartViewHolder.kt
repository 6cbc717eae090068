/*
 * Draws a graph model's status data as a pie chart in a list row. bind turns each status item into
 * one slice and one color, then sets fixed display options that hide slice labels and values, so
 * the vertical legend on the right carries the labels.
 */
package com.valmeza.android.selnevio.project.summary.viewHolders

import android.graphics.Color
import android.view.View

import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.valmeza.android.mywork1610.R
import com.valmeza.android.selnevio.project.summary.models.GraphModel

class ChartViewHolder(itemView: View) : SummaryBaseViewHolder(itemView) {

    private val pieChart: PieChart = itemView.findViewById<View>(R.id.pieChart) as PieChart

    override fun bind(any: Any?) {
        val graphModel = any as GraphModel
        val statusGraphData = graphModel.statusGraphData

        // Entries and colors are filled together, so the color at index i belongs to slice i, and
        // the data set pairs them by position.
        val entries = ArrayList<PieEntry>()
        val colors = ArrayList<Int>()

        for (data in statusGraphData) {
            // Each item's value must be non-null, because the !! throws otherwise, and its color
            // must be a string Color.parseColor accepts, because it throws on anything else.
            entries.add(PieEntry(data.value?.toFloat()!!, data.label))
            colors.add(Color.parseColor(data.color))
        }

        val dataSet = PieDataSet(entries, "")
        dataSet.colors = colors
        dataSet.setDrawValues(false)

        // Create PieData object
        val data = PieData(dataSet)

        // Set data to the pie chart
        pieChart.data = data

        // Customize the pie chart
        pieChart.setDrawCenterText(false)
        // With entry labels and values both off, the legend is the only place a slice's label
        // appears.
        pieChart.setDrawEntryLabels(false)
        pieChart.isDrawHoleEnabled = false
        pieChart.isClickable = false
        pieChart.setTouchEnabled(false)

        // Set the legend
        val legend = pieChart.legend
        legend.verticalAlignment = Legend.LegendVerticalAlignment.CENTER
        legend.horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
        legend.orientation = Legend.LegendOrientation.VERTICAL
        legend.setDrawInside(false)
        legend.xEntrySpace = 0f
        legend.yEntrySpace = 0f
        legend.yOffset = 0f

        // Set an empty description
        val description = Description()
        description.text = ""
        pieChart.description = description

    }
}
