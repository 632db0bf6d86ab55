package cricket.tv.cricketlivetv.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.startapp.sdk.adsbase.StartAppSDK;

import app.ui.listeners.HomeStartAppLauncher;
import app.ui.listeners.SiteInfoCallback;
import cricket.tv.cricketlivetv.R;
import cricket.tv.cricketlivetv.Utils.PreferenceManager;
import loading.ProgressHelper;
import okhttp3.HttpUrl;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * The launcher: fetches the settings page (its address is the "settings_url" setting, else the
 * string resource), shows the ad image or the alternate view, and opens the browser.
 */
public class HomeActivity extends Activity {

    /** The settings page, fetched as it is. */
    public interface SiteInfoService {
        @GET
        Call<ResponseBody> fetch(@Url String url);
    }

    public ImageView adImage;
    public View alternateView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        adImage = findViewById(R.id.adImage);
        alternateView = findViewById(R.id.alternateView);

        StartAppSDK.init(this, getString(R.string.start_app_aduint), false);
        new Handler().post(new HomeStartAppLauncher(this));

        ProgressHelper loader = new ProgressHelper();
        loader.show(this);
        String url = PreferenceManager.preferences.getString("settings_url", getString(R.string.settings_url));
        new Retrofit.Builder()
                .baseUrl(HttpUrl.get(url).resolve("/"))
                .build()
                .create(SiteInfoService.class)
                .fetch(url)
                .enqueue(new SiteInfoCallback(this, loader));
    }

    /** True when no ad image path is stored, so the alternate view shows instead. */
    public boolean useAlternateView(Context context) {
        return PreferenceManager.getImagePath().isEmpty();
    }

    public void openBrowser(View view) {
        startActivity(new Intent(this, BrowserMainActivity.class));
    }
}
