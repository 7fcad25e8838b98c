/*
 * Plain holder for one profit history row, the data ProfitHistoryAdapter shows. Brokerage and net
 * profit are boxed Doubles that the adapter truncates with intValue, so they must be set before a
 * row is shown. lott and kg are longs printed as they are. The adapter also calls equals on
 * ticketStatus and changedType, so those must not be null.
 */
package com.talsalia.data;

public class ProfitItem {
	private String gtId;
	private String declareTime;
	private String commodityName;
	/**
	 * Shown as given in the row's time label, with no reparsing, unlike the Saleout draw time.
	 */
	private String auctioningTime;
	private Double brokerage;
	private Double netProfit;
	/**
	 * Whole number; the adapter appends a percent sign, so 7 shows as 7%.
	 */
	private int changedPer;
	private String changedType;
	private long lott, kg;
	private String ticketStatus;

	public String getGtId() {
		return gtId;
	}

	public void setGtId(String gtId) {
		this.gtId = gtId;
	}

	public String getDeclareTime() {
		return declareTime;
	}

	public void setDeclareTime(String declareTime) {
		this.declareTime = declareTime;
	}

	public String getCommodityName() {
		return commodityName;
	}

	public void setCommodityName(String commodityName) {
		this.commodityName = commodityName;
	}

	public String getAuctioningTime() {
		return auctioningTime;
	}

	public void setAuctioningTime(String auctioningTime) {
		this.auctioningTime = auctioningTime;
	}

	public Double getBrokerage() {
		return brokerage;
	}

	public void setBrokerage(Double brokerage) {
		this.brokerage = brokerage;
	}

	public Double getNetProfit() {
		return netProfit;
	}

	public void setNetProfit(Double netProfit) {
		this.netProfit = netProfit;
	}

	public int getChangedPer() {
		return changedPer;
	}

	public void setChangedPer(int changedPer) {
		this.changedPer = changedPer;
	}

	public String getChangedType() {
		return changedType;
	}

	public void setChangedType(String changedType) {
		this.changedType = changedType;
	}

	public long getLott() {
		return lott;
	}

	public void setLott(long lott) {
		this.lott = lott;
	}

	public long getKg() {
		return kg;
	}

	public void setKg(long kg) {
		this.kg = kg;
	}
	
	public String getTicketStatus() {
		return ticketStatus;
	}

	public void setTicketStatus(String ticketStatus) {
		this.ticketStatus = ticketStatus;
	}
}
