package com.eldevan.online.pages.series;

import androidx.fragment.app.l0_2;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;

import dialogs.MessageDialogFragment;

public final class SeriesPlayerListener
  implements Player.Listener
{
  public final SeriesPlayerActivity activity;
  
  public SeriesPlayerListener(SeriesPlayerActivity activity)
  {
    this.activity = activity;
  }
  
  /**
   * Player states: 4 is STATE_ENDED, 3 is STATE_READY and 2 is STATE_BUFFERING. Other states
   * change nothing.
   */
  @Override
  public final void onPlaybackStateChanged(int state)
  {
    SeriesPlayerActivity activity = this.activity;
    if (state == 4)
    {
      // The current player is released before the next episode starts.
      activity.releasePlayer();
      activity.playNextEpisode();
    }
    else if (state == 3)
    {
      // Reaching READY resets the retry count used by onPlayerError, so only consecutive failures
      // count toward the limit.
      activity.unusedCounter = 0;
      activity.rewindImage.setVisibility(8);
      activity.forwardImage.setVisibility(8);
    }
    else if (state == 2 && activity.controlsLayout.getVisibility() == 0)
    {
      // Removing the pending hide first keeps a single hide callback queued and restarts its delay
      // while buffering with the controls shown.
      activity.handler.removeCallbacks(activity.hideControlsRunnable);
      activity.scheduleHideControls();
    }
  }
  
  @Override
  public final void onPlayerError(PlaybackException error)
  {
    int errorCode = error.errorCode;
    SeriesPlayerActivity activity = this.activity;
    // 1002 is ERROR_CODE_BEHIND_LIVE_WINDOW. Playback restarts from the saved resume position
    // without counting a retry.
    if (errorCode == 1002)
    {
      activity.forwardImage.setVisibility(8);
      activity.rewindImage.setVisibility(8);
      activity.releasePlayer();
      activity.startPlayer(activity.resumePosition = activity.getResumePosition(activity.fullTitle), activity.streamUrl);
    }
    else
    {
      int retries = activity.unusedCounter;
      // Counts 0 to 3 each allow one restart from position 0. From a reset count, the fifth
      // consecutive error shows the dialog.
      if (retries > 3)
      {
        // Too many retries: show the playback error dialog once
        activity.releasePlayer();
        l0_2 fragmentManager = activity.p();
        androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(fragmentManager);
        // The "fragment_error" tag finds a dialog that was already added, so a second one is not
        // created.
        androidx.fragment.app.u_2 existing = fragmentManager.B("fragment_error");
        if (existing != null)
        {
          try
          {
            android.support.v4.media.session.a_2.y(transaction, existing, null, false);
          }
          catch (IllegalStateException ignored)
          {
          }
        }
        else
        {
          MessageDialogFragment dialog = MessageDialogFragment.newInstance(activity.wordModels.getPlay_back_error(), activity.wordModels.getPlay_back_error_description(), false);
          dialog.actionListener = new PlayerActionHandler(activity, 2);
          // An IllegalStateException while showing is ignored, and the player stays released.
          try
          {
            dialog.S(fragmentManager, "fragment_error");
          }
          catch (IllegalStateException ignored)
          {
          }
        }
        return;
      }
      retries++;
      activity.unusedCounter = retries;
      activity.releasePlayer();
      activity.startPlayer(0L, activity.streamUrl);
    }
  }
}
