/*
 * Lists all teams with a logo, a name and a favourite star, lets the user toggle a team as a
 * favourite through a network request, and opens the team's profile from the logo. A tap on the
 * row or the star goes to saveFavourite, then to saveAfavourite for a sign-in token, then to the
 * four-argument saveFavourite, which resolves the base address and sends the toggle. Pending
 * positions sit in favoritingList so the spinner survives rebinding, and favoritingListAnimation
 * marks rows whose star should animate on the next bind. On success the adapter flips the team's
 * flag, updates stored preferences and FavouriteActivity's favourites list, takes that activity's
 * full team list as its own, and refreshes two fragments' adapters.
 */
package com.mellalia.yalla.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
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
import com.mellalia.yalla.activity.FavouriteActivity;
import com.mellalia.yalla.activity.TeamProfileActivity;
import com.mellalia.yalla.fragment.FavouriteBestFragment;
import com.mellalia.yalla.fragment.FavouriteFavouriteFragment;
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

public class favouriteAlladapter extends RecyclerView.Adapter<favouriteAlladapter.OrderHolder> {

    Context context;
    Activity activity;
    ArrayList<teamObject> teams_arraylist;
    /**
     * The last position that ran an entry animation. A higher position slides up from the bottom
     * and a lower one drops from the top, so the scroll direction picks the animation. It starts
     * at -1, so position 0 slides up.
     */
    private int lastPosition = -1;
    /**
     * Static, so every instance of this adapter shares it. After the first successful toggle it
     * turns false, and nothing here sets it back to true, so entry animations stay off for all
     * later instances in the process.
     */
    private static boolean animation = true;
    /**
     * Positions with a request in flight, stored as strings (position 3 is "3") so that contains
     * and remove(Object) match by value instead of treating an int as an index.
     */
    ArrayList<String> favoritingList = new ArrayList<String>();
    /**
     * Positions that just became a favourite. The next bind plays the star's checked animation
     * once and then drops the mark.
     */
    ArrayList<String> favoritingListAnimation = new ArrayList<String>();

    public favouriteAlladapter(Context context, ArrayList<teamObject> arr, Activity act) {
        this.context = context;
        this.teams_arraylist = arr;
        this.activity = act;


    }


    @NonNull
    @Override
    public OrderHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View xmlView = LayoutInflater.from(context).inflate(R.layout.row_favourite, viewGroup, false);
        return new OrderHolder(xmlView);
    }


    @Override
    public void onBindViewHolder(@NonNull final favouriteAlladapter.OrderHolder xMyHolder, final int position) {


        System.out.println("IMAAAAAAAAAAAAAAGE: " + teams_arraylist.get(position).getTeam_logo());
        // override(300, 200) has Glide decode the logo at that size rather than at the image's
        // full size.
        Glide.with(context).load(teams_arraylist.get(position).getTeam_logo()).apply(new RequestOptions().override(300, 200).placeholder(R.drawable.ic_placeholder).error(R.drawable.ic_placeholder)).into(xMyHolder.imgviewTeamRowFavourite);

        xMyHolder.txvTeamRowFavourite.setText(teams_arraylist.get(position).getTeam_name());


        // An is_faved value of 1 means favourite; any other value shows an unchecked star.
        if (teams_arraylist.get(position).getIs_faved() == 1) {
            if (favoritingListAnimation.contains("" + position)) {
                // The second true animates the check. The mark is removed straight away, so later
                // rebinds of this row set the star without animating.
                xMyHolder.imgviewFavouriteRowFavourite.setChecked(true, true);
                favoritingListAnimation.remove("" + position);

            } else {
                xMyHolder.imgviewFavouriteRowFavourite.setChecked(true);

            }

        } else {
            xMyHolder.imgviewFavouriteRowFavourite.setChecked(false);

        }




        // This condition reads the static field; the local Animation declared inside hides it only
        // within the block.
        if (animation){
            Animation animation = AnimationUtils.loadAnimation(context, (position > lastPosition) ? R.anim.upfrombottom : R.anim.downfromtop);
            xMyHolder.itemView.startAnimation(animation);
            lastPosition = position;
        }


        // Row and star taps both call saveFavourite with the position captured at bind time.
        xMyHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                saveFavourite(position, xMyHolder);

            }
        });

        xMyHolder.imgviewFavouriteRowFavourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveFavourite(position, xMyHolder);

            }
        });

        // A logo tap opens the team profile with the team's id, name and logo, plus a team_num of
        // 1, as extras.
        xMyHolder.imgviewTeamRowFavourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(context, TeamProfileActivity.class);
                i.putExtra("team_id", teams_arraylist.get(position).getTeam_id());
                i.putExtra("team_name", teams_arraylist.get(position).getTeam_name());
                i.putExtra("team_logo", teams_arraylist.get(position).getTeam_logo());
                i.putExtra("team_num", 1);
                System.out.println("THEIDIS: " + teams_arraylist.get(position).getTeam_id());
                // From Lollipop on, the logo gets the transition name currentMatchimag1 and is
                // shared into the profile screen, whose image must carry the same name for the
                // transition to match. Older versions just start the activity.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    xMyHolder.imgviewTeamRowFavourite.setTransitionName("currentMatchimag1");
                    ActivityOptionsCompat options = ActivityOptionsCompat.
                            makeSceneTransitionAnimation(activity, xMyHolder.imgviewTeamRowFavourite, ViewCompat.getTransitionName(xMyHolder.imgviewTeamRowFavourite));

                    activity.startActivity(i, options.toBundle());
                } else {
                    activity.startActivity(i);
                }

            }
        });




        // Visibility is set both ways on every bind, so a holder recycled from a pending row does
        // not keep its spinner, and a pending row keeps it after a rebind.
        if (favoritingList.contains("" + position)) {
            xMyHolder.progress_fav.setVisibility(View.VISIBLE);
            xMyHolder.imgviewFavouriteRowFavourite.setVisibility(View.INVISIBLE);
        } else {
            xMyHolder.progress_fav.setVisibility(View.GONE);
            xMyHolder.imgviewFavouriteRowFavourite.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the spinner and marks the position as pending before sign-in starts, so a rebind
     * during the request keeps the spinner. A tap on a row already pending is ignored.
     */
    private void saveFavourite(final int position, final OrderHolder myHolder) {
        if (favoritingList.contains("" + position)) return;

        myHolder.progress_fav.setVisibility(View.VISIBLE);
        myHolder.imgviewFavouriteRowFavourite.setVisibility(View.INVISIBLE);

        // The string form of the position is the key here, and both the success path and
        // favouriteFailed remove that same string.
        favoritingList.add("" + position);
        // The team id is read at tap time and passed along; the success path uses it to find the
        // team again.
        saveAfavourite(teams_arraylist.get(position).getTeam_id(), myHolder, position);
    }

    @Override
    public void onViewDetachedFromWindow(OrderHolder holder) {
        // Clears the entry animation when the row detaches; exceptions are ignored.
        super.onViewDetachedFromWindow(holder);
        try {
            holder.itemView.clearAnimation();
        } catch (Exception e) {

        }
    }

    /**
     * Signs in first to obtain a token. If sign-in fails, the row gets its star back and an error
     * toast shows.
     */
    private void saveAfavourite(final int id, final OrderHolder myHolder, final int position) {
        Methods.signIn(new getTokenInterface() {
            @Override
            public void finish(String token) {

                // Hands the token to the overload that resolves the base address and sends the
                // request.
                saveFavourite(token, id, myHolder, position);

            }

            @Override
            public void faild(String error) {
                favouriteFailed(myHolder, position);
                Toast.makeText(context, "خطأ في جلب البيانات", Toast.LENGTH_SHORT).show();
            }
        }, context);
    }

    /**
     * Clears the pending mark of a row whose request failed and gives it its star back. The holder
     * may show another row by now, and then the row is rebound instead.
     */
    private void favouriteFailed(OrderHolder myHolder, int position) {
        // Removing a string that is not there does nothing, so a second call for the same position
        // has no further effect on the list.
        favoritingList.remove("" + position);
        if (myHolder.getAdapterPosition() == position) {
            myHolder.progress_fav.setVisibility(View.GONE);
            myHolder.imgviewFavouriteRowFavourite.setVisibility(View.VISIBLE);
        } else notifyItemChanged(position);
    }

    /**
     * Resolves the base address first; the request is only sent when that succeeds. When it does
     * not, setUrl shows its toast and the row gets its star back.
     */
    private void saveFavourite(String s, final int id, final OrderHolder myHolder, final int position) {

        final String token = s;
        Common.setUrl(context, SharedPreferensessClass.getInstance(context).getLink(), new FinishGetUrlInterface() {
            @Override
            public void finish(Boolean isFinish) {
                if (isFinish) {
                    // Common.retrofit is read only after setUrl has reported success.
                    Common.api_interface api = Common.retrofit.create(Common.api_interface.class);
                    // The request takes the sign-in token, the stored notification token, a fixed
                    // 1 and the team id. The arguments are the same whether the team is being
                    // added or removed; the team's current flag decides afterwards which way it
                    // flips.
                    api.favATeam(token, SharedPreferensessClass.getInstance(context).getNotificationToken(), 1, id).enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            try {
                                if (response.isSuccessful()) {

                                    // The holder may show another row by now; the full refresh
                                    // below rebinds every row and sets each one's views from its
                                    // own state.
                                    myHolder.progress_fav.setVisibility(View.GONE);
                                    myHolder.imgviewFavouriteRowFavourite.setVisibility(View.VISIBLE);
                                    favoritingList.remove("" + position);
                                    // The list may have been replaced since the tap (after a
                                    // search), so the tapped team is found again by its id.
                                    teamObject team = null;
                                    for (teamObject t : teams_arraylist) if (t.getTeam_id() == id) team = t;
                                    boolean whatToDO;
                                    // Example: a team with is_faved 1 becomes 0 and is dropped
                                    // from the favourites; with 0 it becomes 1, is added, and its
                                    // row is marked to animate.
                                    if (team.getIs_faved() == 1) {
                                        team.setIs_faved(0);
                                        whatToDO = false;
                                    } else {
                                        favoritingListAnimation.add("" + position);
                                        team.setIs_faved(1);
                                        whatToDO = true;
                                    }
                                    if (whatToDO) {
                                        // Stored preferences and FavouriteActivity's isFaveArray
                                        // change in the same direction as the flag. The cast
                                        // requires this adapter's activity to be a
                                        // FavouriteActivity.
                                        SharedPreferensessClass.getInstance(context).setFavoriteTeam(team.getTeam_id());
                                        ((FavouriteActivity) activity).isFaveArray.add(team);
                                    } else {
                                        SharedPreferensessClass.getInstance(context).setNotFavoriteTeam(team.getTeam_id());
                                        ((FavouriteActivity) activity).isFaveArray.remove(team);
                                    }
                                    // The adapter then takes FavouriteActivity's allTeamsArray as
                                    // its list, so the full team list shows again and the item
                                    // count follows that list.
                                    teams_arraylist = ((FavouriteActivity) activity).allTeamsArray;
                                    // Turning off the static flag keeps the full refresh below
                                    // from replaying the entry animation on every row.
                                    animation = false;
                                    notifyDataSetChanged();


                                    // The two fragments' static adapters are refreshed so their
                                    // lists show the new favourite state too.
                                    FavouriteBestFragment.favouriteadapter.notifyDataSetChanged();
                                    FavouriteFavouriteFragment.favouriteadapter.notifyDataSetChanged();




                                } else {
                                    // A response that is not successful shows a short error toast
                                    // and gives the row its star back.
                                    favouriteFailed(myHolder, position);
                                    Toast.makeText(context, "حصل خطأ", Toast.LENGTH_SHORT).show();

                                }
                            } catch (Exception e) {
                                // An exception in this handler is only printed; no toast is shown
                                // for it.
                                System.out.println("ERRRRRRRRRRRRR: " + e.getMessage());

                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            // A network failure shows an error toast and gives the row its star
                            // back.
                            favouriteFailed(myHolder, position);
                            Toast.makeText(context, "خطأ في جلب البيانات", Toast.LENGTH_SHORT).show();

                        }
                    });
                } else favouriteFailed(myHolder, position);
            }
        });




    }

    @Override
    public int getItemCount() {
        // Counts whichever list is current, which after a successful toggle is FavouriteActivity's
        // allTeamsArray.
        return teams_arraylist.size();
    }


    /**
     * Holds a row's views. The star and the spinner have package access, and the request callbacks
     * above change their visibility.
     */
    public class OrderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView imgviewTeamRowFavourite;
        private TextView txvTeamRowFavourite;
        ShineButton imgviewFavouriteRowFavourite;
        CircularProgressBar progress_fav;


        OrderHolder(View view) {
            super(view);

            imgviewTeamRowFavourite = view.findViewById(R.id.imgview_team_row_favourite);
            txvTeamRowFavourite = view.findViewById(R.id.txv_team_row_favourite);
            imgviewFavouriteRowFavourite = view.findViewById(R.id.imgview_favourite_row_favourite);
            progress_fav = view.findViewById(R.id.progress_fav);
        }

        @Override
        public void onClick(View v) {


        }


    }


}
