/* Stand-in for the game engine's GLES1 branch, written for this app: a line from (x1, y1) to (x2, y2). */
package org.anddev.andengine.entity.primitive;

import org.anddev.andengine.entity.shape.Shape;

public class Line extends Shape {
	/** Placed at (pX1, pY1), its box reaching to (pX2, pY2); the line width is only drawn, so it changes nothing here. */
	public Line(final float pX1, final float pY1, final float pX2, final float pY2, final float pLineWidth) {
		super(pX1, pY1, pX2 - pX1, pY2 - pY1);
	}
}
