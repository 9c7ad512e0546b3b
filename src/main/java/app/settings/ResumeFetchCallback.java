package app.settings;

import com.eldevan.online.base.helper.AppHelper;
import com.eldevan.online.base.helper.CompletionListener;
import com.eldevan.online.models.ResumeModel;
import com.eldevan.online.models.ResumeSeriesModel;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One class used in two ways. With branch 0 to 3 it counts resume refresh completions for a
 * HideCategoriesFragment. The media constructor sets branch 4, and those instances are used
 * through accept.
 */
public final class ResumeFetchCallback implements CompletionListener, n1.l_2 {
    public final Object owner;
    public final Object counter;
    public final Object items;
    public final int total;
    public final int branch;

    public ResumeFetchCallback(androidx.media3.exoplayer.source.m0_2 dispatcher, androidx.media3.exoplayer.source.w_2 loadInfo, androidx.media3.exoplayer.source.b0_2 loadData, int retryCount) {
        this.branch = 4;
        this.owner = dispatcher;
        this.counter = loadInfo;
        this.items = loadData;
        this.total = retryCount;
    }

    // Runs once every pending resume request of the current round has completed
    @Override
    public void onDone() {
        switch (branch) {
            case 0: {
                HideCategoriesFragment fragment = (HideCategoriesFragment) owner;
                AtomicInteger started = (AtomicInteger) counter;
                ArrayList list = (ArrayList) items;
                if (started.incrementAndGet() == total) {
                    // A second round refreshes each series with a fresh counter and total set to
                    // the list size. An empty list is saved at once, because no callbacks would
                    // ever arrive to finish the round.
                    if (!list.isEmpty()) {
                        int total2 = list.size();
                        AtomicInteger started2 = new AtomicInteger(0);
                        for (int count = list.size(), i = 0; i < count; ++i) {
                            ResumeSeriesModel resumeSeriesModel = (ResumeSeriesModel) list.get(i);
                            // Branch 3 falls into the default case, which saves the series list
                            // when the second round ends.
                            AppHelper.getInstance(fragment.context).refreshSeriesResume(resumeSeriesModel.getName(), true, resumeSeriesModel.getSeason_pos(), resumeSeriesModel.getEpisode_pos(), new ResumeFetchCallback(fragment, started2, total2, list, 3));
                        }
                    }
                    else {
                        fragment.helper.setSeriesResumeList(list);
                        fragment.P(false, false);
                    }
                }
                return;
            }
            case 1: {
                HideCategoriesFragment fragment = (HideCategoriesFragment) owner;
                AtomicInteger started = (AtomicInteger) counter;
                ArrayList list = (ArrayList) items;
                if (started.incrementAndGet() == total) {
                    if (!list.isEmpty()) {
                        int total2 = list.size();
                        AtomicInteger started2 = new AtomicInteger(0);
                        for (int count = list.size(), i = 0; i < count; ++i) {
                            ResumeModel resumeModel = (ResumeModel) list.get(i);
                            // Branch 2 saves the movie list once every movie refresh in this round
                            // has completed.
                            AppHelper.getInstance(fragment.context).refreshMovieResume(resumeModel.getStream_id(), resumeModel.getTmdb_id(), true, resumeModel.getLast_position(), resumeModel.getPro(), new ResumeFetchCallback(fragment, started2, total2, list, 2));
                        }
                    }
                    else {
                        fragment.helper.setMovieResumeList(list);
                        fragment.P(false, false);
                    }
                }
                return;
            }
            case 2: {
                HideCategoriesFragment fragment = (HideCategoriesFragment) owner;
                AtomicInteger started = (AtomicInteger) counter;
                ArrayList list = (ArrayList) items;
                if (started.incrementAndGet() == total) {
                    // All callbacks share the same list object, so it is saved only after the last
                    // refresh completes.
                    fragment.helper.setMovieResumeList(list);
                    fragment.P(false, false);
                }
                return;
            }
            default: {
                HideCategoriesFragment fragment = (HideCategoriesFragment) owner;
                AtomicInteger started = (AtomicInteger) counter;
                ArrayList list = (ArrayList) items;
                if (started.incrementAndGet() == total) {
                    fragment.helper.setSeriesResumeList(list);
                    fragment.P(false, false);
                }
                return;
            }
        }
    }

    public ResumeFetchCallback(HideCategoriesFragment hideCategoriesFragment, AtomicInteger atomicInteger, int count, ArrayList arrayList, int branch) {
        this.branch = branch;
        this.owner = hideCategoriesFragment;
        this.counter = atomicInteger;
        this.total = count;
        this.items = arrayList;
    }

    // Forwards a load-started event to the given media source listener
    @Override
    public void accept(final Object listener) {
        // In this use, owner, counter and items hold the dispatcher, load info and load data, and
        // total holds the retry count passed on as the last argument.
        final androidx.media3.exoplayer.source.m0_2 dispatcher = (androidx.media3.exoplayer.source.m0_2) owner;
        final androidx.media3.exoplayer.source.w_2 loadInfo = (androidx.media3.exoplayer.source.w_2) counter;
        final androidx.media3.exoplayer.source.b0_2 loadData = (androidx.media3.exoplayer.source.b0_2) items;
        ((androidx.media3.exoplayer.source.n0_2) listener).onLoadStarted(dispatcher.o, (androidx.media3.exoplayer.source.f0_2) dispatcher.p, loadInfo, loadData, total);
    }
}
