/*
 * Converts a list of DraggingViewStruct to and from a string through Java object serialization.
 * The bytes are mapped one-to-one onto ISO-8859-1 characters, and those are then URL-encoded as
 * UTF-8 so the string is plain ASCII. Decoding undoes the steps in reverse order. Both methods
 * print any failure instead of throwing it and return null.
 */
package com.obvilor.minius.person.sweetness;

import com.obvilor.config.LogConfig;
import com.obvilor.minius.person.sweetness.action.DraggingViewStruct;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;

/**
 * 序列化工具
 *
 */

public class SweetnessSerializeUtil {

    /**
     * 序列化一个List<DraggingViewStruct>
     */
    public static String serializeActionList(List<DraggingViewStruct> saveList)
    {
        // Stays null if serialization fails, and that null is what the caller gets back.
        String serStr = null;
        try
        {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(byteArrayOutputStream);
            oos.writeObject(saveList);
            // ISO-8859-1 maps each byte value 0 to 255 to exactly one character, so the binary
            // stream survives the conversion to a string.
            serStr = byteArrayOutputStream.toString("ISO-8859-1");
            // Characters above 127 become two UTF-8 bytes when percent-encoded, so byte 0xAC ends
            // up as %C2%AC.
            serStr = URLEncoder.encode(serStr, "UTF-8");
            //关闭各种输入流
            oos.close();
            byteArrayOutputStream.close();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Failures other than IOException also go to the app's assertion helper.
            LogConfig.Assert(false);
        }
        return serStr;
    }

    /**
     * 反序列化一个List<DraggingViewStruct>，失败时返回null
     */
    @SuppressWarnings("unchecked")
    public static List<DraggingViewStruct> deSerializeActionList(String str)
    {
        List<DraggingViewStruct> saveList = null;
        // A null input returns null without any attempt to decode.
        if(str == null)
        {
            return saveList;
        }
        try
        {
            String redStr = URLDecoder.decode(str, "UTF-8");
            // The bytes must be taken back out with ISO-8859-1 to match the serializer; any other
            // charset changes the bytes and the stream header will not parse.
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(redStr.getBytes("ISO-8859-1"));
            // 反序列化部分
            ObjectInputStream ois = new ObjectInputStream(byteArrayInputStream);
            // The cast is unchecked because of erasure, so an element of the wrong type only shows
            // up when a caller reads it.
            saveList = (List<DraggingViewStruct>) ois.readObject();

            ois.close();
            byteArrayInputStream.close();

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e)
        {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
        return saveList;
    }
}
