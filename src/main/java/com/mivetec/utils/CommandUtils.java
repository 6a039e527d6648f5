/*
 * Holds the text tokens of the socket protocol, along with helpers that build a fixed 7-byte
 * command frame and convert between hex text, bytes and binary digit strings.
 */
package com.mivetec.utils;

import java.util.Locale;

public class CommandUtils {
	
	public static final String COMMANDEVENT = "302;;\r\n";
	public static final String EACOMMANDEVENT = "311;;\r\n";
	public static final String ALARMHEADER = "EXTALARM";
	
	public static final String PACKAGEHEADER = "&&";
	public static final String SENDPACKAGETOKEN = ";";
	public static final String DATATOKEN = ",";
	public static final String PACKAGEEND = "\r\n";
	
	private static String hexStr = "0123456789ABCDEF";
	private static String[] binaryArray = { "0000", "0001", "0010", "0011",           
	                    "0100", "0101", "0110", "0111",          
	                    "1000", "1001", "1010", "1011",   
	                    "1100", "1101", "1110", "1111" };
	public static final byte CMD_SOF = (byte) 0x0C;
	public static final byte CMD_SRC_ADDRESS = (byte) 0x02;
	public static final byte CMD_DES_ADDRESS = (byte) 0x03;
	public static final byte CMD_NO_PARAMETER = (byte) 0x00;
	public static final byte CMD_EOF = (byte) 0x0D;
	
	/**
	 * Byte addition wraps modulo 256. For command 0x01 the sum is 0x0C+0x02+0x03+0x01+0x00 = 0x12.
	 */
	private static byte getSum(byte command) {
		byte sum = (byte) 0x00;
		byte[] sums = { CMD_SOF, CMD_SRC_ADDRESS, CMD_DES_ADDRESS, command,
				CMD_NO_PARAMETER };
		for (byte value : sums) {
			sum += value;
		}
		return sum;
	}

	/**
	 * Frame layout is start, source, destination, command, no-parameter byte, checksum, end;
	 * command 0x01 gives 0C 02 03 01 00 12 0D.
	 */
	private static byte[] getCode(byte command) {
		byte[] bs = { CMD_SOF, CMD_SRC_ADDRESS, CMD_DES_ADDRESS, command,
				CMD_NO_PARAMETER, getSum(command), CMD_EOF };
		return bs;
	}

	public static String getHexString(byte command) {
		String hexStr = "";
		for (int i = 0; i < getCode(command).length; i++) {
			// Adding 0x100 forces three hex digits, so substring(1) keeps two with a leading zero:
			// 0x0C becomes 10c, then 0c. The frame is rebuilt on each pass.
			hexStr += Integer.toString((getCode(command)[i] & 0xff) + 0x100, 16).substring(1);
		}
		return hexStr.toUpperCase(Locale.US);
	}
	
	/**
	 * Expects an even length. Each pair of hex digits becomes one byte, so A5FF gives 0xA5, 0xFF.
	 */
	public static byte[] getHexBytes(String hex) {
		byte[] bytes = new byte[hex.length() / 2];
		int i = 0;
		while (i < hex.length()) {
			String st = hex.substring(i, i + 2);
			bytes[i / 2] = (byte) Integer.parseInt(st, 16);
			i += 2;
		}
		return bytes;
	}
	
	/**
	 * Digits are looked up in the uppercase table, so the input must use 0-9 and A-F.
	 */
	public static byte[] HexStringToBinary(String hexstring) {  
        byte[] bytes = new byte[hexstring.length() / 2];  
  
        for (int i = 0; i < bytes.length; i++) {  
  
            bytes[i] = (byte) (hexStr.indexOf(hexstring.charAt(2 * i)) << 4 | hexStr  
                    .indexOf(hexstring.charAt(2 * i + 1)));  
        }  
        return bytes;  
    }
	
	/**
	 * Each byte becomes eight digits, high nibble first: 0xA5 gives 10100101.
	 */
	public static String bytes2BinaryStr(byte[] bArray){  
	       
        String outStr = "";  
        int pos = 0;  
        for(byte b:bArray){  
          //高四位  
          pos=(b&0xF0)>>4;  
          outStr+=binaryArray[pos];
          //低四位  
          pos=b&0x0F;  
          outStr+=binaryArray[pos];  
        }  
        return outStr;  
           
    }  
	
	public static String HexStringToBinaryStr(String HexString){
		
		return bytes2BinaryStr(HexStringToBinary(HexString));
	}
	
	/**
	 * Integer.decode accepts either letter case here. An odd trailing character is ignored because
	 * l rounds down.
	 */
	public static byte[] hexStr2Bytes(String src) {
		int m = 0, n = 0;
		int l = src.length() / 2; // 每两个字符描述一个字节
		byte[] ret = new byte[l];
		for (int i = 0; i < l; i++) {
			m = i * 2 + 1;
			n = m + 1;
			ret[i] = (byte) (int) Integer.decode("0x" + src.substring(i * 2, m)
					+ src.substring(m, n));
		}
		return ret;
	}
	
	public static int charToByte(char c) {
		
		return "0123456789ABCDEF".indexOf(c);
		
	}
	
	/**
	 * Returns each byte as an int in 0 to 255 rather than a signed byte; null or empty input
	 * returns null.
	 */
	public static int[] hexStringToBytes(String hexString) {
		if (hexString == null || hexString.equals(""))
			return null;
		 hexString = hexString.toUpperCase();
		int length = hexString.length() / 2;
		char[] hexChars = hexString.toCharArray();
		int[] d = new int[length];
		for (int i = 0; i < length; i++) {
			int pos = i * 2;
			d[i] = (charToByte(hexChars[pos]) << 4) | charToByte(hexChars[pos + 1]);
		}
		return d;
	}
	
}
