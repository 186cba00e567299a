package com.zensalio.diabetes.model;

/**
 * Pairs an int typel with a nullable Double valuel for one plotted dot; neither is stored in a
 * table.
 */
public class PlotDotData {
	private int typel;
	private Double valuel;

	public int getTypel() {
		return this.typel;
	}

	public Double getValuel() {
		return this.valuel;
	}

	public void setTypel(int typel) {
		this.typel = typel;
	}

	public void setValuel(Double valuel) {
		this.valuel = valuel;
	}
}
