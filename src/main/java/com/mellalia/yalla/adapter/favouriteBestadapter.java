/*
 * Shows a list of teams as rows with a logo, a name and a star button, and lets the user toggle
 * each team as a favourite on the server. A tap on the row or the star goes through saveFavourite,
 * which marks the row pending and shows a spinner, then signs in for a token, applies the stored
 * server link and sends the request. On success the team's is_faved flag is flipped and the choice
 * is saved in shared preferences and in the activity's favourites list. The adapter then switches
 * to the activity's best list and all three favourite tabs are redrawn. A tap on the logo opens
 * the team's profile instead.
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
import com.mellalia.yalla.activity.FavouriteActivity;
import com.mellalia.yalla.activity.TeamProfileActivity;
import com.mellalia.yalla.fragment.FavouriteAllFragment;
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

public class favouriteBestadapter extends RecyclerView.Adapter<favouriteBestadapter.OrderHolder> {
    /**
     * Rows shown by the adapter; it starts as the list passed in and becomes the activity's
     * isBestArray after the first successful toggle.
     */
    ArrayList<teamObject> teams_arraylist;
    /**
     * Static, so it is shared by every instance of this class: once a toggle succeeds it turns off
     * the slide-in animation for all later binds, including in new adapters of this class.
     */
    private static boolean animation = true;
    Context context;
    /**
     * Positions whose request is still running, kept as strings so remove matches by value;
     * remove("3") drops the mark of row 3, not the entry at index 3.
     */
    ArrayList<String> favoritingList = new ArrayList<>();
    /**
     * Positions that have just become favourites; the next bind of each plays the star's checked
     * animation once and then drops the mark.
     */
    ArrayList<String> favoritingListAnimation = new ArrayList<>();
    Activity activity;
    /**
     * Last bound position, used to pick the slide direction: binding row 5 after row 4 slides up
     * from the bottom, binding row 2 after row 9 slides down from the top.
     */
    private int lastPosition = -1;

    public favouriteBestadapter(Context context, ArrayList<teamObject> list, Activity activity) {
        this.context = context;
        this.teams_arraylist = list;
        this.activity = activity;
    }


    @Override
    public favouriteBestadapter.OrderHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_favourite, viewGroup, false);
        return new OrderHolder(view);
    }

    @Override
    public void onBindViewHolder(OrderHolder holder,  int position) {

        System.out.println("IMAAAAAAAAAAAAAAGE: " + teams_arraylist.get(position).getTeam_logo());
        // The logo is loaded resized to 300 by 200, with the placeholder drawable shown while it
        // loads and kept if loading fails.
        Glide.with(context)
                .load(teams_arraylist.get(position).getTeam_logo())
                .apply(new RequestOptions().override(300, 200).placeholder(R.drawable.ic_placeholder).error(R.drawable.ic_placeholder))
                .into(holder.imgviewTeamRowFavourite);

        holder.txvTeamRowFavourite.setText(teams_arraylist.get(position).getTeam_name());
        holder.imgviewFavouriteRowFavourite.init(activity);


        // A freshly favourited row shows the star checking with its animation; any other favourite
        // just shows checked, and the rest unchecked.
        if (teams_arraylist.get(position).getIs_faved() == 1) {
            if (favoritingListAnimation.contains("" + position))

            {
                holder.imgviewFavouriteRowFavourite.setChecked(true, true);// animation
                favoritingListAnimation.remove("" + position);//animation
            } else  //no animation
                holder.imgviewFavouriteRowFavourite.setChecked(true);
        } else
            holder.imgviewFavouriteRowFavourite.setChecked(false);


        // The entry animation runs only while the static flag is still on, and lastPosition is
        // updated only then.
        if (animation) {

            Animation animation = AnimationUtils.loadAnimation(context, (position > lastPosition) ? R.anim.upfrombottom : R.anim.downfromtop);
            holder.itemView.startAnimation(animation);
            lastPosition = position;
        }

        // The row and its star both toggle the team with the position from this bind; the logo's
        // own listener below takes logo taps, so they open the profile instead.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveFavourite(position, holder);
            }
        });//itemView onclick

        holder.imgviewFavouriteRowFavourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveFavourite(position, holder);
            }
        });// img favourite Onclick

        holder.imgviewTeamRowFavourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The profile screen receives the team's id, name and logo, and team_num set to 1.
                Intent intent = new Intent(context, TeamProfileActivity.class);
                intent.putExtra("team_id", teams_arraylist.get(position).getTeam_id());
                intent.putExtra("team_name", teams_arraylist.get(position).getTeam_name());
                intent.putExtra("team_logo", teams_arraylist.get(position).getTeam_logo());
                intent.putExtra("team_num", 1);
                System.out.println("THEIDIS: " + teams_arraylist.get(position).getTeam_id());


                // Shared element transitions need Lollipop or later; older devices just start the
                // profile without one.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                    // The logo is given a transition name so the profile screen can pair its own
                    // view with it during the transition.
                    holder.imgviewTeamRowFavourite.setTransitionName("currentMatchimag1");

                    ActivityOptionsCompat options = ActivityOptionsCompat.
                            makeSceneTransitionAnimation(activity, holder.imgviewTeamRowFavourite,
                                    ViewCompat.getTransitionName(holder.imgviewTeamRowFavourite));

                    activity.startActivity(intent, options.toBundle());

                } else {
                    activity.startActivity(intent);
                }
            }
        });


        // Pending rows show the spinner in place of the star, so a holder rebound to a pending
        // row, for example after scrolling, still shows it, and one reused for another row gets
        // its star back.
        if (favoritingList.contains("" + position)) {
            (holder).progress_fav.setVisibility(View.VISIBLE);
            (holder.imgviewFavouriteRowFavourite).setVisibility(View.INVISIBLE);
        } else {
            (holder).progress_fav.setVisibility(View.GONE);
            (holder.imgviewFavouriteRowFavourite).setVisibility(View.VISIBLE);
        }
    }


    /**
     * The spinner is shown and the position marked pending before the request starts, so a rebind
     * in the meantime still shows it. A tap on a row already pending is ignored.
     */
    private void saveFavourite(final int position, OrderHolder holder) {
        if (favoritingList.contains("" + position)) return;
        (holder).progress_fav.setVisibility(View.VISIBLE);
        (holder.imgviewFavouriteRowFavourite).setVisibility(View.INVISIBLE);
        favoritingList.add("" + position);
        saveAfavourite(teams_arraylist.get(position).getTeam_id(), holder, position);
    }


    /**
     * Clears any entry animation still running on a row leaving the screen, so the holder is not
     * reused mid-animation; exceptions are ignored.
     */
    @Override
    public void onViewDetachedFromWindow(OrderHolder holder) {
        super.onViewDetachedFromWindow(holder);
        try {
            (holder).itemView.clearAnimation();
        } catch (Exception e) {
        }
    }

    @Override
    public int getItemCount() {

        return teams_arraylist.size();
    }

    /**
     * Row views looked up once per inflated row; the star is a ShineButton and the spinner a
     * CircularProgressBar.
     */
    public class OrderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView imgviewTeamRowFavourite;
        private TextView txvTeamRowFavourite;
        ShineButton imgviewFavouriteRowFavourite;
        CircularProgressBar progress_fav;

        @Override
        public void onClick(View view) {

        }

        OrderHolder(View v) {
            super(v);

            imgviewTeamRowFavourite = v.findViewById(R.id.imgview_team_row_favourite);
            txvTeamRowFavourite = v.findViewById(R.id.txv_team_row_favourite);
            imgviewFavouriteRowFavourite = v.findViewById(R.id.imgview_favourite_row_favourite);

            progress_fav = v.findViewById(R.id.progress_fav);
        }
    }


    /**
     * Gets a login token through Methods.signIn and passes it on to the request; if signing in
     * fails the row's pending mark is cleared and an error toast is shown.
     */
    private void saveAfavourite(final int team_id, final OrderHolder holder, final int position) {
        Methods.signIn(new getTokenInterface() {
            @Override
            public void finish(final String token) {

                saveFavourite(token, team_id, holder, position);

            }

            @Override
            public void faild(String message) {
                favouriteFailed(holder, position);
                Toast.makeText(context, "خطأ في جلب البيانات", Toast.LENGTH_SHORT).show();
            }
        }, context);
    }

    /**
     * Clears the pending mark of a row whose request failed and gives it its star back. The holder
     * may show another row by now, and then the row is rebound instead.
     */
    private void favouriteFailed(OrderHolder holder, int position) {
        favoritingList.remove("" + position);
        // For example, if the holder tapped at row 3 now shows row 8, getAdapterPosition gives 8,
        // so row 3 is rebound, finds no pending mark and shows its star.
        if (holder.getAdapterPosition() == position) {
            (holder).progress_fav.setVisibility(View.GONE);
            (holder).imgviewFavouriteRowFavourite.setVisibility(View.VISIBLE);
        } else notifyItemChanged(position);
    }


    private void saveFavourite(final String token, final int team_id, final OrderHolder holder, final int position) {
        // The stored link is applied first. Common.retrofit is used only after setUrl reports
        // true, and when it reports false nothing is sent and the row gets its star back.
        Common.setUrl(context, SharedPreferensessClass.getInstance(context).getLink(), new FinishGetUrlInterface() {
            @Override
            public void finish(Boolean finish) {
                System.out.println("FFFFFFFFFFFFFINISH1");
                if (finish) {
                    Common.api_interface org_api_interface = Common.retrofit.create(Common.api_interface.class);
                    // The request carries the login token, the stored notification token, the
                    // constant 1 and the team id, and is sent asynchronously with the callbacks
                    // below.
                    Call<ResponseBody> call = org_api_interface.favATeam(token, SharedPreferensessClass.getInstance(context).getNotificationToken(), 1, team_id);
                    System.out.println("TTTTTTTTTTTTTTTTTT: " + team_id);
                    call.enqueue(new Callback<ResponseBody>() {

                        @Override
                        public void onResponse(Call<ResponseBody> call2, Response<ResponseBody> response) {
                            System.out.println("FFFFFFFFFFFFFINISH2");
                            try {

                                // A successful reply first hides the spinner and clears the
                                // pending mark, so the rebinds below show the star again.
                                if (response.isSuccessful()) {
                                    System.out.println("FFFFFFFFFFFFFINISH3");
                                    (holder).progress_fav.setVisibility(View.GONE);
                                    (holder).imgviewFavouriteRowFavourite.setVisibility(View.VISIBLE);
                                    favoritingList.remove("" + position);
                                    // The list may have been replaced since the tap (after a
                                    // search), so the tapped team is found again by its id.
                                    teamObject team = null;
                                    for (teamObject t : teams_arraylist) if (t.getTeam_id() == team_id) team = t;

                                    boolean favrite;
                                    // The new state comes from the local flag: 1 becomes 0 and the
                                    // team is removed, any other value becomes 1 and the team is
                                    // added.
                                    if (team.getIs_faved() == 1) {
                                        favrite = false;
                                        team.setIs_faved(0);
                                    } else {
                                        favrite = true;
                                        // Queued so the next bind of this row plays the animated
                                        // check.
                                        favoritingListAnimation.add("" + position);//animation
                                        team.setIs_faved(1);
                                    }

                                    // The choice is stored in shared preferences and mirrored in
                                    // the activity's favourites list, which the favourites tab's
                                    // adapter switches to after its own toggles.
                                    if (favrite) {
                                        SharedPreferensessClass.getInstance(context).setFavoriteTeam(team.getTeam_id());
                                        ((FavouriteActivity) activity).isFaveArray.add(team);


                                    } else {
                                        SharedPreferensessClass.getInstance(context).setNotFavoriteTeam(team.getTeam_id());
                                        ((FavouriteActivity) activity).isFaveArray.remove(team);

                                    }
                                    // From here on this tab shows the activity's best list, so
                                    // later successes look the team up in that list.
                                    teams_arraylist = ((FavouriteActivity) activity).isBestArray;
                                    // Stops the slide-in animations so the full redraw below does
                                    // not replay them on every visible row.
                                    animation = false;
                                    // All three tabs are redrawn so the changed flag and
                                    // favourites list show everywhere.
                                    notifyDataSetChanged();
                                    FavouriteAllFragment.favouriteadapter.notifyDataSetChanged();
                                    FavouriteFavouriteFragment.favouriteadapter.notifyDataSetChanged();

                                } else  {
                                    // A reply with an error status gives the row its star back,
                                    // shows an error toast and prints the status, message and
                                    // bodies.
                                    favouriteFailed(holder, position);
                                    Toast.makeText(context, "حصل خطأ", Toast.LENGTH_SHORT).show();
                                    System.out.println("EEEEEEEEEEEEERRRRRRRRRR!!!: " + response.code());
                                    System.out.println("EEEEEEEEEEEEERRRRRRRRRR!!!: " + response.message());
                                    System.out.println("EEEEEEEEEEEEERRRRRRRRRR!!!: " + response.body());
                                    System.out.println("EEEEEEEEEEEEERRRRRRRRRR!!!: " + response.errorBody());
                                }

                            } catch (Exception ex) {
                                // Any exception while applying a reply is printed and not
                                // rethrown.
                                System.out.println("ERRRRRRRRRRRRR");
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call2, Throwable t) {
                            // A failed call, such as one with no network, also gives the row its
                            // star back and shows an error toast.
                            favouriteFailed(holder, position);
                            Toast.makeText(context, "خطأ في جلب البيانات", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else favouriteFailed(holder, position);
            }
        });
    }
}
