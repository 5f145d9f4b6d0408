// Stand-in for Android-Image-Cropper's CropImageView: only its Guidelines mode, which the crop options carry.
package com.theartofdev.edmodo.cropper;

public class CropImageView {
    public enum Guidelines {
        OFF,
        ON_TOUCH,
        ON
    }
}
