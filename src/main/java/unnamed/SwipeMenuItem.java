package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One swipe-menu button: background, width in px, title, title size and title colour.
 */
public class SwipeMenuItem {
    public Drawable background;
    public int width;
    public String title;
    public int titleSize;
    public int titleColor;

    // The context is not needed to hold these values.
    public SwipeMenuItem(Context context) {
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }
}
