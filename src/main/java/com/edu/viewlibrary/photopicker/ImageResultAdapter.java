/*
 * Shows picked images in a three-column grid of square cells sized from the screen width and, when
 * single upload is on, starts uploading each item as its cell is bound. setData appends items and
 * refreshes. The overridden notifyDataSetChanged then rebuilds the static isUploadFinished flag
 * and the URL list from each item's uploadState, so every state change goes through it. Upload
 * callbacks set the item's state (1 success, -1 failure) and url, then notify again. Tapping a
 * cell opens an image viewer whose result replaces the list.
 */
package com.edu.viewlibrary.photopicker;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dlrj.xlog.XLog;
import com.edu.utilslibrary.Utils;
import com.edu.utilslibrary.glide.GlideUtils;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.photopicker.bean.ImageItem;
import com.edu.viewlibrary.utils.ImageUtils;
import com.edu.viewlibrary.utils.UIHelper;
import com.edu.viewlibrary.widget.MaxHeightGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 高度自适应图片显示
 */
public class ImageResultAdapter extends BaseAdapter {
    /**
     * Static, so all adapter instances share it; after each notify it is true only if every item
     * has state 1, which includes an empty list.
     */
    public static boolean isUploadFinished;
    private Context mContext;
    private ArrayList<ImageItem> imageItems;
    /**
     * Urls of items in state 1, rebuilt on every notify.
     */
    private ArrayList<String> imageUrls;
    private Map<String,String> uploadState;
    private int space_width;
    private int space_height;
    /**
     * Side of each square cell in pixels, fixed in the constructor.
     */
    private int item_width;
    private GridView mGridView;
    /**
     * setData clears the list only when this is false; nothing shown sets it, so setData always
     * appends.
     */
    private boolean isSignle = true;
    /**
     * Per instance, set by the constructor.
     */
    private int maxCount = 10;
    /**
     * When true, getView starts uploads and may show the per-cell state overlay.
     */
    private boolean isSignleUpLoad = false;//是否单独上传
    /**
     * Decides whether the overlay follows the upload state, and is passed negated as the upload
     * call's boolean argument.
     */
    private boolean enableSignleLoding;


    public ImageResultAdapter(Context mContext, GridView gridView, int maxCount, boolean isSignleUpLoad, boolean enableSignleLoding) {
        this.mContext = mContext;
        this.mGridView = gridView;
        this.maxCount = maxCount;
        this.isSignleUpLoad = isSignleUpLoad;
        this.enableSignleLoding = enableSignleLoding;
        imageItems = new ArrayList<>();
        imageUrls = new ArrayList<>();
        uploadState = new HashMap<>();

        space_width = mContext.getResources().getDimensionPixelOffset(R.dimen.x10);
        space_height = mContext.getResources().getDimensionPixelOffset(R.dimen.x10);
        if (gridView != null) {
            gridView.setHorizontalSpacing(space_height);
            gridView.setVerticalSpacing(space_width);
            gridView.setNumColumns(3);
            // Three columns leave two gaps, so for example a 1080 px screen, no padding and 10 px
            // spacing give (1080 - 0 - 0 - 20) / 3 = 353 px, with integer division dropping the
            // remainder.
            item_width = (Utils.getScreenWidth(mContext) - mGridView.getPaddingLeft() - mGridView.getPaddingRight() - 2 * mGridView.getVerticalSpacing()) / 3;
        } else {
            // Without a grid, the same formula runs with no padding.
            item_width = (Utils.getScreenWidth(mContext) - 2 * space_width) / 3;
        }
    }

    public void setData(List<ImageItem> datum) {
        if (!isSignle) {
            imageItems.clear();
        }
        // The notify that follows also refreshes isUploadFinished and imageUrls for the new items.
        imageItems.addAll(datum);
        notifyDataSetChanged();
    }

    /**
     * 上传图片到服务器
     * @param imageItem
     */
    private void upLoadImages(final ImageItem imageItem) {
        XLog.e("上传成功", "开始上传");
        // Only items in state 0 with no url start an upload, so finished (1) and failed (-1) items
        // are not sent again by later binds.
        if (imageItem.uploadState != 0 || !TextUtils.isEmpty(imageItem.url)) {
            return;
        }
        ImageUtils.ImagePath2Base64StrAndUpload(mContext, imageItem.path, enableSignleLoding?false:true, new ImageUtils.Image2StrCallBack() {
            @Override
            public void onfinished(String url) {
                XLog.e("上传成功", url);
                // Setting state 1 and the url before notifying lets the recompute add this url to
                // imageUrls.
                imageItem.uploadState = 1;
                imageItem.url = url;
                ImageResultAdapter.this.notifyDataSetChanged();
            }

            @Override
            protected void onFaild() {
                super.onFaild();
                // State -1 keeps isUploadFinished false and stops the guard above from retrying.
                imageItem.uploadState = -1;
                ImageResultAdapter.this.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Starts true and flips to false on the first item not in state 1; for example, states 1,
        // -1, 1 give false plus two urls.
        isUploadFinished = true;
        imageUrls.clear();
        for (ImageItem imageItem : imageItems) {
            if (imageItem.uploadState != 1) {
                isUploadFinished = false;
            } else {
                imageUrls.add(imageItem.url);
            }
        }
    }

    @Override
    public int getCount() {
        return imageItems.size();
    }

    @Override
    public ImageItem getItem(int position) {
        return imageItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change when the list is replaced.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_image_picker, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Size is set on every bind because recycled views may come from another layout pass.
        viewHolder.itemImage.setLayoutParams(new RelativeLayout.LayoutParams(item_width, item_width));
        viewHolder.uploadState.setLayoutParams(new RelativeLayout.LayoutParams(item_width, item_width));
        viewHolder.itemImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // While a MaxHeightGridView is measuring, cells only get their size, so measuring binds no
        // listener, starts no upload and loads no image.
        if (!(mGridView instanceof MaxHeightGridView) || !((MaxHeightGridView) mGridView).isOnMeasure) {
            viewHolder.itemImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The viewer gets the live list and clicked position; its callback clears the
                    // list and then appends the returned images, so they fully replace it.
                    UIHelper.openImageFromPhone((Activity) mContext, position, imageItems, new UIHelper.OnImageSelectedListener() {
                        @Override
                        public void onIntentCallBack(List<ImageItem> images) {
                            imageItems.clear();
                            setData(images);
                        }
                    });
                }
            });
            XLog.e("上传成功","条目"+position);
            // Hidden by default; it is shown only for single upload with the overlay enabled and
            // state 0 or -1.
            viewHolder.uploadState.setVisibility(View.GONE);
            if (isSignleUpLoad) {
                // The unbraced if covers only the switch, so the upload call below runs whether or
                // not the overlay is enabled.
                if (enableSignleLoding)
                switch (imageItems.get(position).uploadState) {
                    case -1:
                        viewHolder.uploadState.setVisibility(View.VISIBLE);
                        break;
                    case 0:
                        viewHolder.uploadState.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        viewHolder.uploadState.setVisibility(View.GONE);
                        break;
                }
                upLoadImages(imageItems.get(position));
            }
            // Always loads the local path, not the uploaded url.
            GlideUtils.loadImageView(mContext, imageItems.get(position).path, viewHolder.itemImage);
        }

        return convertView;
    }

    /**
     * Caches the two child views in the row's tag so recycled rows skip findViewById.
     */
    static class ViewHolder {
        ImageView itemImage;
        RelativeLayout uploadState;//是否上传完成标识


        ViewHolder(View view) {
            itemImage = (ImageView) view.findViewById(R.id.item_image);
            uploadState = (RelativeLayout) view.findViewById(R.id.upload_state);
        }
    }

    public List<ImageItem> getSelectImages() {
        List<ImageItem> list = new ArrayList<>();
        // A new list holding the same items, so callers can reorder it without touching the
        // adapter, though item changes are shared.
        list.addAll(imageItems);
        return list;
    }

    public List<String> getSelectImageUrls() {
        List<String> list = new ArrayList<>();
        // Reflects the urls as of the last notify, in list order.
        list.addAll(imageUrls);
        return list;
    }
}
