/*
 * Stands in for WeChat in tests. It sends a WeChat SDK message addressed to this app's package and
 * a chosen activity class, then builds that activity from the intent Robolectric recorded.
 */
package com.ellalin;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.Consumer;

import static org.robolectric.Shadows.shadowOf;

/** Plays the WeChat app, which isn't here: opens one of the app's WeChat activities with a request or a response. */
public final class WeChat {
  private WeChat() {
  }

  public static <T extends Activity> T open(Class<T> activity, Consumer<Bundle> message) {
    Context app = RuntimeEnvironment.getApplication();
    MMessageActV2.Args args = new MMessageActV2.Args();
    args.targetPkgName = app.getPackageName();
    args.targetClassName = activity.getName();
    args.content = "weixin://sendreq";
    args.bundle = new Bundle();
    args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
    // The caller writes its request or response into the same bundle, after the token entry.
    message.accept(args.bundle);
    MMessageActV2.send(app, args);
    // getNextStartedActivity takes the intent that send started, and setup runs onCreate, where
    // the activity handles it.
    return Robolectric.buildActivity(activity, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
  }
}
