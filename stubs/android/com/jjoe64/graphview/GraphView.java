/*
 * Stand-in for GraphView 3's API (Maven Central serves only 4.x, whose API differs): a view that
 * draws a grid with the style's label counts, sizes and colours, and each series through
 * drawSeries. Only the members that the app calls.
 */
package com.jjoe64.graphview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class GraphView extends View {

	/** One point: x and y. */
	public static class GraphViewData {
		final double valueX, valueY;

		public GraphViewData(double valueX, double valueY) {
			this.valueX = valueX;
			this.valueY = valueY;
		}
	}

	private final List<GraphViewSeries> series = new ArrayList<GraphViewSeries>();
	private final GraphViewStyle style = new GraphViewStyle();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final String title;
	// Touch zoom and scroll are not part of the stand-in; the flags are kept as set.
	private boolean scalable, scrollable;

	public GraphView(Context context, String title) {
		super(context);
		this.title = title;
	}

	public void addSeries(GraphViewSeries s) {
		series.add(s);
		invalidate();
	}

	public void setScalable(boolean scalable) {
		this.scalable = scalable;
	}

	public void setScrollable(boolean scrollable) {
		this.scrollable = scrollable;
	}

	public GraphViewStyle getGraphViewStyle() {
		return style;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE;
		double minY = Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
		for (GraphViewSeries s : series)
			for (GraphViewData d : s.values) {
				minX = Math.min(minX, d.valueX);
				maxX = Math.max(maxX, d.valueX);
				minY = Math.min(minY, d.valueY);
				maxY = Math.max(maxY, d.valueY);
			}
		if (minX > maxX) { // no points: an empty grid
			minX = minY = 0;
			maxX = maxY = 10;
		}
		if (maxX == minX) maxX = minX + 1;
		if (maxY == minY) maxY = minY + 1;

		float text = style.getTextSize();
		float left = text * 3, top = text, width = getWidth() - left - text, height = getHeight() - top - text * 2;
		paint.setTextSize(text);
		paint.setStrokeWidth(1);
		int nh = Math.max(2, style.getNumHorizontalLabels()), nv = Math.max(2, style.getNumVerticalLabels());
		for (int i = 0; i < nh; i++) {
			float x = left + width * i / (nh - 1);
			paint.setColor(style.getGridColor());
			canvas.drawLine(x, top, x, top + height, paint);
			paint.setColor(style.getHorizontalLabelsColor());
			paint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(label(minX + (maxX - minX) * i / (nh - 1)), x, top + height + text * 1.5f, paint);
			paint.setTextAlign(Paint.Align.LEFT);
		}
		for (int i = 0; i < nv; i++) {
			float y = top + height - height * i / (nv - 1);
			paint.setColor(style.getGridColor());
			canvas.drawLine(left, y, left + width, y, paint);
			paint.setColor(style.getVerticalLabelsColor());
			canvas.drawText(label(minY + (maxY - minY) * i / (nv - 1)), 0, y, paint);
		}
		if (title != null && title.length() > 0)
			canvas.drawText(title, left, text, paint);
		for (GraphViewSeries s : series) {
			float[] pts = new float[s.values.length * 2];
			for (int i = 0; i < s.values.length; i++) {
				pts[2 * i] = (float) (left + width * (s.values[i].valueX - minX) / (maxX - minX));
				pts[2 * i + 1] = (float) (top + height - height * (s.values[i].valueY - minY) / (maxY - minY));
			}
			paint.setColor(s.style.color);
			paint.setStrokeWidth(s.style.thickness);
			drawSeries(canvas, pts, paint);
		}
	}

	private static String label(double v) {
		return String.valueOf(Math.round(v));
	}

	/** Draws one series, given as x, y pairs in view coordinates. */
	protected abstract void drawSeries(Canvas canvas, float[] points, Paint paint);
}
