/*
 * Static helpers that load images through Glide into an ImageView, or into a Bitmap handed to a
 * callback, from URLs, drawable resource ids or files. Each loader builds RequestOptions with DATA
 * disk caching and adds a transformation list from a private factory: center crop, circle crop,
 * center crop plus rounded corners, or center crop plus blur. The callback loaders call onStart
 * first. They then check the context with isContextDestroyed, and the view for null where they
 * take one, and call onError without starting a request if a check fails. Otherwise a Glide
 * listener or target reports onSuccess or onError when the load ends.
 */
package com.garremex.apps.mobile.yihua.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import com.bumptech.glide.load.Transformation;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class GlideUtis {

    /**
     * Blurred load: center crop, then a radius-25 blur with the given sampling. The drawable is
     * set by hand from a SimpleTarget, whose no-argument form requests Target.SIZE_ORIGINAL, so
     * the image is not sized to the view. There is no context check and no callback here, unlike
     * the callback loaders.
     */
    public static void loadTransformedImage(Context context, final ImageView imageView, String imageUrl, int sampling) {
        RequestOptions requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .transform(blurTransforms(sampling).toArray(new Transformation[0]));
        Glide.with(context)
                .load(imageUrl)
                .apply(requestOptions)
                .into(new SimpleTarget<Drawable>() {
                    // Nothing is done on clear, so the view keeps whatever drawable
                    // onResourceReady last set.
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        super.onLoadCleared(placeholder);
                    }

                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        imageView.setImageDrawable(resource);
                    }
                });
    }

    /**
     * Loads the URL with Glide's default options: no transformation and no explicit disk cache
     * strategy. As in loadTransformedImage, a SimpleTarget at original size sets the drawable on
     * the view.
     */
    public static void loadImage(Context context, ImageView imageView, String imageUrl) {
        Glide.with(context).load(imageUrl).into(new SimpleTarget<Drawable>() {
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                super.onLoadCleared(placeholder);
            }

            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                imageView.setImageDrawable(resource);
            }
        });
    }

    /**
     * Order matters: the image is cropped first and then blurred, and a larger sampling shrinks
     * the bitmap more before the blur runs. A new list is returned on each call.
     */
    private static List<Transformation> blurTransforms(int sampling) {
        List<Transformation> transforms = new ArrayList<>();
        transforms.add(new CenterCrop());
        transforms.add(new BlurTransformation(25, sampling));
        return transforms;
    }


    /**
     * Center crop, no placeholder argument and no callback, so a rejected or failed load gives no
     * signal to the caller.
     */
    public static void loadResource(Context context, ImageView imageView, int resId) {
        loadResourceWithCallback(context, imageView, resId, centerCropTransforms(), null);
    }

    /**
     * onStart runs before validation, so a caller gets onStart even when the call is rejected at
     * once with onError. Otherwise the Glide listener reports the result later.
     */
    public static void loadResourceWithCallback(Context context, ImageView imageView, int resId, List<Transformation> transformations, DrawableCallback callback) {
        if (callback != null) {
            callback.onStart();
        }
        // A null or destroyed context, or a null view, ends the call here and no Glide request is
        // made.
        if (isContextDestroyed(context) || imageView == null) {
            if (callback != null) {
                callback.onError("context or view is null");
            }
            return;
        }
        RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA);
        // With a null or empty list, only the DATA cache option applies. Otherwise every
        // transformation is applied in list order as one combined transform.
        if (transformations != null && !transformations.isEmpty()) {
            requestOptions = requestOptions.transform(transformations.toArray(new Transformation[0]));
        }
        Glide.with(context)
                .load(resId)
                .apply(requestOptions)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if (callback != null) {
                            // Glide may pass a null exception, so a fixed message is reported in
                            // that case.
                            if (e == null) {
                                callback.onError("image load fail");
                            } else {
                                callback.onError(e.getMessage());
                            }
                        }
                        // Returning false only observes the failure and lets Glide carry on with
                        // its own handling on the target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                        // Returning false leaves it to Glide to put the drawable into the
                        // ImageView; the callback only learns that it succeeded.
                        return false;
                    }
                })
                .into(imageView);
    }

    /**
     * Same start, validate and listen order as loadResourceWithCallback, but for a File, with an
     * optional placeholder shown while loading.
     */
    public static void loadFile(Context context, ImageView imageView, File file, int placeHolderResId, List<Transformation> transformations, DrawableCallback callback) {
        if (callback != null) {
            callback.onStart();
        }
        if (isContextDestroyed(context) || imageView == null) {
            if (callback != null) {
                callback.onError("context or view is null");
            }
            return;
        }
        RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA);
        // 0 means no placeholder; any other value is used as a drawable resource id.
        if (placeHolderResId != 0) {
            requestOptions = requestOptions.placeholder(placeHolderResId);
        }
        if (transformations != null && !transformations.isEmpty()) {
            requestOptions = requestOptions.transform(transformations.toArray(new Transformation[0]));
        }
        Glide.with(context)
                .load(file)
                .apply(requestOptions)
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
     * Shorthand for loadUrlWithCallback with no placeholder, a center crop and no callback.
     */
    public static void loadUrl(Context context, ImageView imageView, String imageUrl) {
        loadUrlWithCallback(context, imageView, imageUrl, 0, centerCropTransforms(), null);
    }

    /**
     * URL version of loadFile. loadUrl, loadCircleImage and loadRoundedUrl all end up here with a
     * null callback.
     */
    public static void loadUrlWithCallback(Context context, ImageView imageView, String imageUrl, int placeHolderResId, List<Transformation> transformations, DrawableCallback callback) {
        if (callback != null) {
            callback.onStart();
        }
        if (isContextDestroyed(context) || imageView == null) {
            if (callback != null) {
                callback.onError("context or view is null");
            }
            return;
        }
        RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA);
        // As in loadFile, 0 skips the placeholder.
        if (placeHolderResId != 0) {
            requestOptions = requestOptions.placeholder(placeHolderResId);
        }
        if (transformations != null && !transformations.isEmpty()) {
            requestOptions = requestOptions.transform(transformations.toArray(new Transformation[0]));
        }
        Glide.with(context)
                .load(imageUrl)
                .apply(requestOptions)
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
     * Requests the bitmap at its source dimensions (SIZE_ORIGINAL for width and height) with a
     * center crop, and passes it to the callback instead of a view.
     */
    public static void loadBitmap(Context context, String imageUrl, BitmapCallback callback) {
        loadBitmapWithCallback(context, imageUrl, 0, Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL, centerCropTransforms(), callback);
    }

    /**
     * imageWidth and imageHeight size the SimpleTarget and so set the size Glide decodes to. For
     * example, 200 and 100 ask for a 200 by 100 result after the transformations.
     */
    public static void loadBitmapWithCallback(Context context, String imageUrl, int placeHolderResId, int imageWidth, int imageHeight, List<Transformation> transformations, BitmapCallback callback) {
        if (callback != null) {
            callback.onStart();
        }
        // No view is involved here, so only the context is checked.
        if (isContextDestroyed(context)) {
            if (callback != null) {
                callback.onError("context or view is null");
            }
            return;
        }
        RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA);
        if (placeHolderResId != 0) {
            requestOptions = requestOptions.placeholder(placeHolderResId);
        }
        if (transformations != null && !transformations.isEmpty()) {
            requestOptions = requestOptions.transform(transformations.toArray(new Transformation[0]));
        }
        // asBitmap makes Glide decode to a Bitmap, so onResourceReady receives a Bitmap rather
        // than a Drawable.
        Glide.with(context)
                .asBitmap()
                .load(imageUrl)
                .apply(requestOptions)
                .into(new SimpleTarget<Bitmap>(imageWidth, imageHeight) {
                    // Failure arrives through the target, not a RequestListener, so no exception
                    // is available and a fixed message is reported.
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        if (callback != null) {
                            callback.onError("image load fail");
                        }
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        super.onLoadCleared(placeholder);
                    }

                    // With a null callback the loaded bitmap is simply dropped.
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        if (callback != null) {
                            callback.onSuccess(resource);
                        }
                    }
                });
    }

    /**
     * A circle crop takes the place of the default center crop, with no placeholder and no
     * callback.
     */
    public static void loadCircleImage(Context context, ImageView imageView, String imageUrl) {
        loadUrlWithCallback(context, imageView, imageUrl, 0, circleCropTransforms(), null);
    }

    /**
     * A fresh list is built on each call, so a caller that changes the returned list affects only
     * its own load.
     */
    private static List<Transformation> centerCropTransforms() {
        final List<Transformation> transforms = new ArrayList<>();
        transforms.add(new CenterCrop());
        return transforms;
    }

    private static List<Transformation> circleCropTransforms() {
        final List<Transformation> transforms = new ArrayList<>();
        transforms.add(new CircleCrop());
        return transforms;
    }

    /**
     * The center crop runs before the rounding, so the corners are cut from the cropped image; the
     * margin is fixed at 0. For example, round 16 with TOP crops first and then rounds the top
     * corners with a 16 px radius.
     */
    private static List<Transformation> roundedTransforms(int round, CornerType type) {
        final List<Transformation> transforms = new ArrayList<>();
        transforms.add(new CenterCrop());
        transforms.add(createRoundedTransformation(round, 0, type));
        return transforms;
    }

    /**
     * Goes straight to Glide with into(imageView): no context or view check and no listener, so
     * Glide itself handles a bad context or a null view.
     */
    public static void loadRoundedResource(Context context, ImageView imageView, int resId, int roundPx, CornerType cornerType) {
        RequestOptions requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .transform(roundedTransforms(roundPx, cornerType).toArray(new Transformation[0]));

        Glide.with(context).asDrawable().load(resId).apply(requestOptions).into(imageView);
    }

    /**
     * Passes a null callback to loadResourceWithCallback. Compared with loadRoundedResource, it
     * only adds the context and view check, and failures stay silent.
     */
    public static void loadRoundedResourceWithCallback(Context context, ImageView imageView, int resId, int roundPx, CornerType cornerType) {
        loadResourceWithCallback(context, imageView, resId, roundedTransforms(roundPx, cornerType), null);
    }

    /**
     * No placeholder; the caller's callback is passed on unchanged.
     */
    public static void loadRoundedFile(Context context, ImageView imageView, File file, int roundPx, CornerType cornerType, DrawableCallback callback) {
        loadFile(context, imageView, file, 0, roundedTransforms(roundPx, cornerType), callback);
    }

    /**
     * No placeholder and no callback; goes through loadUrlWithCallback, so a destroyed context or
     * a null view returns without loading.
     */
    public static void loadRoundedUrl(Context context, ImageView imageView, String imageUrl, int roundPx, CornerType cornerType) {
        loadUrlWithCallback(context, imageView, imageUrl, 0, roundedTransforms(roundPx, cornerType), null);
    }

    /**
     * Maps each constant of this class's CornerType onto the library constant of the same name;
     * every one of the 15 constants has a case. A null cornerType makes the switch throw
     * NullPointerException before any case runs.
     */
    private static RoundedCornersTransformation createRoundedTransformation(int roundPx, int margin, CornerType cornerType) {
        // This stays null only if CornerType gains a constant that has no case below.
        RoundedCornersTransformation roundedTransformation = null;
        switch (cornerType) {
            case ALL:
                roundedTransformation = new RoundedCornersTransformation(roundPx, margin, RoundedCornersTransformation.CornerType.ALL);
                break;
            case TOP:
                roundedTransformation = new RoundedCornersTransformation(roundPx, margin, RoundedCornersTransformation.CornerType.TOP);
                break;
            case LEFT:
                roundedTransformation = new RoundedCornersTransformation(roundPx, margin, RoundedCornersTransformation.CornerType.LEFT);
                break;
            case RIGHT:
                roundedTransformation = new RoundedCornersTransformation(roundPx, margin, RoundedCornersTransformation.CornerType.RIGHT);
                break;
            case BOTTOM:
                roundedTransformation = new RoundedCornersTransformation(roundPx, margin, RoundedCornersTransformation.CornerType.BOTTOM);
                break;
            case TOP_LEFT:
                roundedTransformation = new RoundedCornersTransformation(roundPx, margin, RoundedCornersTransformation.CornerType.TOP_LEFT);
                break;
            case TOP_RIGHT:
                roundedTransformation = new RoundedCornersTransformation(roundPx, margin, RoundedCornersTransformation.CornerType.TOP_RIGHT);
                break;
            case BOTTOM_LEFT:
                roundedTransformation = new RoundedCornersTransformation(roundPx, margin, RoundedCornersTransformation.CornerType.BOTTOM_LEFT);
                break;
            case BOTTOM_RIGHT:
                roundedTransformation = new RoundedCornersTransformation(roundPx, margin, RoundedCornersTransformation.CornerType.BOTTOM_RIGHT);
                break;
            case OTHER_TOP_LEFT:
                roundedTransformation = new RoundedCornersTransformation(roundPx, margin, RoundedCornersTransformation.CornerType.OTHER_TOP_LEFT);
                break;
            case OTHER_TOP_RIGHT:
                roundedTransformation = new RoundedCornersTransformation(roundPx, margin, RoundedCornersTransformation.CornerType.OTHER_TOP_RIGHT);
                break;
            case OTHER_BOTTOM_LEFT:
                roundedTransformation = new RoundedCornersTransformation(roundPx, margin, RoundedCornersTransformation.CornerType.OTHER_BOTTOM_LEFT);
                break;
            case OTHER_BOTTOM_RIGHT:
                roundedTransformation = new RoundedCornersTransformation(roundPx, margin, RoundedCornersTransformation.CornerType.OTHER_BOTTOM_RIGHT);
                break;
            case DIAGONAL_FROM_TOP_LEFT:
                roundedTransformation = new RoundedCornersTransformation(roundPx, margin, RoundedCornersTransformation.CornerType.DIAGONAL_FROM_TOP_LEFT);
                break;
            case DIAGONAL_FROM_TOP_RIGHT:
                roundedTransformation = new RoundedCornersTransformation(roundPx, margin, RoundedCornersTransformation.CornerType.DIAGONAL_FROM_TOP_RIGHT);
                break;
        }
        return roundedTransformation;
    }


    /**
     * Only null contexts and dead Activities count as unusable; any other non-null Context, such
     * as an Application context, passes.
     */
    private static boolean isContextDestroyed(Context context) {
        if (context == null) {
            return true;
        }

        if (context instanceof Activity) {
            Activity activity = (Activity) context;

            // Activity.isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so older devices fall
            // back to isFinishing, which turns true earlier, once finish has been called.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (activity.isDestroyed()) {
                    return true;
                }
            } else {
                if (activity.isFinishing()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Callback for the view loaders. onStart is called on the caller's thread before validation,
     * and onError may then follow at once; otherwise onSuccess or onError comes from Glide's
     * listener when the load ends.
     */
    public interface DrawableCallback {

        void onStart();

        void onSuccess();

        void onError(String error);
    }

    /**
     * Same sequence for loadBitmapWithCallback, except that success carries the decoded Bitmap and
     * failure always carries the fixed message.
     */
    public interface BitmapCallback {

        void onStart();

        void onSuccess(Bitmap bitmap);

        void onError(String error);
    }

    /**
     * Corner choices for the rounded loaders; createRoundedTransformation converts each one to the
     * library constant of the same name.
     */
    public enum CornerType {
        ALL,
        TOP_LEFT,
        TOP_RIGHT,
        BOTTOM_LEFT,
        BOTTOM_RIGHT,
        TOP,
        BOTTOM,
        LEFT,
        RIGHT,
        OTHER_TOP_LEFT,
        OTHER_TOP_RIGHT,
        OTHER_BOTTOM_LEFT,
        OTHER_BOTTOM_RIGHT,
        DIAGONAL_FROM_TOP_LEFT,
        DIAGONAL_FROM_TOP_RIGHT
    }


}
