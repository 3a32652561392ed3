/*
 * Draws an eight-frame loading animation straight onto the canvas, advancing one frame about every
 * 100 ms. The frame bitmaps, paint, handler and size are all set in field initialisers, which run
 * before the constructor body; the constructor only creates a Runnable that invalidates. Each
 * onDraw paints the next frame and, unless paused, posts that Runnable, so drawing and
 * invalidation keep each other going.
 */
package com.cyvavo.hcm.UDControl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.cyvavo.hcm.R;
import com.cyvavo.hcm.common.GlobalStatic;

public class LoadingView extends ImageView{

	private boolean isPaused;
	private int imageNumber=1;                                //记录当前的图片值
	/**
	 * Initialisers run top to bottom, so image1 is decoded before width and height read its size;
	 * moving those two fields above it would break that.
	 */
	private Bitmap image1= BitmapFactory.decodeResource(getResources(), R.drawable.loading1);                                //1-8张用于实现动画的图片
	private Bitmap image2= BitmapFactory.decodeResource(getResources(), R.drawable.loading2);;                                //1-8张用于实现动画的图片
	private Bitmap image3= BitmapFactory.decodeResource(getResources(), R.drawable.loading3);;                                //1-8张用于实现动画的图片
	private Bitmap image4= BitmapFactory.decodeResource(getResources(), R.drawable.loading4);;                                //1-8张用于实现动画的图片
	private Bitmap image5= BitmapFactory.decodeResource(getResources(), R.drawable.loading5);;                                //1-8张用于实现动画的图片
	private Bitmap image6= BitmapFactory.decodeResource(getResources(), R.drawable.loading6);;                                //1-8张用于实现动画的图片
	private Bitmap image7= BitmapFactory.decodeResource(getResources(), R.drawable.loading7);;                                //1-8张用于实现动画的图片
	private Bitmap image8= BitmapFactory.decodeResource(getResources(), R.drawable.loading8);;                                //1-8张用于实现动画的图片
	
	private Paint paint=new Paint();                                //根据画笔利用对应的图片资源画出图片
	private Handler handler=new Handler();;                        //用于处理动画播放
	/**
	 * The first frame's pixel size becomes the view's measured size in onMeasure.
	 */
	private int width=image1.getWidth();                        //获取图片的宽度
	private int height=image1.getHeight();                        //获取图片的高度
	private Runnable r;                                //让界面重绘,即调用onDraw方法

	public LoadingView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		int screenWidth = GlobalStatic.ScreenWidth;
		
		// r only invalidates; the frame advance itself happens in onDraw through getBitmap.
		r=new Runnable() {
            public void run() {
                invalidate();                        //当调用invalidate后,导致onDraw方法被调用
            }
		};
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		
		super.onDraw(canvas);
		drawBitmap(canvas);
	}	
	
	/**
	 * Draws the current frame at offset (0, 2) with the shared paint, which also advances the
	 * frame counter, then queues the next redraw 100 ms later unless paused.
	 */
	private void drawBitmap(Canvas canvas){
		//获取每一帧的图片资源
		canvas.drawBitmap(getBitmap(), 0, 2,paint);

		if(!isPaused){
			handler.postDelayed(r, getDelay());    //处理下一帧(百毫秒之后)
		}
	}
	
	@Override                                                //此方法是实现设定指定View(此处为ImageView)的大小
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
     super.onMeasure(widthMeasureSpec, heightMeasureSpec);
     // super is called to satisfy onMeasure's contract, then its result is replaced with the first
     // frame's size, whatever the parent's constraints.
     setMeasuredDimension(width,height);
	}
	
		
	private Bitmap getBitmap(){
		Bitmap bmp=null;
		// Returns the current frame and then advances, wrapping after 8, so frames cycle 1 through
		// 8.
		switch(imageNumber){
		case 1: bmp=image1;break;
		case 2: bmp=image2;break;
		case 3: bmp=image3;break;
		case 4: bmp=image4;break;
		case 5: bmp=image5;break;
		case 6: bmp=image6;break;
		case 7: bmp=image7;break;
		case 8: bmp=image8;break;
		}
		
		imageNumber++;
		if(imageNumber>8){
			imageNumber=1;
		}
		return bmp;
	}
	
	private int getDelay() {
		// 100 ms per frame gives an 800 ms cycle over the eight frames.
		final int SMALL_DELAY = 100;

		return SMALL_DELAY;
	}
	
	public void setPaused(boolean isPaused){
		this.isPaused = isPaused;
		// Unpausing invalidates to restart the draw and post loop; pausing removes a pending
		// redraw, so drawing stops after the current frame.
		if(!this.isPaused){
			invalidate();
		} else {
			handler.removeCallbacks(r);
		}
	}
}
