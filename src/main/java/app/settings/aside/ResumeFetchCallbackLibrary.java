// Library code (media3, MediaSourceEventListener.EventDispatcher's load-started lambda) moved aside from ResumeFetchCallback.java: not part of the build.

/**
 * One class used in two ways. With branch 0 to 3 it counts resume refresh completions for a
 * ClearHistoryFragment. The media constructor sets branch 4, and those instances are used
 * through accept.
 */

    public ResumeFetchCallback(androidx.media3.exoplayer.source.m0_2 dispatcher, androidx.media3.exoplayer.source.w_2 loadInfo, androidx.media3.exoplayer.source.b0_2 loadData, int retryCount) {
        this.branch = 4;
        this.owner = dispatcher;
        this.counter = loadInfo;
        this.items = loadData;
        this.total = retryCount;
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
