/*
 * Feeds a RecyclerView from a list of ModelVideo in which null entries become progress rows (type
 * 0) and all other entries become list_item_letest thumbnail cards (type 1). Binding touches only
 * the cards: Picasso loads the thumbnail, and a tap opens VideoPlayerActivity with the ModelVideo
 * under the "video_id" extra. Each card is sized once, in its holder's constructor, to a padded
 * half of the screen width and a height derived from both screen dimensions.
 */
package com.example.spc.earnmoneyusingvideo.DecompiledClass;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.example.spc.earnmoneyusingvideo.ModelVideo;
import com.example.spc.earnmoneyusingvideo.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class VideoListAdapterNew extends RecyclerView.Adapter<VideoListAdapterNew.MainViewHolder> {
    private Context mContext;
    private ArrayList<ModelVideo> modelVideoLists;



    public class MainViewHolder extends RecyclerView.ViewHolder {
        public MainViewHolder(View view) {
            super(view);
        }
    }

    public VideoListAdapterNew(Context context, ArrayList<ModelVideo> modelVideoLists) {
        this.mContext = context;
        this.modelVideoLists = modelVideoLists;
    }

    public void onBindViewHolder(MainViewHolder holder, int position) {
        // The view type was fixed when the holder was created, so only ItemViewHeader holders pass
        // this check and the cast is sound.
        if (holder.getItemViewType() == 1) {
            final ModelVideo modelVideo = this.modelVideoLists.get(position);
            ItemViewHeader itemView = (ItemViewHeader) holder;
            Picasso.with(this.mContext).load(modelVideo.getThumbImage()).into(itemView.imgThumbVideo);
            // The listener is set again on each bind so that a recycled card opens the video now
            // at this position.
            itemView.layoutItemClicked.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    System.out.println("layoutItemClicked..............................." + modelVideo.getVideoID());
                    Intent intent = new Intent(mContext, VideoPlayerActivity.class);
                    intent.putExtra("video_id", modelVideo);
                    mContext.startActivity(intent);
                }
            });
        }
    }

    public int getItemCount() {
        return this.modelVideoLists.size();
    }

    // null entries stand for the loading row
    public int getItemViewType(int position) {
        return this.modelVideoLists.get(position) != null ? 1 : 0;
    }


    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            default:
                return null;
            case 0:
                return new ProgressViewHolder(LayoutInflater.from(this.mContext).inflate(R.layout.screen_progress, parent, false));
            case 1:
                return new ItemViewHeader(LayoutInflater.from(this.mContext).inflate(R.layout.list_item_letest, parent, false));
        }

    }

    public class ItemViewHeader
            extends MainViewHolder {
        private final int mHeight;
        private final int mWidth;
        /**
         * These initialisers run just after super(view) returns, so itemView is already the
         * inflated layout, which must contain both ids.
         */
        ImageView imgThumbVideo=itemView.findViewById(R.id.imgThumbVideo);
        LinearLayout layoutItemClicked=itemView.findViewById(R.id.layoutItemClicked);


        public ItemViewHeader(View view) {
            super(view);
            // The size comes from the whole display, not the parent, so every card gets the same
            // size whatever the RecyclerView's width.
            int width = itemView.getResources().getDisplayMetrics().widthPixels;
            int height = itemView.getResources().getDisplayMetrics().heightPixels;
            int padding = itemView.getResources().getDimensionPixelSize(R.dimen.inline_padding) * 2;
            this.mWidth = ((width - padding) / 2);
            this.mHeight = ((height - padding) / 2);
            System.out.println("mHeight..................................." + this.mHeight + ":....." + this.mWidth);
            // On a 720x1280 screen with inline_padding of 8px, padding is 16, mWidth is (720-16)/2
            // = 352, mHeight is (1280-16)/2 = 632, and tempHeight is 632 - 280/3 = 632 - 93 = 539,
            // after integer division drops the fraction.
            int tempHeight = this.mHeight - (this.mHeight - this.mWidth) / 3;
            ViewGroup.LayoutParams layoutParams = this.layoutItemClicked.getLayoutParams();
            layoutParams.height = tempHeight;
            layoutParams.width = this.mWidth;
            // The edited params are set back so the new width and height take effect at the next
            // layout.
            this.layoutItemClicked.setLayoutParams(layoutParams);
        }
    }

    public class ProgressViewHolder
            extends MainViewHolder {
        public ProgressBar progressBar;


        public ProgressViewHolder(View view) {
            super(view);
            this.progressBar = view.findViewById(R.id.progressBar);
        }
    }
}
