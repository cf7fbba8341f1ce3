/*
 * Reuses the photo screen for videos by swapping in the video collection of the media store, the
 * title and the way each thumbnail is drawn.
 */
package com.milerio.cleaner.ui.activity;

import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.milerio.cleaner.R;

public class VideoCleanActivity extends PhotoCleanActivity {

    @Override
    protected Uri getMediaUri() {
        return MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    }

    @Override
    protected int getTitleId() {
        return R.string.video_management;
    }

    @Override
    protected void showPicture(ImageView imageView, String path) {
        // Draws a small frame taken from the video instead of decoding the file as an image.
        imageView.setImageBitmap(ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND));
    }
}
