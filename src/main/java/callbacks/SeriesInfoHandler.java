package callbacks;

import com.eldevan.online.models.InfoSerie;
import com.eldevan.online.pages.series.SeriesDetailsFragment;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Kind 2: the series details page gets the series info read by SeriesInfoCallback (null when it
 * could not be loaded), keeps it with its backdrops and fills the season and episode rows. Kind 4:
 * row callback of the custom category order list (MultiChoiceAdapter), told (position, FALSE) when
 * a row takes the focus; the dialog acts only on its buttons, so it keeps nothing.
 */
public final class SeriesInfoHandler implements Function1, Function2 {
    public final int kind;
    public final Object target;

    public SeriesInfoHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object invoke(Object info) {
        SeriesDetailsFragment fragment = (SeriesDetailsFragment) target;
        // Nothing to fill when the info is missing or the page was left before it came
        if (info == null || fragment.binding == null) {
            return null;
        }
        InfoSerie seriesInfo = (InfoSerie) info;
        fragment.seriesInfo = seriesInfo;
        if (seriesInfo.getInfo() != null) {
            fragment.backdrops = seriesInfo.getInfo().getBackdrop_path();
        }
        fragment.findSeasonsAndRefresh();
        return null;
    }

    @Override
    public Object invoke(Object position, Object selected) {
        return null;
    }
}
