/*
 * Draws lines of text down one canvas, each placed one text size below the last and offset by left
 * and top margins. The with* setters set up the shared Paint and the margins and return this for
 * chaining. They should come before drawLine, because lines already drawn keep the old style.
 */
package print;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

public class TextLayoutPainter {

	public float cursorY = 0;
	public int topMargin, leftMargin;
	public Paint paint;
	public Canvas canvas;

	public TextLayoutPainter(final Canvas canvas) {
		super();
		this.paint = new Paint();
		this.canvas = canvas;
	}

	public TextLayoutPainter drawLine(final String line) {
		// cursorY holds the top of the next line, so the first line starts at the top margin.
		if (cursorY < topMargin) {
			cursorY = topMargin;
		}
		canvas.drawText(line, offsetX(canvas, 0), baselineY(cursorY), paint);
		cursorY = cursorY + paint.getTextSize();
		return this;
	}

	public final float offsetX(final Canvas canvas, final float x) {
		return x + leftMargin;
	}

	public final float baselineY(final float y) {
		// ascent is negative, so the baseline drops below the line's top: y 20 with ascent -9
		// gives 29.
		return y - paint.ascent();
	}

	public TextLayoutPainter withColor(final int color) {
		paint.setColor(color);
		return this;
	}

	public TextLayoutPainter withMargin(final int margin) {
		leftMargin = margin;
		topMargin = margin;
		return this;
	}

	public TextLayoutPainter withTextSize(final float size) {
		paint.setTextSize(size);
		return this;
	}

	public TextLayoutPainter withFontAsset(final Context context, final String assetName) {
		Typeface tf = Typeface.createFromAsset(context.getAssets(), assetName);

		paint.setTypeface(tf);
		return this;
	}

}
