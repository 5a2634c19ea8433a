/*
 * Turns alarms, singly or as lists, into strings and back using Java object serialization. The
 * bytes become characters through ISO-8859-1 and are then URL-encoded as UTF-8, which gives an
 * ASCII string that can be stored in SharedPreferences. Decoding applies the same two steps in
 * reverse order. Caught exceptions are printed and not rethrown, and each method then returns
 * whatever value it had reached, usually null.
 */
package com.obvilor.minius.alarm;

import com.obvilor.config.LogConfig;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;

public class MyAlarmSerializeUtil {
	/**
	 * Returns null for a null or empty list, so an empty list has no string form.
	 */
	public static String serialize(List<MyAlarmStruct> alarms) {
		String serStr = null;
		
		if (alarms == null || alarms.size() == 0) {
			return serStr;
		}

		try
		{
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

			ObjectOutputStream objectOutputStream = new ObjectOutputStream( byteArrayOutputStream );
			objectOutputStream.writeObject( alarms );
			
			// ISO-8859-1 maps each byte value from 0 to 255 to exactly one character, so no byte
			// is lost before URL encoding.
			serStr = byteArrayOutputStream.toString( "ISO-8859-1" );
			serStr = URLEncoder.encode( serStr, "UTF-8" );

			objectOutputStream.close();
			byteArrayOutputStream.close();
		}
		catch( IOException e ){
			e.printStackTrace();
			LogConfig.i( "Error: "+  e.toString() );
		}
		catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
		
		return serStr; 	
	}
	
	/**
	 * Returns null for null input; the cast to a list of alarms is unchecked.
	 */
	public static List<MyAlarmStruct> deSerialize(String serStr) {
		if (serStr == null) {
			return null;
		}
		
		List<MyAlarmStruct> alarms = null;
		
		try {
			// Reverses the encoding order: URL-decode first, then turn the characters back into
			// bytes with the same charset.
			String redStr = URLDecoder.decode(serStr, "UTF-8");
			ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream( redStr.getBytes( "ISO-8859-1" ) );
			ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
			alarms = (List<MyAlarmStruct>) objectInputStream.readObject();
			objectInputStream.close();
			byteArrayInputStream.close();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
		
		return alarms; 	
	}
	
	
	/**
	 * The single-alarm form used by MyAlarmPreference for each stored entry.
	 */
	public static String serializeAlarm(MyAlarmStruct alarm) {
		String serStr = null;
		
		if (alarm == null) {
			return serStr;
		}

		try
		{
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

			ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
			objectOutputStream.writeObject(alarm);
			
			serStr = byteArrayOutputStream.toString("ISO-8859-1");
			serStr = URLEncoder.encode(serStr, "UTF-8");

			objectOutputStream.close();
			byteArrayOutputStream.close();
		}
		catch( IOException e ){
			e.printStackTrace();
			LogConfig.i( "Error: "+  e.toString() );
		}
		catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
		
		return serStr; 	
	}
	
	/**
	 * Also returns null when the stored string cannot be decoded or holds a different type, and
	 * readAllAlarmsFromPreferences removes such an entry.
	 */
	public static MyAlarmStruct deSerializeAlarm(String serStr) {
		if (serStr == null) {
			return null;
		}
		
		MyAlarmStruct alarm = null;
		
		try {
			String redStr = URLDecoder.decode(serStr, "UTF-8");
			ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream( redStr.getBytes( "ISO-8859-1" ) );
			ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
			alarm = (MyAlarmStruct) objectInputStream.readObject();
			objectInputStream.close();
			byteArrayInputStream.close();
		}
		catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
		
		return alarm; 	
	}
}
