/*
 * Plain holder for one purchased ticket: id, commodity name, and the purchase time, draw time and
 * ticket date as raw strings. It also holds the status, dealer and auction detail ids, the amount,
 * a player count and totals. The setters store values unchanged, so times keep whatever format
 * they arrive in. totalLott is a Double while totalKg is a long, unlike ProfitItem, where lott and
 * kg are both long.
 */
package com.talsalia.data;

public class GameTicket {

	private String id;
	private String commodityName;
	private String purchaseTime;
	private String ticketDate;
	/**
	 * Raw status text stored without checks; ProfitHistoryAdapter reads the same kind of value on
	 * ProfitItem and treats only NOTSCANNED as unsold.
	 */
	private String ticketStatus;
	private String dealerId;
	private Double ticketAmount;
	private String auctionDetailId;
	private long player;
	private long totalKg;
	private Double totalLott;
	/**
	 * Kept as text with no format applied; SaleoutAdapter parses its own draw time with the
	 * yyyy-MM-dd HH:mm:ss pattern.
	 */
	private String drawTime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPurchaseTime() {
		return purchaseTime;
	}

	public void setPurchaseTime(String purchaseTime) {
		this.purchaseTime = purchaseTime;
	}

	public String getTicketStatus() {
		return ticketStatus;
	}

	public void setTicketStatus(String ticketStatus) {
		this.ticketStatus = ticketStatus;
	}

	public String getDealerId() {
		return dealerId;
	}

	public void setDealerId(String dealerId) {
		this.dealerId = dealerId;
	}
	
	public Double getTotalLott() {
		return totalLott;
	}

	public void setTotalLott(Double totalLott) {
		this.totalLott = totalLott;
	}

	public String getAuctionDetailId() {
		return auctionDetailId;
	}

	public void setAuctionDetailId(String auctionDetailId) {
		this.auctionDetailId = auctionDetailId;
	}

	public long getPlayer() {
		return player;
	}

	public void setPlayer(long player) {
		this.player = player;
	}

	public Double getTicketAmount() {
		return ticketAmount;
	}

	public void setTicketAmount(Double ticketAmount) {
		this.ticketAmount = ticketAmount;
	}

	public long getTotalKg() {
		return totalKg;
	}

	public void setTotalKg(long totalKg) {
		this.totalKg = totalKg;
	}

	public String getDrawTime() {
		return drawTime;
	}

	public void setDrawTime(String drawTime) {
		this.drawTime = drawTime;
	}
	
	public String getTicketDate() {
		return ticketDate;
	}

	public void setTicketDate(String ticketDate) {
		this.ticketDate = ticketDate;
	}

	public String getCommodityName() {
		return commodityName;
	}

	public void setCommodityName(String commodityName) {
		this.commodityName = commodityName;
	}
}
