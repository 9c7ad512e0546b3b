/*
 * Shows a movie's title, description, poster and a line of year, runtime, country and rating in a
 * dialog. newInstance fills the fields, and onCreateView copies them into the views and starts the
 * poster load. Tapping the click area closes the dialog.
 */
package app.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldevan.online.R;

public class MovieInfoDialogFragment extends androidx.fragment.app.DialogFragment {
    public String title;
    public String description;
    public String posterUrl;
    public TextView nameView;
    public TextView descriptionView;

    public String year;
    /**
     * Country, rating and runtime default to empty strings; year has no default.
     */
    public String country = "";
    public String rating = "";
    public String runtime = "";

    public TextView resolutionView;
    public ImageView posterView;

    public View clickArea;

    public static MovieInfoDialogFragment newInstance(String title, String description, String posterUrl, String year, String runtime, String country, String rating) {
        MovieInfoDialogFragment fragment = new MovieInfoDialogFragment();
        fragment.title = title;
        fragment.description = description;
        fragment.posterUrl = posterUrl;
        fragment.year = year;
        fragment.country = country;
        fragment.rating = rating;
        fragment.runtime = runtime;
        return fragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dlg_movie_info, container, false);

        nameView = view.findViewById(R.id.txt_name);
        descriptionView = view.findViewById(R.id.txt_description);
        resolutionView = view.findViewById(R.id.txt_resolution);
        posterView = view.findViewById(R.id.image_movie);
        clickArea = view.findViewById(R.id.view_click);
        clickArea.setOnClickListener(v -> dismiss());

        nameView.setText(title);
        descriptionView.setText(description);
        // The fields are joined with single spaces. Year 2010, runtime 120, an empty country and
        // rating 7.5 give 2010 120  7.5 with a double space, and a null field prints as the text
        // null.
        resolutionView.setText(year + " " + runtime + " " + country + " " + rating);
        Context context = requireContext();
        // Passes a placeholder and an error drawable for the poster, with a size of 670 by 1000.
        images.ImageLoader.loadLogo(context, posterView, posterUrl, R.drawable.media_placeholder, R.drawable.media_error_bg, 670, 1000);

        return view;
    }
}
