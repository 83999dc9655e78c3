/*
 * Feeds a ViewPager fragments and their tab titles from two lists. addFragment fills both
 * together, so fragment i and title i belong to the same page.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter over fragments added in order; each title becomes its tab's title.
 */
public class EpisodePagerAdapter extends FragmentPagerAdapter {
    public List<Fragment> fragments = new ArrayList<>();
    public List<String> titles = new ArrayList<>();

    public EpisodePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Nothing here calls notifyDataSetChanged, so a caller that adds a fragment after the pager
     * has read the count must make that call itself.
     */
    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * Uses the same position as getItem, so tab i gets the title added with fragment i.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
