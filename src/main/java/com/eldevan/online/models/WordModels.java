/*
 * Each private string field is filled from the JSON key of the same name and handed out unchanged
 * by a getter named after it, so the getters are how callers reach a language's texts. The class
 * has no setters and no logic: once an instance is filled its texts stay fixed, and showing
 * another language means reading another instance, such as the one LanguageModel.getWords returns
 * for it.
 */
package com.eldevan.online.models;

/**
 * The UI texts of one language, read from assets/languages.json. Each JSON key is a field name
 * here; a key that a language leaves out reads as an empty string.
 */
public class WordModels {
    /**
     * Every field starts as an empty string when the object is built, and only the keys an entry
     * contains overwrite that; without the initializer an omitted key would read as null and each
     * caller would need a null check. The fields run in case-insensitive alphabetical order, an
     * underscore sorting before letters, except the two digit-led keys kept last; the getters
     * below follow the same order, so a new key placed there keeps both lists in step.
     */
    private String account = "";
    private String account_expired = "";
    private String active = "";
    /**
     * add_m3u, like enter_m3u and put_m3u_link, has a digit inside the name, which Java allows
     * anywhere but the first character.
     */
    private String add_m3u = "";
    private String add_playlist = "";
    private String add_to_favorite = "";
    private String allow_protocol = "";
    private String app_is_up_to_date = "";
    private String app_status = "";
    private String audio_track = "";
    /**
     * auto_update_2day sorts before auto_update_everyday because a digit comes before letters in
     * the ordering.
     */
    private String auto_update_2day = "";
    private String auto_update_everyday = "";
    private String auto_update_everytime = "";
    private String automatic = "";
    private String cancel = "";
    private String catch_up = "";
    private String change_language = "";
    private String change_playlist = "";
    /**
     * Keys are matched letter for letter, case included, so this one must appear in the JSON as
     * changeLayout in camel case, unlike the snake_case keys around it.
     */
    private String changeLayout = "";
    private String channel_added_to_fav = "";
    private String channel_locked = "";
    private String channel_locked_default = "";
    private String channel_removed_from_fav = "";
    private String channel_unlocked = "";
    private String check_internet = "";
    private String clear_channel_header = "";
    private String clear_history_channels = "";
    private String clear_history_movies = "";
    private String clear_history_series = "";
    private String clear_movie_header = "";
    private String clear_series_header = "";
    private String confirm_pass_cant_empty = "";
    private String confirm_pass_not_matched = "";
    private String confirm_password = "";
    private String connect = "";
    private String custom = "";
    private String delete = "";
    private String delete_playlist = "";
    private String deny = "";
    private String device_key = "";
    private String enable_subtitles = "";
    private String enter_m3u = "";
    private String epg = "";
    private String exit = "";
    private String exit_description = "";
    private String expire_date = "";
    private String external_player = "";
    private String favorite = "";
    /**
     * favoriteLiveChannelsSort is camel case as well; a key written in snake case would not match
     * and the getter would return the empty string.
     */
    private String favoriteLiveChannelsSort = "";
    private String fill = "";
    private String free_trial = "";
    private String grid_layout = "";
    private String group = "";
    private String hide_live = "";
    /**
     * Each of the six hide_ keys is read by its own getter; hide_live and hide_live_category, for
     * instance, are filled independently.
     */
    private String hide_live_category = "";
    private String hide_movies = "";
    private String hide_series = "";
    private String hide_series_category = "";
    private String hide_vod_category = "";
    private String home = "";
    private String home_alwan_subtitle = "";
    private String home_kids = "";
    private String home_kids_subtitle = "";
    private String home_live_subtitle = "";
    private String home_movies_subtitle = "";
    private String home_nav_home = "";
    private String home_nav_my_list = "";
    private String home_netflix = "";
    private String home_quran = "";
    private String home_quran_subtitle = "";
    private String home_series_subtitle = "";
    private String home_shahid = "";
    private String home_sport_subtitle = "";
    private String install_external_player = "";
    /**
     * labelWatching must keep this exact casing in the JSON; label_watching would be a different
     * key and leave this text empty.
     */
    private String labelWatching = "";
    private String list_layout = "";
    private String live = "";
    private String live_sort = "";
    private String live_stream_format = "";
    private String live_tv = "";
    /**
     * liveCategorySort, like seriesCategorySort and vodCategorySort further down, is camel case
     * while live_sort just above is snake case; they are separate keys and filling one never fills
     * another.
     */
    private String liveCategorySort = "";
    private String lock_channel = "";
    private String mac_address = "";
    private String movie_ended = "";
    private String movie_is_added_to_fav = "";
    private String movie_is_removed_from_fav = "";
    private String movies = "";
    private String mx_player = "";
    private String net_pass = "";
    private String new_pass_cant_empty = "";
    private String new_pass_length = "";
    private String new_software_update_available = "";
    private String next_channel = "";
    /**
     * no and the no_ keys after it are separate; the bare no sorts first because it is a prefix of
     * the others.
     */
    private String no = "";
    private String no_audio = "";
    private String no_channels = "";
    private String no_connection = "";
    /**
     * Read under exactly this spelling, no_epg_avaliable; a language entry that spells the key any
     * other way leaves the text empty.
     */
    private String no_epg_avaliable = "";
    private String no_episode = "";
    private String no_information = "";
    private String no_playlist_description = "";
    private String no_recently_channels = "";
    private String no_recently_movies = "";
    private String no_recently_series = "";
    private String no_result = "";
    private String no_subtitle = "";
    private String no_trailer = "";
    private String ok = "";
    private String open_website = "";
    private String parent_control = "";
    private String parent_pass_cant_empty = "";
    private String parent_pass_changed = "";
    private String pass_incorrect = "";
    private String password = "";
    private String pay_with_google_pay = "";
    private String play = "";
    private String play_back_error = "";
    private String play_back_error_description = "";
    private String playback_description = "";
    /**
     * A key separate from expire_date above; an entry that gives only one of them leaves the other
     * empty, as neither getter falls back to the other.
     */
    private String playlist_expire_date = "";
    private String playlist_is_not_working = "";
    private String playlist_name = "";
    private String playlists = "";
    private String port = "";
    private String previous_channel = "";
    private String put_m3u_link = "";
    private String put_password = "";
    private String put_username = "";
    private String rate_us = "";
    private String rating = "";
    private String reload = "";
    private String reload_portal = "";
    private String remove_favorites = "";
    private String request_download = "";
    private String resolution = "";
    private String resume = "";
    /**
     * Matched as spelled here, resume_plyaback_from_ast_position; changing the field's spelling
     * would make it read a different key than before.
     */
    private String resume_plyaback_from_ast_position = "";
    private String retry = "";
    private String scan_qr_code = "";
    /**
     * search, search_by_title, str_search_category and str_search_channels are four separate keys,
     * each read only by its own getter.
     */
    private String search = "";
    private String search_by_title = "";
    private String season = "";
    private String see_all = "";
    private String select_all = "";
    private String select_device_type = "";
    private String series = "";
    private String seriesCategorySort = "";
    private String settings = "";
    private String show_live = "";
    private String show_movies = "";
    private String show_series = "";
    private String sort_a_z = "";
    private String sort_z_a = "";
    private String stop_playback = "";
    private String str_edit_playlist = "";
    private String str_more_episodes = "";
    private String str_no_lock_channels = "";
    private String str_playlist_uploaded_successfully = "";
    private String str_search_category = "";
    private String str_search_channels = "";
    private String str_update_playlist = "";
    private String str_yes = "";
    /**
     * stringDefault and stringDefaultAlt are two separate camel-case keys; filling one never fills
     * the other.
     */
    private String stringDefault = "";
    private String stringDefaultAlt = "";
    private String sub_remaining = "";
    /**
     * The three subtitel_ keys are matched with this spelling; subtitle and subtitle_settings
     * below are distinct keys, so each of the five needs its own entry.
     */
    private String subtitel_background = "";
    private String subtitel_color = "";
    private String subtitel_size = "";
    private String subtitle = "";
    private String subtitle_settings = "";
    private String time_format = "";
    private String to_add_manage = "";
    private String to_continue = "";
    private String trailer_series = "";
    private String trial_ended = "";
    private String tv_mac_expired = "";
    private String unlimited = "";
    /**
     * update, update_failed and update_now are separate keys; nothing here joins the bare update
     * text to the other two.
     */
    private String update = "";
    private String update_failed = "";
    private String update_now = "";
    private String user_incorrect = "";
    private String username = "";
    private String via_website = "";
    private String vlc_player = "";
    private String vodCategorySort = "";
    private String want_delete_playlist = "";
    private String want_external_player = "";
    private String xtreme_codes = "";
    /**
     * A Java identifier cannot begin with a digit, so these two fields carry a leading underscore,
     * and the JSON keys must be _12_hour_format and _24_hour_format with it.
     */
    private String _12_hour_format = "";
    private String _24_hour_format = "";

    /**
     * Every getter returns its field as stored, with no lookup, fallback or formatting, so the
     * result is either the language's text or the initial empty string; String is immutable, so a
     * caller cannot change the stored text through what it gets back.
     */
    public String getAccount() {
        return account;
    }

    /**
     * Getter names are get followed by the field name with its first letter upper-cased and its
     * underscores kept, as getAccount_expired for account_expired here.
     */
    public String getAccount_expired() {
        return account_expired;
    }

    public String getActive() {
        return active;
    }

    public String getAdd_m3u() {
        return add_m3u;
    }

    public String getAdd_playlist() {
        return add_playlist;
    }

    public String getAdd_to_favorite() {
        return add_to_favorite;
    }

    public String getAllow_protocol() {
        return allow_protocol;
    }

    public String getApp_is_up_to_date() {
        return app_is_up_to_date;
    }

    public String getApp_status() {
        return app_status;
    }

    public String getAudio_track() {
        return audio_track;
    }

    public String getAuto_update_2day() {
        return auto_update_2day;
    }

    public String getAuto_update_everyday() {
        return auto_update_everyday;
    }

    public String getAuto_update_everytime() {
        return auto_update_everytime;
    }

    public String getAutomatic() {
        return automatic;
    }

    public String getCancel() {
        return cancel;
    }

    public String getCatch_up() {
        return catch_up;
    }

    public String getChange_language() {
        return change_language;
    }

    public String getChange_playlist() {
        return change_playlist;
    }

    /**
     * Reads the camel-case changeLayout key; it sits after getChange_playlist because the ordering
     * puts the underscore before letters.
     */
    public String getChangeLayout() {
        return changeLayout;
    }

    public String getChannel_added_to_fav() {
        return channel_added_to_fav;
    }

    public String getChannel_locked() {
        return channel_locked;
    }

    public String getChannel_locked_default() {
        return channel_locked_default;
    }

    public String getChannel_removed_from_fav() {
        return channel_removed_from_fav;
    }

    public String getChannel_unlocked() {
        return channel_unlocked;
    }

    public String getCheck_internet() {
        return check_internet;
    }

    public String getClear_channel_header() {
        return clear_channel_header;
    }

    public String getClear_history_channels() {
        return clear_history_channels;
    }

    public String getClear_history_movies() {
        return clear_history_movies;
    }

    public String getClear_history_series() {
        return clear_history_series;
    }

    public String getClear_movie_header() {
        return clear_movie_header;
    }

    public String getClear_series_header() {
        return clear_series_header;
    }

    public String getConfirm_pass_cant_empty() {
        return confirm_pass_cant_empty;
    }

    public String getConfirm_pass_not_matched() {
        return confirm_pass_not_matched;
    }

    public String getConfirm_password() {
        return confirm_password;
    }

    public String getConnect() {
        return connect;
    }

    public String getCustom() {
        return custom;
    }

    public String getDelete() {
        return delete;
    }

    public String getDelete_playlist() {
        return delete_playlist;
    }

    public String getDeny() {
        return deny;
    }

    public String getDevice_key() {
        return device_key;
    }

    public String getEnable_subtitles() {
        return enable_subtitles;
    }

    public String getEnter_m3u() {
        return enter_m3u;
    }

    public String getEpg() {
        return epg;
    }

    public String getExit() {
        return exit;
    }

    public String getExit_description() {
        return exit_description;
    }

    /**
     * Reads expire_date only; playlist_expire_date is a separate key, read by
     * getPlaylist_expire_date.
     */
    public String getExpire_date() {
        return expire_date;
    }

    public String getExternal_player() {
        return external_player;
    }

    public String getFavorite() {
        return favorite;
    }

    /**
     * Reads the camel-case favoriteLiveChannelsSort key, separate from plain favorite read by
     * getFavorite just above.
     */
    public String getFavoriteLiveChannelsSort() {
        return favoriteLiveChannelsSort;
    }

    public String getFill() {
        return fill;
    }

    public String getFree_trial() {
        return free_trial;
    }

    public String getGrid_layout() {
        return grid_layout;
    }

    public String getGroup() {
        return group;
    }

    public String getHide_live() {
        return hide_live;
    }

    public String getHide_live_category() {
        return hide_live_category;
    }

    public String getHide_movies() {
        return hide_movies;
    }

    public String getHide_series() {
        return hide_series;
    }

    public String getHide_series_category() {
        return hide_series_category;
    }

    public String getHide_vod_category() {
        return hide_vod_category;
    }

    /**
     * getHome reads only home; the home_ keys below each have their own getter and none is built
     * from this text.
     */
    public String getHome() {
        return home;
    }

    public String getHome_alwan_subtitle() {
        return home_alwan_subtitle;
    }

    public String getHome_kids() {
        return home_kids;
    }

    public String getHome_kids_subtitle() {
        return home_kids_subtitle;
    }

    public String getHome_live_subtitle() {
        return home_live_subtitle;
    }

    public String getHome_movies_subtitle() {
        return home_movies_subtitle;
    }

    public String getHome_nav_home() {
        return home_nav_home;
    }

    public String getHome_nav_my_list() {
        return home_nav_my_list;
    }

    public String getHome_netflix() {
        return home_netflix;
    }

    public String getHome_quran() {
        return home_quran;
    }

    public String getHome_quran_subtitle() {
        return home_quran_subtitle;
    }

    public String getHome_series_subtitle() {
        return home_series_subtitle;
    }

    public String getHome_shahid() {
        return home_shahid;
    }

    public String getHome_sport_subtitle() {
        return home_sport_subtitle;
    }

    public String getInstall_external_player() {
        return install_external_player;
    }

    /**
     * Returns the labelWatching text; the name keeps the field's camel case after get.
     */
    public String getLabelWatching() {
        return labelWatching;
    }

    public String getList_layout() {
        return list_layout;
    }

    /**
     * live, live_tv and show_live, read by getLive, getLive_tv and getShow_live, are three
     * separate keys; none of these getters falls back to another.
     */
    public String getLive() {
        return live;
    }

    public String getLive_sort() {
        return live_sort;
    }

    public String getLive_stream_format() {
        return live_stream_format;
    }

    public String getLive_tv() {
        return live_tv;
    }

    /**
     * Reads liveCategorySort, distinct from the live_sort text that getLive_sort returns.
     */
    public String getLiveCategorySort() {
        return liveCategorySort;
    }

    public String getLock_channel() {
        return lock_channel;
    }

    public String getMac_address() {
        return mac_address;
    }

    public String getMovie_ended() {
        return movie_ended;
    }

    public String getMovie_is_added_to_fav() {
        return movie_is_added_to_fav;
    }

    public String getMovie_is_removed_from_fav() {
        return movie_is_removed_from_fav;
    }

    public String getMovies() {
        return movies;
    }

    public String getMx_player() {
        return mx_player;
    }

    public String getNet_pass() {
        return net_pass;
    }

    public String getNew_pass_cant_empty() {
        return new_pass_cant_empty;
    }

    public String getNew_pass_length() {
        return new_pass_length;
    }

    public String getNew_software_update_available() {
        return new_software_update_available;
    }

    public String getNext_channel() {
        return next_channel;
    }

    /**
     * Returns the bare no key; the matching yes text comes from getStr_yes, as no plain yes field
     * exists.
     */
    public String getNo() {
        return no;
    }

    public String getNo_audio() {
        return no_audio;
    }

    public String getNo_channels() {
        return no_channels;
    }

    public String getNo_connection() {
        return no_connection;
    }

    /**
     * The getter carries the key's spelling, getNo_epg_avaliable, so calls must use that exact
     * name.
     */
    public String getNo_epg_avaliable() {
        return no_epg_avaliable;
    }

    public String getNo_episode() {
        return no_episode;
    }

    public String getNo_information() {
        return no_information;
    }

    public String getNo_playlist_description() {
        return no_playlist_description;
    }

    public String getNo_recently_channels() {
        return no_recently_channels;
    }

    public String getNo_recently_movies() {
        return no_recently_movies;
    }

    public String getNo_recently_series() {
        return no_recently_series;
    }

    public String getNo_result() {
        return no_result;
    }

    public String getNo_subtitle() {
        return no_subtitle;
    }

    public String getNo_trailer() {
        return no_trailer;
    }

    public String getOk() {
        return ok;
    }

    public String getOpen_website() {
        return open_website;
    }

    public String getParent_control() {
        return parent_control;
    }

    public String getParent_pass_cant_empty() {
        return parent_pass_cant_empty;
    }

    public String getParent_pass_changed() {
        return parent_pass_changed;
    }

    public String getPass_incorrect() {
        return pass_incorrect;
    }

    /**
     * password, put_password, net_pass and pass_incorrect are read by these four separate getters;
     * each returns empty on its own when its key is missing.
     */
    public String getPassword() {
        return password;
    }

    public String getPay_with_google_pay() {
        return pay_with_google_pay;
    }

    public String getPlay() {
        return play;
    }

    /**
     * play_back_error and play_back_error_description are written with play_back, while
     * playback_description below uses playback; each getter reads only its own key, so the
     * spellings cannot be swapped.
     */
    public String getPlay_back_error() {
        return play_back_error;
    }

    public String getPlay_back_error_description() {
        return play_back_error_description;
    }

    public String getPlayback_description() {
        return playback_description;
    }

    public String getPlaylist_expire_date() {
        return playlist_expire_date;
    }

    public String getPlaylist_is_not_working() {
        return playlist_is_not_working;
    }

    public String getPlaylist_name() {
        return playlist_name;
    }

    public String getPlaylists() {
        return playlists;
    }

    public String getPort() {
        return port;
    }

    public String getPrevious_channel() {
        return previous_channel;
    }

    public String getPut_m3u_link() {
        return put_m3u_link;
    }

    public String getPut_password() {
        return put_password;
    }

    /**
     * put_username and username, read by getUsername near the end, are separate keys; one does not
     * supply the other.
     */
    public String getPut_username() {
        return put_username;
    }

    public String getRate_us() {
        return rate_us;
    }

    public String getRating() {
        return rating;
    }

    public String getReload() {
        return reload;
    }

    public String getReload_portal() {
        return reload_portal;
    }

    public String getRemove_favorites() {
        return remove_favorites;
    }

    public String getRequest_download() {
        return request_download;
    }

    public String getResolution() {
        return resolution;
    }

    public String getResume() {
        return resume;
    }

    /**
     * Like its field, the getter keeps the spelling resume_plyaback_from_ast_position, with the
     * first letter capitalized.
     */
    public String getResume_plyaback_from_ast_position() {
        return resume_plyaback_from_ast_position;
    }

    public String getRetry() {
        return retry;
    }

    public String getScan_qr_code() {
        return scan_qr_code;
    }

    public String getSearch() {
        return search;
    }

    public String getSearch_by_title() {
        return search_by_title;
    }

    public String getSeason() {
        return season;
    }

    public String getSee_all() {
        return see_all;
    }

    public String getSelect_all() {
        return select_all;
    }

    public String getSelect_device_type() {
        return select_device_type;
    }

    /**
     * Returns the plain series text; the trailer text has its own key, trailer_series, read by
     * getTrailer_series.
     */
    public String getSeries() {
        return series;
    }

    /**
     * Reads the camel-case seriesCategorySort key, separate from series read by getSeries.
     */
    public String getSeriesCategorySort() {
        return seriesCategorySort;
    }

    public String getSettings() {
        return settings;
    }

    public String getShow_live() {
        return show_live;
    }

    public String getShow_movies() {
        return show_movies;
    }

    public String getShow_series() {
        return show_series;
    }

    public String getSort_a_z() {
        return sort_a_z;
    }

    public String getSort_z_a() {
        return sort_z_a;
    }

    public String getStop_playback() {
        return stop_playback;
    }

    /**
     * The str_ prefixed keys are ordinary keys like the rest; the prefix is part of the name the
     * JSON must use.
     */
    public String getStr_edit_playlist() {
        return str_edit_playlist;
    }

    public String getStr_more_episodes() {
        return str_more_episodes;
    }

    public String getStr_no_lock_channels() {
        return str_no_lock_channels;
    }

    public String getStr_playlist_uploaded_successfully() {
        return str_playlist_uploaded_successfully;
    }

    public String getStr_search_category() {
        return str_search_category;
    }

    public String getStr_search_channels() {
        return str_search_channels;
    }

    public String getStr_update_playlist() {
        return str_update_playlist;
    }

    public String getStr_yes() {
        return str_yes;
    }

    /**
     * getStringDefault and getStringDefaultAlt read two separate keys; neither falls back to the
     * other when empty.
     */
    public String getStringDefault() {
        return stringDefault;
    }

    public String getStringDefaultAlt() {
        return stringDefaultAlt;
    }

    public String getSub_remaining() {
        return sub_remaining;
    }

    /**
     * These three getters keep the subtitel_ spelling of their fields, so getSubtitle returns a
     * different key's text.
     */
    public String getSubtitel_background() {
        return subtitel_background;
    }

    public String getSubtitel_color() {
        return subtitel_color;
    }

    public String getSubtitel_size() {
        return subtitel_size;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getSubtitle_settings() {
        return subtitle_settings;
    }

    public String getTime_format() {
        return time_format;
    }

    public String getTo_add_manage() {
        return to_add_manage;
    }

    public String getTo_continue() {
        return to_continue;
    }

    public String getTrailer_series() {
        return trailer_series;
    }

    public String getTrial_ended() {
        return trial_ended;
    }

    public String getTv_mac_expired() {
        return tv_mac_expired;
    }

    public String getUnlimited() {
        return unlimited;
    }

    public String getUpdate() {
        return update;
    }

    public String getUpdate_failed() {
        return update_failed;
    }

    public String getUpdate_now() {
        return update_now;
    }

    /**
     * user_incorrect and pass_incorrect are separate keys, so a language can fill one and leave
     * the other empty.
     */
    public String getUser_incorrect() {
        return user_incorrect;
    }

    public String getUsername() {
        return username;
    }

    public String getVia_website() {
        return via_website;
    }

    public String getVlc_player() {
        return vlc_player;
    }

    /**
     * Reads vodCategorySort in camel case; no snake-case vod_category_sort key is read anywhere
     * here.
     */
    public String getVodCategorySort() {
        return vodCategorySort;
    }

    public String getWant_delete_playlist() {
        return want_delete_playlist;
    }

    public String getWant_external_player() {
        return want_external_player;
    }

    public String getXtreme_codes() {
        return xtreme_codes;
    }

    /**
     * The field's leading underscore leaves no letter to capitalize, so the getter is get followed
     * directly by _12_hour_format.
     */
    public String get_12_hour_format() {
        return _12_hour_format;
    }

    /**
     * Same pattern for the 24-hour text; the two keys are independent, so an entry giving only one
     * leaves the other empty.
     */
    public String get_24_hour_format() {
        return _24_hour_format;
    }
}
