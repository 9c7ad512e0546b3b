/*
 * Builds and keeps the home screen. onCreateView inflates the layout once and fills its texts
 * through loadContent. It then attaches one NavClickListener per navigation button and one
 * CustomSectionClickListener per section tile, and both kinds of listener call back through the
 * shared activity field. The binding field ties the calls together: onCreateView reuses it while
 * it is set, loadContent and setTextIfPresent stop when it is null, and onDestroyView clears it.
 * Once the layout is ready, the fragment marks home visible on the activity and may show an update
 * dialog.
 */
package ui.home;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentManager;

import com.eldevan.online.R;
import com.eldevan.online.app.MyApp;
import com.eldevan.online.base.BaseFragment;
import com.eldevan.online.base.LiveAds;
import com.eldevan.online.base.TypewriterHelper;
import com.eldevan.online.base.helper.ApiHelper;
import com.eldevan.online.models.AppInfoModel;
import com.eldevan.online.models.LoginModel;
import com.eldevan.online.models.WordModels;
import com.eldevan.online.pages.MainActivity;

import com.eldevan.online.util.AppUtils;

import databinding.FragmentNewHomeBinding;

import app.settings.UpdateDialogFragment;

public class HomeFragment extends BaseFragment {

    /**
     * Set in onCreateView from the context, and left null when that context is not a MainActivity;
     * the navigation listeners check it for null before calling through it.
     */
    public MainActivity activity;
    /**
     * Non-null only between the first inflate and onDestroyView; while set, it holds the live view
     * tree that onCreateView hands back again.
     */
    public FragmentNewHomeBinding binding;

    @Override
    public final void loadContent() {
        // The word models are reloaded before the binding check, so showUpdateDialogIfNeeded has
        // current labels even when there is no view.
        wordModels = ApiHelper.getWordModels(getContext());
        if (binding == null) return;
        binding.txtPlaylistName.setText(wordModels.getPlaylist_name());
        binding.txtLiveTv.setText(wordModels.getLive_tv());
        binding.txtMovies.setText(wordModels.getMovies());
        binding.txtSeries.setText(wordModels.getSeries());
        binding.txtCatchUp.setText(wordModels.getCatch_up());
        binding.txtPlaylists.setText(wordModels.getPlaylists());
        binding.txtSettings.setText(wordModels.getSettings());

        // Home page texts
        setTextIfPresent(R.id.txt_home_nav, wordModels.getHome_nav_home());
        // These views are looked up by id and may be absent from the layout; setTextIfPresent
        // skips missing views and null or empty words, so the layout's own text stays.
        setTextIfPresent(R.id.txt_search_nav, wordModels.getSearch());
        setTextIfPresent(R.id.txt_my_list_nav, wordModels.getHome_nav_my_list());

        setTextIfPresent(R.id.txt_live_subtitle, wordModels.getHome_live_subtitle());
        setTextIfPresent(R.id.txt_series_subtitle, wordModels.getHome_series_subtitle());
        setTextIfPresent(R.id.txt_vod_subtitle, wordModels.getHome_movies_subtitle());
        setTextIfPresent(R.id.txt_netflix_subtitle, wordModels.getHome_alwan_subtitle());
        setTextIfPresent(R.id.txt_shahid_subtitle, wordModels.getHome_sport_subtitle());
        setTextIfPresent(R.id.txt_kids_subtitle, wordModels.getHome_kids_subtitle());
        setTextIfPresent(R.id.txt_quran_subtitle, wordModels.getHome_quran_subtitle());

        // Custom section texts
        TextView txtKids = binding.mRoot.findViewById(R.id.txt_kids);
        // These lookups only guard against a missing view, so a null or empty word still replaces
        // the tile label here, unlike with setTextIfPresent.
        if (txtKids != null) txtKids.setText(wordModels.getHome_kids());
        
        TextView txtNetflix = binding.mRoot.findViewById(R.id.txt_netflix);
        if (txtNetflix != null) txtNetflix.setText(wordModels.getHome_netflix());
        
        TextView txtShahid = binding.mRoot.findViewById(R.id.txt_shahid);
        if (txtShahid != null) txtShahid.setText(wordModels.getHome_shahid());
        
        TextView txtQuran = binding.mRoot.findViewById(R.id.txt_quran);
        if (txtQuran != null) txtQuran.setText(wordModels.getHome_quran());

        // The expiry label is set before the user check, so it shows even when there is no account
        // to fill the date.
        binding.txtExpireLabel.setText(wordModels.getExpire_date());
        LoginModel user = appHelper.getLoginModel();
        binding.txtCodeLabel.setText("Family Code");
        // An M3U playlist has no panel account, so it has no expiry line
        if (user == null) return;
        binding.txtExpireDate.setText(AppUtils.formatExpiryDate(user.getExp_date()));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // When a "tag" argument is given it replaces the log tag; without arguments the
            // inherited value stays.
            logTag = arguments.getString("tag");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding outlives repeated calls and is reused with its listeners and texts already
        // set. onDestroyView clears it, so the next call inflates a fresh layout.
        if (binding != null) {
            return binding.mRoot;
        }

        // Inflated without attaching to the container, because the fragment manager adds the
        // returned root view itself.
        binding = (FragmentNewHomeBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_new_home, container, false, null);
        // loadContent must run after binding is assigned, or it returns early without setting any
        // text.
        loadContent();

        LiveAds.start(getContext(), binding.mRoot);

        // Live TV gets the first focus, so key navigation starts from that button.
        binding.btnLiveTv.requestFocus();
        binding.btnLiveTv.setOnClickListener(new NavClickListener(this, 0));

        // A stored time_format of 0, which is also the default when unset, gives a 12-hour clock
        // such as 09:05 PM; any other value gives 24-hour time such as 21:05. Setting the other
        // pattern to null makes TextClock use the one set pattern in either system mode.
        if(appHelper.prefs.getInt("time_format",0)==0) {
            binding.textClock.setFormat12Hour("hh:mm a");
            binding.textClock.setFormat24Hour(null);
        }else {binding. textClock.setFormat12Hour(null);
            binding. textClock.setFormat24Hour("HH:mm");
        }
        // Each number selects a case in NavClickListener.onClick: 1 films, 2 series, 3 catch-up, 4
        // the playlist activity, 5 settings, 6 search, 7 my list, 8 reload and 9 account.
        binding.btnMovies.setOnClickListener(new NavClickListener(this, 1));
        binding.btnSeries.setOnClickListener(new NavClickListener(this, 2));
        binding.btnCatchUp.setOnClickListener(new NavClickListener(this, 3));
        binding.btnPlaylists.setOnClickListener(new NavClickListener(this, 4));
        binding.btnSettings.setOnClickListener(new NavClickListener(this, 5));
        binding.btnSearch.setOnClickListener(new NavClickListener(this, 6));
        binding.btnMyList.setOnClickListener(new NavClickListener(this, 7));
        binding.btnReload.setOnClickListener(new NavClickListener(this, 8));
        binding.btnAccount.setOnClickListener(new NavClickListener(this, 9));

        // Custom sections (only Kids, Netflix, Shahid, Quran)
        View lyKids = binding.mRoot.findViewById(R.id.ly_kids);
        // Focus and click are enabled in code so the tile reacts to keys and clicks whatever the
        // layout declares; a tile missing from the layout is skipped.
        if (lyKids != null) {
            lyKids.setFocusable(true);
            lyKids.setClickable(true);
            lyKids.setOnClickListener(new CustomSectionClickListener(this, "kids"));
        }

        View lyNetflix = binding.mRoot.findViewById(R.id.ly_netflix);
        if (lyNetflix != null) {
            lyNetflix.setFocusable(true);
            lyNetflix.setClickable(true);
            lyNetflix.setOnClickListener(new CustomSectionClickListener(this, "netflix"));
        }

        View lyShahid = binding.mRoot.findViewById(R.id.ly_shahid);
        if (lyShahid != null) {
            lyShahid.setFocusable(true);
            lyShahid.setClickable(true);
            lyShahid.setOnClickListener(new CustomSectionClickListener(this, "shahid"));
        }

        View lyQuran = binding.mRoot.findViewById(R.id.ly_quran);
        if (lyQuran != null) {
            lyQuran.setFocusable(true);
            lyQuran.setClickable(true);
            lyQuran.setOnClickListener(new CustomSectionClickListener(this, "quran"));
        }

        // Start typewriter animation
        TextView typewriterText = binding.mRoot.findViewById(R.id.home_typewriter_text);
        // Needs both the view and a context; the animated text comes from a string resource, not
        // from the word models.
        if (typewriterText != null) {
            Context ctx = getContext();
            if (ctx != null) {
                TypewriterHelper.start(typewriterText, ctx.getString(R.string.home_typewriter_text));
            }
        }

        // The activity is resolved only once; in a host that is not a MainActivity the update
        // check still runs, but home is never marked visible.
        if (activity == null) {
            Context ctx = getContext();
            if (ctx instanceof MainActivity) {
                activity = (MainActivity) ctx;
            } else {
                showUpdateDialogIfNeeded();
                return binding.mRoot;
            }
        }

        activity.setHomeVisible(true);

        if (activity != null) {
            activity.sectionOpen = false;
        }

        showUpdateDialogIfNeeded();

        return binding.mRoot;
    }

    @Override public final void refresh() {
    }

    /**
     * Home handles no keys and keeps no focus to restore; returning false reports both as not
     * handled here.
     */
    @Override public final boolean onKeyEvent(KeyEvent event) { return false; }

    @Override public final boolean restoreFocus() { return false; }

    public final void showUpdateDialogIfNeeded() {
        // Without an appHelper or app info there is nothing to compare, so no dialog is shown.
        if (appHelper == null) return;

        AppInfoModel appInfo = appHelper.getAppInfo();
        if (appInfo == null) return;

        // Versions are compared part by part. For example, installed "2.9" against server
        // "2.10" shows the dialog, while an equal or higher installed version does not.
        if (MyApp.isNewerVersion(appInfo.getApp_version())) {
            FragmentManager fm = getChildFragmentManager();
            // A dialog already added under "fragment_update" is left alone, so recreating the view
            // does not stack a second one.
            if (fm.findFragmentByTag("fragment_update") != null) return;

            UpdateDialogFragment dialog = new UpdateDialogFragment();
            // The dialog texts come from wordModels, so this must run after loadContent has filled
            // them.
            dialog.header = wordModels.getUpdate();
            dialog.description = wordModels.getNew_software_update_available();
            dialog.okText = wordModels.getUpdate_now();
            dialog.cancelText = wordModels.getCancel();
            dialog.apkPending = true;
            dialog.parentFragment = this;
            dialog.appInfo = appInfo;
            dialog.show(fm, "fragment_update");
        }
    }

    /**
     * Changes nothing when the binding is gone, when the id is missing or is not a TextView, or
     * when the text is null or empty, so the layout defaults stay in place of missing words.
     */
    public final void setTextIfPresent(int viewId, String text) {
        if (binding == null) return;
        View v = binding.mRoot.findViewById(viewId);
        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            if (text != null && !text.isEmpty()) tv.setText(text);
        }
    }

    @Override
    public final void onDestroyView() {
        // Dropping the binding forces the next onCreateView to inflate again. Home is then marked
        // hidden on the activity.
        super.onDestroyView();
        binding = null;
        if (activity != null) {
            activity.setHomeVisible(false);
        }
    }
}
