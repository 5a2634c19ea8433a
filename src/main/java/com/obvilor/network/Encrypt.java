/*
 * Scrambles a byte buffer in place over 15 byte-wise rounds. Each encode round substitutes every
 * byte through a table, runs the row step and XORs one key byte across the buffer; decode runs the
 * rounds with the keys in reverse order. The key bytes and the table come from AppSettings when
 * the singleton is first built.
 */
package com.obvilor.network;

import com.obvilor.nativekeys.AppSettings;

public class Encrypt {

    private static Encrypt instance = null;
    /**
     * Static but filled by the constructor, so the static SubBytes and InvSubBytes need
     * getInstance to have run first.
     */
    private static byte[] sbox = null;

    private byte[] roundKeys = null;

    private Encrypt() {
        roundKeys = AppSettings.getInstance().getC();
        sbox = AppSettings.getInstance().getD();
    }

    public static Encrypt getInstance() {
        if (null == instance) instance = new Encrypt();
        return instance;
    }

    public void encode(byte[] a, int length){
        // A missing key array, or one longer than 15 bytes, makes the call return with the buffer
        // unchanged.
        if (null == roundKeys || roundKeys.length > 15) return;

        for(int i = 0; i < 15; i++){
            SubBytes(a, length);
            ShiftRows(a, length);
            AddRoundKey(a, length, roundKeys[i]);
        }
    }

    public void decode(byte[] a, int length){
        if (null == roundKeys || roundKeys.length > 15) return;

        for(int i = 0; i < 15; i++){
            // Keys are used last to first: round 0 XORs roundKeys[14] and round 14 XORs
            // roundKeys[0].
            AddRoundKey(a, length, roundKeys[14-i]);
            InvShiftRows(a, length);
            InvSubBytes(a, length);
        }
    }

    public static void AddRoundKey(byte[] a, int length, byte roundkey){
        for(int i = 0; i < length; i++)
            a[i] ^= roundkey;
    }

    public static void SubBytes(byte[] a, int length){
        for(int i = 0; i < length; i++){
            // Masking with 0xFF turns a negative byte into its unsigned index, so -3 becomes 253.
            if(a[i] < 0)//位于表的上半区
                a[i] = sbox[a[i] & 0xFF];
            else//位于表的下半区
                a[i] = sbox[a[i]];
        }
    }

    public static void ShiftRows(byte[] a, int length){
        byte[] asist = new byte[4];

        for(int i = 1; i < length/4; i++){
            //列全部复制到辅助数组
            for(int j = 0; j < 4; j++)
                asist[j] = a[(j+i)%4+i*4];
            //将辅助数组写回去
            for(int j = 0; j < 4; j++)
                a[(j+i)%4+i*4] = asist[j];
        }
    }

    public static void InvSubBytes(byte[] a, int length){
        for(int i = 0; i < length; i++)
            a[i] = sbox[a[i] & 0xFF];
    }

    public static void InvShiftRows(byte[] a, int length){
        byte[] asist = new byte[4];

        for(int i = 1; i < length/4; i++){
            //列全部复制到辅助数组
            for(int j = 0; j < 4; j++)
                asist[j] = a[(j-i+4)%4+i*4];
            //将辅助数组写回去
            for(int j = 0; j < 4; j++)
                a[(j-i+4)%4+i*4] = asist[j];
        }
    }
}
