/*
 * One episode of a series: its shown title and its page link.
 */
package unnamed;

import java.io.Serializable;

public class EpisodeItem implements Serializable {
    public String title;
    public String link;
}
