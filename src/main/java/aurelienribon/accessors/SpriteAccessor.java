/*
 * Lets the tween engine read and write one float per Sprite. getValues returns how many values it
 * filled: 1 for SCALE, 0 for any other type. setValues writes that one value back as a uniform
 * scale.
 */
package aurelienribon.accessors;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.g2d.Sprite;

/**
 * Tween values of a libGDX Sprite. Type SCALE (5), the one SettingRender's button animation
 * tweens, is the sprite's uniform scale.
 */
public class SpriteAccessor implements TweenAccessor<Sprite> {
	public static final int SCALE = 5;

	@Override
	public int getValues(Sprite target, int tweenType, float[] returnValues) {
		if (tweenType == SCALE) {
			returnValues[0] = target.getScaleX();
			return 1;
		}
		return 0;
	}

	@Override
	public void setValues(Sprite target, int tweenType, float[] newValues) {
		if (tweenType == SCALE) {
			target.setScale(newValues[0]);
		}
	}
}
