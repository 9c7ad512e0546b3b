package androidx.databinding;

/**
 * The app's binding mapper (the class the data-binding compiler writes for an app): ties each
 * layout to its binding class, one line each.
 */
public class DataBinderMapperImpl {
    static {
        DataBindingUtil.register(com.eldevan.online.R.layout.fragment_live, databinding.LiveTvBinding::new);
        DataBindingUtil.register(com.eldevan.online.R.layout.fragment_live_mobile, databinding.LiveTvBinding2::new);
        DataBindingUtil.register(com.eldevan.online.R.layout.fragment_movies, databinding.MoviesFragmentBinding::new);
        DataBindingUtil.register(com.eldevan.online.R.layout.fragment_catch_up, bindings.FragmentCatchUpBinding::new);
        DataBindingUtil.register(com.eldevan.online.R.layout.fragment_global_search, bindings.FragmentGlobalSearchBinding::new);
        DataBindingUtil.register(com.eldevan.online.R.layout.fragment_settings, databinding.SettingsFragmentBinding::new);
        DataBindingUtil.register(com.eldevan.online.R.layout.fragment_series, bindings.QSeriesBinding::new);
        DataBindingUtil.register(com.eldevan.online.R.layout.fragment_series_details, databinding.FragmentSeriesDetailsBinding::new);
        DataBindingUtil.register(com.eldevan.online.R.layout.fragment_new_home, bindings.HomeBinding::new);
    }
}
