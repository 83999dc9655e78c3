package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows a page's fullscreen video in videoLayout in place of nonVideoLayout, and tells the
 * OrientationListener when fullscreen starts and ends.
 */
public class FullscreenWebChromeClient extends WebChromeClient {

    public interface OrientationListener {
        void onFullscreenChanged(boolean fullscreen);
    }

    public View nonVideoLayout;
    public ViewGroup videoLayout;
    public View loadingView;
    public OrientationListener orientationListener;
    public boolean videoFullscreen;
    // The video view and callback WebView handed over, kept until the video leaves fullscreen.
    public View customView;
    public CustomViewCallback customViewCallback;

    /**
     * webView is the view this client serves; it is not needed here.
     */
    public FullscreenWebChromeClient(View nonVideoLayout, ViewGroup videoLayout, View loadingView, WebView webView) {
        this.nonVideoLayout = nonVideoLayout;
        this.videoLayout = videoLayout;
        this.loadingView = loadingView;
    }

    public void setOrientationListener(OrientationListener listener) {
        orientationListener = listener;
    }

    public boolean isVideoFullscreen() {
        return videoFullscreen;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        customView = view;
        customViewCallback = callback;
        nonVideoLayout.setVisibility(View.INVISIBLE);
        videoLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        videoLayout.setVisibility(View.VISIBLE);
        videoFullscreen = true;
        orientationListener.onFullscreenChanged(true);
    }

    @Override
    public void onHideCustomView() {
        videoLayout.removeView(customView);
        videoLayout.setVisibility(View.INVISIBLE);
        nonVideoLayout.setVisibility(View.VISIBLE);
        customViewCallback.onCustomViewHidden();
        customView = null;
        customViewCallback = null;
        videoFullscreen = false;
        orientationListener.onFullscreenChanged(false);
    }

    // Shown by WebView while the video is loading.
    @Override
    public View getVideoLoadingProgressView() {
        return loadingView;
    }
}
