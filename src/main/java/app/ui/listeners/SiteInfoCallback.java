/*
 * Handles the reply to a request for an HTML page that carries app settings. Both callbacks
 * dismiss the loader's dialog if it is showing. When there is a body, the page is decoded to text
 * and parsed with Jsoup. The first paragraph's text is read as JSON, and its site, i, p and adimg
 * values go to shared preferences along with the first image's src. The stored ad flag, or failing
 * that the activity's own check, then decides whether the home screen shows the Glide-loaded ad
 * image or the alternate view.
 */
package app.ui.listeners;

import android.app.Dialog;
import android.util.Log;
import android.view.View;

import cricket.tv.cricketlivetv.R;
import cricket.tv.cricketlivetv.Utils.PreferenceManager;
import cricket.tv.cricketlivetv.activities.HomeActivity;
import com.bumptech.glide.Glide;
import okhttp3.internal.Util;
import loading.ProgressHelper;
import org.jsoup.nodes.Element;
import nodes.TextCollector;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.BufferedSource;
import org.jsoup.Jsoup;
import org.jsoup.select.NodeTraversor;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONObject;

public class SiteInfoCallback implements Callback<ResponseBody> {
    public final HomeActivity activity;
    public final ProgressHelper loader;

    public SiteInfoCallback(HomeActivity activity, ProgressHelper loader) {
        this.activity = activity;
        this.loader = loader;
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        Log.e("error", "" + t);
        Dialog dialog = loader.dialog;
        if (dialog != null && dialog.isShowing()) {
            loader.dialog.dismiss();
        }
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        Dialog dialog = loader.dialog;
        if (dialog != null && dialog.isShowing()) {
            loader.dialog.dismiss();
        }
        // Retrofit gives a null body for an unsuccessful status, so nothing is parsed or stored
        // then.
        if (response.body() != null) {
            Element doc;
            try {
                ResponseBody body = response.body();
                BufferedSource source = body.source();
                String html;
                try {
                    // Read the body as text in its declared charset, honouring a byte order mark
                    MediaType contentType = body.contentType();
                    // Without a Content-Type, or with one naming no charset, UTF-8 is assumed.
                    html = source.readString(Util.bomAwareCharset(source,
                            contentType != null ? contentType.charset(Util.UTF_8) : Util.UTF_8));
                } finally {
                    // Closing in finally releases the stream even when reading throws; that
                    // IOException then returns below with nothing stored.
                    Util.closeQuietly(source);
                }
                doc = Jsoup.parse(html);
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            try {
                // The first paragraph of the page holds the settings as JSON
                ArrayList<Element> paragraphs = doc.select("p");
                // With no paragraph on the page, get(0) throws; the catch at the end swallows it
                // and no setting is stored.
                Element paragraph = paragraphs.get(0);
                StringBuilder paragraphText = new StringBuilder();
                // The text gathered here is only written to the debug log.
                NodeTraversor.traverse(new TextCollector(paragraph, paragraphText), paragraph);
                Log.d("mp3site", "onResponse: "
                        + paragraphText.toString().trim());

                Element settingsParagraph = paragraphs.get(0);
                StringBuilder settingsText = new StringBuilder();
                NodeTraversor.traverse(new TextCollector(settingsParagraph, settingsText), settingsParagraph);
                String finalText = settingsText.toString().trim();

                // getString throws when a key is missing, so an object lacking "p" stores none of
                // the four values.
                JSONObject json = new JSONObject(finalText);
                String siteName = json.getString("site");
                String ip = json.getString("i");
                String port = json.getString("p");
                String adimgStatus = json.getString("adimg");

                // Each put commits on its own, so a later failure, such as a page with no img,
                // keeps these four values while imagepath stays as before.
                PreferenceManager.editor.putString("SiteName", siteName).commit();
                PreferenceManager.editor.putString("Ip", ip).commit();
                PreferenceManager.editor.putString("Port", port).commit();
                PreferenceManager.editor.putString("adimgStatus", adimgStatus).commit();

                ArrayList<Element> images = doc.select("img");
                String imgsrc = images.get(0).attr("src");
                PreferenceManager.editor.putString("imagepath", imgsrc).commit();
                Log.d("mp3site", "onResponse: "
                        + imgsrc);

                // The flag is read back from preferences; only t or T turns the ad image on.
                if (PreferenceManager.preferences.getString("adimgStatus", "f").equalsIgnoreCase("t")) {
                    activity.adImage.setVisibility(View.VISIBLE);
                    Glide.with(activity)
                            .load(PreferenceManager.getImagePath())
                            .placeholder(R.drawable.logo)
                            .into(activity.adImage);
                    activity.alternateView.setVisibility(View.GONE);
                } else {
                    // Every branch leaves exactly one of the ad image and the alternate view
                    // visible.
                    boolean showAlternateView = activity.useAlternateView(activity);

                    if (showAlternateView) {
                        activity.alternateView.setVisibility(View.VISIBLE);
                        activity.adImage.setVisibility(View.GONE);
                    } else {
                        activity.alternateView.setVisibility(View.GONE);
                        activity.adImage.setVisibility(View.VISIBLE);
                        Glide.with(activity)
                                .load(PreferenceManager.getImagePath())
                                .placeholder(R.drawable.logo)
                                .into(activity.adImage);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
