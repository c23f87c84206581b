/*
 * Shows a list of videos as a title and a thumbnail, and opens a full-screen player when either
 * the thumbnail or the rest of the row is tapped. Binding loads the image with Glide and sets two
 * listeners. Both call playVideo with the entry's video code and image, and playVideo packs them
 * into intent extras for VideoFullScreenActivity.
 */
package com.mellalia.yalla.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellalia.yalla.R;
import com.mellalia.yalla.activity.VideoFullScreenActivity;
import com.mellalia.yalla.model.VideoObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.OrderHolder> {

    Context context;
    List<VideoObject> list;

    public VideoAdapter(Context context, List<VideoObject> array) {
        this.context = context;
        // The list is kept by reference, and getItemCount reads its current size.
        this.list = array;

    }


    @NonNull
    @Override
    public OrderHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View xmlView = LayoutInflater.from(context).inflate(R.layout.row_video, viewGroup, false);
        return new OrderHolder(xmlView);
    }


    @Override
    public void onBindViewHolder(@NonNull VideoAdapter.OrderHolder xMyHolder, int i) {




        // Captured as final so the click listeners below keep the entry bound now, even after the
        // holder is recycled for another row.
        final VideoObject videoObject = list.get(i);

        xMyHolder.txvTitle.setText(videoObject.getVideo_title());


        // Once the image has a listener it takes its own taps, so the row listener below covers
        // the rest of the row; both start the same screen.
        xMyHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playVideo(videoObject.getVideo_code(), videoObject.getVideo_image());

            }
        });

        // Placeholder while loading and as the error image, so a failed thumbnail still fills the
        // space.
        Glide.with(context).load(videoObject.getVideo_image()).apply(new RequestOptions().placeholder(R.drawable.ic_placeholder).error(R.drawable.ic_placeholder)).into(xMyHolder.imageView);






        xMyHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playVideo(videoObject.getVideo_code(), videoObject.getVideo_image());

            }
        });



    }

    /**
     * The video code arrives as videoId and is sent under the extra_video_url key, and the image
     * goes under extra_image_url. NEW_TASK is added because the context stored here may not be an
     * Activity.
     */
    private void playVideo(String videoId, String image) {

        Intent intent = new Intent(context, VideoFullScreenActivity.class);
        intent.putExtra("extra_video_url", videoId);
        intent.putExtra("extra_image_url", image);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);


    }


    @Override
    public int getItemCount() {
        return list.size();

    }


    public class OrderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView txvTitle;
        private ImageView imageView;
        private View divider3;


        OrderHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.imageview);
            txvTitle = view.findViewById(R.id.txv_title);
            divider3 = view.findViewById(R.id.divider3);

        }

        @Override
        public void onClick(View v) {


        }


    }


    /**
     * Clears any animation on a detaching row; exceptions are ignored.
     */
    @Override
    public void onViewDetachedFromWindow(OrderHolder holder) {
        super.onViewDetachedFromWindow(holder);
        try {
            holder.itemView.clearAnimation();
        } catch (Exception e) {

        }
    }
}
