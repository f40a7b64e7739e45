/*
 * Loads image files that ship as classpath resources and wraps them as drawables, with the system
 * resources supplying the display metrics.
 */
package mobi.zendanix.integrate.res;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

/**
 * The SDK's own images, which ship on the classpath beside this class.
 */
public class ResourceUtil {

    public static Drawable getDrawable(String name) {
        return new BitmapDrawable(Resources.getSystem(), load(name));
    }

    public static Drawable getNinePatchDrawable(String name) {
        Bitmap bitmap = load(name);
        byte[] chunk = bitmap.getNinePatchChunk();
        // A bitmap with a valid nine-patch chunk becomes a stretchable NinePatchDrawable with
        // empty padding; any other image falls back to a plain BitmapDrawable.
        if (chunk != null && NinePatch.isNinePatchChunk(chunk)) {
            return new NinePatchDrawable(Resources.getSystem(), bitmap, chunk, new Rect(), null);
        }
        return new BitmapDrawable(Resources.getSystem(), bitmap);
    }

    private static Bitmap load(String name) {
        // A name without a leading slash is resolved relative to this class's package.
        return BitmapFactory.decodeStream(ResourceUtil.class.getResourceAsStream(name));
    }
}
