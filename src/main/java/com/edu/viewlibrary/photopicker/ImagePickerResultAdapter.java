/*
 * Backs a three-column grid of picked images followed by one add cell. Images arrive through
 * picker callbacks into setData. When single upload is on, each bound image row starts an upload
 * through ImageUtils. The upload callback records the result on the ImageItem and calls
 * notifyDataSetChanged. That override rebuilds the uploaded URL list and the static
 * isUploadFinished flag, which getSelectImageUrls and outside callers read.
 */
package com.edu.viewlibrary.photopicker;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dlrj.xlog.XLog;
import com.edu.utilslibrary.Utils;
import com.edu.utilslibrary.glide.GlideUtils;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.photopicker.bean.ImageItem;
import com.edu.viewlibrary.utils.ImageUtils;
import com.edu.viewlibrary.utils.UIHelper;
import com.edu.viewlibrary.widget.CameraDialog;
import com.edu.viewlibrary.widget.NotNullGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImagePickerResultAdapter extends BaseAdapter {
    private Context mContext;
    private NotNullGridView mGridView;
    private ArrayList<ImageItem> imageItems;
    private ArrayList<String> imageUrls;
    /**
     * Per instance, set by the constructor.
     */
    private int maxCount = 10;
    /**
     * Never reassigned in this class, so setData always takes the append path.
     */
    private boolean isSignle = true;
    private int space_width;
    private int space_height;
    private int item_width;
    private boolean isSignleUpLoad = false;
    private int selectLayout;
    /**
     * Static, so it is shared by every instance and reflects whichever adapter last ran
     * notifyDataSetChanged.
     */
    public static boolean isUploadFinished;

    private Map<String, String> uploadState;

    public ImagePickerResultAdapter(Context mContext, NotNullGridView mGridView, int maxCount, boolean isSignleUpLoad) {
        this.mContext = mContext;
        this.mGridView = mGridView;
        this.maxCount = maxCount;
        this.isSignleUpLoad = isSignleUpLoad;
        imageItems = new ArrayList<>();
        imageUrls = new ArrayList<>();
        uploadState = new HashMap<>();
        // Both spacings come from the same dimension. With a grid, item width is the screen width
        // minus padding and two gaps, split over three columns. For example, a 1080 px screen with
        // no padding and 20 px gaps gives (1080 - 40) / 3 = 346 px after integer division.
        space_width = mContext.getResources().getDimensionPixelOffset(R.dimen.x10);
        space_height = mContext.getResources().getDimensionPixelOffset(R.dimen.x10);
        if (mGridView != null) {
            mGridView.setHorizontalSpacing(space_height);
            mGridView.setVerticalSpacing(space_width);
            mGridView.setNumColumns(3);
            item_width = (Utils.getScreenWidth(mContext) - mGridView.getPaddingLeft()
                    - mGridView.getPaddingRight() -
                    mGridView.getVerticalSpacing() * 2) / 3;
        } else
            item_width = (Utils.getScreenWidth(mContext) - space_width * 2) / 3;
    }

    /**
     * Same setup as the other constructor, plus a custom layout for the add cell. A value of 0 or
     * less falls back to the default layout in getView.
     */
    public ImagePickerResultAdapter(Context mContext, NotNullGridView mGridView, int maxCount, boolean isSignleUpLoad
            , @LayoutRes int selectLayout) {
        this.mContext = mContext;
        this.mGridView = mGridView;
        this.maxCount = maxCount;
        this.isSignleUpLoad = isSignleUpLoad;
        imageItems = new ArrayList<>();
        imageUrls = new ArrayList<>();
        uploadState = new HashMap<>();
        this.selectLayout = selectLayout;
        space_width = mContext.getResources().getDimensionPixelOffset(R.dimen.x10);
        space_height = mContext.getResources().getDimensionPixelOffset(R.dimen.x10);
        if (mGridView != null) {
            mGridView.setHorizontalSpacing(space_height);
            mGridView.setVerticalSpacing(space_width);
            mGridView.setNumColumns(3);
            item_width = (Utils.getScreenWidth(mContext) - mGridView.getPaddingLeft()
                    - mGridView.getPaddingRight() -
                    mGridView.getVerticalSpacing() * 2) / 3;
        } else
            item_width = (Utils.getScreenWidth(mContext) - space_width * 2) / 3;
    }

    /**
     * With isSignle true, incoming images are appended to the current ones. Callers that want
     * replacement clear imageItems first.
     */
    private void setData(List<ImageItem> images) {
        if (!isSignle) {
            imageItems.clear();
        }
        imageItems.addAll(images);
        notifyDataSetChanged();
    }

    /**
     * 上传img  且回调
     *
     * @param imageItem
     */
    private void upLoadImages(final ImageItem imageItem) {
        XLog.e("上传成功", "开始上传");
        // Only items still in state 0 with no URL are uploaded. State 1 means done with a URL
        // stored, and -1 means failed. A failed item is not retried here because its state is no
        // longer 0.
        if (imageItem.uploadState == 0 && TextUtils.isEmpty(imageItem.url)) {
            ImageUtils.ImagePath2Base64StrAndUpload(mContext, imageItem.path,
                    new ImageUtils.Image2StrCallBack() {
                        @Override
                        public void onfinished(String url) {
                            XLog.e("上传成功", url);
                            imageItem.uploadState = 1;
                            imageItem.url = url;
                            notifyDataSetChanged();
                        }

                        @Override
                        protected void onFaild() {
                            super.onFaild();
                            imageItem.uploadState = -1;
                            notifyDataSetChanged();
                        }
                    });
        }
    }

    /**
     * Runs the base notification, then recomputes the URL list and the finished flag, so every
     * path that changes items or upload states refreshes them. With no images the flag stays true.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        isUploadFinished = true;
        imageUrls.clear();
        for (ImageItem itme : imageItems) {
            if (itme.uploadState != 1)
                isUploadFinished = false;
            else if (itme.uploadState == 1)
                imageUrls.add(itme.url);
        }
    }


    @Override
    public int getCount() {
        // One extra position holds the add cell after the images. getItem is only valid below
        // imageItems.size().
        return imageItems.size() + 1;
    }

    @Override
    public ImageItem getItem(int position) {
        return imageItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is the add cell at the last position and type 0 is an image. Two types keep
        // recycled image and add views from being swapped.
        if (position == imageItems.size())
            return 1;
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == 0) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_image_picker, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else
                holder = (ViewHolder) convertView.getTag();
            // Both the image and the upload overlay are sized to a square cell of item_width.
            holder.itemImage.setLayoutParams(new RelativeLayout.LayoutParams(item_width, item_width));

            holder.uploadState.setLayoutParams(new RelativeLayout.LayoutParams(item_width, item_width));

            holder.itemImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            //防止通过notifyDataSetChanged多次调用getView的方法
            if (!(mGridView instanceof NotNullGridView) || !mGridView.isOnMeasure) {
                // Reached when the grid is null or not measuring. While a NotNullGridView is
                // measuring, listeners, upload and image loading are all skipped.
                holder.itemImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UIHelper.openImageFromPhone((Activity) mContext, position, imageItems,
                                new UIHelper.OnImageSelectedListener() {
                                    @Override
                                    public void onIntentCallBack(List<ImageItem> images) {
                                        // The viewer's result replaces the whole list, because
                                        // imageItems is cleared before setData appends.
                                        imageItems.clear();
                                        setData(images);
                                    }
                                });
                    }
                });
                XLog.e("上传成功", "条目" + position);
                // Hidden by default, so any state other than -1 or 0 leaves the overlay off.
                holder.uploadState.setVisibility(View.GONE);
                //单独上传 为true上传  否则只有url
                if (isSignleUpLoad) {
                    // Pending (0) and failed (-1) items show the overlay, and uploaded ones (1)
                    // hide it.
                    switch (imageItems.get(position).uploadState) {
                        case -1:
                            holder.uploadState.setVisibility(View.VISIBLE);
                            break;
                        case 0:
                            holder.uploadState.setVisibility(View.VISIBLE);
                            break;
                        case 1:
                            holder.uploadState.setVisibility(View.GONE);
                            break;
                    }
                    // Called on every bind. The check inside upLoadImages lets only items in state
                    // 0 without a URL actually upload.
                    upLoadImages(imageItems.get(position));
                }
                GlideUtils.loadImageView(mContext, imageItems.get(position).path, holder.itemImage);
            }
        } else {
            ViewHolder2 holder;
            if (convertView == null) {
                if (selectLayout > 0)
                    convertView = LayoutInflater.from(mContext).inflate(selectLayout, parent, false);
                else
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_image_picker_add, parent, false);

                holder = new ViewHolder2(convertView);
                convertView.setTag(holder);
            } else
                holder = (ViewHolder2) convertView.getTag();

            holder.addBtn.setLayoutParams(new RelativeLayout.LayoutParams(item_width, item_width));
            // Here position equals the image count, so the add cell hides once maxCount images are
            // picked. For example, with maxCount 9 and 9 images it is GONE.
            if (position >= maxCount)
                holder.addBtn.setVisibility(View.GONE);
            else
                holder.addBtn.setVisibility(View.VISIBLE);
            holder.addBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CameraDialog.getInstance().CameraDialog(mContext, true, false, maxCount,
                            imageItems, new UIHelper.OnImageSelectedListener() {
                                @Override
                                public void onIntentCallBack(List<ImageItem> images) {
                                    XLog.e("Tag", "size=" + images.size());
                                    // Only a non-empty result is appended; otherwise the current
                                    // images stay.
                                    if (images != null && images.size() != 0)
                                        setData(images);
                                }
                            });

                }
            });
        }
        return convertView;
    }

    /**
     * Returns a new list, so a caller changing it does not alter the adapter's items.
     */
    public List<ImageItem> getSelectImages() {
        List<ImageItem> images = new ArrayList<>();
        images.addAll(imageItems);
        return images;
    }

    /**
     * The URLs come from the last notifyDataSetChanged and include only items in state 1.
     */
    public List<String> getSelectImageUrls() {
        List<String> images = new ArrayList<>();
        images.addAll(imageUrls);
        return images;
    }


    static class ViewHolder2 {
        LinearLayout addBtn;

        ViewHolder2(View view) {
            addBtn = (LinearLayout) view.findViewById(R.id.ll_btn_select);
        }
    }

    static class ViewHolder {
        ImageView itemImage;
        RelativeLayout uploadState;

        ViewHolder(View view) {
            itemImage = (ImageView) view.findViewById(R.id.item_image);
            uploadState = (RelativeLayout) view.findViewById(R.id.upload_state);
        }
    }
}
