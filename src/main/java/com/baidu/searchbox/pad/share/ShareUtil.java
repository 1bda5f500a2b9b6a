/*
 * Builds and sends share content. It captures a view as a bitmap and frames it into a card with a
 * QR code, the app logo and two slogan lines sized from dimension resources. It also writes the
 * share text, trims search result links down to their word parameter, and hands everything to
 * ShareHelper. Bitmaps that are no longer needed are recycled only on API level 10 and below.
 * Out-of-memory errors fall back to returning the uncomposed image, and shareSync needs an
 * Activity context.
 */
package com.baidu.searchbox.pad.share;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import android.util.Log;
import com.baidu.searchbox.SearchBox;
import com.baidu.searchbox.pad.R;
import com.baidu.searchbox.pad.socialshare.ShareHelper;

import java.net.MalformedURLException;
import java.net.URL;

public final class ShareUtil {

    /**
     * Controls stack traces and the debug log, and makes shareSync throw for a non-Activity
     * context instead of silently dropping the share.
     */
    private static final boolean DEBUG = SearchBox.DEBUG;

    public static Bitmap loadResourceBitmap(int resId) {
        // Decodes through the application context's resources, so no Activity is needed.
        return BitmapFactory.decodeResource(SearchBox.getAppContext().getResources(), resId);
    }

    /**
     * Frames the bitmap with the default slogans and the style from loadCardStyle. When no card
     * can be built, the input comes back either scaled or unchanged.
     */
    public static Bitmap buildShareCard(Bitmap bitmap) {
        Bitmap shareCard = ShareUtil.composeShareCard(
                bitmap,
                R.string.card_share_slogan_above,
                R.string.card_center_slogan_below,
                ShareUtil.loadCardStyle(SearchBox.getAppContext()));

        return shareCard;
    }

    /**
     * Only enlarges. A bitmap narrower than targetWidth is scaled up with its aspect ratio kept,
     * while wider bitmaps, null and non-positive targets pass through untouched.
     */
    public static Bitmap scaleToWidth(Bitmap bitmap, int targetWidth) {
        if (bitmap != null && targetWidth > 0) {
            int width = bitmap.getWidth();

            if (width > 0 && width < targetWidth) {
                float scale = (float) targetWidth / (float) width;
                // The height uses the same factor and is truncated. For example, widening 200 to
                // 500 gives a scale of 2.5, so a height of 300 becomes 750.
                int targetHeight = (int) (scale * bitmap.getHeight());

                try {
                    Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, targetWidth,
                            targetHeight, true);
                    // The source is recycled only after the scaled copy exists. On
                    // OutOfMemoryError the original is returned as it was.
                    ShareUtil.recycleBitmap(bitmap);
                    bitmap = scaledBitmap;
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * Lays out a card in two bands. The upper band holds the picture on a background colour with
     * padding. The lower band holds the logo on the left, two slogan lines beside it and the QR
     * code on the right. The input is returned as is when the bitmap or style is null or the style
     * reports itself invalid.
     */
    public static Bitmap composeShareCard(Bitmap bitmap, int topStringRes, int bottomStringRes,
                                         ShareCardStyle cardStyle) {
        if (bitmap == null || cardStyle == null || !cardStyle.isValid()) {
            return bitmap;
        }

        Context context = SearchBox.getAppContext();

        int horizontalTopPadding = cardStyle.horizontalTopPadding;
        int horizontalBottomPadding = cardStyle.horizontalBottomPadding;
        int sloganPadding = cardStyle.sloganPadding;
        int verticalTopPadding = cardStyle.verticalTopPadding;
        int fontLeftPadding = cardStyle.fontLeftPadding;
        int verticalMargin = cardStyle.verticalMargin;
        int textSize = cardStyle.textSize;

        try {
            Bitmap srcQrBitmap = loadResourceBitmap(R.drawable.share_qr_resource);
            int qrWidth = srcQrBitmap.getWidth();
            int qrHeight = srcQrBitmap.getHeight();

            Bitmap srcLogoBitmap = loadResourceBitmap(R.drawable.icon);
            int logoWidth = srcLogoBitmap.getWidth();
            int logoHeight = srcLogoBitmap.getHeight();

            String topString = context.getString(topStringRes);
            String bottomString = context.getString(bottomStringRes);

            Paint measurePaint = new Paint();
            measurePaint.setTextSize(textSize);

            float topStringWidth = measurePaint.measureText(topString);
            float bottomStringWidth = measurePaint.measureText(bottomString);
            float textWidth = Math.max(topStringWidth, bottomStringWidth);

            // This is the width the lower band's content needs: both font paddings, both outer
            // paddings, the QR and logo widths, and the wider slogan. For example, text 300, font
            // padding 10, outer padding 20, QR 100 and logo 60 give 300+20+40+100+60 = 520.
            int expectedWidth = (int) (textWidth + 2 * fontLeftPadding + 2 * horizontalBottomPadding + qrWidth +
                    logoWidth);
            // From here, bitmap may be a new scaled copy, and the caller's original may already be
            // recycled.
            bitmap = scaleToWidth(bitmap, expectedWidth);

            // The card is wider than the picture only by the two top paddings, so the widening
            // above is what makes room for the lower band's content.
            int cardWidth = bitmap.getWidth() + 2 * horizontalTopPadding;
            int upperHeight = verticalTopPadding + bitmap.getHeight() + cardStyle.verticalBelowPadding;
            int lowerHeight = qrHeight + verticalMargin;

            int cardHeight = upperHeight + lowerHeight;

            Bitmap baseBitmap = Bitmap.createBitmap(cardWidth, cardHeight, Bitmap.Config.ARGB_8888);
            baseBitmap.eraseColor(Color.TRANSPARENT);

            Canvas canvas = new Canvas(baseBitmap);
            // The measuring paint is reused for drawing. Its text size is already set, and its
            // colour changes before each band is drawn.
            Paint paint = measurePaint;

            paint.setColor(context.getResources().getColor(R.color.share_card_bg_color));
            paint.setAntiAlias(true);
            canvas.drawRect(0, 0, cardWidth, upperHeight, paint);

            // A recycled picture is skipped, which leaves the upper band as plain background.
            if (!bitmap.isRecycled()) {
                canvas.drawBitmap(bitmap, horizontalTopPadding, verticalTopPadding, null);
            }

            paint.setColor(context.getResources().getColor(R.color.share_card_logo_bg_color));
            canvas.drawRect(0, upperHeight, cardWidth, upperHeight + lowerHeight, paint);

            int orgX = cardWidth - horizontalBottomPadding - qrWidth;
            // The QR code and the logo are each centred vertically in the lower band. For example,
            // a band of 120 and a QR code of 100 place the QR code 10 pixels below the band's top.
            int orgY = (int) ((lowerHeight - qrHeight) / 2.0 + upperHeight);
            canvas.drawBitmap(srcQrBitmap, orgX, orgY, null);
            recycleBitmap(srcQrBitmap);

            orgY = (int) ((lowerHeight - logoHeight) / 2.0 + upperHeight);
            canvas.drawBitmap(srcLogoBitmap, horizontalBottomPadding, orgY, null);
            recycleBitmap(srcLogoBitmap);

            paint.setColor(context.getResources().getColor(R.color.share_card_slogan_color));
            paint.setTextSize(textSize);
            paint.setAntiAlias(true);

            Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
            // The slogans sit on either side of the band's middle line. The upper baseline is
            // sloganPadding plus the font's bottom extent above it. The lower line's ascent begins
            // sloganPadding below it; metrics.top is negative, so subtracting it moves the
            // baseline down.
            int heightOffset = lowerHeight / 2 + upperHeight;
            canvas.drawText(topString, horizontalBottomPadding + logoWidth + fontLeftPadding,
                    heightOffset - sloganPadding - metrics.bottom, paint);
            canvas.drawText(bottomString, horizontalBottomPadding + logoWidth + fontLeftPadding,
                    heightOffset + sloganPadding - metrics.top, paint);

            return baseBitmap;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } finally {
            // Runs on both the success path and the out-of-memory path.
            System.gc();
        }

        // Reached only after an OutOfMemoryError, and the value may be the scaled copy rather than
        // the original.
        return bitmap;
    }

    /**
     * Builds a bitmap from the view's drawing cache and then destroys the cache. Returns null for
     * a null view or one whose width or height is zero.
     */
    public static Bitmap captureView(View view) {
        Bitmap viewBitmap = null;
        if (view != null) {
            int w = view.getWidth();
            int h = view.getHeight();
            if (w > 0 && h > 0) {
                boolean isDrawingCacheEnabled = view.isDrawingCacheEnabled();
                try {
                    view.setDrawingCacheEnabled(true);
                    view.buildDrawingCache();

                    viewBitmap = view.getDrawingCache();
                    viewBitmap = Bitmap.createBitmap(viewBitmap);

                    view.destroyDrawingCache();
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                } catch (Throwable e) {
                    e.printStackTrace();
                } finally {
                    // The view's earlier drawing-cache setting is restored whether or not the
                    // capture succeeded.
                    view.setDrawingCacheEnabled(isDrawingCacheEnabled);
                }
            }
        }

        return viewBitmap;
    }

    /**
     * Each card dimension is read as a pixel size rounded from its dimension resource, so the
     * layout scales with screen density.
     */
    public static ShareCardStyle loadCardStyle(Context context) {
        ShareCardStyle cardStyle = new ShareCardStyle();
        Resources resources = context.getResources();

        cardStyle.fontLeftPadding = resources.getDimensionPixelSize(R.dimen.default_share_font_left_padding);
        cardStyle.horizontalTopPadding = resources.getDimensionPixelSize(
                R.dimen.default_share_horizon_top_padding);
        cardStyle.horizontalBottomPadding = resources.getDimensionPixelSize(
                R.dimen.default_share_horizon_bottom_padding);
        cardStyle.sloganPadding = resources.getDimensionPixelSize(
                R.dimen.default_share_slogan_padding);
        cardStyle.verticalBelowPadding = resources.getDimensionPixelSize(R.dimen.default_share_vertical_below_padding);
        cardStyle.verticalMargin = resources.getDimensionPixelSize(R.dimen.default_share_vertical_margin);
        cardStyle.verticalTopPadding = resources.getDimensionPixelSize(R.dimen.default_share_vertical_top_padding);
        cardStyle.textSize = resources.getDimensionPixelSize(R.dimen.default_share_text_size);

        return cardStyle;
    }

    /**
     * The share text is the fixed closing text, with a title line in front when title is
     * non-empty. Strings are read through the application context.
     */
    public static String buildShareContent(Context context, String title) {
        Context app = context.getApplicationContext();
        String part3 = app.getString(R.string.screenshot_share_content3_new);
        String content = part3;
        if (!TextUtils.isEmpty(title)) {
            String part1 = app.getString(R.string.screenshot_share_content1, title);
            content = part1 + part3;
        }
        return content;
    }

    /**
     * Returns the URL unchanged unless it is an http search URL on the one host checked below and
     * has a path with an s segment. In that case it becomes that host's /s path with only the
     * first word parameter. For example, the query from=1&WORD=a&pn=2 becomes /s?WORD=a. A
     * malformed URL leaves protocol null and passes through unchanged.
     */
    private static String filterShortUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }

        String protocol = null;
        String host = null;
        String path = null;
        String query = null;
        try {
            URL urlObj = new URL(url);
            protocol = urlObj.getProtocol();
            host = urlObj.getHost();
            path = urlObj.getPath();
            query = urlObj.getQuery();
        } catch (MalformedURLException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }

        // for search result urls (path segment "s"), keep only the word= parameter
        if (("http".equalsIgnoreCase(protocol) && "m.baidu.com".equalsIgnoreCase(host))
            && path != null && query != null) {
            String[] sArray = path.split("/");
            if (sArray != null && sArray.length > 0) {
                boolean isMatch = false;
                for (int i = 0; i < sArray.length; i++) {
                    // Any path segment equal to s matches, such as /s or /x/s/y. The empty first
                    // segment produced by the leading slash never matches.
                    if ("s".equals(sArray[i])) {
                        isMatch = true;
                        break;
                    }
                }

                if (isMatch) {
                    String word = null;
                    String[] mArray = query.split("&");

                    if (mArray != null && mArray.length > 0) {
                        for (int j = 0; j < mArray.length; j++) {
                            // The parameter name is matched without regard to case, but the
                            // parameter is kept as written.
                            if (mArray[j].toLowerCase().startsWith("word=")) {
                                word = mArray[j];
                                break;
                            }
                        }
                        if (word != null) {
                            url = "http://m.baidu.com/s?" + word;
                        }
                    }
                }
            }
        }
        return url;
    }

    /**
     * A new ShareHelper is created for each share, and every argument is passed to it as given.
     */
    public static void shareViaSocial(Activity activity, String content, Bitmap bitmap, String url,
                                      int shareType, boolean requestBitmap) {
        ShareHelper shareHelper = new ShareHelper();
        shareHelper.share(activity, content, bitmap, url, shareType, requestBitmap);
    }

    /**
     * Captures the view, frames it as a card, and recycles the raw capture when a separate card
     * was made. It then shares as type 2 with the generated text. A null view does nothing, while
     * a failed capture still shares, with a null bitmap.
     */
    public static void shareViewAsCard(Context context, View view, String title, String url) {
        if (view != null) {
            Bitmap bitmap = captureView(view);
            Bitmap cardBitmap = ShareUtil.composeShareCard(
                    bitmap,
                    R.string.card_share_slogan_above,
                    R.string.card_center_slogan_below,
                    ShareUtil.loadCardStyle(SearchBox.getAppContext()));
            if (bitmap != cardBitmap) {
                recycleBitmap(bitmap);
            }
            shareSync(context, buildShareContent(context, title), url, cardBitmap,
                    2, true);
        }
    }

    public static void shareBitmap(Context context, String title, String url, Bitmap bitmap) {
        // Uses type 2 when there is no bitmap and type 1 when there is one. The title is passed
        // through as the content text.
        shareSync(context, title, url, bitmap, (bitmap == null ? 2 : 1), true);
    }

    public static void shareSync(Context context, String content, String url, Bitmap bitmap,
                                 int shareType, boolean requestBitmap) {
        // A non-Activity context throws only in debug builds. Otherwise the share is dropped
        // without notice.
        if (!(context instanceof Activity)) {
            if (DEBUG) {
                throw new IllegalArgumentException("ShareUtil.shareSync: context must be " +
                        "Activity context!");
            }
        } else {
            String shortUrl = getShortUrl(context, url);
            shareViaSocial((Activity) context, content, bitmap, shortUrl, shareType,
                    requestBitmap);
        }
    }

    /**
     * The result is the URL after filterShortUrl, and it is logged in debug builds.
     */
    public static String getShortUrl(Context context, String url) {
        url = filterShortUrl(url);
        if (DEBUG) {
            Log.d("ShareUtils", "getShortUrl: filtered url is " + url);
        }
        return url;
    }

    /**
     * Recycles only on API level 10 or lower and ignores null. On newer levels the bitmap is left
     * to the garbage collector.
     */
    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && Build.VERSION.SDK_INT <= 10) {
            bitmap.recycle();
        }
    }
}
