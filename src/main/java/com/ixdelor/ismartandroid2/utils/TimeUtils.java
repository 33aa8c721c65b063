/*
 * Converts timestamps between long values and minimal big-endian byte arrays, shifts HH:mm clock
 * times or Date values between time zones, and formats dates. The two byte methods are inverses of
 * each other for values that fit in four bytes.
 */
package com.ixdelor.ismartandroid2.utils;

import android.text.format.Time;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class TimeUtils {
	
	public final static String DATE_FORMAT="yyyy/MM/dd HH:mm:ss";
	
    /**
     * Reads the bytes as one unsigned big-endian number, mapping negative bytes to 0..255; for
     * example {1, 0} gives 256 and an empty array gives 0.
     */
    public static long byteToTimeUTC(byte[] arr) {
        long time = 0;
        for (int i = 0; i < arr.length; i++) {
            int temp;
            if (arr[i] < 0) {
                temp = 256 + arr[i];
            } else {
                temp = arr[i];
            }
            time = time * 256 + temp;
        }
        return time;
    }

    /**
     * Splits off the lowest byte until the rest is below 256, then reverses the order; 256 becomes
     * {1, 0} and 0 becomes {0}, so leading zero bytes are never written.
     */
    public static byte[] UTCTimeToByteArr(long time) {
        int location = 0;
        byte[] timeArrTemp = new byte[4];
        while (time / 256 > 0) {
            timeArrTemp[location++] = (byte) (time % 256);
            time = time / 256;
        }
        timeArrTemp[location++] = (byte) (time % 256);
        GLog.v("LZP", " " + timeArrTemp[location - 1]);
        byte[] timeArr = new byte[location];
        for (int i = 0; i < location; i++) {
            timeArr[i] = timeArrTemp[location - i - 1];
        }
        return timeArr;
    }
    
    public static String getCurTimeZone(){// 获得本地所在的时区名称  
        TimeZone tz = TimeZone.getDefault();  
        return tz.getID();  
        
    }  

    public static String getLocalTime(String saveTimeZone,String saveData){

            String curTime = "";
            String curTimeZone = getCurTimeZone();
            // A null, empty or one-character zone, or one equal to the current zone, returns
            // saveData unchanged.
            if(saveTimeZone != null && !saveTimeZone.isEmpty() && saveTimeZone.length()>=2) {
                if (curTimeZone.equals(saveTimeZone) == false) {
                    Time saveTime = new Time(saveTimeZone);
                    saveTime.setToNow(); //取得系统时间。
                    Time localTime = new Time(curTimeZone);
                    localTime.setToNow();

                    String[] times = saveData.split(":");
                    // Without a colon in saveData the result stays the empty string.
                    if (times.length > 1) {
                        int mHour = Integer.parseInt(times[0]);
                        int mMinute = Integer.parseInt(times[1]);
                        // Both offsets come from the current instant in each zone, so daylight
                        // saving in effect now is counted.
                        long diffTime = saveTime.gmtoff - localTime.gmtoff;

                        long saveTimeSize = mHour * 3600 + mMinute * 60;
                        long localTimeSize = saveTimeSize - diffTime;
                        // Wraps the result into one day: saved 02:00 in a zone 8 hours ahead of
                        // local gives 7200 - 28800 = -21600, plus 86400 is 64800, which prints as
                        // 18:00.
                        if (localTimeSize < 0) {
                            localTimeSize += 24 * 3600;
                        } else if (localTimeSize >= 24 * 3600) {
                            localTimeSize -= 24 * 3600;
                        }
                        int localHour = (int) (localTimeSize / 3600);
                        int localMin = (int) ((localTimeSize % 3600) / 60);
                        curTime = new StringBuilder().append(String.format("%02d", localHour)).append(":").append(String.format("%02d", localMin)).toString();
                    }
                }else{
                    curTime = saveData;
                }

            }else{
                curTime = saveData;

            }

        return curTime;

    }

    //模拟日期在两个时区之间的转换
    public static Date dateTransformBetweenTimeZone(Date sourceTime, TimeZone sourceTimeZone,TimeZone targetTimeZone){
        // Uses raw offsets, so daylight saving is ignored; going from UTC+8 to UTC subtracts 8
        // hours.
        Long targetTime=sourceTime.getTime()-sourceTimeZone.getRawOffset()+targetTimeZone.getRawOffset();
        return new Date(targetTime);
    }

    //格式化日期到string
    public static String getTime( Date date ,String dtFormat)
    {
        DateFormat formatter = new SimpleDateFormat(dtFormat);

        return formatter.format(date);
    }

}
