/*
 * Plain holder for one sale-out entry that SaleoutAdapter displays: a draw time string, a change
 * percentage and direction, and previous and current rates. The adapter unboxes both rates and the
 * percentage and calls equals on the direction, so these must be set first.
 */
package com.talsalia.data;

public class Saleout {
	private String drawTime;
	private Double changedPercentage;
	private String changedType;
	/**
	 * Shown by the adapter as the open price, beside the current rate as the sale-out amount.
	 */
	private Double previousRate;
	private Double currentRate;

	public String getDrawTime() {
		return drawTime;
	}

	public void setDrawTime(String drawTime) {
		this.drawTime = drawTime;
	}

	public String getChangedType() {
		return changedType;
	}

	public void setChangedType(String changedType) {
		this.changedType = changedType;
	}

	public Double getPreviousRate() {
		return previousRate;
	}

	public void setPreviousRate(Double previousRate) {
		this.previousRate = previousRate;
	}

	public Double getChangedPercentage() {
		return changedPercentage;
	}

	public void setChangedPercentage(Double changedPercentage) {
		this.changedPercentage = changedPercentage;
	}

	public Double getCurrentRate() {
		return currentRate;
	}

	public void setCurrentRate(Double currentRate) {
		this.currentRate = currentRate;
	}
}
