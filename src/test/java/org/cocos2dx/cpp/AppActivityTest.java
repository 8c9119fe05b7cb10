/*
 * Drives the consent flow as AppActivity starts it in onCreate: the terms dialog comes first, and
 * the privacy dialog appears only after the terms are confirmed. Each confirmation leaves its own
 * agreement file. The tests also check the single completion log entry and that a later launch
 * shows no new dialog. Refusing the terms with back must finish the activity without writing
 * either file.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * @brief the consent flow as the app starts it
 */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest
{
	/**
	 * Clicks the positive button, then idles the main looper so that queued follow-up work, such
	 * as opening the next dialog, runs before the caller asserts.
	 */
	private static void confirm(AlertDialog dlg)
	{
		dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}
	
	@Test
	public void firstLaunchAgreesTermsThenPrivacyOnce()
	{
		AppActivity act = Robolectric.buildActivity(AppActivity.class).setup().get();
		AlertDialog terms = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("이용약관 동의", shadowOf(terms).getTitle().toString());
		
		confirm(terms);
		assertTrue(act.getFileStreamPath("agreed_use.dat").isFile());
		AlertDialog person = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("개인정보 취급방침 동의", shadowOf(person).getTitle().toString());
		
		confirm(person);
		assertTrue(act.getFileStreamPath("agreed_person.dat").isFile());
		// Exactly one entry under the AppActivity tag, carrying code 97.
		assertEquals(1, ShadowLog.getLogsForTag("AppActivity").size());
		assertEquals("doneGooPlayMessage 97", ShadowLog.getLogsForTag("AppActivity").get(0).msg);
		
		// Both files now exist, so the shown-dialog count stays at the two from the first launch.
		Robolectric.buildActivity(AppActivity.class).setup();
		assertEquals(2, ShadowDialog.getShownDialogs().size());
	}
	
	@Test
	public void backKeyOnTermsFinishesWithoutAgreeing()
	{
		AppActivity act = Robolectric.buildActivity(AppActivity.class).setup().get();
		// Back on the first dialog refuses the terms, so the privacy dialog is never reached.
		ShadowAlertDialog.getLatestAlertDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		
		assertTrue(act.isFinishing());
		assertFalse(act.getFileStreamPath("agreed_use.dat").exists());
		assertFalse(act.getFileStreamPath("agreed_person.dat").exists());
	}
}
