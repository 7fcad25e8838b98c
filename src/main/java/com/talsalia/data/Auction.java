/*
 * Carries one open auction between the sync and its readers. Setters fill every field, and getters
 * return only the start, end and draw times. All times stay as the text they arrived in, and
 * nothing here parses or checks them.
 */
package com.talsalia.data;

/**
 * The open auction as the sync reads it from OPEN_AUCTION. Times are "yyyy-MM-dd HH:mm:ss".
 */
public class Auction {
	private String auctionId;
	private String auctionDate;
	private String startTime;
	private String endTime;
	private String drawTime;
	private String searchTime;
	private String auctionStatus;
	private String msgShowTime;
	private String msgCloseTime;
	/**
	 * The two amounts are primitive doubles, so an auction built without them reads 0.0. Any
	 * String field that was never set stays null.
	 */
	private double commissionAmount;
	private double totalAmount;

	public void setAuctionId(String auctionId) {
		this.auctionId = auctionId;
	}

	public void setAuctionDate(String auctionDate) {
		this.auctionDate = auctionDate;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getDrawTime() {
		return drawTime;
	}

	public void setDrawTime(String drawTime) {
		this.drawTime = drawTime;
	}

	public void setSearchTime(String searchTime) {
		this.searchTime = searchTime;
	}

	public void setAuctionStatus(String auctionStatus) {
		this.auctionStatus = auctionStatus;
	}

	/**
	 * The method is named setMgsShowTime, but the field it sets is msgShowTime.
	 */
	public void setMgsShowTime(String msgShowTime) {
		this.msgShowTime = msgShowTime;
	}

	public void setMsgCloseTime(String msgCloseTime) {
		this.msgCloseTime = msgCloseTime;
	}

	public void setCommissionAmount(double commissionAmount) {
		this.commissionAmount = commissionAmount;
	}

	public void setTotalAmount(double totalAmount) {
		this.totalAmount = totalAmount;
	}
}
