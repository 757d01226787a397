/*
 * Builds PrivacyActivity under Robolectric, then checks the loaded address of its WebView and its
 * title.
 */
package com.igexin.sdk;

import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PrivacyActivityTest {

    @Test
    public void showsThePrivacyPageNamedByItsStringResources() {
        PrivacyActivity activity = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        // The cast expects the WebView to be the first direct child of the content frame; any
        // wrapping layout would break this test.
        WebView page = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://www.example.com/privacy", shadowOf(page).getLastLoadedUrl());
        assertEquals("Privacy policy", activity.getTitle());
    }
}
