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

import org.cocos2dx.cpp.AppActivity;

/**
 * @file AgreedPersonInfo.java
 * @desc 개인정보 취급방침 동의 
 */
public class AgreedPersonInfo
{
	//----------------------------------------------------
	//
	// param
	//
	//----------------------------------------------------
	
	/**
	 * @brief 동의를 위해 저장 파일
	 */
	private static final String AGREEDPERSON_FILE = "agreed_person.dat";
	
	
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
	
	public AgreedPersonInfo(Activity act)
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
		// read back, so even an empty file counts as agreed.
		File	file = activity.getFileStreamPath(AGREEDPERSON_FILE);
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
		// Each call builds a fresh instance. After this returns, the instance lives on only
		// through the dialog's listeners.
		AgreedPersonInfo agreedInfo = new AgreedPersonInfo(activity);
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
		// This check means a second confirm writes nothing, sends no log message and skips the
		// callback.
		if(false == checkAgreed(mAct))
		{
			FileOutputStream	fos = null;
			try
			{
				fos = mAct.openFileOutput(AGREEDPERSON_FILE, Activity.MODE_PRIVATE);
				fos.write(1);  //1 : 동의
			
				//동의 로그 전송
				AppActivity.mAct.mJniMsg[0] = 97;
				// The log message is sent only on the first agreement, after the file is written.
				// It is not sent if opening or writing the file throws.
				AppActivity.doneGooPlayMessage(AppActivity.mAct.mJniMsg);				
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
			builder.setTitle(R.string.agreeperon_title);
			View agreedView = LayoutInflater.from(mAct).inflate(R.layout.agreed_person, null);
			builder.setView(agreedView); 
			
			builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					AgreedPersonInfo.this.setAgreed();
				}
			});
			
			
			// This runs for cancels other than the back key, because the key listener consumes
			// that key.
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
	
				@Override
				public void onCancel(DialogInterface dialog)
				{
					AgreedPersonInfo.this.setNotAgreed();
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
						// cancelling as well.
						if(null != mDlgAgree)
							mDlgAgree.dismiss();
						AgreedPersonInfo.this.setNotAgreed();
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
		// Replacing the callback after the dialog opens changes who receives the result. Setting
		// null makes a refusal exit the app.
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
