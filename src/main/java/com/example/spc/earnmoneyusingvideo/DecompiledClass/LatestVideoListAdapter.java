/*
 * Feeds a RecyclerView from a list of ModelVideo in which null entries become loading rows and all
 * other entries become tappable thumbnail cards. getItemViewType gives each position type 1 or 0.
 * onCreateViewHolder inflates a card or a progress row for that type. onBindViewHolder fills only
 * the cards: it loads the thumbnail, shows a title taken from the video path, and opens
 * VideoPlayerActivity with the tapped video. Each card's size is set in its holder's constructor
 * from the screen's display metrics, not from the RecyclerView's own width.
 */
package com.example.spc.earnmoneyusingvideo.DecompiledClass;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.spc.earnmoneyusingvideo.ModelVideo;
import com.example.spc.earnmoneyusingvideo.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class LatestVideoListAdapter extends RecyclerView.Adapter<LatestVideoListAdapter.MainViewHolder> {
    private Context mContext;
    /**
     * Only the reference is stored, so the caller's later edits to this list are what getItemCount
     * and getItemViewType read.
     */
    private ArrayList<ModelVideo> modelVideoLists;



    public class MainViewHolder extends RecyclerView.ViewHolder {
        public MainViewHolder(View view) {
            super(view);
        }
    }

    public LatestVideoListAdapter(Context context, ArrayList<ModelVideo> modelVideoLists) {
        this.mContext = context;
        this.modelVideoLists = modelVideoLists;
    }

    public void onBindViewHolder(MainViewHolder holder, int position) {
        // A holder's view type is fixed when onCreateViewHolder builds it, so a type 1 holder is
        // always an ItemViewHeader and the cast below holds; loading rows need no binding.
        if (holder.getItemViewType() == 1) {
            final ModelVideo modelVideo = this.modelVideoLists.get(position);
            ItemViewHeader itemView = (ItemViewHeader) holder;
            Picasso.with(this.mContext).load(modelVideo.getThumbImage()).into(itemView.imgThumbVideo);
            // For a path such as /videos/my_clip.mp4 the title becomes "my clip.mp4"; with no
            // slash, lastIndexOf gives -1, so the whole path is used.
            try {
                // title is the file name of the video path, underscores shown as spaces
                String name = modelVideo.getVideoPath().substring(modelVideo.getVideoPath().lastIndexOf('/') + 1).replace("_", " ");
                itemView.tvTitle.setText(name);
                // Visibility is set on every bind because holders are reused and an earlier bind
                // may have hidden the title.
                itemView.tvTitle.setVisibility(View.VISIBLE);
                itemView.tvTitle.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
            } catch (Exception e) {
                // Any exception above, such as one from a null video path, hides the title instead
                // of failing the whole bind.
                itemView.tvTitle.setVisibility(View.GONE);
            }
            // The listener is replaced on each bind, so a recycled card opens the video now bound
            // to it and not the one it showed before.
            itemView.layoutItemClicked.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, VideoPlayerActivity.class);
                    // The whole ModelVideo object goes into the extra under the key "video_id",
                    // not just an ID.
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
                return new ItemViewHeader(LayoutInflater.from(this.mContext).inflate(R.layout.list_item_letest_new, parent, false));
        }

    }

    public class ItemViewHeader
            extends MainViewHolder {
        private final int mHeight;
        private final int mWidth;
        ImageView imgThumbVideo=itemView.findViewById(R.id.imgThumbVideo);
        /**
         * Field initialisers run right after super(view) returns, so itemView is already set.
         * The layout list_item_letest_new must contain tvTitle.
         */
        TextView tvTitle=itemView.findViewById(R.id.tvTitle);
        LinearLayout layoutItemClicked=itemView.findViewById(R.id.layoutItemClicked);


        public ItemViewHeader(View view) {
            super(view);
            int width = itemView.getResources().getDisplayMetrics().widthPixels;
            int height = itemView.getResources().getDisplayMetrics().heightPixels;
            int padding = itemView.getResources().getDimensionPixelSize(R.dimen.inline_padding) * 2;
            this.mWidth = ((width - padding) / 2);
            this.mHeight = ((height - padding) / 2);
            System.out.println("mHeight..................................." + this.mHeight + ":....." + this.mWidth);
            // This moves the height a third of the way toward the width. On a 1080x1920 screen
            // with inline_padding of 16px, padding is 32, mWidth is (1080-32)/2 = 524, mHeight is
            // (1920-32)/2 = 944, and tempHeight is 944 - (944-524)/3 = 944 - 140 = 804.
            int tempHeight = this.mHeight - (this.mHeight - this.mWidth) / 3;
            ViewGroup.LayoutParams layoutParams = this.layoutItemClicked.getLayoutParams();
            layoutParams.height = tempHeight;
            layoutParams.width = this.mWidth;
            // The changed params are set back on the view so the card is laid out at the new size.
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
