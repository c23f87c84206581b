/*
 * Shows news items as rows with a title, a date and a thumbnail loaded through Glide, and opens a
 * details fragment when a row is tapped. The context inflates rows and feeds Glide, while the
 * activity supplies the fragment manager used on tap. onBindViewHolder and lastPosition together
 * choose an entry animation from the scroll direction, and onViewDetachedFromWindow cancels it
 * when a row leaves the window.
 */
package com.mellalia.yalla.adapter;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellalia.yalla.R;
import com.mellalia.yalla.fragment.NewsDetailsFragment;
import com.mellalia.yalla.model.NewsObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class NewsAdapter  extends RecyclerView.Adapter<NewsAdapter.OrderHolder> {
    Context context;
    /**
     * The caller's list is stored by reference, not copied, so getItemCount and each bind read
     * whatever it holds at that moment.
     */
    ArrayList<NewsObject> arraylist;
    Activity activity;
    /**
     * Position of the last bound row; starting at -1 makes the first bind, at position 0, count as
     * moving down and get upfrombottom.
     */
    private int lastPosition = -1;

    public NewsAdapter(Context context , ArrayList<NewsObject> arraylist , Activity activity) {
        this.context = context;
        this.arraylist = arraylist;
        this.activity = activity;
    }

    public class OrderHolder extends RecyclerView.ViewHolder implements  View.OnClickListener{
        private RelativeLayout cont;
        private ImageView imgview;
        private TextView txtviewName , txviewDate;

        public OrderHolder(final View itemView) {
            super(itemView);
            cont = itemView.findViewById(R.id.cont);
            imgview = itemView.findViewById(R.id.imgview);
            txtviewName = itemView.findViewById(R.id.txtview_name);
            txviewDate = itemView.findViewById(R.id.txview_date);
        }

        @Override
        public void onClick(View v) {

        }
    }


    @Override
    public OrderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(context).inflate(R.layout.row_news,parent,false);
        return new OrderHolder(v);
    }

    @Override
    public void onBindViewHolder(OrderHolder holder, final int position) {
        final NewsObject newsObject = arraylist.get(position);

        holder.txtviewName.setText(newsObject.getPost_title());
        holder.txviewDate.setText(newsObject.getPost_date());
        System.out.println("URLLLLLLLLLLLLL: " + newsObject.getImgUrl());
        System.out.println("URLLLLLLLLLLLLL2: " + newsObject.getImage_thumb());
        try {
            // Loads the thumbnail rather than the full image URL, scaled to 300 by 300 pixels;
            // ic_placeholder shows while loading and stays if the load fails.
            Glide.with(context)
                    .load(newsObject.getImage_thumb())
                    .apply(new RequestOptions()
                            .override(300, 300)
                            .placeholder(R.drawable.ic_placeholder)
                            .error(R.drawable.ic_placeholder)
                    )
                    .into(holder.imgview);
        }catch (Exception e){

        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    int sdk_version = Build.VERSION.SDK_INT;
                    // The details fragment gets the full image URL from getImgUrl rather than the
                    // thumbnail, plus the fixed tag "newImage".
                    NewsDetailsFragment newsDetailsFragment = NewsDetailsFragment.newInstance(newsObject.getPost_title(), newsObject.getPost_details(), newsObject.getPost_date(), newsObject.getImgUrl() ,"newImage");
                    FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
                    ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                    // Adding to the back stack under "news" lets Back undo the replace and show
                    // the list again.
                    ft.addToBackStack("news");
                    // Replaces whatever fragment sits in activ_containre, using the host
                    // activity's framework FragmentManager.
                    ft.replace(R.id.activ_containre,newsDetailsFragment);
                    ft.commit();
                }catch (Exception e){
                    System.out.println("ERRORTRANS: " + e.getMessage());
                }

            }
        });

        // Scrolling down binds rising positions, so new rows slide up from the bottom, while
        // binding a lower position uses downfromtop; binds of 4, then 5, then 3 give upfrombottom,
        // upfrombottom, downfromtop.
        Animation animation = AnimationUtils.loadAnimation(context, (position > lastPosition) ? R.anim.upfrombottom : R.anim.downfromtop);
        holder.itemView.startAnimation(animation);
        lastPosition = position;
    }

    @Override
    public void onViewDetachedFromWindow(final OrderHolder holder) {
        super.onViewDetachedFromWindow(holder);
        try {
            // Cancels an entry animation still running, so a recycled view does not carry it into
            // its next bind.
            holder.itemView.clearAnimation();
        } catch (Exception ignored) {

        }
    }

    @Override
    public int getItemCount() {
        return (arraylist.size());
    }
}
