/*
 * Checks that ColorAdapter, given selection -1 and the flag true, puts a no-colour row before the
 * swatches, marks that row as selected, and reports -1 when it is clicked.
 */
package app.colorpicker;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gmail.makasewicz.maciej.ui.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ColorAdapterTest {

    @Test
    public void noColorRowReportsMinusOneAndShiftsTheColors() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] colors = {0xFF000000, 0xFFFFFFFF};
        List<Integer> picked = new ArrayList<>();
        RecyclerView rows = new RecyclerView(activity);
        rows.setLayoutManager(new LinearLayoutManager(activity));
        rows.setAdapter(new ColorAdapter(null, colors, -1, true, color -> {
            picked.add(color);
            return null;
        }));
        // A fixed 1000 by 1000 layout makes the RecyclerView bind its rows, so view holders can be
        // found by position.
        activity.setContentView(rows, new FrameLayout.LayoutParams(1000, 1000));
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 1000);

        // Two colours plus the no-colour row give three rows.
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, rows.findViewHolderForAdapterPosition(0).itemView.findViewById(ColorPickerViewIds.colorSelected).getVisibility());
        assertEquals(View.GONE, rows.findViewHolderForAdapterPosition(1).itemView.findViewById(ColorPickerViewIds.colorSelected).getVisibility());
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Row 2 holds the second colour, because each colour sits one row after its index. The
        // listener therefore gets -1 and then 0xFFFFFFFF, in click order.
        rows.findViewHolderForAdapterPosition(2).itemView.performClick();

        assertEquals(List.of(-1, 0xFFFFFFFF), picked);
    }
}
