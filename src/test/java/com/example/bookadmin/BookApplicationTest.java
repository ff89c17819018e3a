/*
 * Checks that Robolectric starts BookApplication from the manifest and that getInstance returns
 * that same object.
 */
package com.example.bookadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BookApplicationTest {

    @Test
    public void startsFromTheManifestWithOneNumber() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof BookApplication);
        assertSame(RuntimeEnvironment.getApplication(), BookApplication.getInstance());
        // Two reads must agree, showing the number is fixed at onCreate rather than drawn on each
        // call.
        assertEquals(BookApplication.getInstance().getNumber(), BookApplication.getInstance().getNumber());
    }
}
