/*
 * Shows one news item. newInstance packs title, details, date, image URL and transition name into
 * the arguments, onCreateView only inflates the layout, and onViewCreated reads the arguments back
 * and fills the views. The details string is rendered as HTML, the image is loaded with Glide, and
 * the back button removes this fragment. Each opening either shows an interstitial or advances the
 * ad counter, and then a banner ad loads. The class extends the platform android.app.Fragment, so
 * it works through the activity's getFragmentManager.
 */
package com.mellalia.yalla.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellalia.yalla.R;
import com.mellalia.yalla.utility.InterestAds;
import com.mellalia.yalla.utility.SharedPreferensessClass;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class NewsDetailsFragment extends Fragment {

    /**
     * Copied from the arguments in onViewCreated; null before that.
     */
    String title;
    String details;
    String date;
    String imgUrl;
    String transitionName;

    private LinearLayout relativeLayout3;


    private TextView txtviewName;
    private TextView txtviewDate;
    private TextView txtviewDetails;

    private ConstraintLayout cons;

    private ImageView imgview;

    private ImageButton back;

    public NewsDetailsFragment() {
        // Required empty public constructor
    }

    /**
     * The keys written here must match the getString keys in onViewCreated. Keeping the values in
     * the arguments lets a recreated fragment read them again.
     */
    public static NewsDetailsFragment newInstance(String title, String details, String date ,String imgUrl,String transitionName) {
        NewsDetailsFragment fragment = new NewsDetailsFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("details", details);
        args.putString("date", date);
        args.putString("imgUrl", imgUrl);
        args.putString("transitionName", transitionName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Requires creation through newInstance: with no arguments, getArguments returns null and
        // this line throws.
        title=getArguments().getString("title");
        details=getArguments().getString("details");
        date=getArguments().getString("date");
        imgUrl=getArguments().getString("imgUrl");
        transitionName=getArguments().getString("transitionName");

        cons=view.findViewById(R.id.cons);
        relativeLayout3 = view.findViewById(R.id.relativeLayout3);

        back = view.findViewById(R.id.back);

        txtviewName = view.findViewById(R.id.txtview_name);
        txtviewDate = view.findViewById(R.id.txtview_date);
        imgview = view.findViewById(R.id.imgview);
        txtviewDetails = view.findViewById(R.id.txtview_details);

        txtviewName.setText(title);
        System.out.println("DETAILSIS: "+details);

        // details is parsed as HTML, so its tags become styled text instead of showing literally.
        txtviewDetails.setText(Html.fromHtml( details ));
        txtviewDate.setText(date);

        // The placeholder shows while loading and after a failed load. The try drops exceptions
        // from Glide.with, which throws for a destroyed activity.
        try {
            Glide.with(getActivity())
                    .load(imgUrl)
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.ic_placeholder)
                            .error(R.drawable.ic_placeholder))
                    .into(imgview);

        }catch (Exception ignored){
        }


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes only this fragment through the platform manager; no back stack entry is
                // popped.
                getActivity().getFragmentManager().beginTransaction().remove(NewsDetailsFragment.this).commit();
            }
        });



        // Show an interstitial ad every 20 views, otherwise count this view
        SharedPreferensessClass.getInstance(getActivity());
        // The test is exact equality with 20, and the opening that shows the ad resets the counter
        // instead of adding to it.
        if(SharedPreferensessClass.getAdsTimes()==20){
            InterestAds.display(getActivity());
            SharedPreferensessClass.getInstance(getActivity());
            SharedPreferensessClass.ResetAdsTimes();
        }else{
            SharedPreferensessClass.getInstance(getActivity());
            SharedPreferensessClass.IncreaseAdsTimes();
        }


        // The banner loads on every opening, whatever the counter did.
        AdView mAdView = view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // All wiring waits for onViewCreated, which runs with the view returned here.
        return inflater.inflate(R.layout.fragment_news_details, container, false);
    }
}
