/*
 * Draws a TextView's text with its own character-width line breaking and, when the XML height is
 * wrap_content, sizes the view to those lines. Text changes and each layout rerun calWordsPerLine,
 * which fills lsWordsAndWidth once the view has a width. onMeasure turns the line count into a
 * height, onDraw paints lines until the view height runs out, and getShowLineCount counts the same
 * visible lines. Because lines need a width, the first measure assumes one line, and onLayout
 * requests a new layout when the count changes.
 */
package com.solravio.os.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import java.util.ArrayList;

public class EnWrapContentTextView extends TextView {
	private String sLayout_Height = null;

	public EnWrapContentTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// This is the raw XML value; for a view built in code it stays null, and onMeasure keeps
		// the height TextView measured.
		sLayout_Height = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "layout_height");
	}
	public EnWrapContentTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		sLayout_Height = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "layout_height");
	}
	public EnWrapContentTextView(Context context) {
		super(context);
	}
	
	private class WordsAndWidth{
		public String sWords;	///< 一行文字
		public int iWidth;		///< 文字的真实总宽度
		
		public WordsAndWidth(String s, int i){
			sWords = s;
			iWidth = i;
		}
	}
	
	private ArrayList<WordsAndWidth> lsWordsAndWidth = new ArrayList<WordsAndWidth>();
	
	@Override
	protected void onTextChanged(CharSequence text, int start,
			int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		
		// While the TextView constructor sets the text, the view has no width yet, so
		// calWordsPerLine returns before touching the list.
		calWordsPerLine();
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		
		// 界面布局发生变化后重新计算每行文字数
		int iOldLines = lsWordsAndWidth.size();
		calWordsPerLine();
		// The height was measured from the old lines; measure again when their count changed.
		if(lsWordsAndWidth.size() != iOldLines)
			requestLayout();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// 获取高度模式和数值
        int specMode = MeasureSpec.getMode(heightMeasureSpec);
        int specSize = MeasureSpec.getSize(heightMeasureSpec);
        
        // -2 表示WRAP_CONTENT
        if(sLayout_Height!=null && sLayout_Height.compareToIgnoreCase("-2") == 0){
        	// Uses the lines from the last calWordsPerLine run at the previous width; before any
        	// layout the list is empty and one line is assumed, and onLayout measures again.
        	int iActalHeight = calHeight();
        	
        	// 模式为未限制 或者 限制最大值 且WRAP值小于最大值时，重设值
	        if( specMode == MeasureSpec.UNSPECIFIED || (specMode == MeasureSpec.AT_MOST && iActalHeight < specSize)) {
	        	// With EXACTLY, or with AT_MOST and a line height at or above the limit, the view
	        	// keeps the height TextView measured.
	        	setMeasuredDimension(getMeasuredWidth(), iActalHeight);
	        }
        }
	}

	// 计算高度
	private int calHeight()
	{
		Paint pt = this.getPaint();
		Paint.FontMetrics fm = pt.getFontMetrics();
		// This adds room for glyph parts beyond ascent and descent: with top -22, ascent -20,
		// descent 5 and bottom 6, it is 1 + 2 = 3 pixels.
		int iBottom = (int)Math.ceil(fm.bottom - fm.descent + fm.ascent - fm.top);// /*下宽*/
		int iLineCount = lsWordsAndWidth.size();
		//显示文字为空时也强制显示为1行
		if(iLineCount == 0) 
			iLineCount = 1;
		// Example: 3 lines of 28, padding 4 and 4, plus 3 gives 95.
		return getLineHeight() * iLineCount + this.getPaddingTop() + this.getPaddingBottom() + iBottom;
	}
	
	public int getShowLineCount(){
		int iLines = 0;
		
		Paint pt = this.getPaint();
		int iTotalLines = lsWordsAndWidth.size();
		int iLineHeight = this.getLineHeight();
		int iViewHeight = this.getHeight();
		Paint.FontMetrics fm = pt.getFontMetrics();
		// This uses the same first baseline as getStartY and the same cutoff as onDraw, so the
		// count matches the lines actually drawn.
		int iStartY = this.getPaddingTop() + iLineHeight - (int)Math.ceil(fm.ascent - fm.top);
		
		for(int i=0;i<iTotalLines;i++){
			// 当显示范围不能再显示整行信息时终止分行显示
			if( iStartY >= iViewHeight )
				break;
			
			iLines ++;
			
			// 更新行开始y坐标
			iStartY += iLineHeight;			
		}
		return iLines;
	}
	
	// 分解一行的字符
	private void calWordsPerLine(){
		// 如果没有显示内容则计算无用
		if(this.getWidth() <= 0 )
			return;
		
		// A zero width returns above without clearing, keeping the last lines. Empty text clears
		// them, leaving zero lines, which calHeight treats as one.
		lsWordsAndWidth.clear();
		
		if(this.getText().length() <= 0)
			return;
		
		int iTextWidth = this.getWidth() - this.getPaddingRight() - this.getPaddingLeft();
		String sText = this.getText().toString();
		
		Paint pt = this.getPaint();
		
		int iTextIndexAtPrevLineEnd = 0;//记录文字在上一行结束的位置
		int iWidthPerLine = 0;//每一行计算出来的真实宽度
		float[] widths = new float[1];
		
		for(int i=0;i<sText.length();){
			char ch = sText.charAt(i);
			if( ch == '\n' ){
				lsWordsAndWidth.add(new WordsAndWidth(sText.substring(iTextIndexAtPrevLineEnd, i), iWidthPerLine));
				iTextIndexAtPrevLineEnd = i+1;
				iWidthPerLine = 0;
				i++;
			}else{
				// 计算宽度
				pt.getTextWidths(String.valueOf(ch), widths);
				int iVal = (int)Math.ceil(widths[0]);
				iWidthPerLine += iVal;
				// 本行已有文字时才换行，单个过宽字符独占一行
				if(iWidthPerLine > iTextWidth && iWidthPerLine > iVal){
					// 修正本行真实长度
					iWidthPerLine -= iVal;

					// Example: with a 100-pixel width and 30-pixel characters, the fourth pushes
					// the sum to 120, so three characters of width 90 form the line and the fourth
					// is re-examined on the next.
					lsWordsAndWidth.add(new WordsAndWidth(sText.substring(iTextIndexAtPrevLineEnd, i), iWidthPerLine));
					iTextIndexAtPrevLineEnd = i;
					// 当前字符在下一行重新计算
					i--;
					iWidthPerLine = 0;
				}else if(i==sText.length()-1){
					lsWordsAndWidth.add(new WordsAndWidth(sText.substring(iTextIndexAtPrevLineEnd, i+1), iWidthPerLine));
				}
				i++;
			}
		}
		
		// The text is non-empty here, so this index is valid. A trailing newline adds an empty
		// width-0 line, so "ab\n" yields two lines: the height reserves room for the second, and
		// onDraw skips drawing it.
		char ch = sText.charAt(sText.length()-1);
		if( ch == '\n' ){
			lsWordsAndWidth.add(new WordsAndWidth("\n", 0));
		}
	}
	
	// 第一行起始坐标
	private int getStartY(Paint pt){
		Paint.FontMetrics fm = pt.getFontMetrics();
		//计算第一行开始Y坐标
		return this.getLineHeight() + this.getPaddingTop() - (int)Math.ceil(fm.ascent - fm.top);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		Paint pt = this.getPaint();
		pt.setColor(this.getTextColors().getDefaultColor());

		int iLine = lsWordsAndWidth.size();
		int iLineHeight = this.getLineHeight();
		int iViewHeight = this.getHeight();
		int iStartY = getStartY(pt);

		int iStartX;
		int iGrave = this.getGravity();
		for(int i=0;i<iLine;i++){
			// 当显示范围不能再显示整行信息时终止分行显示
			if( iStartY >= iViewHeight )
				break;

			WordsAndWidth waw = lsWordsAndWidth.get(i);
			if(waw != null && waw.iWidth>0){
				// 默认坐标
				iStartX = this.getPaddingLeft();
				// 靠右显示
				if((iGrave & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT)
					iStartX = this.getWidth() - waw.iWidth - this.getPaddingRight();
				// 居中显示
				else if((iGrave & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL)
					iStartX = (this.getWidth() - waw.iWidth - this.getPaddingLeft()-this.getPaddingRight()) / 2 + this.getPaddingLeft();
				
				// 画文字
				canvas.drawText(waw.sWords, iStartX, iStartY, pt);
			}
			
			// 更新行开始y坐标
			iStartY += iLineHeight;
		}
	}
}
