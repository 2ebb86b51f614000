/*
 * ImageView that blurs every image it is given with BitmapBlurUtil, whether it comes as a bitmap,
 * a file path or a resource. It owns its bitmap, recycling it when replaced and when detached from
 * the window. It remembers the path or resource id, so onAttachedToWindow can decode and blur
 * again after a detach.
 */
package com.yixia.girl.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

import unnamed.BitmapBlurUtil;
import unnamed.Logger;

public class AmeliorateImageView extends ImageView
{
	/**
	 * Owned by this view and recycled on replacement or detach. A bitmap passed to setImageBitmap
	 * is recycled once it has been blurred, so callers must not reuse it.
	 */
	private Bitmap bitmap;
	private String imagePath;
	private int imageResId;

	public AmeliorateImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public AmeliorateImageView(Context context)
	{
		super(context);
	}

	@Override
	public void setImageBitmap(Bitmap bm)
	{
		recycleBitmap();
		bitmap = bm;
		if (applyBitmap())
		{
			// Clearing the source means a bitmap set directly is not rebuilt after a detach.
			imagePath = "";
			imageResId = -1;
		}
	}

	public void setImagePath(String imagePath)
	{
		recycleBitmap();
		try
		{
			// Decode failures, including out-of-memory, are only logged; bitmap stays null and the
			// remembered source is left unchanged.
			bitmap = NBSBitmapFactoryInstrumentation.decodeFile(imagePath);
		}
		catch (OutOfMemoryError e)
		{
			Logger.error(e);
		}
		catch (Exception e)
		{
			Logger.error(e);
		}
		if (applyBitmap())
		{
			this.imagePath = imagePath;
			this.imageResId = -1;
		}
	}

	@Override
	public void setImageResource(int resId)
	{
		recycleBitmap();
		try
		{
			bitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), resId);
		}
		catch (OutOfMemoryError e)
		{
			Logger.error(e);
		}
		catch (Exception e)
		{
			Logger.error(e);
		}
		if (applyBitmap())
		{
			imagePath = "";
			imageResId = resId;
		}
	}

	/**
	 * Blurs the current bitmap, recycles the original, and displays the blurred copy. It returns
	 * true only in that case. On failure the original stays in the field but is not displayed.
	 */
	private boolean applyBitmap()
	{
		if (bitmap != null && !bitmap.isRecycled())
		{
			try
			{
				Bitmap ameliorateBitmap = BitmapBlurUtil.blur(bitmap);
				if (ameliorateBitmap != null && !ameliorateBitmap.isRecycled())
				{
					recycleBitmap();
					bitmap = ameliorateBitmap;
					if (bitmap != null && !bitmap.isRecycled())
					{
						super.setImageBitmap(bitmap);
					}
					return true;
				}
			}
			catch (OutOfMemoryError e)
			{
				Logger.error(e);
			}
			catch (Exception e)
			{
				Logger.error(e);
			}
		}
		return false;
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		// Reloads only after a detach has cleared the bitmap. A path wins over a resource id, and
		// ids 0 and -1 both mean none.
		if (bitmap == null)
		{
			if (imagePath != null && imagePath.length() > 0)
			{
				setImagePath(imagePath);
			}
			else if (imageResId != -1 && imageResId != 0)
			{
				setImageResource(imageResId);
			}
		}
	}

	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		recycleBitmap();
	}

	public void recycleBitmap()
	{
		if (bitmap != null)
		{
			// The drawable is cleared before recycling so the view never draws a recycled bitmap.
			super.setImageDrawable(null);
			if (!bitmap.isRecycled())
			{
				bitmap.recycle();
			}
			bitmap = null;
		}
	}
}
