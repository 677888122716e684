/*
 * Something that can supply a Drawable to show as its icon.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public interface IconProvider {

  abstract Drawable getIcon();

}
