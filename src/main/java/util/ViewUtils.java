package util;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.gmail.makasewicz.maciej.R;

/**
 * Small view helpers shared by the screens.
 */
public final class ViewUtils {

    /**
     * Paints the view with the background of the theme chosen in pref_themes.
     */
    public static void applyTheme(Context context, View view) {
        String theme = PreferenceManager.getDefaultSharedPreferences(context).getString("pref_themes", "light");
        view.setBackgroundColor(ContextCompat.getColor(context, "dark".equals(theme) ? R.color.dark_background : R.color.app_background));
    }

    /**
     * Gives a dialog or screen button the primary colour of the app.
     */
    public static void setupButton(Activity activity, View button) {
        button.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(activity, R.color.primary)));
    }
}
