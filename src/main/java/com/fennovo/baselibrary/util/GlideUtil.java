package com.fennovo.baselibrary.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.fennovo.baselibrary.R;

/**
 * Static helpers around Glide. Each request is bound to the lifecycle of the Context or Fragment
 * passed in.
 */
public class GlideUtil {

	/**
	 * 加载图片 不设置宽高
	 * @param url 图片的url
	 * @param imageView 要加载的imageview
	 */
	public static void load(Context context, String url, ImageView imageView){
		Glide.with(context)
				.load(url)
				.into(imageView);
	}

	/**
	 * 加载图片 不设置宽高
	 * @param imageView 要加载的imageview
	 */
	public static void load(Fragment fragment, String url, ImageView imageView){
		// Binding to the fragment lets Glide pause and clear the request with the fragment instead
		// of the whole activity.
		Glide.with(fragment)
				.load(url)
				.into(imageView);
	}

	/**
	 * 加载头像
	 */
	public static void loadAvatar(Context context, String url, ImageView imageView) {
		// Circle crop with the default head image shown while loading and when the load fails.
		RequestOptions options = RequestOptions.circleCropTransform()
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.skipMemoryCache(false)
				.error(R.mipmap.ic_default_head_big)
				.placeholder(R.mipmap.ic_default_head_big);
		Glide.with(context)
				.load(url)
				.apply(options)
				.into(imageView);
	}

	public static void loadAvatar(Context context, Uri uri, ImageView imageView) {
		RequestOptions options = RequestOptions.circleCropTransform()
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.skipMemoryCache(false)
				.error(R.mipmap.ic_default_head_big)
				.placeholder(R.mipmap.ic_default_head_big);
		Glide.with(context)
				.load(uri)
				.apply(options)
				.into(imageView);
	}

	/**
	 * 加载图片并且设置宽高
	 *
	 * @param url 图片的url
	 * @param imageView 要加载的imageview
	 * @param width  宽
	 * @param height 高
	 */
	public static void load(Context context, String url, ImageView imageView, int width, int height){
		// override fixes the decoded size in pixels, and center crop fills that size, trimming the
		// excess.
		RequestOptions options = RequestOptions.centerCropTransform()
				.skipMemoryCache(false)
				.override(width,height);
		Glide.with(context)
				.load(url)
				.apply(options)
				.into(imageView);
	}


	/**
	 * 加载图片，四个圆角 根据原图缩放
	 * @param context 上下文
	 * @param url 图片地址
	 * @param imageView imageview
	 */
	public static void loadWithCorners(Context context, String url, ImageView imageView, int corner){
		// The radius is passed through AndroidUtil.dip2px before use, so callers pass the same
		// unit as the layout files.
		RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(AndroidUtil.dip2px(context,corner)));
		Glide.with(context)
				.load(url)
				.apply(options)
				.into(imageView);
	}

	/**
	 * 加载图片，指定某些边为圆角 根据原图进行缩放
	 * @param context 上下文
	 * @param url 图片地址
	 * @param imageView imageview
	 */
	public static void loadWithCorners(Context context, String url, ImageView imageView, int corner, boolean leftTop, boolean rightTop,boolean leftBottom,boolean rightBottom
	){
		RoundedCornersTransform roundedCornersTransform = new RoundedCornersTransform(context, AndroidUtil.dip2px(context, corner));
		// The flags are passed in the order left-top, right-top, left-bottom, right-bottom;
		// swapping arguments rounds different corners.
		roundedCornersTransform.setNeedCorner(leftTop,rightTop,leftBottom,rightBottom);
		RequestOptions options = RequestOptions.bitmapTransform(roundedCornersTransform);
		Glide.with(context)
				.load(url)
				.apply(options)
				.into(imageView);
	}

	/**
	 * 加载4个圆角 根据原图比例缩放
	 */
	public static void loadWithCorners(Context context, int drawableId, ImageView imageView, int corner){
		RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(AndroidUtil.dip2px(context,corner)));
		Glide.with(context)
				.load(drawableId)
				.apply(options)
				.into(imageView);
	}

	/**
	 * 加载指定边4个圆角 根据原图比例缩放
	 */
	public static void loadWithCorners(Context context, int drawableId, ImageView imageView, int corner, boolean leftTop, boolean rightTop,boolean leftBottom,boolean rightBottom
	){
		RoundedCornersTransform roundedCornersTransform = new RoundedCornersTransform(context, AndroidUtil.dip2px(context, corner));
		roundedCornersTransform.setNeedCorner(leftTop,rightTop,leftBottom,rightBottom);
		RequestOptions options = RequestOptions.bitmapTransform(roundedCornersTransform);
		Glide.with(context)
				.load(drawableId)
				.apply(options)
				.into(imageView);
	}

	/**
	 * 加载图片，根据宽度去调整高度
	 * @param context 上下文
	 * @param url 图片地址
	 * @param imageView imageview
	 */
	public static void load(final Context context, String url, final ImageView imageView, final int reWidth){
		// Both listener methods return false so Glide still delivers the result to the target
		// below. The target is bound to imageView, so a later load into the same view cancels this
		// one; the bitmap is still decoded at its original size.
		Glide.with(context).asBitmap().load(url).override(Target.SIZE_ORIGINAL).listener(new RequestListener<Bitmap>() {
			@Override
			public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
				return false;
			}

			@Override
			public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {

				return false;
			}
		}).into(new CustomViewTarget<ImageView, Bitmap>(imageView) {
			@Override
			public void onLoadFailed(Drawable errorDrawable) {
			}

			@Override
			protected void onResourceCleared(Drawable placeholder) {
				imageView.setImageDrawable(placeholder);
			}

			@Override
			public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
				int width = resource.getWidth();
				int height = resource.getHeight();
				// Height keeps the source aspect ratio. For example, an 800×600 bitmap with
				// reWidth 400 gives 400×300. Integer division truncates, and the parent of
				// imageView must be a LinearLayout to accept these params.
				int h = height * reWidth / width;
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(reWidth, h);
				imageView.setLayoutParams(params);
				imageView.setImageBitmap(resource);
			}
		});
	}

	/**
	 * 加载图片，根据宽度去调整高度，并设置4个角的圆角
	 * @param context 上下文
	 * @param url 图片地址
	 * @param imageView imageview
	 */
	public static void loadWithCorners(final Context context, final String url, final ImageView imageView, final int reWidth, final int radius){
		RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(AndroidUtil.dip2px(context,radius)));

		// The rounded bitmap here is used only to measure width and height. As above, the target is
		// bound to imageView, so a later load into the same view cancels this one.
		Glide.with(context).asBitmap().load(url).apply(options.override(Target.SIZE_ORIGINAL)).listener(new RequestListener<Bitmap>() {
			@Override
			public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
				return false;
			}

			@Override
			public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {

				return false;
			}
		}).into(new CustomViewTarget<ImageView, Bitmap>(imageView) {
			@Override
			public void onLoadFailed(Drawable errorDrawable) {
			}

			@Override
			protected void onResourceCleared(Drawable placeholder) {
			}

			@Override
			public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
				int width = resource.getWidth();
				int height = resource.getHeight();
				int h = height * reWidth / width;
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(reWidth, h);
				imageView.setLayoutParams(params);
				// After the view is resized, the same url is loaded a second time through the
				// four-corner overload to display it.
				loadWithCorners(context,url,imageView,radius);
			}
		});
	}
}
