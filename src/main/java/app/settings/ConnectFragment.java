/*
 * Shows a blurred dialog for one portal with two rows, connect and delete, plus a back button.
 * onCreateView loads the word list from context, builds the two NameIndex rows and titles the
 * dialog with portalName. It hands the rows to ChannelListAdapter, whose clicks go to
 * DispatchLambda kind 3 with this fragment. context and portalName must be set before the view is
 * created.
 */
package app.settings;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import adapters.ChannelListAdapter;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldevan.online.R;
import com.eldevan.online.models.WordModels;
import com.eldevan.online.pages.DispatchLambda;

import eightbitlab.com.blurview.BlurView;
import eightbitlab.com.blurview.RenderScriptBlur;

import java.util.ArrayList;

public class ConnectFragment extends DialogFragment {
    public RecyclerView listView;
    public BlurView blurView;
    public ImageButton backButton;

    public String portalName;
    /**
     * Both rows carry 0 as their second value, so only their position tells them apart.
     */
    public ArrayList items;
    public Context context;
    public callbacks.ValueHolder pendingConnect;

    public WordModels words = new WordModels();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_connect, container);
        words = com.eldevan.online.base.helper.ApiHelper.getWordModels(context);
        this.items = new ArrayList();
        items.add(new com.eldevan.online.base.NameIndex(words.getConnect(), 0));
        items.add(new com.eldevan.online.base.NameIndex(words.getDelete(), 0));

        TextView portalNameText = view.findViewById(R.id.txt_portal_name);
        portalNameText.setText(portalName);

        listView = view.findViewById(R.id.recycler_view);
        backButton = view.findViewById(R.id.image_back);
        blurView = view.findViewById(R.id.blur_view);

        // getActivity() must return an attached activity here. The blur samples the window's content root
        // and uses the decor background.
        View decorView = getActivity().getWindow().getDecorView();
        ViewGroup content = decorView.findViewById(android.R.id.content);
        Drawable background = decorView.getBackground();
        BlurView blurController = this.blurView.setupWith(content);
        blurController.setFrameClearDrawable(background);
        blurController.setBlurAlgorithm(new RenderScriptBlur(requireContext()));
        // Radius 20 with auto update on, so the blur is redrawn as the content behind it changes.
        blurController.setBlurRadius(20f);
        blurController.setBlurAutoUpdate(true);
        blurController.setBlurEnabled(true);
        ChannelListAdapter adapter = new ChannelListAdapter(0);
        adapter.items = items;
        adapter.listener = new DispatchLambda(3, this);
        listView.setAdapter(adapter);
        requireContext();
        listView.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
        // The back button goes to CloseClickListener kind 3 with this fragment.
        backButton.setOnClickListener(new listeners.CloseClickListener(3, this));
        return view;
    }
}
