/*
 * Shows a two-button dialog, Exit and Play Next, with a title and description passed to
 * newInstance; Play Next can be hidden. newInstance stores its arguments in fields, which
 * onCreateView copies into the text views. The layout's btn_ok becomes Exit and btn_cancel becomes
 * Play Next. Both pass clicks to ExitDialogClickListener, Play Next with action 0 and Exit with
 * action 1.
 */
package app.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

public class PlaybackErrorDialogFragment extends DialogFragment {

    public ConfirmDialogListener exitListener;

    public String title;

    public String description;
    public Button playNextButton;
    public TextView titleText;
    public TextView descriptionText;
    public Button exitButton;
    /**
     * When true, Play Next is removed from the layout and Exit takes focus.
     */
    public boolean hidePlayNext = false;

    public static PlaybackErrorDialogFragment newInstance(String title, String description, boolean hidePlayNext) {

        PlaybackErrorDialogFragment fragment = new PlaybackErrorDialogFragment();
        fragment.title = title;


        fragment.description = description;
        fragment.hidePlayNext = hidePlayNext;
        return fragment;
    }


    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.eldevan.online.R.layout.fragment_exit, container, false);
        this.titleText = view.findViewById(com.eldevan.online.R.id.txt_quit);
        this.descriptionText = view.findViewById(com.eldevan.online.R.id.txt_description);
        this.titleText.setText(this.title);

        this.descriptionText.setText(this.description);

        this.exitButton = view.findViewById(com.eldevan.online.R.id.btn_ok);
        this.playNextButton = view.findViewById(com.eldevan.online.R.id.btn_cancel);
        // The button labels are fixed English text here, and the title is shown in capitals.
        this.exitButton.setText("Exit");
        this.playNextButton.setText("Play Next");
        this.titleText.setAllCaps(true);
        // Focus moves to Exit because the hidden button cannot take it; otherwise
        // Play Next starts focused.
        if (this.hidePlayNext) {
            this.playNextButton.setVisibility(View.GONE);
            this.exitButton.requestFocus();
        } else {
            this.playNextButton.requestFocus();
        }
        this.playNextButton.setOnClickListener(new ExitDialogClickListener(this, 0));
        this.exitButton.setOnClickListener(new ExitDialogClickListener(this, 1));
        return view;
    }
}
