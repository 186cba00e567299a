// Stand-in for the app's glucose-limit holder that sat in the XCL-Charts package (obfuscated there as
// org.xclcharts.chart.e): the three limits the glucose chart draws.
package org.xclcharts.chart;

public class GlucoseLimits {
	private Double beforeMeal;
	private Double afterMeal;
	private Double lowest;

	public Double getBeforeMeal() {
		return beforeMeal;
	}

	public void setBeforeMeal(Double beforeMeal) {
		this.beforeMeal = beforeMeal;
	}

	public Double getAfterMeal() {
		return afterMeal;
	}

	public void setAfterMeal(Double afterMeal) {
		this.afterMeal = afterMeal;
	}

	public Double getLowest() {
		return lowest;
	}

	public void setLowest(Double lowest) {
		this.lowest = lowest;
	}
}
