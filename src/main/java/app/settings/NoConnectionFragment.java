package app.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.eldevan.online.R;
import com.eldevan.online.models.WordModels;

public class NoConnectionFragment extends androidx.fragment.app.m_2 {
    public TextView noConnectionView;
    public TextView checkNetworkView;

    public Button retryButton;
    public Context context;
    public NoConnectionListener retryHandler;

    public WordModels words = new WordModels();
    /**
     * Shown under the no-connection title. If the caller never sets a message, that line stays
     * empty.
     */
    public String message = "";

    @Override
    public final void v(Bundle savedInstanceState) {
        super.v(savedInstanceState);
        R();
    }

    @Override
    public final View w(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_no_connection, container, false);

        // context must be set before the view is created.
        words = com.eldevan.online.base.helper.WordsHelper.getWords(context);

        noConnectionView = view.findViewById(R.id.txt_no_connection);
        checkNetworkView = view.findViewById(R.id.txt_check_network);

        noConnectionView.setText(words.getNo_connection());
        checkNetworkView.setText(message);

        retryButton = view.findViewById(R.id.btn_retry);
        retryButton.setText(words.getRetry());
        retryButton.setOnClickListener(new com.google.android.material.datepicker.m_2(7, this));

        // Gives the retry button initial focus, so key navigation starts there.
        retryButton.requestFocus();

        s0.setOnKeyListener(new KeyHandler(this, 9));
        return view;
    }
}
