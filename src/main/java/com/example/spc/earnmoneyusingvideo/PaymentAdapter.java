/*
 * RecyclerView adapter for the horizontal strip of payout records: each non-null ModelVideoMoreApp
 * becomes a card with name, amount and mobile number and a square picture that Glide loads from
 * the asset folder userimage. Null entries map to view type 0 and get a progress row instead.
 * Tapping a card's picture opens a dialog repeating the record together with its transaction id.
 * The adapter keeps the list reference it is given, so changes the owner makes to that list are
 * seen on the next bind.
 */
package com.example.spc.earnmoneyusingvideo;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class PaymentAdapter extends RecyclerView.Adapter<PaymentAdapter.MainViewHolder> {

    private Context mContext;
    /**
     * Held by reference, not copied; getItemCount and binding read it live.
     */
    private ArrayList<ModelVideoMoreApp> modelVideoLists;
    private LinearLayout adView;
    public PaymentAdapter(Context mContext, ArrayList<ModelVideoMoreApp> modelVideoLists) {
        this.mContext = mContext;
        this.modelVideoLists = modelVideoLists;
    }

    @Override
    public void onBindViewHolder(MainViewHolder holder, int position) {
        // Only type 1 rows are filled; progress rows need no data.
        if (holder.getItemViewType() == 1) {
            final ModelVideoMoreApp modelVideoMoreApp = modelVideoLists.get(position);
            ItemViewHeader itemViewHeader = ((ItemViewHeader) holder);
            itemViewHeader.title.setText(modelVideoMoreApp.getName());
            // The amount text gets a fixed prefix, so an amount of "250" shows as "RS. 250".
            itemViewHeader.tvAmount.setText("RS. " + modelVideoMoreApp.getAmount());
            itemViewHeader.tvMobileNo.setText("" + modelVideoMoreApp.getMobile_number());

            String userImage = modelVideoMoreApp.getUser_image();
            Glide.with(mContext).load(Uri.parse("file:///android_asset/userimage/" + userImage + ".jpg")).into(itemViewHeader.thumbnail);

            // The record is captured as final, so the values are read from it at tap time and
            // passed to the dialog.
            itemViewHeader.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String amount = modelVideoMoreApp.getAmount();
                    String name = modelVideoMoreApp.getName();
                    String phone = modelVideoMoreApp.getMobile_number();
                    String userImage = modelVideoMoreApp.getUser_image();
                    String transactionId = modelVideoMoreApp.getTransaction_id();

                    onItemClickDilog(name, phone, amount, userImage, transactionId);
                }
            });
        }
    }

    /**
     * Builds a new Dialog on each tap. The same asset image goes into both the thumbnail and the
     * imgBlur view, and the window background is made transparent so only the areas the layout
     * draws are visible.
     */
    private void onItemClickDilog(String name, String phone, String amount,
                                  String imagePath, String transactionId) {
        final Dialog dialog = new Dialog(mContext);
        dialog.setContentView(R.layout.dialog_payment);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ImageView user_image = dialog.findViewById(R.id.thumbnail);

        ImageView imgBlur = dialog.findViewById(R.id.imgBlur);

        Glide.with(mContext).load(Uri.parse("file:///android_asset/userimage/" + imagePath + ".jpg")).into(user_image);
        Glide.with(mContext).load(Uri.parse("file:///android_asset/userimage/" + imagePath + ".jpg")).into(imgBlur);

        TextView transactionID = dialog.findViewById(R.id.tvGetTransactionID);
        TextView title = dialog.findViewById(R.id.title);
        TextView tvAmount = dialog.findViewById(R.id.tvGetAmount);
        TextView titlePhone = dialog.findViewById(R.id.titlePhone);

        // The button only dismisses; the dialog can also be cancelled with back, which Dialog
        // allows by default.
        Button btnExit = dialog.findViewById(R.id.btnExit);
        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        title.setText("" + name);
        titlePhone.setText("Mobile      :  " + phone);
        tvAmount.setText("Amount  :  " + amount);
        transactionID.setText("Transaction ID  :  " + transactionId);

        dialog.show();
    }

    @Override
    public int getItemCount() {
        return modelVideoLists.size();
    }

    /**
     * The type follows nullness: a null slot yields 0 and any record yields 1, the only two values
     * onCreateViewHolder handles.
     */
    @Override
    public int getItemViewType(int position) {
        return modelVideoLists.get(position) != null ? 1 : 0;
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MainViewHolder mainViewHolder = null;
        switch (viewType) {
            case 0:
                mainViewHolder = new ProgressViewHolder(LayoutInflater.from(mContext)
                        .inflate(R.layout.screen_progress, parent, false));
                break;
            case 1:
                mainViewHolder = new ItemViewHeader(LayoutInflater.from(mContext)
                        .inflate(R.layout.item_recnt_paytm, parent, false));
                break;
        }
        return mainViewHolder;
    }


    /**
     * Common base type so one adapter can hold both row kinds.
     */
    public class MainViewHolder extends RecyclerView.ViewHolder {
        public MainViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class ItemViewHeader extends MainViewHolder {
        public TextView tvMobileNo;
        public TextView tvAmount;
        public TextView title;
        public ImageView thumbnail;
        public ImageView overflow;
        // Thumbnail side: a quarter of the screen width minus padding
        private final int mWidth = (itemView.getResources().getDisplayMetrics().widthPixels - itemView.getResources().getDimensionPixelSize(R.dimen.inline_padding) * 4) / 4;

        /**
         * Field initializers such as mWidth run after super(itemView) returns, so itemView is set
         * when mWidth is computed. The thumbnail is then made square at that size, so a 1080 px
         * wide screen with an inline_padding of 8 px gives (1080 - 32) / 4 = 262 px per side.
         */
        public ItemViewHeader(View itemView) {
            super(itemView);
            tvMobileNo = itemView.findViewById(R.id.tvMobileNo);
            tvAmount = itemView.findViewById(R.id.tvAmount);
            title = itemView.findViewById(R.id.title);
            thumbnail = itemView.findViewById(R.id.thumbnail);

            ViewGroup.LayoutParams layoutParams = thumbnail.getLayoutParams();
            layoutParams.height = mWidth;
            layoutParams.width = mWidth;
            thumbnail.setLayoutParams(layoutParams);
            itemView.setTag(itemView);
        }
    }
    /**
     * Row used for null entries; onBindViewHolder leaves it untouched.
     */
    public class ProgressViewHolder extends MainViewHolder {
        public ProgressBar progressBar;
        public ProgressViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progressBar);
        }
    }
}
