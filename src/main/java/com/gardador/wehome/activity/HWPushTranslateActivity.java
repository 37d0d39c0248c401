/*
 * Handles an intent whose data URI carries push parameters, both when the activity is created and
 * when a new intent arrives for it. Reads title and content from the query string and only logs
 * them. When the vendor parameter equals "12", it starts MainActivity in a new task with the sn
 * and devname values as the "univiewsn" and "univiewname" extras, then finishes.
 */
package com.gardador.wehome.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.gardador.wehome.R;
import com.gardador.wehome.utils.Logger;

public class HWPushTranslateActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hwpush_translate);

		handleIntent();
	}

	public void handleIntent(){
		handleIntent(getIntent());
	}

	void handleIntent(Intent intent) {
		Logger.logDebug("华为推送uri："+ intent.toUri(Intent.URI_INTENT_SCHEME));
		try {
			String title=getIntent().getData().getQueryParameter("title");
			String content=getIntent().getData().getQueryParameter("content");
			if("12".equals(getIntent().getData().getQueryParameter("vendor"))){
				String sn= getIntent().getData().getQueryParameter("sn");
				String devname= getIntent().getData().getQueryParameter("devname");
				Intent i=new Intent(this,MainActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.putExtra("univiewsn",sn);
				i.putExtra("univiewname",devname);
				startActivity(i);
			}

			Logger.logDebug("推送消息：" + title + "::" + content);
			Bundle bundle = new Bundle();
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent must come before handling, because handleIntent reads the query values through
		// getIntent().
		setIntent(intent);
		handleIntent(intent);
	}
}
