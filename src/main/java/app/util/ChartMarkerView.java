package app.util;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

/**
 * Marker shown over a tapped chart value: the day the entry carries and its value. The kind is
 * "LineChart" (cumulative totals) or "BarChart" (daily change, shown with a "+").
 */
public class ChartMarkerView extends MarkerView {

    private final String chartType;
    private final TextView content;

    public ChartMarkerView(Context context, String chartType) {
        this(context, om.gov.moh.tarassudapplication.R.layout.text_view, chartType);
    }

    public ChartMarkerView(Context context, int layoutResource, String chartType) {
        super(context, layoutResource);
        this.chartType = chartType;
        content = findViewById(om.gov.moh.tarassudapplication.R.id.tvContent);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The cast truncates toward zero, so 12.9 shows as "12".
        String value = String.valueOf((int) e.getY());
        if ("BarChart".equals(chartType))
            value = "+ " + value;
        // When the entry carries data, it goes on the line above the value; with no data, only the
        // value is shown.
        content.setText(e.getData() != null ? e.getData() + "\n" + value : value);
        // Call this after setText, because MarkerView measures and lays the view out here and the
        // size must fit the new text.
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // This centres the marker over the point and puts its bottom edge on the point. For
        // example, a 200 by 80 view gives (-100, -80).
        return new MPPointF(-(getWidth() / 2f), -getHeight());
    }
}
