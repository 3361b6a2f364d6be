/*
 * Adapter for related videos: non-null entries show a thumbnail, a title and a readable size, and
 * null entries show a loading-more row. Clicks on an item row go to a listener set through
 * setOnClickListenerItem, identified by adapter position. getFileSize formats the length of a file
 * on disk in the same 1024-based units.
 */
package com.example.spc.earnmoneyusingvideo.DecompiledClass;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.spc.earnmoneyusingvideo.ModelVideo;
import com.example.spc.earnmoneyusingvideo.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class RelatedVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Binary units: KiB is 1024 bytes and MiB is 1,048,576 bytes.
     */
    private static final long KiB = 1024;
    private static final long MiB = KiB * KiB;
    /**
     * Up to two decimals with trailing zeros dropped, e.g. 1.50 prints as 1.5 and 2.00 as 2.
     */
    private static final DecimalFormat format = new DecimalFormat("#.##");
    int size;
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    private Context context;
    private ArrayList<ModelVideo> list;
    private OnClickListenerItem onClickListenerItem;

    public RelatedVideoAdapter(Context context, ArrayList<ModelVideo> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (viewType == VIEW_TYPE_ITEM) {
            return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_related, parent, false));
        } else if (viewType == VIEW_TYPE_LOADING) {
            return new LoadingViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_loading_more, parent, false));
        }

        return null;
    }


    @Override
    public int getItemViewType(int position) {
        // A null entry stands for the loading row.
        return list.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof ItemViewHolder) {

            final ItemViewHolder itemHolder = (ItemViewHolder) holder;
            ModelVideo modelVideo = list.get(position);

            // fit() waits for the target's measured size and centerCrop fills it, cropping
            // whatever overflows.
            Picasso.with(context)
                    .load(modelVideo.getThumbImage())
                    .fit()
                    .centerCrop()
                    .into(itemHolder.imgThumbVideoReleased);
            itemHolder.txtVideoTitleReleased.setText(modelVideo.getTitle());

            // Human-readable size rounded to two decimals
            String filesize;
            // Example: 1536 bytes is 1.5 KiB; times 100 gives 150, which rounds to 150 and divides
            // back to 1.5, shown as "1.5KB". 512 bytes shows as "512B", and exactly 1 MiB as
            // "1.0MB".
            long size = modelVideo.getFileSize();
            if (size < KiB) filesize = String.valueOf(size).concat("B");
            else if (size >= KiB && size < MiB)
                filesize = String.valueOf((double) Math.round((((double) size) / KiB) * 100) / 100).concat("KB");
            else
                filesize = String.valueOf((double) Math.round((((double) size) / MiB) * 100) / 100).concat("MB");


            itemHolder.txtVideoSize.setText(filesize);

        } else if (holder instanceof LoadingViewHolder) {
        }
    }

    public String getFileSize(final File file) {
        // Directories and missing paths are rejected before any length is read.
        if (!file.isFile()) {
            throw new IllegalArgumentException("Expected a file");
        }
        final double length = file.length();
        // The comparisons are strict, so exactly 1024 bytes prints as "1024 B" and exactly 1 MiB
        // as "1024 KiB".
        if (length > MiB) {
            return format.format(length / MiB) + " MiB";
        }
        if (length > KiB) {
            return format.format(length / KiB) + " KiB";
        }
        return format.format(length) + " B";
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView imgThumbVideoReleased;
        TextView txtVideoTitleReleased, txtVideoSize;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);

            imgThumbVideoReleased = itemView.findViewById(R.id.imgThumbVideoReleased);
            txtVideoTitleReleased = itemView.findViewById(R.id.txtVideoTitleReleased);
            txtVideoSize = itemView.findViewById(R.id.txtVideoSize);

            itemView.setBackgroundResource(com.example.spc.earnmoneyusingvideo.Utility.getClickableBG(context));

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (onClickListenerItem != null) {
                        // The listener is read when the click happens, so it may be set after rows
                        // exist. The position is also read then and can be NO_POSITION (-1) while
                        // the row is being removed.
                        onClickListenerItem.onClickedItem(getAdapterPosition());
                    }
                }
            });
        }
    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public LoadingViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Replaces any earlier listener; passing null turns click forwarding off.
     */
    public void setOnClickListenerItem(OnClickListenerItem onClickListenerItem) {
        this.onClickListenerItem = onClickListenerItem;
    }

    public interface OnClickListenerItem {
        void onClickedItem(int position);
    }
}
