/*
 * Draws a flip-clock card for one hour or minute value: a background, two flaps, a centred
 * two-digit number, an AM/PM label and a centre line, attached as children in that order.
 * incrementTime and decrementTime wrap the value within the mode's range, redraw it through
 * setTime, then call flip to play the tick and fold both flaps. setTime reads mTimeMode and writes
 * the meridian text, so the constructor sets the mode only after that text exists and sets the
 * starting value last.
 */
package com.garrelia.andengine.ui;

import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.HorizontalAlign;
import org.anddev.andengine.util.modifier.ease.EaseSineIn;
import org.anddev.andengine.util.modifier.ease.EaseSineOut;

public class TimeFlipper extends Entity {
	/* Constants */
	public final int TIMER_MODE_HOURS = 0;
	public final int TIMER_MODE_MINUTES = 1;
	
	/** Seconds for a flap to fold to the centre line, and again to open. */
	private final float FLIP_TIME = 0.1f;
	
	/* Textures */
	private TextureRegion mBGTextureRegion;
	private TextureRegion mTopTextureRegion;
	private TextureRegion mBottomTextureRegion;
	private TextureRegion mLineTextureRegion;
	
	/* Fonts */
	private Font mTimeFont;
	private Font mMeridianFont;
	
	/* Sounds */
	private Sound mTickSound;
	
	/* Sprites */
	private Sprite mBGSprite;
	private Sprite mTopSprite;
	private Sprite mBottomSprite;
	
	/* Text */
	private ChangeableText mTimeText;
	private ChangeableText mMeridianText;
	
	/* Lines */
	private Sprite mLineSprite;
	
	/* Time */
	private int mTime;
	/**
	 * Any value other than TIMER_MODE_HOURS hides the meridian label and shows the number as is,
	 * and the wrap in incrementTime and decrementTime applies only to the two named modes.
	 */
	private int mTimeMode;
	
	/* Constructor */
	public TimeFlipper(
			float pX,
			float pY,
			int pTime,
			int pMode,
			TextureRegion pBGTexture,
			TextureRegion pTopTexture,
			TextureRegion pBottomTexture,
			TextureRegion pLineTexture,
			Font pTimeFont,
			Font pMeridianFont,
			Sound pTickSound) {
		super(pX, pY);
		
		// Each region is deep-copied so this card holds its own region objects rather than the
		// caller's.
		mBGTextureRegion = pBGTexture.deepCopy();
		mTopTextureRegion = pTopTexture.deepCopy();
		mBottomTextureRegion = pBottomTexture.deepCopy();
		mLineTextureRegion = pLineTexture.deepCopy();
		
		mTimeFont = pTimeFont;
		mMeridianFont = pMeridianFont;
		
		mTickSound = pTickSound;
		
		mBGSprite = new Sprite(0, 0, mBGTextureRegion);
		attachChild(mBGSprite);
		
		// The top flap is centred horizontally and its scale centre is its bottom edge, so scaling
		// Y toward zero folds it down onto that edge.
		mTopSprite = new Sprite(mBGSprite.getWidth() / 2 - mTopTextureRegion.getWidth() / 2, 0, mTopTextureRegion);
		mTopSprite.setScaleCenter(mTopTextureRegion.getWidth() / 2, mTopTextureRegion.getHeight());
		attachChild(mTopSprite);
		
		// The bottom flap sits against the card's bottom edge with its scale centre on its top
		// edge, so it folds upward.
		mBottomSprite = new Sprite(mBGSprite.getWidth() / 2 - mBottomTextureRegion.getWidth() / 2, mBGSprite.getHeight() - mBottomTextureRegion.getHeight(), mBottomTextureRegion);
		mBottomSprite.setScaleCenter(mBottomTextureRegion.getWidth() / 2, 0);
		attachChild(mBottomSprite);
		
		// Capacity 2 fits the two-digit strings setTime writes; the placeholder is measured once
		// for centring, and the position is not recomputed when the text changes.
		mTimeText = new ChangeableText(0, 0, mTimeFont, "--", HorizontalAlign.CENTER, 2);
		mTimeText.setPosition(mBGSprite.getWidth() / 2 - mTimeText.getWidth() / 2, mBGSprite.getHeight() / 2 - mTimeText.getHeight() / 2);
		mTimeText.setColor(1, 1, 1);
		attachChild(mTimeText);
		
		mMeridianText = new ChangeableText(0, 0, mMeridianFont, "AM", HorizontalAlign.RIGHT, 2);
		// The label sits 5 units in from the card's right and top edges.
		mMeridianText.setPosition(mBGSprite.getWidth() - mMeridianText.getWidth() - 5, 5);
		mMeridianText.setColor(1, 1, 1);
		attachChild(mMeridianText);
		
		// Attached last so the line draws over the flaps and the number.
		mLineSprite = new Sprite(mBGSprite.getWidth() / 2 - mLineTextureRegion.getWidth() / 2, mBGSprite.getHeight() / 2 - mLineTextureRegion.getHeight() / 2, mLineTextureRegion);
		attachChild(mLineSprite);
		
		// The mode toggles the meridian text, so it is applied once that text exists
		setTimeMode(pMode);
		
		setTime(pTime);
	}
	
	public void incrementTime() {
		int time = mTime + 1;
		// In hours mode 23 steps to 0; in minutes mode 59 steps to 0. Only the exact boundary
		// wraps, so a value already out of range is not clamped.
		if (mTimeMode == TIMER_MODE_HOURS && time == 24) {
			time = 0;
		} else if (mTimeMode == TIMER_MODE_MINUTES && time == 60) {
			time = 0;
		}
		
		setTime(time);
		flip();
	}
	
	public void decrementTime() {
		int time = mTime - 1;
		// Mirror of incrementTime: 0 steps back to 23 in hours mode or 59 in minutes mode.
		if (mTimeMode == TIMER_MODE_HOURS && time == -1) {
			time = 23;
		} else if (mTimeMode == TIMER_MODE_MINUTES && time == -1) {
			time = 59;
		}
		
		setTime(time);
		flip();
	}
	
	/**
	 * Plays the tick and folds both flaps to the centre line and back.
	 */
	private void flip() {
		mTickSound.play();
		// Clearing the flap's modifiers first makes a quick second call restart the fold instead
		// of running two sequences at once.
		for (Sprite flap : new Sprite[] { mTopSprite, mBottomSprite }) {
			flap.clearEntityModifiers();
			// X scale stays 1 while Y goes 1 to 0 with ease-in, then 0 to 1 with ease-out,
			// FLIP_TIME each, so 0.2 s in all.
			flap.registerEntityModifier(new SequenceEntityModifier(
					new ScaleModifier(FLIP_TIME, 1, 1, 1, 0, EaseSineIn.getInstance()),
					new ScaleModifier(FLIP_TIME, 1, 1, 0, 1, EaseSineOut.getInstance())));
		}
	}
	
	public int getTime() {
		return mTime;
	}
	
	/**
	 * Shows the value as two digits; in hours mode as a 12-hour clock (0 shows 12, 13 shows 01)
	 * with AM for 0 to 11 and PM for 12 to 23.
	 */
	public void setTime(final int pTime) {
		mTime = pTime;
		int shown = pTime;
		if (mTimeMode == TIMER_MODE_HOURS) {
			// Worked values: 12 gives 12 PM, 23 gives 11 PM, 9 gives 09 AM.
			shown = (pTime % 12 == 0) ? 12 : pTime % 12;
			mMeridianText.setText(pTime < 12 ? "AM" : "PM");
		}
		// %02d pads single digits, 5 becomes 05; in minutes mode the raw value is shown.
		mTimeText.setText(String.format("%02d", shown));
	}
	
	public void setTimeMode(final int pTimeMode) {
		mTimeMode = pTimeMode;
		// Changing the mode always resets the value to 0, which is why the constructor calls
		// setTime(pTime) after this.
		setTime(0);
		
		if (mTimeMode == TIMER_MODE_HOURS) {
			mMeridianText.setVisible(true);
		} else {
			mMeridianText.setVisible(false);
		}
	}
}
