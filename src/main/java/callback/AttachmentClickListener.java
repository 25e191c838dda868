package callback;

import android.net.Uri;
import android.view.View;

/**
 * Click on a feedback attachment tile: the add tile (Uri.EMPTY) or an attached image.
 */
public abstract class AttachmentClickListener {

    public abstract void onItemClick(Object data, View view, int position);

    public void onAttachmentClick(Uri uri, View view, int position) {
        onItemClick(uri, view, position);
    }
}
