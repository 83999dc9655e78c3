/*
 * Shows the detail page for one title. It reads a page URL and a serializable item from the
 * launching intent, fetches and parses that page off the main thread, and fills the title, cover,
 * description and ad views. It then fetches an episode list and hands it to the single episode
 * fragment in the pager. Control runs as a chain: onCreate starts LoadDetailsTask, which calls
 * loadDetails when it finishes, and loadDetails builds detailUrl and starts LoadEpisodesTask,
 * which calls loadEpisodes when it finishes. Both tasks write the shared document field. The
 * bookmark button adds the intent's item to a JSON favorites list kept by FavoritesStore.
 */
package nortanex.anime.animetvfree.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import unnamed.EpisodePagerAdapter;
import unnamed.EpisodeItem;
import unnamed.AnimeInfo;
import unnamed.AnimeItem;
import com.squareup.picasso.Picasso;
import android.support.v4.content.ContextCompat;
import com.google.gson.Gson;
import org.jsoup.Jsoup;
import unnamed.AppConstants;
import unnamed.FavoritesStore;

import nortanex.anime.animetvfree.R;
import nortanex.anime.animetvfree.frag.ListEpisodeFrag;

public class DetailActivity extends AppCompatActivity {

    @BindView(R.id.tabLayout)
    public TabLayout tabLayout;
    @BindView(R.id.viewpager)
    public ViewPager viewpager;

    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.layoutProgressBar)

    public RelativeLayout loading;

    @BindView(R.id.imgComic)
    public ImageView imgDetail;
    @BindView(R.id.tv2)
    public TextView tv2;

    @BindView(R.id.img_bookmark)
    public ImageView imgFavorites;
    @BindView(R.id.imgads)
    public ImageView imgads;
    @BindView(R.id.textads)
    public TextView textads;
    @BindView(R.id.lyapp)
    public LinearLayout lyapp;
    /**
     * Holds the last parsed page. LoadDetailsTask sets it to the detail page and LoadEpisodesTask
     * then replaces it with the episode list, so what a reader finds here depends on which fetch
     * ran last.
     */
    public Document document;
    /**
     * Starts as an empty string, so the isEmpty check in the background task works when the intent
     * has no URL extra. It may be rewritten onto AppConstants.baseUrl before the fetch.
     */
    public String sourceUrl = "";
    /**
     * Built by loadDetails from the page's movie_id. It stays empty if that step fails, and
     * LoadEpisodesTask then fetches nothing.
     */
    public String detailUrl = "";
    /**
     * Null when the intent has no item extra; the bookmark button then only tints its icon.
     */
    public AnimeItem favoriteItem;
    public ListEpisodeFrag episodeFragment;

    public void setupPager(ViewPager viewPager) {

        EpisodePagerAdapter adapter = new EpisodePagerAdapter(getSupportFragmentManager());

        // Only one page is added, so the tabs show a single tab holding episodeFragment, which
        // must already exist.
        adapter.addFragment(episodeFragment, "List Episodes  ");
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(3);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        ButterKnife.bind(this);
        if (getIntent() != null) {
            try {
                if (getIntent().getStringExtra(AppConstants.extraUrl) != null) {
                    sourceUrl = getIntent().getStringExtra(AppConstants.extraUrl);
                }
                // A failed cast or any other exception here is swallowed, leaving sourceUrl empty
                // or favoriteItem null.
                favoriteItem = (AnimeItem) getIntent().getSerializableExtra(AppConstants.extraItem);
            } catch (Exception ex) {

            }
        }
        // The fragment has to exist before setupPager adds it and before the tasks below fill it.
        episodeFragment = new ListEpisodeFrag();
        setupPager(viewpager);
        tabLayout.setupWithViewPager(viewpager);


        setupToolbar();
        // The fetch runs off the main thread; its result triggers loadDetails and then the episode
        // fetch.
        new LoadDetailsTask().execute();


        try {
            // The ad row is shown only when adImageUrl contains "http". A null value throws here,
            // and the row keeps the visibility from the layout.
            lyapp.setVisibility(AppConstants.adImageUrl.contains("http")?View.VISIBLE:  View.GONE);
        }catch (Exception ex){

        }

        lyapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The store listing opens only when adMode equals "0". Any other value makes
                    // the click do nothing, and a failed launch is ignored.
                    if (AppConstants.adMode.equals("0")) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + AppConstants.adPackage)));
                    }
                } catch (Exception e) {
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @OnClick(R.id.btnBookMark)
    public void favorite() {
        try {
            // The icon turns red on every press, whether or not the item is then saved.
            imgFavorites.setColorFilter(ContextCompat.getColor(this, R.color.colorred));
            if (favoriteItem != null) {
                Gson jsonConverter = new Gson();
                JSONArray array = new JSONArray();
                String favoritesStr = new FavoritesStore(this).getFavorites();
                // A null or empty stored string keeps the new empty array, so the first favorite
                // starts a one-item list.
                if (favoritesStr != null && !favoritesStr.isEmpty()) {
                    array = new JSONArray(favoritesStr);

                }
                boolean favorited = false;
                for (int i = 0; i < array.length(); i++) {
                    AnimeItem item = jsonConverter.fromJson(array.get(i).toString(), AnimeItem.class);
                    // Stored items are matched by link, as the favorites screen deletes them.
                    if (item.link.equals(favoriteItem.link)) {
                        favorited = true;
                    }
                }
                // The item is saved only when no stored link matched. A list of two items with
                // other links becomes three; pressing again leaves three.
                if (!favorited) {
                    array.put(jsonConverter.toJsonTree(favoriteItem));
                    new FavoritesStore(this).saveFavorites(array.toString());
                }

            }
        } catch (Exception ex) {

        }

    }

    public final void setupToolbar() {

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The action bar's own title is hidden because loadDetails writes the name into tvTitle.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // The toolbar's up arrow closes this screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public class LoadDetailsTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... voids) {
            try {
                // Only URLs containing "http" are fetched. Otherwise document stays null and
                // onPostExecute hides the progress view.
                if (!sourceUrl.isEmpty() && sourceUrl.contains("http")) {
                    if (sourceUrl.contains("gogoanimes.tv")) {
                        sourceUrl = AppConstants.baseUrl + sourceUrl.split("gogoanimes.tv")[1];
                        Log.d("jdoe", "doInBackgroundro: " + sourceUrl);
                     }
                    document = Jsoup.connect(sourceUrl).get();
                }
            } catch (IOException e) {

                // Only IOException is caught; the task then ends with document still null.
                e.printStackTrace();
            }

            return null;
        }

        @Override
        public void onPostExecute(Void result) {

            super.onPostExecute(result);

            // The document stays null if the fetch failed, and then nothing is shown but the
            // progress view is hidden.
            if (document != null) {
                try {
                    // This runs on the main thread, so loadDetails can touch views. Any exception
                    // it throws is dropped.
                    loadDetails();
                } catch (Exception ex) {

                }
            } else {
                loading.setVisibility(View.GONE);
            }
        }
    }

    public void loadDetails() {
        AnimeInfo animeInfo = new AnimeInfo();
        try {
            // The first three paragraphs are optional, but paragraph2 is read after them and a
            // missing one skips it. An unset paragraph shows as empty text.
            Element body = document.getElementsByClass("anime_info_body_bg").first();
            // If the info block, its h1 or its img is missing, the outer catch is reached. The
            // later fields stay unset and the title text is unchanged.
            animeInfo.title = body.getElementsByTag("h1").first().text();
            tvTitle.setText(animeInfo.title.toUpperCase());
            animeInfo.imageUrl = body.getElementsByTag("img").first().attr("src");
            try {
                animeInfo.paragraph1 = body.getElementsByTag("p").get(1).text() + " ";
                animeInfo.paragraph3 = body.getElementsByTag("p").get(3).text() + " ";
                animeInfo.paragraph4 = body.getElementsByTag("p").get(4).text() + " ";
            } catch (Exception ex) {
            }
            animeInfo.paragraph2 = body.getElementsByTag("p").get(2).text() + " ";



        } catch (Exception e1) {
            e1.printStackTrace();
        }
        try {
            Picasso.with(this).load(animeInfo.imageUrl).into(imgDetail);
            // Paragraph 2 comes first, then 1, 3 and 4. Each already ends in a space and is joined
            // by another space.
            tv2.setText(animeInfo.paragraph2 + " " + animeInfo.paragraph1 + " " + animeInfo.paragraph3 + " " + animeInfo.paragraph4);
            // The ad image and text are set here whether or not the ad row is visible.
            Picasso.with(this).load(AppConstants.adImageUrl).into(imgads);
            textads.setText(AppConstants.adText);
        } catch (Exception exception) {

        }
        try {
            String movie_id = document.getElementById("movie_id").attr("value");
            // Asks for episodes 0 through 10000 of this movie_id in a single request.
            detailUrl = AppConstants.baseUrl + "/load-list-episode?ep_start=0&ep_end=10000&id=" + movie_id + "&default_ep=0";
            new LoadEpisodesTask().execute();
        } catch (Exception e) {
            // A page without a movie_id element throws above. The progress view is hidden here
            // because no episode fetch will run.
            loading.setVisibility(View.GONE);
        }


    }

    public void loadEpisodes() {
        try {

            // Reads the episode list page now held in document. Each li becomes one EpisodeItem
            // built from its first link.
            ArrayList<Element> listEpisodes = document.getElementById("episode_related").getElementsByTag("li");
            for (int i = 0; i < listEpisodes.size(); i++) {
                EpisodeItem episodeItem = new EpisodeItem();
                episodeItem.title = listEpisodes.get(i).getElementsByTag("a").first().text();
                // Spaces are removed from the href before it is joined to baseUrl.
                episodeItem.link = AppConstants.baseUrl + listEpisodes.get(i).getElementsByTag("a").first().attr("href").replace(" ", "");
                episodeFragment.episodes.add(episodeItem);
            }

            // The adapter is told about the added items before the fragment receives the list and
            // sourceUrl.
            episodeFragment.adapter.notifyDataSetChanged();
            episodeFragment.onEpisodesLoaded(episodeFragment.episodes, sourceUrl);
        } catch (Exception ex) {
        }

    }


    public class LoadEpisodesTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        public Void doInBackground(Void... voids) {
            try {
                if (!detailUrl.isEmpty() && detailUrl.contains("http")) {
                    // Replaces document with the episode list page. If the fetch fails, document
                    // still holds the detail page, and loadEpisodes searches that page instead.
                    document = Jsoup.connect(detailUrl).get();
                 }
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The progress view hides after the episode fetch finishes; if that fetch is never
            // started, the detail steps hide it.
            loading.setVisibility(View.GONE);
            if (document != null) {
                try {
                    loadEpisodes();
                } catch (Exception e) {

                }
            }
        }
    }
}
