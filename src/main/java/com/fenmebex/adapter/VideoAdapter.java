/*
 * Holds the recordings in the order they are added, and uses positions as item ids. Selected
 * positions are kept as decimal strings; for example, addNumber("3") marks the fourth item.
 * addNumber and delNumber do not call notifyDataSetChanged, so a mark appears or disappears only
 * when the grid next calls getView.
 */
package com.fenmebex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fenmebex.R;
import com.fenmebex.mode.LoadVideo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Grid items of the recordings list. Selected positions are kept as strings, the way
 * VideoActivity passes them, and their items show the selection mark.
 */
public class VideoAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<LoadVideo> videos = new ArrayList<LoadVideo>();
    /**
     * Position strings, such as "0" or "12", of the selected items.
     */
    private final Set<String> numbers = new HashSet<String>();

    public VideoAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void addPhoto(LoadVideo video) {
        videos.add(video);
        notifyDataSetChanged();
    }

    // Positions move once items are gone, so the marks are dropped too.
    public void deletePhoto(List<LoadVideo> list) {
        // LoadVideo has no equals of its own, so only the same objects that are in the list are
        // removed.
        videos.removeAll(list);
        numbers.clear();
        notifyDataSetChanged();
    }

    public void addNumber(String position) {
        numbers.add(position);
    }

    public void delNumber(String position) {
        numbers.remove(position);
    }

    public void clear() {
        numbers.clear();
        notifyDataSetChanged();
    }

    public LoadVideo getItemL(int position) {
        return videos.get(position);
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public Object getItem(int position) {
        return videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // New rows are inflated and get a holder in their tag; reused rows take their holder back
        // from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_video, parent, false);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.image2 = (ImageView) convertView.findViewById(R.id.image2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LoadVideo video = videos.get(position);
        if (video.getBitmap() != null) {
            holder.image.setImageBitmap(video.getBitmap());
        } else {
            // A null thumbnail shows the record icon, which also replaces a bitmap left over from
            // a reused row.
            holder.image.setImageResource(R.drawable.recordicon);
        }
        // Visibility is set both ways because a reused row keeps the mark from its last position;
        // position 5 is looked up as "5".
        holder.image2.setVisibility(numbers.contains(position + "") ? View.VISIBLE : View.GONE);
        return convertView;
    }

    public static class ViewHolder {
        public ImageView image;
        public ImageView image2;
    }
}
