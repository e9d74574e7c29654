package com.torlavan.diyanet.ram.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torlavan.diyanet.ram.R;
import com.torlavan.diyanet.ram.ui.activity.BaseFragment;
import com.torlavan.diyanet.ram.ui.activity.MainActivity;
import com.torlavan.diyanet.ram.util.AppUtils;

public class AboutFragment extends BaseFragment {

    /**
     * String resource id of the toolbar title, resolved through getString in initToolbar.
     */
    private static final int TITLE = R.string.title_about;

    @BindView(R.id.versionTxt)
    TextView versionTxt;
    @BindView(R.id.copyrightTxt)
    TextView copyrightTxt;
    @BindView(R.id.facebookImg)
    ImageView facebookImg;
    @BindView(R.id.twitterImg)
    ImageView twitterImg;
    @BindView(R.id.shareLayout)
    LinearLayout shareLayout;
    @BindView(R.id.rateLayout)
    LinearLayout rateLayout;
    @BindView(R.id.feedbackLayout)
    LinearLayout feedbackLayout;

    private AppCompatActivity activity;
    private View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_about, container, false);
        ButterKnife.bind(this, view);

        initToolbar();
        init();

        return view;
    }

    private void init() {

        // The about_version format string receives the version text from AppUtils.getAppVersion as
        // its one argument.
        versionTxt.setText(getString(R.string.about_version, AppUtils.getAppVersion(getActivity())));
        // The year is fixed in the format string; only the company name comes from resources.
        copyrightTxt.setText(String.format("Copyright \u00a9 2017, %s", getString(R.string.about_company)));
    }

    @OnClick(R.id.mailTxt)
    void mailClick() {

        // The body starts with three blank lines so the user types above a block of device
        // details: OS release, app version, manufacturer and model.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@app-mail.example"});
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.about_mail_subject) + " " + getString(R.string.about_feedback));
        intent.putExtra(Intent.EXTRA_TEXT, "\n\n\nOS Version : " + Build.VERSION.RELEASE + "\nApp Version : " + AppUtils.getAppVersion(getActivity()) + "\nDevice : " + Build.MANUFACTURER + " " + Build.MODEL + "\n");
        // createChooser makes the system show an app picker every time instead of using a
        // remembered default.
        startActivity(Intent.createChooser(intent, getString(R.string.about_send_mail)));
    }

    /* Social Media Actions */
    @OnClick(R.id.facebookImg)
    void facebookClick() {

        AppUtils.openFacebookProfile(getActivity());
    }

    @OnClick(R.id.twitterImg)
    void twitterClick() {

        AppUtils.openTwitterProfile(getActivity());
    }

    /* Shares Actions */
    @OnClick(R.id.shareLayout)
    void shareClick() {

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.about_mail_subject));
        // The package name is appended to the about_app_link text with no separator in between.
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.about_app_link) + getActivity().getPackageName());
        startActivity(Intent.createChooser(intent, getString(R.string.about_share)));
    }

    @OnClick(R.id.rateLayout)
    void rateClick() {

        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getActivity().getPackageName())));
    }

    @OnClick(R.id.feedbackLayout)
    void feedbackClick() {

        // Builds the same mail intent as mailClick, so the mail text and the feedback row produce
        // identical messages.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@app-mail.example"});
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.about_mail_subject) + " " + getString(R.string.about_feedback));
        intent.putExtra(Intent.EXTRA_TEXT, "\n\n\nOS Version : " + Build.VERSION.RELEASE + "\nApp Version : " + AppUtils.getAppVersion(getActivity()) + "\nDevice : " + Build.MANUFACTURER + " " + Build.MODEL + "\n");
        startActivity(Intent.createChooser(intent, getString(R.string.about_send_mail)));
    }

    /* Toolbar Functions */
    private void initToolbar() {

        activity = (AppCompatActivity) getActivity();
        ((MainActivity) activity).setCustomTitle(getString(TITLE));
        // setHasOptionsMenu lets this fragment take part in the host's options menu.
        setHasOptionsMenu(true);
    }
}
