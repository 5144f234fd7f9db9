package app.core;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import com.gmail.makasewicz.maciej.R;

/**
 * Colours of the app: the chart line choices, the reminder notification and swatch helpers.
 */
public final class ColorUtil {

    /**
     * One id for the reminder, so a new reminder replaces the one showing and a saved record can
     * cancel it.
     */
    public static final int NOTIFICATION_ID = 1;

    public static int getNotificationIcon() {
        return R.drawable.ic_notification;
    }

    /**
     * The colours offered for the chart line, from R.array.chart_colors.
     */
    public static int[] getColors(Context context) {
        TypedArray array = context.getResources().obtainTypedArray(R.array.chart_colors);
        int[] colors = new int[array.length()];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = array.getColor(i, Color.BLACK);
        }
        array.recycle();
        return colors;
    }

    /**
     * True when the colour's perceived brightness is below half, so white shows best on it.
     */
    public static boolean isColorDark(int color) {
        double darkness = 1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        return darkness >= 0.5;
    }

    public static int resolveColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public static int resolveColorAttr(Context context, int attr) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attr, value, true);
        return value.data;
    }
}
