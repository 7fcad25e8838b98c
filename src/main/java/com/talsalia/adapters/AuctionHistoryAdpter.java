/*
 * Renders GameTicket records as rows of a history list, reusing row views through a ViewHolder
 * kept in each view's tag. getView copies the ticket's commodity name, amount, lot and kilogram
 * totals into labels. It then re-formats the purchase and draw timestamps from the stored text
 * layout into display layouts. The ticket list is held by reference, and item ids are just
 * positions.
 */
package com.talsalia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talsalia.R;
import com.talsalia.data.GameTicket;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class AuctionHistoryAdpter extends BaseAdapter {
	private List<GameTicket> tickets;
	private LayoutInflater mInflator;

	/**
	 * The list is kept by reference, so later changes to it show only after the adapter is told
	 * the data changed.
	 */
	public AuctionHistoryAdpter(Context context, List<GameTicket> ticketList) {
		tickets = ticketList;
		mInflator = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return tickets.size();
	}

	@Override
	public Object getItem(int pos) {
		return tickets.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View v, ViewGroup parent) {
		ViewHolder holder;
		// A fresh row is inflated only when no recycled view is passed in; otherwise the holder
		// saved in the tag supplies the labels.
		if (v == null) {
			holder = new ViewHolder();
			v = mInflator.inflate(R.layout.list_item_auction_history, null);
			holder.lblCommodityName = (TextView) v
					.findViewById(R.id.lbl_commodity_name);
			holder.lblDrawTime = (TextView) v.findViewById(R.id.lbl_draw_time);
			holder.lblAuctionDate = (TextView) v
					.findViewById(R.id.lbl_auction_time);
			holder.lblBrokerage = (TextView) v.findViewById(R.id.lbl_brokerage);
			holder.lblTotalLott = (TextView) v
					.findViewById(R.id.lbl_total_lotts);
			holder.lblTotalKg = (TextView) v.findViewById(R.id.lbl_total_kg);
			holder.lblStatus = (TextView) v.findViewById(R.id.lbl_status);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		GameTicket t = tickets.get(pos);
		// Concatenating with "" turns each value into text; a null object value would show as the
		// word null.
		holder.lblCommodityName.setText("" + t.getCommodityName());
		holder.lblBrokerage.setText("" + t.getTicketAmount());
		holder.lblTotalLott.setText("" + t.getTotalLott());
		holder.lblTotalKg.setText("" + t.getTotalKg());
		holder.lblStatus.setText(t.getTicketStatus());

		// Overwrites the status set just above, so the label always reads View Details; the status
		// only feeds the check that follows.
		holder.lblStatus.setText("View Details");
		if (t.getTicketStatus().equals("NOTSCANNED")) {
			holder.lblStatus.setBackgroundResource(R.drawable.bg_green);
		} else {
			holder.lblStatus.setBackgroundResource(R.drawable.bg_green);
		}

		// Input is read in 24-hour form, so a stored time of 14:05:00 shows as 02:05:00 PM in the
		// auction label and 02:05 PM in the draw label.
		SimpleDateFormat inputFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat auctionFormat = new SimpleDateFormat(
				"dd/MM/yyyy hh:mm:ss a");
		SimpleDateFormat drawFormat = new SimpleDateFormat("hh:mm a");
		// If the purchase time fails to parse, the draw time is skipped as well, and a recycled
		// row keeps its earlier text in both labels.
		try {
			holder.lblAuctionDate.setText(auctionFormat.format(inputFormat
					.parse(t.getPurchaseTime())));
			holder.lblDrawTime.setText(drawFormat.format(inputFormat.parse(t
					.getDrawTime())));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return v;
	}

	public static class ViewHolder {
		public TextView lblCommodityName;
		public TextView lblDrawTime;
		public TextView lblAuctionDate;
		public TextView lblBrokerage;
		public TextView lblTotalLott;
		public TextView lblTotalKg;
		public TextView lblStatus;
	}
}
