package unnamed;

import java.io.Serializable;

/**
 * One title of a listing: passed to the detail screen as an extra and stored as a favorite.
 */
public class AnimeItem implements Serializable {
    public String link = "";
    public String name;
    public String image;
    public String info;
}
