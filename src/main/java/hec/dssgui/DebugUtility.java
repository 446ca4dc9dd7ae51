package hec.dssgui;

import hec.heclib.util.stringContainer;

import java.nio.ByteBuffer;
import java.text.DecimalFormat;

/**
 * Utility for debugging. It'll take a set of integers from the user and derive
 * bytes, interpret the bytes for possible Hollerith format text, and interpret
 * the bytes for possible floating point representation.
 */
public class DebugUtility {
	
	// You don't instantiate this.
	private DebugUtility() throws Exception {    
		// Throwing, rather than only being private, also stops reflective instantiation.
		throw new Exception("Utility class");
	}
	
	/**
	 * Will combine two integers into a single double based on 'byte' ordering.
	 * @param int1
	 * @param int2
	 * @return
	 */
	private static double combineIntegersIntoDouble( int int1, int int2 ) {
		
	  // ByteBuffer defaults to big-endian, so the first int written becomes the high 32 bits.
	  ByteBuffer bb = ByteBuffer.allocate(Long.BYTES);
	  // int2 goes in as the high half and int1 as the low half. For example, int1=0 and
	  // int2=0x3FF00000 give bits 0x3FF0000000000000, which is 1.0.
	  bb.putInt(int2);
	  bb.putInt(int1);
	  // After two puts the position is 8. Without flip, getLong would throw
	  // BufferUnderflowException.
	  bb.flip();
	  long longValue = bb.getLong();
	  
	  return Double.longBitsToDouble(longValue);
		
	}
	
	/**
	 * Will convert an int to a bytes array
	 * @param i
	 * @return
	 */
	private static byte[] convertIntToBytes(int i) {
	  // The buffer is big-endian and the loop below reverses it, so the result is little-endian.
	  // For example, 0x01020304 gives 04 03 02 01.
	  ByteBuffer bb = ByteBuffer.allocate(Integer.BYTES);
	  bb.putInt(i);
	  byte[] raw = bb.array();
	  byte[] rval = new byte[raw.length];
	  for (int i1 = 0; i1 < raw.length; i1++) {
		  rval[i1] = raw[ raw.length-1 - i1];
	  }
	  return rval;
	}
	
	/**
	 * Accept an integer and will interpret the integer as a Hollerith formatted
	 * log of characters. For any character read not in the ascii range of 32 - 126
	 * a tilde is returned since that is the ascii character that tends to be seen
	 * instead of the non-ascii characters.
	 * @param i
	 * @return
	 */
	private static String convertIntToHollerith(int i) {
		StringBuilder sb = new StringBuilder();
		final byte[] data = convertIntToBytes(i);
		for(byte c : data) {
			// Java bytes are signed, so values 128 to 255 are negative and also become '~'. Only
			// 32 to 126 are cast straight to char.
			sb.append( (c >= 32 && c <= 126) ? (char) c : '~');
		}	
		return sb.toString();
	}

	/**
	 * Given 2 integer will create various formats of the two integers. 
	 * <br>
	 * The two values will be combined into an 8-byte long (little endian)
	 * <br>
	 * The second value and first value will each be converted (little endian) to a float.
	 * <br>
	 * The second value and first value will each be converted (little endian) to 4 bytes.
	 * <br>
	 * The second value and first value will each be converted to a Hollerith string (left to right)
	 * <br>
	 * The second values and first value will be combined to a double (little endian)
     * @param value - Two integers to combine/convert to other formats
	 * @param lvalue8 - 8-byte little-endian integer conversion
	 * @param value4a - the first int
	 * @param value4b - the second int
	 * @param cstringDouble - double string representation
	 * @param cstringReala = float string representation
	 * @param cstringRealb = float string representation
	 * @param cstringValue - Hollerith string
	 * @param ibytes - Byte array that combines the 8 bytes from the two ints.
	 */
	protected static synchronized void ConvertToVariousFormats( int[] value, 
			long[] lvalue8, int[] value4a, int[] value4b, stringContainer cstringDouble,
			stringContainer cstringReala, stringContainer cstringRealb, 
			stringContainer cstringValue, int[] ibytes ) {
			
		
		// lvalue8 will be set to the long value if int4a and int4b were bytes that needed to combined. This order of value must be little endian.
		// little Endian of the first value (int4a) is the value appears to be <b1><b2><b3><b4>
		// little Endian of the second value (int4b) is the value appears to be <b5><b6><b7><b8>
		// to combine these for use in long value, we use it in order <b8><b7><b6><b5><b4><b3><b2><b1>
		lvalue8[0] = i4toi8( value[0], value[1]);
		
		// include normal output
		value4a[0] = value[0]; // Return the first int
		value4b[0] = value[1]; // Return the second int
		
		// value[1] supplies the high 32 bits of the double, matching the word order of i4toi8.
		double d = combineIntegersIntoDouble( value[0], value[1]);
		 // With two fixed decimals, any magnitude below 0.005 shows only zeros.
		 DecimalFormat df = new DecimalFormat("0.00");
		 cstringDouble.string = df.format(d);
		 
		// This reinterprets the raw bits rather than converting the number. 0x3F800000 formats as
		// 1.00, and 1 becomes a tiny denormal that shows as 0.00.
		float fa = Float.intBitsToFloat(value[0]); // gets the float value;
		float fb = Float.intBitsToFloat(value[1]); // gets the float value;

		 cstringReala.string = df.format(fa);
		 cstringRealb.string = df.format(fb);
		
		// byte representation
		byte[] ba = convertIntToBytes( value[0] );
		byte[] bb = convertIntToBytes( value[1] );
		// ibytes must hold at least 8 entries. Slots 0-3 get value[0] in little-endian order and
		// slots 4-7 get value[1].
		for(int i=0; i<4; i++) {
			// toUnsignedInt keeps every slot in 0..255, not -128..127.
			ibytes[i] = Byte.toUnsignedInt( ba[i]);
			ibytes[i+4] = Byte.toUnsignedInt( bb[i]);			
		}
		
		// Hollerith representation
		cstringValue.string =  convertIntToHollerith(value[0] ) + convertIntToHollerith(value[1]);
		
	}
	
	/**
	 * Will create a single long value from a pair of 2 int values.
	 * <p>
	 * The first int is the least-significant int, the second the most-significant int.
	 *
	 * @param int4a - Least significant int;  First value
	 * @param int4b - Most significant int;  Second value
	 * @return
	 */
	public static synchronized long i4toi8( int int4a, int int4b) {
		// The absolute puts leave the position at 0, so the relative getLong reads from the start
		// and no flip is needed.
		ByteBuffer buf = ByteBuffer.allocate(Long.BYTES);
		// int4b fills the high word. For example, i4toi8(1, 2) returns 0x0000000200000001.
		buf.putInt(0, int4b);
		buf.putInt(4, int4a); 
		return buf.getLong();	
	}
	
	
	/**
	 * Will separate the long value into a pair of 2 int values.
	 * <p>
	 * int4a receives the least-significant int and int4b the most-significant int.
	 * <p>
	 * The arrays passed in must not be null.
	 * <p>
	 * Example: ff0e900a9856efff will be enumerated into hex as ff 0e 90 0a 98 56 ef ff, then as 2 ints ff0e900a and 9856efff.
	 * <br>Where int4a is 9856efff
	 * <br>Where int4b is ff0e900a

	 * @param integer8
	 * @param int4a - Least significant int;  First value
	 * @param int4b - Most significant int;  Second value
	 */
	public static synchronized void i8toi4(long integer8, int[] int4a, int[] int4b) {
		
		// Only element 0 is written, so each array needs length of at least 1.
		if ((int4a == null) || (int4a.length == 0)) {
			throw new RuntimeException("Parameter int4a is null or zero-length");
		}
		
		if ((int4b == null) || (int4b.length == 0)) {
			throw new RuntimeException("Parameter int4b is null or zero-length");
		}
		
		ByteBuffer buf = ByteBuffer.allocate(Long.BYTES);
        buf.putLong(integer8);
		// The absolute gets undo i4toi8: bytes 4-7 hold the low int and bytes 0-3 the high int.
		int4a[0] = buf.getInt(4); // Least-significant int
		int4b[0] = buf.getInt(0); // Most-significant int
	}
}
