/*
 * The static block runs once, when the class is first initialized, and registers nine fragment
 * layouts in DataBindingUtil, each paired with the constructor of its binding class.
 */
package androidx.databinding;

/**
 * The app's binding mapper (the class the data-binding compiler writes for an app): ties each
 * layout to its binding class, one line each.
 */
public class DataBinderMapperImpl {
    static {
        // LiveTvBoxFragment inflates fragment_live through DataBindingUtil and treats the result
        // as FragmentLiveBinding, so this pairing must stay as it is. The mobile layout on the
        // next line has its own binding class.
        DataBindingUtil.register(com.eldevan.online.R.layout.fragment_live, databinding.FragmentLiveBinding::new);
        DataBindingUtil.register(com.eldevan.online.R.layout.fragment_live_mobile, databinding.FragmentLiveMobileBinding::new);
        DataBindingUtil.register(com.eldevan.online.R.layout.fragment_movies, databinding.FragmentMoviesBinding::new);
        DataBindingUtil.register(com.eldevan.online.R.layout.fragment_catch_up, databinding.FragmentCatchUpBinding::new);
        DataBindingUtil.register(com.eldevan.online.R.layout.fragment_global_search, databinding.FragmentGlobalSearchBinding::new);
        DataBindingUtil.register(com.eldevan.online.R.layout.fragment_settings, databinding.FragmentSettingsBinding::new);
        DataBindingUtil.register(com.eldevan.online.R.layout.fragment_series, databinding.FragmentSeriesBinding::new);
        DataBindingUtil.register(com.eldevan.online.R.layout.fragment_series_details, databinding.FragmentSeriesDetailsBinding::new);
        DataBindingUtil.register(com.eldevan.online.R.layout.fragment_new_home, databinding.FragmentNewHomeBinding::new);
    }
}
