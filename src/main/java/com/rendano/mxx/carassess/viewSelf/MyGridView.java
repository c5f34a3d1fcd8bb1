package com.rendano.mxx.carassess.viewSelf;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class MyGridView extends GridView {
	public MyGridView(Context paramContext)
	   {
	     super(paramContext);
	   }
	 public MyGridView(Context paramContext, AttributeSet paramAttributeSet)
	   {
	     super(paramContext, paramAttributeSet);
	   }
	 public MyGridView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
	   {
	     super(paramContext, paramAttributeSet, paramInt);
	   }
	 /**
	  * Always reports four columns, whatever numColumns the layout sets.
	  */
	 public int getNumColumns()
	   {
	 	return 4;
	   }
	 //以最大高度(AT_MOST)测量，使所有行都完整显示
	 protected void onMeasure(int paramInt1, int paramInt2)
	   {
	     // Replaces the parent's height spec with a very large AT_MOST bound so every row is
	     // measured and the grid takes its full content height, as needed inside a scrolling
	     // parent.
	     int i = View.MeasureSpec.makeMeasureSpec(536870911, -2147483648);
	     super.onMeasure(paramInt1, i);
	   }
	}
