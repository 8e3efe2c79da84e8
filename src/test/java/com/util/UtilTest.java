/*
 * Robolectric tests pin down the behavior of the string helpers, the resource-name lookup with its
 * fallback, a scroll view that posts a one-time end-of-content message to a handler and can switch
 * off touch interception, and a stream wrapper whose skip still advances when the wrapped stream
 * skips nothing. Each test builds its own inputs, sharing only the application context.
 */
package com.util;

import static org.junit.Assert.*;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.evbelia.simplegps.FlushedInputStream;
import com.evbelia.simplegps.R;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {
	/**
	 * Robolectric's application context supplies resources and view construction for every test.
	 */
	Context context = RuntimeEnvironment.getApplication();

	@Test
	public void stringUtilEdgeCases() {
		assertEquals("abc..", StringUtil.CutStr("abcdef", 3));
		assertEquals("abc", StringUtil.CutStr("abc", 3));
		assertEquals(0, StringUtil.ToInt(null));
		assertEquals(0, StringUtil.ToInt(""));
		assertEquals(-42, StringUtil.ToInt("-42"));
		// ToInt gives 0 for null or empty text but does not trim, so a leading space makes parsing
		// throw.
		assertThrows(NumberFormatException.class, () -> StringUtil.ToInt(" 1"));
		assertEquals("a-b-c", StringUtil.Chg("a.b.c", ".", "-"));
		assertEquals("1,234,567", StringUtil.moneyComma("1234567"));
		assertEquals("0", StringUtil.moneyComma(null));
		// moneyComma takes bare digits only; text that already has separators fails to parse.
		assertThrows(NumberFormatException.class, () -> StringUtil.moneyComma("1,000"));
		// A digit count of 0 leaves the text as is, trailing zeros are dropped ("2000" with 2
		// gives "2"), and a count past the text length gives an empty string.
		assertEquals("1.5", StringUtil.sosuJari("1500", 1));
		assertEquals("2", StringUtil.sosuJari("2000", 2));
		assertEquals("1500", StringUtil.sosuJari("1500", 0));
		assertEquals("", StringUtil.sosuJari("1500", 6));
		assertEquals("0", StringUtil.sosuJari(null, 3));
		assertEquals("3.14", StringUtil.sosuJariMeter("3.14159", 2));
		assertEquals("3.14159", StringUtil.sosuJariMeter("3.14159", 5));
		assertEquals("", StringUtil.sosuJariMeter("3.14159", -1));
		assertEquals("0", StringUtil.sosuJariMeter("", 1));
		// Surrounding spaces are trimmed before the double quote is replaced.
		assertEquals("a&quot;b", StringUtil.DoubleQuoteExcept(" a\"b "));
		assertEquals("", StringUtil.Nvl(null));
		assertEquals("x", StringUtil.Nvl(" x "));
		// Each conversion pair must restore the original Korean text unchanged.
		assertEquals("위치", StringUtil.A2k(StringUtil.K2a("위치")));
		assertEquals("위치", StringUtil.A2Utf8(StringUtil.Utf2a("위치")));
		assertEquals("", StringUtil.A2k(null));
		assertEquals("", StringUtil.Utf2a(null));
		assertEquals("010", StringUtil.GetPhoneNumberSelected("010-1234-5678", "first"));
		assertEquals("1234", StringUtil.GetPhoneNumberSelected("010-1234-5678", "second"));
		// A missing third group yields an empty string, as does an unknown selector word.
		assertEquals("", StringUtil.GetPhoneNumberSelected("010-1234", "third"));
		assertEquals("", StringUtil.GetPhoneNumberSelected("010-1234-5678", "fourth"));
	}

	@Test
	public void resourceNameFallsBackToTheDefault() {
		assertEquals(context.getString(R.string.app_name), ResourceUtil.getResourceName(context, "default", R.string.app_name));
		// An id with no resource behind it, or a null context, falls back to the given default.
		assertEquals("default", ResourceUtil.getResourceName(context, "default", 0x7f0fffff));
		assertEquals("default", ResourceUtil.getResourceName(null, "default", R.string.app_name));
	}

	@Test
	public void scrollViewSignalsTheEndOnceAndSwitchesIntercept() {
		PlusScrollView scroll = new PlusScrollView(context, null);
		View content = new View(context);
		content.setMinimumHeight(1000);
		scroll.addView(content);
		// A 100-pixel viewport over 1000-pixel content leaves a maximum scroll of 900, so 500 is
		// mid-way and 900 is the end.
		scroll.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
		scroll.layout(0, 0, 100, 100);
		Handler handler = new Handler(Looper.getMainLooper());
		scroll.setHandler(handler);
		android.graphics.Canvas canvas = new android.graphics.Canvas();

		scroll.draw(canvas);
		scroll.scrollTo(0, 500);
		scroll.draw(canvas);
		assertFalse(handler.hasMessages(1));
		scroll.scrollTo(0, 900);
		scroll.draw(canvas);
		// The end check runs during draw, so only the draw at the bottom posts message 1.
		assertTrue(handler.hasMessages(1));
		handler.removeMessages(1);
		// Drawing again at the same end posts nothing, so the signal fires once per arrival.
		scroll.draw(canvas);
		assertFalse(handler.hasMessages(1));

		// a drag is taken by the scroll view only while intercept is on
		MotionEvent down = MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, 90, 0);
		MotionEvent drag = MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 10, 10, 0);
		assertFalse(scroll.onInterceptTouchEvent(down));
		// The move goes 80 pixels up from the down point, far enough to count as a drag.
		assertTrue(scroll.onInterceptTouchEvent(drag));
		scroll.setNeedIntercept(false);
		assertFalse(scroll.onInterceptTouchEvent(down));
		assertFalse(scroll.onInterceptTouchEvent(drag));
	}

	@Test
	public void flushedSkipGoesOnPastAZeroSkipUntilTheEnd() throws Exception {
		// A skip that always returns 0 models a stream that stalls instead of skipping.
		InputStream stalling = new ByteArrayInputStream(new byte[] {1, 2, 3, 4, 5}) {
			@Override
			public synchronized long skip(long n) {
				return 0;
			}
		};
		FlushedInputStream in = new FlushedInputStream(stalling);
		// The wrapper still moves past bytes 1 to 3, so the next read returns 4; the later skip of
		// 10 consumes only the one remaining byte.
		assertEquals(3, in.skip(3));
		assertEquals(4, in.read());
		assertEquals(1, in.skip(10));
		assertEquals(-1, in.read());
	}
}
