/*
 * Runs under Robolectric to check the built app's manifest, R ids, the AdsAttrs styleable and its
 * two Unity themes against each other. Each test reads the shared application and resources
 * fields, and the theme test queries attributes through the flag helper.
 */
package com.zenbezo.app;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * JUnit makes a new instance for each test, so these fields are fetched again per test.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final Resources res = app.getResources();

    @Test
    public void loadsFromItsManifest() throws Exception {
        PackageManager pm = app.getPackageManager();
        ApplicationInfo info = pm.getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
        assertEquals(app.getString(R.string.app_name), info.loadLabel(pm).toString());
        assertEquals(R.mipmap.app_icon, info.icon);
        assertEquals(R.drawable.app_banner, info.banner);
        assertEquals(R.style.UnityThemeSelector, info.theme);
        assertEquals(res.getInteger(R.integer.google_play_services_version), info.metaData.getInt("com.google.android.gms.version"));
    }

    @Test
    public void everyIdNamesItsResource() throws Exception {
        for (Class<?> r : new Class<?>[] {R.class, com.google.android.gms.gass.R.class}) {
            for (Class<?> type : r.getClasses()) {
                // Styleable fields hold attribute arrays and index positions, not resource ids, so
                // getInt would not yield an id there.
                if (type.getSimpleName().equals("styleable")) continue;
                for (Field field : type.getFields()) {
                    int id = field.getInt(null);
                    assertEquals(type.getSimpleName(), res.getResourceTypeName(id));
                    // Entry names may contain dots that R field names turn into underscores, so
                    // Theme.Foo is compared as Theme_Foo.
                    assertEquals(field.getName(), res.getResourceEntryName(id).replace('.', '_'));
                }
            }
        }
    }

    @Test
    public void adViewReadsItsAttributes() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.adSize, "BANNER").build();
        TypedArray a = app.obtainStyledAttributes(attrs, R.styleable.AdsAttrs);
        assertEquals("BANNER", a.getString(R.styleable.AdsAttrs_adSize));
        // An attribute absent from the set reads back as null.
        assertNull(a.getString(R.styleable.AdsAttrs_adSizes));
    }

    @Test
    public void themesAreFullScreen() {
        for (int style : new int[] {R.style.UnityThemeSelector, R.style.UnityThemeSelector_Translucent}) {
            assertTrue(flag(style, android.R.attr.windowFullscreen));
            assertTrue(flag(style, android.R.attr.windowNoTitle));
            // Only the translucent variant may set windowIsTranslucent; the base selector must
            // resolve it false or not at all.
            assertEquals(style == R.style.UnityThemeSelector_Translucent, flag(style, android.R.attr.windowIsTranslucent));
        }
    }

    private boolean flag(int style, int attr) {
        // A fresh theme per query keeps one style's attributes from leaking into the next check.
        Resources.Theme theme = res.newTheme();
        theme.applyStyle(style, true);
        TypedValue value = new TypedValue();
        // This is false when the attribute is unresolved; otherwise a nonzero data value means the
        // boolean is true.
        return theme.resolveAttribute(attr, value, true) && value.data != 0;
    }
}
