/*
 * Wraps one asynchronous HTTP client and maps each app call to a server endpoint. Each URL is the
 * prefix, then a group, then an endpoint name, and each call is sent as a GET or a POST with the
 * caller's parameters. The methods return nothing, so results arrive only through the JSON
 * response handler the caller passes in. The constructor sets up the client so that concurrent
 * requests stay apart and each request stays referenced until the main thread has handled its
 * replies.
 */
package com.talsalia.webservice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import java.util.concurrent.Future;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class WebService{
	
	/**
	 * Created once in the constructor and shared by every endpoint method of this instance.
	 */
	private AsyncHttpClient mClient;
	/**
	 * Every URL is built by plain concatenation, so this prefix and each group name below must end
	 * with "/". The system property com.talsalia.webservice.url may point it at another server.
	 */
	private final String URL_PREFIX = System.getProperty("com.talsalia.webservice.url", "https://trade-api.example/api/");
	/**
	 * Auth endpoints are POST except userProfile, game endpoints are GET except bid, reports
	 * endpoints are POST except getTicketItems and getLiveIndex, and both pay endpoints are POST.
	 */
	private final String METHOD_AUTH = "auth/";
	private final String METHOD_GAME = "game/";
	private final String METHOD_REPORTS = "reports/";
	private final String METHOD_PAY = "pay/";
	
	
	public WebService(){
		mClient = new AsyncHttpClient() {
			// The client keeps one HttpContext for all its requests, and each request stores its
			// connection there; a request running beside another could read that one's connection
			// after it was released, and fail. Each request gets a context of its own.
			@Override
			protected RequestHandle sendRequest(DefaultHttpClient client, HttpContext httpContext,
					HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler,
					Context context) {
				return super.sendRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType,
						responseHandler, context);
			}
		};
		// The client's main-thread handler holds each response handler only weakly, so a reply
		// could be lost to garbage collection before the main thread reads it. Each request stays
		// reachable from the main thread's queue until its replies there have been handled.
		final Handler main = new Handler(Looper.getMainLooper());
		// With a core size of 0 and a SynchronousQueue, no task waits in a queue: each submit goes
		// to an idle thread or to a new one, with no upper bound, and idle threads end after 60
		// seconds.
		mClient.setThreadPool(new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS,
				new SynchronousQueue<Runnable>()) {
			@Override
			public Future<?> submit(final Runnable request) {
				// The wrapped task posts to the main queue only after request.run() returns, so
				// that post lands behind any messages the run queued there.
				return super.submit(new Runnable() {
					public void run() {
						request.run();
						main.post(new Runnable() {
							public void run() {
								// The call exists only so that the posted task uses request and
								// therefore captures a reference to it; without the call the task
								// would hold nothing.
								request.hashCode();
							}
						});
					}
				});
			}
		});
	}
	
	public void appLogin (RequestParams para, JsonHttpResponseHandler handler){
		// With the default prefix, the URL is the prefix followed by auth/login.
		mClient.post(URL_PREFIX + METHOD_AUTH + "login", para , handler);
	}
	
	public void appRegister (RequestParams para, JsonHttpResponseHandler handler){
		mClient.post(URL_PREFIX + METHOD_AUTH + "register", para , handler);
	}
	
	public void updateUser (RequestParams para, JsonHttpResponseHandler handler){
		mClient.post(URL_PREFIX + METHOD_AUTH + "updateProfile", para , handler);
	}
	
	public void appLogout (RequestParams para, JsonHttpResponseHandler handler){
		mClient.post(URL_PREFIX + METHOD_AUTH + "logout", para , handler);
	}
	
	public void appUserProfile (String id, JsonHttpResponseHandler handler){
		// id is appended to the path as given, so it must already be a valid path segment; no
		// request parameters are sent.
		mClient.get(URL_PREFIX + METHOD_AUTH + "userProfile/" + id, null, handler);
	}
	
	public void appChangePassword (RequestParams para, JsonHttpResponseHandler handler){
		mClient.post(URL_PREFIX + METHOD_AUTH + "changepass", para , handler);
	}
	
	public void appForgotPassword (RequestParams para, JsonHttpResponseHandler handler){
		mClient.post(URL_PREFIX + METHOD_AUTH + "forgotPassword", para , handler);
	}
	
	public void getInitialInfo (String id, JsonHttpResponseHandler handler){
		mClient.get(URL_PREFIX + METHOD_GAME + "getInitialInfo/"+ id, null, handler);
	}
	
	public void getLottInfo (RequestParams para, JsonHttpResponseHandler handler){
		mClient.get(URL_PREFIX + METHOD_GAME + "getLottInfo", para ,handler);
	}
	
	public void getCurrentRate (RequestParams para, JsonHttpResponseHandler handler){
		mClient.get(URL_PREFIX + METHOD_GAME + "getCurrentRate", para ,handler);
	}
	
	public void getOpenAuction (RequestParams para, JsonHttpResponseHandler handler){
		mClient.get(URL_PREFIX + METHOD_GAME + "getOpenAuction", para ,handler);
	}
	
	public void getAccountBalance (RequestParams para, JsonHttpResponseHandler handler){
		// The method name and the endpoint name differ here: this calls getAccBalance.
		mClient.get(URL_PREFIX + METHOD_GAME + "getAccBalance", para ,handler);
	}
	
	public void getServerTime(RequestParams para, JsonHttpResponseHandler handler){
		mClient.get(URL_PREFIX + METHOD_GAME + "getServerTime", para ,handler);
	}

	public void bidCommodity(RequestParams para, JsonHttpResponseHandler handler){
		mClient.post(URL_PREFIX + METHOD_GAME + "bid", para ,handler);
	}
	
	public void withdraw (RequestParams para, JsonHttpResponseHandler handler){
		// The endpoint is named withdrawal, not withdraw.
		mClient.post(URL_PREFIX + METHOD_PAY + "withdrawal", para, handler);
	}
	
	public void payment(RequestParams para, JsonHttpResponseHandler handler){
		mClient.post(URL_PREFIX + METHOD_PAY + "payment", para, handler);
	}
	
	public void getHistory(RequestParams para, JsonHttpResponseHandler handler){
		// Although it is named get, this reports query is sent as a POST, so its parameters travel
		// in the request body.
		mClient.post(URL_PREFIX + METHOD_REPORTS + "getHistory", para, handler);
	}
	
	public void getTicketItems(String agent, String gameticket, JsonHttpResponseHandler handler){
		// Both arguments are joined into the path, so agent A1 and ticket T9 request
		// reports/getTicketItems/A1/T9 under the prefix.
		mClient.get(URL_PREFIX + METHOD_REPORTS + "getTicketItems/"+ agent + "/"+ gameticket, null, handler);
	}
	
	public void getProfitHistory(RequestParams para, JsonHttpResponseHandler handler){
		mClient.post(URL_PREFIX + METHOD_REPORTS + "getProfitHistory", para, handler);
	}
	
	public void getAuctionStatus(RequestParams para, JsonHttpResponseHandler handler){
		mClient.post(URL_PREFIX + METHOD_REPORTS + "getAuctionStatus", para, handler);
	}
	
	public void saleTicket(RequestParams para, JsonHttpResponseHandler handler){
		// The endpoint name reverses the method name: ticketSale here, and ticketDelivery below.
		mClient.post(URL_PREFIX + METHOD_REPORTS + "ticketSale", para ,handler);
	}
	
	public void deliverTicket(RequestParams para, JsonHttpResponseHandler handler){
		mClient.post(URL_PREFIX + METHOD_REPORTS + "ticketDelivery", para, handler);
	}
	
	public void getBusiness(RequestParams para, JsonHttpResponseHandler handler){
		mClient.post(URL_PREFIX + METHOD_REPORTS + "getBusiness", para, handler);
	}
	
	public void getSaleout(RequestParams para, JsonHttpResponseHandler handler){
		mClient.post(URL_PREFIX + METHOD_REPORTS + "getSaleOut", para, handler);
	}
	
	public void getLiveIndex(String agent, JsonHttpResponseHandler handler){
		mClient.get(URL_PREFIX + METHOD_REPORTS + "getLiveIndex/"+ agent, null, handler);
	}

}
