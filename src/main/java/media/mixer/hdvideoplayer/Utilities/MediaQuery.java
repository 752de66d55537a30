/*
 * Reads every row of the external video MediaStore into VideoItem objects, each holding the file
 * path, display name and duration.
 */
package media.mixer.hdvideoplayer.Utilities;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

public class MediaQuery {

    private Context context;

    public MediaQuery(Context context) {
        this.context = context;
    }

    public List<VideoItem> getAllVideo() {
        List<VideoItem> videoItems = new ArrayList<>();
        String[] projection = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.DURATION};
        // With a null selection and sort order, this returns all rows in the provider's default
        // order.
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, null);
        // The resolver can return null, and then the list comes back empty.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Indices 0 to 2 follow the order of the projection above, so the two must change
                // together.
                videoItems.add(new VideoItem(cursor.getString(0), cursor.getString(1), cursor.getLong(2)));
            }
            cursor.close();
        }
        return videoItems;
    }
}
