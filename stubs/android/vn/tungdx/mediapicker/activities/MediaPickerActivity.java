// Stand-in for vn.tungdx.mediapicker.activities.MediaPickerActivity (library not served): asks
// Android's content picker for photos or a video and reads its result.
package vn.tungdx.mediapicker.activities;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import vn.tungdx.mediapicker.MediaItem;
import vn.tungdx.mediapicker.MediaOptions;

public class MediaPickerActivity {
    /** The options of the last pick asked for; they give the picked items' type. */
    private static MediaOptions sOptions;

    public static void open(Activity activity, int requestCode, MediaOptions options) {
        sOptions = options;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                .setType(options.isVideo() ? "video/*" : "image/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, options.isMultiple());
        activity.startActivityForResult(intent, requestCode);
    }

    /** The picked items, or null when the result holds none. */
    public static List<MediaItem> getMediaItemSelected(Intent data) {
        if (data == null) return null;
        List<MediaItem> items = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                if (clip.getItemAt(i).getUri() != null) items.add(toItem(clip.getItemAt(i).getUri()));
            }
        } else if (data.getData() != null) {
            items.add(toItem(data.getData()));
        }
        return items.isEmpty() ? null : items;
    }

    private static MediaItem toItem(Uri uri) {
        boolean video;
        if (sOptions != null) {
            video = sOptions.isVideo();
        } else {
            String mime = URLConnection.guessContentTypeFromName(uri.getPath());
            video = mime != null && mime.startsWith("video/");
        }
        return new MediaItem(video ? MediaItem.VIDEO : MediaItem.PHOTO, uri);
    }
}
