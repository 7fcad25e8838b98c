/*
 * Binds a list of ProfitItem records to list_item_profit rows for an AdapterView. The adapter
 * keeps the caller's list reference, so the count, the item lookup and the row binding all read
 * that same list on every call, and changes to it appear once the view refreshes. getView inflates
 * a row only when no recycled view is passed in. It caches the row's child views in a ViewHolder
 * stored as the row's tag, then fills every field from the item at that position.
 */
package com.talsalia.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsalia.R;
import com.talsalia.data.ProfitItem;

import java.util.List;

public class ProfitHistoryAdapter extends BaseAdapter {

	/**
	 * Holds a row's child views so a recycled row skips the findViewById lookups; the tag set at
	 * inflation is what the else branch reads back.
	 */
	public static class ViewHolder {
		public TextView lblName, lblDate, lblTicketStatus, lblStatus, lblBrokerage, lblNetProfit, lblLotts, lblKilo;
		public ImageView imgChangedType;
	}

	private LayoutInflater mInflator;
	private List<ProfitItem> mList;

	public ProfitHistoryAdapter(Context con, List<ProfitItem> _mList) {
		mInflator = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mList = _mList;
	}

	public int getCount() {
		return mList.size();
	}

	public Object getItem(int pos) {
		return mList.get(pos);
	}

	/**
	 * Ids are positions, so they follow list order rather than the item itself.
	 */
	public long getItemId(int pos) {
		return pos;
	}

	public View getView(int pos, View v, ViewGroup parent) {
		ViewHolder holder;
		if (v == null) {
			v = mInflator.inflate(R.layout.list_item_profit, null);
			holder = new ViewHolder();
			holder.lblName = (TextView) v.findViewById(R.id.lbl_commodity_name);
			holder.lblDate = (TextView) v.findViewById(R.id.lbl_auction_time);
			// The ids cross over: lbl_status holds the sold/unsold badge, while lbl_tistatus
			// (lblStatus) shows the change percentage.
			holder.lblTicketStatus = (TextView) v.findViewById(R.id.lbl_status);
			holder.lblStatus = (TextView) v.findViewById(R.id.lbl_tistatus);
			holder.lblBrokerage = (TextView) v.findViewById(R.id.lbl_brokerage);
			holder.lblNetProfit = (TextView) v.findViewById(R.id.lbl_net_profit);
			holder.lblLotts = (TextView) v.findViewById(R.id.lbl_lotts);
			holder.lblKilo = (TextView) v.findViewById(R.id.lbl_kg);
			holder.imgChangedType = (ImageView) v.findViewById(R.id.img_changed_type);
			v.setTag(holder);
		} else
			holder = (ViewHolder) v.getTag();
		ProfitItem pi = mList.get(pos);
		holder.lblName.setText(pi.getCommodityName());
		holder.lblDate.setText(pi.getAuctioningTime());
		holder.lblStatus.setText(pi.getChangedPer() + "%");
		// intValue drops the fraction, so a brokerage of 12.9 shows as 12; brokerage and net
		// profit must be non-null to unbox.
		holder.lblBrokerage.setText(pi.getBrokerage().intValue() + "");
		holder.lblNetProfit.setText(pi.getNetProfit().intValue() + "");
		holder.lblLotts.setText(pi.getLott() + "");
		holder.lblKilo.setText(pi.getKg() + "");
		// Only the exact, case-sensitive NOTSCANNED status shows UNSOLD on the red background, and
		// every other value shows SOLD; the status must be non-null because equals is called on
		// it.
		if (pi.getTicketStatus().equals("NOTSCANNED")) {
			holder.lblTicketStatus.setBackgroundResource(R.drawable.bg_red);
			holder.lblTicketStatus.setText("UNSOLD");
		} else {
			holder.lblTicketStatus.setBackgroundResource(R.drawable.bg_green);
			holder.lblTicketStatus.setText("SOLD");
		}
		// Only exactly Up gets the green arrow; any other value gets the red one. Both branches
		// set the image and the text color because a recycled row keeps whatever the previous item
		// set.
		if (pi.getChangedType().equals("Up")) {
			holder.imgChangedType.setImageResource(R.drawable.green_arrow);
			holder.lblStatus.setTextColor(Color.parseColor("#2bb619"));
		} else {
			holder.imgChangedType.setImageResource(R.drawable.red_arrow);
			holder.lblStatus.setTextColor(Color.parseColor("#fd4040"));
		}
		return v;
	}
}
