// Stand-in for ImagePicker (com.github.drjacky): builds the intent of the picking screen
// (ImagePickerActivity), which takes a photo or picks one from the gallery and hands back a file.
package com.github.drjacky.imagepicker;

import android.app.Activity;
import android.content.Intent;

public final class ImagePicker {

    static final String EXTRA_CAMERA_ONLY = "picker.camera_only";
    static final String EXTRA_MIME_TYPES = "picker.mime_types";
    static final String EXTRA_MULTIPLE = "picker.multiple";
    static final String EXTRA_MAX_WIDTH = "picker.max_width";
    static final String EXTRA_MAX_HEIGHT = "picker.max_height";
    /** Set on the result of a picked or taken image, with the path of the image's file. */
    public static final String EXTRA_FILE_PATH = "extra.file_path";

    private ImagePicker() {
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public static final class Builder {
        private final Intent intent;

        Builder(Activity activity) {
            intent = new Intent(activity, ImagePickerActivity.class);
        }

        /** Cropping is interactive in the library; this stand-in keeps the whole image. */
        public Builder crop() {
            return this;
        }

        public Builder cropFreeStyle() {
            return this;
        }

        /** The image is scaled down to fit width x height, keeping its aspect ratio. */
        public Builder maxResultSize(int width, int height, boolean keepRatio) {
            intent.putExtra(EXTRA_MAX_WIDTH, width).putExtra(EXTRA_MAX_HEIGHT, height);
            return this;
        }

        public Builder galleryOnly() {
            intent.putExtra(EXTRA_CAMERA_ONLY, false);
            return this;
        }

        public Builder cameraOnly() {
            intent.putExtra(EXTRA_CAMERA_ONLY, true);
            return this;
        }

        public Builder setMultipleAllowed(boolean multiple) {
            intent.putExtra(EXTRA_MULTIPLE, multiple);
            return this;
        }

        public Builder galleryMimeTypes(String[] mimeTypes) {
            intent.putExtra(EXTRA_MIME_TYPES, mimeTypes);
            return this;
        }

        public Intent createIntent() {
            return new Intent(intent);
        }
    }
}
