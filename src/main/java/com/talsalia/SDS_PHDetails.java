/*
 * Shows one game ticket's details. onCreate reads the ticket id and two highlight values from the
 * launching intent, and getReport fetches the ticket through the shared service using the stored
 * auth token. parseJSON turns the reply into a header map and a list of TicketItem objects.
 * initPageHeader inflates one header view from that map, and initTable inflates one table row per
 * item, shading rows whose bidding number and change type match the intent's WIN_PER and WIN_TYPE
 * values. Nothing is added to the layout until the network reply has been parsed, so the screen
 * starts empty.
 */
package com.talsalia;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.talsalia.data.SDS_Constants;
import com.talsalia.data.TicketItem;
import com.talsalia.widget.iMsg;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SDS_PHDetails extends BaseActivity {

    private TextView mTimerLbl;
    private TextView mBalanceLbl;
    private LinearLayout layoutHeader;
    private TableLayout mTblLayout;
    /**
     * Obtained in onCreate, before any request is sent, so it is ready when the reply arrives; it
     * inflates the header and row views without a parent.
     */
    private LayoutInflater mInflator;
    /**
     * Comes from the WIN_PER extra and defaults to 0 when that extra is absent. With winType it
     * picks which table rows are shaded, and a value of 0 or less turns shading off.
     */
    private int winPercentage;
    /**
     * Comes from the WIN_TYPE extra and may be null, which also turns shading off.
     */
    private String winType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sds_ticket_detail);

        mTimerLbl = (TextView) findViewById(R.id.lbl_timer);
        mBalanceLbl = (TextView) findViewById(R.id.lbl_balance);
        // lblAppUserName, btnMenu and btnBack are not declared in this class, so they are
        // inherited fields that are filled in here.
        lblAppUserName = (TextView) findViewById(R.id.lbl_app_username);
        btnMenu = (ImageView) findViewById(R.id.btn_menu);
        btnBack = (ImageView) findViewById(R.id.btn_back);

        updateTimeTick(mTimerLbl);
        updateBalance(mBalanceLbl);
        // On this screen the back button takes the place of the menu button.
        btnMenu.setVisibility(View.GONE);
        btnBack.setVisibility(View.VISIBLE);

        layoutHeader = (LinearLayout) findViewById(R.id.layout_listheader);
        mTblLayout = (TableLayout) findViewById(R.id.layout_tbl);
        mInflator = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Without the GAME_TICKET extra no request is made, and the header and table stay empty.
        if (getIntent().hasExtra("GAME_TICKET")) {
            String gameTicketId = getIntent().getStringExtra("GAME_TICKET");
            winPercentage = getIntent().getIntExtra("WIN_PER", 0);
            winType = getIntent().getStringExtra("WIN_TYPE");
            getReport(gameTicketId);
        }
    }

    /**
     * Shows the wait dialog, then requests the ticket's items with the auth token from mStore, or
     * an empty string if none is stored. Both callbacks dismiss the dialog before they show
     * anything else.
     */
    protected void getReport(String gameTicketId) {
        waitDialog.show();
        String token = mStore.getString(SDS_Constants.AUTH_TOKEN, "");
        JsonHttpResponseHandler jsonHandler = new JsonHttpResponseHandler() {
            @Override
            public void onFailure(Throwable e, JSONObject errorResponse) {
                super.onFailure(e, errorResponse);
                waitDialog.dismiss();
                iMsg.WARNING_MSG(SDS_PHDetails.this, "Error",
                        getString(R.string.lbl_request_fail), null);
            }

            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                super.onSuccess(statusCode, response);
                waitDialog.dismiss();
                // Only status 200 is parsed; any other success code is reported as an invalid
                // response.
                if (statusCode == 200) {
                    try {
                        if (response.getString("STATUS").equals("OK")) {
                            parseJSON(response.getJSONObject("DATA"));
                        } else if (response.getString("STATUS").equals("ERROR")) {
                            // Error code 102 carries a list of messages that are numbered and
                            // shown together; every other error code gets the generic message.
                            if (response.getInt("ERR_CODE") == 102) {
                                JSONArray errJ = response.getJSONArray("ERR_MSGS");
                                String err = "";
                                for (int i = 0; i < errJ.length(); i++) {
                                    // For two messages a and b this builds "1. a", a newline, "2.
                                    // b" and a newline; trim then drops the final newline.
                                    err += (i + 1) + ". " + errJ.getString(i) + "\n";
                                }
                                iMsg.ERROR_MSG(SDS_PHDetails.this, "Error", err.trim(), null);
                                // Returning here stops the generic message below from also being
                                // shown.
                                return;
                            }
                            iMsg.ERROR_MSG(SDS_PHDetails.this, "Error",
                                    "Invalid Response From Server", null);
                        } else {
                            iMsg.ERROR_MSG(SDS_PHDetails.this, "Error",
                                    "Invalid Response From Server", null);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        iMsg.ERROR_MSG(SDS_PHDetails.this, "Error",
                                "Invalid Response From Server", null);
                    }
                } else {
                    iMsg.ERROR_MSG(SDS_PHDetails.this, "Error", "Invalid Response From Server",
                            null);
                }
            }
        };
        SDSApp.mService.getTicketItems(token, gameTicketId, jsonHandler);
    }

    /**
     * Any exception here, such as a missing key or an unparseable date, is logged and shown as an
     * error. The header and table are built after every field and item has been read, so one bad
     * field leaves both empty rather than half filled.
     */
    protected void parseJSON(JSONObject data) {
        try {
            JSONObject gameTicket = data.getJSONObject("GAME_TICKET");
            JSONArray ticketItems = data.getJSONArray("TICKET_ITEMS");
            System.out.println(gameTicket.toString());
            HashMap<String, String> mGdata = new HashMap<String, String>();
            mGdata.put("COMMODITY_NAME", gameTicket.getString("COMMODITY_NAME"));
            // Keeps only the 12-hour clock time and drops the date, so a draw at 15:30 shows as
            // 03:30 PM in an English locale.
            mGdata.put(
                    "DRAW_TIME",
                    new SimpleDateFormat("hh:mm a").format(MYSQL_DATE_FORMAT.parse(gameTicket
                            .getString("DRAW_TIME"))));
            // The amount is cast to int before formatting, which truncates toward zero, so 99.75
            // becomes 99; the lbl_rs string is put in front.
            mGdata.put(
                    "BROKERAGE",
                    getString(R.string.lbl_rs)
                            + mNumberFormat.format((int) gameTicket.getDouble("TICKET_AMOUNT")));
            // The lot and kilogram totals are read as doubles and truncated to whole numbers in
            // the same way.
            mGdata.put("LOTTS", "" + (int) gameTicket.getDouble("TOTAL_LOTT"));
            mGdata.put("KG", "" + (int) gameTicket.getDouble("TOTAL_KG"));
            // The auction time comes from PURCHASE_TIME and keeps the full date plus a 12-hour
            // time with seconds.
            mGdata.put(
                    "AUC_TIME",
                    new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a").format(MYSQL_DATE_FORMAT
                            .parse(gameTicket.getString("PURCHASE_TIME"))));
            List<TicketItem> tItems = new ArrayList<TicketItem>();
            for (int i = 0; i < ticketItems.length(); i++) {
                JSONObject ticketItemJson = ticketItems.getJSONObject(i);
                TicketItem t = new TicketItem();
                t.setId(ticketItemJson.getString("TICKET_ITEM_ID"));
                t.setWinningAmount(ticketItemJson.getDouble("WINNING_AMOUNT"));
                // BIDDING_NUMBER is truncated to an int; initTable compares this value with
                // winPercentage.
                t.setBiddingNo((int) ticketItemJson.getDouble("BIDDING_NUMBER"));
                t.setKg(ticketItemJson.getDouble("KILOGRAM"));
                t.setGameTicketId(ticketItemJson.getString("TICKET_ID"));
                t.setCount(ticketItemJson.getLong("TOTAL_COUNT"));
                t.setChangeType(ticketItemJson.getString("CHANGE_TYPE"));
                tItems.add(t);
            }
            initPageHeader(mGdata);
            initTable(tItems);
        } catch (Exception e) {
            e.printStackTrace();
            iMsg.ERROR_MSG(SDS_PHDetails.this, "Error", "Invalid Response From Server", null);
        }
    }

    /**
     * Every key read here is put into the map by parseJSON, so the get calls find a value. The
     * layout's status label is hidden on this screen. Each call appends another header view to
     * layoutHeader.
     */
    private void initPageHeader(HashMap<String, String> data) {
        View v = mInflator.inflate(R.layout.list_item_auction_history, null);
        TextView lblCommodityName = (TextView) v.findViewById(R.id.lbl_commodity_name);
        TextView lblDrawTime = (TextView) v.findViewById(R.id.lbl_draw_time);
        TextView lblAuctionDate = (TextView) v.findViewById(R.id.lbl_auction_time);
        TextView lblBrokerage = (TextView) v.findViewById(R.id.lbl_brokerage);
        TextView lblTotalLott = (TextView) v.findViewById(R.id.lbl_total_lotts);
        TextView lblTotalKg = (TextView) v.findViewById(R.id.lbl_total_kg);
        TextView lblStatus = (TextView) v.findViewById(R.id.lbl_status);

        lblCommodityName.setText(data.get("COMMODITY_NAME").toString());
        lblDrawTime.setText(data.get("DRAW_TIME").toString());
        lblBrokerage.setText(data.get("BROKERAGE").toString());
        lblTotalLott.setText(data.get("LOTTS").toString());
        lblTotalKg.setText(data.get("KG").toString());
        lblAuctionDate.setText(data.get("AUC_TIME").toString());
        lblStatus.setVisibility(View.GONE);
        layoutHeader.addView(v);
    }

    /**
     * Appends one row per item in list order. Numbers use Java's default string conversion, so a
     * winning amount of 50 appears as 50.0.
     */
    private void initTable(List<TicketItem> tItems) {
        for (TicketItem it : tItems) {
            View v = mInflator.inflate(R.layout.layout_tblrow_ticket_details, null);
            TextView lblStatus = (TextView) v.findViewById(R.id.lbl_status);
            TextView lblCount = (TextView) v.findViewById(R.id.lbl_count);
            TextView lblTrading = (TextView) v.findViewById(R.id.lbl_amount);
            TextView lblKg = (TextView) v.findViewById(R.id.lbl_kg);
            lblStatus.setText(it.getBiddingNo() + " " + it.getChangeType());
            lblCount.setText(it.getCount() + "");
            lblTrading.setText(it.getWinningAmount() + "");
            lblKg.setText(it.getKg() + "");
            // Shading needs a positive winPercentage and a non-null winType. With WIN_PER 7, for
            // example, only rows whose bidding number is 7 and whose change type equals winType
            // get the gray background.
            if (winPercentage > 0 && winType != null) {
                if (winType.equals(it.getChangeType()) && winPercentage == it.getBiddingNo()) {
                    lblStatus.setBackgroundResource(R.drawable.cell_gray);
                    lblCount.setBackgroundResource(R.drawable.cell_gray);
                    lblTrading.setBackgroundResource(R.drawable.cell_gray);
                    lblKg.setBackgroundResource(R.drawable.cell_gray);
                }
            }
            mTblLayout.addView(v);
        }
    }
}
