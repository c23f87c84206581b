package com.mellalia.yalla.activity;

import android.view.View;
import android.widget.Toast;

import com.mellalia.yalla.model.matchObject;
import com.mellalia.yalla.model.teamProfileObject;
import com.mellalia.yalla.network.ResultModelTeamProfile;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class TeamProfileResponseCallback implements Callback<ResultModelTeamProfile>{

    final TeamProfileActivity$7 owner;

    TeamProfileResponseCallback(TeamProfileActivity$7 owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(Call<ResultModelTeamProfile> call, Response<ResultModelTeamProfile> response) {


        try {

            // A null body throws NullPointerException here, which the catch turns into the error
            // toast.
            owner.activity.dataArray = response.body().getItems();

            ArrayList<matchObject> finishedArray = new ArrayList<>();
            ArrayList<matchObject> liveArray = new ArrayList<>();
            ArrayList<matchObject> nextArray = new ArrayList<>();

            if (owner.activity.dataArray.size() > 0) {

                System.out.println("DDDDDDDDDDDDDDD: " + owner.activity.dataArray.size());
                // Only the first item's recent matches are split by status.
                teamProfileObject mainItem = owner.activity.dataArray.get(0);

                ArrayList<matchObject> matchesArray = mainItem.getRecent_matches();

                // live_stu: 0 = upcoming, 1 = live, 2 = finished
                for (matchObject object : matchesArray) {

                    int status = Integer.parseInt(object.getLive_stu());

                    // Statuses other than 0, 1 and 2 are dropped from all three lists.
                    switch (status) {

                        case 0: {

                            nextArray.add(object);
                            break;
                        }

                        case 1: {

                            liveArray.add(object);
                            break;
                        }

                        case 2: {

                            finishedArray.add(object);
                            break;
                        }

                    }

                }
            }

            // Called even when the items are empty, with three empty lists.
            owner.activity.setAdapter(owner.activity.dataArray, finishedArray, liveArray, nextArray);


        } catch (NullPointerException ex) {

            Toast.makeText(owner.activity.getBaseContext(),
                    "خطأ في جلب البيانات",
                    Toast.LENGTH_SHORT).show();

            // The progress view is hidden only on the error paths here.
            owner.activity.getProgressView().setVisibility(View.GONE);
        }

    }

    @Override
    public void onFailure(Call<ResultModelTeamProfile> call, Throwable t) {

        Toast.makeText(owner.activity.getBaseContext(),
                "خطأ في جلب البيانات",
                Toast.LENGTH_SHORT).show();

        owner.activity.getProgressView().setVisibility(View.GONE);
    }
}
