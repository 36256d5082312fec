/*
 * Wraps Glide so callers can load a URL or another model into an ImageView with a fixed set of
 * request options. Every load uses dontAnimate and caches the fetched source data on disk.
 * buildOptions and buildSizedOptions assemble these options, adding a CenterInside step and
 * rounded corners when a radius other than zero is passed. The public loaders differ in their
 * placeholder and error drawables and in scaling. loadRoundedImage instead draws the result itself
 * into a bitmap with 4dp corners. getInstance hands out one shared instance, which holds no other
 * state.
 */
package com.ixsavo.baselibrary.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ixsavo.baselibrary.R;
import com.ixsavo.baselibrary.util.DpUtils;

/**
 * 统一图片加载工具类
 */
public  class ImageLoader {

    /**
     * Not volatile; getInstance reads and writes it only while holding the class lock.
     */
    private  static  ImageLoader instance;

    private ImageLoader() {}

    public static ImageLoader getInstance() {
        // Takes the lock on every call, so the null check and the creation cannot race; every
        // later call returns the same object.
        synchronized (ImageLoader.class) {
            if (instance == null) {
                instance = new ImageLoader();
            }
        }
        return instance;
    }

    /**
     * A zero cornerRadius selects the plain chain. Any other value adds the transform step built
     * from it.
     */
    private RequestOptions buildOptions(int cornerRadius) {
        if (cornerRadius == 0) {
            // DATA keeps the downloaded bytes on disk rather than the transformed output, so the
            // same URL loaded with other options reuses the download.
            return new RequestOptions()
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.DATA);
        } else {
            // Transforms run in the order given: CenterInside first scales the image to fit the
            // target, then the rounding cuts corners of cornerRadius, with a margin of 0, on that
            // scaled result.
            return new RequestOptions()
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .transform(new CenterInside(), new jp.wasabeef.glide.transformations.RoundedCornersTransformation(cornerRadius, 0))
                    ;
        }
    }

    /**
     * As in buildOptions, a zero cornerRadius skips the transform step.
     */
    private RequestOptions buildSizedOptions(int cornerRadius, int placeholderDrawable, int errorDrawable) {
        if (cornerRadius == 0) {
            // The placeholder shows while the request runs, and errorDrawable shows if it fails.
            return new RequestOptions()
                    .dontAnimate()
                    .placeholder(placeholderDrawable)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .error(errorDrawable);
        } else {
           return new RequestOptions()
                    .dontAnimate()
                    .placeholder(placeholderDrawable)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .error(placeholderDrawable)
                    .transform(new CenterInside(), new jp.wasabeef.glide.transformations.RoundedCornersTransformation(cornerRadius, 0))
                    ;
        }
    }

    private void loadImage(
            Context context,
            String url,
            ImageView imageView,
            int placeholderDrawable,
            int errorDrawable) {

        // With no transform in the options, Glide picks one from the ImageView's own scale type
        // when into(imageView) starts the load.
        Glide.with(context)
                .load(url)
                .apply(buildSizedOptions(0, placeholderDrawable, errorDrawable))
                .into(imageView);

    }


    private void loadCenterCropImage(
            Context context,
            String url,
            ImageView imageView,
            int placeholderDrawable,
            int errorDrawable) {

        // The crop is set as a transform, so it fills the view and trims the overflow whatever the
        // view's scale type is.
        Glide.with(context)
                .load(url)
                .apply(new RequestOptions()
                        .dontAnimate()
                        .placeholder(placeholderDrawable)
                        .transform(new CenterCrop())
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .error(errorDrawable))
                .into(imageView);

    }


    /**
     * Glide.with throws for an Activity that is already destroyed, so loadRoundedImage checks here
     * first. isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so older devices rely on
     * isFinishing alone. A null context counts as dead, and any context that is not an Activity,
     * such as the application, counts as alive.
     */
    public boolean isContextAlive(Context context) {
        if (context == null) return false;

        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                return !activity.isDestroyed() && !activity.isFinishing();
            } else {
                return !activity.isFinishing();
            }
        }

        return true;
    }


    /**
     * 加载圆角图片
     *
     * @param context     上下文
     * @param url         图片URL
     * @param imageView   目标ImageView
     * @param nameView    加载成功后隐藏的TextView
     * @param placeholderDrawable  占位图资源ID
     * @param errorDrawable 错误时显示的图片资源ID
     */
    public void loadRoundedImage(Context context, String url, ImageView imageView, TextView nameView,
                                 int placeholderDrawable, int errorDrawable) {
        boolean alive = isContextAlive(context);
        // A dead context skips the load entirely and leaves the view as it was; no other loader in
        // this class makes this check.
        if (alive) {
            // A CustomTarget built without a size asks Glide for the original image size, so the
            // rounded bitmap below matches the source, not the view.
            Glide.with(context)
                    .load(url)
                    .apply(new RequestOptions()
                            .dontAnimate()
                            .placeholder(placeholderDrawable)
                            .diskCacheStrategy(DiskCacheStrategy.DATA)
                            .error(errorDrawable))  // 设置错误图片
                    .into(new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            // Hides nameView, then redraws the image into a copy with 4dp corners.
                            // A resource that is not a BitmapDrawable is shown as it is, without
                            // rounded corners.
                            if (nameView != null) {
                                // The name label is hidden only once a resource arrives; if the
                                // load fails, nothing here changes it.
                                nameView.setVisibility(View.GONE);
                            }
                            if (!(resource instanceof BitmapDrawable)) {
                                // Drawables that are not bitmaps, such as an animated GIF, skip
                                // the bitmap copy.
                                imageView.setImageDrawable(resource);
                                return;
                            }
                            // 将Drawable转换为Bitmap
                            Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                            // 创建一个新的Bitmap,用于绘制圆角图片
                            Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                            // 创建一个Canvas,用于绘制圆角图片
                            Canvas canvas = new Canvas(output);
                            // 创建一个Paint,用于绘制圆角图片
                            Paint paint = new Paint();
                            // The rect below covers the bitmap exactly, so the shader maps it one
                            // to one and CLAMP never shows. The rounded rect only masks the
                            // corners, at a radius that dp2px computes from the app context held
                            // by AppInfo, not from the context passed in.
                            paint.setShader(new BitmapShader(bitmap,
                                    Shader.TileMode.CLAMP,
                                    Shader.TileMode.CLAMP));
                            // Anti-aliasing smooths the curved edges, and the new ARGB_8888 bitmap
                            // starts transparent, so the cut-away corners stay see-through.
                            paint.setAntiAlias(true);
                            // 使用Canvas绘制圆角
                            canvas.drawRoundRect(
                                    new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                                    DpUtils.dp2px(AppInfo.getInstance().getAppContext(), 4.0F),// 圆角半径
                                    DpUtils.dp2px(AppInfo.getInstance().getAppContext(), 4.0F),
                                    paint
                            );
                            // 设置圆角图片
                            imageView.setImageBitmap(output);
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                        }
                    });

        }
    }


    /**
     * 加载图片，指定ScaleType（例如 FIT_CENTER 或 CENTER_CROP）
     *
     * @param context     上下文
     * @param url         图片URL
     * @param imageView   目标ImageView
     * @param scaleType   图片缩放类型（例如 FIT_CENTER、CENTER_CROP等）
     */
    public void loadImageWithScaleType(Context context, Object url, ImageView imageView, ImageView.ScaleType scaleType) {
        // 获取Glide的加载实例
        RequestBuilder<Drawable> requestBuilder = Glide.with(context)
                .load(url);

        // 根据 scaleType 设置不同的加载策略
        switch (scaleType) {
            // Only CENTER_CROP takes the centerCrop() chain, and every other scale type, including MATRIX
            // and FIT_START, falls to the default. A null scaleType throws NullPointerException at
            // the switch.
            case CENTER_CROP:
                // Radius 0 leaves no earlier transform, so centerCrop() is the only one applied;
                // the scaleType argument selects the Glide transform but is never set on the view
                // itself.
                requestBuilder.apply(buildSizedOptions(0, R.mipmap.no_picture, R.mipmap.no_picture).centerCrop())
                        .into(imageView);
                break;

            case FIT_CENTER:
            case CENTER_INSIDE:
            case FIT_XY:
            default:
                // fitCenter scales the whole image to fit inside the view, keeping its aspect
                // ratio.
                requestBuilder.apply(buildSizedOptions(0, R.mipmap.no_picture, R.mipmap.no_picture).fitCenter())
                        .into(imageView);
                break;
        }
    }
    public void loadImageWithPlaceholder(Context context, Object url, ImageView imageView, int radius) {
        // radius goes straight to buildSizedOptions: 0 loads the image untransformed, while 12
        // fits it inside the target and rounds its corners by 12, with no dp conversion here.
        Glide.with(context)
                .load(url)
                .apply(buildSizedOptions(radius, R.mipmap.no_picture, R.mipmap.no_picture))
                .into(imageView);
    }

    public void loadImageWithSize(Context context, Object url, ImageView imageView, int placeholderDrawable, int errorDrawable) {
        // The same options as loadImage, but public and accepting any model Glide takes, not only
        // a String.
        Glide.with(context)
                .load(url)
                .apply(buildSizedOptions(0, placeholderDrawable, errorDrawable))
                .into(imageView);
    }

    /**
     * 加载图片，占位图与错误图使用同一资源
     *
     * @param context   上下文
     * @param url       图片URL
     * @param imageView 目标ImageView
     * @param drawable  占位图及错误图资源ID
     */
    public void loadSquareImage(Context context, String url, ImageView imageView, int drawable) {
        // A single drawable serves as both the placeholder and the error image.
        loadImage(
                context,
                url,
                imageView,
                drawable,
                drawable
        );
    }

    public void loadImageNoPlaceholder(Context context, String url, ImageView imageView) {
        // Neither a placeholder nor an error drawable is set, and fitCenter is chained onto
        // options that carry no transform because the radius is 0.
        Glide.with(context)
                .load(url)
                .apply(buildOptions(0).fitCenter())
                .into(imageView);
    }

    public void loadCenterCropSquare(Context context, String url, ImageView imageView, int drawable) {
        // A single drawable serves as both placeholder and error image, with the crop applied by
        // loadCenterCropImage.
        loadCenterCropImage(
                context,
                url,
                imageView,
                drawable,
                drawable
        );
    }



}
