/*
 * Runs a reaction game: nine Target sprites in a 3x3 grid pop up at random, and the player taps
 * enemies to score while avoiding friends. An engine update handler drives play each frame. It
 * counts down popTime to call popRandomTarget, ticks every target's up time, and shortens both the
 * pop interval and the up time as gameTime runs down. Touches pass each target's list index to
 * knockDownTarget, which adjusts score. calculateScore then turns score and the count of popped
 * enemies into a result from 0 to 100.
 */
package com.garrelia.webroot.sobrietytest;

import java.util.ArrayList;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class ReactionTestActivity extends TestActivity{

	protected TextureRegion mFGTextureRegion;
	protected BitmapTextureAtlas mTargetTextureAtlas;
	protected TiledTextureRegion mTargetTiledTextureRegion;
	
	/**
	 * Target state cycle: DOWN goes to RISING on popUp, RISING to UP when the rise animation ends,
	 * UP to FALLING on knockDown, and FALLING back to DOWN when the fall animation ends.
	 */
	protected final int TARGET_STATE_DOWN = 0;
	protected final int TARGET_STATE_RISING = 1;
	protected final int TARGET_STATE_UP = 2;
	protected final int TARGET_STATE_FALLING = 3;
	
	/**
	 * Type picks which half of the tile sheet is animated: enemy frames are tiles 0 to 8, friend
	 * frames tiles 9 to 17.
	 */
	protected final int TARGET_TYPE_FRIEND = 0;
	protected final int TARGET_TYPE_ENEMY = 1;
	
	
	/**
	 * Sprite for one pop-up slot; its state changes only through popUp, knockDown and the
	 * animation-end listeners, so it can't be popped or hit in mid-animation.
	 */
	public class Target extends AnimatedSprite
	{
		
		public int state = TARGET_STATE_DOWN;
		/**
		 * Each frame lasts 0.165 s / 9 * 1000 = 18.33, rounded to 18 ms, so a full rise or fall
		 * takes about 162 ms.
		 */
		protected long[] frameDurations = new long[TARGET_ANIM_FRAMES];
		public float upTime;
		public int type;
		
		
		public Target(float pX, float pY, float pTileWidth,
				float pTileHeight, TiledTextureRegion pTiledTextureRegion) {
			super(pX, pY, pTileWidth, pTileHeight, pTiledTextureRegion);
			for( int i = 0; i<  TARGET_ANIM_FRAMES; i++)
				frameDurations[i] = Math.round(TARGET_ANIM_DURATION / TARGET_ANIM_FRAMES * 1000);
			stopAnimation(0);
		}
		
		/**
		 * Returns false and changes nothing unless the target is fully down, which lets
		 * popRandomTarget try another slot.
		 */
		public boolean popUp(int ptype, float pUpTime)
		{
			boolean result = false;
			
			if ( state == TARGET_STATE_DOWN )
			{
				type = ptype;
				state = TARGET_STATE_RISING;
				// update only counts this down in the UP state, so time spent rising is not
				// deducted.
				upTime = pUpTime;
				int firstFrame = 0;
				if ( type == TARGET_TYPE_FRIEND)
					firstFrame = TARGET_ANIM_FRAMES;
				// Plays the nine frames of the chosen half once; the target becomes UP only when
				// the rise finishes, so a tap during the rise scores as a miss.
				animate(frameDurations, firstFrame, firstFrame + TARGET_ANIM_FRAMES - 1, 0, new AnimatedSprite.IAnimationListener(){
					@Override
					public void onAnimationEnd(AnimatedSprite pAnimatedSprite) {
						state = TARGET_STATE_UP;
					}});
				result = true;
			}
			
			return result;
		}
		
		
		/**
		 * Succeeds only from UP; switching to FALLING at once stops update from calling this again
		 * and makes later taps count as misses.
		 */
		public boolean knockDown()
		{
			boolean result = false;
			
			if ( state == TARGET_STATE_UP)
			{
				state = TARGET_STATE_FALLING;
				int lastFrame = TARGET_ANIM_FRAMES - 1;
				if ( type == TARGET_TYPE_FRIEND)
					lastFrame += TARGET_ANIM_FRAMES;

				// Frames run backwards from the last tile of the target's half, e.g. 17 down to 9
				// for a friend, so the fall replays the rise in reverse.
				int[] frames = new int[TARGET_ANIM_FRAMES];
				for( int i = 0; i < TARGET_ANIM_FRAMES; i++)
					frames[i] = lastFrame - i;
				 
				animate(frameDurations, frames, 0, new AnimatedSprite.IAnimationListener(){
					@Override
					public void onAnimationEnd(AnimatedSprite pAnimatedSprite) {
						state = TARGET_STATE_DOWN;
						stopAnimation(0);
					}});
				result = true;
			}
			
			return result;
		}
		
		/**
		 * Called every frame by the scene's update handler; an up target whose time runs out sinks
		 * by itself without changing the score.
		 */
		public void update(float pSeconds)
		{
			if ( state == TARGET_STATE_UP )
			{
				upTime -= pSeconds;
				if ( upTime <= 0)
					knockDown();
			}
		}
	}
	
	
	
	
	/**
	 * Pop interval and up time start at the MAX values and slide linearly toward the MIN values as
	 * gameTime falls from MAX_GAME_TIME to zero.
	 */
	protected final float TARGET_MAX_POP_INTERVAL = 1.0f;
	protected final float TARGET_MIN_POP_INTERVAL = 0.4f;
	protected final float TARGET_MAX_UP_TIME = 0.9f;
	protected final float TARGET_MIN_UP_TIME = 0.5f;
	protected final float TARGET_ANIM_DURATION = 0.165f;
	protected final int TARGET_ANIM_FRAMES = 9;
	protected final float COL_1_X = 0.0f;
	protected final float COL_2_X = 102.0f;
	protected final float COL_3_X = 204.0f;
	protected final float ROW_1_Y = 0.0f;
	protected final float ROW_2_Y = 153.0f;
	protected final float ROW_3_Y = 311.0f;
	protected final float MAX_GAME_TIME = 45.0f;
	
	
	
	

	
	protected int misses = 0;
	protected int friendHits = 0;
	protected int enemyHits = 0;
	
	protected ArrayList<Target> targets;
	protected float popInterval = TARGET_MAX_POP_INTERVAL;
	/**
	 * Each newly popped target copies this value, so later changes don't affect targets that are
	 * already up.
	 */
	protected float upTime = TARGET_MAX_UP_TIME;
	/**
	 * Starts at the maximum interval, so the first target appears after one second of play.
	 */
	protected float popTime = TARGET_MAX_POP_INTERVAL;
	
	/**
	 * Counts enemies that actually popped; calculateScore uses it as the divisor.
	 */
	protected int enemyCount = 0; 
	
	/**
	 * Enemies still up at the end are removed from enemyCount before averaging. A hit is worth
	 * 100, so score / enemyCount is a per-enemy average capped at 100. Example: 20 enemies popped,
	 * 2 still up, score 1500 gives 1500 / 18 = 83.3, rounded to 83. enemyCount is decremented in
	 * place, so a repeated call lowers the divisor again.
	 */
	@Override 
	protected int calculateScore() {
		//Calculate hit/miss score ( up to 100 )
		
		for( int i = 0; i < 9; i++)
		{
			Target target = targets.get(i);
			if ( target.type == TARGET_TYPE_ENEMY && target.state == TARGET_STATE_UP )
				enemyCount--;
		}
		
		
		// The division is in float; if no enemies are counted the score is also 0, and 0/0 gives
		// NaN, which Math.round turns into 0.
		return Math.max(Math.min(Math.round(score * 1.0f / ( enemyCount * 1.0f ) ), 100) , 0);		
	}
	
	protected void popRandomTarget()
	{
		//Game active
		if ( gameState == GAME_STATE_PLAY )
		{
			
			// One pop in three is a friend, two in three an enemy.
			int type = TARGET_TYPE_ENEMY;
			if ( random.nextInt(3) == 0 )
				type = TARGET_TYPE_FRIEND;
			
			
			// Makes up to nine random picks, repeats allowed, looking for a target that is down;
			// if all nine land on busy targets, nothing pops this time.
			for( int i =0; i < 9; i++ )
			{
				Target target = targets.get(random.nextInt(9));
				if ( target.popUp(type, upTime) )
				{
					if ( target.type == TARGET_TYPE_ENEMY )
						enemyCount++;
					break;
				}
			}
		}
	}
	
	/**
	 * A tap on a fully up enemy gives +100 and on a fully up friend -300. Any other tap, including
	 * on a rising or falling target, gives -25. Both penalties floor the score at 0.
	 */
	protected void knockDownTarget(int index)
	{
		//Game active
		if ( gameState == GAME_STATE_PLAY )
		{
			//Click target correctly
			//Play bang
			Target target = targets.get(index);
			if ( target.knockDown() )
			{
				mBangSound.play();
				if ( target.type == TARGET_TYPE_ENEMY )
					score += 100;
				else
				{
					score -= 300;
					if (score < 0 ) score = 0;
					mBuzzerSound.play();
				}
			}
			else
			{
				//Missed the target completely
				score -= 25;
				if ( score < 0) score = 0;
				mWhooshSound.play();
			}
		}
		//otherwise ignore		
	}
	
	
	
	@Override
	public void onLoadResources() {
		super.onLoadResources();
		
		// The update handler's difficulty ramp measures gameTime against this 45-second length.
		gameTime = MAX_GAME_TIME;
		
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");

		//Background
		this.mBGTextureAtlas = new BitmapTextureAtlas(512, 512, TextureOptions.DEFAULT);
		this.mBGTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBGTextureAtlas, this, "response_bg.png", 0, 0);
		mEngine.getTextureManager().loadTexture(this.mBGTextureAtlas); 
		
		//Foreground
		BitmapTextureAtlas textureAtlas = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mFGTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(textureAtlas, this, "response_fg.png", 0, 0);
		mEngine.getTextureManager().loadTexture(textureAtlas);
		
		
		//Targets
		this.mTargetTextureAtlas = new BitmapTextureAtlas(512, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// Cut as 6 columns by 3 rows, giving the 18 tiles that the Target frame ranges index into.
		mTargetTiledTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mTargetTextureAtlas, this, "response_targets.png", 0, 0, 6, 3);
		mEngine.getTextureManager().loadTexture(mTargetTextureAtlas);
		
		
		
	}

	
	@Override
	public Scene onLoadScene() {
		
		Scene scene = super.onLoadScene();

		//Setup Targets on scene, beneath the foreground
		targets = new ArrayList<Target>();
		// The container's offset places the whole grid; target coordinates are relative to it.
		Entity targetsEntity = new Entity(21.0f,76.0f);
		for( int i =0; i < 9; i++ )
		{
			// Column x is 0, 102 or 204 and row y is 0, ROW_2_Y or ROW_3_Y; e.g. i = 5 is column
			// 2, row 1, so (204, 153).
			float newX = (i % 3) * 102;
			float newY = 0;
			if ( i / 3 == 1 )
				newY = ROW_2_Y;
			else if ( i / 3 == 2)
				newY = ROW_3_Y;
			
			// Each sprite gets its own copy of the tiled region, so the sprites' current tiles
			// stay independent.
			TiledTextureRegion region = mTargetTiledTextureRegion.deepCopy();
			Target target = new Target(newX, newY, 80, 80, region){
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
						float pTouchAreaLocalX, float pTouchAreaLocalY) {
					// Only the initial press scores, so a held or dragged finger counts once;
					// returning true consumes the event.
					if ( pSceneTouchEvent.isActionDown() )
					{
						Integer index = (Integer)this.getUserData();
						knockDownTarget(index);
					}
					return true;
				}
			};
			// The touch handler passes this index to knockDownTarget.
			target.setUserData(new Integer(i));
			scene.registerTouchArea(target);
			targetsEntity.attachChild(target);
			targets.add(target);
		}
		
		// Attached before the foreground sprite, so the foreground draws over the targets.
		scene.attachChild(targetsEntity);
		
		//Setup foreground entity on scene so that it appears over targets
		Sprite fgSprite = new Sprite(0,0, mFGTextureRegion);
		scene.attachChild(fgSprite);
		
		//Game update handler
		mEngine.registerUpdateHandler(new IUpdateHandler(){
			@Override
			public void onUpdate(float pSeconds) {
				//Game active
				if ( gameState == GAME_STATE_PLAY ) 
				{
					//Do pop up
					popTime-=pSeconds;
					if ( popTime <= 0 )
					{
						popRandomTarget();
						popTime = popInterval;
					}
					
					//Update Targets
					for ( int i = 0; i < targets.size(); i++)
					{
						Target target = targets.get(i);
						target.update(pSeconds);
					}
					
					//Reduce pop interval and up time
					float progress = 1.0f - ( gameTime / MAX_GAME_TIME);
					popInterval = TARGET_MAX_POP_INTERVAL - ((TARGET_MAX_POP_INTERVAL-TARGET_MIN_POP_INTERVAL)*progress);
					upTime = TARGET_MAX_UP_TIME - ((TARGET_MAX_UP_TIME - TARGET_MIN_UP_TIME)*progress);
				}
			}

			@Override
			public void reset() { }
		});
		
		// Until this is set, both the update handler and the touch handler do nothing.
		gameState = GAME_STATE_PLAY;
		return scene; 
	}
}
