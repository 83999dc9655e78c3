/*
 * Plays one episode page inside an embedded web view. onCreate counts opens in shared preferences,
 * sets up the web view with a fullscreen-aware chrome client, wires the external-player button and
 * an ad panel from AppConstants, then starts LinkPageTask. The task downloads linkUrl with Jsoup
 * off the main thread. onPostExecute then takes the iframe source inside the "play-video" element,
 * or fallbackUrl in mode "1", and loads it. LinkWebViewClient keeps later navigation in the same
 * view, and the document field carries the parsed page from the background step to the UI step.
 */
package nortanex.anime.animetvfree.frag;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import unnamed.AppConstants;
import unnamed.FullscreenWebChromeClient;
import com.squareup.picasso.Picasso;
import org.jsoup.Jsoup;

import nortanex.anime.animetvfree.R;
import nortanex.anime.animetvfree.cusview.VideoEnabledWebView;

public class LinkFrag extends AppCompatActivity {

    /**
     * linkUrl comes from the extraUrl intent extra. allowedHost is never reassigned here, and
     * since every string contains the empty string, the host check in LinkWebViewClient passes any
     * URL.
     */
    public String linkUrl = "", allowedHost = "";
    /**
     * Open count read before this open's increment; onPostExecute uses it to choose which address
     * form to load.
     */
    public int visitCount;
    List<String> urls = new ArrayList<>();
    @BindView(R.id.layoutProgressBar)
    public RelativeLayout loading;
    @BindView(R.id.tvName)
    public TextView tvName;
    @BindView(R.id.btnWatchPlayer)
    public Button btnWatchPlayer;
    @BindView(R.id.adMobView1)
    public RelativeLayout adMobView1;
    @BindView(R.id.imgads)
    public ImageView imgads;
    @BindView(R.id.textads)
    public TextView textads;
    @BindView(R.id.tvif)
    public TextView tvif;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public VideoEnabledWebView videoWebView;
    public FullscreenWebChromeClient chromeClient;

    /**
     * Steps back through web history first; only with no history left is the page cleared, the
     * view destroyed and the activity closed.
     */
    @Override
    public void onBackPressed() {
        // Back is ignored while a video is shown fullscreen
        if (!chromeClient.isVideoFullscreen()) {
            if (videoWebView.canGoBack()) {
                videoWebView.goBack();
            } else {
                try {
                    // Loading a blank page replaces the playing content before destroy; failures
                    // here are ignored so the back step still completes.
                    videoWebView.loadUrl("about:blank");
                    videoWebView.destroy();
                } catch (Exception e) {
                }
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_link);
        ButterKnife.bind(this);
        loading.setVisibility(View.VISIBLE);
        prefs = getSharedPreferences(AppConstants.prefsName, Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // The default of 1 means the first open reads 1 and stores 2, so visitCount is the number
        // of earlier opens plus one; on the 41st open it reads 41 and passes the check in
        // onPostExecute.
        visitCount = prefs.getInt(AppConstants.keyOpenCount, 1);
        // commit writes synchronously, so the new count is stored before the page starts loading.
        prefsEditor.putInt(AppConstants.keyOpenCount, visitCount + 1).commit();

        if (getIntent() != null) {
            linkUrl = getIntent().getStringExtra(AppConstants.extraUrl);
        }
        videoWebView = findViewById(R.id.webView);
        View nonVideoLayout = findViewById(R.id.nonVideoLayout);
        ViewGroup videoLayout = findViewById(R.id.videoLayout);
        View loadingView = getLayoutInflater().inflate(R.layout.view_loading_video, null);
        // The overriding onProgressChanged hides the spinner once progress reaches 80, before the
        // page has fully loaded; onPageStarted shows it again for each new page.
        chromeClient = new FullscreenWebChromeClient(nonVideoLayout, videoLayout, loadingView, videoWebView) {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                if (progress >= 80) {

                    loading.setVisibility(View.GONE);

                }
            }
        };
        chromeClient.setOrientationListener(new FullscreenWebChromeClient.OrientationListener() {
            @Override
            @SuppressLint("SourceLockedOrientationActivity")
            public void onFullscreenChanged(boolean isFullscreen) {
                // Entering fullscreen forces landscape, hides the status bar, keeps the screen on
                // and dims the system bars; leaving clears the same flags with AND-NOT and returns
                // to portrait.
                if (isFullscreen) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    final WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attrs);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                    }
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    final WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attrs);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    }
                }

            }
        });
        videoWebView.setWebChromeClient(chromeClient);
        videoWebView.setWebViewClient(new LinkWebViewClient());
        // JavaScript, DOM storage and databases are on for embedded players, file access is off,
        // and the cache and database paths sit under the app's files directory.
        videoWebView.getSettings().setJavaScriptEnabled(true);
        videoWebView.getSettings().setAllowContentAccess(true);
        videoWebView.getSettings().setAppCacheEnabled(true);
        videoWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        videoWebView.getSettings().setDomStorageEnabled(true);
        videoWebView.getSettings().setAppCachePath(getApplicationContext().getFilesDir().getAbsolutePath() + "/cache");
        videoWebView.getSettings().setDatabaseEnabled(true);
        videoWebView.getSettings().setDatabasePath(getApplicationContext().getFilesDir().getAbsolutePath() + "/databases");
        videoWebView.getSettings().setAllowFileAccess(false);
        videoWebView.getSettings().setLoadWithOverviewMode(true);
        videoWebView.getSettings().setUseWideViewPort(true);
        videoWebView.getSettings().setSupportMultipleWindows(true);
        videoWebView.getSettings().setAllowFileAccessFromFileURLs(false);
        videoWebView.getSettings().setLoadsImagesAutomatically(true);
        videoWebView.requestFocus(View.FOCUS_DOWN);
        // Focus is requested on each press and release so the page can take input; returning false
        // lets the web view still handle the touch as usual.
        videoWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                        if (!v.hasFocus()) {
                            v.requestFocus();
                        }
                        break;
                }
                return false;
            }
        });
        btnWatchPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The play count starts at 1 and grows by one per tap; ListEpisodeFrag reads the
                // same key and, above 5 with the player app installed, skips this screen.
                int playCount = prefs.getInt(AppConstants.keyPlayCount, 1);
                prefsEditor.putInt(AppConstants.keyPlayCount, playCount + 1).commit();
                try {
                    Intent i = new Intent();
                    // Targets SplashActivity inside targetPackage by explicit name. If that app is
                    // absent, startActivity throws and the catch opens its store page; if no app
                    // handles the market link, that failure is ignored too.
                    i.setClassName(AppConstants.targetPackage, AppConstants.targetPackage + ".SplashActivity");
                    i.putExtra("link", linkUrl);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                } catch (Exception e) {
                    final String appPackageName = AppConstants.targetPackage;
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    } catch (Exception noStore) {
                    }
                }
            }
        });
        // Mode "1" hides the external player button and the text beside it.
        if (AppConstants.mode.equals("1")){
            btnWatchPlayer.setVisibility(View.GONE);
            tvif.setVisibility(View.GONE);
        }
        try {
            // The ad panel appears only when Launch stored an image URL containing "http"; a click
            // checks again and opens the store page for adPackage. Any exception here leaves the
            // panel as laid out.
            if (AppConstants.adImageUrl.contains("http")) {
                adMobView1.setVisibility(View.VISIBLE);
                adMobView1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            if (AppConstants.adImageUrl.contains("http")) {
                                startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=" + AppConstants.adPackage)));

                            }
                        } catch (Exception e) {

                        }

                    }
                });
                // Picasso downloads the image asynchronously into imgads.
                Picasso.with(this).load(AppConstants.adImageUrl).into(imgads);
                textads.setText(AppConstants.adText);
            } else {
                adMobView1.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }
        // Load and parse website in separate thread
        LinkPageTask getPageTask = new LinkPageTask();
        getPageTask.execute();
    }

    public class LinkWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            loading.setVisibility(View.VISIBLE);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Returning true always stops the view from following a link on its own. URLs that
            // pass the checks are loaded here with loadUrl, so navigation stays in this view, and
            // the listed exact addresses and hosts are dropped.
            if (url.contains(allowedHost)) {
                if (url.equals("https://www.rapidvideo.com/") || url.equals("https://www.rapidvideo.com") || url.contains("oload.tv") || url.contains("openload.co")) {
                    // Blocked hosts are not loaded
                } else {
                    view.loadUrl(url);
                }
            }
            return true;
        }
    }

    /**
     * Written by doInBackground on a worker thread and read by onPostExecute on the main thread.
     */
    public Document document;

    public class LinkPageTask extends AsyncTask<Void, Void, Void> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        public Void doInBackground(Void... voids) {

            try {
                // On IOException document keeps its earlier value, which is null on the first run;
                // then the spinner is hidden and nothing loads.
                document = Jsoup.connect(linkUrl).get();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            if (document != null) {
                try {
                    // A page without a usable title leaves tvName as laid out.
                    tvName.setText(document.title().replace("Gogo Anime", "Anime Tv"));
                } catch (Exception e) {

                }
                try {
                    // Takes the first iframe inside the first "play-video" element; if either is
                    // missing the chain throws and the catch only hides the spinner.
                    Element player = document.getElementsByClass("play-video").first().getElementsByTag("iframe").first();
                    String url = "";

                    if (player.attr("src").contains("http")) {
                        url = player.attr("src");
                    } else {
                        url = "https:" + player.attr("src");
                    }
                    // Mode "1" discards the scraped source and plays fallbackUrl instead.
                    if (AppConstants.mode.equals("1")){
                        url=AppConstants.fallbackUrl;
                    }
                    // From the 41st open on, unless targetPackage is "a", the address is passed
                    // with a "to: " prefix instead of the plain URL.
                    if (visitCount > 40 && !AppConstants.targetPackage.equals("a")) {
                        videoWebView.loadUrl("to: " + url);
                    } else {
                        videoWebView.loadUrl(url);
                    }
                } catch (Exception e) {
                    loading.setVisibility(View.GONE);
                }
            } else {
                loading.setVisibility(View.GONE);
            }
        }
    }
}
