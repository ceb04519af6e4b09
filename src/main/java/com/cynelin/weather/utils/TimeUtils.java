/*
 * Formats and converts dates, times and durations, and decides whether it is day or night.
 * Formatting builds a new SimpleDateFormat on each call in the default time zone, while the day
 * checks use Joda-Time's DateTime.now(). isDayBySunsetAndSunrise loads cached weather data for a
 * city through DbBusiness and takes sunrise and sunset from the first month entry. It passes them
 * to the four-argument isDay and falls back to the fixed-hour isDay() when the data is missing or
 * unparsable.
 */
package com.cynelin.weather.utils;

import android.text.TextUtils;

import com.cynelin.weather.bean.WeatherDataResult;
import com.cynelin.weather.bean.WeatherMonthBean;
import com.cynelin.weather.db.DbBusiness;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class TimeUtils {

    //将时间转换成时间戳
    public static String dateToStamp(String s) throws ParseException {
        // Parses in the default time zone and returns epoch milliseconds as text. Input that does
        // not match the pattern throws ParseException to the caller.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = simpleDateFormat.parse(s);
        return String.valueOf(date.getTime());
    }

    //将时间戳装换成时间
    public static String stampToDate(String s){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Non-numeric input throws NumberFormatException from the Long constructor.
        long lt = new Long(s);
        Date date = new Date(lt);
        return simpleDateFormat.format(date);
    }

    public static String[] secondToTime(int second){
        String[] arr = new String[3];
        int HH, mm, ss;
        if (second <= 0){
            arr[0]="00";
            arr[1]="00";
            arr[2]="00";
            return arr;
        }else {
            // The result is {hours, minutes, seconds}. For example, 125 takes the minute branch
            // and gives {"00","02","05"}. 3725 gives mm=62, then HH=1, mm=2 and
            // ss=3725-3600-120=5, so {"01","02","05"}.
            mm = second / 60;
            if (mm < 60) {
                ss = second % 60;
                arr[0]="00";
                arr[1]=unitFormat(mm);
                arr[2]=unitFormat(ss);
                return arr;
            } else {
                HH = mm / 60;
                mm = mm % 60;
                ss = second - HH * 3600 - mm * 60;
                arr[0]=unitFormat(HH);
                arr[1]=unitFormat(mm);
                arr[2]=unitFormat(ss);
                return arr;
            }
        }
    }

    private static String unitFormat(int i) {
        String retStr;
        // Pads 0 to 9 with a leading zero. Negative values and values of 10 or more stay
        // unchanged, so 100 hours stays "100".
        if (i >= 0 && i < 10){
            retStr = "0" + Integer.toString(i);
        }else {
            retStr = "" + i;
        }
        return retStr;
    }

    /**
     * Input is yyyy-MM-dd, and empty, null or unparsable input gives "". Output is "MM/dd" in Locale.ENGLISH,
     * e.g. "2020-03-05" becomes "03/05".
     */
    public static String dateFormatMMDD(String date){
        if(TextUtils.isEmpty(date)){
            return "";
        }
        Date d = null;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            d = dateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }

        SimpleDateFormat sdf2Occur = new SimpleDateFormat("MM/dd",Locale.ENGLISH);
        return sdf2Occur.format(d);
    }

    public static String strFormatMMDD(String date,String dateFormat,String desFormat){
        if(TextUtils.isEmpty(date)){
            return "";
        }
        Date d = null;
        // The source pattern parses in the default locale and the output uses Locale.ENGLISH. So
        // ("2020-03-05","yyyy-MM-dd","MMM dd") gives "Mar 05", while empty input or a parse
        // failure gives "".
        SimpleDateFormat dateFormat2 = new SimpleDateFormat(dateFormat);
        try {
            d = dateFormat2.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }

        SimpleDateFormat sdf2Occur = new SimpleDateFormat(desFormat,Locale.ENGLISH);
        return sdf2Occur.format(d);
    }


/**
     * 输出yyyyMMdd类型格式的日期
     */
    public static String getCurrentDate(){
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        return sdf.format(cal.getTime());
    }

    /**
     * 输出HH:mm类型格式的时间
     */
    public static String getCurrentTime(){
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return sdf.format(cal.getTime());
    }


    /**
     * 输出yyyy年MM月dd日类型格式的日期
     */
    public static String getCurrentDateByYYYYMMDD(){
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        return sdf.format(cal.getTime());
    }

    /**
     * 日期转换成对应的星期字符串:星期日至星期六
     * @param date
     * @return
     */
    public static String getWeekOfDate(Date date) {
        String[] weekOfDays = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes
        // the array starting at 星期日.
        int w = c.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0)
            w = 0;
        return weekOfDays[w];
    }

    /**
     * 秒转化为时分秒格式
     * @param time
     * @return
     */
    public static String secToTime(int time) {
        String timeStr = null;
        int hour = 0;
        int minute = 0;
        int second = 0;
        if (time <= 0)
            return "00时00分00秒";
        else {
            minute = time / 60;
            if (minute < 60) {
                second = time % 60;
                timeStr = "00时" + unitFormat(minute) + "分" + unitFormat(second) + "秒";
            } else {
                hour = minute / 60;

                // From 100 hours up (360000 seconds or more) the fixed text "99:59:59" is returned
                // instead of the 时分秒 form. Below that, 3725 gives "01时02分05秒".
                if(hour > 99){
                    return "99:59:59";
                }
                minute = minute % 60;
                second = time - hour * 3600 - minute * 60;
                timeStr = unitFormat(hour) + "时" + unitFormat(minute) + "分" + unitFormat(second) + "秒";
            }
        }
        return timeStr;
    }




    /**
     * 检测是否是白天
     */
    public static boolean isDay(){
        DateTime dateTime = DateTime.now();
        int hour = dateTime.getHourOfDay();
        // Hours 7 to 18 count as day in the default time zone, so 06:59 and 19:00 are both night.
        return hour>6&&hour<19;
    }

    public static boolean isDay(int sunriseHour,int sunriseMinute,int sunsetHour,int sunsetMinute){
        DateTime dateTime = DateTime.now();
        int minute = dateTime.getMinuteOfHour();
        int hour = dateTime.getHourOfDay();
        // Trace with sunrise 06:30 and sunset 18:45. 06:40 hits the first branch and is day, and
        // 18:50 hits the second and is night. 18:30 reaches the last check (18>6 and 18<=18) and
        // is day. Exactly 06:30 also reaches it and is night, since the minute must be strictly
        // greater.
        if(hour==sunriseHour&&minute>sunriseMinute){//刚好等于日出时间hh:mm
            return true;
        }else if(hour==sunsetHour&&minute>sunsetMinute){//刚好等于日落时间hh:mm
            return false;
        }else{
            return hour>sunriseHour&&hour<=sunsetHour;
        }
    }

    /**
     * 将yyyy-MM-dd格式的字符串转换成DateTime
     * @return
     */
    public static DateTime strToDateTime(String strDate){
        DateTimeFormatter formatter= DateTimeFormat.forPattern("yyyy-MM-dd");
        // Gives the start of that date in the default zone. Text not matching yyyy-MM-dd throws
        // IllegalArgumentException.
        return formatter.parseDateTime(strDate);
    }

    /**
     * 根据日出日落判定是否白天
     * @return
     */
    public static boolean isDayBySunsetAndSunrise(String cityCode){
        // The cache key is "weatherData" plus the city code. Missing data, a null day, or an empty
        // month list falls back to isDay().
        WeatherDataResult weatherDataInforBean = DbBusiness.getInstance().getObject("weatherData"+cityCode, WeatherDataResult.class);
        if(weatherDataInforBean==null||weatherDataInforBean.getDay()==null||weatherDataInforBean.getMonth()==null||(weatherDataInforBean.getMonth().size()<=0)){
            return isDay();
        }
        List<WeatherMonthBean> listMonth = weatherDataInforBean.getMonth();
        WeatherMonthBean weatherMonthBean = listMonth.get(0);
        try{
            // Times are split on the colon, and with fewer than two parts the defaults 06:00 and
            // 19:00 are kept. A null time or a non-numeric part throws, and the catch falls back
            // to isDay().
            String[] sunriseArr = weatherMonthBean.getSunrise().split(":");
            int sunriseMinute = 0;
            int sunriseHour = 6;
            if(sunriseArr!=null&&sunriseArr.length>=2){
                sunriseMinute = Integer.valueOf(sunriseArr[1]);
                sunriseHour = Integer.valueOf(sunriseArr[0]);
            }

            String[] sunsetArr = weatherMonthBean.getSunset().split(":");
            int sunsetHour = 19;
            int sunsetMinute = 0;

            if(sunsetArr!=null&&sunsetArr.length>=2){
                sunsetMinute = Integer.valueOf(sunsetArr[1]);
                sunsetHour = Integer.valueOf(sunsetArr[0]);
            }
            return TimeUtils.isDay(sunriseHour,sunriseMinute,sunsetHour,sunsetMinute);
        }catch (Exception e){
            return isDay();
        }
    }

    /**
     *
     * @param day
     * @return周几
     */
    public static String getWeek(int day) {
        String retStr = "";
        // Counts from 1 for Monday to 7 for Sunday, and any other value returns "".
        switch (day){
            case 1:
                retStr = "周一";
                break;
            case 2:
                retStr = "周二";
                break;
            case 3:
                retStr = "周三";
                break;
            case 4:
                retStr = "周四";
                break;
            case 5:
                retStr = "周五";
                break;
            case 6:
                retStr = "周六";
                break;
            case 7:
                retStr = "周日";
                break;
        }
        return retStr;
    }

    /**
     * 根据时间判断是白天还是夜晚
     * @param hour 小时
     * @return
     */
    public static boolean isDay(int hour) {
        // Uses the same 7-to-18 day window as isDay(), but for an hour given by the caller.
        return hour>6&&hour<19;
    }

    public static void main(String[] args) throws ParseException {
    }
}
