/*
 * Feeds a RecyclerView from a list of ModelVideo entries. Null entries become progress rows, and
 * the rest become video rows with a thumbnail, a share button and a delete button. getItemViewType
 * picks the row kind, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills
 * only video rows, loading the thumbnail through Picasso. Thumbnail and delete taps go to whatever
 * OnClickListenerItem was set. The share tap is handled here: it looks up the video file by name
 * and shares it if it exists. The list is held by reference, so the owner changes it in place and
 * then notifies the adapter.
 */
package com.example.spc.earnmoneyusingvideo.DecompiledClass;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.example.spc.earnmoneyusingvideo.ModelVideo;
import com.example.spc.earnmoneyusingvideo.R;
import com.example.spc.earnmoneyusingvideo.Utility;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public class DownloadAdapter extends RecyclerView.Adapter<DownloadAdapter.MainViewHolder> {


    /**
     * The list object the caller passed in, held as given and not copied, so changes made outside
     * show up after a notify call.
     */
    private ArrayList<ModelVideo> modelVideoLists;
    /**
     * Used to inflate rows, to load thumbnails and, cast to Activity, to share, so the share path
     * needs an Activity context.
     */
    private Context mContext;
    /**
     * Callbacks the owner implements; each position is the adapter position captured when the row
     * was bound.
     */
    public static interface OnClickListenerItem{
        void onClickedItem(int position);

        /**
         * Also receives the delete icon view that was tapped.
         */
        void onDeleteButtonClicked(int position, ImageView imgDeleted);
    }
    private OnClickListenerItem onClickListenerItem;
    /**
     * Optional: until it is set, thumbnail and delete taps do nothing, because each click checks
     * for null at tap time.
     */
    public void setOnClickListenerItem(OnClickListenerItem onClickListenerItem) {
        this.onClickListenerItem = onClickListenerItem;

    }
    public DownloadAdapter(Context context, ArrayList<ModelVideo> modelVideoLists) {
        this.mContext = context;
        this.modelVideoLists = modelVideoLists;
    }


    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // viewType comes from getItemViewType: 0 for a null list entry, 1 otherwise.
        switch (viewType) {
            case 0: {
                ///case for progressbar view
                View view = LayoutInflater.from(mContext).inflate(R.layout.screen_progress, parent, false);
                return new ProgressViewHolder(view);
            }
            case 1: {
                ///case for custom layout view
                View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_downloading, parent, false);
                return new ItemViewHeader(view);
            }
        }
        return null;

    }

    @Override
    public void onBindViewHolder(MainViewHolder mainHolder, final int position) {


        // Progress rows need no binding; only video rows get data and listeners.
        if (mainHolder.getItemViewType() == 1) {


            // position is final, so the three listeners below report the position this row had
            // when it was bound. A full notifyDataSetChanged rebinds rows so they pick up shifted
            // positions.
            final ModelVideo modelVideo = modelVideoLists.get(position);
            final ItemViewHeader itemViewHeaderHolder = (ItemViewHeader) mainHolder;
            Picasso.with(mContext).load(modelVideo.getThumbImage()).into(itemViewHeaderHolder.imgThumbVideo);
            itemViewHeaderHolder.llItemThumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickListenerItem != null) {
                        onClickListenerItem.onClickedItem(position);
                    }
                }
            });
            itemViewHeaderHolder.imgDeleteVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickListenerItem != null) {
                        onClickListenerItem.onDeleteButtonClicked(position, itemViewHeaderHolder.imgDeleteVideo);
                    }
                }
            });

            itemViewHeaderHolder.imgShareWhatsappListItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    System.out.println("modelVideo1...................."+modelVideo.toString());
                    System.out.println("modelVideo1...................."+modelVideo.getVideoID());
                    System.out.println("modelVideo1...................."+modelVideo.getVideoPath());
                    // Keeps only the name after the last slash, e.g. "/x/y/clip.mp4" gives
                    // "clip.mp4". With no slash, lastIndexOf is -1 and the whole path is kept.
                    String videoPath = modelVideo.getVideoPath().substring(modelVideo.getVideoPath().lastIndexOf('/') + 1);
                    File destFile = Utility.createFile(videoPath);
                    // Shares only when Utility.createFile yields a file that is already on disk.
                    if (destFile != null && destFile.exists()) {
                        Utility.shareVideo((Activity) mContext, 6, videoPath);
                    }
                }
            });
        }
    }


    @Override
    public int getItemViewType(int position) {

        // A null entry marks a progress row, so the list may hold nulls alongside videos.
        if (modelVideoLists.get(position) != null) {
            return 1;
        }
        return 0;
    }



    @Override
    public int getItemCount() {
        return modelVideoLists.size();
    }


    /**
     * Common base type so onCreateViewHolder can return either row holder.
     */
    public   class MainViewHolder extends RecyclerView.ViewHolder {
        public MainViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class ProgressViewHolder extends MainViewHolder {
        public ProgressBar progressBar;
        public ProgressViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.progressBar);
        }
    }

    public class ItemViewHeader extends MainViewHolder {

        ImageView imgThumbVideo, imgShareWhatsappListItem, imgDeleteVideo;
        LinearLayout llItemThumb;
        private final int mHeight;
        private int mWidth;

        public ItemViewHeader(View itemView) {
            super(itemView);

            imgThumbVideo = itemView.findViewById(R.id.imgThumbVideo);
            imgShareWhatsappListItem = itemView.findViewById(R.id.imgShareWhatsappListItem);
            imgDeleteVideo = itemView.findViewById(R.id.imgDeleteVideo);
            llItemThumb = itemView.findViewById(R.id.layoutItemClicked);


            // Row size is derived from the whole screen, not from the parent RecyclerView.
            int width = itemView.getResources().getDisplayMetrics().widthPixels;
            int height = itemView.getResources().getDisplayMetrics().heightPixels;
            int margin = itemView.getResources().getDimensionPixelSize(R.dimen.inline_padding);
            mWidth = width;
            // A quarter of the screen height after taking off the margin twice. Example: a 1920 px
            // tall screen with a 16 px margin gives (1920 - 32) / 4 = 472.
            mHeight = (height - margin * 2) / 4;
            System.out.println("mHeight..................................."+mHeight+":....."+mWidth);
            // Shifts the height by a third of the gap between that quarter and the screen width.
            // With 472 and a width of 1080, (472 - 1080) / 3 truncates to -202, so reducedHeight
            // is 472 + 202 = 674. The row grows when the width is larger and shrinks when it is
            // smaller.
            int reducingHeight = (mHeight - mWidth) / 3;
            int reducedHeight = (mHeight - reducingHeight);
            // Edits the layout params from the inflated layout in place, so llItemThumb must
            // already have params from its parent.
            ViewGroup.LayoutParams layoutParams = llItemThumb.getLayoutParams();
            layoutParams.height = reducedHeight;
            layoutParams.width = mWidth;
            llItemThumb.setLayoutParams(layoutParams);
        }


    }
}
