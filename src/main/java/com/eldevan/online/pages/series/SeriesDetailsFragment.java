/*
 * Shows the detail page for one series. It reads the series record from Realm by id or by name,
 * fills a row of seasons and a row of episodes, and plays a chosen episode in the built-in player
 * or an external app. onCreateView builds both adapters with empty lists. It then either requests
 * series info from the server or builds it at once from locally stored seasons and fills the rows
 * through findSeasonsAndRefresh, which onResume calls again. seasonPos and episodePos form the
 * shared cursor read by key handling, by play and by the player intent, and they are saved as the
 * resume point when an episode plays. onKeyEvent moves remote-control focus between the four
 * buttons and the two rows, and wraps each row at its ends.
 */
package com.eldevan.online.pages.series;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.eldevan.online.R;
import com.eldevan.online.base.BaseFragment;
import com.eldevan.online.base.Marker;
import com.eldevan.online.base.PlayerActivity;
import com.eldevan.online.base.helper.ApiHelper;
import com.eldevan.online.base.helper.AppHelper;
import com.eldevan.online.models.EpisodeModel;
import com.eldevan.online.models.InfoSerie;
import com.eldevan.online.models.ResumeModel;
import com.eldevan.online.models.Season;
import com.eldevan.online.models.SeriesModel;
import com.eldevan.online.pages.MainActivity;

import java.util.ArrayList;
import java.util.List;

import adapters.ChannelAdapter;
import adapters.EpisodeAdapter;
import api.ApiClient;
import callbacks.SeriesInfoHandler;
import databinding.FragmentSeriesDetailsBinding;
import com.eldevan.online.util.AppUtils.ExternalPlayer;
import com.eldevan.online.util.AppUtils;

public class SeriesDetailsFragment extends BaseFragment implements View.OnClickListener {
   /**
    * Set in onCreateView and set to null in onDestroyView. Every method that touches a view reads
    * it, so those methods work only while the view exists.
    */
   public FragmentSeriesDetailsBinding binding;
   /**
    * Starts from the stored series record and is flipped by the favorite button, which also saves
    * the new value.
    */
   public boolean isFavorite = false;
   /**
    * The hosting activity, cast to MainActivity to report whether the details page is open and to
    * read whether its menu is open.
    */
   public Marker host;
   public SeriesModel seriesModel;
   public ChannelAdapter seasonAdapter;
   public EpisodeAdapter episodeAdapter;
   /**
    * Both positions are 0-based indexes: seasonPos into seriesInfo's season list, episodePos into
    * that season's episode list.
    */
   public int episodePos = 0;
   public int seasonPos = 0;
   public Handler handler;
   /**
    * Both runnables are posted on handler; onDestroy removes any pending runs of either.
    */
   public BackdropSlideshow slideshowRunnable;
   public BackdropSlideshow scrollRunnable;
   /**
    * Null until series info is set; findSeasonsAndRefresh returns at once while it is null.
    */
   public InfoSerie seriesInfo;
   public ArrayList items;
   // The series' backdrop images, shown in turn by the slideshow, and the one on screen
   public ArrayList backdrops = new ArrayList();
   public String currentBackdrop;
   public String query;

   /**
    * Searches the list in order and returns the first season whose season_number, written as a
    * string, equals number. The fragment is passed in only so its localized wordModels can be
    * read.
    */
   public static Season findSeasonByNumber(SeriesDetailsFragment fragment, ArrayList seasons, String number) {
      int size = seasons.size();
      int index = 0;
      while (index < size) {
         Object item = seasons.get(index);
         index++;
         Season season = (Season) item;
         if (number.equals(String.valueOf(season.getSeason_number()))) {
            return season;
         }
      }

      // When no season matches, a new Season is built from the localized season word plus the
      // number. For example, "3" gives a season numbered 3. Integer.parseInt throws
      // NumberFormatException if number is not a whole number.
      return new Season(fragment.wordModels.getSeason() + " " + number, Integer.parseInt(number), "");
   }

   public SeriesDetailsFragment() {
      this.items = new ArrayList();
      this.query = "";
   }

   /**
    * Puts the arguments in the bundle that onCreate and onCreateView read later; host goes
    * straight into the field instead.
    */
   public static SeriesDetailsFragment newInstance(String name, String seriesId, String categoryName, Marker host) {
      SeriesDetailsFragment fragment = new SeriesDetailsFragment();
      Bundle bundle = new Bundle();
      bundle.putString("tag", "series_details");
      bundle.putString("name", name);
      bundle.putString("series_id", seriesId);
      bundle.putString("category_name", categoryName);
      fragment.host = host;
      fragment.setArguments(bundle);
      return fragment;
   }

   @Override
   public final void onPause() {
      // Tells the hosting MainActivity the details page is no longer shown; onResume sets the flag
      // back to true.
      super.onPause();
      ((MainActivity) this.host).setDetailsOpen(false);
   }

   @Override
   public final void onResume() {
      super.onResume();
      // Rebuilds both rows each time the page comes back, which does nothing until seriesInfo is
      // set.
      this.findSeasonsAndRefresh();
      ((MainActivity) this.host).setDetailsOpen(true);
   }

   /**
    * Handles key-down events only. Returning true consumes the key, while false lets default focus
    * handling run. Up moves from episodes to seasons, from seasons to play, and from play, trailer
    * or favorite to back. Down moves from back to play, from play, trailer or favorite to seasons,
    * and from seasons to episodes.
    */
   @Override
   public final boolean onKeyEvent(KeyEvent event) {
      if (event.getAction() == KeyEvent.ACTION_DOWN) {
         int keyCode = event.getKeyCode();
         if (keyCode != KeyEvent.KEYCODE_BACK) {
            switch (keyCode) {
               case KeyEvent.KEYCODE_DPAD_UP:
                  if (this.binding.episodeGrid.hasFocus()) {
                     this.binding.seasonGrid.requestFocus();
                     return true;
                  }

                  if (this.binding.seasonGrid.hasFocus()) {
                     this.binding.btnPlay.requestFocus();
                     return true;
                  }

                  if (!this.binding.btnFav.hasFocus() && !this.binding.btnTrailer.hasFocus() && !this.binding.btnPlay.hasFocus()) {
                     return false;
                  }

                  this.binding.btnBack.requestFocus();
                  return true;
               case KeyEvent.KEYCODE_DPAD_DOWN:
                  if (this.binding.btnBack.hasFocus()) {
                     this.binding.btnPlay.requestFocus();
                     return true;
                  }

                  if (!this.binding.btnFav.hasFocus() && !this.binding.btnTrailer.hasFocus() && !this.binding.btnPlay.hasFocus()) {
                     if (this.binding.seasonGrid.hasFocus()) {
                        this.binding.episodeGrid.requestFocus();
                        return true;
                     }

                     if (this.binding.episodeGrid.hasFocus()) {
                        // Down on the episode row is consumed, so focus stays on that row.
                        break;
                     }

                     return false;
                  }

                  this.binding.seasonGrid.requestFocus();
                  return true;
               case KeyEvent.KEYCODE_DPAD_LEFT:
                  // Wrap around to the last item when moving left from the first one.
                  if (this.binding.seasonGrid.hasFocus() && this.seasonPos == 0) {
                     this.binding.seasonGrid.scrollToPosition(this.seriesInfo.getSeasons().size() - 1);
                     // The focus request is posted 200 ms after the scroll to the last season is
                     // asked for.
                     this.binding.seasonGrid.postDelayed(new FocusRequestRunnable(this, 2), 200L);
                  }

                  if (this.binding.episodeGrid.hasFocus() && this.episodePos == 0) {
                     this.binding.episodeGrid.scrollToPosition(this.seriesInfo.getSeasons().get(this.seasonPos).getEpisodeModels().size() - 1);
                     this.binding.episodeGrid.postDelayed(new FocusRequestRunnable(this, 3), 200L);
                  }

                  // Left is consumed while the main menu is open. Otherwise false lets the default
                  // handling move focus.
                  if (((MainActivity) this.host).menuOpen) {
                     break;
                  }

                  return false;
               case KeyEvent.KEYCODE_DPAD_RIGHT:
                  // Wrap around to the first item when moving right from the last one.
                  if (this.binding.seasonGrid.hasFocus() && this.seasonPos == this.seriesInfo.getSeasons().size() - 1) {
                     this.binding.seasonGrid.scrollToPosition(0);
                     this.binding.seasonGrid.postDelayed(new FocusRequestRunnable(this, 0), 200L);
                  }

                  if (this.binding.episodeGrid.hasFocus() && this.episodePos == this.seriesInfo.getSeasons().get(this.seasonPos).getEpisodeModels().size() - 1) {
                     this.binding.episodeGrid.scrollToPosition(0);
                     this.binding.episodeGrid.postDelayed(new FocusRequestRunnable(this, 1), 200L);
                     // Right returns false in every case, even after a wrap has started, so
                     // default handling still runs.
                     return false;
                  }

                  return false;
               default:
                  return false;
            }

            return true;
         }

         // Back pops this page off the parent fragment manager's back stack.
         this.getParentFragmentManager().popBackStack();
         return true;
      }

      return false;
   }

   @Override
   public final void refresh() {
   }

   @Override
   public final boolean restoreFocus() {
      // Returns whether the play button took focus.
      return this.binding.btnPlay.requestFocus();
   }

   @Override
   public final void loadContent() {
      // Reloads the localized strings before they are used here, in the trailer check and in later
      // toasts and dialogs. It also redraws the favorite icon from isFavorite.
      this.wordModels = ApiHelper.getWordModels(this.getContext());
      this.updateFavoriteIcon();
      this.binding.ratingText.setText(this.wordModels.getRating());
      this.binding.btnPlay.setText(this.wordModels.getPlay());
      this.binding.btnTrailer.setText(this.wordModels.getTrailer_series());
   }

   /**
    * Returns the saved progress of the first resume entry whose name matches, ignoring case, or 0
    * when none does. Callers build the name as series name, season name and episode title joined
    * with nothing between them. For example, "Show", "Season 1" and "Pilot" give "ShowSeason
    * 1Pilot".
    */
   public final int getProgress(String name) {
      List resumeModels = this.appHelper.getResumeList();

      for (int index = 0; index < resumeModels.size(); ++index) {
         if (((ResumeModel) resumeModels.get(index)).getName().equalsIgnoreCase(name)) {
            return ((ResumeModel) resumeModels.get(index)).getPro();
         }
      }

      return 0;
   }

   /**
    * Saves seasonPos and the given episode as the series' resume point, builds the stream URL,
    * then opens it in the player chosen by the external_player setting.
    */
   public final void playEpisode(int episodePos, EpisodeModel model) {
      this.episodePos = episodePos;
      AppHelper.getInstance(this.getContext()).updateSeriesPosition(this.seriesModel.getName(), true, this.seasonPos, episodePos, new ResumeTask(this, 0));
      AppHelper appHelper = this.appHelper;
      // 0 = built-in player, 1 = VLC, 2 = other external app
      int player = 0;
      // A failing read, such as a stored value of another type, leaves the built-in player
      // selected.
      try {
         player = appHelper.prefs.getInt("external_player", 0);
      } catch (Exception e) {
      }

      String url;
      // In playlist mode the episode record carries its own URL. Otherwise the URL is built from
      // the server URL, the account credentials, the episode id and its container extension.
      if (this.appHelper.isPlaylistMode()) {
         url = model.getUrl();
      } else {
         url = ApiHelper.buildEpisodeUrl(this.appHelper.getServerUrl(), this.appHelper.getUsername(), this.appHelper.getPassword(), model.getId(), model.getContainer_extension());
      }

      // A nonzero setting other than 1 or 2 starts nothing and returns.
      if (player != 0) {
         if (player != 1) {
            if (player == 2) {
               ExternalPlayer externalPlayer = AppUtils.getMxPlayer(this.getContext());
               // When no matching app is found, the dialog offering to install one is shown
               // instead.
               if (externalPlayer == null) {
                  this.showPlayerChooser(2);
                  return;
               }

               String packageName = externalPlayer.packageName;
               String activityName = externalPlayer.activityName;

               // The intent names both package and activity and marks the data as an HLS playlist.
               // If no activity accepts it, nothing is opened.
               try {
                  Uri uri = Uri.parse(url);
                  Intent intent = new Intent(Intent.ACTION_VIEW);
                  intent.setPackage(packageName);
                  intent.setClassName(packageName, activityName);
                  intent.setDataAndType(uri, "application/x-mpegURL");
                  this.startActivity(intent);
               } catch (ActivityNotFoundException e) {
               }
            }
            return;
         }

         // Setting 1 opens the URL in the app found by getVlcPackage, passing the episode title.
         // If that app is not installed, the install dialog is shown with player 1.
         if (AppUtils.getVlcPackage(this.getContext()) != null) {
            String title = model.getTitle();
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setPackage("org.videolan.vlc");
            intent.setDataAndTypeAndNormalize(uri, "video/*");
            intent.putExtra("title", title);
            intent.putExtra("from_start", true);
            intent.putExtra("position", 90000L);
            intent.setComponent(new ComponentName("org.videolan.vlc", "org.videolan.vlc.gui.video.VideoPlayerActivity"));
            this.startActivity(intent);
            return;
         }

         this.showPlayerChooser(1);
         return;
      }

      // Outside playlist mode the current season's episode list is stored as JSON under
      // episode_models before the player starts.
      if (!this.appHelper.isPlaylistMode()) {
         AppHelper helper = this.appHelper;
         List<EpisodeModel> episodeModels = this.seriesInfo.getSeasons().get(this.seasonPos).getEpisodeModels();
         SharedPreferences.Editor editor = helper.prefs.edit();
         editor.putString("episode_models", helper.gson.toJson(episodeModels));
         editor.apply();
      }

      Intent intent;
      // TV devices get SeriesPlayerActivity and others get SeriesMobilePlayerActivity; both
      // receive the same extras.
      if (ApiHelper.isTvDevice(this.getContext())) {
         intent = new Intent(this.getContext(), SeriesPlayerActivity.class);
      } else {
         intent = new Intent(this.getContext(), SeriesMobilePlayerActivity.class);
      }

      PlayerActivity.finishIfInPip();
      PlayerActivity.finishIfInPip();
      intent.putExtra("stream_id", this.seriesModel.getSeries_id());
      intent.putExtra("season_pos", this.seasonPos);
      intent.putExtra("position", this.episodePos);
      intent.putExtra("series_name", this.seriesModel.getName());
      intent.putExtra("season_name", this.seriesInfo.getSeasons().get(this.seasonPos).getName());
      intent.putExtra("tmdb_id", this.seriesModel.getTmdb());
      this.startActivity(intent);
   }

   /**
    * Starts at episode 0 unless this is the season saved on the series record and the saved
    * episode index falls inside its list. For example, saved episode 4 in a 10-episode season is
    * restored, while with 3 episodes it stays 0.
    */
   public final void selectSeason(Season season, int seasonPos) {
      this.episodePos = 0;
      this.seasonPos = seasonPos;
      if (seasonPos == this.seriesModel.getSeason_pos() && !season.getEpisodeModels().isEmpty() && this.seriesModel.getEpisode_pos() < season.getEpisodeModels().size()) {
         this.episodePos = this.seriesModel.getEpisode_pos();
      }

      // The focus runnable is posted, so it runs after the scroll to episodePos issued on the next
      // line.
      this.binding.episodeGrid.post(new FocusRequestRunnable(this, 4));
      this.binding.episodeGrid.scrollToPosition(this.episodePos);
   }

   public final void updateFavoriteIcon() {
      if (this.isFavorite) {
         this.binding.btnFav.setImageResource(R.drawable.heart_fav_fill);
         return;
      }
      this.binding.btnFav.setImageResource(R.drawable.heart_fav);
   }

   /**
    * Gives the season adapter the full season list, then takes seasonPos from the saved record. If
    * there are seasons, it computes one progress value per episode of that season and hands both
    * lists to the episode adapter. It then selects the season, moves the season highlight and
    * focuses the season row.
    */
   public final void findSeasonsAndRefresh() {
      InfoSerie seriesInfo = this.seriesInfo;
      if (seriesInfo == null) {
         return;
      }
      ChannelAdapter seasonAdapter = this.seasonAdapter;
      List<Season> seasons = seriesInfo.getSeasons();
      int currentSeason = this.seasonPos;
      seasonAdapter.items = seasons;
      // The highlight is first set from the old seasonPos; it is moved to the restored season
      // further down.
      seasonAdapter.selectedPosition = currentSeason;
      seasonAdapter.notifyDataSetChanged();
      this.seasonPos = this.seriesModel.getSeason_pos();
      // A saved season past the end falls back to the first one, so a saved index of 5 with 3
      // seasons gives 0.
      if (this.seasonPos > this.seriesInfo.getSeasons().size() - 1) {
         this.seasonPos = 0;
      }

      ArrayList progressList = new ArrayList();
      List<Season> allSeasons = this.seriesInfo.getSeasons();
      if (allSeasons != null && !allSeasons.isEmpty()) {
         for (EpisodeModel model : allSeasons.get(this.seasonPos).getEpisodeModels()) {
            progressList.add(Integer.valueOf(this.getProgress(this.seriesModel.getName() + this.seriesInfo.getSeasons().get(this.seasonPos).getName() + model.getTitle())));
         }

         EpisodeAdapter episodeAdapter = this.episodeAdapter;
         List<EpisodeModel> episodes = this.seriesInfo.getSeasons().get(this.seasonPos).getEpisodeModels();
         int seasonIndex = this.seasonPos;
         episodeAdapter.episodes = episodes;
         episodeAdapter.seasonPosition = seasonIndex;
         episodeAdapter.progressList = progressList;
         episodeAdapter.notifyDataSetChanged();
         this.selectSeason(this.seriesInfo.getSeasons().get(this.seasonPos), this.seasonPos);
         ChannelAdapter adapter = this.seasonAdapter;
         int newPosition = this.seasonPos;
         int oldPosition = adapter.selectedPosition;
         adapter.selectedPosition = newPosition;
         // A value of -1 means nothing was highlighted yet, as set in onCreateView, so there is no
         // old row to redraw.
         if (oldPosition != -1) {
            adapter.notifyItemChanged(oldPosition);
         }

         adapter.notifyItemChanged(newPosition);
         this.binding.seasonGrid.setSelectedPosition(this.seasonPos);
         this.binding.seasonGrid.requestFocus();
      }
   }

   /**
    * Shows a dialog that cannot be cancelled. OK passes the player number to DialogOkListener, and
    * Cancel uses CancelClickListener.
    */
   public final void showPlayerChooser(int player) {
      AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
      builder.setTitle(this.wordModels.getInstall_external_player());
      builder.setMessage(this.wordModels.getWant_external_player());
      builder.setCancelable(false);
      builder.setPositiveButton(this.wordModels.getOk(), new DialogOkListener(this, player, 0));
      builder.setNegativeButton(this.wordModels.getCancel(), new CancelClickListener(0));
      builder.create().show();
   }

   @Override
   public final void onClick(View view) {
      // Play needs a loaded series, at least one season and a non-empty current season; otherwise
      // a no-episode toast is shown.
      if (view.getId() == R.id.btn_play) {
         if (this.seriesModel != null) {
            InfoSerie seriesInfo = this.seriesInfo;
            if (seriesInfo != null && !seriesInfo.getSeasons().isEmpty() && !this.seriesInfo.getSeasons().get(this.seasonPos).getEpisodeModels().isEmpty()) {
               this.playEpisode(this.episodePos, this.seriesInfo.getSeasons().get(this.seasonPos).getEpisodeModels().get(this.episodePos));
               return;
            }
            Toast.makeText(this.getContext(), this.wordModels.getNo_episode(), Toast.LENGTH_SHORT).show();
            return;
         }
         Toast.makeText(this.getContext(), this.wordModels.getNo_episode(), Toast.LENGTH_SHORT).show();
         return;
      }

      if (view.getId() == R.id.btn_trailer) {
         SeriesModel seriesModel = this.seriesModel;
         if (seriesModel != null) {
            String youtube = seriesModel.getYoutube();
            if (youtube != null && !youtube.isEmpty()) {
               AppUtils.openYoutube(this.getContext(), youtube);
               return;
            }
            Toast.makeText(this.getContext(), this.wordModels.getNo_trailer(), Toast.LENGTH_SHORT).show();
            return;
         }
         Toast.makeText(this.getContext(), this.wordModels.getNo_trailer(), Toast.LENGTH_SHORT).show();
         return;
      }

      // The flag and icon change at once, and the stored favorite is written through AppHelper
      // with a ResumeTask callback.
      if (view.getId() == R.id.btn_fav) {
         if (this.isFavorite) {
            this.isFavorite = false;
            AppHelper.getInstance(this.getContext()).setSeriesFavorite(this.seriesModel.getName(), false, new ResumeTask(this, 1));
         } else {
            this.isFavorite = true;
            AppHelper.getInstance(this.getContext()).setSeriesFavorite(this.seriesModel.getName(), true, new ResumeTask(this, 2));
         }

         this.updateFavoriteIcon();
         return;
      }

      if (view.getId() == R.id.btn_back) {
         this.requireActivity().getSupportFragmentManager().popBackStack();
      }
   }

   @Override
   public final void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      // Only the tag argument is read here; onCreateView reads the rest.
      Bundle arguments = this.getArguments();
      if (arguments != null) {
         this.logTag = arguments.getString("tag");
      }
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
      this.binding = DataBindingUtil.inflate(inflater, R.layout.fragment_series_details, group, false);
      // A page the system recreated has no host from newInstance: it is the activity it is in
      this.host = (Marker) this.requireActivity();
      Bundle arguments = this.getArguments();
      if (arguments != null) {
         this.logTag = arguments.getString("tag");
         String seriesId = arguments.getString("series_id");
         // Outside playlist mode, a non-empty series id finds the record by id; playlist mode or
         // an empty id finds it by name.
         if (!this.appHelper.isPlaylistMode() && !seriesId.isEmpty()) {
            this.seriesModel = AppHelper.getInstance(this.getContext()).realm.where(SeriesModel.class).equalTo("series_id", seriesId).findFirst();
         } else {
            AppHelper helper = AppHelper.getInstance(this.getContext());
            String name = arguments.getString("name");
            this.seriesModel = helper.realm.where(SeriesModel.class).equalTo("name", name).findFirst();
         }

         this.isFavorite = this.seriesModel.isIs_favorite();
      }

      this.loadContent();
      this.binding.btnPlay.setOnClickListener(this);
      this.binding.btnBack.setOnClickListener(this);
      this.binding.btnTrailer.setOnClickListener(this);
      this.binding.btnFav.setOnClickListener(this);

      String youtube = this.seriesModel.getYoutube();
      boolean hasTrailer;
      if (youtube != null && !youtube.isEmpty()) {
         hasTrailer = true;
      } else {
         hasTrailer = false;
      }

      // Without a trailer the button is made unfocusable and unclickable and gets the gray
      // background, so d-pad focus passes over it.
      this.binding.btnTrailer.setFocusable(hasTrailer);
      this.binding.btnTrailer.setClickable(hasTrailer);
      this.binding.btnTrailer.setFocusableInTouchMode(hasTrailer);
      this.binding.btnTrailer.setBackgroundResource(hasTrailer ? R.drawable.btn_transparent_bg : R.drawable.gray_bg);
      this.binding.viewFlipper.showNext();
      this.binding.btnPlay.setOnFocusChangeListener(new FocusChangeListener(this, 0));
      this.binding.btnTrailer.setOnFocusChangeListener(new FocusChangeListener(this, 1));
      this.binding.btnFav.setOnFocusChangeListener(new FocusChangeListener(this, 2));
      this.binding.btnBack.setOnFocusChangeListener(new FocusChangeListener(this, 3));
      Context context = this.getContext();
      ArrayList seasons = new ArrayList();
      SeasonSelectListener seasonListener = new SeasonSelectListener(this, 0);
      // Both rows start with empty lists. selectedPosition -1 marks that no season is highlighted
      // yet.
      ChannelAdapter seasonAdapter = new ChannelAdapter(3);
      seasonAdapter.selectedPosition = -1;
      seasonAdapter.context = context;
      seasonAdapter.items = seasons;
      seasonAdapter.listener = seasonListener;
      this.seasonAdapter = seasonAdapter;
      this.binding.seasonGrid.setAdapter(seasonAdapter);
      // On TV the grids are single-row, do not loop and keep focus across layouts; on other
      // devices a horizontal LinearLayoutManager is used.
      if (ApiHelper.isTvDevice(this.getContext())) {
         this.binding.seasonGrid.setNumRows(1);
         this.binding.seasonGrid.setLoop(false);
         this.binding.seasonGrid.setPreserveFocusAfterLayout(true);
      } else {
         this.binding.seasonGrid.setLayoutManager(new LinearLayoutManager(this.getContext(), LinearLayoutManager.HORIZONTAL, false));
      }

      Context episodeContext = this.getContext();
      ArrayList episodes = new ArrayList();
      int episodePos = this.episodePos;
      ArrayList progressList = new ArrayList();
      SeasonSelectListener episodeListener = new SeasonSelectListener(this, 1);
      EpisodeAdapter episodeAdapter = new EpisodeAdapter();
      episodeAdapter.context = episodeContext;
      episodeAdapter.episodes = episodes;
      episodeAdapter.selectedIndex = episodePos;
      episodeAdapter.progressList = progressList;
      episodeAdapter.listener = episodeListener;
      this.episodeAdapter = episodeAdapter;
      this.binding.episodeGrid.setAdapter(episodeAdapter);
      if (ApiHelper.isTvDevice(this.getContext())) {
         this.binding.episodeGrid.setNumRows(1);
         this.binding.episodeGrid.setLoop(false);
         this.binding.episodeGrid.setPreserveFocusAfterLayout(true);
      } else {
         this.binding.episodeGrid.setLayoutManager(new LinearLayoutManager(this.getContext(), LinearLayoutManager.HORIZONTAL, false));
      }

      // Outside playlist mode, series info is requested from the server and the reply is handled
      // by SeriesInfoCallback. In playlist mode it is built from locally stored seasons and the
      // rows are filled at once.
      if (!this.appHelper.isPlaylistMode()) {
         String seriesId = this.seriesModel.getSeries_id();
         SeriesInfoHandler callback = new SeriesInfoHandler(2, this);
         ApiClient.getService(this.appHelper.getServerUrl()).getSeriesInfo(this.appHelper.getUsername(), this.appHelper.getPassword(), seriesId).enqueue(new SeriesInfoCallback(this, callback));
      } else {
         ArrayList localSeasons = AppHelper.getInstance(this.getContext()).getSeasons(this.seriesModel.getName());
         InfoSerie info = new InfoSerie();
         this.seriesInfo = info;
         info.setSeasons(localSeasons);
         this.findSeasonsAndRefresh();
      }

      // Both slideshow runnables share one main-thread handler; only the first is posted here.
      Looper mainLooper = Looper.getMainLooper();
      this.handler = new Handler(mainLooper);
      this.slideshowRunnable = new BackdropSlideshow(this, 0);
      this.scrollRunnable = new BackdropSlideshow(this, 1);
      this.handler.post(this.slideshowRunnable);
      return this.binding.getRoot();
   }

   @Override
   public final void onDestroy() {
      // Removes pending runs of both runnables so they do not run after the page is destroyed.
      super.onDestroy();
      Handler handler = this.handler;
      if (handler != null) {
         BackdropSlideshow slideshowRunnable = this.slideshowRunnable;
         if (slideshowRunnable != null) {
            handler.removeCallbacks(slideshowRunnable);
         }
      }

      handler = this.handler;
      if (handler != null) {
         BackdropSlideshow scrollRunnable = this.scrollRunnable;
         if (scrollRunnable != null) {
            handler.removeCallbacks(scrollRunnable);
         }
      }
   }

   @Override
   public final void onDestroyView() {
      super.onDestroyView();
      // The binding is dropped together with the view.
      this.binding = null;
   }
}
