/*
 * Fetches and decodes an image through Fresco's pipeline and sets a copy of the bitmap on an
 * ordinary ImageView; no Drawee view is used.
 */
package com.belrofen.sport.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;

public class ImageUtils {
  /**
   * Shows the image from Fresco's pipeline; one that can't be fetched or decoded leaves the view.
   */
  public static void loadImageAsBitmap(final ImageView imageView, String url, Context context) {
    // Results are delivered through UiThreadImmediateExecutorService, so the callback runs on the
    // main thread, where setting the bitmap is allowed.
    Fresco.getImagePipeline()
        .fetchDecodedImage(ImageRequest.fromUri(url), context)
        .subscribe(new BaseBitmapDataSubscriber() {
          @Override protected void onNewResultImpl(Bitmap bitmap) {
            // The pipeline recycles its bitmap once this returns.
            if (bitmap != null) {
              // The copy is immutable and has the source's config; the view owns it apart from the
              // pipeline's reference.
              imageView.setImageBitmap(bitmap.copy(bitmap.getConfig(), false));
            }
          }

          @Override protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
          }
        }, UiThreadImmediateExecutorService.getInstance());
  }
}
