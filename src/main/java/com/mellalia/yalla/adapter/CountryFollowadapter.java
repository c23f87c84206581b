/*
 * Binds a list of teams into follow rows, each showing a logo, a name and a shine button for the
 * followed state, and turns taps into a follow request to the server. A tap on the row or its
 * button goes through saveFavourite, which marks the position pending in favoritingList.
 * saveAfavourite then gets a token, and the token overload sends the request. A successful
 * response flips the team's is_faved flag and the stored preference, then either updates the
 * holder directly or queues a rebind. onBindViewHolder reads favoritingList and
 * favoritingListAnimation, so a recycled row keeps its spinner or plays the check animation once
 * it is bound again.
 */
package com.mellalia.yalla.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mellalia.yalla.R;
import com.mellalia.yalla.activity.CountryFollowActivity;
import com.mellalia.yalla.activity.TeamProfileActivity;
import com.mellalia.yalla.model.teamObject;
import com.mellalia.yalla.network.Common;
import com.mellalia.yalla.network.FinishGetUrlInterface;
import com.mellalia.yalla.utility.Methods;
import com.mellalia.yalla.utility.SharedPreferensessClass;
import com.mellalia.yalla.utility.getTokenInterface;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sackcentury.shinebuttonlib.ShineButton;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CountryFollowadapter extends RecyclerView.Adapter<CountryFollowadapter.OrderHolder> {
    Context context;
    /**
     * Static, so it is shared by every instance; while true, each bind plays an entry animation.
     * Nothing in this class changes it.
     */
    private static boolean animation=true;
    /**
     * Position of the row most recently bound with an animation. A bind at a higher position
     * slides up from the bottom, and a bind at a lower one slides down from the top. Starting at
     * -1 makes the first row, position 0, count as higher.
     */
    private int lastPosition = -1;
    ArrayList<teamObject> teams_arraylist;
    /**
     * Positions, kept as decimal strings, whose follow request is still in flight; while a
     * position is listed, its row shows a spinner instead of its button.
     */
    ArrayList<String> favoritingList=new ArrayList<>();
    /**
     * Positions, kept as strings, whose follow succeeded while the row was off screen or in
     * another holder; the next bind plays the checked animation and drops the entry.
     */
    ArrayList<String> favoritingListAnimation=new ArrayList<>();
    Activity activity;


    /**
     * The list is kept by reference, not copied, so the caller's changes to it show here. The
     * activity drives the shine button and the shared-element transition, and in the response
     * handler it is cast to CountryFollowActivity.
     */
    public CountryFollowadapter(Context context, ArrayList<teamObject> teams_arraylist, Activity activity) {
        this.context = context;
        this.teams_arraylist = teams_arraylist;
        this.activity=activity;
    }

    @Override
    public OrderHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_country_follow, viewGroup,  false);
        return new OrderHolder(view);
    }

    @Override
    public void onBindViewHolder(final OrderHolder holder, final int position) {

        System.out.println("IMAAAAAAAAAAAAAAGE: "+teams_arraylist.get(position).getTeam_logo());
        // Glide loads the logo resized to 300 by 200 and shows the placeholder drawable both while
        // loading and on error.
        Glide.with(context).load(teams_arraylist.get(position).getTeam_logo()).apply(new RequestOptions().override(300,200).placeholder(R.drawable.ic_placeholder).error(R.drawable.ic_placeholder)).into(holder.imgviewTeamRowFavourite);
        holder.txvTeamRowFavourite.setText(teams_arraylist.get(position).getTeam_name());

        // The shine button is tied to the activity on each bind, before its checked state is set.
        holder.imgviewFavouriteRowFavourite.init(activity);
        // An is_faved of 1 means followed, and any other value shows the button unchecked. The
        // animated setChecked is used only for a queued animation entry, which is removed here so
        // that it plays once.
        if (teams_arraylist.get(position).getIs_faved()==1){
            if (favoritingListAnimation.contains(position+"")) {
                holder.imgviewFavouriteRowFavourite.setChecked(true,true);
                favoritingListAnimation.remove(position+"");
            }else
                holder.imgviewFavouriteRowFavourite.setChecked(true);
        }else
            holder.imgviewFavouriteRowFavourite.setChecked(false);

        if(animation){
            // For example, scrolling down so that row 5 binds after row 4 uses upfrombottom, and
            // scrolling back so that row 3 binds after row 5 uses downfromtop.
            Animation animation = AnimationUtils.loadAnimation(context, (position > lastPosition) ? R.anim.upfrombottom : R.anim.downfromtop);
            holder.itemView.startAnimation(animation);
            lastPosition = position;
        }

        // The row and its button share one handler, and both pass the position captured at this
        // bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveFavourite(position,holder);
            }
        });
        holder.imgviewFavouriteRowFavourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveFavourite(position,holder);
            }
        });



        // Tapping the logo opens the team profile with the id, name, logo and a team_num of 1 as
        // extras.
        holder.imgviewTeamRowFavourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, TeamProfileActivity.class );
                i.putExtra("team_id", teams_arraylist.get(position).getTeam_id());
                i.putExtra("team_name", teams_arraylist.get(position).getTeam_name());
                i.putExtra("team_logo", teams_arraylist.get(position).getTeam_logo());
                i.putExtra("team_num",1);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                System.out.println("THEIDIS: "+teams_arraylist.get(position).getTeam_id());
                // From Lollipop on, the logo gets the transition name currentMatchimag1 and is
                // passed as the shared element under that name. Older versions start the activity
                // without a transition.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    holder.imgviewTeamRowFavourite.setTransitionName("currentMatchimag1");
                    ActivityOptionsCompat options = ActivityOptionsCompat.
                            makeSceneTransitionAnimation(activity,  holder.imgviewTeamRowFavourite, ViewCompat.getTransitionName(holder.imgviewTeamRowFavourite));
                    activity.startActivity(i, options.toBundle());
                } else {
                    activity.startActivity(i);
                }
            }
        });

        // The loading state is restored from favoritingList on every bind, because a recycled
        // holder may still show another row's spinner. INVISIBLE keeps the button's space in the
        // layout while the spinner shows.
        if (favoritingList.contains(position+"")) {
            holder.progress_fav.setVisibility(View.VISIBLE);
            holder.imgviewFavouriteRowFavourite.setVisibility(View.INVISIBLE);
        } else {
            holder.progress_fav.setVisibility(View.GONE);
            holder.imgviewFavouriteRowFavourite.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Puts the row into its loading state and records the position before the call, so rebinds
     * keep the spinner until the response arrives. A tap on a row already pending is ignored.
     */
    private void saveFavourite(final int position, final OrderHolder holder) {
        if (favoritingList.contains(position+"")) return;

        holder.progress_fav.setVisibility(View.VISIBLE);
        holder.imgviewFavouriteRowFavourite.setVisibility(View.INVISIBLE);

        // Keys are positions as strings, such as "3", so the later remove calls match by equality
        // rather than removing by index.
        favoritingList.add(position+"");
        saveAfavourite(teams_arraylist.get(position).getTeam_id(),holder,position);
    }

    @Override
    public void onViewDetachedFromWindow(OrderHolder holder) {
        super.onViewDetachedFromWindow(holder);
        try {
            holder.itemView.clearAnimation();
        } catch (Exception e) {

        }
    }

    @Override
    public int getItemCount() {
        return teams_arraylist.size();
    }

    /**
     * Looks up the row's logo, name, shine button and spinner once for each inflated view. Its
     * onClick is empty, because clicks are wired in onBindViewHolder.
     */
    public class OrderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private  ImageView imgviewTeamRowFavourite;
        private TextView txvTeamRowFavourite;
        ShineButton imgviewFavouriteRowFavourite;
        CircularProgressBar progress_fav;


        OrderHolder(View itemView) {
            super(itemView);
            imgviewTeamRowFavourite = itemView.findViewById(R.id.imgview_team_row_favourite);
            txvTeamRowFavourite = itemView.findViewById(R.id.txv_team_row_favourite);
            imgviewFavouriteRowFavourite = itemView.findViewById(R.id.imgview_favourite_row_favourite);
            progress_fav = itemView.findViewById(R.id.progress_fav);
        }

        @Override
        public void onClick(View view) {

        }
    }

    /**
     * Obtains a token through Methods.signIn, then sends the follow request with it. If sign-in
     * fails, the row gets its button back and an error toast shows.
     */
    private void saveAfavourite(final int teamId, final OrderHolder holder, final int position) {

        Methods.signIn(new getTokenInterface() {
            @Override
            public void finish(String token) {
                saveFavourite(token,teamId,holder,position);

            }

            @Override
            public void faild(String error) {
                // The pending entry is cleared before the toast, so the row can be tapped again.
                followFailed(holder, position);
                Toast.makeText(context, "\u062e\u0637\u0623 \u0641\u064a \u062c\u0644\u0628 \u0627\u0644\u0628\u064a\u0627\u0646\u0627\u062a", Toast.LENGTH_SHORT).show();
            }
        },context);

    }

    /**
     * Clears the pending entry of a row whose request failed and gives it its button back. The
     * holder may show another row by now, and then the row is rebound instead.
     */
    private void followFailed(OrderHolder holder, int position) {
        favoritingList.remove(position+"");
        if (holder.getAdapterPosition() == position) {
            holder.progress_fav.setVisibility(View.GONE);
            holder.imgviewFavouriteRowFavourite.setVisibility(View.VISIBLE);
        } else notifyItemChanged(position);
    }

    private void saveFavourite(final String token, final int teamId, final OrderHolder holder, final int position) {
        // Sets the base URL from the stored link before the API is built from Common.retrofit. The
        // request is sent only when setUrl reports true; otherwise the row gets its button back.
        Common.setUrl(context, SharedPreferensessClass.getInstance(context).getLink(), new FinishGetUrlInterface() {
            @Override
            public void finish(Boolean re) {
                System.out.println("FFFFFFFFFFFFFINISH1");
                if (re) {
                    Common.api_interface apiInterface = Common.retrofit.create(Common.api_interface.class);
                    // The request carries the sign-in token, the stored notification token, the
                    // constant 1 and the team id.
                    Call<ResponseBody> request = apiInterface.favATeam(token, SharedPreferensessClass.getInstance(context).getNotificationToken(), 1, teamId);
                    System.out.println("TTTTTTTTTTTTTTTTTT: " + teamId);
                    // Retrofit's enqueue runs the call in the background and, on Android, delivers
                    // onResponse and onFailure on the main thread, so views can be changed in
                    // them.
                    request.enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            System.out.println("FFFFFFFFFFFFFINISH2");
                            try {
                                if (response.isSuccessful()) {
                                    System.out.println("FFFFFFFFFFFFFINISH3");
                                    // On success the row leaves its loading state and its pending
                                    // entry is dropped. The holder is touched only while it still
                                    // shows this position, as it may be reused for another row.
                                    if (holder.getAdapterPosition() == position) {
                                        holder.progress_fav.setVisibility(View.GONE);
                                        holder.imgviewFavouriteRowFavourite.setVisibility(View.VISIBLE);
                                    }
                                    favoritingList.remove(position+"");
                                    // A success toggles the local state. A team at 1 becomes 0 and
                                    // is stored as not a favourite, and any other value becomes 1
                                    // and is stored as a favourite. For example, 0 becomes 1, and
                                    // favStillHere turns true so the button is checked with
                                    // animation.
                                    boolean favStillHere=false;
                                    if (teams_arraylist.get(position).getIs_faved()==1) {
                                        teams_arraylist.get(position).setIs_faved(0);
                                        SharedPreferensessClass.getInstance(context).setNotFavoriteTeam(teamId);
                                    }else {
                                        teams_arraylist.get(position).setIs_faved(1);
                                        SharedPreferensessClass.getInstance(context).setFavoriteTeam(teamId);
                                        favStillHere=true;
                                    }

                                    // The activity must be a CountryFollowActivity. The holder is
                                    // updated directly only while the position lies in its visible
                                    // range and the holder still shows it.
                                    if (position>=((CountryFollowActivity)activity).layoutManager.findFirstVisibleItemPosition()&&position<=((CountryFollowActivity)activity).layoutManager.findLastVisibleItemPosition()&&holder.getAdapterPosition()==position){
                                        if (favStillHere) {
                                            holder.imgviewFavouriteRowFavourite.setChecked(true, true);
                                        } else {
                                            // When a team is unfollowed, the button is unchecked
                                            // without animation.
                                            holder.imgviewFavouriteRowFavourite.setChecked(false, false);
                                        }
                                    }else {
                                        // off screen or in another holder: animate the check when
                                        // the row is bound again, and rebind it
                                        if (favStillHere) {
                                            favoritingListAnimation.add(position+"");
                                        }
                                        notifyItemChanged(position);
                                    }
                                } else {
                                    // A non-success response gives the row its button back and
                                    // shows an error toast.
                                    followFailed(holder, position);
                                    Toast.makeText(context, "\u062e\u0637\u0623 \u0641\u064a \u062c\u0644\u0628 \u0627\u0644\u0628\u064a\u0627\u0646\u0627\u062a", Toast.LENGTH_SHORT).show();
                                    System.out.println("EEEEEEEEEEEEERRRRRRRRRR!!!: " + response.code());
                                    System.out.println("EEEEEEEEEEEEERRRRRRRRRR!!!: " + response.message());
                                    System.out.println("EEEEEEEEEEEEERRRRRRRRRR!!!: " + response.body());
                                    System.out.println("EEEEEEEEEEEEERRRRRRRRRR!!!: " + response.errorBody());
                                }
                            }catch (Exception e){
                                System.out.println("ERRRRRRRRRRRRR");
                            }

                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            // A network failure shows a short toast and gives the row its button
                            // back.
                            followFailed(holder, position);
                            Toast.makeText(context, "\u062e\u0637\u0623 \u0641\u064a \u062c\u0644\u0628 \u0627\u0644\u0628\u064a\u0627\u0646\u0627\u062a", Toast.LENGTH_SHORT).show();
                        }

                    });
                } else followFailed(holder, position);
            }
        });



    }
}
