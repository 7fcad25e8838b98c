/*
 * Plain holder for one commodity's rate data in an auction. It has separate id and commodityId
 * strings; previous, current and base rates; and the change as a percentage, an amount and a
 * direction. No field is computed from the others, so whoever fills the object must set the change
 * values alongside the rates. Every numeric field is a boxed Double that starts as null.
 */
package com.talsalia.data;

public class Commodity {
	private String id;
	private String name;
	private Double previousRate;
	private Double currentRate;
	private Double baseRate;
	/**
	 * Kept apart from id; the two are set independently and nothing here links them.
	 */
	private String commodityId;
	private String auctionId;
	/**
	 * A Double here, so fractional percentages are kept; the Saleout adapter truncates its own
	 * percentage with intValue for display.
	 */
	private Double changedPercentage;
	private Double changedAmt;
	private String changedType;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Double getPreviousRate() {
		return previousRate;
	}

	public void setPreviousRate(Double previousRate) {
		this.previousRate = previousRate;
	}

	public Double getCurrentRate() {
		return currentRate;
	}

	public void setCurrentRate(Double currentRate) {
		this.currentRate = currentRate;
	}

	public Double getBaseRate() {
		return baseRate;
	}

	public void setBaseRate(Double baseRate) {
		this.baseRate = baseRate;
	}

	public Double getChangedAmt() {
		return changedAmt;
	}

	public void setChangedAmt(Double changedAmt) {
		this.changedAmt = changedAmt;
	}
	
	public String getChangedType() {
		return changedType;
	}

	public void setChangedType(String changedType) {
		this.changedType = changedType;
	}

	public String getCommodityId() {
		return commodityId;
	}

	public void setCommodityId(String commodityId) {
		this.commodityId = commodityId;
	}

	public String getAuctionId() {
		return auctionId;
	}

	public void setAuctionId(String auctionId) {
		this.auctionId = auctionId;
	}

	public Double getChangedPercentage() {
		return changedPercentage;
	}

	public void setChangedPercentage(Double changedPercentage) {
		this.changedPercentage = changedPercentage;
	}
}
