/*
 * Builds styled text by wrapping two strings in font tags and parsing the markup with
 * Html.fromHtml. The arguments are joined in as given, without quotes or escaping.
 */
package com.prinero.tv.main.util;

import android.text.Html;
import android.text.Spanned;

public class HtmlUtils {
	private static HtmlUtils htmlUtils;
	public static synchronized HtmlUtils getInstance(){
		if(htmlUtils == null){
			htmlUtils = new HtmlUtils();
		}
		return htmlUtils;
	}
	public Spanned HtmlFormatColor(String preStr,String preColor,String subStr,String subColor){
		return Html.fromHtml("<font color="+preColor+">"+preStr+"</font>"+"<font color="+subColor+">"+subStr+"</font>");
	}
	
	public Spanned HtmlFormatSize(String preStr,String preSize,String subStr,String subSize){
		return Html
				.fromHtml("<font size="+preSize+">"+preStr+"</font>"+"<font size="+subSize+">"+subStr+"</font>");
	}
	
	public Spanned HtmlFormatColorSize(String preStr,String preSize,String preColor,String subStr,String subSize,String subColor){
		return Html
				.fromHtml("<font size="+preSize+" color="+preColor+">"+preStr+"</font> "+"<font size="+subSize+" color="+subColor+">"+subStr+"</font>");
	}
}
