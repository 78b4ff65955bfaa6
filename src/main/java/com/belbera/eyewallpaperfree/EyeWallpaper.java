/*
 * Plays a looping animated live wallpaper. The service decodes the animation frames once, when it
 * is created, and every engine it hands out reads that same shared array. Each engine draws the
 * background bitmap, shifted left as the home screen scrolls, then stretches the current frame
 * over the whole surface. While the engine is visible, a Handler reposts the draw every 28 ms and
 * the frame index steps forward. Pending draws are cancelled when the wallpaper is hidden, when
 * its surface is destroyed, or when the engine is destroyed.
 */
package com.belbera.eyewallpaperfree;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

public class EyeWallpaper extends WallpaperService {

	public static final String SHARED_PREFS = "settings";
	
	private int bitmaps=60;
	/**
	 * One slot per frame; the id array in onCreate must have at least this many entries, and its
	 * order is the playback order.
	 */
	private Bitmap mBitmap[] = new Bitmap[bitmaps];
	
	
	@Override
	public void onCreate() {
		super.onCreate();
		int id[] = {
				R.drawable.sq0000,
				R.drawable.sq0001,
				R.drawable.sq0002,
				R.drawable.sq0003,
				R.drawable.sq0004,
				R.drawable.sq0005,
				R.drawable.sq0006,
				R.drawable.sq0007,
				R.drawable.sq0008,
				R.drawable.sq0009,
				R.drawable.sq0010,
				R.drawable.sq0011,
				R.drawable.sq0012,
				R.drawable.sq0013,
				R.drawable.sq0014,
				R.drawable.sq0015,
				R.drawable.sq0016,
				R.drawable.sq0017,
				R.drawable.sq0018,
				R.drawable.sq0019,
				R.drawable.sq0020,
				R.drawable.sq0021,
				R.drawable.sq0022,
				R.drawable.sq0023,
				R.drawable.sq0024,
				R.drawable.sq0025,
				R.drawable.sq0026,
				R.drawable.sq0027,
				R.drawable.sq0028,
				R.drawable.sq0029,
				R.drawable.sq0030,
				R.drawable.sq0031,
				R.drawable.sq0032,
				R.drawable.sq0033,
				R.drawable.sq0034,
				R.drawable.sq0035,
				R.drawable.sq0036,
				R.drawable.sq0037,
				R.drawable.sq0038,
				R.drawable.sq0039,
				R.drawable.sq0040,
				R.drawable.sq0041,
				R.drawable.sq0042,
				R.drawable.sq0043,
				R.drawable.sq0044,
				R.drawable.sq0045,
				R.drawable.sq0046,
				R.drawable.sq0047,
				R.drawable.sq0048,
				R.drawable.sq0049,
				R.drawable.sq0050,
				R.drawable.sq0051,
				R.drawable.sq0052,
				R.drawable.sq0053,
				R.drawable.sq0054,
				R.drawable.sq0055,
				R.drawable.sq0056,
				R.drawable.sq0057,
				R.drawable.sq0058,
				R.drawable.sq0059
		};
		for(int i=0;i<bitmaps;i++){
			// Slots that already hold a bitmap are kept rather than decoded again.
			if(mBitmap[i]==null){
				mBitmap[i]=BitmapFactory.decodeResource(getResources(), id[i]);
			}
		}
		
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		for(int i=0;i<bitmaps;i++){
			// Frames belong to the service, not to any engine, so they are freed only here.
			mBitmap[i].recycle();
		}
	}
	@Override
    public Engine onCreateEngine() {
        return new WPEngine();
    }

    class WPEngine extends Engine 
    implements SharedPreferences.OnSharedPreferenceChangeListener {
        private final Handler mHandler = new Handler();
        private float mOffset;
        private boolean mVisible;
        private final Paint mPaint = new Paint();
        private RectF mRectF;
        private Bitmap mBG;
        private float scaleX;

        WPEngine() {
        	mBG = BitmapFactory.decodeResource(getResources(), R.drawable.sq);
        	mPaint.setColor(Color.WHITE);
        	mPaint.setAntiAlias(true);
        	mPaint.setStyle(Paint.Style.STROKE);
            
            mPrefs = EyeWallpaper.this.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
            mPrefs.registerOnSharedPreferenceChangeListener(this);
            // Called once with a null key so the handler runs with the stored values at
            // construction.
            onSharedPreferenceChanged(mPrefs, null);
        }
        
        protected Bitmap getImage(int res) {
            return BitmapFactory.decodeResource(getResources(), res);
        }
        
        public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        }
        
        /**
         * Index into mBitmap that drawFrame keeps within 0..bitmaps-1.
         */
        private int count=0;
        
        @Override
        public void onDestroy() {
        	mBG.recycle();
            super.onDestroy();
            mHandler.removeCallbacks(mDraw);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            mVisible = visible;
            if (visible) {
                // Drawing on becoming visible restarts the self-posting draw chain that was cut
                // when the wallpaper was hidden.
                drawFrame();
            } else {
                mHandler.removeCallbacks(mDraw);
            }
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            mRectF = new RectF(0,0,width,height);
            // The arithmetic is int before conversion to float, so a width of 1080 gives
            // 1080*320/480 = 720.
            scaleX = (width*320/480);
            drawFrame();
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            mVisible = false;
            mHandler.removeCallbacks(mDraw);
        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset,
                float xStep, float yStep, int xPixels, int yPixels) {
            // With scaleX 720, an xOffset of 0.5 shifts the background 360 px to the left.
            mOffset = xOffset;
            drawFrame();
        }
        
        /**
         * Draws the current frame and, while visible, schedules the next one
         * and advances the animation frame index.
         */
        void drawFrame() {
            final SurfaceHolder holder = getSurfaceHolder();
            Canvas c = null;
            try {
                // lockCanvas can return null when no surface is ready; the frame is then skipped,
                // but the next draw is still scheduled below.
                c = holder.lockCanvas();
                if (c != null) {
                    draw(c);
                }
            } finally {
                if (c != null) {
                    holder.unlockCanvasAndPost(c);
                }
            }
            
            // drawFrame is also called from offset and surface changes, so any pending callback is
            // removed first to leave at most one queued draw.
            mHandler.removeCallbacks(mDraw);
            if (mVisible) {
                mHandler.postDelayed(mDraw, 28);
                // The index advances after the frame is drawn, so the next call shows the next
                // frame; from 59 it wraps to 0.
                if (count < bitmaps -1){
                	count += 1;
                }
                else {
                	count = 0;
                }
            }
        }
        
        private final Runnable mDraw = new Runnable() {
            public void run() {
                drawFrame();
            }
        };
        private SharedPreferences mPrefs;
        
        void draw(Canvas c) {
            c.save();
            c.drawColor(Color.BLACK);
            // The background is only translated, not scaled, so its own pixel size decides how
            // much of it shows.
            c.drawBitmap(mBG,-scaleX * mOffset, 0, mPaint);
            // A null source rectangle scales the whole frame into mRectF, stretching it to the
            // surface size without keeping its aspect ratio.
            c.drawBitmap(mBitmap[count], null, mRectF, mPaint);
            c.restore();
        }
    }

}
