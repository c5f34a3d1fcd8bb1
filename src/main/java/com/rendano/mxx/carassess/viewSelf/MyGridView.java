/*
 * A GridView that always reports four columns and is measured with a very large AT_MOST height, so
 * it takes the full height of all its rows.
 */
package com.rendano.mxx.carassess.viewSelf;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class MyGridView extends GridView {
	public MyGridView(Context context)
	   {
	     super(context);
	   }
	 public MyGridView(Context context, AttributeSet attrs)
	   {
	     super(context, attrs);
	   }
	 public MyGridView(Context context, AttributeSet attrs, int defStyleAttr)
	   {
	     super(context, attrs, defStyleAttr);
	   }
	 /**
	  * Returns 4 to every caller, whatever setNumColumns or the numColumns attribute set.
	  */
	 public int getNumColumns()
	   {
	 	return 4;
	   }
	 //以最大高度(AT_MOST)测量，使所有行都完整显示
	 protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	   {
	     super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(536870911, View.MeasureSpec.AT_MOST));
	   }
	}
