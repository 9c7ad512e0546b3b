/*
 * Searches channels in a title-less dialog and shows the matches in a grid or list.
 * applySearch("") runs once in onCreateView, so all matches for the current category appear before
 * anything is typed. Later text changes go to SearchTextWatcher. The `context`, `category`,
 * `includeHidden` and `resultOffset` fields must be set before the view is created, because
 * onCreateView and applySearch read them.
 */
package app.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import adapters.ChannelAdapter;
import app.livetv.LiveTvListener;
import com.eldevan.online.R;
import com.eldevan.online.base.helper.ApiHelper;
import com.eldevan.online.base.helper.AppHelper;
import com.eldevan.online.base.view.LiveVerticalGridView;
import com.eldevan.online.models.CategoryModel;
import com.eldevan.online.models.WordModels;
import com.eldevan.online.pages.catchup.ChannelClickHandler;

import java.util.List;

public class SearchFragment extends DialogFragment {
    public AppHelper session;
    public Context context;
    public EditText searchInput;
    public LiveVerticalGridView channelGrid;
    public WordModels words = new WordModels();
    public CategoryModel category;
    public boolean includeHidden;
    public LiveTvListener listener;
    public io.realm.RealmResults results;
    public int resultOffset = 0;
    /**
     * Starts at -1, meaning no channel has been selected yet.
     */
    public int lastSelected = -1;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_search, container, false);

        session = new AppHelper(context,0);
        words = ApiHelper.getWordModels(context);
        
        view.setOnClickListener(new listeners.CloseClickListener(4, this));
        
        searchInput = view.findViewById(R.id.et_search);
        channelGrid = view.findViewById(R.id.recycler_channels);
        
        // TV devices use the focus-driven LiveVerticalGridView in one column without wrap-around.
        // Other devices use a plain vertical LinearLayoutManager.
        if (ApiHelper.isTvDevice(context)) {
            channelGrid.setNumColumns(1);
            channelGrid.setLoop(false);
            channelGrid.setPreserveFocusAfterLayout(true);
        } else {
            channelGrid.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        }
        
        searchInput.addTextChangedListener(new SearchTextWatcher(0, this));
        applySearch("");
        if (ApiHelper.isTvDevice(context)) {
            // On TV the input cannot take focus, so D-pad focus goes to the channel grid requested
            // next.
            searchInput.setFocusable(false);
        }
        channelGrid.requestFocus();
        // Key events for the whole dialog go to KeyHandler, created with code 8.
        requireDialog().setOnKeyListener(new KeyHandler(this, 8));
       

        
        return view;
    }


    public final void applySearch(String query){
        // Offsets 5 and above index the custom categories, shifted by 5. With three custom names,
        // offsets 5, 6 and 7 pick names 0, 1 and 2, while 8 or below 5 uses the general category
        // query.
        if(resultOffset>4 && resultOffset<session.getCustomCategoryNames().size()+5) {
            if (session.getCustomCategoryNames().size() > 0) {
                String groupName = (String) session.getCustomCategoryNames().get(resultOffset - 5);
                List groupChannels = session.getCategoryChannels(groupName);
                results = AppHelper.getInstance(context)
                        .findChannelsByNames(query, groupChannels);
            }
        }else results = AppHelper.getInstance(context).queryChannels(category,query, includeHidden,0,false).findAllAsync();
        // A new adapter is built for each search instead of updating the old one.
        ChannelAdapter channelAdapter = new ChannelAdapter(context, results, -1, new ChannelClickHandler(1, this));
        channelGrid.setAdapter(channelAdapter);
    }
   
}
