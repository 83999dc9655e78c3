package unnamed;

/**
 * What the detail screen shows of a series page.
 */
public class AnimeInfo {
    public String title;
    public String imageUrl;
    public String paragraph1 = "";
    public String paragraph2 = "";
    public String paragraph3 = "";
    public String paragraph4 = "";
}
