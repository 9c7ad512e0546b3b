/*
 * Shows the films an actor appears in. When a TMDB base URL is configured, the cast list is
 * fetched and handed to a ChannelAdapter, and the first film's details fill the side panel.
 * showCredits runs when the response body arrives and passes the first entry to showCredit, which
 * sets the title, overview and poster.
 */
package com.eldevan.online.pages.movie;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldevan.online.R;
import com.eldevan.online.base.ParentalControl;
import com.eldevan.online.models.MovieCreditModel;
import com.eldevan.online.models.MovieCreditResponse;

import adapters.ChannelAdapter;
import api.ApiClient;
import api.BodyCallback;
import images.ImageLoader;
import movies.MovieHost;

/**
 * An actor's films, from TMDB, opened from a film's cast row (extras person_id, the TMDB id of the
 * actor, and name, the film's name). The chosen film's poster, title and overview show beside the
 * list.
 */
public class MovieCreditActivity extends AppCompatActivity {
    public ChannelAdapter creditAdapter;
    public ImageView posterImage;
    public TextView titleText, overviewText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_credit);
        ((TextView) findViewById(R.id.txt_name)).setText(getIntent().getStringExtra("name"));
        posterImage = findViewById(R.id.image_poster);
        titleText = findViewById(R.id.txt_title);
        overviewText = findViewById(R.id.txt_overview);
        creditAdapter = new ChannelAdapter(4);
        creditAdapter.context = this;
        creditAdapter.listener = new MovieHost(this);
        RecyclerView creditList = findViewById(R.id.credit_list);
        creditList.setLayoutManager(new LinearLayoutManager(this));
        creditList.setAdapter(creditAdapter);
        String tmdb = ParentalControl.tmdbBaseUrl;
        // With no TMDB base URL, no request is made, so the list and the panel keep their initial
        // state.
        if (!tmdb.isEmpty()) {
            // A missing person_id extra becomes 0, so the path requested is
            // person/0/movie_credits.
            ApiClient.getService(tmdb).getMovieCredits(tmdb + "person/" + getIntent().getIntExtra("person_id", 0) + "/movie_credits")
                    .enqueue(new BodyCallback<>(this::showCredits));
        }
    }

    // The list starts with its first film chosen
    public final void showCredits(MovieCreditResponse response) {
        // The cast of the response replaces the adapter's list rather than being added to it.
        creditAdapter.items = response.getCast();
        if (!creditAdapter.items.isEmpty()) {
            // Row 0 is marked as chosen so that the list's selection matches the panel filled on
            // the next line.
            creditAdapter.selectedPosition = 0;
            showCredit(response.getCast().get(0));
        }
        // Called outside the empty check, so an empty cast still refreshes the list.
        creditAdapter.notifyDataSetChanged();
    }

    public final void showCredit(MovieCreditModel credit) {
        titleText.setText(credit.getTitle());
        overviewText.setText(credit.getOverview());
        // The poster URL is the configured image base URL with the film's poster path appended.
        ImageLoader.loadLogo(this, posterImage, ParentalControl.imageBaseUrl + credit.getPoster_path(), R.drawable.media_placeholder, R.drawable.media_error_bg, 320, 480);
    }
}
