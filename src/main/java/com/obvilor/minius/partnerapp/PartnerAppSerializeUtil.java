/*
 * Turns an app list into a storable string and back with Java object serialization: the bytes are
 * read as ISO-8859-1 text, then URL-encoded, and deSerialize reverses both steps in the opposite
 * order. Both methods return null instead of throwing when input is missing or any step fails.
 */
package com.obvilor.minius.partnerapp;

import com.obvilor.config.LogConfig;
import com.obvilor.service.partnerapp.PartnerAppDataStruct;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;

public class PartnerAppSerializeUtil {

	public static String serialize(List<PartnerAppDataStruct> appList) {
		String cache = null;
		
		// Null or empty lists yield null.
		if (appList == null || appList.size() == 0) {
		} else {
			try {
				ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
				ObjectOutputStream objectOutputStream;

				objectOutputStream = new ObjectOutputStream(byteOutputStream);
				objectOutputStream.writeObject(appList);
				
				// ISO-8859-1 maps each byte value 0 to 255 to a single char, so the byte round
				// trip is lossless; URL-encoding then makes the text printable.
				cache = byteOutputStream.toString("ISO-8859-1");
				cache = URLEncoder.encode(cache, "UTF-8");
				
				objectOutputStream.close();
				byteOutputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
				LogConfig.Assert(false);
			}
		}

		return cache;
	}
	
	@SuppressWarnings("unchecked")
	public static List<PartnerAppDataStruct> deSerialize(String data) {
		List<PartnerAppDataStruct> appList = null;
		if (data == null) {
			appList = null;
		} else {
			try {
				ByteArrayInputStream byteInputStream;
				ObjectInputStream objectInputStream;
				
				data = URLDecoder.decode(data, "UTF-8");
				byteInputStream = new ByteArrayInputStream(data.getBytes("ISO-8859-1"));
				objectInputStream = new ObjectInputStream(byteInputStream);
				// The cast is unchecked: whatever object was stored is returned as a list of
				// PartnerAppDataStruct.
				appList = (List<PartnerAppDataStruct>) objectInputStream.readObject();
				
				objectInputStream.close();
				byteInputStream.close();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
				LogConfig.Assert(false);
			}
		}

		return appList;
	}
}
