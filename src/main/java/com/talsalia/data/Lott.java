/*
 * Plain holder for one lott option: its id and value, per-kilogram brokerage and sale margin
 * amounts, and a ticket price. Every field is stored as given, and each stays null until set.
 * Nothing here multiplies the per-kilogram amounts by a weight.
 */
package com.talsalia.data;

public class Lott {
	private String lottId;
	private Double lottValue;
	/**
	 * A per-kilogram amount, so a total needs a kilogram count from elsewhere.
	 */
	private Double brokerageAmtPerKg;
	private Double saleMarginAmtPerKg;
	private Double ticketPrice;

	public String getLottId() {
		return lottId;
	}

	public void setLottId(String lottId) {
		this.lottId = lottId;
	}

	public Double getLottValue() {
		return lottValue;
	}

	public void setLottValue(Double lottValue) {
		this.lottValue = lottValue;
	}

	public Double getBrokerageAmtPerKg() {
		return brokerageAmtPerKg;
	}

	public void setBrokerageAmtPerKg(Double brokerageAmtPerKg) {
		this.brokerageAmtPerKg = brokerageAmtPerKg;
	}

	public Double getSaleMarginAmtPerKg() {
		return saleMarginAmtPerKg;
	}

	public void setSaleMarginAmtPerKg(Double saleMarginAmtPerKg) {
		this.saleMarginAmtPerKg = saleMarginAmtPerKg;
	}

	public Double getTicketPrice() {
		return ticketPrice;
	}

	public void setTicketPrice(Double ticketPrice) {
		this.ticketPrice = ticketPrice;
	}
}
