/*
 * Resolves the theme overlay declared in a view's attributes and wraps the context with it.
 * createThemedContext reads the overlay id through getOverlayResourceId and returns the context
 * unchanged when there is no overlay or it is already applied. Otherwise it builds a
 * ContextThemeWrapper and reapplies, on top of the overlay, any theme set in the same attributes.
 */
package app.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import app.material.AttrIds;
import androidx.appcompat.view.ContextThemeWrapper;

/**
 * @description：主题工具类
 */
public class MaterialThemeUtils {

    /**
     * Order matters: index 0 is the platform theme attribute and index 1 is the library's, and
     * getThemeResourceId reads them by position.
     */
    public static final int[] THEME_ATTRS = new int[] {android.R.attr.theme, AttrIds.theme};
    public static final int[] OVERLAY_ATTRS = new int[] {AttrIds.materialThemeOverlay};


    /**
     * 获取主题资源标识。
     */
    public static int getThemeResourceId(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, THEME_ATTRS);
        int resource = typedArray.getResourceId(0, 0);
        int resource2 = typedArray.getResourceId(1, 0);
        typedArray.recycle();
        // The platform attribute wins, and the second is used only when the first is unset: (0, X)
        // gives X, while (A, X) gives A.
        return resource == 0 ? resource2 : resource;
    }

    /**
     * 获取覆盖主题
     * @return 覆盖主题资源ID
     */
    public static int getOverlayResourceId(
            Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        int id = 0;
        // Reading with defStyleAttr and defStyleRes lets the overlay come from a default style as
        // well as from the XML attributes; 0 means none was found.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, OVERLAY_ATTRS, defStyleAttr, defStyleRes);
        id = typedArray.getResourceId(0, id);
        typedArray.recycle();
        return id;
    }

    /**
     * 判断主题覆盖情况
     * @return 返回使用主题
     */
    public static Context createThemedContext(
            Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        int themeOverlayId = getOverlayResourceId(context, attrs, defStyleAttr, defStyleRes);
        // Comparing the wrapper's own theme id avoids stacking the same overlay twice when the
        // context was already wrapped with it.
        boolean alreadyThemed = (context instanceof ContextThemeWrapper) && ((ContextThemeWrapper)context).getThemeResId() == themeOverlayId;

        // 如果主题覆盖id为0,或者已经创建过主题，直接复用就可以了。
        if (themeOverlayId == 0 || alreadyThemed) {
            return context;
        }
        Context c = new ContextThemeWrapper(context, themeOverlayId);
        int themeResourceId = getThemeResourceId(context, attrs);

        // 应用主题
        if (themeResourceId != 0) {
            // Applied with force set to true after the overlay, so the theme named in the
            // attributes overrides matching items from the overlay.
            c.getTheme().applyStyle(themeResourceId, true);
        }
        return c;
    }
}
