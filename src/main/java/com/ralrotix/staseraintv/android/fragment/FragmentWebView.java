/*
 * Shows a web page listing today's open chats for the stored user, with a loading overlay while
 * each page loads. Opening a single chat reveals the activity's close button and sets the static
 * isFirstPage flag to false. goBack hides the button, resets the flag and reloads the list URL.
 * onCreateView must have run before goBack, because it assigns mWebView, urlChat and the
 * close-button reference.
 */
package com.ralrotix.staseraintv.android.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrotix.staseraintv.R;
import com.ralrotix.staseraintv.android.application.StaseraInTvApplication;
import com.ralrotix.staseraintv.push.general.AskookEndpoints;
import com.ralrotix.staseraintv.push.model.AskookUser;
import com.ralrotix.staseraintv.push.utility.prefs.SharedPreferences;
import com.ralrotix.staseraintv.push.ws.Webservice;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FragmentWebView extends Fragment {

	private RecyclerView lista;
	Context context;
	private RelativeLayout mFragmentContainer;
	private AskookUser askookUser;
	public String urlChat;
	private TextView mViewTextFunzione;
	private ImageView mViewChiudiFragment;
	/**
	 * Static, so the value is shared by every instance of this fragment. It is true while the chat
	 * list is showing and false after a chat is opened.
	 */
	public static boolean isFirstPage = true;

	private RelativeLayout rlLoading;

	private WebView mWebView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getArguments();
		context = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_webview, container, false);
		mFragmentContainer = (RelativeLayout) view.findViewById(R.id.fragmentContainer);
		// The user read from preferences supplies the id used in the chat URL built below.
		askookUser = SharedPreferences.getAskookUser(getActivity());
		
		initUIElement(view);
		setBackgroundColor(StaseraInTvApplication.coloreBackground);

		return view;
	}

	private void initUIElement(View view) {
		isFirstPage = true;
		rlLoading = (RelativeLayout) view.findViewById(R.id.rlLoading);
		// The overlay starts visible and is hidden by the first onPageFinished callback.
		rlLoading.setVisibility(View.VISIBLE);

		mWebView = (WebView) view.findViewById(R.id.webView);
		mWebView.setWebChromeClient(new WebChromeClient());

		mViewTextFunzione = (TextView) getActivity().findViewById(R.id.textFunzione);
		mViewChiudiFragment = (ImageView) getActivity().findViewById(R.id.chiudiFragment);
		
		// The close button stays hidden on the list page until a chat link is followed.
		mViewChiudiFragment.setVisibility(View.GONE);

		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setDomStorageEnabled(true);

		// Produces eight digits (year, month, day) for today's date in the URL path.
		SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyyMMdd");

		Date todayDate = new Date();

		// The URL has the form domain/wall/listchatsopen/date/userId/apiKey. goBack reloads this
		// same value.
		urlChat= AskookEndpoints.CLOUD_DOMAIN.getName()+"/wall/listchatsopen"+ "/" +simpleFormat.format(todayDate)+"/"+askookUser.getId() + "/" + Webservice.askookApiKey+ "";	

		mWebView.loadUrl(urlChat);

		WebViewClient webViewClient = new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Opening a single chat shows the close button
				if (url.contains("title")){
					isFirstPage = false;
					mViewChiudiFragment.setVisibility(View.VISIBLE);
				}
				// Returning false lets the WebView load the URL itself instead of passing it to
				// another app.
				return false;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {

				rlLoading.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {

				rlLoading.setVisibility(View.GONE);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

			}

		};

		mWebView.setWebViewClient(webViewClient);
	}

	private void setBackgroundColor(String colore) {
		if (colore.equals("nero")) {
			mFragmentContainer.setBackgroundColor(getResources().getColor(R.color.backgroundColorDark));
		} else {
			mFragmentContainer.setBackgroundColor(getResources().getColor(R.color.backgroundColorLight));
		}
	}

	/**
	 * Restores the list state: it hides the close button, sets the flag back to true and reloads
	 * the chat list.
	 */
	public void goBack() {
		mViewChiudiFragment.setVisibility(View.GONE);
		isFirstPage = true;
		mWebView.loadUrl(urlChat);
	}

}
