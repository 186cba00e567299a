/*
 * Computes pixel rectangles for up to six items placed on a ring. Slot 0 sits at the bottom and
 * the other slots spread across the upper half. The constructor derives the sizes from the height
 * left after a 100dp base strip and from the density. itemBounds moves an item along the arc
 * toward its neighbouring slot by a progress fraction. count must stay between 1 and 6 because it
 * indexes the angle table.
 */
package com.zensalio.diabetes.utils;

public class CoordinateUtil {

	/**
	 * Row count-1 gives each slot's angle in degrees. Slot 0 is 270, and the others step by
	 * 180/count, so for count 3 the row is 270, 60, 120.
	 */
	private int[][] angleTable = new int[][] { { 270 }, { 270, 90 },
			{ 270, 60, 120 }, { 270, 45, 90, 135 }, { 270, 36, 72, 108, 144 },
			{ 270, 30, 60, 90, 120, 150 } };
	private int width, height;
	/**
	 * Both vertical offsets are static, so constructing another instance replaces them for every
	 * existing one.
	 */
	private static int yOffset = 0;
	private static int offsetY;
	private int radius;
	private int markerSize;
	private int margin;
	private int count;
	private int baseSize;
	private int labelOffset;
	private int minWidth;
	private int maxWidth;
	private int barHeight;
	private int buttonSize;

	public CoordinateUtil(int count, int width, int height, float density) {
		// Example at density 2 and height 1100: baseSize 200, height 900, radius 297, margin 180,
		// markerSize 243/3 = 81, offsetY 63, yOffset -36, labelOffset 260, maxWidth 400, barHeight
		// 106.
		baseSize = (int) (100 * density + 0.5f);
		this.count = count;
		this.width = width;
		this.height = height - baseSize;
		radius = Math.round(0.33f * this.height);
		margin = Math.round(0.2f * this.height);
		markerSize = Math.round(0.27f * this.height) / 3;
		offsetY = Math.round(0.07f * this.height);
		yOffset = Math.round((-0.04f) * this.height);
		labelOffset = (int) (40 * density + 0.5f) + margin;
		minWidth = (int) (80 * density + 0.5f);
		maxWidth = (int) (200 * density + 0.5f);
		barHeight = (int) (53 * density + 0.5f);
		buttonSize = (int) (60 * density + .5f);
	}

	private int angleAt(int k) {
		return angleTable[count - 1][k];
	}

	/**
	 * Returns the signed degrees an item at slot k travels to reach the next slot. The step is
	 * row[1], plus 90 when moving between slot 0 and an end slot. For count 3, clockwise gives
	 * 150, 60, 150 for k = 0, 1, 2, and 120 + 150 = 270 lands on slot 0. A lone item never moves.
	 */
	public int sweepAngle(boolean cw, int k) {
		if (count <= 1)
			return 0;
		if (k == 0) {
			if (cw)
				return angleTable[count - 1][1] + 90;
			else
				return (angleTable[count - 1][1] + 90) * -1;
		} else {
			if (cw)
				if (k == angleTable[count - 1].length - 1)
					return angleTable[count - 1][1] + 90;
				else
					return angleTable[count - 1][1];
			else if (k == 1)
				return (angleTable[count - 1][1] + 90) * -1;
			else
				return angleTable[count - 1][1] * -1;
		}
	}

	public Coordinate centerBounds() {
		Coordinate ret = new Coordinate();
		ret.x1 = width / 2 - radius;
		ret.x2 = width / 2 + radius;
		ret.y1 = yOffset + height / 2 - radius;
		ret.y2 = yOffset + height / 2 + radius;
		return ret;
	}

	public Coordinate itemBounds(int k, int mode, boolean clockwise,
			float progress) {
		Coordinate slot = slotBounds(k);
		// Slot centres are x = width/2 - r cos a and y = ycentre - r sin a. These offsets are the
		// change in that point when the angle becomes a + progress*sweep, which keeps the item on
		// the circle.
		int o_x = (int) Math.round(radius
				* (Math.cos(Math.toRadians(angleAt(k))) - Math.cos(Math
						.toRadians(angleAt(k) + progress * sweepAngle(clockwise, k)))));
		int o_y = -1
				* (int) Math
						.round(radius
								* (Math.sin(Math.toRadians((angleAt(k) + progress
										* sweepAngle(clockwise, k)))) - Math
										.sin(Math.toRadians(angleAt(k)))));
		int x3 = ((slot.x1 + slot.x2) + 2 * o_x) / 2;
		int y3 = (slot.y1 + slot.y2 + 2 * o_y) / 2;
		Coordinate ret = new Coordinate();
		// In mode 0 every item's half-size grows from markerSize toward margin and the item rises
		// by offsetY. With margin 180 and marker 81, progress 0.5 gives an offset of 49 and a
		// half-size of 130.
		if (mode == 0) {
			int offset = (int) ((margin - markerSize) * progress);
			ret.x1 = x3 - markerSize - offset;
			ret.x2 = x3 + markerSize + offset;
			ret.y1 = y3 - markerSize - offset - (int) (offsetY * progress);
			ret.y2 = y3 + markerSize + offset - (int) (offsetY * progress);
		} else {
			// In any other mode only slot 0 changes: it shrinks from margin to markerSize and
			// drops by offsetY.
			if (k == 0) {
				int offset = (int) ((margin - markerSize) * progress);
				ret.x1 = x3 - margin + offset;
				ret.x2 = x3 + margin - offset;
				ret.y1 = y3 - margin + offset + (int) (offsetY * progress);
				ret.y2 = y3 + margin - offset + (int) (offsetY * progress);
			} else {
				ret.x1 = x3 - markerSize;
				ret.x2 = x3 + markerSize;
				ret.y1 = y3 - markerSize;
				ret.y2 = y3 + markerSize;
			}
		}
		return ret;
	}

	/**
	 * Later calls index the angle table with this value, so it must be from 1 to 6.
	 */
	public void setCount(int count1) {
		count = count1;
	}

	/**
	 * Centred on slot 0's centre, with a half-size of round(0.27*height) plus 60px on each axis.
	 */
	public Coordinate labelBounds() {
		Coordinate ret = new Coordinate();
		ret.x1 = width / 2 - Math.round(0.27f * height) - 50 - 10;
		ret.x2 = width / 2 + Math.round(0.27f * height) + 50 + 10;
		ret.y1 = yOffset + height / 2 + radius - Math.round(0.27f * height)
				- offsetY - 50 - 10;
		ret.y2 = yOffset + height / 2 + radius + Math.round(0.27f * height)
				- offsetY + 50 + 10;

		return ret;
	}

	/**
	 * Slot 0 is a box of half-size margin, centred offsetY above the ring's bottom point. Slots 1
	 * to 5 are markerSize boxes at 180k/count degrees, using integer division. Any other k returns
	 * all zeros. Example with count 3 and k 1: the centre is 360-149, 414-257, which is 211, 157.
	 */
	public Coordinate slotBounds(int k) {
		Coordinate ret = new Coordinate();
		final int ycenter = yOffset + height / 2;

		if (k == 0) {
			ret.x1 = width / 2 - margin;
			ret.x2 = width / 2 + margin;
			ret.y1 = radius + ycenter - margin - offsetY;
			ret.y2 = ycenter + radius + margin - offsetY;
		} else if (k == 1) {
			ret.x1 = width / 2
					- (int) Math.round((float) radius
							* Math.cos(Math.toRadians(180 / count)))
					- markerSize;
			ret.x2 = width / 2
					- (int) Math.round((float) radius
							* Math.cos(Math.toRadians(180 / count)))
					+ markerSize;
			ret.y1 = ycenter
					- (int) Math.round((float) radius
							* Math.sin(Math.toRadians(180 / count)))
					- markerSize;
			ret.y2 = ycenter
					- (int) Math.round((float) radius
							* Math.sin(Math.toRadians(180 / count)))
					+ markerSize;
		} else if (k == 2) {
			ret.x1 = width / 2
					- (int) Math.round((float) radius
							* Math.cos(Math.toRadians(360 / count)))
					- markerSize;
			ret.x2 = width / 2
					- (int) Math.round((float) radius
							* Math.cos(Math.toRadians(360 / count)))
					+ markerSize;
			ret.y1 = ycenter
					- (int) Math.round((float) radius
							* Math.sin(Math.toRadians(360 / count)))
					- markerSize;
			ret.y2 = ycenter
					- (int) Math.round((float) radius
							* Math.sin(Math.toRadians(360 / count)))
					+ markerSize;
		} else if (k == 3) {
			ret.x1 = width / 2
					- (int) Math.round((float) radius
							* Math.cos(Math.toRadians(540 / count)))
					- markerSize;
			ret.x2 = width / 2
					- (int) Math.round((float) radius
							* Math.cos(Math.toRadians(540 / count)))
					+ markerSize;
			ret.y1 = ycenter
					- (int) Math.round((float) radius
							* Math.sin(Math.toRadians(540 / count)))
					- markerSize;
			ret.y2 = ycenter
					- (int) Math.round((float) radius
							* Math.sin(Math.toRadians(540 / count)))
					+ markerSize;
		} else if (k == 4) {
			ret.x1 = width / 2
					- (int) Math.round((float) radius
							* Math.cos(Math.toRadians(720 / count)))
					- markerSize;
			ret.x2 = width / 2
					- (int) Math.round((float) radius
							* Math.cos(Math.toRadians(720 / count)))
					+ markerSize;
			ret.y1 = ycenter
					- (int) Math.round((float) radius
							* Math.sin(Math.toRadians(720 / count)))
					- markerSize;
			ret.y2 = ycenter
					- (int) Math.round((float) radius
							* Math.sin(Math.toRadians(720 / count)))
					+ markerSize;
		} else if (k == 5) {
			ret.x1 = width / 2
					- (int) Math.round((float) radius
							* Math.cos(Math.toRadians(900 / count)))
					- markerSize;
			ret.x2 = width / 2
					- (int) Math.round((float) radius
							* Math.cos(Math.toRadians(900 / count)))
					+ markerSize;
			ret.y1 = ycenter
					- (int) Math.round((float) radius
							* Math.sin(Math.toRadians(900 / count)))
					- markerSize;
			ret.y2 = ycenter
					- (int) Math.round((float) radius
							* Math.sin(Math.toRadians(900 / count)))
					+ markerSize;
		}

		return ret;
	}

	/**
	 * Slot 0's box widened by a fixed 60 raw pixels on every side, not scaled by density.
	 */
	public Coordinate backgroundBounds() {
		Coordinate top = slotBounds(0);
		Coordinate ret = new Coordinate();
		ret.x1 = top.x1 - 50 - 10;
		ret.x2 = top.x2 + 50 + 10;
		ret.y1 = top.y1 - 50 - 10;
		ret.y2 = top.y2 + 50 + 10;
		return ret;
	}

	public Coordinate bottomBounds() {
		Coordinate top = slotBounds(0);
		Coordinate ret = new Coordinate();
		ret.x1 = top.x1;
		ret.x2 = top.x2;
		// A band 2*margin tall, centred on slot 0's bottom edge, with the slot's width.
		ret.y1 = top.y2 - margin;
		ret.y2 = top.y2 + margin;
		return ret;
	}

	public Coordinate titleBounds() {
		Coordinate ret = new Coordinate();
		ret.x1 = width / 2 - Math.round(0.27f * height);
		ret.x2 = width / 2 + Math.round(0.27f * height);
		// The two 0.27 terms cancel, so the box starts at slot 0's centre and extends
		// 2*round(0.27*height) downward.
		ret.y1 = yOffset + height / 2 + radius + Math.round(0.27f * height)
				- offsetY - Math.round(0.27f * height);
		ret.y2 = yOffset + height / 2 + radius + Math.round(0.27f * height)
				- offsetY + Math.round(0.27f * height);
		return ret;
	}

	public Coordinate dividerBounds() {
		Coordinate ret = new Coordinate();
		ret.x1 = 0;
		ret.x2 = maxWidth;
		ret.y1 = barHeight / 2;
		ret.y2 = barHeight / 2;
		return ret;
	}

	public Coordinate indicatorBounds() {
		Coordinate top = slotBounds(0);
		Coordinate ret = new Coordinate();
		// top.x1 + margin is slot 0's horizontal centre. The bar is centred labelOffset below slot
		// 0's centre.
		ret.x1 = top.x1 + margin - maxWidth / 2;
		ret.x2 = top.x1 + margin + maxWidth / 2;
		ret.y1 = top.y1 + margin + labelOffset - barHeight / 2;
		ret.y2 = top.y1 + margin + labelOffset + barHeight / 2;

		return ret;
	}

	public class Coordinate {
		public int x1, x2, y1, y2;
	}
}
