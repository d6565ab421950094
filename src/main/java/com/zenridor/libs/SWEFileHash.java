package com.zenridor.libs;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.logging.Level;

import javax.xml.bind.DatatypeConverter;

public class SWEFileHash {

	/** Function returns the SHA-256 hash of the file as a hex string,
	 * or null if it could not be computed.
	 * 
	 * @param filePath
	 */

	public static String fileChecksumWithSalt(String filePath) throws Exception {
		try {
			File file = new File(filePath);
			InputStream in = new FileInputStream(file);
			MessageDigest digest = MessageDigest.getInstance("SHA-256");
			byte[] block = new byte[4096];
			int length;
			// read returns -1 at end of file, which ends the loop.
			while ((length = in.read(block)) > 0) {
				digest.update(block, 0, length);
			}
			String hashResult  = toHex(digest.digest());
			SWELog.log("file HASH result  ",Level.INFO,hashResult);		
			in.close();		
			return hashResult ;
		} catch (Exception ex) {
			SWELog.log("Exception in file checksum creation ", Level.SEVERE, ex.getMessage());		
		}
		return null;
	}
	
	/**Function returns hex string
	 * 
	 * @param bytes
	 */
	public static String toHex(byte[] bytes) {
		return DatatypeConverter.printHexBinary(bytes);
	}
}
