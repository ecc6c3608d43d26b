/*
 * Lays out an album's photos in an expandable list, with one group per day and one child per row
 * of up to COLUMNS photos. setMap flattens the map into the parallel days and photos lists and
 * gathers every url, in the same order, into allUrls. getChildView maps each cell to its index in
 * allUrls, so a tap opens the viewer on the full url list at that photo. setMap rebuilds all three
 * lists together, which keeps their indexes aligned.
 */
package com.edu.viewlibrary.publics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.edu.utilslibrary.glide.GlideUtils;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.publics.bean.AlbumDetailsBean;
import com.edu.viewlibrary.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Album photos grouped by day: each group is a date and its children are rows of up to
 * COLUMNS photos. Tapping a photo opens the viewer on all photos of the album, at that photo.
 */
public class PhotoDetailAdapter extends BaseExpandableListAdapter {
    /**
     * Photos per row: RowHolder sizes its array from this, but getChildView binds exactly three
     * image views by id, so the two must agree.
     */
    private static final int COLUMNS = 3;

    private Context mContext;
    /**
     * days.get(g) and photos.get(g) describe the same group g.
     */
    private final List<String> days = new ArrayList<>();
    private final List<List<AlbumDetailsBean.ObjectBean>> photos = new ArrayList<>();
    /** Every photo url in display order, for the viewer. */
    private final ArrayList<String> allUrls = new ArrayList<>();

    public PhotoDetailAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Keys are the days in the map's order; values the photos of that day.
     */
    public void setMap(Map<String, List<AlbumDetailsBean.ObjectBean>> map) {
        days.clear();
        photos.clear();
        // All three lists are cleared together, so the indexes line up with the new map.
        allUrls.clear();
        if (map != null) {
            for (Map.Entry<String, List<AlbumDetailsBean.ObjectBean>> entry : map.entrySet()) {
                days.add(entry.getKey());
                // A day with a null list becomes an empty group with zero rows, which keeps days
                // and photos the same length.
                List<AlbumDetailsBean.ObjectBean> list = entry.getValue() == null
                        ? new ArrayList<AlbumDetailsBean.ObjectBean>() : entry.getValue();
                photos.add(list);
                for (AlbumDetailsBean.ObjectBean bean : list) {
                    allUrls.add(bean.getUrl());
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return days.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // This is ceiling division: 7 photos give (7 + 3 - 1) / 3 = 3 rows, and the last row holds
        // one photo.
        return (photos.get(groupPosition).size() + COLUMNS - 1) / COLUMNS;
    }

    @Override
    public String getGroup(int groupPosition) {
        return days.get(groupPosition);
    }

    @Override
    public List<AlbumDetailsBean.ObjectBean> getChild(int groupPosition, int childPosition) {
        List<AlbumDetailsBean.ObjectBean> day = photos.get(groupPosition);
        int start = childPosition * COLUMNS;
        // The last row is cut off at the day's size, so for 7 photos row 2 is subList(6, 7); the
        // result is a view backed by the day's list.
        return day.subList(start, Math.min(start + COLUMNS, day.size()));
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are unique only within a day, and hasStableIds returns false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_photo_detail_group, parent, false);
        }
        TextView dayTv = (TextView) convertView.findViewById(R.id.item_photo_detail_day_tv);
        dayTv.setText(days.get(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        RowHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_photo_detail_row, parent, false);
            holder = new RowHolder();
            holder.images[0] = (ImageView) convertView.findViewById(R.id.item_photo_detail_img_1);
            holder.images[1] = (ImageView) convertView.findViewById(R.id.item_photo_detail_img_2);
            holder.images[2] = (ImageView) convertView.findViewById(R.id.item_photo_detail_img_3);
            convertView.setTag(holder);
        } else {
            holder = (RowHolder) convertView.getTag();
        }
        List<AlbumDetailsBean.ObjectBean> row = getChild(groupPosition, childPosition);
        // Index of the row's first photo among all photos of the album.
        int first = childPosition * COLUMNS;
        // This adds the sizes of all earlier days, matching the order in which setMap filled
        // allUrls; with earlier days of 4 and 2 photos, row 1 of the third day starts at 3 + 4 + 2
        // = 9.
        for (int g = 0; g < groupPosition; g++) {
            first += photos.get(g).size();
        }
        for (int i = 0; i < COLUMNS; i++) {
            ImageView imageView = holder.images[i];
            // Cells past the row's photos, such as the last two cells of a one-photo row, are
            // hidden but keep their space, and they lose their listener so a recycled cell does
            // not open an old photo.
            if (i < row.size()) {
                imageView.setVisibility(View.VISIBLE);
                GlideUtils.loadImageView(mContext, row.get(i).getUrl(), imageView);
                // Copied into a final local so each listener captures this cell's own index.
                final int index = first + i;
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The viewer gets every url in the album and starts at this cell's index,
                        // so it can page across day boundaries.
                        UIHelper.openPhotoViewer(mContext, allUrls, index);
                    }
                });
            } else {
                imageView.setVisibility(View.INVISIBLE);
                imageView.setOnClickListener(null);
            }
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Taps are handled by the listeners on each image, not by selecting the row.
        return false;
    }

    private static class RowHolder {
        final ImageView[] images = new ImageView[COLUMNS];
    }
}
