/*
 * Draws one background sprite on a settings screen that scrolls vertically, and turns Android
 * gesture callbacks into a damped scroll with a tappable tweet area. onScroll sets touchMoveY from
 * the finger distance. Each render eases chaseEaseY toward that value, scales it by a brake that
 * decays every frame, keeps mScrollY between touchMinY and touchMaxY, and shifts the camera by
 * mScrollY. resize stores the smaller logical-to-screen ratio in uiPer, and onSingleTapUp uses
 * that ratio to map taps into logical units before testing the button rectangle. create must run
 * before resize and render, because it builds mainStage, mCamera and batch.
 */
package sharp.jp.android.sakura_moment;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;

import aurelienribon.accessors.SpriteAccessor;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Quart;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.FitViewport;

public class SettingRender implements ApplicationListener {
    private static final float ADJUST_Y = 50;
    private static final float ADJUST_Y2 = 20;
    /**
     * Logical design size in world units; sizeExecute compares the real view against it.
     */
    private static final int LOGICAL_HEIGHT = 1024;
    private static final int LOGICAL_WIDTH = 576;
    private static final String TEXTURE_PATH = "data/setting_texture.txt";
    private SpriteBatch batch;
    private Sprite bg;
    /**
     * When false, render reloads the textures before drawing; pause clears it.
     */
    private boolean isLoad;
    private OrthographicCamera mCamera;
    public Stage mainStage;
    private TextureAtlas settingTexture;
    private TweenManager tweenManager;
    private int viewWidth = LOGICAL_WIDTH;
    private int viewHeight = LOGICAL_HEIGHT;
    private float uiPer = 1.0f;
    
    /**
     * Scroll offset in logical units, reset to 0 by loadTextures; render keeps it within
     * touchMinY..touchMaxY.
     */
    private float mScrollY = 0;
    private float mDefaultY = 0;
    public float touchMoveY = 0;
    /**
     * Largest magnitude onScroll lets touchMoveY take.
     */
    public float touchMoveLimitY = 400;
    public float chaseEaseY = 0;
    public float touchMinY = -200;
    public float touchMaxY = 0;
    /**
     * onScroll resets it to 1, and render multiplies it by 0.98 every frame, so the scroll speed
     * dies out after the finger stops.
     */
    public float brake = 1;
    
    private Context mContext;
	
	public SettingRender(Context context) {
		super();
		this.mContext = context;
		SPUtil.getInstance(mContext);
	}
    
	@Override
	public void create() {
		batch = new SpriteBatch();
        // Frames are drawn only on request, so render has to call requestRendering to keep the
        // loop going.
        Gdx.graphics.setContinuousRendering( false );
        ResourceUtil.getInstance(new AssetManager());
        FitViewport viewport = new FitViewport(LOGICAL_WIDTH, LOGICAL_HEIGHT);
        mainStage = new Stage(viewport);
        
        Matrix4 mtx = mainStage.getViewport().getCamera().combined;
        batch.setProjectionMatrix(mtx);
        
        mCamera = (OrthographicCamera)mainStage.getViewport().getCamera();
        // Flips the y axis so it grows downward, like the Android touch coordinates onSingleTapUp
        // works with.
        mCamera.setToOrtho(true);
        
        tweenManager = new TweenManager();
        Tween.registerAccessor(Sprite.class, new SpriteAccessor());
        
        // Loads the atlas and background straight away rather than waiting for the first frame.
        resume();
	}
	/**
	 * Puts the scroll back to the top, fetches the atlas and background sprite, and replaces the
	 * TweenManager, which drops any running tweens. It always returns true, which becomes isLoad.
	 */
	private boolean loadTextures() {
		mScrollY = 0;
        settingTexture = ResourceUtil.getTextureAtlas(TEXTURE_PATH);
        settingTexture.getTextures();
        
        bg = ResourceUtil.getSprite(TEXTURE_PATH, "setting_twitall");
        
        tweenManager = new TweenManager();
		Tween.registerAccessor(Sprite.class, new SpriteAccessor());
        return true;
    }
    
    private boolean textureCheck() {
        if (settingTexture == null) {
            return true;
        }
        return false;
    }
    
    /**
     * Picks the smaller ratio so the whole logical area fits. Example: a 1080x1800 view gives
     * 576/1080≈0.533 and 1024/1800≈0.569, so uiPer is 0.533. A zero width or height keeps the
     * previous value.
     */
    public void sizeExecute() {
        if (viewWidth > 0 && viewHeight > 0) {
            float uiXPer = LOGICAL_WIDTH/ (float)viewWidth;
            float uiYPer = LOGICAL_HEIGHT/ (float)viewHeight;
            // 一番小さいもの
            if (uiXPer < uiYPer) {
                uiPer = uiXPer;
            } else {
                uiPer = uiYPer;
            }
        }
    }
    public float getUiPer() {
        return uiPer;
    }

    /**
     * Closes half of the remaining gap on each call. With touchMoveY 400 and chaseEaseY 0,
     * successive calls return 200, 300 and 350.
     */
    public final float setChaseEase() {
        final int div = 2;
        chaseEaseY += (touchMoveY - chaseEaseY) / div;
        return chaseEaseY;
    }

    public final void touchMoveReset() {
        chaseEaseY = 0;
        touchMoveY = 0;
    }
    private void btnTouchAnim(final Sprite _SP, float table1, float table2) {
        try {
            Timeline.createSequence()
            .beginSequence().push(Tween.set(_SP, SpriteAccessor.SCALE).target(table1))
            .push(Tween.to(_SP, SpriteAccessor.SCALE, 0.5f).target(table2).ease(Quart.OUT))
            .end().start(tweenManager);
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }
    
    @Override
    public void dispose() {
        ResourceUtil.disposeAssetManager();
        ResourceUtil.resetAllTexture();
        batch.dispose();
        mainStage.dispose();
    }

	@Override
	public void pause() {
		isLoad = false;
	}

	@Override
    public void render() {
		// Negative chase, divided by 30 and damped. Example: chaseEaseY 200 with brake 0.98 gives
		// about -6.53, so mScrollY grows by 6.53.
		float tempChaseEase = -(setChaseEase()/30.0f)*(brake*=0.98f);
		
        // At either limit, motion that would push further past it is stopped and reset, so speed
        // does not build up against the edge.
        if(mScrollY <= touchMinY && tempChaseEase > 0.001f) {
        	mScrollY = touchMinY;
        	touchMoveReset();
        }else
        if(mScrollY >= touchMaxY && tempChaseEase < -0.001f) {
        	mScrollY = touchMaxY;
        	touchMoveReset();
        }
        else {
        	mScrollY-=tempChaseEase;
        }
        
        Gdx.graphics.requestRendering();
        // Advances tweens by a fixed frame time rather than the measured delta.
        tweenManager.update(AssetsParam.FRAME_TIME);
        
        Gdx.gl.glClearColor(20 * AssetsParam.GL255, 37 * AssetsParam.GL255, 62 * AssetsParam.GL255, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        Gdx.gl.glTexParameterf(GL20.GL_TEXTURE_2D, GL20.GL_TEXTURE_WRAP_S, GL20.GL_REPEAT);

        // Centres the camera half a world height down, so a scroll of 0 shows the top of the
        // content.
        mCamera.position.y = mDefaultY - mScrollY;
        mCamera.update();
        batch.setProjectionMatrix(mCamera.combined);
        if (!isLoad) {
            isLoad = loadTextures();
        }
        
        batch.begin();
        bg.draw(batch);
        
        batch.end();
    }

	@Override
	public void resize(int width, int height) {
		viewWidth = width;
        viewHeight = height;
        sizeExecute();
        
        // World size is the screen size times uiPer. Example: 1080x1800 at 0.533 gives about
        // 576x960, which makes mDefaultY 480.
        mainStage.getViewport().setWorldSize(viewWidth * getUiPer(), viewHeight
                * getUiPer());
        mainStage.getViewport().update(viewWidth, viewHeight, true);
        
        mDefaultY = mainStage.getViewport().getWorldHeight()/2f;
        
        DebugLog.instance.outputLog("value", "mDefaultY_(float)LOGICAL_HEIGHT *getUiPer()_viewHeight*getUiPer()_"+mDefaultY+"_"+LOGICAL_HEIGHT *getUiPer()+"_"+viewHeight*getUiPer());
	}
	
	@Override
	public void resume() {
		isLoad = loadTextures();
	}
	
	/**
	 * Scales distanceY by 30, inverts it and clamps it to ±touchMoveLimitY. Example: distanceY 5
	 * gives -150, and distanceY 20 gives 600, which clamps to -400.
	 */
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		brake = 1f;
		if(distanceY * 30 > touchMoveLimitY) {
			touchMoveY = -touchMoveLimitY;
		}else
		if(distanceY * 30 < -touchMoveLimitY) {
			touchMoveY = touchMoveLimitY;
		}
		else {
			touchMoveY = -(distanceY * 30);
		}
        return true;
	}
	
	public boolean onSingleTapUp(MotionEvent event) {
        // タッチ座標を取得
        int touchX = (int) (event.getX() * uiPer);
        // Converts to logical units, then removes the scroll offset so the hit test matches the
        // content.
        int touchY = (int) (event.getY() * uiPer - mScrollY);
        this.touchMoveReset();
        
        //ツイートボタン
        if(touchX > 70 && touchX < 510) {
        	if(touchY > 280 && touchY < 720) {
        		Intent intent = new Intent(mContext,SNSPostActivity.class);
        		// Needed because startActivity is called on a plain Context rather than from an
        		// Activity.
        		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            	mContext.startActivity(intent);
            	System.out.println("tweetBtn!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
			    DebugLog.instance.outputLog("value","tweetTouch!");
            }
        }
        return true;
    }
	
	/**
	 * A new touch stops any remaining scroll motion.
	 */
	public boolean onDown(MotionEvent event) {
		this.touchMoveReset();
		return true;
	}
	
	/**
	 * Strict bounds, so a point exactly on the sprite's edge does not count.
	 */
	public final boolean isTouch(final Sprite _SP, final int _X, final int _Y) {
        boolean flg = false;
        if (_X > _SP.getX() && _X < (_SP.getX() + _SP.getWidth())) {
            if (_Y > _SP.getY() && _Y < (_SP.getY() + _SP.getHeight())) {
                flg = true;
            }
        }
        return flg;
    }

}
