package unnamed;

import android.widget.ImageView;

/**
 * A holder with one ImageView field; its constructor ignores the adapter argument.
 */
final class ImageHolder {
    ImageView image;

    ImageHolder(RoomGearsAdapter owner) {
    }
}
