/*
 * Binds Saleout records to list_item_saleout rows, one row per list entry, and reuses recycled
 * rows through a ViewHolder kept in the view's tag. For each row it picks an arrow from the change
 * type and shows the change percentage as a whole number. Both rates are shown as whole numbers
 * with locale grouping and the rupee label prefix. The draw time is reformatted for display.
 */
package com.talsalia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsalia.R;
import com.talsalia.data.Saleout;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class SaleoutAdapter extends BaseAdapter {

	public static class ViewHolder {
		public ImageView mChangedType;
		public TextView lblChangedPer, lblSaleoutAmt, lblOpenPrice, lblDate;
	}

	private List<Saleout> mList;
	private LayoutInflater mInflator;

	public SaleoutAdapter(Context con, List<Saleout> _mList) {
		mList = _mList;
		mInflator = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return mList.size();
	}

	public Object getItem(int pos) {
		return mList.get(pos);
	}

	public long getItemId(int pos) {
		return pos;
	}

	public View getView(int pos, View v, ViewGroup parent) {
		ViewHolder holder;
		if (v == null) {
			holder = new ViewHolder();
			v = mInflator.inflate(R.layout.list_item_saleout, null);
			holder.mChangedType = (ImageView) v.findViewById(R.id.img_changed_type);
			holder.lblChangedPer = (TextView) v.findViewById(R.id.lbl_changed_per);
			holder.lblDate = (TextView) v.findViewById(R.id.lbl_date);
			holder.lblOpenPrice = (TextView) v.findViewById(R.id.lbl_open_price);
			holder.lblSaleoutAmt = (TextView) v.findViewById(R.id.lbl_sale_out_amt);
			v.setTag(holder);
		} else
			holder = (ViewHolder) v.getTag();
		Saleout s = mList.get(pos);
		// Exact, case-sensitive match on Up; any other value, including null-safe-looking variants
		// like up, gets the red arrow.
		if (s.getChangedType().equals("Up"))
			holder.mChangedType.setImageResource(R.drawable.green_arrow);
		else
			holder.mChangedType.setImageResource(R.drawable.red_arrow);
		// The default-locale format adds grouping, so a current rate of 12345.6 becomes 12345
		// after intValue and shows as 12,345 in a locale that groups with commas.
		NumberFormat fmt = NumberFormat.getInstance();
		holder.lblChangedPer.setText(s.getChangedPercentage().intValue() + "%");
		// The resource label text comes first, then the truncated and grouped previous rate, shown
		// as the open price.
		holder.lblOpenPrice.setText(v.getContext().getText(R.string.lbl_rs) + fmt.format(s.getPreviousRate().intValue()));
		holder.lblSaleoutAmt.setText(v.getContext().getText(R.string.lbl_rs) + fmt.format(s.getCurrentRate().intValue()));
		// The parser expects a 24-hour timestamp, and the display uses day first with a 12-hour
		// clock, so a time of 14:30:00 appears as 02:30 PM.
		SimpleDateFormat parseFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat displayFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
		// If parsing fails, the draw time is shown as it came.
		try {
			holder.lblDate.setText(displayFormat.format(parseFormat.parse(s.getDrawTime())));
		} catch (ParseException e) {
			e.printStackTrace();
			holder.lblDate.setText(s.getDrawTime());
		}
		return v;
	}
}
