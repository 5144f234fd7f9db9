package marker;

import android.content.Context;
import android.widget.TextView;

import app.chart.format.DecimalValueFormatter;

import chart.EntryData;

import com.gmail.makasewicz.maciej.R;

import components.MarkerView;

import data.Entry;

import highlight.Highlight;

/**
 * The marker of the daily chart. It shows the selected entry's value, with the record's note on a
 * second line when the entry has a non-empty one.
 */
public class SelectedMarkerView extends MarkerView {
    private final TextView markerText;
    private final DecimalValueFormatter valueFormatter = new DecimalValueFormatter(1);

    /**
     * layoutResource must contain a TextView with the id markerText, as marker_selected does.
     */
    public SelectedMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        markerText = (TextView) findViewById(R.id.markerText);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        String text = valueFormatter.format(e.getVal(), e, highlight.getDataSetIndex(), null);
        if (e.getData() instanceof EntryData) {
            String note = ((EntryData) e.getData()).getNote();
            if (note != null && !note.isEmpty()) {
                text = text + "\n" + note;
            }
        }
        markerText.setText(text);
    }
}
