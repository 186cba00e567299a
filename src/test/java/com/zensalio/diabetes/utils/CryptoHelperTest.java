/*
 * Checks that CryptoHelper.decrypt rejects three inputs: a text whose third colon-separated field
 * was swapped with another message's, a string without that form, and a correct text under a
 * freshly generated key. It also checks that importKey refuses a string that is not a key.
 */
package com.zensalio.diabetes.utils;

import static org.junit.Assert.fail;

import android.app.Application;

import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CryptoHelperTest {

	@Test
	public void alteredTextOrOtherKeyIsRejected() throws Exception {
		AesKeyPair key = CryptoHelper.generateKey();
		String text = CryptoHelper.encrypt("Shanghai", key);
		String[] parts = text.split(":");
		// Keeps the first two fields of the "Shanghai" text and takes the third from a "Beijing"
		// text under the same key, so only that field differs.
		String altered = parts[0] + ":" + parts[1] + ":" + CryptoHelper.encrypt("Beijing", key).split(":")[2];
		for (String bad : new String[] {altered, "13800138000"}) {
			try {
				CryptoHelper.decrypt(bad, key);
				fail(bad);
			} catch (GeneralSecurityException expected) {
			}
		}
		try {
			CryptoHelper.decrypt(text, CryptoHelper.generateKey());
			fail();
		} catch (GeneralSecurityException expected) {
		}
		try {
			CryptoHelper.importKey("not a key");
			fail();
		} catch (InvalidKeyException expected) {
		}
	}
}
