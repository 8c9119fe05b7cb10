/*
 * Exercises the terms and privacy consent dialogs under Robolectric. Most checks loop over both
 * kinds through the open and file helpers, so both dialogs must meet the same expectations.
 * Agreement depends on a file in the activity's private files directory: once it exists, checking
 * reports true, and opening shows no dialog but reports true at once. Every result reaches the
 * shared mResults list through the callback, so assertions on it check both the values reported
 * and how many times the callback ran.
 */
package com.evvolia.agreed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * @brief both consent dialogs through their public calls, with a callback
 */
@RunWith(RobolectricTestRunner.class)
public class AgreedDialogTest
{
	/**
	 * Holds each value passed to the callback, in call order; JUnit builds a new test object per
	 * test method, so each test starts empty.
	 */
	private final List<Boolean> mResults = new ArrayList<>();
	
	private Activity mAct = null;
	
	@Before
	public void setUp()
	{
		// A plain Activity by default; the last test replaces it with an AppActivity.
		mAct = Robolectric.buildActivity(Activity.class).setup().get();
	}
	
	/**
	 * true selects the privacy dialog, false the terms dialog, both wired to the same result list.
	 */
	private boolean open(boolean person)
	{
		if(true == person)
			return AgreedPersonInfo.openAgreedDialog(mAct, mResults::add);
		return AgreedUseInfo.openAgreedDialog(mAct, mResults::add);
	}
	
	/**
	 * Names the agreement file for the same kind that open selects.
	 */
	private static String file(boolean person)
	{
		return person ? "agreed_person.dat" : "agreed_use.dat";
	}
	
	/**
	 * Returns whether the dialog consumed the key-down event.
	 */
	private static boolean key(AlertDialog dlg, int keyCode)
	{
		return dlg.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
	}
	
	@Test
	public void alreadyAgreedOpensNothingAndReportsTrue() throws Exception
	{
		for(boolean person : new boolean[] { false, true })
		{
			assertFalse(person ? AgreedPersonInfo.checkAgreed(mAct) : AgreedUseInfo.checkAgreed(mAct));
			// An empty file is enough to count as agreed.
			assertTrue(mAct.getFileStreamPath(file(person)).createNewFile());
			assertTrue(person ? AgreedPersonInfo.checkAgreed(mAct) : AgreedUseInfo.checkAgreed(mAct));
			// false means no dialog opened, yet the callback still got true, so after both kinds
			// mResults is two trues.
			assertFalse(open(person));
		}
		assertEquals(List.of(true, true), mResults);
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
	}
	
	@Test
	public void backKeyAndCancelRefuseWhileMenuAndSearchAreIgnored()
	{
		for(boolean person : new boolean[] { false, true })
		{
			mResults.clear();
			assertTrue(open(person));
			AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
			// Menu and search are consumed without closing the dialog or reporting a result.
			assertTrue(key(dlg, KeyEvent.KEYCODE_MENU));
			assertTrue(key(dlg, KeyEvent.KEYCODE_SEARCH));
			assertTrue(dlg.isShowing());
			assertEquals(List.of(), mResults);
			
			key(dlg, KeyEvent.KEYCODE_BACK);
			assertFalse(dlg.isShowing());
			assertEquals(List.of(false), mResults);
			
			open(person);
			// Cancelling also reports false, but only once the main looper has run its queued
			// work.
			ShadowAlertDialog.getLatestAlertDialog().cancel();
			ShadowLooper.idleMainLooper();
			assertEquals(List.of(false, false), mResults);
			// Refusing either way leaves no agreement file.
			assertFalse(mAct.getFileStreamPath(file(person)).exists());
		}
	}
	
	@Test
	public void secondPrivacyConfirmWritesAndLogsNothing() throws Exception
	{
		// AppActivity is needed here so that its log tag can be counted.
		mAct = Robolectric.buildActivity(AppActivity.class).setup().get();
		open(true);
		AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
		open(true);
		AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
		
		// Both dialogs were open before either was confirmed, yet confirming both gives one log
		// line and one true result.
		first.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		second.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		
		assertTrue(AgreedPersonInfo.checkAgreed(mAct));
		assertEquals(1, ShadowLog.getLogsForTag("AppActivity").size());
		assertEquals(List.of(true), mResults);
	}
}
