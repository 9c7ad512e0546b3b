/*
 * Runs one of two self-repeating UI loops for SeriesDetailsFragment, picked by action. Action 0
 * moves the backdrop image to the next URL in fragment.backdrops every 10 seconds. Any other
 * action animates the description ScrollView from the top down to its content height over 30
 * seconds, and starts again every 31 seconds. Each run reposts itself on the fragment's handler,
 * so one post starts a loop that keeps going. The scroll loop ends on its own once binding is
 * null.
 */
package com.eldevan.online.pages.series;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;

import databinding.FragmentSeriesDetailsBinding;

import java.util.ArrayList;

public final class BackdropSlideshow implements Runnable {
    /**
     * 0 selects the backdrop loop, and any other value selects the scroll loop.
     */
    public final int action;
    public final SeriesDetailsFragment fragment;

    public BackdropSlideshow(SeriesDetailsFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.action) {
            case 0: {
                SeriesDetailsFragment fragment = this.fragment;
                if (!fragment.backdrops.isEmpty()) {
                    int index = 0;
                    try {
                        // Find the backdrop currently shown
                        while (true) {
                            // index ends at -1 when currentBackdrop matches no entry, which
                            // includes a null currentBackdrop, since equals(null) is false.
                            if (index >= fragment.backdrops.size()) {
                                index = -1;
                                break;
                            }
                            if (fragment.backdrops.get(index) != null && ((String) fragment.backdrops.get(index)).equals(fragment.currentBackdrop)) {
                                break;
                            }
                            index++;
                        }
                        if (index == -1) {
                            // When the current backdrop is not found, the cycle restarts at the
                            // first entry.
                            fragment.currentBackdrop = (String) fragment.backdrops.get(0);
                        } else {
                            ArrayList backdrops = fragment.backdrops;
                            index++;
                            // The modulo wraps the index. With 3 backdrops and the current one at
                            // index 2, index becomes 3, and 3 % 3 = 0 picks the first again.
                            fragment.currentBackdrop = (String) backdrops.get(index % backdrops.size());
                        }
                        Context context = fragment.getContext();
                        Glide.with(context).load(fragment.currentBackdrop).into(fragment.binding.backdropImage);
                    } catch (Exception e) {
                        // A failed load is only printed. The repost below still runs, so the loop
                        // goes on.
                        e.printStackTrace();
                    }
                }
                // This repost also runs when the list is empty, so backdrops added later are
                // picked up on a later tick.
                fragment.handler.postDelayed(this, 10000L);
                return;
            }
            default: {
                SeriesDetailsFragment fragment = this.fragment;
                FragmentSeriesDetailsBinding binding = fragment.binding;
                // With no binding there is no repost, which stops this loop for good.
                if (binding != null) {
                    // Slowly scroll the description to its end, then repeat
                    int[] values = new int[2];
                    values[0] = 0;
                    ViewGroup group = binding.scrollView;
                    // The scroll target is the height of the ScrollView's single child, which is
                    // the full length of the content.
                    values[1] = group.getChildAt(0).getHeight();
                    ObjectAnimator animator = ObjectAnimator.ofInt(group, "scrollY", values);
                    animator.setDuration(30000L);
                    animator.start();
                    // The extra second over the 30-second animation leaves the text at its end
                    // briefly. The next run starts again from scrollY 0.
                    fragment.handler.postDelayed(this, 31000L);
                }
                return;
            }
        }
    }
}
