/*
 * Feeds a RecyclerView from a list of ModelVideo. Null entries are type 0 and get a progress row;
 * all other entries are type 1 and get a list_item_trading card with no title. Each card's
 * thumbnail is loaded by Picasso, and a tap opens VideoPlayerActivity with the ModelVideo as an
 * extra. A card spans the full screen width, and its height is worked out once per holder from
 * display metrics.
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

public class TradingVideoListAdapter extends RecyclerView.Adapter<TradingVideoListAdapter.MainViewHolder> {
    private Context mContext;
    private ArrayList<ModelVideo> modelVideoLists;
    public class MainViewHolder extends RecyclerView.ViewHolder {
        public MainViewHolder(View view) {
            super(view);
        }
    }

    public TradingVideoListAdapter(Context context, ArrayList<ModelVideo> modelVideoLists) {
        this.mContext = context;
        this.modelVideoLists = modelVideoLists;
    }

    public void onBindViewHolder(MainViewHolder holder, int position) {
        // Only type 1 holders are created as ItemViewHeader, so the cast below matches the view
        // type returned for non-null entries.
        if (holder.getItemViewType() == 1) {
            final ModelVideo modelVideo = this.modelVideoLists.get(position);
            ItemViewHeader itemView = (ItemViewHeader) holder;
            Picasso.with(this.mContext).load(modelVideo.getThumbImage()).into(itemView.imgThumbVideo);
            // The listener is set again on every bind so that a reused card captures the video now
            // at this position.
            itemView.layoutItemClicked.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // This logs the tapped video's ID to standard output before the player starts.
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
                return new ItemViewHeader(LayoutInflater.from(this.mContext).inflate(R.layout.list_item_trading, parent, false));
        }

    }

    /**
     * A card holder whose clickable layout is sized to the full screen width. Its height is half
     * the padded screen height, moved a third of the way toward that width.
     */
    public class ItemViewHeader extends MainViewHolder {
        private final int mHeight;
        private final int mWidth;
        ImageView imgThumbVideo;
        LinearLayout layoutItemClicked;

        public ItemViewHeader(View view) {
            super(view);
            // The lookups run after super(view), so itemView is set. The layout must contain both
            // ids, because layoutItemClicked is used right below.
            imgThumbVideo = itemView.findViewById(R.id.imgThumbVideo);
            layoutItemClicked = itemView.findViewById(R.id.layoutItemClicked);


            int width= itemView.getResources().getDisplayMetrics().widthPixels;
            int height = itemView.getResources().getDisplayMetrics().heightPixels;
            int padding = itemView.getResources().getDimensionPixelSize(R.dimen.inline_padding);
            // The full screen width is used with no padding taken off, unlike the height.
            this.mWidth = width;
            this.mHeight =( (height - padding*2) / 2);
            System.out.println("mHeight..................................." + this.mHeight + ":....." + this.mWidth);

            // On a 1080x1920 screen with 16px padding, mHeight is (1920-32)/2 = 944. Since
            // (944-1080)/3 is -136/3, which Java integer division truncates toward zero to -45,
            // tempHeight is 944 + 45 = 989, so the card grows taller when the width exceeds
            // mHeight.
            int tempHeight = this.mHeight - (this.mHeight - this.mWidth) / 3;
            ViewGroup.LayoutParams layoutParams = this.layoutItemClicked.getLayoutParams();
            layoutParams.height = tempHeight;
            layoutParams.width = this.mWidth;
            this.layoutItemClicked.setLayoutParams(layoutParams);
        }
    }

    public class ProgressViewHolder extends MainViewHolder {
        public ProgressBar progressBar;
        public ProgressViewHolder(View view) {
            super(view);
            this.progressBar = view.findViewById(R.id.progressBar);
        }
    }
}
