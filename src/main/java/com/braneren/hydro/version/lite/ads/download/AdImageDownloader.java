/*
 * Loads an ad's image into the ad itself. It fetches the image URL with a GET through
 * AdDownloader, decodes the stream into a bitmap and stores it on the ad while holding the ad's
 * lock. Any download or decode failure stores null, so the ad reports it is not ready for display.
 */
package com.braneren.hydro.version.lite.ads.download;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.Closeable;
import java.io.InputStream;

import org.apache.http.HttpEntity;

public class AdImageDownloader {

    public static void downloadImage(CustomAd customAd) {
        // Locking the ad makes the read of the URL and the write of the bitmap one step for other
        // code that synchronizes on the same ad.
        synchronized (customAd) {
            final String imageUrl = customAd.imageUrl;
            final Bitmap bitmap = downloadImageBitmap(imageUrl);
            customAd.setBitmap(bitmap);
        }
    }

    private static Bitmap downloadImageBitmap(String imageUrl) {
        Bitmap bitmap = null;
        InputStream inputStream = null;
        try {
            inputStream = openImageStream(imageUrl);
            // The decode can return null for data that is not an image. Like a failed download,
            // this leaves the bitmap null.
            bitmap = BitmapFactory.decodeStream(inputStream);
        } catch (Exception e) { /* OK */ } finally {
            // Runs on every path. The helper skips a null stream, which happens when opening the
            // stream failed.
            safelyCloseStream(inputStream);
        }
        return bitmap;
    }

    private static InputStream openImageStream(String imageUrl) throws Exception {
        final HttpEntity httpEntity = AdDownloader.downloadEntitiyFromFeed(imageUrl);
        final InputStream inputStream = httpEntity.getContent();
        return inputStream;
    }

    private static void safelyCloseStream(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (Exception e) {
                /* OK */
            }
        }
    }

}
