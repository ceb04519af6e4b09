/*
 * Checks EncryptUtils. A key is derived from a number and the package name, and it encrypts and
 * decrypts a config string. A different number, a different package or one changed ciphertext
 * character makes decrypt throw. The test also decrypts the bundled adConfig.json with the app key
 * and parses it.
 */
package com.cynelin.weather.utils.encrypt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alibaba.fastjson.JSON;
import com.cynelin.weather.adhelper.adconfig.AdConfigBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class EncryptUtilsTest {

    /**
     * fail throws an AssertionError, which is not an Exception, so it escapes the catch; a decrypt
     * that succeeds therefore fails the test.
     */
    private static void assertFails(String key, String text) {
        try {
            EncryptUtils.decrypt(key, text);
            fail("decrypted with the wrong key or text");
        } catch (Exception expected) {
        }
    }

    @Test
    public void roundTripsAndRefusesAWrongKeyOrText() throws Exception {
        String key = EncryptUtils.generateKey(10000, "com.cynelin.weather");
        String text = EncryptUtils.encrypt(key, "{\"splash\":{\"isOpen\":1}}");
        assertEquals("{\"splash\":{\"isOpen\":1}}", EncryptUtils.decrypt(key, text));

        assertFails(EncryptUtils.generateKey(10001, "com.cynelin.weather"), text);
        assertFails(EncryptUtils.generateKey(10000, "com.cynelin.weather.debug"), text);
        // The ternary makes sure the character at index 20 really changes, whatever it was.
        assertFails(key, text.substring(0, 20) + (text.charAt(20) == 'A' ? 'B' : 'A') + text.substring(21));

        // the bundled config is made with the app's own key
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("adConfig.json")) {
            // The \A delimiter reads the whole stream as one token; trim drops surrounding
            // whitespace such as a final newline.
            String bundled = new Scanner(in, "UTF-8").useDelimiter("\\A").next().trim();
            AdConfigBean config = JSON.parseObject(EncryptUtils.decrypt(key, bundled), AdConfigBean.class);
            // The decrypted config must parse into AdConfigBean with the splash switched on.
            assertTrue(config.getSplash().getIsOpen() != 0);
        }
    }
}
