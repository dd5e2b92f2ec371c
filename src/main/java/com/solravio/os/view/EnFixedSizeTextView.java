/*
 * Paginates text into a fixed-size view. setText(String) splits the string into lines by summing
 * per-character widths against the padded width, stops once no further full line fits the height,
 * and stores the lines for onDraw to paint left, right or centered. Its return value counts the
 * leading characters placed, so a caller can pass the rest on. The view must be laid out first;
 * with zero size it returns 0 and keeps the old lines.
 */
package com.solravio.os.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import java.util.ArrayList;

public class EnFixedSizeTextView extends TextView {

	public EnFixedSizeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public EnFixedSizeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public EnFixedSizeTextView(Context context) {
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
	
	/**
	 * 设置文本内容，并根据View的显示范围自动截取文本
	 * @param sText
	 * @return sText中被显示的文本长度
	 */
	public int setText(String sText){
		// 如果没有显示内容则计算无用
		if(this.getWidth() <= 0 || this.getHeight()<=0 || sText == null || sText.length() <= 0)
			return 0;
		
		lsWordsAndWidth.clear();
		
		int iLineHeight = this.getLineHeight();
		int iViewHeight = this.getHeight();
		int iTextWidth = this.getWidth() - this.getPaddingRight() - this.getPaddingLeft();
		Paint pt = this.getPaint();
		// This is the baseline of the first line. The loop stops once the next baseline reaches
		// the view height, so a partly visible last line is left out.
		int iStartY = getStartY(pt);
		
		int iTextIndexAtPrevLineEnd = 0;//记录文字在上一行结束的位置
		int iWidthPerLine = 0;//每一行计算出来的真实宽度
		float[] widths = new float[1];
		
		for(int i=0;i<sText.length();){
			// 当显示范围不能再显示整行信息时终止分行显示
			if( iStartY >= iViewHeight )
				break;
			
			char ch = sText.charAt(i);
			if( ch == '\n' ){
				// The newline itself ends the line and belongs to no line's text.
				lsWordsAndWidth.add(new WordsAndWidth(sText.substring(iTextIndexAtPrevLineEnd, i), iWidthPerLine));
				iStartY += iLineHeight;
				iTextIndexAtPrevLineEnd = i+1;
				iWidthPerLine = 0;
				i++;
			}else{
				pt.getTextWidths(String.valueOf(ch), widths);
				// Each width is rounded up, so two 7.2-pixel characters count as 16 rather than
				// 14.4, a slightly tighter fit.
				int iVal = (int)Math.ceil(widths[0]);
				iWidthPerLine += iVal;
				if(iWidthPerLine > iTextWidth){
					// 修正本行真实长度
					iWidthPerLine -= iVal;

					// The overflowing character starts the next line: i-- together with the i++
					// below re-examines it at width zero.
					lsWordsAndWidth.add(new WordsAndWidth(sText.substring(iTextIndexAtPrevLineEnd, i), iWidthPerLine));
					iStartY += iLineHeight;
					iTextIndexAtPrevLineEnd = i;
					// 当前字符在下一行重新计算
					i--;
					iWidthPerLine = 0;
				}else if(i==sText.length()-1){
					// Closing the last line sets the index to the text length, so the return
					// equals the full length when everything fit.
					lsWordsAndWidth.add(new WordsAndWidth(sText.substring(iTextIndexAtPrevLineEnd, i+1), iWidthPerLine));
					iTextIndexAtPrevLineEnd = i+1;
					iStartY += iLineHeight;
				}
				i++;
			}
			
			invalidate();
		}
		
		return iTextIndexAtPrevLineEnd;
	}
	
	// 第一行起始坐标
	private int getStartY(Paint pt){
		Paint.FontMetrics fm = pt.getFontMetrics();
		//计算第一行开始Y坐标
		return this.getLineHeight() + this.getPaddingTop() - (int)Math.ceil(fm.ascent - fm.top);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		int iLine = lsWordsAndWidth.size();
		if(iLine<=0)
			return;
		
		Paint pt = this.getPaint();
		pt.setColor(this.getTextColors().getDefaultColor());

		int iLineHeight = this.getLineHeight();
		int iStartY = getStartY(pt);

		int iStartX;
		// RIGHT is checked before CENTER; CENTER compares only the horizontal gravity bits
		// with Gravity.CENTER_HORIZONTAL.
		int iGrave = this.getGravity();
		for(int i=0;i<iLine;i++){
			WordsAndWidth waw = lsWordsAndWidth.get(i);
			// Empty lines from consecutive newlines have width 0 and are not drawn, but they still
			// advance y.
			if(waw != null && waw.iWidth>0){
				// 默认坐标
				iStartX = this.getPaddingLeft();
				// 靠右显示
				if((iGrave & Gravity.RIGHT) == Gravity.RIGHT)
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
