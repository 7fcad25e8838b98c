/*
 * Plain holder for one auction status row: ticket and result ids, commodity name, change direction
 * and percentage, lotts played, and several money amounts. The setters store values unchanged and
 * nothing is derived or checked, so the amounts stay independent of each other. The Double fields
 * start as null until set, while the int and long fields start at zero.
 */
package com.talsalia.data;

public class AucStatusItem {
	private String ticketId;
	private String gameResultId;
	private String commodityName;
	/**
	 * A whole-number percentage, unlike the Double percentage kept in Commodity and Saleout.
	 */
	private int changedPercentage;
	/**
	 * Direction kept as text; the adapters in this code compare such values against exactly Up.
	 */
	private String changedType;
	private long totalLottPlayed;
	/**
	 * Boxed amounts stay null until set, so callers that unbox them must set them first.
	 */
	private Double totalAmount;
	private Double companyAmount;
	private Double grossTotal;
	private Double deliveryAmount;
	private Double deliveryRate;

	public String getTicketId() {
		return ticketId;
	}

	public void setTicketId(String ticketId) {
		this.ticketId = ticketId;
	}

	public String getGameResultId() {
		return gameResultId;
	}

	public void setGameResultId(String gameResultId) {
		this.gameResultId = gameResultId;
	}

	public String getCommodityName() {
		return commodityName;
	}

	public void setCommodityName(String commodityName) {
		this.commodityName = commodityName;
	}

	public int getChangedPercentage() {
		return changedPercentage;
	}

	public void setChangedPercentage(int changedPercentage) {
		this.changedPercentage = changedPercentage;
	}

	public String getChangedType() {
		return changedType;
	}

	public void setChangedType(String changedType) {
		this.changedType = changedType;
	}

	public long getTotalLottPlayed() {
		return totalLottPlayed;
	}

	public void setTotalLottPlayed(long totalLottPlayed) {
		this.totalLottPlayed = totalLottPlayed;
	}

	public Double getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(Double totalAmount) {
		this.totalAmount = totalAmount;
	}

	public Double getCompanyAmount() {
		return companyAmount;
	}

	public void setCompanyAmount(Double companyAmount) {
		this.companyAmount = companyAmount;
	}

	public Double getGrossTotal() {
		return grossTotal;
	}

	public void setGrossTotal(Double grossTotal) {
		this.grossTotal = grossTotal;
	}

	public Double getDeliveryAmount() {
		return deliveryAmount;
	}

	public void setDeliveryAmount(Double deliveryAmount) {
		this.deliveryAmount = deliveryAmount;
	}

	public Double getDeliveryRate() {
		return deliveryRate;
	}

	public void setDeliveryRate(Double deliveryRate) {
		this.deliveryRate = deliveryRate;
	}
}
