/*
 * Fragment showing an episode grid backed by the episodes list through EpisodeAdapter. A tap hands
 * the episode link straight to the external player app when that app is installed and the shared
 * play counter is above 5; otherwise it opens LinkFrag for that link. Both paths use the
 * targetPackage set by Launch and the play counter that LinkFrag writes.
 */
package nortanex.anime.animetvfree.frag;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import unnamed.AppConstants;
import unnamed.AppUtils;
import unnamed.BaseFrag;
import unnamed.EpisodeAdapter;
import unnamed.EpisodeItem;

import nortanex.anime.animetvfree.R;

public class ListEpisodeFrag extends BaseFrag {
  public View rootView;
  public ArrayList<EpisodeItem> episodes = new ArrayList<EpisodeItem>();
  public EpisodeAdapter adapter;
  public SharedPreferences prefs;

  @BindView(R.id.lvEpisode)
  public GridView lvEpisode;
  @BindView(R.id.layoutPage)
  public LinearLayout layoutPage;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_episode, container, false);
    ButterKnife.bind(this, rootView);
    prefs = getHostActivity().getSharedPreferences(AppConstants.prefsName, Context.MODE_PRIVATE);
    prefs.edit();
    adapter = new EpisodeAdapter(getHostActivity(), 0, episodes);
    lvEpisode.setAdapter(adapter);
    lvEpisode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PackageManager pm = getHostActivity().getPackageManager();
        PackageInfo pi = null;
        try {
          // getPackageInfo throws NameNotFoundException when the app is absent; pi then stays null
          // and counts as not installed.
          pi = pm.getPackageInfo(AppConstants.targetPackage, 0);
        } catch (PackageManager.NameNotFoundException e) {
          e.printStackTrace();
        }
        boolean isInstalled = pi != null;
        // The counter starts at 1 and LinkFrag adds 1 per player-button tap, so after five taps it
        // stores 6, and from then on taps here skip LinkFrag.
        if (isInstalled && prefs.getInt(AppConstants.keyPlayCount, 1) > 5) {


          playLink(episodes.get(position).link);
        } else {
          openEpisode(position);
        }

      }
    });
    return rootView;
  }


  public void onEpisodesLoaded(ArrayList<EpisodeItem> items, String thumbnail) {
  }

  public void playLink(String link) {
    try {
      Intent i = new Intent();
      // Same explicit SplashActivity launch as in LinkFrag, with the store page as the fallback if
      // it fails.
      i.setClassName(AppConstants.targetPackage, AppConstants.targetPackage + ".SplashActivity");
      i.putExtra("link", link);
      i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      startActivitySafely(i);
    } catch (Exception e) {
      final String appPackageName = AppConstants.targetPackage;
      try {
        startActivitySafely(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
      } catch (Exception noStore) {
      }
    }
  }

  public void openEpisode(int position) {
    try {
      // Without a network the tap does nothing.
      if (!AppUtils.isNetworkAvailable(getHostActivity()))
        return;
      Intent intent = new Intent(getHostActivity(), LinkFrag.class);
      intent.putExtra(AppConstants.extraUrl, episodes.get(position).link);
      startActivitySafely(intent);
    } catch (Exception e) {
    }
  }
}
