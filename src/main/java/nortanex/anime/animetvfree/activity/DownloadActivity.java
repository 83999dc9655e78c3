/*
 * Shows a screen with four download buttons, each opening the URL held in its own field through
 * whatever app handles a view intent for it. onCreate inflates the layout, binds the views, shows
 * the loading layout and wires the four click listeners, which all go through openUrl.
 */
package nortanex.anime.animetvfree.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import unnamed.AppConstants;

import nortanex.anime.animetvfree.R;

public class DownloadActivity extends AppCompatActivity {
    @BindView(R.id.layoutProgressBar)
    public RelativeLayout loading;
    @BindView(R.id.tv1)
    public TextView tv1;
    @BindView(R.id.btnDown1)
    public TextView btnDown1;
    @BindView(R.id.btnDown2)
    public TextView btnDown2;
    @BindView(R.id.btnDown3)
    public TextView btnDown3;
    @BindView(R.id.btnDown4)
    public TextView btnDown4;

    /**
     * Targets for the four buttons, in order. Each listener reads its field when it is clicked,
     * not when it is set up, so assigning a field later changes where its button goes.
     */
    public String downloadUrl1 = "";
    public String downloadUrl2 = "";
    public String downloadUrl3 = "";
    public String downloadUrl4 = "";

    /**
     * Parses the string into a Uri and starts an ACTION_VIEW intent with it. startActivity throws
     * ActivityNotFoundException when no installed app can handle that Uri.
     */
    public void openUrl(String url) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(browserIntent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        // Binding must come after setContentView, because it looks the annotated views up in the
        // inflated layout. Without it every button field below is still null.
        ButterKnife.bind(this);
        loading.setVisibility(View.VISIBLE);
        if (getIntent() != null) {
            getIntent().getStringExtra(AppConstants.extraUrl);
        }
        btnDown1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUrl(downloadUrl1);
            }
        });
        btnDown2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUrl(downloadUrl2);
            }
        });
        btnDown3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUrl(downloadUrl3);
            }
        });
        btnDown4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUrl(downloadUrl4);
            }
        });
    }
}
