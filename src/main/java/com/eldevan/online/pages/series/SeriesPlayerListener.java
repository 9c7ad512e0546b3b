/*
 * Reacts to media3 player events for SeriesPlayerActivity. When playback ends it moves on to the
 * next episode. When the player is ready it resets the retry count and hides the seek indicators.
 * Buffering while the controls are showing restarts the hide-controls timer. On errors it either
 * restarts at the stored resume position when playback fell behind the live window, or retries
 * from the start a limited number of times and then shows an error dialog. retryCount is shared
 * with the activity and is reset in this listener only on STATE_READY.
 */
package com.eldevan.online.pages.series;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;

import app.settings.PlaybackErrorDialogFragment;

public final class SeriesPlayerListener
  implements Player.Listener
{
  public final SeriesPlayerActivity activity;
  
  public SeriesPlayerListener(SeriesPlayerActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onPlaybackStateChanged(int state)
  {
    SeriesPlayerActivity activity = this.activity;
    if (state == Player.STATE_ENDED)
    {
      // The current player is released before the next episode starts.
      activity.releasePlayer();
      activity.playNextEpisode();
    }
    else if (state == Player.STATE_READY)
    {
      activity.retryCount = 0;
      activity.image_rewind.setVisibility(View.GONE);
      activity.image_forward.setVisibility(View.GONE);
    }
    else if (state == Player.STATE_BUFFERING && activity.controlsLayout.getVisibility() == View.VISIBLE)
    {
      // The pending hide is removed before a new one is scheduled, so only one hide is ever
      // queued.
      activity.handler.removeCallbacks(activity.hideControlsRunnable);
      activity.scheduleHideControls();
    }
  }
  
  @Override
  public final void onPlayerError(PlaybackException error)
  {
    int errorCode = error.errorCode;
    SeriesPlayerActivity activity = this.activity;
    if (errorCode == PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW)
    {
      activity.image_forward.setVisibility(View.GONE);
      activity.image_rewind.setVisibility(View.GONE);
      activity.releasePlayer();
      // The resume position is looked up again by fullTitle and stored on the activity before the
      // restart.
      activity.startPlayer(activity.resumePosition = activity.getResumePosition(activity.fullTitle), activity.streamUrl);
    }
    else
    {
      int retries = activity.retryCount;
      // Four retries are allowed. Counts 0 to 3 each retry and increment, and the fifth error,
      // with the count at 4, takes this branch.
      if (retries > 3)
      {
        // Too many retries: show the playback error dialog once
        activity.releasePlayer();
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = utils.ViewUtils.beginTransaction(fragmentManager, fragmentManager);
        // If an error dialog with this tag is already showing, it is removed and no new one is
        // shown.
        Fragment existing = fragmentManager.findFragmentByTag("fragment_error");
        if (existing != null)
        {
          try
          {
            // An IllegalStateException, such as a commit after the state is saved, is ignored, and
            // the dialog stays as it was.
            utils.ViewUtils.removeAndCommit(transaction, existing, null, false);
          }
          catch (IllegalStateException ignored)
          {
          }
        }
        else
        {
          PlaybackErrorDialogFragment dialog = PlaybackErrorDialogFragment.newInstance(activity.strings.getPlay_back_error(), activity.strings.getPlay_back_error_description(), false);
          // The exit listener is attached before show, so it is in place when the dialog first
          // appears.
          dialog.exitListener = new DialogResultListener(activity, 2);
          try
          {
            dialog.show(fragmentManager, "fragment_error");
          }
          catch (IllegalStateException ignored)
          {
          }
        }
        return;
      }
      retries++;
      activity.retryCount = retries;
      activity.releasePlayer();
      // A retry restarts from position 0, not from the resume position.
      activity.startPlayer(0L, activity.streamUrl);
    }
  }
}
