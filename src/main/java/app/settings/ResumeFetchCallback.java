/*
 * Counts the completions of a batch of resume updates and acts only when the last one arrives.
 * Callbacks in the same round share one AtomicInteger and the same total, and each onDone
 * increments it. In the first round (branch 0 for series, 1 for movies) the last completion either
 * starts a second round, calling the AppHelper update method once per list item with branch 3 or 2
 * callbacks on a fresh counter, or saves the empty list and closes the dialog right away. In the
 * second round the last completion saves the list to the fragment's helper and dismisses the
 * fragment.
 */
package app.settings;

import com.eldevan.online.base.helper.AppHelper;
import com.eldevan.online.base.helper.CompletionListener;
import com.eldevan.online.models.ResumeModel;
import com.eldevan.online.models.ResumeSeriesModel;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Counts the resume refreshes of a ClearHistoryFragment round (branch 0 to 3) and saves the
 * list and closes the dialog when the last one completes.
 */
public final class ResumeFetchCallback implements CompletionListener {
    /**
     * Cast to ClearHistoryFragment in every branch, so it must be one.
     */
    public final Object owner;
    /**
     * Shared AtomicInteger for the round; every callback in the round must get the same instance.
     */
    public final Object counter;
    public final Object items;
    /**
     * Number of completions the round waits for; with 0 the count never matches, because the first
     * increment already gives 1.
     */
    public final int total;
    /**
     * 0 and 1 are first rounds for series and movies, 2 finishes movies, and 3 or any other value
     * finishes series.
     */
    public final int branch;

    // Runs once every pending resume request of the current round has completed
    @Override
    public void onDone() {
        switch (branch) {
            case 0: {
                ClearHistoryFragment fragment = (ClearHistoryFragment) owner;
                AtomicInteger started = (AtomicInteger) counter;
                ArrayList list = (ArrayList) items;
                // incrementAndGet is atomic, so only the completion that lifts the count to total
                // goes on; with total 3, only the third call does.
                if (started.incrementAndGet() == total) {
                    if (!list.isEmpty()) {
                        // The second round waits for one completion per item; with 4 items, the
                        // 4th branch-3 callback saves and dismisses.
                        int secondTotal = list.size();
                        AtomicInteger secondStarted = new AtomicInteger(0);
                        for (int count = list.size(), i = 0; i < count; ++i) {
                            ResumeSeriesModel resumeSeriesModel = (ResumeSeriesModel) list.get(i);
                            // Each callback gets the same list, so branch 3 saves the list this
                            // loop walks.
                            AppHelper.getInstance(fragment.context).updateSeriesPosition(resumeSeriesModel.getName(), true, resumeSeriesModel.getSeason_pos(), resumeSeriesModel.getEpisode_pos(), new ResumeFetchCallback(fragment, secondStarted, secondTotal, list, 3));
                        }
                    }
                    else {
                        // With nothing to update, the empty list is saved and the dialog closed at
                        // once.
                        fragment.helper.setSeriesResumeList(list);
                        fragment.dismiss();
                    }
                }
                return;
            }
            case 1: {
                ClearHistoryFragment fragment = (ClearHistoryFragment) owner;
                AtomicInteger started = (AtomicInteger) counter;
                ArrayList list = (ArrayList) items;
                if (started.incrementAndGet() == total) {
                    if (!list.isEmpty()) {
                        int secondTotal = list.size();
                        AtomicInteger secondStarted = new AtomicInteger(0);
                        for (int count = list.size(), i = 0; i < count; ++i) {
                            ResumeModel resumeModel = (ResumeModel) list.get(i);
                            // Same as the series round, with movie fields and branch 2 callbacks.
                            AppHelper.getInstance(fragment.context).updateMovieResume(resumeModel.getStream_id(), resumeModel.getTmdb_id(), true, resumeModel.getLast_position(), resumeModel.getPro(), new ResumeFetchCallback(fragment, secondStarted, secondTotal, list, 2));
                        }
                    }
                    else {
                        fragment.helper.setMovieResumeList(list);
                        fragment.dismiss();
                    }
                }
                return;
            }
            case 2: {
                ClearHistoryFragment fragment = (ClearHistoryFragment) owner;
                AtomicInteger started = (AtomicInteger) counter;
                ArrayList list = (ArrayList) items;
                if (started.incrementAndGet() == total) {
                    // Last movie update done: save the list and close.
                    fragment.helper.setMovieResumeList(list);
                    fragment.dismiss();
                }
                return;
            }
            default: {
                ClearHistoryFragment fragment = (ClearHistoryFragment) owner;
                AtomicInteger started = (AtomicInteger) counter;
                ArrayList list = (ArrayList) items;
                if (started.incrementAndGet() == total) {
                    // Last series update done: save the list and close.
                    fragment.helper.setSeriesResumeList(list);
                    fragment.dismiss();
                }
                return;
            }
        }
    }

    /**
     * Argument order (fragment, counter, total, items, branch) differs from field order; callers
     * must pass the shared counter and its total together.
     */
    public ResumeFetchCallback(ClearHistoryFragment fragment, AtomicInteger counter, int total, ArrayList items, int branch) {
        this.branch = branch;
        this.owner = fragment;
        this.counter = counter;
        this.total = total;
        this.items = items;
    }
}
