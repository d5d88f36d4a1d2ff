/*
 * Static helpers that load a URL into an ImageView through Glide and rotate bitmaps. Each loader
 * checks for a non-null view and a non-empty URL, builds RequestOptions with center crop, an error
 * image, no disk cache and, in some cases, a circle transformation, then loads through the
 * application context; otherwise it sets the placeholder resource directly. The loaders differ
 * only in their error image and transformation. getScaleToSize lazily caches a 90 dp size in
 * pixels.
 */
package com.renrimex.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.renrimex.BaseApplication;
import com.renrimex.salaryreport.R;

public class ImageViewUtil {

	/**
	 * Holds the result of UIUtil.dp2px(90f) once getScaleToSize has first been called.
	 */
	private static Integer scaleToSize;
	public static Integer getScaleToSize(){
		if(scaleToSize == null){
			scaleToSize = UIUtil.dp2px(90f);
		}
		return scaleToSize;
	}
	
	/*
	 * 美化显示imageview, url图片裁成圆形
	 */
	public static void setScaleUrlGlideRoundHead(ImageView imageView, String url){
		if(imageView != null && !TextUtils.isEmpty(url)){
			RequestOptions options  = new RequestOptions()
					.centerCrop()
					.error(R.mipmap.img_defaul_bg)
					.diskCacheStrategy(DiskCacheStrategy.NONE)
					.transform(new GlideRoundTransform());
			// Glide is bound to the application context, so the request isn't tied to the
			// lifecycle of the screen that holds the view.
			Glide.with(BaseApplication.getApp().getApplicationContext()).load(url).apply(options).into(imageView);
		}else{
			// Reached for a null or empty URL; no Glide request is made and the placeholder is
			// shown right away.
			imageView.setImageResource(R.mipmap.img_defaul_bg);
		}
	}

	/*
	 * 美化显示imageview, url图片圆形和白色描边
	 */
	public static void setScaleUrlGlideRoundCircle(ImageView imageView, String url){
		if(imageView != null && !TextUtils.isEmpty(url)){
			RequestOptions options  = new RequestOptions()
					.error(R.mipmap.img_defaul_bg)
					.centerCrop()
					.diskCacheStrategy(DiskCacheStrategy.NONE)
					.transform(new GlideCircleWithBorder(BaseApplication.getApp().getApplicationContext(),3, Color.WHITE));
			Glide.with(BaseApplication.getApp().getApplicationContext()).load(url).apply(options).into(imageView);
		}else{
			imageView.setImageResource(R.mipmap.img_defaul_bg);
		}
	}

	/*
     * 美化显示imageview, url图片裁成圆形
     */
	public static void setScaleUrlGlideRound(ImageView imageView, String url){
		if(imageView != null && !TextUtils.isEmpty(url)){
			RequestOptions options  = new RequestOptions()
					.centerCrop()
					.error(R.mipmap.img_defaul_bg1)
					.diskCacheStrategy(DiskCacheStrategy.NONE)
					.transform(new GlideRoundTransform());
			Glide.with(BaseApplication.getApp().getApplicationContext()).load(url).apply(options).into(imageView);
		}else{
			imageView.setImageResource(R.mipmap.img_defaul_bg1);
		}
	}

	/**
	 * Plain center-cropped load with no shape transformation and img_defaul_bg as the error image.
	 */
	public static void setScaleUrlGlideHeader(ImageView imageView, String url){
		if(imageView != null && !TextUtils.isEmpty(url)){
			RequestOptions options  = new RequestOptions()
					.centerCrop()
					.error(R.mipmap.img_defaul_bg)
					.diskCacheStrategy(DiskCacheStrategy.NONE);
			Glide.with(BaseApplication.getApp().getApplicationContext()).load(url).apply(options).into(imageView);
		}else{
			imageView.setImageResource(R.mipmap.img_defaul_bg);
		}
	}

	/**
	 * Same as setScaleUrlGlideHeader except that the error and placeholder image is
	 * img_defaul_bg1.
	 */
	public static void setScaleUrlGlide(ImageView imageView, String url){
		if(imageView != null && !TextUtils.isEmpty(url)){
			RequestOptions options  = new RequestOptions()
					.centerCrop()
					.error(R.mipmap.img_defaul_bg1)
					.diskCacheStrategy(DiskCacheStrategy.NONE);
			Glide.with(BaseApplication.getApp().getApplicationContext()).load(url).apply(options).into(imageView);
		}else{
			imageView.setImageResource(R.mipmap.img_defaul_bg1);
		}
	}

	/*
     * 美化显示imageview, url图片裁成圆形
     */
	public static void setScaleUrlRound(ImageView imageView, String url){
		if(imageView != null && !TextUtils.isEmpty(url)){
			RequestOptions options  = new RequestOptions()
					.centerCrop()
					.error(R.mipmap.img_defaul_bg1)
					.diskCacheStrategy(DiskCacheStrategy.NONE)
					.transform(new GlideRoundTransform());
			Glide.with(BaseApplication.getApp().getApplicationContext()).load(url).apply(options).into(imageView);
		}else{
			imageView.setImageResource(R.mipmap.img_defaul_bg1);
		}
	}
	public static Bitmap rotateBitmap(Bitmap originalBitmap, float degrees) {
		Matrix matrix = new Matrix();
		matrix.setRotate(degrees);
		// The output takes the rotated bounds, so a 100x50 bitmap rotated 90 degrees comes back
		// 50x100; filter true smooths the resampled pixels.
		Bitmap rotatedBitmap = Bitmap.createBitmap(originalBitmap, 0, 0,
				originalBitmap.getWidth(), originalBitmap.getHeight(), matrix,
				true);
		return rotatedBitmap;
	}

	public static Bitmap rotateBitmap(int drawableId, float degrees) {
		Drawable drawable = ContextCompat.getDrawable(BaseApplication.getApp(),drawableId);
		// The cast needs a resource that inflates to a BitmapDrawable, such as a PNG; a vector or
		// shape drawable throws ClassCastException.
		BitmapDrawable bd = (BitmapDrawable) drawable;
		Bitmap originalBitmap = bd.getBitmap();
		return rotateBitmap(originalBitmap,degrees);

	}
}
