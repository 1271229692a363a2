/*
 * Sets up a Fresco SimpleDraweeView with the same placeholder, failure and retry drawables, then
 * starts loading a URL into it. Each call builds a fresh hierarchy and attaches it before
 * setImageURI, so the load starts with those drawables in place. loadImage also installs a
 * controller with tap-to-retry, while loadImageRound clips the image to a circle.
 */
package com.facebook.fresco;

import android.content.Context;
import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.solrara.lib.BaseApplication;
import com.solrara.lib.R;

public class ImageLoadManager {
  public static void loadImage(Context context, SimpleDraweeView imageView,String url){
    // The builder takes its resources from the application-wide context, while the drawables below
    // are fetched through the caller's context.
    GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(
        BaseApplication.mainContext.getResources());
    // Placeholder and failure images are cropped around their focus point to fill the view. The
    // retry icon and the loaded image are fit-centered without cropping.
    GenericDraweeHierarchy hierarchy = builder.setRetryImage(
        context.getResources().getDrawable(R.drawable.image_retry),ScalingUtils.ScaleType.FIT_CENTER)
        .setFailureImage(
            context.getResources().getDrawable(R.drawable.default100), ScalingUtils.ScaleType.FOCUS_CROP)
        .setPlaceholderImage(
            context.getResources().getDrawable(R.drawable.image_loading), ScalingUtils.ScaleType.FOCUS_CROP)
        .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER).build();
    // With tap-to-retry on, a failed load shows the retry image, and tapping the view requests the
    // URL again.
    DraweeController controller = Fresco.newDraweeControllerBuilder()
        .setTapToRetryEnabled(true)
        .build();
    imageView.setHierarchy(hierarchy);
    imageView.setController(controller);
    imageView.setImageURI(Uri.parse(url));
  }
  public static void loadImageRound(Context context, SimpleDraweeView imageView,String url){
    GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(
        context.getResources());
    // reset clears the builder's settings before these are applied. asCircle makes the displayed
    // image round.
    GenericDraweeHierarchy hierarchy = builder.reset().setRetryImage(
        context.getResources().getDrawable(R.drawable.image_retry), ScalingUtils.ScaleType.FIT_CENTER)
        .setFailureImage(
            context.getResources().getDrawable(R.drawable.default100),ScalingUtils.ScaleType.FOCUS_CROP)
        .setPlaceholderImage(
            context.getResources().getDrawable(R.drawable.image_loading), ScalingUtils.ScaleType.FOCUS_CROP)
        .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
        .setRoundingParams(RoundingParams.asCircle()).build();
    imageView.setHierarchy(hierarchy);
    imageView.setImageURI(Uri.parse(url));
  }
}
