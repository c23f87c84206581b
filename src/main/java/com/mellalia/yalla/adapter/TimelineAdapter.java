/*
 * Draws a match timeline, one row per TimelineObject, with a TimelineView marker down the middle
 * and the event's content beside it. getItemViewType turns each position and the item count into a
 * line type that both the holder constructor and each bind hand to the marker; the event's type
 * then decides which of the goal, comment and half-time views show and what marker is drawn. Goal
 * rows open GoalCommentActivity on tap with a team logo taken from the host MatchProfileActivity.
 * lastPosition carries over between binds to pick the entry animation direction.
 */
package com.mellalia.yalla.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellalia.yalla.R;
import com.mellalia.yalla.activity.GoalCommentActivity;
import com.mellalia.yalla.activity.MatchProfileActivity;
import com.mellalia.yalla.model.TimelineObject;
import com.mellalia.yalla.utility.ConsStrings;
import com.github.vipulasri.timelineview.TimelineView;

import java.util.ArrayList;

public class TimelineAdapter extends RecyclerView.Adapter<TimelineAdapter.TimeLineViewHolder> {
    Context context;
    /**
     * Kept by reference; getItemCount and getItemViewType both read its current size.
     */
    ArrayList<TimelineObject> timeline_arraylist;
    /**
     * Set on each goal bind to whether that goal belonged to team 1.
     */
    boolean teamA = false;
    /**
     * Starting at -1 makes the first bind count as moving down.
     */
    private  int lastPosition = -1;

    public TimelineAdapter(Context context, ArrayList<TimelineObject> timeline_arraylist) {
        this.context = context;
        this.timeline_arraylist = timeline_arraylist;
    }

    @Override
    public TimeLineViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so layout parameters on the row's root element in the XML are
        // not applied.
        View view = View.inflate(parent.getContext(), R.layout.row_timeline, null);

        // viewType comes from getItemViewType and sets the marker's line shape when the holder is
        // created; onBindViewHolder sets it again from the holder's view type.
        return new TimeLineViewHolder(view,viewType);
    }

    @Override
    public void onBindViewHolder(TimeLineViewHolder holder, final int position) {
        final TimelineObject timelineObject = timeline_arraylist.get(position);
        // Holders are reused across event types, so each case sets the visibility of the views it
        // relies on. The goal row is shown in every case except 6. The click listener of case 1
        // and the empty line ends of cases 7 and 8 are reset here first.
        holder.itemView.setOnClickListener(null);
        holder.timeMarker.initLine(holder.getItemViewType());
        // A type matching no case leaves every view as this holder's last bind set it.
        switch (timelineObject.getType()){
            case ConsStrings.TIMELINE_TYPE_GOAL:
                holder.framTimelineComment.setVisibility(View.GONE);
                holder.framTimelineHalfTime.setVisibility(View.GONE);
                holder.linearTimelineGoal.setVisibility(View.VISIBLE);
                Drawable ballDrawable = context.getResources().getDrawable(R.drawable.ic_football);
                holder.timeMarker.setMarker(ballDrawable);
                // 20 dp turned into pixels, so at density 2.0 the marker is 40 pixels.
                holder.timeMarker.setMarkerSize((int) (20 * context.getResources().getDisplayMetrics().density));
                // Team 1 goals go on the right and any other team value on the left; the unused
                // side is INVISIBLE rather than GONE, so it keeps its space in the layout.
                if (timelineObject.getTeam() == 1){
                    holder.constTimelineGoalRight.setVisibility(View.VISIBLE);
                    holder.const_timeline_goal_left.setVisibility(View.INVISIBLE);
                    holder.txvGoalTimelineRightText.setText(timelineObject.getText());
                    holder.txvGoalTimelineRightTime.setText(timelineObject.getTime() + "");
                    teamA = true;
                }else {
                    holder.const_timeline_goal_left.setVisibility(View.VISIBLE);
                    holder.constTimelineGoalRight.setVisibility(View.INVISIBLE);
                    holder.txvGoalTimelineLeftText.setText(timelineObject.getText());
                    holder.txvGoalTimelineLeftTime.setText(timelineObject.getTime() + "");
                    teamA = false;
                }

                // The listener captures this bind's timelineObject, so a tap uses the event on
                // screen, not one from an earlier bind of the same holder.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, GoalCommentActivity.class);
                        intent.putExtra("extra_comment_id", timelineObject.getId());
                        intent.putExtra("extra_comment_title", timelineObject.getText());
                        intent.putExtra("extra_comment_date", timelineObject.getDate_added());
                        // A team 1 goal sends team A's logo and any other sends team B's, read
                        // from the host activity at tap time; a context that is not a
                        // MatchProfileActivity makes this cast throw ClassCastException.
                        intent.putExtra("extra_comment_image", timelineObject.getTeam() == 1 ? ((MatchProfileActivity)context).matchInfoObject.getTeam_logo_a() : ((MatchProfileActivity)context).matchInfoObject.getTeam_logo_b());
                        context.startActivity(intent);
                    }
                });
                break;
            case ConsStrings.TIMELINE_TYPE_COMMENT:
                // Comment rows show the comment frame and keep the goal row visible with both goal
                // sides hidden.
                holder.framTimelineComment.setVisibility(View.VISIBLE);
                holder.framTimelineHalfTime.setVisibility(View.GONE);
                holder.linearTimelineGoal.setVisibility(View.VISIBLE);
                holder.const_timeline_goal_left.setVisibility(View.INVISIBLE);
                holder.constTimelineGoalRight.setVisibility(View.INVISIBLE);
                holder.txvTimelineComment.setText(timelineObject.getText());
                Drawable drawable = context.getResources().getDrawable(R.drawable.marker);
                holder.timeMarker.setMarker(drawable);
                // One pixel, the same as gap rows, so the marker is barely drawn at this event.
                holder.timeMarker.setMarkerSize(1);
                break;
            // Empty rows set neither marker drawable nor size, so the marker stays as this
            // holder's last bind left it; the left side is GONE here, where other cases use
            // INVISIBLE.
            case ConsStrings.TIMELINE_TYPE_EMPTY:
                holder.linearTimelineGoal.setVisibility(View.VISIBLE);
                holder.const_timeline_goal_left.setVisibility(View.GONE);
                holder.constTimelineGoalRight.setVisibility(View.INVISIBLE);
                holder.framTimelineComment.setVisibility(View.INVISIBLE);
                holder.framTimelineHalfTime.setVisibility(View.GONE);
                break;
            // Start rows use the plain marker at 35 pixels; unlike the goal marker this size is
            // not scaled by screen density.
            case ConsStrings.TIMELINE_TYPE_START:
                holder.linearTimelineGoal.setVisibility(View.VISIBLE);
                holder.const_timeline_goal_left.setVisibility(View.INVISIBLE);
                holder.constTimelineGoalRight.setVisibility(View.INVISIBLE);
                holder.framTimelineComment.setVisibility(View.INVISIBLE);
                holder.framTimelineHalfTime.setVisibility(View.GONE);
                Drawable drawableEndGame = context.getResources().getDrawable(R.drawable.marker);
                holder.timeMarker.setMarker(drawableEndGame);
                holder.timeMarker.setMarkerSize(35);
                break;
            // Gap rows hide the comment frame with GONE, so unlike comment, empty and start rows
            // it takes no space.
            case ConsStrings.TIMELINE_TYPE_GAP:
                holder.linearTimelineGoal.setVisibility(View.VISIBLE);
                holder.const_timeline_goal_left.setVisibility(View.INVISIBLE);
                holder.constTimelineGoalRight.setVisibility(View.INVISIBLE);
                holder.framTimelineComment.setVisibility(View.GONE);
                holder.framTimelineHalfTime.setVisibility(View.GONE);
                Drawable card = context.getResources().getDrawable(R.drawable.marker);
                holder.timeMarker.setMarker(card);
                holder.timeMarker.setMarkerSize(1);
                break;
            case ConsStrings.TIMELINE_TYPE_HALF_TIME:
                // Half-time rows hide the whole goal row and show only the half-time frame; the
                // goal sides keep their old visibility, which has no effect while their parent is
                // GONE.
                holder.linearTimelineGoal.setVisibility(View.GONE);
                holder.framTimelineComment.setVisibility(View.GONE);
                holder.framTimelineHalfTime.setVisibility(View.VISIBLE);
                break;
            case ConsStrings.TIMELINE_TYPE_START_EMPTY_START:
                holder.linearTimelineGoal.setVisibility(View.VISIBLE);
                holder.const_timeline_goal_left.setVisibility(View.INVISIBLE);
                holder.constTimelineGoalRight.setVisibility(View.INVISIBLE);
                holder.framTimelineComment.setVisibility(View.INVISIBLE);
                holder.framTimelineHalfTime.setVisibility(View.GONE);
                // Same as the start row, but the marker's line is drawn with an empty start.
                holder.timeMarker.setEmptyStart(true);
                Drawable drawableStartGame = context.getResources().getDrawable(R.drawable.marker);
                holder.timeMarker.setMarker(drawableStartGame);
                holder.timeMarker.setMarkerSize(35);
                break;
            case ConsStrings.TIMELINE_TYPE_START_EMPTY_END:
                holder.linearTimelineGoal.setVisibility(View.VISIBLE);
                holder.const_timeline_goal_left.setVisibility(View.INVISIBLE);
                holder.constTimelineGoalRight.setVisibility(View.INVISIBLE);
                holder.framTimelineComment.setVisibility(View.INVISIBLE);
                holder.framTimelineHalfTime.setVisibility(View.GONE);
                // Same as the start row, but the marker's line is drawn with an empty end.
                holder.timeMarker.setEmptyEnd(true);
                Drawable drawableEmptyGame = context.getResources().getDrawable(R.drawable.marker);
                holder.timeMarker.setMarker(drawableEmptyGame);
                holder.timeMarker.setMarkerSize(35);
                break;
        }

        // A position above the last bound one slides up from the bottom and a lower one drops from
        // the top; binds of 6, 7, then 2 give up, up, down.
        Animation animation = AnimationUtils.loadAnimation(context, (position > lastPosition) ? R.anim.upfrombottom : R.anim.downfromtop);
        holder.itemView.startAnimation(animation);
        lastPosition = position;
    }

    @Override
    public void onViewDetachedFromWindow(final TimeLineViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        try {
            // Stops an entry animation still running when the row leaves the window, so a reused
            // view does not start its next bind mid-animation.
            holder.itemView.clearAnimation();
        } catch (Exception ignored) {

        }
    }

    @Override
    public int getItemCount() {
        // Also read by getItemViewType, so the line type of each row depends on the list size at
        // bind time.
        return timeline_arraylist.size();
    }

    public class TimeLineViewHolder extends RecyclerView.ViewHolder implements  View.OnClickListener{
        private TimelineView timeMarker;
        private ConstraintLayout constTimelineGoalRight , const_timeline_goal_left;
        private TextView txvGoalTimelineRightText , txvGoalTimelineRightTime ,txvGoalTimelineLeftText , txvGoalTimelineLeftTime , txvTimelineComment
                , txvTimelineHalfTime;

        private FrameLayout framTimelineComment , framTimelineHalfTime;
        private LinearLayout linearTimelineGoal;


        /**
         * viewType is the value getItemViewType gave for the position this holder was created for.
         */
        public TimeLineViewHolder(View itemView, int viewType) {
            super(itemView);
            timeMarker = itemView.findViewById(R.id.time_marker);

            timeMarker.initLine(viewType);
            constTimelineGoalRight = itemView.findViewById(R.id.const_timeline_goal_right);
            const_timeline_goal_left = itemView.findViewById(R.id.const_timeline_goal_left);
            txvGoalTimelineRightText = itemView.findViewById(R.id.txv_goal_timeline_right_text);
            txvGoalTimelineRightTime = itemView.findViewById(R.id.txv_goal_timeline_right_time);
            timeMarker = itemView.findViewById(R.id.time_marker);
            txvGoalTimelineLeftText = itemView.findViewById(R.id.txv_goal_timeline_left_text);
            txvGoalTimelineLeftTime = itemView.findViewById(R.id.txv_goal_timeline_left_time);

            framTimelineComment = itemView.findViewById(R.id.fram_timeline_comment);
            txvTimelineComment = itemView.findViewById(R.id.txv_timeline_comment);

            linearTimelineGoal = itemView.findViewById(R.id.linear_timeline_goal);

            framTimelineHalfTime = itemView.findViewById(R.id.fram_timeline_half_time);
            txvTimelineHalfTime = itemView.findViewById(R.id.txv_timeline_half_time);
        }

        @Override
        public void onClick(View v) {

        }
    }

    @Override
    public int getItemViewType(int position) {
        // The line type depends only on position and item count, so rows at the ends of the list
        // can get different line shapes from rows in the middle.
        return TimelineView.getTimeLineViewType(position,getItemCount());
    }

}
