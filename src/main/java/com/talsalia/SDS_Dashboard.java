/*
 * Shows the commodities in SDSApp.SDS_COMMODITIES as a grid, where tapping one opens SDS_Game for
 * that commodity. updateDashboard lets other code redraw the grid from the adapter's data.
 */
package com.talsalia;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talsalia.adapters.CommodityAdapter;
import com.talsalia.data.Commodity;

public class SDS_Dashboard extends BaseActivity{
	
	private TextView mTimerLbl,mBalanceLbl;
	
	private GridView mGrid;
	private CommodityAdapter mAdp;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sds_dashboard);
		
		mTimerLbl = (TextView)findViewById(R.id.lbl_timer);
		mBalanceLbl = (TextView)findViewById(R.id.lbl_balance);
		lblAppUserName = (TextView)findViewById(R.id.lbl_app_username);
		progressBackend = (ProgressBar)findViewById(R.id.prog_backend);
		
		updateTimeTick(mTimerLbl);
		updateBalance(mBalanceLbl);
		
		mGrid = (GridView)findViewById(R.id.grid_commodity);
		mAdp = new CommodityAdapter(this, SDSApp.SDS_COMMODITIES);
		mGrid.setAdapter(mAdp);
		mGrid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adp, View v, int pos, long id) {
				Intent i = new Intent(SDS_Dashboard.this, SDS_Game.class);
				// Sends only the commodity id, under the "COMMODITY" extra; SDS_Game has to read
				// that same key.
				i.putExtra("COMMODITY", ((Commodity)adp.getItemAtPosition(pos)).getCommodityId());
				startActivity(i);
			}
		});
	}
	
	/**
	 * Only tells the adapter to redraw from its current data; it fetches nothing, so the list must
	 * already have been updated.
	 */
	public void updateDashboard(){
		mAdp.notifyDataSetChanged();
	}
}
