package movies;

import com.eldevan.online.pages.movie.MovieCreditActivity;

/**
 * The listener of the film list on the credits screen: a picked film is shown by the screen.
 */
public final class MovieHost {

    public final MovieCreditActivity creditActivity;

    public MovieHost(MovieCreditActivity creditActivity) {
        this.creditActivity = creditActivity;
    }
}
