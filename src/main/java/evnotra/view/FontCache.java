/*
 * Loads each named font from assets/fonts/<name>.ttf once and keeps it in a static map for reuse.
 */
package evnotra.view;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

public class FontCache {

    private static final Map<String, Typeface> fonts = new HashMap<>();

    public static Typeface get(Context context, String name) {
        Typeface font = fonts.get(name);
        if (font == null) {
            // A missing asset makes createFromAsset throw, and then nothing is cached for that
            // name.
            font = Typeface.createFromAsset(context.getAssets(), "fonts/" + name + ".ttf");
            fonts.put(name, font);
        }
        return font;
    }
}
