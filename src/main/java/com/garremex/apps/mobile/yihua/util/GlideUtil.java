/*
 * Wraps Glide image loading for ImageViews and for bare Bitmaps. Every request starts with a disk
 * cache strategy that keeps the source data, then adds an optional placeholder and a list of
 * bitmap transformations. The public shortcuts take a list from the private factories (center
 * crop, fit center, circle crop, center crop plus rounded corners, center crop plus blur) and pass
 * it to one of the core loaders: resource, file or URL into a view, or URL into a Bitmap target.
 * loadUrlSizedToBitmap chains a Bitmap load and a view load. Each core loader calls the callback's
 * onStart first, then checks the context (and the view, where one is passed) and reports onError
 * synchronously instead of starting Glide when that check fails.
 */
package com.garremex.apps.mobile.yihua.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garremex.apps.mobile.yihua.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class GlideUtil {

    /**
     * Selects which corners loadUrlRounded and loadResourceRounded round.
     * createRoundedCornersTransformation maps each constant onto the library's CornerType of the
     * same name, so a constant added here needs a case there too, or the transformation comes back
     * null.
     */
    public enum CornerType {
        /**
         * 所有边
         */
        ALL,
        /**
         * 左上角的弧度
         */
        TOP_LEFT,
        /**
         * 右上角的弧度
         */
        TOP_RIGHT,
        /**
         * 左下角的弧度
         */
        BOTTOM_LEFT,
        /**
         * 右下角的弧度
         */
        BOTTOM_RIGHT,
        /**
         * 上边的弧度
         */
        TOP,
        /**
         * 下边的弧度
         */
        BOTTOM,
        /**
         * 左边的弧度
         */
        LEFT,
        /**
         * 右边的弧度
         */
        RIGHT,
        /**
         * These constants and the DIAGONAL_ ones below have no handling of their own in this
         * class; each is passed straight through to the library constant with the same name.
         */
        OTHER_TOP_LEFT,
        OTHER_TOP_RIGHT,
        OTHER_BOTTOM_LEFT,
        OTHER_BOTTOM_RIGHT,
        /**
         * 左上角为起点对角线方向的弧度
         */
        DIAGONAL_FROM_TOP_LEFT,
        /**
         * 右上角为起点对角线方向的弧度
         */
        DIAGONAL_FROM_TOP_RIGHT,
    }

    /**
     * 居中取裁剪
     *
     * @return 转换
     */
    private static List<Transformation<Bitmap>> centerCropTransforms() {
        // A fresh list is built on each call, so a caller may add to the returned list without
        // affecting other requests.
        List<Transformation<Bitmap>> transforms = new ArrayList<>();
        transforms.add(new CenterCrop());
        return transforms;
    }

    /**
     * 圆形取裁剪
     *
     * @return 转换
     */
    private static List<Transformation<Bitmap>> circleCropTransforms() {
        List<Transformation<Bitmap>> transforms = new ArrayList<>();
        transforms.add(new CircleCrop());
        return transforms;
    }

    /**
     * 居中取裁剪+ 圆角
     *
     * @param radius     圆角像素
     * @param cornerType 圆角类型
     * @return 转换
     */
    private static List<Transformation<Bitmap>> centerCropRoundedTransforms(int radius, CornerType cornerType) {
        // Glide applies the list in order, so the image is first cropped to the target bounds and
        // the corners are then rounded on that cropped result; rounding first and cropping
        // afterwards could cut the rounded corners off.
        List<Transformation<Bitmap>> transforms = new ArrayList<>();
        transforms.add(new CenterCrop());
        // A margin of 0 rounds the corners flush with the bitmap edges.
        transforms.add(createRoundedCornersTransformation(radius, 0, cornerType));
        return transforms;
    }

    /**
     * 居中图片显示完整图片
     */
    private static List<Transformation<Bitmap>> fitCenterTransforms() {
        List<Transformation<Bitmap>> transforms = new ArrayList<>();
        transforms.add(new FitCenter());
        return transforms;
    }

    /**
     * Center crop first, then blur; loadBlurredBitmap uses this list.
     */
    private static List<Transformation<Bitmap>> centerCropBlurTransforms(int sample) {
        List<Transformation<Bitmap>> transforms = new ArrayList<>();
        transforms.add(new CenterCrop());
        // 25 is the blur radius and sample is the down-sampling factor handed to the library, so a
        // larger sample blurs a smaller copy; for example, sample 4 works on a bitmap a quarter as
        // wide and a quarter as high.
        transforms.add(new BlurTransformation(25, sample));
        return transforms;
    }

    /**
     * Translates this class's CornerType into the transformation library's own enum. Every
     * constant of CornerType has a case. A null cornerType throws NullPointerException from the
     * switch on the enum, and the local stays null only for a constant that has no case.
     */
    private static RoundedCornersTransformation createRoundedCornersTransformation(int radius, int margin, CornerType cornerType) {
        RoundedCornersTransformation roundedCornersTransformation = null;

        switch (cornerType) {
            case ALL:
                roundedCornersTransformation = new RoundedCornersTransformation(radius, margin, RoundedCornersTransformation.CornerType.ALL);
                break;
            case TOP:
                roundedCornersTransformation = new RoundedCornersTransformation(radius, margin, RoundedCornersTransformation.CornerType.TOP);
                break;
            case LEFT:
                roundedCornersTransformation = new RoundedCornersTransformation(radius, margin, RoundedCornersTransformation.CornerType.LEFT);
                break;
            case RIGHT:
                roundedCornersTransformation = new RoundedCornersTransformation(radius, margin, RoundedCornersTransformation.CornerType.RIGHT);
                break;
            case BOTTOM:
                roundedCornersTransformation = new RoundedCornersTransformation(radius, margin, RoundedCornersTransformation.CornerType.BOTTOM);
                break;
            case TOP_LEFT:
                roundedCornersTransformation = new RoundedCornersTransformation(radius, margin, RoundedCornersTransformation.CornerType.TOP_LEFT);
                break;
            case TOP_RIGHT:
                roundedCornersTransformation = new RoundedCornersTransformation(radius, margin, RoundedCornersTransformation.CornerType.TOP_RIGHT);
                break;
            case BOTTOM_LEFT:
                roundedCornersTransformation = new RoundedCornersTransformation(radius, margin, RoundedCornersTransformation.CornerType.BOTTOM_LEFT);
                break;
            case BOTTOM_RIGHT:
                roundedCornersTransformation = new RoundedCornersTransformation(radius, margin, RoundedCornersTransformation.CornerType.BOTTOM_RIGHT);
                break;
            case OTHER_TOP_LEFT:
                roundedCornersTransformation = new RoundedCornersTransformation(radius, margin, RoundedCornersTransformation.CornerType.OTHER_TOP_LEFT);
                break;
            case OTHER_TOP_RIGHT:
                roundedCornersTransformation = new RoundedCornersTransformation(radius, margin, RoundedCornersTransformation.CornerType.OTHER_TOP_RIGHT);
                break;
            case OTHER_BOTTOM_LEFT:
                roundedCornersTransformation = new RoundedCornersTransformation(radius, margin, RoundedCornersTransformation.CornerType.OTHER_BOTTOM_LEFT);
                break;
            case OTHER_BOTTOM_RIGHT:
                roundedCornersTransformation = new RoundedCornersTransformation(radius, margin, RoundedCornersTransformation.CornerType.OTHER_BOTTOM_RIGHT);
                break;
            case DIAGONAL_FROM_TOP_LEFT:
                roundedCornersTransformation = new RoundedCornersTransformation(radius, margin, RoundedCornersTransformation.CornerType.DIAGONAL_FROM_TOP_LEFT);
                break;
            case DIAGONAL_FROM_TOP_RIGHT:
                roundedCornersTransformation = new RoundedCornersTransformation(radius, margin, RoundedCornersTransformation.CornerType.DIAGONAL_FROM_TOP_RIGHT);
                break;
        }
        return roundedCornersTransformation;
    }

    /**
     * Treats a null context or a destroyed Activity as unusable, because Glide.with rejects a
     * destroyed Activity. Any other context, such as the application context, counts as valid.
     */
    private static boolean isContextInvalid(Context context) {
        if (context == null) {
            return true;
        } else if (context instanceof Activity) {
            return ((Activity) context).isDestroyed();
        } else {
            return false;
        }
    }

    /**
     * 加载资源图片，会执行居中取裁剪
     */
    public static void loadResourceImage(Context context, ImageView imageView, int drawableRes) {
        // Center crop with no callback; the resource loader takes no placeholder.
        loadResourceImageWith(context, imageView, drawableRes, centerCropTransforms(), null);
    }

    /**
     * 加载资源图片，会居中显示完整图片
     */
    public static void loadResourceFitCenter(Context context, ImageView imageView, int drawableRes) {
        loadResourceImageWith(context, imageView, drawableRes, fitCenterTransforms(), null);
    }

    /**
     * @param context    上下文
     * @param imageView  图片控件
     * @param drawable   资源id
     * @param transforms 转换
     * @param callback   图片加载回调通知
     */
    public static void loadResourceImageWith(Context context,
                                             ImageView imageView,
                                             int drawable,
                                             List<Transformation<Bitmap>> transforms,
                                             final LoadCallback callback) {
        // onStart fires before validation, so a callback always sees onStart, even when the
        // request is rejected right after.
        if (callback != null) {
            callback.onStart();
        }
        // An invalid context or a missing view ends the call with a synchronous onError and starts
        // no Glide request.
        if (isContextInvalid(context) || imageView == null) {
            if (callback != null) {
                callback.onError("context or view is null");
            }
            return;
        }
        // DATA caches the unmodified source on disk, so the same image requested later with
        // different transformations can be decoded again from that cache instead of being fetched
        // again.
        BaseRequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA);
        // A null or empty list leaves the image untransformed; otherwise all entries are applied
        // in list order as one combined transformation.
        if (transforms != null && !transforms.isEmpty()) {
            options = ((RequestOptions) options).transform(transforms.toArray(new Transformation[0]));
        }
        // Glide.with ties the request to the context's lifecycle, so a load started from an
        // Activity is cancelled when that Activity is destroyed.
        Glide.with(context)
                .load(drawable)
                .apply(((RequestOptions) options))
                .listener(new RequestListener<Drawable>() {
                    // Returning false lets Glide continue its default failure handling on the
                    // target. The callback gets the exception message, or a fixed text when Glide
                    // supplies no exception.
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if (callback != null) {
                            if (e == null) {
                                callback.onError("image load fail");
                            } else {
                                callback.onError(e.getMessage());
                            }
                        }
                        return false;
                    }

                    // Returning false lets Glide still set the drawable into the ImageView;
                    // onSuccess is only a notification.
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                        return false;
                    }
                })
                .into(imageView);
    }

    /**
     * 加载文件图片，会居中显示完整图片
     */
    public static void loadFileCenterCrop(Context context, ImageView imageView, File file) {
        // Uses FitCenter, so the whole image stays visible rather than being cropped; there is no
        // placeholder and no callback.
        loadFileImage(context, imageView, file, 0, fitCenterTransforms(), null);
    }

    /**
     * @param context          上下文
     * @param imageView        图片控件
     * @param file             文件
     * @param placeholderResId 默认图资源id ，为0不加载默认图
     * @param transforms       转换
     * @param callback         加载回调
     */
    public static void loadFileImage(Context context,
                                     ImageView imageView,
                                     File file,
                                     int placeholderResId,
                                     List<Transformation<Bitmap>> transforms,
                                     final LoadCallback callback) {
        if (callback != null) {
            callback.onStart();
        }
        if (isContextInvalid(context) || imageView == null) {
            if (callback != null) {
                callback.onError("context or view is null");
            }
            return;
        }
        BaseRequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA);
        // A placeholderResId of 0 means no placeholder; any other id is shown in the view while
        // the file loads.
        if (placeholderResId != 0) {
            options = ((RequestOptions) options).placeholder(placeholderResId);
        }

        if (transforms != null && !transforms.isEmpty()) {
            options = ((RequestOptions) options).transform(transforms.toArray(new Transformation[0]));
        }
        // Same listener behaviour as loadResourceImageWith: both listener methods return false, so
        // Glide does its normal display and the callback only observes.
        Glide.with(context)
                .load(file)
                .apply(((RequestOptions) options))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if (callback != null) {
                            if (e == null) {
                                callback.onError("image load fail");
                            } else {
                                callback.onError(e.getMessage());
                            }
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                        return false;
                    }
                })
                .into(imageView);
    }

    /**
     * 加载网络图片，会执行居中取裁剪
     */
    public static void loadUrlImage(Context context, ImageView imageView, String url) {
        // Center crop with no placeholder and no callback.
        loadUrlImageWith(context, imageView, url, 0, centerCropTransforms(), null);
    }

    /**
     * 加载网络图片，会居中显示完整图片
     */
    public static void loadUrlCenterCrop(Context context, ImageView imageView, String url) {
        // Uses FitCenter, so the whole image fits inside the view instead of being cropped to fill
        // it.
        loadUrlImageWith(context, imageView, url, 0, fitCenterTransforms(), null);
    }

    /**
     * 加载网络图片，会执行圆形裁剪
     */
    public static void loadUrlCircleCrop(Context context, ImageView imageView, String url) {
        // Circle crop with no placeholder, so the view stays empty until the image arrives.
        loadUrlImageWith(context, imageView, url, 0, circleCropTransforms(), null);
    }

    /**
     * 加载网络图片，会执行圆角裁剪
     */
    public static void loadUrlRounded(Context context, ImageView imageView, String url, int radius, CornerType cornerType) {
        // The radius is in pixels, and the corners are rounded after the center crop.
        loadUrlImageWith(context, imageView, url, 0, centerCropRoundedTransforms(radius, cornerType), null);
    }

    /**
     * 加载资源图片，会执行圆角裁剪
     */
    public static void loadResourceRounded(Context context, ImageView imageView, int drawableRes, int radius, CornerType cornerType) {
        loadResourceImageWith(context, imageView, drawableRes, centerCropRoundedTransforms(radius, cornerType), null);
    }

    /**
     * 加载网络头像，圆形裁剪，默认图 default_avatar
     */
    public static void loadAvatar(Context context, ImageView imageView, String url) {
        // default_avatar is shown as the placeholder while the URL loads, and the result is
        // circle-cropped.
        loadUrlImageWith(context, imageView, url, R.drawable.default_avatar, circleCropTransforms(), null);
    }

    /**
     * 加载资源头像，圆形裁剪
     */
    public static void loadAvatarRes(Context context, ImageView imageView, int drawableRes) {
        loadResourceImageWith(context, imageView, drawableRes, circleCropTransforms(), null);
    }

    /**
     * 加载文件头像，圆形裁剪，默认图 default_avatar
     */
    public static void loadAvatarFile(Context context, ImageView imageView, File file) {
        loadFileImage(context, imageView, file, R.drawable.default_avatar, circleCropTransforms(), null);
    }

    /**
     * 加载头像图（藏品图），居中取裁剪
     */
    public static void loadAvatarImage(Context context, ImageView imageView, String url) {
        // Delegates to loadUrlImage, so this is a center crop with no placeholder.
        loadUrlImage(context, imageView, url);
    }

    /**
     * 加载证书图，居中显示完整图片
     */
    public static void loadCertificateImage(Context context, ImageView imageView, String url) {
        // Same request as loadUrlCenterCrop: fit center, no placeholder, no callback.
        loadUrlImageWith(context, imageView, url, 0, fitCenterTransforms(), null);
    }

    /**
     * @param context          上下文
     * @param imageView        图片控件
     * @param url              图片地址
     * @param placeholderResId 默认图资源id ，为0不加载默认图
     * @param transforms       转换
     * @param callback         加载回调
     */
    public static void loadUrlImageWith(Context context,
                                        ImageView imageView,
                                        String url,
                                        int placeholderResId,
                                        List<Transformation<Bitmap>> transforms,
                                        final LoadCallback callback) {
        if (callback != null) {
            callback.onStart();
        }
        if (isContextInvalid(context) || imageView == null) {
            if (callback != null) {
                callback.onError("context or view is null");
            }
            return;
        }
        // Built the same way as in loadFileImage: source-data disk cache, then the optional
        // placeholder, then the transformations.
        BaseRequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA);
        if (placeholderResId != 0) {
            options = ((RequestOptions) options).placeholder(placeholderResId);
        }
        if (transforms != null && !transforms.isEmpty()) {
            options = ((RequestOptions) options).transform(transforms.toArray(new Transformation[0]));
        }
        Glide.with(context)
                .load(url)
                .apply(((RequestOptions) options))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if (callback != null) {
                            if (e == null) {
                                callback.onError("image load fail");
                            } else {
                                callback.onError(e.getMessage());
                            }
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                        return false;
                    }
                })
                .into(imageView);
    }

    /**
     * 加载网络图片资源，需要宽高，会执行居中取裁剪
     */
    public static void loadUrlWithSizeCallback(Context context, ImageView imageView, String url, final SizeLoadCallback callback) {
        // Reports the decoded size through onSize before putting the center-cropped image into the
        // view.
        loadUrlSizedToBitmap(context, imageView, url, 0, centerCropTransforms(), callback);
    }

    /**
     * 根据bitmap加载图片
     *
     * @param context  上下文
     * @param url      图片地址
     * @param callback 加载回调
     */
    public static void loadBitmap(Context context, String url, BitmapLoadCallback callback) {
        // Integer.MIN_VALUE for both sizes is Glide's Target.SIZE_ORIGINAL, so the bitmap is
        // decoded at the source's own dimensions before the center crop.
        loadBitmapWith(context, url, 0, Integer.MIN_VALUE, Integer.MIN_VALUE, centerCropTransforms(), callback);
    }

    /**
     * 根据bitmap加载图片
     *
     * @param context          上下文
     * @param url              图片地址
     * @param placeholderResId 默认图资源id ，为0不加载默认图
     * @param width            宽
     * @param height           高
     * @param transforms       转换
     * @param callback         加载回调
     */
    public static void loadBitmapWith(Context context,
                                      String url,
                                      int placeholderResId,
                                      int width,
                                      int height,
                                      List<Transformation<Bitmap>> transforms,
                                      final BitmapLoadCallback callback) {
        if (callback != null) {
            callback.onStart();
        }
        // There is no ImageView here, so only the context is checked before the request starts.
        if (isContextInvalid(context)) {
            if (callback != null) {
                callback.onError("context or view is null");
            }
            return;
        }
        BaseRequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA);
        if (placeholderResId != 0) {
            options = ((RequestOptions) options).placeholder(placeholderResId);
        }
        if (transforms != null && !transforms.isEmpty()) {
            options = ((RequestOptions) options).transform(transforms.toArray(new Transformation[0]));
        }
        // asBitmap makes Glide decode to a Bitmap for the custom target below, which needs no
        // view.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(((RequestOptions) options))
                .into(new CustomTarget<Bitmap>(width, height) {
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // A CustomTarget receives no exception on failure, so only a fixed message
                        // can be passed on.
                        super.onLoadFailed(errorDrawable);
                        if (callback != null) {
                            callback.onError("image load fail");
                        }
                    }

                    @Override
                    public void onLoadStarted(@Nullable Drawable errorDrawable) {
                        // Only defers to the base class; the placeholder passed in here is not
                        // shown anywhere, because this target has no view.
                        super.onLoadStarted(errorDrawable);
                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // The callback receives the decoded, transformed Bitmap;
                        // BitmapLoadCallback has no onSuccess, so onBitmap is the success signal.
                        if (callback != null) {
                            callback.onBitmap(resource);
                        }
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
    }

    /**
     * 根据bitmap加载模糊图片
     *
     * @param context  上下文
     * @param url      图片地址
     * @param sample   模糊系数
     * @param callback 加载回调
     */
    public static void loadBlurredBitmap(Context context, String url, int sample, BitmapLoadCallback callback) {
        // Original size, center crop, then blur with the given sample factor.
        loadBitmapWith(context, url, 0, Integer.MIN_VALUE, Integer.MIN_VALUE, centerCropBlurTransforms(sample), callback);
    }

    /**
     * @param context          上下文
     * @param imageView        图片控件
     * @param url              图片地址
     * @param placeholderResId 默认图资源id ，为0不加载默认图
     * @param transforms       转换
     * @param callback         加载回调
     */
    public static void loadUrlSizedToBitmap(Context context,
                                            ImageView imageView,
                                            String url,
                                            int placeholderResId,
                                            List<Transformation<Bitmap>> transforms,
                                            final SizeLoadCallback callback) {
        if (callback != null) {
            callback.onStart();
        }
        if (isContextInvalid(context) || imageView == null) {
            if (callback != null) {
                callback.onError("context or view is null");
            }
            return;
        }
        BaseRequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA);
        if (placeholderResId != 0) {
            // BaseRequestOptions provides placeholder and transform itself, so no cast is needed
            // here, unlike the other loaders.
            options = options.placeholder(placeholderResId);
        }
        if (transforms != null && !transforms.isEmpty()) {
            options = options.transform(transforms.toArray(new Transformation[0]));
        }
        // A final copy is needed because options is reassigned above, and the anonymous target
        // below can only capture effectively final variables; it also lets the second request
        // reuse exactly the same options.
        final BaseRequestOptions finalOptions = options;
        Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(finalOptions)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        if (callback != null) {
                            callback.onError("image load fail");
                        }
                    }

                    @Override
                    public void onLoadStarted(@Nullable Drawable errorDrawable) {
                        super.onLoadStarted(errorDrawable);
                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // These are the dimensions of the decoded bitmap after the options'
                        // transformations. With center crop at original size they match the
                        // source; for example, a 1080x720 image reports 1080 and 720.
                        int w = resource.getWidth();
                        int h = resource.getHeight();

                        // A zero dimension is treated as a failed load, and the view request is
                        // not started.
                        if (w != 0 && h != 0) {
                            // report the size first, then load the image into the view
                            if (callback != null) {
                                callback.onSize(w, h);
                            }
                            // The second request loads the same url with the same options into the
                            // view. Because both requests use the DATA disk cache strategy, it can
                            // read the source from the cache the first load filled.
                            Glide.with(context)
                                    .load(url)
                                    .apply(finalOptions)
                                    .listener(new RequestListener<Drawable>() {
                                        @Override
                                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                            if (callback != null) {
                                                if (e == null) {
                                                    callback.onError("image load fail");
                                                } else {
                                                    callback.onError(e.getMessage());
                                                }
                                            }
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                            // There is no success notification, since
                                            // SizeLoadCallback has no success method; false lets
                                            // Glide display the image in the view.
                                            return false;
                                        }
                                    })
                                    .into(imageView);
                        } else {
                            if (callback != null) {
                                callback.onError("image load fail");
                            }
                        }

                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
    }

    /**
     * Callback for loadBitmapWith and its shortcuts: onStart comes first, then either onError or
     * onBitmap.
     */
    public interface BitmapLoadCallback {
        void onStart();

        void onError(String msg);

        void onBitmap(Bitmap bitmap);
    }

    /**
     * Callback for the view loaders: onStart first, then onError (synchronously for a bad context
     * or view, or later from Glide) or onSuccess once the drawable is ready.
     */
    public interface LoadCallback {
        void onStart();

        void onError(String msg);

        void onSuccess();
    }

    /**
     * Callback for loadUrlSizedToBitmap: onStart, then onSize with the decoded pixel size before
     * the view load starts; onError can still follow onSize if that view load fails.
     */
    public interface SizeLoadCallback {
        void onStart();

        void onError(String msg);

        void onSize(int w, int h);
    }
}
