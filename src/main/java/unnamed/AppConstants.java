package unnamed;

/**
 * Keys, paths and settings shared by the screens. The splash screen (Launch) fills the remote
 * config values before the main screen opens.
 */
public final class AppConstants {

    /** The remote database; a run points it at its own server. */
    public static String firebaseUrl = "https://animetvfree.firebaseio.com";
    /** Node whose children carry the remote config that Launch reads. */
    public static String firebasePath = "config";
    /** Node whose children are the remote messages that MainActivity shows. */
    public static final String MESSAGES_NODE = "messages";

    // Keys of the remote config node
    public static final String titleKey = "title";
    public static final String subtitleKey = "subtitle";
    public static final String defaultUrlKey = "defaultUrl";
    public static final String fallbackUrlKey = "fallbackUrl";
    public static final String rateUrlKey = "rateUrl";
    public static final String targetPackageKey = "targetPackage";
    public static final String siteUrlKey = "siteUrl";
    public static final String messageKey = "messageFlag";
    public static final String modeKey = "mode";
    /** The value of a config flag that lets the app go on as it is. */
    public static final String trueValue = "0";

    // Values copied from the remote config
    public static String adImageUrl = "";
    public static String adText = "";
    public static String adPackage = "";
    public static String adMode = "0";
    public static String titleValue = "";
    public static String subtitleValue = "";
    public static String defaultUrl = "";
    public static String fallbackUrl = "";
    public static String rateUrl = "";
    public static String targetPackage = "a";
    public static String mode = "0";
    public static String primaryUrl = "";
    public static String secondaryUrl = "";
    public static String tertiaryUrl = "";
    public static String quaternaryUrl = "";
    public static String quinaryUrl = "";

    /** The site's address, set from the remote config's site URL. */
    public static String baseUrl = "";

    // Paths on the site
    /** The search page; with no keyword it is the one fixed page that mode "1" shows. */
    public static final String HOME_PATH = "/search.html?keyword=";
    public static final String SEARCH_URL = HOME_PATH;
    public static final String listPath = "/page-recent-release.html";
    public static final String ONGOING_PATH = "/ongoing-anime.html";
    public static String newestPath = "/new-season.html";
    public static String newestPathAlt = HOME_PATH;
    public static final String completedPath = "/completed-anime.html";
    public static final String categoryPath = "/genre/";

    // Intent extras
    public static final String extraUrl = "url";
    public static final String extraItem = "item";

    // Preferences
    public static final String prefsName = "animetvfree";
    public static final String RUN_COUNT_KEY = "run_count";
    public static final String keyOpenCount = "open_count";
    public static final String keyPlayCount = "play_count";

    public static final String PACKAGE_NAME = "nortanex.anime.animetvfree";
    /** "1" shows the privacy policy dialog on the main screen. */
    public static String SHOW_PRIVACY_POLICY = "1";
}
