/*
 * Holds one commodity of the live index: its name and id, its current rate and how that rate last
 * changed, and the tickets bid on it. Setters fill it and getters read it back, with no logic in
 * between, and the ticket list is kept as the same object that was passed in.
 */
package com.talsalia.data;

import java.util.List;

/**
 * One commodity of the live index, with the lots bid on each number in the open auction.
 */
public class LiveIndexItem {
	private String name;
	private String commodityId;
	private String changedType;
	/**
	 * The rate and the percentage are boxed Doubles, so they read null until set, and unboxing
	 * either into a double before then throws.
	 */
	private Double currentRate;
	private Double changedPercentage;
	private List<AuctionTicket> auctionTickets;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCommodityId() {
		return commodityId;
	}

	public void setCommodityId(String commodityId) {
		this.commodityId = commodityId;
	}

	public String getChangedType() {
		return changedType;
	}

	public void setChangedType(String changedType) {
		this.changedType = changedType;
	}

	public Double getCurrentRate() {
		return currentRate;
	}

	public void setCurrentRate(Double currentRate) {
		this.currentRate = currentRate;
	}

	public Double getChangedPercentage() {
		return changedPercentage;
	}

	public void setChangedPercentage(Double changedPercentage) {
		this.changedPercentage = changedPercentage;
	}

	public List<AuctionTicket> getAuctionTickets() {
		return auctionTickets;
	}

	public void setAuctionTickets(List<AuctionTicket> auctionTickets) {
		this.auctionTickets = auctionTickets;
	}
}
