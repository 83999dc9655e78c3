package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import nortanex.anime.animetvfree.R;

/**
 * Genre names for the category strip. The entry ending in "%20" is the selected genre: it is shown
 * without the suffix on the colorSelected background.
 */
public class CategoryAdapter extends ArrayAdapter<String> {

    public CategoryAdapter(Context context, int resource, List<String> objects) {
        super(context, resource, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_category, parent, false);
        }
        TextView tvCategory = convertView.findViewById(R.id.tvCategory);
        String name = getItem(position);
        if (name.endsWith("%20")) {
            tvCategory.setText(name.substring(0, name.length() - 3));
            tvCategory.setBackgroundResource(R.color.colorSelected);
        } else {
            // A recycled row may still carry the mark, so it is cleared here.
            tvCategory.setText(name);
            tvCategory.setBackgroundResource(0);
        }
        return convertView;
    }
}
