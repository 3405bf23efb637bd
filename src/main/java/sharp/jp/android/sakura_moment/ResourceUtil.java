/*
 * Caches libGDX resources in static maps keyed by asset path. Texture atlases are loaded through a
 * shared AssetManager, animations are built from atlas regions, and sounds and music are created
 * directly from internal files. getInstance must run first, because it stores the manager and
 * creates the maps that every static getter reads. The sprite, animation and animated-sprite
 * getters return null while no atlas is cached, so an atlas must be loaded through getTextureAtlas
 * beforehand. The unload methods dispose cached objects and empty their maps.
 */
package sharp.jp.android.sakura_moment;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetErrorListener;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasSprite;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;

import java.util.HashMap;

import net.dermetfan.gdx.graphics.g2d.AnimatedSprite;

public class ResourceUtil implements Disposable, AssetErrorListener {
    private static ResourceUtil self;
	private static AssetManager assetManager;
	private static HashMap<String, TextureAtlas> textureAtlasPool;
	private static HashMap<String, Animation> animationPool;
	private static HashMap<String, Sound> soundPool;
	private static HashMap<String, Music> musicPool;

    /**
     * Only the first call stores the manager and creates the maps; later calls ignore their
     * argument until reset clears the singleton.
     */
    public synchronized static ResourceUtil getInstance(AssetManager as){
        if(self == null){
            self = new ResourceUtil();
            assetManager = as;
            textureAtlasPool = new HashMap<String, TextureAtlas>();
            animationPool = new HashMap<String, Animation>();
            soundPool = new HashMap<String, Sound>();
            musicPool = new HashMap<String, Music>();
        }
        return self;
    }

    public static final String TAG = AssetsParam.class.getName();
    

	/**
	 * Clears only the singleton, so the next getInstance call replaces every map and the manager
	 * without disposing what they held.
	 */
	public static void reset() {
        self = null;
	}
	/**
	 * Disposes atlases but only clears the sound and music maps; animationPool keeps its entries.
	 */
	public static void resetAllTexture() {
		unLoadTextureAtlas();
		textureAtlasPool.clear();
		soundPool.clear();
        musicPool.clear();
        self = null;
	}
	public static void disposeAssetManager(){
		assetManager.dispose();
	}
	
	public static final TextureAtlas getTextureAtlas(String assetPath) {
		TextureAtlas textureAtlas;
		if (!textureAtlasPool.containsKey(assetPath)) {
            // Requires getInstance to have run, since self is the listener that receives load
            // failures through error().
            assetManager.setErrorListener(self);
			assetManager.load(assetPath, TextureAtlas.class);
			// finishLoading blocks until every queued asset is loaded, so the first request for an
			// atlas loads it synchronously on the calling thread.
			assetManager.finishLoading();
			
			textureAtlas = assetManager.get(assetPath);
			for (Texture t : textureAtlas.getTextures()) {
				t.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			}
            Array<AtlasRegion> atlasRegion = textureAtlas.getRegions();
            for (AtlasRegion region : atlasRegion) {
                // flip toggles orientation, so each region is flipped vertically once, at load.
                // Later cache hits return the flipped regions, and flipping them again would undo
                // it.
                region.flip(false, true);
            }		
			
			textureAtlasPool.put(assetPath, textureAtlas);
		} else {
			textureAtlas = textureAtlasPool.get(assetPath);
		}
		return textureAtlas;
	}
	
	public static final void unLoadTextureAtlas(){
		for(String key : textureAtlasPool.keySet()){
			// Disposing an atlas releases its textures, so sprites and animations built from it
			// must not be drawn afterwards.
			textureAtlasPool.get(key).dispose();		
		}	
		textureAtlasPool.clear();
	}
	public static final void unLoadSound(){
		for(String key : soundPool.keySet()){
			soundPool.get(key).dispose();		
		}	
		soundPool.clear();
	}
	
	public static final void unLoadMusic(){
		for(String key : musicPool.keySet()){
			musicPool.get(key).dispose();		
		}	
		musicPool.clear();
	}
	
	public static Sprite getSprite(String assetPath, String key, int x, int y) {
		Sprite sprite;
		if(textureAtlasPool.isEmpty()){
			sprite = null;
		}else{
			// assetPath must already be cached through getTextureAtlas. The empty-map check above
			// only catches the case where no atlas at all is loaded.
			AtlasRegion atlasRegion = textureAtlasPool.get(assetPath).findRegion(key);
			sprite = new Sprite(atlasRegion);
			sprite.setPosition(x, y);
		}
		return sprite;
	}
	public static Sprite getSprite(String assetPath, String key) {
		return getSprite(assetPath, key, 0, 0);
	}
	
	public static AtlasSprite getAtlasSprite(String assetPath, String key, int index, int x, int y) {
		AtlasSprite atlasSprite;
		if(textureAtlasPool.isEmpty()){
			atlasSprite = null;
		}else{
			Array<AtlasRegion> atlasRegion = textureAtlasPool.get(assetPath).findRegions(key);
			// index chooses among the regions sharing this name, in the order findRegions returns
			// them; an index outside that range throws.
			atlasSprite = new AtlasSprite(atlasRegion.get(index));
			atlasSprite.setPosition(x, y);
		}
		return atlasSprite;
	}
	public static AtlasSprite getAtlasSprite(String assetPath, String key, int index) {
		return getAtlasSprite(assetPath, key, index, 0, 0);
	}
	
	public static Animation getAnimation(String assetPath, String key, float frameDuration, Animation.PlayMode playMode) {
		Animation animation;
		// The key combines every parameter, so getAnimation("a.atlas", "run", 0.1f, LOOP) is
		// cached as "a.atlas,run,0.1,LOOP". Callers with the same arguments share one Animation
		// instance.
		String strKey = assetPath + "," + key + "," + frameDuration + "," + playMode;
		if(textureAtlasPool.isEmpty()){
			animation = null;
		}else if(animationPool.containsKey(strKey)){
			animation = animationPool.get(strKey);
		} else{
			Array<AtlasRegion> atlasRegion = textureAtlasPool.get(assetPath).findRegions(key);
			animation = new Animation(frameDuration, atlasRegion, playMode);
			animationPool.put(strKey, animation);
		}
		return animation;
	}
	public static Animation getAnimation(String assetPath, String key, float frameDuration) {
		return getAnimation(assetPath, key, frameDuration, Animation.PlayMode.NORMAL);
	}
	public static Animation getAnimation(String assetPath, String key, int[] frameIndex, float frameDuration, Animation.PlayMode playMode) {
		Animation animation;
		if(textureAtlasPool.isEmpty()){
			animation = null;
		}else{
			int size = frameIndex.length;
			// The cache key joins the atlas, key, duration, play mode and indices with commas, so
			// {1, 2, 3} and {12, 3} differ.
			String strKey = assetPath + "," + key + "," + frameDuration + "," + playMode;
			for(int i = 0; i < size; i++){
				// With frameIndex {1, 2} and NORMAL mode the key ends in ",NORMAL,1,2", so the
				// same frames in another order form a separate entry.
				strKey += "," + frameIndex[i];
			}
			if(animationPool.containsKey(strKey)){
				animation = animationPool.get(strKey);
			} else{
				Array<AtlasRegion> atlasRegion = new Array<AtlasRegion>();
				for(int i = 0; i < size; i++){
					// findRegion matches the region's name and atlas index, not its position in
					// the list; a missing index adds null as that frame.
					atlasRegion.add(textureAtlasPool.get(assetPath).findRegion(key, frameIndex[i]));
				}
				animation = new Animation(frameDuration, atlasRegion, playMode);
				animationPool.put(strKey, animation);
			}
		}
		return animation;
	}
	public static Animation getAnimation(String assetPath, String key, int[] frameIndex, float frameDuration) {
		return getAnimation(assetPath, key, frameIndex, frameDuration, Animation.PlayMode.NORMAL);
	}
	
	public static AnimatedSprite getAnimatedSprite(Animation animation, String key, int x, int y) {
		AnimatedSprite animatedSprite;
		// Returns null while no atlas is cached, even when a non-null animation is passed.
		if(textureAtlasPool.isEmpty()){
			animatedSprite = null;
		}else{
			animatedSprite = new AnimatedSprite(animation);
			animatedSprite.setPosition(x, y);
		}
		return animatedSprite;
	}
	public static AnimatedSprite getAnimatedSprite(Animation animation, String key) {
		return getAnimatedSprite(animation, key, 0, 0);
	}
	
	public static final Sound getSound(String assetPath) {
		Sound sound;
		if (soundPool.containsKey(assetPath)) {
			sound = soundPool.get(assetPath);
		} else {
			// Sounds are created once per path and reused; they are released only by unLoadSound.
			sound = Gdx.audio.newSound(Gdx.files.internal(assetPath));
			soundPool.put(assetPath, sound);
		}
		return sound;
	}
	
	public static final Music getMusic(String assetPath) {
        Music music;
		if (musicPool.containsKey(assetPath)) {
			music = musicPool.get(assetPath);
		} else {
			// Music is created once per path, so every caller shares the same playback state for
			// that file.
			music = Gdx.audio.newMusic(Gdx.files.internal(assetPath));
			musicPool.put(assetPath, music);
		}
		return music;
	}
	
    @Override
    public void dispose() {
		// Disposing the manager releases the atlases it loaded, including those still held in
		// textureAtlasPool.
		assetManager.dispose();
    }

    @Override
    public void error(AssetDescriptor asset, Throwable throwable) {
        // Reports load failures from getTextureAtlas through the libGDX application log under TAG.
        Gdx.app.error(TAG, "Couldn't load asset ''", throwable);
    }
}
