package com.evvolia.agreed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.evvolia.differencegame.R;

import java.io.File;
import java.io.FileOutputStream;

/**
 * @file AgreedUseInfo.java
 * @desc 이용약관 동의 
 */
public class AgreedUseInfo
{
	//----------------------------------------------------
	//
	// param
	//
	//----------------------------------------------------
	
	/**
	 * @brief 동의를 위해 저장 파일
	 */
	private static final String AGREED_FILE = "agreed_use.dat";
	
	
	//----------------------------------------------------
	//
	// member
	//
	//----------------------------------------------------
	
	/**
	 * @brief activity
	 */
	private Activity mAct = null;
	
	/**
	 * @brief 동의 콜백
	 */
	private AgreedCallback mAgreedCallback = null;
	
	/**
	 * @brief 동의창 dialog
	 */
	private AlertDialog mDlgAgree = null;
	
	
	//----------------------------------------------------
	//
	// init
	//
	//----------------------------------------------------
	
	public AgreedUseInfo(Activity act)
	{
		super();
		mAct = act;
	}
	
	
	//----------------------------------------------------
	//
	// static method
	//
	//----------------------------------------------------
	
	/**
	 * @brief 동의 했는지 확인
	 * @return 동의 했다면 true, 아니면 false 
	 */
	public static boolean checkAgreed(Activity activity)
	{
		// Agreement is recorded only by this file existing. The byte written in setAgreed is never
		// read back, so an empty file also counts as agreed.
		File	file = activity.getFileStreamPath(AGREED_FILE);
		if(null != file && true == file.isFile())
			return true;
		
		return false;
	}
	
	/**
	 * @brief 동의창 열기
	 * @param callback : 콜백 클래스
	 * @return 동의창이 열리면 true, 이미 동의 상태 라면 false
	 */
	public static boolean openAgreedDialog(Activity activity, AgreedCallback callback)
	{
		// Each call builds a fresh instance, which stays alive only through the dialog's
		// listeners.
		AgreedUseInfo agreedInfo = new AgreedUseInfo(activity);
		return agreedInfo.openAgreedDialog(callback);
	}
	
	
	//----------------------------------------------------
	//
	// method
	//
	//----------------------------------------------------
	
	/**
	 * @brief 동의 세팅하기
	 */
	private void setAgreed()
	{
		// This check means a repeated confirm neither rewrites the file nor calls the callback.
		if(false == checkAgreed(mAct))
		{
			FileOutputStream	fos = null;
			try
			{
				fos = mAct.openFileOutput(AGREED_FILE, Activity.MODE_PRIVATE);
				fos.write(1);  //1 : 동의
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				if(null != fos)
				{
					try
					{
						fos.close();
					}
					catch(Exception e)
					{
					}
				}
			}
			
			if(null != mAgreedCallback)
				mAgreedCallback.callbackAgreed(true);
		}
	}
	
	/**
	 * @brief 동의 세팅 안하기
	 */
	private void setNotAgreed()
	{
		if(null != mAgreedCallback)
			mAgreedCallback.callbackAgreed(false);
		else
		{
			// With no callback, refusing ends the whole process, not just this activity.
			mAct.finish();
			System.exit(0);
		}
	}
	
	/**
	 * @brief 동의창 열기
	 * @param callback : 콜백 클래스
	 * @return 동의창이 열리면 true, 이미 동의 상태 라면 false
	 */
	public boolean openAgreedDialog(AgreedCallback callback)
	{
		boolean ret = false;
		if(false == checkAgreed(mAct))
		{	
			// The callback is stored only when the dialog opens. The already-agreed path reports
			// to it directly instead.
			mAgreedCallback = callback;
			
			//다이얼로그 띄우기
			AlertDialog.Builder	builder = new AlertDialog.Builder(mAct);
			builder.setIcon(android.R.drawable.ic_dialog_alert);
			builder.setTitle(R.string.agree_title);
			View view = LayoutInflater.from(mAct).inflate(R.layout.agreed_use, null);
			builder.setView(view);
			
			builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					AgreedUseInfo.this.setAgreed();
				}
			});
			
			
			// This runs for cancels other than the back key, because the key listener consumes
			// that key.
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
	
				@Override
				public void onCancel(DialogInterface dialog)
				{
					AgreedUseInfo.this.setNotAgreed();
				}
			});
			
			
			builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
				
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) 
				{
					switch( keyCode )
					{
					case KeyEvent.KEYCODE_BACK:
						
						// Dismissing does not fire the cancel listener, so a back press runs
						// setNotAgreed once. Returning true stops the default back handling from
						// cancelling too.
						if(null != mDlgAgree)
							mDlgAgree.dismiss();
						AgreedUseInfo.this.setNotAgreed();
						return true;
					case KeyEvent.KEYCODE_SEARCH: //검색	
					// Search and menu are consumed so they have no effect while the dialog is
					// shown.
					case KeyEvent.KEYCODE_MENU: //메뉴
						return true;
					default:
						return false;
					}
				}
			});
			
			
			mDlgAgree = builder.create();
			mDlgAgree.show();
			ret = true;
		}
		else
		{
			// When already agreed, the callback gets true at once on the caller's thread, and the
			// method returns false.
			if(null != callback)
				callback.callbackAgreed(true);
		}
		return ret;
	}
	
	
	//----------------------------------------------------
	//
	// getter, setter
	//
	//----------------------------------------------------
	/**
	 * @brief 콜백 클래스
	 * @param callback : 콜백 클래스
	 */
	public void setAgreedCallback(AgreedCallback callback)
	{
		// Setting null after the dialog opens makes a refusal exit the app.
		mAgreedCallback = callback;
	}
	
	
	//----------------------------------------------------
	//
	// class
	//
	//----------------------------------------------------
	/**
	 * @class AgreedCallback
	 * @desc 동의 버튼 콜백 클래스
	 */
	public static interface AgreedCallback
	{
		/**
		 * @brief 콜백
		 */
		public void callbackAgreed(boolean isAgreed);
	}
	
	
	
	
}
