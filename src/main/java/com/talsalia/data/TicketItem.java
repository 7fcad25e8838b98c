/*
 * Plain holder for one entry on a game ticket, linked to it by gameTicketId. It has a bidding
 * number, a weight, a count, a winning amount and two direction-like strings, up and changeType,
 * that are set independently. Values are stored as given; kg and the winning amount are Doubles
 * that start as null, and the numeric primitives start at zero.
 */
package com.talsalia.data;

public class TicketItem {

	private String id, gameTicketId, up;
	private int biddingNo;
	private Double kg;
	private long count;
	private String changeType;

	/**
	 * Null until set, so callers must check or set it before unboxing.
	 */
	private Double winningAmount;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Double getWinningAmount() {
		return winningAmount;
	}

	public void setWinningAmount(Double winningAmount) {
		this.winningAmount = winningAmount;
	}

	public int getBiddingNo() {
		return biddingNo;
	}

	public void setBiddingNo(int biddingNo) {
		this.biddingNo = biddingNo;
	}

	public Double getKg() {
		return kg;
	}

	public void setKg(Double kg) {
		this.kg = kg;
	}

	public String getGameTicketId() {
		return gameTicketId;
	}

	public void setGameTicketId(String gameTicketId) {
		this.gameTicketId = gameTicketId;
	}

	public long getCount() {
		return count;
	}

	public void setCount(long count) {
		this.count = count;
	}

	public String getUp() {
		return up;
	}

	public void setUp(String up) {
		this.up = up;
	}
	
	public String getChangeType() {
		return changeType;
	}

	public void setChangeType(String changeType) {
		this.changeType = changeType;
	}
}
