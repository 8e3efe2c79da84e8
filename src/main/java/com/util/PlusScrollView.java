/*
 * Scroll view that, after each draw, checks whether the visible area has just reached the end of
 * its first child and, if so, sends message 1 to the handler given to setHandler. The visible rect
 * is kept between draws so a change can be detected. Touch interception can be switched off with
 * setNeedIntercept.
 */
package com.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * 
 * 스크롤뷰 
 *
 */
public class PlusScrollView extends ScrollView {
	
   Rect m_rect ;
   Handler m_hd = null ;
   
   private boolean isNeedIntercept = true ;
   
	public PlusScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
   protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		checkIsLocatedAtFooter() ;
   }


	public boolean onInterceptTouchEvent(MotionEvent event) {
		boolean r = super.onInterceptTouchEvent(event);
		if ( this.isNeedIntercept ) {
			return r ;
		} else {
			return false ;
		}
	}
	
	// Sends message 1 to the handler when the visible area has just reached the bottom of the content
	private void checkIsLocatedAtFooter() {
		if ( m_rect == null ) {
			// The first draw only records the rect, so nothing is sent then.
			m_rect = new Rect() ;
			getLocalVisibleRect( m_rect );
		} else {
			int last_bottom = m_rect.bottom ;
			getLocalVisibleRect( m_rect );

			int height = getMeasuredHeight();
			View child = getChildAt(0);
			// The bottom must have changed since the last draw, so resting at the end does not
			// send again.
			if ( last_bottom > 0 
					&& height > 0
					&& last_bottom != m_rect.bottom
					&& m_rect.bottom ==  child.getMeasuredHeight() ) {
				Log.d("scrollview", "끝에 왔을 때의 처리") ;
				if ( m_hd != null ) {
					m_hd.sendEmptyMessage(1) ;
				}
			}
		}
	}

	public boolean isNeedIntercept() {
		return isNeedIntercept;
	}

	public void setNeedIntercept(boolean isNeedIntercept) {
		this.isNeedIntercept = isNeedIntercept;
	}

	public void setHandler( Handler hd ) {
		m_hd = hd ;
	}
}
