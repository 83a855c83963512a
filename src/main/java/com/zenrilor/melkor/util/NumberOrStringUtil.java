/*
 * Lenient string-to-number parsing with caller defaults, relative-time and duration text in
 * Chinese, and collection of regex matches.
 */
package com.zenrilor.melkor.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NumberOrStringUtil {
	
	/**
	 * Returns defult for anything Integer.parseInt rejects, such as null, "" or "1.5"; getLong and
	 * getFloat follow the same pattern.
	 */
	public static int getInt( String s,int defult ){
		int res=0;
		try{
			res=Integer.parseInt(s);
		}catch(NumberFormatException e){
			res=defult;
		}
		return res;
	}

	public static double getDouble( String s,double defult ){
		double d=defult;
		try {
			d=Double.parseDouble( s );
		}
		catch( NumberFormatException e ) {
			d=defult;
		}
		return d;
	}

	public static long getLong( String s,long defult ){
		long res=0;
		try{
			res=Long.parseLong(s);
		}catch(NumberFormatException e){
			res=defult;
		}
		return res;
	}
	public static float getFloat( String s,float defult ){
		float res=0;
		try{
			res=Float.parseFloat(s);
		}catch(NumberFormatException e){
			res=defult;
		}
		return res;
	}
	
	/**
	 * Turns a "yyyy-MM-dd HH:mm:ss" time into age text: under a minute, or a future time, gives
	 * 刚刚, then whole minutes, hours or days up to a week, then a full date; 5400 seconds ago gives
	 * 1小时前. Unparsable input comes back unchanged.
	 */
	public static String formatData( String DataString ){
		DateFormat fromat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date now = new Date();
			Date date = fromat.parse( DataString );
			long diff = (now.getTime() - date.getTime())/1000;
			String diffData="";
			if( diff<3600 ){
				long minInter = diff/60;
				if( minInter<=0 ){
					diffData="刚刚";
				}else{
					diffData=minInter+"分钟前";
				}
			}else if( diff<(3600*24) ){
				long hourInter = diff/3600;
				diffData=hourInter+"小时前";
			}else if( diff<(3600*24*7) ){
				long dayInter = diff/(3600*24);
				diffData=dayInter+"天前";
			}else{
				DateFormat format2=new SimpleDateFormat("yyyy年MM月dd日");
				diffData=format2.format( date );
			}
			DataString=diffData;
		}
		catch( Exception e ){
		}
		return DataString;
	}
	
	/**
	 * Truncates and then adds one, so 150 seconds gives 3分钟 and exactly 3600 gives 2小时.
	 */
	public static String getformatTime( int Interval ){
		String time;
		if( Interval<3600 ){
			time=(Interval/60)+1+"分钟";
		}else{
			time=(Interval/60/60)+1+"小时";
		}
		return time;
	}

	/**
	 * Returns every match in order, or null when nothing matches or when compiling or matching
	 * throws.
	 */
	public static List absPattern( String target,String regex ){
		 List<String> result = null;
		 try {
			 Pattern pattern = Pattern.compile( regex );//pattern = 正则表达式
			 Matcher matcher = pattern.matcher( target );
			 while( matcher.find() ){
				 if( result==null ){
					 result = new ArrayList<String>();
				 }
				 result.add( matcher.group() );
			 }
			 }catch(Throwable e){
			 e.printStackTrace();
			 result = null;
		 }
		 return result;
		}
}
