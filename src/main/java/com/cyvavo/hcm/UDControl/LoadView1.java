/*
 * Plays a looping eight-frame loading animation in an ImageView, changing frame once per second.
 * Construction decodes the frames and shows the first one. After that, each onDraw schedules a
 * Runnable on a Handler that swaps in the next bitmap and invalidates, which brings the next
 * onDraw, so drawing and scheduling drive each other. The isPaused flag, set by setPaused or by
 * visibility changes, stops new frames from being queued.
 */
package com.cyvavo.hcm.UDControl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.cyvavo.hcm.R;

public class LoadView1 extends ImageView{

	/**
	 * The frame to show next, always in 1..8; getBitmap reads it and then advances it.
	 */
	private int imageNumber=1;                                //记录当前的图片值
	private boolean isPaused;
	private Bitmap image1;                                //1-8张用于实现动画的图片
	private Bitmap image2;                                //1-8张用于实现动画的图片
	private Bitmap image3;                                //1-8张用于实现动画的图片
	private Bitmap image4;                                //1-8张用于实现动画的图片
	private Bitmap image5;                                //1-8张用于实现动画的图片
	private Bitmap image6;                                //1-8张用于实现动画的图片
	private Bitmap image7;                                //1-8张用于实现动画的图片
	private Bitmap image8;                                //1-8张用于实现动画的图片
	/**
	 * The Handler is created on the constructing thread, so the frame Runnable runs on that
	 * thread's looper.
	 */
	private Handler handler;                        //用于处理动画播放
	private Runnable r;                                //让界面重绘,即调用onDraw方法

	
	public LoadView1(Context context)
	{
		super(context);
		initial();
	}
	public LoadView1(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initial();
	}
	public LoadView1(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initial();
	}	
	
	@Override  
    protected void onVisibilityChanged(View changedView,int visibility){  
		super.onVisibilityChanged(changedView, visibility);
		// Any state other than VISIBLE pauses. Returning to VISIBLE only clears the flag and
		// queues nothing itself, so the loop resumes when the view next draws.
		if(visibility!=View.VISIBLE){  
			isPaused=true;  
        } else {  
        	isPaused=false;  
        }
    }
	
	
	void initial(){
		handler=new Handler();
		image1= BitmapFactory.decodeResource(getResources(), R.drawable.loading1);
		image2= BitmapFactory.decodeResource(getResources(), R.drawable.loading2);
		image3= BitmapFactory.decodeResource(getResources(), R.drawable.loading3);
		image4= BitmapFactory.decodeResource(getResources(), R.drawable.loading4);
		image5= BitmapFactory.decodeResource(getResources(), R.drawable.loading5);
		image6= BitmapFactory.decodeResource(getResources(), R.drawable.loading6);
		image7= BitmapFactory.decodeResource(getResources(), R.drawable.loading7);
		image8= BitmapFactory.decodeResource(getResources(), R.drawable.loading8);
		
		r=new Runnable() {
            public void run() {
                //获取每一帧的图片资源
                setImageBitmap(getBitmap());
                invalidate();                        //当调用invalidate后,导致onDraw方法被调用
            }
		};
		// Shows frame 1 at once and advances imageNumber to 2, so the first scheduled change shows
		// frame 2.
		setImageBitmap(getBitmap());
	}
	
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);	
		// onDraw is the only place where frame changes are scheduled.
		drawBitmap();
	}	
	
	/**
	 * Queue the next frame change, replacing any pending one; it sets the next bitmap, which
	 * brings onDraw back. This loop stops only when paused.
	 */
	private void drawBitmap(){
		if(!isPaused){
			// Without this removal, extra redraws within the delay would stack several runnables
			// and make frames change faster than the delay.
			handler.removeCallbacks(r);
			handler.postDelayed(r, getDelay());    //处理下一帧
		}
	}
	
	private int getDelay() {
		// One frame per 1000 ms, so a full eight-frame cycle takes 8 seconds.
		final int SMALL_DELAY = 1000;

		return SMALL_DELAY;
	}
	
	public void setPaused(boolean isPaused){
		this.isPaused = isPaused;
		// Unpausing invalidates so onDraw runs and restarts the loop; pausing drops the pending
		// change, so the current frame stays on screen.
		if(!this.isPaused){
			invalidate();
		} else {
			handler.removeCallbacks(r);
		}
	}	
	
	private Bitmap getBitmap(){
		Bitmap bmp = null;
		// Returns the current frame and then advances: with imageNumber at 8 it returns image8 and
		// wraps back to 1.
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

}
