/* Stand-in for the game engine's GLES1 branch, written for this app: a text whose string can change, up to a set length. */
package org.anddev.andengine.entity.text;

import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.util.HorizontalAlign;

public class ChangeableText extends Text {
	private final int mMaxLength;

	/** Room for as many characters as pText has. */
	public ChangeableText(final float pX, final float pY, final Font pFont, final String pText) {
		this(pX, pY, pFont, pText, HorizontalAlign.LEFT, pText.length());
	}

	/** Strings longer than pMaxLength are cut to their first pMaxLength characters. */
	public ChangeableText(final float pX, final float pY, final Font pFont, final String pText, final HorizontalAlign pHorizontalAlign, final int pMaxLength) {
		super(pX, pY, pFont, cut(pText, pMaxLength), pHorizontalAlign);
		mMaxLength = pMaxLength;
	}

	public void setText(final String pText) {
		updateText(cut(pText, mMaxLength));
	}

	private static String cut(final String pText, final int pMaxLength) {
		return pText.length() > pMaxLength ? pText.substring(0, pMaxLength) : pText;
	}
}
