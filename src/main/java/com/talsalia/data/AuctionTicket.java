/*
 * Plain holder tying a ticket id to an auction id, with a ticket count and a change percentage and
 * direction. Values are stored as given; the count and percentage start at zero and the strings
 * start as null.
 */
package com.talsalia.data;

public class AuctionTicket {
	private String id;
	private String auctionId;
	private long ticketCount;
	/**
	 * Whole-number percentage; the direction is held separately in changedType.
	 */
	private int changedPercentage;
	private String changedType;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public long getTicketCount() {
		return ticketCount;
	}

	public void setTicketCount(long ticketCount) {
		this.ticketCount = ticketCount;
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

	public String getAuctionId() {
		return auctionId;
	}

	public void setAuctionId(String auctionId) {
		this.auctionId = auctionId;
	}
}
