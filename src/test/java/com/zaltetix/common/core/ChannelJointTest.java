/*
 * Checks ChannelJoint's reflective dispatch to static methods of this class, with the calls list
 * recording which target ran and with what. The common test expects arguments to be matched
 * against declared parameter types, with a subclass accepted only while its super class is
 * registered. The commonV2 test expects an overload to be picked by argument count and by a match
 * at every position. Both tests share the static list, so each clears it before calling.
 */
package com.zaltetix.common.core;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.zaltetix.common.MidGameMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChannelJointTest {
    /**
     * Passed as the class name, so ChannelJoint looks the targets up in this class.
     */
    static final String SELF = ChannelJointTest.class.getName();
    /**
     * Static, because the targets are static methods reached by reflection; shared across tests.
     */
    static final List<String> calls = new ArrayList<>();

    public static class Base {}
    /**
     * A Sub instance is passed where take declares Base, so reaching take depends on the
     * registered super class.
     */
    public static class Sub extends Base {}

    /**
     * The arguments arrive as boxed Integer and Boolean and as subclasses of Activity, Application
     * and Context, so each must be mapped to the declared type.
     */
    public static void take(Activity a, int i, boolean b, Application app, Context c, Base base) { calls.add("take"); }
    public static void share(Activity a, CharSequence s) { calls.add("share2"); }
    public static void share(Activity a, CharSequence s, boolean thumb) { calls.add("share3 " + thumb); }
    public static void count(Activity a, int n) { calls.add("count " + n); }
    public static void mix(Activity a, String s, int n) { calls.add("mix " + s + n); }
    /**
     * Against ("s", 1) this overload matches "s" as Object but not 1 as String.
     */
    public static void mix(Activity a, Object o, String s) { calls.add("mix object"); }

    @Test
    public void commonMapsRuntimeTypesToDeclaredOnes() {
        Activity a = Robolectric.buildActivity(MidGameMainActivity.class).setup().get();
        Application app = RuntimeEnvironment.getApplication();
        // A ContextWrapper is a Context that is neither an Application nor an Activity.
        Context c = new android.content.ContextWrapper(app);
        calls.clear();
        ChannelJoint.registerSuperClass("base", Base.class);
        // The finally block unregisters even if common throws, so the mapping does not reach the
        // later calls or other tests.
        try {
            ChannelJoint.instance().common(SELF, "take", a, 1, true, app, c, new Sub());
        } finally {
            ChannelJoint.unRegisterSuperClass("base");
        }
        ChannelJoint.instance().common(SELF, "take", a, 1, true, app, c, new Sub());
        ChannelJoint.instance().common(SELF, "take", a, null, true, app, c, new Sub());
        // Only the first call reaches take; both later calls run with no super class registered.
        assertEquals("[take]", calls.toString());
    }

    @Test
    public void commonV2PicksTheOverloadByArity() {
        Activity a = Robolectric.buildActivity(MidGameMainActivity.class).setup().get();
        calls.clear();
        ChannelJoint.instance().commonV2(SELF, "share", a, "t");
        ChannelJoint.instance().commonV2(SELF, "share", a, "t", true);
        ChannelJoint.instance().commonV2(SELF, "count", a, 5);
        // Expected to be skipped: the String "5" does not match the int parameter.
        ChannelJoint.instance().commonV2(SELF, "count", a, "5");
        // Each overload matches some positions; only the one matching all of them is taken.
        ChannelJoint.instance().commonV2(SELF, "mix", a, "s", 1);
        assertEquals("[share2, share3 true, count 5, mix s1]", calls.toString());
    }
}
