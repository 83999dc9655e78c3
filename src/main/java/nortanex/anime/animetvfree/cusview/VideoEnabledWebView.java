package nortanex.anime.animetvfree.cusview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The episode screen's WebView; fullscreen video is handled by its FullscreenWebChromeClient.
 */
public class VideoEnabledWebView extends WebView {
    public VideoEnabledWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
