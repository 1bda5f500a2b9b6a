/*
 * Checks ShareUtil's two ways of sharing in an Activity: shareViewAsCard renders a laid-out view
 * into a PNG card, and shareBitmap with no picture or URL sends plain text. Both end in a chooser
 * intent, and sentIntent takes the ACTION_SEND intent out of it. The card test decodes the PNG
 * written to the cache "share" folder and checks its layout against the sizes in ShareCardStyle
 * and the QR resource bitmap. Native graphics mode makes the view's drawing and the PNG hold real
 * pixels.
 */
package com.baidu.searchbox.pad.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.searchbox.pad.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Sharing a page: the share SDK stand-in hands it to the platform's share chooser. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareUtilTest {

    /** The ACTION_SEND intent inside the chooser that the activity started. */
    private static Intent sentIntent(Activity activity) {
        // Takes the most recent started activity from the shadow; any other action fails the
        // asserts here.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    @Test
    public void pageSharedAsCardWithQrTitleAndUrl() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        View page = new View(activity);
        page.setBackgroundColor(Color.RED);
        // A 300 by 200 red view inside a root that is sized to 800 by 600 below, so the page has a
        // real size before its screenshot is taken.
        root.addView(page, new FrameLayout.LayoutParams(300, 200));
        activity.setContentView(root, new ViewGroup.LayoutParams(-1, -1));
        root.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 800, 600);

        ShareUtil.shareViewAsCard(activity, page, "Red apple", "http://www.example.com/apple");

        Intent send = sentIntent(activity);
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("I found \"Red apple\". Shared from SearchBox."));
        assertTrue(text, text.endsWith(" http://www.example.com/apple"));
        assertEquals("image/png", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The file that the share's provider serves (its file descriptors need JDK internals here).
        assertEquals("com.baidu.searchbox.pad.cloudsdk.share", stream.getAuthority());
        // The file is read straight from the cache "share" folder, using the Uri's last path
        // segment as its name.
        byte[] png = Files.readAllBytes(new File(new File(activity.getCacheDir(), "share"),
                stream.getLastPathSegment()).toPath());
        Bitmap card = BitmapFactory.decodeByteArray(png, 0, png.length);
        ShareCardStyle style = ShareUtil.loadCardStyle(activity);
        Bitmap qr = ShareUtil.loadResourceBitmap(R.drawable.share_qr_resource);
        // The screenshot fills the card width minus horizontal padding on both sides, so it must
        // be at least as wide as the 300 px view.
        int shotWidth = card.getWidth() - 2 * style.horizontalTopPadding;
        assertTrue(shotWidth >= 300);
        // The page's screenshot in the upper band, the QR at the right of the lower band.
        assertEquals(Color.RED, card.getPixel(style.horizontalTopPadding + 5, style.verticalTopPadding + 5));
        // The screenshot keeps the view's 3:2 shape; for example, a shotWidth of 600 gives a
        // height of 200 * 600 / 300 = 400, and the upper band adds the top and bottom vertical
        // paddings to that.
        int upperHeight = style.verticalTopPadding + 200 * shotWidth / 300 + style.verticalBelowPadding;
        // A delta of 1 allows for integer rounding of the scaled height.
        assertEquals(card.getHeight(), upperHeight + qr.getHeight() + style.verticalMargin, 1);
        // Samples the point where the QR's centre should lie: its right edge
        // horizontalBottomPadding in from the card's right, and its top half of verticalMargin
        // below the upper band.
        assertEquals(qr.getPixel(0, 0), card.getPixel(card.getWidth() - style.horizontalBottomPadding - qr.getWidth() / 2,
                upperHeight + style.verticalMargin / 2 + qr.getHeight() / 2));
        // A successful share shows the poetize_share_success toast.
        assertEquals(activity.getString(R.string.poetize_share_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareWithoutPictureOrUrlSendsTheTextWithTheAppLink() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // With a null picture and a null URL the intent is plain text, with no stream.
        ShareUtil.shareBitmap(activity, "Red apple", null, null);

        Intent send = sentIntent(activity);
        assertEquals("text/plain", send.getType());
        assertNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
        // With no URL given, the text is followed by one space and the app link.
        assertEquals("Red apple http://m.searchapp.example/app?action=content&ala=&pid=981822",
                send.getStringExtra(Intent.EXTRA_TEXT));
        assertNotNull(ShadowToast.getLatestToast());
    }
}
