/*
 * A bottom sheet that shows a four-column grid of colour swatches. Callers configure it with
 * colorPicker, and optionally cornerRadius, before calling show. onCreateView reads those fields
 * when it builds the RecyclerView and its ColorAdapter, and it also passes the adapter the sheet
 * itself and the callback. The rounded top edge comes from a white GradientDrawable set as the
 * list's background.
 */
package app.colorpicker;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gmail.makasewicz.maciej.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Bottom sheet with a grid of colour swatches. A tap reports the colour to the listener and
 * closes the sheet (see ColorAdapter).
 */
public class ColorPickerSheet extends BottomSheetDialogFragment {

    /**
     * Starts empty, so onCreateView still builds an empty grid if colorPicker was never called.
     */
    private int[] colors = new int[0];
    /**
     * Boxed so it can be null; it is passed as is to ColorAdapter.
     */
    private Integer selectedColor;
    private boolean hasNoColor;
    private Function1<? super Integer, Unit> onColorSelected;
    /**
     * In dp; the default of zero leaves the corners square.
     */
    private int cornerRadius;

    /**
     * Rounds the sheet's top corners by the given dp.
     */
    public void cornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    /**
     * Returns this so the call can be chained into show. The values take effect only when the view
     * is created, so call it before show.
     */
    public ColorPickerSheet colorPicker(int[] colors, Integer selectedColor, boolean hasNoColor, Function1<? super Integer, Unit> onColorSelected) {
        this.colors = colors;
        this.selectedColor = selectedColor;
        this.hasNoColor = hasNoColor;
        this.onColorSelected = onColorSelected;
        return this;
    }

    public void show(FragmentManager fragmentManager) {
        // Uses a fixed tag, so this sheet can be found by that tag in the manager.
        show(fragmentManager, "ColorPickerSheet");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView colorList = (RecyclerView) inflater.inflate(R.layout.color_sheet, container, false);
        // 4 is the column count of the grid.
        colorList.setLayoutManager(new GridLayoutManager(getContext(), 4));
        colorList.setAdapter(new ColorAdapter(this, colors, selectedColor, hasNoColor, onColorSelected));

        // Converts dp to pixels: for example, 16 dp on a density 2.0 screen gives 32 px.
        float radius = cornerRadius * getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        // The eight values are x/y radius pairs in the order top-left, top-right, bottom-right,
        // bottom-left, so only the top two corners are rounded.
        background.setCornerRadii(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
        colorList.setBackground(background);
        return colorList;
    }
}
