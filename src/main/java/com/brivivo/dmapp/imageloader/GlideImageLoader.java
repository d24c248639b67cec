/*
 * Adapts the banner library's image loader to Fresco: createImageView supplies a SimpleDraweeView
 * for each banner page, and displayImage later receives that view, casts it back, and gives it a
 * new hierarchy and a controller for the given path. The placeholder image is shown stretched
 * until the picture arrives.
 */
package com.brivivo.dmapp.imageloader;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.brivivo.dmapp.R;
import com.brivivo.dmapp.application.DMApplication;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.youth.banner.loader.ImageLoader;

/**
 * Banner 图片加载类（使用 Fresco 加载）
 */

public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {

        // The path arrives as an Object and is cast to String, so a banner item of any other type
        // throws ClassCastException here.
        Uri uri = Uri.parse((String) path);

        GenericDraweeHierarchyBuilder builder =
                new GenericDraweeHierarchyBuilder(DMApplication.getInstance().getResources());

        //设置占位图及其缩放样式
        builder.setPlaceholderImageScaleType(ScalingUtils.ScaleType.FIT_XY);
        builder.setPlaceholderImage(R.drawable.course_null);

        // Progressive rendering lets a progressive JPEG appear in coarse passes before it
        // finishes. The thumbnail-preview flag only affects local sources.
        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(uri)
                .setProgressiveRenderingEnabled(true)
                .setLocalThumbnailPreviewsEnabled(true)
                .build();

        PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request);

        // Passing the view's current controller lets Fresco reuse it when the banner rebinds a
        // recycled view.
        AbstractDraweeController controller = controllerBuilder.setOldController(((SimpleDraweeView) imageView)
                .getController())
                .setAutoPlayAnimations(true)
                .build();

        // This cast holds only because createImageView returns a SimpleDraweeView. Any other
        // ImageView would throw.
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) imageView;
        simpleDraweeView.setHierarchy(builder.build());
        simpleDraweeView.setController(controller);
    }

    @Override
    public ImageView createImageView(Context context) {
        return new SimpleDraweeView(context);
    }
}
