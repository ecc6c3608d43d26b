/*
 * onCreate either opens the camera at once or, once storage permission is granted, loads the
 * MediaStore on a worker thread and shows the folder at index 0. Taps in the grid, camera results
 * and the crop layer all change selectedImages. The adapter reads that same list to number its
 * check marks. Every path that ends in a choice goes through deliverResult, which sends a copy of
 * the list and finishes the screen.
 */
package com.edu.viewlibrary.photopicker.ui;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.edu.utilslibrary.Toast;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.base.PermissionListener;
import com.edu.viewlibrary.photopicker.ImagePicker;
import com.edu.viewlibrary.photopicker.bean.ImageFolder;
import com.edu.viewlibrary.photopicker.bean.ImageItem;
import com.edu.viewlibrary.photopicker.util.ProviderUtil;
import com.edu.viewlibrary.photopicker.view.CropImageView;
import com.edu.viewlibrary.utils.UIHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks images from the device's MediaStore or the camera, following the ImagePicker settings.
 * Single mode returns the tapped image (cropped first when crop is on); multi mode toggles images
 * up to the select limit and returns them all with the title's right button. The chosen list goes
 * back through UIHelper.sendMessage under REQUEST_CODE_SELECT_IMAGE and as the
 * EXTRA_RESULT_ITEMS result.
 */
public class ImageGridActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * onActivityResult ignores every other request code.
     */
    private static final int REQUEST_CODE_TAKE = 1001;

    private ImagePicker imagePicker;
    private GridView gridView;
    private TextView dirTv;
    private View cropLayout;
    private CropImageView cropImageView;
    private ImageGridAdapter adapter;

    /** Folders found in the MediaStore; entry 0 holds every image. */
    private final List<ImageFolder> imageFolders = new ArrayList<>();
    /**
     * The order of insertion sets the numbers on the check marks. In single mode the list is
     * cleared first, so it holds one item at delivery.
     */
    private final ArrayList<ImageItem> selectedImages = new ArrayList<>();
    /**
     * Set just before the camera starts and read back in onActivityResult to build the result
     * item.
     */
    private File takeImageFile;
    /** The screen was opened straight on the camera, so cancelling the camera closes it. */
    private boolean directTake;

    @Override
    public String setTag() {
        return "ImageGridActivity";
    }

    @Override
    public void titleLeftBack() {
        onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_grid);
        imagePicker = ImagePicker.getInstance();
        initView();

        Intent data = getIntent();
        ArrayList<ImageItem> images = data.getParcelableArrayListExtra(ImagePicker.EXTRA_IMAGES);
        // Single mode drops preselected images, so that a tap returns only the tapped image.
        if (images != null && imagePicker.isMultiMode()) {
            selectedImages.addAll(images);
        }
        // Runs after the preselected images are added, so the title count includes them.
        updateTitle();
        directTake = data.getBooleanExtra(ImagePicker.EXTRA_TAKE, false);
        // A direct take never asks for storage permission and never fills the grid.
        if (directTake) {
            startCamera();
        } else {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new PermissionListener() {
                @Override
                public void permissionGranted() {
                    loadImages();
                }

                @Override
                public void permissionDenied(List<String> deniedPermissions) {
                    Toast.makeText(ImageGridActivity.this, getString(R.string.picker_no_storage_permission), Toast.LENGTH_SHORT);
                    // Without storage permission the grid cannot be filled, so the screen closes.
                    finish();
                }
            });
        }
    }

    private void initView() {
        setTitleText(getString(R.string.picker_title_all_images));
        gridView = (GridView) findViewById(R.id.image_grid_view);
        dirTv = (TextView) findViewById(R.id.image_grid_dir_tv);
        cropLayout = findViewById(R.id.image_grid_crop_layout);
        cropImageView = (CropImageView) findViewById(R.id.image_grid_crop_view);
        findViewById(R.id.image_grid_crop_cancel_tv).setOnClickListener(this);
        findViewById(R.id.image_grid_crop_ok_tv).setOnClickListener(this);
        dirTv.setOnClickListener(this);
        adapter = new ImageGridAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
    }

    /**
     * Takes a picture once the camera permission is there. Without it a screen opened straight
     * on the camera closes.
     */
    private void startCamera() {
        requestPermissions(new String[]{Manifest.permission.CAMERA}, new PermissionListener() {
            @Override
            public void permissionGranted() {
                takePicture();
            }

            @Override
            public void permissionDenied(List<String> deniedPermissions) {
                Toast.makeText(ImageGridActivity.this, getString(R.string.picker_no_camera_permission), Toast.LENGTH_SHORT);
                // In grid mode the user stays on the grid after a denial; only a camera-only
                // screen closes.
                if (directTake) finish();
            }
        });
    }

    /**
     * Reads the images of the MediaStore, newest first, on a worker thread and groups them by
     * their parent directory.
     */
    private void loadImages() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The query reads every image row and checks each file on disk, so it stays off
                // the main thread.
                final List<ImageFolder> folders = queryImages();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The query can finish after the screen has started closing; the views are
                        // then left alone.
                        if (isFinishing()) return;
                        // The list is replaced rather than appended to, so loading again does not
                        // duplicate folders.
                        imageFolders.clear();
                        imageFolders.addAll(folders);
                        showFolder(0);
                    }
                });
            }
        }).start();
    }

    private List<ImageFolder> queryImages() {
        List<ImageFolder> folders = new ArrayList<>();
        ImageFolder all = new ImageFolder();
        all.name = getString(R.string.picker_title_all_images);
        // This path is never compared, because the folder search skips the all-images entry by
        // identity.
        all.path = "/";
        all.images = new ArrayList<>();
        folders.add(all);
        String[] projection = {
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.DATE_ADDED};
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor leaves only the empty all-images folder.
        if (cursor == null) return folders;
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                if (path == null) continue;
                File file = new File(path);
                // Rows whose file is gone or empty are skipped, so they appear in no folder.
                if (!file.exists() || file.length() <= 0) continue;
                ImageItem item = new ImageItem();
                item.name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME));
                item.path = path;
                // The size comes from the MediaStore column, not from file.length().
                item.size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE));
                all.images.add(item);

                File parent = file.getParentFile();
                ImageFolder folder = null;
                // Linear search per image; folders are matched by the absolute path of the parent
                // directory.
                for (ImageFolder f : folders) {
                    if (f != all && f.path.equals(parent.getAbsolutePath())) {
                        folder = f;
                        break;
                    }
                }
                if (folder == null) {
                    folder = new ImageFolder();
                    folder.name = parent.getName();
                    folder.path = parent.getAbsolutePath();
                    // Set only when the folder is created, which is with its newest image.
                    folder.cover = item;
                    folder.images = new ArrayList<>();
                    folders.add(folder);
                }
                folder.images.add(item);
            }
        } finally {
            cursor.close();
        }
        // With no images the all-images folder keeps a null cover.
        if (!all.images.isEmpty()) all.cover = all.images.get(0);
        return folders;
    }

    private void showFolder(int index) {
        // Guards against calls before the first load, when the list is still empty.
        if (index >= imageFolders.size()) return;
        ImageFolder folder = imageFolders.get(index);
        dirTv.setText(folder.name);
        adapter.setImages(folder.images);
    }

    private void chooseFolder() {
        if (imageFolders.isEmpty()) return;
        String[] names = new String[imageFolders.size()];
        for (int i = 0; i < imageFolders.size(); i++) {
            ImageFolder folder = imageFolders.get(i);
            // Each dialog label is the folder name plus its image count, for example "Camera(12)".
            names[i] = folder.name + "(" + (folder.images == null ? 0 : folder.images.size()) + ")";
        }
        new AlertDialog.Builder(this)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showFolder(which);
                    }
                })
                .show();
    }

    private void takePicture() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // No activity handles the capture intent, so no picture can be taken.
        if (takePictureIntent.resolveActivity(getPackageManager()) == null) {
            Toast.makeText(this, getString(R.string.picker_no_camera), Toast.LENGTH_SHORT);
            if (directTake) finish();
            return;
        }
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir returns null when external storage is unavailable, so internal
        // storage is used instead.
        if (dir == null) dir = getFilesDir();
        if (!dir.exists()) dir.mkdirs();
        // The file name carries the current time in milliseconds, so each shot gets a new file.
        takeImageFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, ProviderUtil.getFileProviderName(this), takeImageFile);
            takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(takeImageFile);
        }
        // With EXTRA_OUTPUT the camera writes the full picture into takeImageFile rather than
        // returning a thumbnail in the result intent.
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(takePictureIntent, REQUEST_CODE_TAKE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE_TAKE) return;
        // A cancelled or failed capture leaves no file, so nothing is added; a camera-only screen
        // then closes.
        if (resultCode == RESULT_OK && takeImageFile != null && takeImageFile.exists()) {
            ImageItem item = new ImageItem();
            item.name = takeImageFile.getName();
            item.path = takeImageFile.getAbsolutePath();
            item.size = takeImageFile.length();
            // Single mode with crop shows the crop layer; otherwise the photo is added (single
            // mode clears first) and the selection is delivered at once.
            if (!imagePicker.isMultiMode() && imagePicker.isCrop()) {
                startCrop(item);
            } else {
                if (!imagePicker.isMultiMode()) selectedImages.clear();
                selectedImages.add(item);
                deliverResult();
            }
        } else if (directTake) {
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With showCamera on, position 0 is the camera cell and image positions are shifted by
        // one.
        if (adapter.isCamera(position)) {
            // In multi mode the camera is blocked when the selection is already full.
            if (imagePicker.isMultiMode() && selectedImages.size() >= imagePicker.getSelectLimit()) {
                showLimitToast();
                return;
            }
            startCamera();
            return;
        }
        ImageItem item = adapter.getItem(position);
        if (imagePicker.isMultiMode()) {
            // Tapping a selected image removes it; the images after it are then numbered one
            // lower.
            int index = indexOfSelected(item);
            if (index >= 0) {
                selectedImages.remove(index);
            } else if (selectedImages.size() >= imagePicker.getSelectLimit()) {
                showLimitToast();
                return;
            } else {
                selectedImages.add(item);
            }
            // The whole grid is redrawn because removing one image changes the numbers shown on
            // other cells.
            adapter.notifyDataSetChanged();
            updateTitle();
        } else if (imagePicker.isCrop()) {
            startCrop(item);
        } else {
            selectedImages.clear();
            selectedImages.add(item);
            deliverResult();
        }
    }

    private void showLimitToast() {
        Toast.makeText(this, getString(R.string.picker_select_limit, imagePicker.getSelectLimit()), Toast.LENGTH_SHORT);
    }

    /**
     * Matches by path ignoring case, the same rule as ImageItem.equals; returns -1 when absent,
     * otherwise the position that the check mark shows plus one.
     */
    private int indexOfSelected(ImageItem item) {
        for (int i = 0; i < selectedImages.size(); i++) {
            String path = selectedImages.get(i).path;
            if (path != null && path.equalsIgnoreCase(item.path)) return i;
        }
        return -1;
    }

    /**
     * In multi mode the right title button shows the count and returns the selection.
     */
    private void updateTitle() {
        if (imagePicker.isMultiMode()) {
            // The right title button shows the selected count against the limit, for example 3 of
            // 9.
            setTvTitleRightText(getString(R.string.picker_complete, selectedImages.size(), imagePicker.getSelectLimit()));
        }
    }

    @Override
    public void titleRightBack() {
        // In single mode the right title button does nothing.
        if (imagePicker.isMultiMode()) {
            deliverResult();
        }
    }

    private void startCrop(ImageItem item) {
        // The bitmap is scaled down so its longer side is at most about 2048 pixels before it
        // reaches the crop view.
        Bitmap bitmap = decodeSampled(item.path, 2048);
        if (bitmap == null) {
            Toast.makeText(this, getString(R.string.picker_load_failed), Toast.LENGTH_SHORT);
            if (directTake) finish();
            return;
        }
        // The focus box is set before the bitmap so the view has its frame when the image is
        // shown.
        cropImageView.setFocusStyle(imagePicker.getStyle());
        cropImageView.setFocusWidth(imagePicker.getFocusWidth());
        cropImageView.setFocusHeight(imagePicker.getFocusHeight());
        cropImageView.setImageBitmap(bitmap);
        cropLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The first decode reads only the dimensions, and the sample size doubles until both sides
     * fit. For example, 4000 x 3000 with maxSide 2048 gives sample 2 and about 2000 x 1500. An
     * unreadable file decodes to null.
     */
    private static Bitmap decodeSampled(String path, int maxSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / sample > maxSide || options.outHeight / sample > maxSide) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Saves the cropped picture as a JPEG in the cache and returns it as the only result.
     */
    private void finishCrop() {
        // The crop view cuts the picture to the configured output size.
        Bitmap cropped = cropImageView.getCropBitmap(imagePicker.getOutPutX(), imagePicker.getOutPutY(), imagePicker.isSaveRectangle());
        if (cropped == null) {
            Toast.makeText(this, getString(R.string.picker_load_failed), Toast.LENGTH_SHORT);
            return;
        }
        // Falls back to the internal cache when external storage is not available.
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        File file = new File(dir, "crop_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // JPEG at quality 90. The IOException caught here comes from opening the stream, not
            // from compress.
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, getString(R.string.picker_load_failed), Toast.LENGTH_SHORT);
            return;
        } finally {
            // A failure to close is only logged; the file is still used as the result.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        ImageItem item = new ImageItem();
        item.name = file.getName();
        item.path = file.getAbsolutePath();
        item.size = file.length();
        // The result is the cropped copy alone; the original image is not returned.
        selectedImages.clear();
        selectedImages.add(item);
        deliverResult();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.image_grid_dir_tv) {
            chooseFolder();
        } else if (id == R.id.image_grid_crop_ok_tv) {
            finishCrop();
        } else if (id == R.id.image_grid_crop_cancel_tv) {
            cancelCrop();
        }
    }

    private void cancelCrop() {
        // Hiding the layer and dropping the bitmap lets the sampled image be freed. A camera-only
        // screen has no grid to return to, so it closes.
        cropLayout.setVisibility(View.GONE);
        cropImageView.setImageBitmap(null);
        if (directTake) finish();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open crop layer first, leaving the grid visible.
        if (cropLayout.getVisibility() == View.VISIBLE) {
            cancelCrop();
            return;
        }
        super.onBackPressed();
    }

    private void deliverResult() {
        // The copy keeps later changes to selectedImages out of the list already handed out.
        ArrayList<ImageItem> result = new ArrayList<>(selectedImages);
        Intent data = new Intent();
        data.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, result);
        // The same list goes out twice, as the activity result and through UIHelper.sendMessage.
        setResult(ImagePicker.RESULT_CODE_ITEMS, data);
        UIHelper.sendMessage(UIHelper.REQUEST_CODE_SELECT_IMAGE, result);
        finish();
    }

    /**
     * Inner class that reads imagePicker and selectedImages directly, so every redraw reflects the
     * current settings and selection.
     */
    private class ImageGridAdapter extends BaseAdapter {
        private final List<ImageItem> images = new ArrayList<>();

        void setImages(List<ImageItem> list) {
            images.clear();
            // Copies the folder's list; null shows an empty grid.
            if (list != null) images.addAll(list);
            notifyDataSetChanged();
        }

        boolean isCamera(int position) {
            // Reads showCamera on every call, so the count, item offset and view type all agree
            // with the current setting.
            return imagePicker.isShowCamera() && position == 0;
        }

        @Override
        public int getCount() {
            return imagePicker.isShowCamera() ? images.size() + 1 : images.size();
        }

        @Override
        public ImageItem getItem(int position) {
            return images.get(imagePicker.isShowCamera() ? position - 1 : position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Two view types keep a recycled camera cell from being reused as an image cell, and
            // the reverse.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return isCamera(position) ? 0 : 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (isCamera(position)) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(ImageGridActivity.this).inflate(R.layout.item_image_grid_camera, parent, false);
                }
                return convertView;
            }
            GridHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(ImageGridActivity.this).inflate(R.layout.item_image_grid, parent, false);
                holder = new GridHolder();
                holder.imageView = (ImageView) convertView.findViewById(R.id.item_image_grid_iv);
                holder.checkView = (TextView) convertView.findViewById(R.id.item_image_grid_check_tv);
                convertView.setTag(holder);
            } else {
                holder = (GridHolder) convertView.getTag();
            }
            ImageItem item = getItem(position);
            // A quarter of the grid width. Before the grid is measured this is 0, which
            // GlideLoader treats as no resize.
            int size = parent.getWidth() > 0 ? parent.getWidth() / 4 : 0;
            if (imagePicker.getImageLoader() != null) {
                imagePicker.getImageLoader().displayImage(ImageGridActivity.this, item.path, holder.imageView, size, size);
            }
            if (imagePicker.isMultiMode()) {
                holder.checkView.setVisibility(View.VISIBLE);
                int index = indexOfSelected(item);
                // The mark shows the image's place in the selection, so the second image chosen
                // shows "2".
                holder.checkView.setText(index >= 0 ? String.valueOf(index + 1) : "");
                holder.checkView.setBackgroundColor(index >= 0 ? ContextCompat.getColor(ImageGridActivity.this, R.color.picker_checked) : Color.TRANSPARENT);
                holder.checkView.setSelected(index >= 0);
            } else {
                holder.checkView.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    /**
     * Caches the two child views on each recycled cell so getView skips findViewById.
     */
    private static class GridHolder {
        ImageView imageView;
        TextView checkView;
    }
}
