package utils;

import android.content.Context;

import androidx.media3.common.util.Util;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.RenderersFactory;
import androidx.media3.extractor.ts.DefaultTsPayloadReaderFactory;

/**
 * Builds the parts of the players' ExoPlayer from the saved player settings. allowProtocol is
 * AppHelper.isAllowProtocol(), the "allow protocol" choice of the settings screen.
 */
public final class PlayerFactory {

    private PlayerFactory() { }

    /**
     * HTTP streams with the app's user agent. With allowProtocol a redirect may switch between
     * http and https, as some panels do for their stream links.
     */
    public static DataSource.Factory createDataSourceFactory(Context context, boolean allowProtocol) {
        DefaultHttpDataSource.Factory httpFactory = new DefaultHttpDataSource.Factory()
                .setUserAgent(Util.getUserAgent(context, context.getPackageName()))
                .setAllowCrossProtocolRedirects(allowProtocol);
        return new DefaultDataSource.Factory(context, httpFactory);
    }

    /**
     * TS extractor flags for IPTV streams, which are often joined between two IDR frames: key
     * frames that are not IDR start the picture, and access units are found in the stream itself.
     * The flags are the same whatever the protocol setting.
     */
    public static int getExtractorFlags(Context context, boolean allowProtocol) {
        return DefaultTsPayloadReaderFactory.FLAG_ALLOW_NON_IDR_KEYFRAMES
                | DefaultTsPayloadReaderFactory.FLAG_DETECT_ACCESS_UNITS;
    }

    /**
     * With decoderFallback a stream whose first decoder fails to start is tried on the next one,
     * which helps on TV boxes with weak hardware decoders.
     */
    public static RenderersFactory createRenderersFactory(Context context, boolean decoderFallback) {
        return new DefaultRenderersFactory(context).setEnableDecoderFallback(decoderFallback);
    }
}
