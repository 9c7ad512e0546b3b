package epg;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldevan.online.R;
import com.eldevan.online.base.BaseFragment;
import com.eldevan.online.base.helper.AppHelper;
import com.eldevan.online.base.helper.CatchUpEpgParser;
import com.eldevan.online.models.CatchUpEpg;
import com.eldevan.online.models.EPGChannel;

import java.util.ArrayList;
import java.util.List;

import adapters.ChannelListAdapter;
import api.ApiClient;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The programme guide of one live channel, shown over the live page in its childFrameLayout.
 * Arguments: "tag" and "name", the channel's name. The panel's guide table of the channel is
 * listed from the programme on air onward, the first row marked. Keys move through the list; the
 * live page closes this page on BACK.
 */
public class EpgDetailFragment extends BaseFragment {
    public String channelName;
    public TextView nameText;
    public RecyclerView epgList;
    public ChannelListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            logTag = getArguments().getString("tag");
            channelName = getArguments().getString("name");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_epg_detail, container, false);
        nameText = view.findViewById(R.id.txt_name);
        epgList = view.findViewById(R.id.epg_list);
        epgList.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
        adapter = new ChannelListAdapter(1);
        adapter.context = requireContext();
        adapter.items = new ArrayList();
        epgList.setAdapter(adapter);
        loadContent();
        refresh();
        return view;
    }

    /**
     * Asks the panel for the channel's guide; a channel that is no longer in the store, or a
     * failed request, leaves the list empty.
     */
    @Override
    public void refresh() {
        EPGChannel channel = AppHelper.getInstance(requireContext()).realm
                .where(EPGChannel.class).equalTo("name", channelName).findFirst();
        if (channel == null) {
            showEpg(null);
            return;
        }
        ApiClient.getService(appHelper.getServerUrl())
                .getEpg(appHelper.getUsername(), appHelper.getPassword(), channel.getStream_id())
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        showEpg(CatchUpEpgParser.parseEpgResponse(response.body()).getEpg_listings());
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        showEpg(null);
                    }
                });
    }

    // Programmes that have ended are left out; none left shows the "no EPG" toast
    public void showEpg(List<CatchUpEpg> programmes) {
        if (!isAdded()) {
            return;
        }
        List<CatchUpEpg> coming = new ArrayList<>();
        long now = System.currentTimeMillis() / 1000L;
        if (programmes != null) {
            for (CatchUpEpg programme : programmes) {
                if (programme.getStop_timestamp() > now) {
                    coming.add(programme);
                }
            }
        }
        adapter.items = coming;
        adapter.notifyDataSetChanged();
        if (coming.isEmpty()) {
            Toast.makeText(requireContext(), wordModels.getNo_epg_avaliable(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onKeyEvent(KeyEvent event) {
        return false;
    }

    @Override
    public boolean restoreFocus() {
        return epgList.requestFocus();
    }

    @Override
    public void loadContent() {
        nameText.setText(channelName);
    }
}
