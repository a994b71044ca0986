// Stand-in for UwMediaPicker's picking screen: picks images and/or videos through
// ACTION_GET_CONTENT, copies each into a file in the cache folder and hands the files' paths
// back as string arrays, images under "UwMediaPickerImagesArrayKey" and videos under
// "UwMediaPickerVideosArrayKey".
package com.anilokcun.uwmediapicker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the system picker once, on a fresh start only, and takes at most the max-count extra of
 * the returned items, but always at least one. Each item is copied into the cache folder and
 * sorted by MIME type, falling back to the file extension and then the gallery mode. The screen
 * answers RESULT_CANCELED when no copy succeeded.
 */
public class MediaPickerActivity extends Activity {

    private static final int PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) return;
        String mode = getIntent().getStringExtra(UwMediaPicker.EXTRA_MODE);
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE);
        if (UwMediaPicker.GalleryMode.VideoGallery.name().equals(mode)) {
            pick.setType("video/*");
        } else if (UwMediaPicker.GalleryMode.ImageAndVideoGallery.name().equals(mode)) {
            pick.setType("*/*").putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        } else {
            pick.setType("image/*");
        }
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getIntExtra(UwMediaPicker.EXTRA_MAX_COUNT, 1) > 1);
        try {
            startActivityForResult(pick, PICK);
        } catch (ActivityNotFoundException e) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK) return;
        List<Uri> picked = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) picked.add(clip.getItemAt(i).getUri());
            } else if (data.getData() != null) {
                picked.add(data.getData());
            }
        }
        int max = getIntent().getIntExtra(UwMediaPicker.EXTRA_MAX_COUNT, 1);
        List<String> images = new ArrayList<>();
        List<String> videos = new ArrayList<>();
        for (Uri uri : picked.subList(0, Math.min(Math.max(1, max), picked.size()))) {
            String type = getContentResolver().getType(uri);
            if (type == null) {
                type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()));
            }
            boolean video = type != null ? type.startsWith("video/")
                    : UwMediaPicker.GalleryMode.VideoGallery.name().equals(getIntent().getStringExtra(UwMediaPicker.EXTRA_MODE));
            String extension = type == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
            String path = copy(uri, "." + (extension != null ? extension : video ? "mp4" : "jpg"));
            if (path != null) (video ? videos : images).add(path);
        }
        if (images.isEmpty() && videos.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            Intent result = new Intent();
            if (!images.isEmpty()) result.putExtra(UwMediaPicker.IMAGES_ARRAY_KEY, images.toArray(new String[0]));
            if (!videos.isEmpty()) result.putExtra(UwMediaPicker.VIDEOS_ARRAY_KEY, videos.toArray(new String[0]));
            setResult(RESULT_OK, result);
        }
        finish();
    }

    private String copy(Uri uri, String suffix) {
        File out = new File(getCacheDir(), "MEDIA_" + System.nanoTime() + suffix);
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream stream = new FileOutputStream(out)) {
            if (in == null) return null;
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) stream.write(buffer, 0, n);
            return out.getAbsolutePath();
        } catch (IOException | SecurityException e) {
            return null;
        }
    }
}
