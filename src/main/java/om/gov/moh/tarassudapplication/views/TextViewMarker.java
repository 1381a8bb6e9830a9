package om.gov.moh.tarassudapplication.views;

import android.content.Context;

import app.util.ChartMarkerView;

/**
 * The map charts' marker: the app's chart marker (the entry's day and value) in the given layout.
 */
public class TextViewMarker extends ChartMarkerView {
    /**
     * The layout must hold a TextView with the id tvContent, which ChartMarkerView looks up.
     */
    public TextViewMarker(Context context, int layoutResource, String chartType) {
        super(context, layoutResource, chartType);
    }
}
