/*
 * Adapter for a list of categories: each non-null entry becomes a card with its title and eight
 * thumbnails, and each null entry becomes a progress row. getItemViewType maps null to ITEM_FOOTER
 * and non-null to ITEM_HEADER, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills only the cards. Tapping a card opens CatA with the item's title as the
 * "video_id" extra, which CatA uses as its category name.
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

public class CategoryAdapterNew extends RecyclerView.Adapter<CategoryAdapterNew.MainViewHolder> {
    /**
     * View-type codes: 0 for the progress row shown for a null entry, 1 for a category card.
     */
    private static final int ITEM_FOOTER = 0;
    private static final int ITEM_HEADER = 1;

    private Context mContext;


    /**
     * Held by reference, so the caller's changes show after a notify call; a null entry stands for
     * a progress row.
     */
    private ArrayList<ModelVideo> modelVideoLists;

    public CategoryAdapterNew(Context context, ArrayList<ModelVideo> modelList) {
        this.mContext = context;
        this.modelVideoLists = modelList;
    }


    @Override
    public void onBindViewHolder(MainViewHolder holder, int position) {

        // Switches on the holder's stored view type; progress rows match no case and bind nothing.
        switch (holder.getItemViewType()) {

            case ITEM_HEADER:

                // Final so the click listeners below capture this row's item at bind time; a
                // recycled holder gets new listeners at its next bind.
                final ModelVideo modelVideo = modelVideoLists.get(position);

                ItemViewHeader viewHolder = (ItemViewHeader) holder;

                System.out.println("JSONArray....................123........." + modelVideo.getTitle());

                viewHolder.tvTitle.setText(modelVideo.getTitle() + "");
                viewHolder.tvTitle.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);

                System.out.println("ThumbImage1........................................." + modelVideo.getThumbImage1());

                // Picasso loads each thumbnail asynchronously into its own ImageView, and loading
                // into a recycled view replaces the request still pending for it.
                Picasso.with(mContext).load(modelVideo.getThumbImage1()).into(viewHolder.imgThumbVideo1);
                Picasso.with(mContext).load(modelVideo.getThumbImage2()).into(viewHolder.imgThumbVideo2);
                Picasso.with(mContext).load(modelVideo.getThumbImage3()).into(viewHolder.imgThumbVideo3);
                Picasso.with(mContext).load(modelVideo.getThumbImage4()).into(viewHolder.imgThumbVideo4);
                Picasso.with(mContext).load(modelVideo.getThumbImage5()).into(viewHolder.imgThumbVideo5);
                Picasso.with(mContext).load(modelVideo.getThumbImage6()).into(viewHolder.imgThumbVideo6);
                Picasso.with(mContext).load(modelVideo.getThumbImage7()).into(viewHolder.imgThumbVideo7);
                Picasso.with(mContext).load(modelVideo.getThumbImage8()).into(viewHolder.imgThumbVideo8);

                // Both clickable areas open the same screen, passing the title under "video_id",
                // the key CatA reads its category name from.
                viewHolder.layoutItemClicked.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, CatA.class);
                        intent.putExtra("video_id", modelVideo.getTitle());
                        mContext.startActivity(intent);
                    }
                });

                viewHolder.llClick.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, CatA.class);
                        intent.putExtra("video_id", modelVideo.getTitle());
                        mContext.startActivity(intent);
                    }
                });

                break;
        }
    }

    @Override
    public int getItemCount() {

        // Null placeholder entries are counted too, each giving one progress row.
        return modelVideoLists.size();
    }

    @Override
    public int getItemViewType(int position) {

        return (modelVideoLists.get(position) != null) ? ITEM_HEADER : ITEM_FOOTER;
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        switch (viewType) {

            case ITEM_FOOTER:
                return new ProgressViewHolder(LayoutInflater.from(mContext).inflate(R.layout.screen_progress, parent, false));

            case ITEM_HEADER:
                return new ItemViewHeader(LayoutInflater.from(mContext).inflate(R.layout.list_item_category, parent, false));

            // getItemViewType only returns the two codes handled above, so this case is not
            // reached.
            default:
                return null;
        }
    }


    /**
     * Common base that lets both row kinds fit the adapter's single holder type.
     */
    public class MainViewHolder extends RecyclerView.ViewHolder {
        public MainViewHolder(View view) {
            super(view);
        }
    }

    public class ProgressViewHolder extends MainViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progressBar);
        }
    }

    /**
     * Holds the view lookups of one category card so binding needs no findViewById calls.
     */
    public class ItemViewHeader extends MainViewHolder {
        ImageView imgThumbVideo1, imgThumbVideo2, imgThumbVideo3, imgThumbVideo4, imgThumbVideo5, imgThumbVideo6, imgThumbVideo7, imgThumbVideo8;
        TextView tvTitle;
        LinearLayout layoutItemClicked, llClick;

        public ItemViewHeader(View itemView) {
            super(itemView);

            imgThumbVideo1 = itemView.findViewById(R.id.imgThumbVideo1);
            imgThumbVideo2 = itemView.findViewById(R.id.imgThumbVideo2);
            imgThumbVideo3 = itemView.findViewById(R.id.imgThumbVideo3);
            imgThumbVideo4 = itemView.findViewById(R.id.imgThumbVideo4);
            imgThumbVideo5 = itemView.findViewById(R.id.imgThumbVideo5);
            imgThumbVideo6 = itemView.findViewById(R.id.imgThumbVideo6);
            imgThumbVideo7 = itemView.findViewById(R.id.imgThumbVideo7);
            imgThumbVideo8 = itemView.findViewById(R.id.imgThumbVideo8);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            layoutItemClicked = itemView.findViewById(R.id.layoutItemClicked);
            llClick = itemView.findViewById(R.id.llClick);
        }
    }
}
