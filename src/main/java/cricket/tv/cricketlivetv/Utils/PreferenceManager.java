package cricket.tv.cricketlivetv.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings, opened once when the app process starts (CricketApplication).
 */
public class PreferenceManager {
    public static SharedPreferences preferences;
    public static SharedPreferences.Editor editor;

    public static void init(Context context) {
        preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public static String getImagePath() {
        return preferences.getString("imagepath", "");
    }
}
