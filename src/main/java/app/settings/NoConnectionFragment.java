/*
 * Shows a no-connection dialog with a message and a retry button. context, message and
 * retryHandler must be set before the view is created. The word list is looked up with context,
 * message fills the second line, and retry dismisses the dialog before running retryHandler.
 */
package app.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.eldevan.online.R;
import com.eldevan.online.models.WordModels;

public class NoConnectionFragment extends DialogFragment {
    public TextView noConnectionView;
    public TextView checkNetworkView;

    public Button retryButton;
    public Context context;
    public Runnable retryHandler;

    public WordModels words = new WordModels();
    public String message = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_no_connection, container, false);

        words = com.eldevan.online.base.helper.ApiHelper.getWordModels(context);

        noConnectionView = view.findViewById(R.id.txt_no_connection);
        checkNetworkView = view.findViewById(R.id.txt_check_network);

        noConnectionView.setText(words.getNo_connection());
        checkNetworkView.setText(message);

        retryButton = view.findViewById(R.id.btn_retry);
        retryButton.setText(words.getRetry());
        // dismiss runs first, so the handler runs with this dialog already closing.
        retryButton.setOnClickListener(v -> { dismiss(); retryHandler.run(); });

        // Focus starts on retry so key input reaches it without moving focus first.
        retryButton.requestFocus();

        // Key presses on the dialog go to KeyHandler kind 9 with this fragment.
        requireDialog().setOnKeyListener(new KeyHandler(this, 9));
        return view;
    }
}
