/*
 * List adapter that turns each AnimeItem into a row with a cover image and two text lines. getView
 * reuses a recycled row when one is passed in, points the adapter's own view fields at that row,
 * then loads the image with Picasso and sets the name and info texts. The items list is the same
 * list the caller passed to the constructor, so callers change that list and then call
 * notifyDataSetChanged.
 */
package nortanex.anime.animetvfree.frag;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import com.squareup.picasso.RequestCreator;
import unnamed.AnimeItem;
import com.squareup.picasso.Picasso;

import nortanex.anime.animetvfree.R;

public class AdapterListItem extends ArrayAdapter<AnimeItem> {
    public Activity activity;
    public ArrayList<AnimeItem> items;

    @BindView(R.id.imgComic)
    public ImageView imgComic;

    @BindView(R.id.tv1)
    public TextView tv1;

    @BindView(R.id.tv2)
    public TextView tv2;

    public AdapterListItem(Activity resource, int textViewResourceId, ArrayList<AnimeItem> objects) {
        super(resource, textViewResourceId, objects);
        this.activity = resource;
        this.items = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.item_list_movie, null);
        }

        // Binding happens on every call because imgComic, tv1 and tv2 are single fields shared by
        // all rows. They must point at the row being filled before they are used.
        ButterKnife.bind(this, convertView);

        AnimeItem item = items.get(position);

        try {

            // Picasso shows imgdemo until the download ends and scales the image to fit the view.
            // Any exception in this block is swallowed, and the row is returned with whatever was
            // set.
            RequestCreator imageRequest = Picasso.with(activity).load(item.image);
            imageRequest.placeholder(R.drawable.imgdemo);
            imageRequest.fit();
            imageRequest.into(imgComic);

            tv1.setText(item.name);
            tv2.setText(item.info);

        } catch (Exception ex) {

        }

        return convertView;
    }
}
