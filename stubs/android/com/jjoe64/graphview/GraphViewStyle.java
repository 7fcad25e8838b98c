/*
 * Stand-in for GraphView 3's GraphViewStyle: label counts, text size and colours of the grid.
 */
package com.jjoe64.graphview;

import android.graphics.Color;

public class GraphViewStyle {
	private int numHorizontalLabels = 5, numVerticalLabels = 5;
	private float textSize = 20;
	private int gridColor = Color.DKGRAY, horizontalLabelsColor = Color.WHITE, verticalLabelsColor = Color.WHITE;

	public int getNumHorizontalLabels() {
		return numHorizontalLabels;
	}

	public void setNumHorizontalLabels(int n) {
		numHorizontalLabels = n;
	}

	public int getNumVerticalLabels() {
		return numVerticalLabels;
	}

	public void setNumVerticalLabels(int n) {
		numVerticalLabels = n;
	}

	public float getTextSize() {
		return textSize;
	}

	public void setTextSize(float size) {
		textSize = size;
	}

	public int getGridColor() {
		return gridColor;
	}

	public void setGridColor(int color) {
		gridColor = color;
	}

	public int getHorizontalLabelsColor() {
		return horizontalLabelsColor;
	}

	public void setHorizontalLabelsColor(int color) {
		horizontalLabelsColor = color;
	}

	public int getVerticalLabelsColor() {
		return verticalLabelsColor;
	}

	public void setVerticalLabelsColor(int color) {
		verticalLabelsColor = color;
	}
}
