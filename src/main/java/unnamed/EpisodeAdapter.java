/*
 * Turns each EpisodeItem into a grid cell by inflating item_episode through the activity's
 * inflater and writing the item's title into tvEpisode.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import nortanex.anime.animetvfree.R;

/**
 * Episode grid cells, each showing the episode's title.
 */
public class EpisodeAdapter extends ArrayAdapter<EpisodeItem> {
    /**
     * Kept for its layout inflater; the same activity is also ArrayAdapter's context.
     */
    public Activity activity;

    public EpisodeAdapter(Activity activity, int resource, List<EpisodeItem> objects) {
        super(activity, resource, objects);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as it is, and only its text is replaced.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.item_episode, parent, false);
        }
        TextView tvEpisode = convertView.findViewById(R.id.tvEpisode);
        tvEpisode.setText(getItem(position).title);
        return convertView;
    }
}
