package org.cocos2dx.cpp;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.evvolia.agreed.AgreedPersonInfo;
import com.evvolia.agreed.AgreedUseInfo;

/**
 * @file AppActivity.java
 * @desc main activity: 이용약관, 개인정보 취급방침 동의창을 연다
 */
public class AppActivity extends Activity
{
	//----------------------------------------------------
	//
	// member
	//
	//----------------------------------------------------
	
	/**
	 * @brief 실행 중인 activity
	 */
	public static AppActivity mAct = null;
	
	/**
	 * @brief game 으로 보내는 메시지, [0] : code
	 */
	public int[] mJniMsg = new int[1];
	
	
	//----------------------------------------------------
	//
	// init
	//
	//----------------------------------------------------
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mAct = this;
		
		// 이용약관 동의 후 개인정보 취급방침 동의 (callback 없음: 거부하면 앱 종료)
		AgreedUseInfo.openAgreedDialog(this, new AgreedUseInfo.AgreedCallback() {
			@Override
			public void callbackAgreed(boolean isAgreed)
			{
				if(true == isAgreed)
					AgreedPersonInfo.openAgreedDialog(AppActivity.this, null);
				else
					AppActivity.this.finish();
			}
		});
	}
	
	
	//----------------------------------------------------
	//
	// static method
	//
	//----------------------------------------------------
	
	/**
	 * @brief game 으로 메시지 전달
	 * Stand-in: the full game hands this to its native side, which is not part of this code;
	 * here the message's code is written to Android's log.
	 */
	public static void doneGooPlayMessage(int[] msg)
	{
		Log.i("AppActivity", "doneGooPlayMessage " + msg[0]);
	}
}
