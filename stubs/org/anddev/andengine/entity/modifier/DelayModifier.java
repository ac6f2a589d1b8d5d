/* Stand-in for the game engine's GLES1 branch, written for this app: waits, changing nothing. */
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.util.modifier.ease.EaseLinear;

public class DelayModifier extends EntityModifier {
	public DelayModifier(final float pDuration) {
		this(pDuration, null);
	}

	public DelayModifier(final float pDuration, final IEntityModifierListener pEntityModifierListener) {
		super(pDuration, pEntityModifierListener, EaseLinear.getInstance());
	}

	@Override
	protected void onSetValue(final IEntity pEntity, final float pValue) {
	}
}
