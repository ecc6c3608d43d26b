/*
 * Process-wide singleton holding the picker settings. Because there is one instance, every value
 * stays as last set for all later pickers in the same process until it is set again. Defaults:
 * multi mode, up to 9 images, crop on, camera cell shown, 800 x 800 crop output, 280 x 280 focus
 * box, rectangle style. The image loader stays null until set.
 */
package com.edu.viewlibrary.photopicker;

import com.edu.viewlibrary.photopicker.loader.ImageLoader;
import com.edu.viewlibrary.photopicker.view.CropImageView;

/**
 * Settings shared by the picker screens. UIHelper fills them in before it starts
 * ImageGridActivity or ImagePreviewDelActivity, which read them back; the EXTRA_* keys are the
 * Intent extras of those screens.
 */
public class ImagePicker {

    /** Open the camera at once instead of the album (boolean). */
    public static final String EXTRA_TAKE = "TAKE";
    /** Images already chosen, marked as selected in the grid (Parcelable list). */
    public static final String EXTRA_IMAGES = "IMAGES";
    /** Images shown by the preview, and the list the preview returns. */
    public static final String EXTRA_IMAGE_ITEMS = "extra_image_items";
    public static final String EXTRA_SELECTED_IMAGE_POSITION = "selected_image_position";
    public static final String EXTRA_FROM_ITEMS = "extra_from_items";
    /** The list the grid returns. */
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";

    /**
     * ImageGridActivity passes this to setResult together with EXTRA_RESULT_ITEMS.
     */
    public static final int RESULT_CODE_ITEMS = 1004;
    public static final int RESULT_CODE_BACK = 1005;

    /**
     * volatile is needed for the double-checked lock in getInstance, so that another thread cannot
     * see a partly built instance.
     */
    private static volatile ImagePicker mInstance;

    /**
     * When false, a tap in the grid returns one image, or crops it, and preselected images from
     * EXTRA_IMAGES are ignored.
     */
    private boolean multiMode = true;
    /**
     * Checked only in multi mode, both for grid taps and for the camera cell.
     */
    private int selectLimit = 9;
    /**
     * Only used in single mode; multi mode never crops.
     */
    private boolean crop = true;
    private boolean showCamera = true;
    /**
     * Passed as the third argument of CropImageView.getCropBitmap when the crop is saved.
     */
    private boolean isSaveRectangle = false;
    /**
     * Together with outPutY, the width and height passed to getCropBitmap for the saved crop.
     */
    private int outPutX = 800;
    private int outPutY = 800;
    /**
     * Applied with focusHeight to the CropImageView before the picture is shown in the crop layer.
     */
    private int focusWidth = 280;
    private int focusHeight = 280;
    /**
     * If this is never set, the grid cells are laid out but no thumbnails are drawn.
     */
    private ImageLoader imageLoader;
    private CropImageView.Style style = CropImageView.Style.RECTANGLE;

    private ImagePicker() {
    }

    /**
     * The lock is taken only while the instance is still null; the second null check stops two
     * threads that both passed the first check from each creating an instance.
     */
    public static ImagePicker getInstance() {
        if (mInstance == null) {
            synchronized (ImagePicker.class) {
                if (mInstance == null) {
                    mInstance = new ImagePicker();
                }
            }
        }
        return mInstance;
    }

    public boolean isMultiMode() {
        return multiMode;
    }

    public void setMultiMode(boolean multiMode) {
        this.multiMode = multiMode;
    }

    public int getSelectLimit() {
        return selectLimit;
    }

    public void setSelectLimit(int selectLimit) {
        this.selectLimit = selectLimit;
    }

    public boolean isCrop() {
        return crop;
    }

    public void setCrop(boolean crop) {
        this.crop = crop;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public boolean isSaveRectangle() {
        return isSaveRectangle;
    }

    public void setSaveRectangle(boolean isSaveRectangle) {
        this.isSaveRectangle = isSaveRectangle;
    }

    public int getOutPutX() {
        return outPutX;
    }

    public void setOutPutX(int outPutX) {
        this.outPutX = outPutX;
    }

    public int getOutPutY() {
        return outPutY;
    }

    public void setOutPutY(int outPutY) {
        this.outPutY = outPutY;
    }

    public int getFocusWidth() {
        return focusWidth;
    }

    public void setFocusWidth(int focusWidth) {
        this.focusWidth = focusWidth;
    }

    public int getFocusHeight() {
        return focusHeight;
    }

    public void setFocusHeight(int focusHeight) {
        this.focusHeight = focusHeight;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public CropImageView.Style getStyle() {
        return style;
    }

    public void setStyle(CropImageView.Style style) {
        this.style = style;
    }
}
