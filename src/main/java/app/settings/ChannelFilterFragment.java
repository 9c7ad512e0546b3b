package app.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.MediaAdapter;
import com.eldevan.online.R;
import com.eldevan.online.app.MyApp;
import com.eldevan.online.base.ParentalControl;
import com.eldevan.online.base.helper.ApiHelper;
import com.eldevan.online.base.helper.AppHelper;
import com.eldevan.online.models.CategoryModel;
import com.eldevan.online.models.WordModels;
import com.google.gson.reflect.TypeToken;

import listeners.SortListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The settings page's "hide category" dialog: the live (mode 0), film (1) or series (2) categories
 * after the fixed leading ones, a row checked when the category is hidden. OK saves the checked
 * names for the current playlist, makes the pages' category lists again without them and tells the
 * callback; cancel closes. context, mode and callback are set before the dialog is shown.
 */
public class ChannelFilterFragment extends DialogFragment implements View.OnClickListener {
    private static final String[] KEYS = {"live_hidden_categories", "vod_hidden_categories", "series_hidden_categories"};

    public Context context;
    public int mode;
    public SortListener callback;
    /** Names of the checked rows; ActionDispatcher kind 4 keeps it in step with the checkboxes. */
    public ArrayList selected = new ArrayList();
    public String[] categoryNames;
    public AppHelper helper;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hide_categories, container, false);
        TextView headerView = view.findViewById(R.id.txt_header);
        RecyclerView listView = view.findViewById(R.id.recyclerGroups);
        Button okButton = view.findViewById(R.id.btn_ok);
        Button cancelButton = view.findViewById(R.id.btn_cancel);
        view.findViewById(R.id.btn_all).setVisibility(View.GONE);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        helper = new AppHelper(context, 0);
        WordModels words = ApiHelper.getWordModels(context);
        okButton.setText(words.getOk());
        cancelButton.setText(words.getCancel());
        List categories;
        int fixed;
        if (mode == 1) {
            headerView.setText(words.getHide_vod_category());
            categories = helper.getVodCategories();
            fixed = MyApp.FIXED_MOVIE_CATEGORIES;
        } else if (mode == 2) {
            headerView.setText(words.getHide_series_category());
            categories = helper.getSeriesCategories();
            fixed = MyApp.FIXED_SERIES_CATEGORIES;
        } else {
            headerView.setText(words.getHide_live_category());
            categories = helper.getLiveCategories();
            fixed = MyApp.FIXED_LIVE_CATEGORIES;
        }

        List<String> hidden = helper.gson.fromJson(helper.prefs.getString(key(), "[]"),
                new TypeToken<List<String>>() { }.getType());
        int count = Math.max(0, categories.size() - fixed);
        categoryNames = new String[count];
        boolean[] checked = new boolean[count];
        selected = new ArrayList();
        for (int i = 0; i < count; i++) {
            categoryNames[i] = ((CategoryModel) categories.get(fixed + i)).getName();
            checked[i] = hidden != null && hidden.contains(categoryNames[i]);
            if (checked[i]) selected.add(categoryNames[i]);
        }
        listView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        listView.setAdapter(new MediaAdapter(categoryNames, checked, new ActionDispatcher(4, this)));
        listView.requestFocus();
        return view;
    }

    // The saved names belong to the current playlist
    private String key() {
        return KEYS[mode] + helper.getPreferenceKeySuffix();
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.btn_ok) {
            helper.prefs.edit().putString(key(), helper.gson.toJson(selected)).apply();
            // The caches that the pages read are made again without the hidden ones
            if (mode == 1) ParentalControl.applyVodCategories(context, helper.getVodCategories());
            else if (mode == 2) ParentalControl.applySeriesCategories(context, helper.getSeriesCategories());
            else ParentalControl.applyLiveCategories(context, helper.getLiveCategories());
            callback.requestRefresh();
        }
        dismiss();
    }
}
