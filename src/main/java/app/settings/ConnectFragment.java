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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldevan.online.R;
import com.eldevan.online.models.WordModels;
import com.eldevan.online.pages.DispatchLambda;

import eightbitlab.com.blurview.BlurView;

import java.util.ArrayList;

public class ConnectFragment extends androidx.fragment.app.m_2 {
    public RecyclerView listView;
    public BlurView blurView;
    public ImageButton backButton;

    public String portalName;
    public ArrayList items;
    public Context context;
    public androidx.media3.common.h blurDecorator;

    public WordModels words = new WordModels();

    @Override
    public final void v(Bundle savedInstanceState) {
        super.v(savedInstanceState);
        R();
    }

    @Override
    public final View w(LayoutInflater inflater, ViewGroup container) {
        // With the two-argument inflate, the layout is attached to container when container is
        // non-null. The returned view is then container itself, not the layout root.
        View view = inflater.inflate(R.layout.fragment_connect, container);
        // context must be set before the view is created.
        words = com.eldevan.online.base.helper.WordsHelper.getWords(context);
        this.items = new ArrayList();
        items.add(new com.eldevan.online.base.NameIndex(words.getConnect(), 0));
        items.add(new com.eldevan.online.base.NameIndex(words.getDelete(), 0));

        TextView portalNameText = view.findViewById(R.id.txt_portal_name);
        portalNameText.setText(portalName);

        listView = view.findViewById(R.id.recycler_view);
        backButton = view.findViewById(R.id.image_back);
        blurView = view.findViewById(R.id.blur_view);

        // g() must return an attached activity here. The blur samples the window's content root
        // and uses the decor background.
        View decorView = g().getWindow().getDecorView();
        ViewGroup content = (ViewGroup)decorView.findViewById(android.R.id.content);
        Drawable background = decorView.getBackground();
        BlurView blurView = this.blurView;
        t9.a_2 blurController = new t9.a_2(blurView.o, this.blurView, content);
        // The existing controller is destroyed before the new one replaces it, so only one
        // controller stays attached to blurView.
        this.blurView.n.destroy();
        this.blurView.n = blurController;
        blurController.z = background;
        blurController.o = new io.realm.internal.q_2(j());
        blurController.n = 20f;
        blurController.g(true);
        blurController.A = true;
        ChannelListAdapter adapter = new ChannelListAdapter(0);
        adapter.items = items;
        adapter.listener = new DispatchLambda(3, this);
        listView.setAdapter(adapter);
        K();
        listView.setLayoutManager(new LinearLayoutManager(1));
        backButton.setOnClickListener(new com.google.android.material.datepicker.m_2(3, this));
        return view;
    }
}
