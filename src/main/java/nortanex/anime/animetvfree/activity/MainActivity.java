/*
 * Sets up the main tabbed screen and its one-time startup prompts. onCreate binds the views, fills
 * the pager with seven fragments linked to the tab layout, and shows or hides the ad view by tab.
 * It then checks for a store package passed in the intent, subscribes to remote messages, counts
 * launches to decide on a rating prompt, and may show the privacy policy. SearchTask fetches a
 * search page with Jsoup into document, and parseResults turns its series list into items for
 * listAdapter. The Firebase listener added in checkRemoteMessages is removed in onDestroy.
 */
package nortanex.anime.animetvfree.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.firebase.client.ChildEventListener;
import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;

import java.io.IOException;
import java.util.ArrayList;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import unnamed.EpisodePagerAdapter;
import unnamed.AnimeItem;
import android.support.v4.view.ViewCompat;
import org.jsoup.Jsoup;
import unnamed.AppConstants;
import unnamed.FavoritesStore;

import nortanex.anime.animetvfree.R;
import nortanex.anime.animetvfree.cusview.CusPager;
import nortanex.anime.animetvfree.frag.AdapterListItem;
import nortanex.anime.animetvfree.frag.CateFrag;
import nortanex.anime.animetvfree.frag.CompletedFrag;
import nortanex.anime.animetvfree.frag.DubFrag;
import nortanex.anime.animetvfree.frag.NewestFrag;
import nortanex.anime.animetvfree.frag.RankFrag;
import nortanex.anime.animetvfree.frag.SearchFrag;
import nortanex.anime.animetvfree.frag.SubFrag;

public class MainActivity extends AppCompatActivity {
    public View header, adView;
    @BindView(R.id.pager)
    public CusPager viewpager;
    public AdapterListItem listAdapter;
    @BindView(R.id.tabLayout)
    public TabLayout tabLayout;
    public Document document;
    public String searchQuery = "";
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public ArrayList<AnimeItem> items = new ArrayList<AnimeItem>();
    /**
     * Read by the tab listener. Tabs other than 0 and 6 show the ad view only while this is true.
     */
    public boolean showAdOnTab = false;

    public EpisodePagerAdapter pagerAdapter;
    /** The messages node and its listener, which is removed when this screen is destroyed. */
    public Firebase messagesRef;
    public ChildEventListener messagesListener;

    /**
     * The negative button gets the listener and the positive button only dismisses. Callers pass
     * "Ok" as no and "No" as yes, so tapping "Ok" runs the action.
     */
    public static Dialog showChoiceDialog(final Context context, String message, String no, String yes, DialogInterface.OnClickListener ocl) {
        AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(context);
        dlgBuilder.setMessage(message);
        dlgBuilder.setNegativeButton(no, ocl);
        dlgBuilder.setPositiveButton(yes, null);
        dlgBuilder.show();
        return dlgBuilder.create();
    }

    /**
     * The order of addFragment calls fixes the tab positions: search is 0 and category is 6, which
     * the tab listener in onCreate relies on.
     */
    public final void setupPager(CusPager viewPager) {
        pagerAdapter.addFragment(new SearchFrag(), getString(R.string.frag_search));
        pagerAdapter.addFragment(new SubFrag(), "Recent Sub");
        pagerAdapter.addFragment(new DubFrag(), "Recent Dub");
        pagerAdapter.addFragment(new RankFrag(), getString(R.string.frag_ranking));
        pagerAdapter.addFragment(new NewestFrag(), getString(R.string.frag_newest));
        pagerAdapter.addFragment(new CompletedFrag(), getString(R.string.frag_completed));
        pagerAdapter.addFragment(new CateFrag(), getString(R.string.category_frag));
        viewPager.setAdapter(pagerAdapter);
        viewPager.setPagingEnabled(false);
        // A limit of 7 is above the 6 neighbours any page can have, so all seven fragments stay
        // alive while the user switches tabs.
        viewPager.setOffscreenPageLimit(7);
    }

    public final void showPrivacyPolicy() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Privacy Policies");
        WebView wv = new WebView(this);

        wv.loadUrl("https://policy.example/privacy");
        // Loading each link in the same WebView and returning true keeps navigation inside the
        // dialog instead of handing it to a browser.
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        alert.setView(wv);
        alert.setNegativeButton("Agree", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        alert.show();
    }

    public final void checkRemoteMessages() {
        Firebase ref = new Firebase(AppConstants.firebaseUrl);
        messagesRef = ref.child(AppConstants.MESSAGES_NODE);
        // Firebase calls onChildAdded once for every existing child when the listener attaches,
        // and again for each later child, so stored messages show on each launch.
        messagesListener = messagesRef.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(final DataSnapshot snapshot, String s) {
                // A package of "0" marks a message that is not shown. Any other value is shown,
                // and "Ok" opens the store page for that package id.
                if (!snapshot.child("package").getValue().toString().equals("0")) {
                    showChoiceDialog(MainActivity.this, snapshot.child("message").getValue().toString(), "Ok", "No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + snapshot.child("package").getValue().toString()));
                            startActivity(browserIntent);
                        }
                    });
                }
            }

            @Override
            public void onChildChanged(DataSnapshot snapshot, String s) {

            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {

            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // The pager adapter must exist before setupPager adds fragments to it.
        pagerAdapter = new EpisodePagerAdapter(getSupportFragmentManager());
        prefs = getSharedPreferences(AppConstants.prefsName, Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        adView = findViewById(R.id.adMobView);
        adView.setVisibility(View.GONE);
        Toolbar t = findViewById(R.id.toolbar);
        setSupportActionBar(t);
        // listAdapter wraps items, so parseResults only needs to notify it after refilling the
        // list.
        listAdapter = new AdapterListItem(this, 0, items);
        header = findViewById(R.id.header);
        ViewCompat.setElevation(header, getResources().getDimension(R.dimen.toolbar_elevation));
        setupPager(viewpager);
        tabLayout.setupWithViewPager(viewpager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                try {
                    // The search and category tabs always hide the ad view. Other tabs show it
                    // only when showAdOnTab is set, and otherwise leave its visibility unchanged.
                    if ((tab.getPosition() == 0) || tab.getPosition() == 6) {
                        adView.setVisibility(View.GONE);
                    } else {
                        if (!showAdOnTab) {
                            return;
                        }
                        adView.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        new SearchTask();
        FavoritesStore favoritesStore = new FavoritesStore(this);
        favoritesStore.attach(this);
        if (getIntent().getExtras() != null) {
            try {
                // A missing "sPackage" extra gives null, and the resulting exception is swallowed.
                // A non-empty value opens its store page.
                String pkName = getIntent().getExtras().getString("sPackage");
                if (!pkName.isEmpty()) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkName));
                    startActivity(browserIntent);
                }
            } catch (Exception e) {

            }
        }
        checkRemoteMessages();
        try {
            // The stored count starts at 1 and is written back one higher on every launch. The
            // first launch reads 1 and writes 2, so the sixth launch reads 6 and passes the
            // greater-than-5 check.
            int run_count = prefs.getInt(AppConstants.RUN_COUNT_KEY, 1);
            prefsEditor.putInt(AppConstants.RUN_COUNT_KEY, run_count + 1).commit();
            String rate = prefs.getString("rating", "a");
            // "a" is the default meaning not yet rated, and only tapping "Ok" in the prompt stores
            // "rated". Tapping "No" keeps the prompt coming on later launches.
            if (run_count > 5 && rate.equals("a")) {
                promptRating();
            }
        } catch (Exception e) {

        }
        if (AppConstants.SHOW_PRIVACY_POLICY.equals("1")) {
            showPrivacyPolicy();
        }
    }

    public final void promptRating() {
        showChoiceDialog(MainActivity.this,
                "Do you like our app. Please comment to let us know the ideas for better app development. Comment now!",
                "Ok", "No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + AppConstants.PACKAGE_NAME));
                        startActivity(browserIntent);
                        prefsEditor.putString("rating", "rated").commit();
                    }
                });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * Rebuilds items from the last fetched page, one AnimeItem per li under the series_list class.
     * If a tag is missing, first() returns null and the inner catch keeps whatever fields were
     * already set. For example, an entry with no h3 keeps its image and link but has no name or
     * info. The item is still added.
     */
    public void parseResults() {
        items.clear();
        try {
            for (Element element : document.getElementsByClass("series_list").select("li")) {
                AnimeItem item = new AnimeItem();
                try {
                    item.image = element.getElementsByTag("img").first().attr("src");
                    item.link = element.getElementsByTag("a").first().attr("href");
                    item.name = element.getElementsByTag("h3").first().text();
                    element.getElementsByClass("type_indic").first().text();
                    item.info = element.getElementsByClass("info_bar").first().text();
                    element.getElementsByClass("descr").first().text();
                } catch (Exception e) {
                }
                items.add(item);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even when parsing failed, so the list then shows an empty or partial result.
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        switch (item.getItemId()) {
            case R.id.action_book_mark:
                intent = new Intent(MainActivity.this, FavoritesActivity.class);
                startActivity(intent);
                return true;
            case R.id.action_rate:
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + AppConstants.PACKAGE_NAME));
                startActivity(intent);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Detaching before super.onDestroy stops new message dialogs from being shown for a closed
        // activity.
        messagesRef.removeEventListener(messagesListener);
        super.onDestroy();
    }

    public class SearchTask extends AsyncTask<Void, Void, Void> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... params) {
            try {
                // Spaces in the query become '+', so "one piece" is sent as one+piece. On failure,
                // document keeps its previous value, which is null until a fetch succeeds.
                document = Jsoup.connect(AppConstants.SEARCH_URL + searchQuery.replace(" ", "+")).get();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (document != null) {
                parseResults();
            }
        }
    }
}
