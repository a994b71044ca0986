// Stand-in for UwMediaPicker: starts the media picking screen (MediaPickerActivity) for a result
// from a fragment; the picked files' paths come back as string arrays under
// "UwMediaPickerImagesArrayKey" and "UwMediaPickerVideosArrayKey".
package com.anilokcun.uwmediapicker;

import android.content.Intent;

import androidx.fragment.app.Fragment;

public final class UwMediaPicker {

    public enum GalleryMode { ImageGallery, VideoGallery, ImageAndVideoGallery }

    public static final String IMAGES_ARRAY_KEY = "UwMediaPickerImagesArrayKey";
    public static final String VIDEOS_ARRAY_KEY = "UwMediaPickerVideosArrayKey";
    static final String EXTRA_MODE = "picker.mode";
    static final String EXTRA_MAX_COUNT = "picker.max_count";

    private final Fragment fragment;
    private final Intent intent;
    private int requestCode;

    private UwMediaPicker(Fragment fragment) {
        this.fragment = fragment;
        this.intent = new Intent(fragment.requireContext(), MediaPickerActivity.class);
    }

    public static UwMediaPicker with(Fragment fragment) {
        return new UwMediaPicker(fragment);
    }

    public UwMediaPicker setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public UwMediaPicker setGalleryMode(GalleryMode galleryMode) {
        intent.putExtra(EXTRA_MODE, galleryMode.name());
        return this;
    }

    public UwMediaPicker setMaxSelectableMediaCount(int maxCount) {
        intent.putExtra(EXTRA_MAX_COUNT, maxCount);
        return this;
    }

    // The system's picker shows the media in its own grid and status bar: these settings have
    // nothing to set in it.

    public UwMediaPicker setGridColumnCount(int columnCount) {
        return this;
    }

    public UwMediaPicker setLightStatusBar(boolean lightStatusBar) {
        return this;
    }

    public void open() {
        fragment.startActivityForResult(intent, requestCode);
    }
}
