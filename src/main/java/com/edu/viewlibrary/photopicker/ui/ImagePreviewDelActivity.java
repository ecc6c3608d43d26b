/*
 * Shows a list of images one per page in a ViewPager and lets the user delete the page on screen.
 * The list comes from the saved state or the launching intent, and the title tracks the page. The
 * field currentPosition is shared by the page listener, the delete dialog and the saved state, so
 * the delete dialog always removes the page last selected. Leaving by back, by the title's left
 * button or by deleting the last image returns the same copy of the list through both the activity
 * result and UIHelper.sendMessage.
 */
package com.edu.viewlibrary.photopicker.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.edu.viewlibrary.R;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.photopicker.ImagePicker;
import com.edu.viewlibrary.photopicker.bean.ImageItem;
import com.edu.viewlibrary.photopicker.util.Utils;
import com.edu.viewlibrary.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through the images of EXTRA_IMAGE_ITEMS, starting at EXTRA_SELECTED_IMAGE_POSITION, and
 * lets the user delete the one shown. On leaving, the remaining list (possibly empty) goes back
 * through UIHelper.sendMessage under REQUEST_CODE_PREVIEW_IMAGE and as the EXTRA_IMAGE_ITEMS
 * result.
 */
public class ImagePreviewDelActivity extends BaseActivity {

    private ViewPager viewPager;
    private PreviewPagerAdapter adapter;
    private final ArrayList<ImageItem> images = new ArrayList<>();
    private int currentPosition;

    @Override
    public String setTag() {
        return "ImagePreviewDelActivity";
    }

    @Override
    public void titleLeftBack() {
        onBackPressed();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview_del);
        // Saved state is read in preference to the intent, so deletions made before the activity
        // was recreated are kept.
        List<ImageItem> items = savedInstanceState != null
                ? (List<ImageItem>) savedInstanceState.getSerializable(ImagePicker.EXTRA_IMAGE_ITEMS)
                : (List<ImageItem>) getIntent().getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
        if (items != null) images.addAll(items);
        currentPosition = savedInstanceState != null
                ? savedInstanceState.getInt(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, 0)
                : getIntent().getIntExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, 0);
        // A stale or out-of-range index falls back to the first page. With an empty list the index
        // becomes 0, which the title and the delete guard both treat as having no page.
        if (currentPosition >= images.size()) currentPosition = 0;

        setTvTitleRightText(getString(R.string.picker_delete));
        viewPager = (ViewPager) findViewById(R.id.image_preview_view_pager);
        adapter = new PreviewPagerAdapter();
        viewPager.setAdapter(adapter);
        // Passing false jumps straight to the starting page instead of scrolling through the ones
        // before it.
        viewPager.setCurrentItem(currentPosition, false);
        // currentPosition must follow every swipe, because the delete dialog removes images by
        // this index.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                updateTitle();
            }
        });
        updateTitle();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // images is an ArrayList, so it can go into the bundle as a Serializable as it stands.
        outState.putSerializable(ImagePicker.EXTRA_IMAGE_ITEMS, images);
        outState.putInt(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, currentPosition);
    }

    private void updateTitle() {
        // The shown index is one-based and is 0 when nothing is left. For example, the second of
        // five images gives the arguments 2 and 5, and an empty list gives 0 and 0.
        setTitleText(getString(R.string.picker_preview_index, images.isEmpty() ? 0 : currentPosition + 1, images.size()));
    }

    /**
     * The right title button deletes the image shown, after a confirmation. Deleting the last one
     * closes the screen.
     */
    @Override
    public void titleRightBack() {
        // With no image there is nothing to delete and no dialog opens.
        if (images.isEmpty()) return;
        new AlertDialog.Builder(this)
                .setTitle(R.string.picker_delete_title)
                .setMessage(R.string.picker_delete_message)
                .setNegativeButton(R.string.picker_cancel, null)
                .setPositiveButton(R.string.picker_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // An int argument selects List.remove(int index), so the image at the
                        // current page is removed, not one found by equality.
                        images.remove(currentPosition);
                        // Once the last image is gone, the screen closes through onBackPressed so
                        // that the empty list is still returned.
                        if (images.isEmpty()) {
                            onBackPressed();
                            return;
                        }
                        // Deleting the last page moves the selection back one. For example,
                        // removing index 2 of three images leaves size 2, so the position becomes
                        // 1.
                        if (currentPosition >= images.size()) currentPosition = images.size() - 1;
                        // getItemPosition returns POSITION_NONE, so this call rebuilds every page
                        // from the shortened list.
                        adapter.notifyDataSetChanged();
                        // After the rebuild the pager is pointed at the clamped index, so it and
                        // currentPosition agree.
                        viewPager.setCurrentItem(currentPosition, false);
                        updateTitle();
                    }
                })
                .show();
    }

    @Override
    public void onBackPressed() {
        // The copy goes to both receivers, separate from the field the adapter keeps reading until
        // finish.
        ArrayList<ImageItem> result = new ArrayList<>(images);
        Intent data = new Intent();
        data.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, result);
        // The result must be set before finish() for the caller to receive it.
        setResult(ImagePicker.RESULT_CODE_BACK, data);
        UIHelper.sendMessage(UIHelper.REQUEST_CODE_PREVIEW_IMAGE, result);
        finish();
    }

    private class PreviewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page's key object is the ImageView itself, as returned by instantiateItem.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // A fresh view is built for each page and added to the container; destroyItem removes
            // it again.
            ImageView imageView = new ImageView(ImagePreviewDelActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ImageItem item = images.get(position);
            // An uploaded image without a local file is shown from its url.
            String path = item.path != null ? item.path : item.url;
            ImagePicker picker = ImagePicker.getInstance();
            // Without a registered image loader the page stays an empty ImageView.
            if (picker.getImageLoader() != null) {
                // The loader is given the full screen size in pixels as the target size for the
                // preview.
                int width = Utils.getScreenPix(ImagePreviewDelActivity.this).widthPixels;
                int height = Utils.getScreenPix(ImagePreviewDelActivity.this).heightPixels;
                picker.getImageLoader().displayImagePreview(ImagePreviewDelActivity.this, path, imageView, width, height);
            }
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Pages are rebuilt after a delete, so every page shows the image now at its index.
            return POSITION_NONE;
        }
    }
}
