/*
 * Shows the fast prayer image and plays its tr or ar recording. init loads the image with Glide
 * and creates one MediaPlayer per recording. Each play button toggles its own player, and starting
 * one track stops the other, so at most one plays at a time. Every stop rewinds to the start and
 * restores the play icon, whether it comes from a button, from onPause or from a track's
 * completion listener. initToolbar must run before init, because MediaPlayer.create uses the
 * activity it stores.
 */
package com.torlavan.diyanet.ram.ui.fragment;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.torlavan.diyanet.ram.R;
import com.torlavan.diyanet.ram.ui.activity.BaseFragment;
import com.torlavan.diyanet.ram.ui.activity.MainActivity;

public class FastPrayerFragment extends BaseFragment {

    private static final int TITLE = R.string.title_fast_prayer;

    @BindView(R.id.fastPrayerImg)
    ImageView fastPrayerImg;
    @BindView(R.id.playArImg)
    ImageView playArImg;
    @BindView(R.id.playTrImg)
    ImageView playTrImg;

    private MediaPlayer trPlayer;
    private MediaPlayer arPlayer;
    private AppCompatActivity activity;
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_fast_prayer, container, false);
        ButterKnife.bind(this, view);

        initToolbar();
        init();

        // Here the tablet flag is read straight from resources, and the card wrapper gets an
        // elevation of 3.
        if (view.getContext().getResources().getBoolean(R.bool.isTablet)) {
            CardView cardView = new CardView(view.getContext());
            cardView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            ));
            cardView.addView(view);
            cardView.setCardElevation(3);
            return cardView;
        }

        return view;
    }

    private void init() {

        // Fast Prayer Image Loading
        Glide.with(this).load(R.drawable.iftar_duasi_2).crossFade().into(fastPrayerImg);

        // MediaPlayer.create returns players that are already prepared, so start can be called on
        // the first tap.
        trPlayer = MediaPlayer.create(activity, R.raw.iftar_duasi_tr);
        arPlayer = MediaPlayer.create(activity, R.raw.iftar_duasi_ar);

        // When a track ends on its own, only its icon is reset; a later start on a completed
        // player plays it again from the beginning.
        trPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playTrImg.setImageResource(R.drawable.play);
            }
        });

        arPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playArImg.setImageResource(R.drawable.play);
            }
        });

    }

    @OnClick(R.id.playTrImg)
    void onPlayTr() {

        // A tap while the track is playing stops it. pause followed by seekTo(0) acts as a stop
        // that keeps the player prepared for the next start.
        if (trPlayer != null && trPlayer.isPlaying()) {

            trPlayer.pause();
            trPlayer.seekTo(0);
            playTrImg.setImageResource(R.drawable.play);

        }else{

            // Starting tr first stops ar the same way, so only one track is audible.
            if(arPlayer != null && arPlayer.isPlaying()) {
                arPlayer.pause();
                arPlayer.seekTo(0);
                playArImg.setImageResource(R.drawable.play);
            }

            trPlayer.start();
            playTrImg.setImageResource(R.drawable.pause);
        }

    }

    @OnClick(R.id.playArImg)
    void onPlayAr() {

        // Mirrors onPlayTr with the two players and icons swapped.
        if(arPlayer != null && arPlayer.isPlaying()) {

            arPlayer.pause();
            arPlayer.seekTo(0);
            playArImg.setImageResource(R.drawable.play);

        }else{

            if(trPlayer != null && trPlayer.isPlaying()){
                trPlayer.pause();
                trPlayer.seekTo(0);
                playTrImg.setImageResource(R.drawable.play);
            }

            arPlayer.start();
            playArImg.setImageResource(R.drawable.pause);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Players are released with their view, since a new view creates new players.
        if(trPlayer != null) trPlayer.release();
        if(arPlayer != null) arPlayer.release();
    }

    /**
     * Leaving the screen stops a playing track, rewinds it and resets its icon.
     */
    @Override
    public void onPause() {
        super.onPause();

        // Each player is checked on its own, so one that is paused and already rewound is left
        // untouched.
        if(trPlayer != null && trPlayer.isPlaying()){
            trPlayer.pause();
            trPlayer.seekTo(0);
            playTrImg.setImageResource(R.drawable.play);

        }

        if(arPlayer != null && arPlayer.isPlaying()){
            arPlayer.pause();
            arPlayer.seekTo(0);
            playArImg.setImageResource(R.drawable.play);
        }
    }

    /* Toolbar Functions */
    private void initToolbar() {

        activity = (AppCompatActivity) getActivity();
        ((MainActivity) activity).setCustomTitle(getString(TITLE));
        setHasOptionsMenu(true);
    }

}
