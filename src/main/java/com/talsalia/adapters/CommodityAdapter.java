/*
 * Feeds a grid with one cell per Commodity, reusing cell views through a ViewHolder kept in the
 * view's tag. getView picks an icon by commodity id and an arrow and colour by change direction.
 * It then shows the change as a whole-number percentage, the name, and the current rate as a
 * locale-grouped whole number after a currency label.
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
import com.talsalia.data.Commodity;

import java.text.NumberFormat;
import java.util.List;

public class CommodityAdapter extends BaseAdapter {
	private Context mCtx;
	private List<Commodity> mComm;
	private LayoutInflater mInflator;

	/**
	 * The commodity list is kept by reference, so later changes show only after the adapter is
	 * told the data changed.
	 */
	public CommodityAdapter(Context context, List<Commodity> commodities) {
		mComm = commodities;
		mCtx = context;
		mInflator = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mComm.size();
	}

	@Override
	public Object getItem(int position) {
		return mComm.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int pos, View v, ViewGroup parent) {
		ViewHolder holder;
		// Inflates a new cell only when no recycled view is given; otherwise the tagged holder is
		// reused.
		if (v == null) {
			holder = new ViewHolder();
			v = mInflator.inflate(R.layout.grid_item_commodity, null);
			holder.mCommIcon = (ImageView) v.findViewById(R.id.img_commodity);
			holder.mCommChangeType = (ImageView) v
					.findViewById(R.id.img_up_down);
			holder.mLblPercentage = (TextView) v
					.findViewById(R.id.lbl_percentage);
			holder.mLblCName = (TextView) v
					.findViewById(R.id.lbl_commodity_name);
			holder.mLblOpenPrice = (TextView) v
					.findViewById(R.id.lbl_open_price);

			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}

		Commodity comm = mComm.get(pos);

		// Only ids COMMODITY-1 to COMMODITY-4 have an icon. Any other id shows none, as the
		// layout does.
		if (comm.getCommodityId().equals("COMMODITY-1")) {
			holder.mCommIcon.setImageResource(R.drawable.diamond_rice);
		} else if (comm.getCommodityId().equals("COMMODITY-2")) {
			holder.mCommIcon.setImageResource(R.drawable.platina_rice);
		} else if (comm.getCommodityId().equals("COMMODITY-3")) {
			holder.mCommIcon.setImageResource(R.drawable.gold_rice);
		} else if (comm.getCommodityId().equals("COMMODITY-4")) {
			holder.mCommIcon.setImageResource(R.drawable.silver_rice);
		} else {
			// Clearing matters for recycled cells, which would otherwise keep the icon of the
			// commodity they showed before.
			holder.mCommIcon.setImageDrawable(null);
		}
		// Only the exact text Up gets the green arrow and colour; every other value falls to red.
		if (comm.getChangedType().equals("Up")) {
			holder.mCommChangeType.setImageResource(R.drawable.green_arrow);
			holder.mLblPercentage.setTextColor(Color.parseColor("#2bb619"));
		} else {
			holder.mCommChangeType.setImageResource(R.drawable.red_arrow);
			holder.mLblPercentage.setTextColor(Color.parseColor("#fd4040"));
		}
		// intValue drops the fraction, so a change of 3.75 shows as 3%.
		holder.mLblPercentage.setText(""
				+ (comm.getChangedPercentage().intValue()) + "%");
		holder.mLblCName.setText(comm.getName());
		// The rate is truncated, then grouped by the device locale's NumberFormat: 125000.6
		// becomes 125000 and shows as 125,000 in a locale that groups with commas.
		holder.mLblOpenPrice.setText(""
				+ mCtx.getString(R.string.lbl_rs)
				+ NumberFormat.getInstance().format(
						comm.getCurrentRate().intValue()));
		return v;
	}

	public static class ViewHolder {
		public ImageView mCommIcon;
		public ImageView mCommChangeType;
		public TextView mLblPercentage;
		public TextView mLblCName;
		public TextView mLblOpenPrice;
	}
}
