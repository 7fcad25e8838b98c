package com.talsalia.data;

/**
 * Plain data holder. Kg is a Double here, while ProfitItem and GameTicket hold kg as a long.
 */
public class TicketItem {

	private String id, gameTicketId, up;
	private int biddingNo;
	/**
	 * The field is spelled with a capital K. setKg assigns it without "this." because the
	 * parameter kg differs in case.
	 */
	private Double Kg;
	/**
	 * Primitive, so it reads 0 until set. winningAmount is boxed and stays null.
	 */
	private long count;
	private String changeType;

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
		return Kg;
	}

	public void setKg(Double kg) {
		Kg = kg;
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
