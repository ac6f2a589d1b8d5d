/* Stand-in for the game engine's GLES1 branch, written for this app: a node of the scene tree. */
package org.anddev.andengine.entity;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.modifier.IEntityModifier;

public interface IEntity {
	float getX();

	float getY();

	void setPosition(float pX, float pY);

	IEntity getParent();

	void attachChild(IEntity pEntity);

	/** Returns false, changing nothing, when pEntity is not a child of this entity. */
	boolean detachChild(IEntity pEntity);

	boolean detachSelf();

	int getChildCount();

	IEntity getChild(int pIndex);

	void setVisible(boolean pVisible);

	boolean isVisible();

	void setColor(float pRed, float pGreen, float pBlue);

	float getRed();

	float getGreen();

	float getBlue();

	float getAlpha();

	void setAlpha(float pAlpha);

	void setScale(float pScale);

	void setScale(float pScaleX, float pScaleY);

	float getScaleX();

	float getScaleY();

	void setScaleCenter(float pScaleCenterX, float pScaleCenterY);

	float getRotation();

	void setRotation(float pRotation);

	void setUserData(Object pUserData);

	Object getUserData();

	void registerEntityModifier(IEntityModifier pEntityModifier);

	void clearEntityModifiers();

	void registerUpdateHandler(IUpdateHandler pUpdateHandler);

	void unregisterUpdateHandler(IUpdateHandler pUpdateHandler);

	/** One frame: this entity's update handlers, then its modifiers, then its children, depth first. */
	void onUpdate(float pSecondsElapsed);
}
