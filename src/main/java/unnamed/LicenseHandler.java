/*
 * Parses a license code into station id, license counts, activation id, licensed flag and expiry
 * date, held in a single shared instance. The code is Base64 decoded after its dashes are removed
 * and is read as three little-endian 32-bit words. Four fixed bit fields must match before any
 * field is stored.
 */
package unnamed;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.util.Date;
import java.util.GregorianCalendar;

public final class LicenseHandler {

	int stationId;
	public byte numberOfMitsubishiLicenses;
	public byte numberOfMilleniumLicenses;
	int activationId;
	Date expiryDate;
	private static LicenseHandler instance = null;
	boolean licensed;
	String licenseKey;

	public static LicenseHandler getInstance(Context context) {

		// Created on the first call; later calls return the same instance whatever context they
		// pass.
		if (instance == null) {
			instance = new LicenseHandler(context);
		}
		return instance;
	}

	private LicenseHandler(Context context) {
	}

	public final boolean parseLicense(String code) {

		// Dashes only group the characters and are removed before Base64 decoding.
		String processedCode = code.replace("-", "");

		byte[] data = Base64.decode(processedCode, Base64.DEFAULT);

		// The decoded data needs at least 12 bytes; shorter input makes get(2) throw
		// IndexOutOfBoundsException rather than return false.
		IntBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN)
				.asIntBuffer();

		if (buffer != null) {

			int licenseFirstSection = buffer.get(0);
			int licenseSecondSection = buffer.get(1);
			int licenseThirdSection = buffer.get(2);

			Log.d("LicenseHandler", String.format(
					"Received license de.solsara.iHomeControl.data: %X %X %X",
					licenseFirstSection, licenseSecondSection,
					licenseThirdSection));

			// The key is only valid if its fixed marker bits match
			if ((byte) (licenseFirstSection & 3) != 2) {
				return false;
			}

			if ((byte) ((licenseFirstSection >> 19) & 7) != 5) {
				return false;
			}

			if ((byte) ((licenseSecondSection >> 23) & 15) != 13) {
				return false;
			}

			if ((byte) ((licenseThirdSection >> 16) & 31) != 25) {
				return false;
			}

			// Keeps bits 2 to 17 of the first word: 0x00040012 >> 2 is 0x10004, and the short cast
			// leaves 0x0004, dropping bit 18.
			short stationId = (short) (licenseFirstSection >> 2);

			// The code is stored as given, dashes included.
			this.licenseKey = code;

			// Bit 22 of the second word (4194304 is 1 << 22) is the licensed flag; only then is an
			// expiry date computed, so an unlicensed parse leaves expiryDate as it was.
			boolean licensed = (licenseSecondSection & 4194304) == 4194304;

			if (licensed) {

				Byte AOdatami = (byte) ((licenseFirstSection >> 22) & 31);
				Byte AOdatad = (byte) ((licenseFirstSection >> 27) & 15);
				// 64 - 1 binds before &, so this keeps the low 6 bits, an offset of 0 to 63 added
				// to the year 2012.
				int AOdatay = licenseSecondSection & 64 - 1;

				Log.d("LicenseHandler", "yearOffset: " + AOdatay);

				// GregorianCalendar reads the second argument as a zero-based month and the third
				// as the day of month.
				GregorianCalendar licenseExpiryDate = new GregorianCalendar(
						2012 + AOdatay, AOdatad, AOdatami);

				this.expiryDate = licenseExpiryDate.getTime();
			}

			Log.d("LicenseHandler",
					String.format("licenseSecondSection: %X", licenseSecondSection));

			// The byte casts keep 8 bits each, bits 6 to 13 and bits 14 to 21 of the second word.
			this.numberOfMitsubishiLicenses = (byte) (licenseSecondSection >> 6);
			this.numberOfMilleniumLicenses = (byte) (licenseSecondSection >> 14);

			Log.d("LicenseHandler",
					String.format(
							"self.numberOfMitsubishiLicenses: %d - self.mNumberOfMilleniumLicenses: %d",
							this.numberOfMitsubishiLicenses,
							this.numberOfMilleniumLicenses));

			// The activation id is the low 16 bits of the third word, sign-extended when stored in
			// the int field.
			short spsActivationID = (short) licenseThirdSection;

			Log.d("LicenseHandler",
					String.format("licenseThirdSection: %X - spsActivationID: %X",
							licenseThirdSection, spsActivationID));

			// Fields are written only after all four marker checks pass, so a rejected code leaves
			// the values of the previous parse in place.
			this.stationId = stationId;
			this.licensed = licensed;
			this.activationId = spsActivationID;

		} else {
			return false;
		}
		return true;
	}
}
