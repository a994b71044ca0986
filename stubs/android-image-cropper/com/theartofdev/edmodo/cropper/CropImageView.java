// Stand-in for Android-Image-Cropper's CropImageView, as far as the app uses it: the crop shape
// and guideline options given to CropImage's builder.
package com.theartofdev.edmodo.cropper;

public final class CropImageView {

    public enum CropShape { RECTANGLE }

    public enum Guidelines { ON }

    private CropImageView() {
    }
}
