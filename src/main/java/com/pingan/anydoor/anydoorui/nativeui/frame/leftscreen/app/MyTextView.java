/*
 * Replaces TextView's own drawing with manual line wrapping: onDraw splits the text into pieces
 * that fit the view width and draws each piece at x 0, one line below the previous one. Breaks can
 * fall between any two characters, not only at word boundaries.
 */
package com.pingan.anydoor.anydoorui.nativeui.frame.leftscreen.app;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyTextView extends TextView {
	public MyTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyTextView(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Paint paint = getPaint();
		int textColor = getCurrentTextColor();
		paint.setColor(textColor);

		FontMetrics fontMetrics = paint.getFontMetrics();
		float textHeight = fontMetrics.descent - fontMetrics.ascent;
		// The first baseline sits one full line height down, and each later line also adds the
		// font's leading.
		float textOffset = textHeight;

		CharSequence text = getText();
		if (!TextUtils.isEmpty(text)) {
			String[] splittedText = splitTextByWidth(text.toString(), paint, getWidth());
			int length = splittedText.length;
			float currentOffset = textOffset;
			for (int i = 0; i < 	length; i++) {
				String textPiece = splittedText[i];
				if (textPiece != null) {
					canvas.drawText(textPiece, 0, currentOffset, paint);
					currentOffset += textHeight + fontMetrics.leading;
				}
			}
		}
	}

	/**
	 * With 30 px characters and a width of 100, the first prefix wider than 100 has 4 characters,
	 * so "abc" is cut off and the recursive call returns "def" (90 px) whole, giving two pieces.
	 * With a width of 0, every piece is a single character.
	 */
	private String[] splitTextByWidth(String text, Paint paint, float width) {
		String[] splittedText;
		if (TextUtils.isEmpty(text)) {
			splittedText = new String[] { "" };
		} else if (paint.measureText(text) <= width) {
			splittedText = new String[] { text };
		} else {
			splittedText = new String[] { text };
			for (int i = 0, length = text.length(); i <= length; i++) {
				// The first prefix wider than width ends the piece one character earlier, at i-1,
				// but each piece keeps at least one character.
				if (paint.measureText(text, 0, i) > width) {
					int end = Math.max(1, i - 1);
					String substring = text.substring(0, end);
					String[] another = splitTextByWidth(text.substring(end), paint, width);
					splittedText = new String[another.length + 1];
					splittedText[0] = substring;
					int j = 1;
					for (String str : another) {
						splittedText[j] = str;
						j += 1;
					}
					break;
				}
			}
		}
		return splittedText;
	}
};
