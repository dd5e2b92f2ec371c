/*
 * Shows a view in a content-sized, focusable popup at a gravity and offset, keeping one popup at a
 * time. show closes the previous popup, and a touch outside closes the current one through dimiss.
 */
package com.solravio.os.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

public class EnPopWindow {
	private PopupWindow mWindow = null;
	
	public void show(View v, int gravity, int x, int y){
		dimiss();
		
		// WRAP_CONTENT on both axes sizes the popup to the view.
		mWindow = new PopupWindow(v, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		
		// A background is set so outside touches reach the interceptor as ACTION_OUTSIDE; it is
		// fully transparent.
		ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);
	    mWindow.setBackgroundDrawable(cd);
	      
	    mWindow.update();
	    
	    mWindow.setTouchable(true);  
	    mWindow.setOutsideTouchable(true);  
	    mWindow.setFocusable(true);  
	    
	    mWindow.showAtLocation(v, gravity, x, y);

	    // Outside touches are consumed after dismissal; other touches return false and reach the
	    // popup content.
	    mWindow.setTouchInterceptor(new View.OnTouchListener() {  
            public boolean onTouch(View v, MotionEvent event) {  
               if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {  
            	   dimiss();
                  return true;  
               }  
               return false;  
            }  
         });  
	}
	
	public void dimiss(){
		if(mWindow != null){
			mWindow.dismiss();
			mWindow = null;
		}
	}
}
